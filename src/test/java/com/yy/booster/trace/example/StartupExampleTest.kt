/*
 * Checks the full cold-start flow on ExampleApp: resuming another activity reports nothing,
 * resuming FinishActivity reports one start_up issue with non-zero start and finish times and the
 * three recorded methods, and a later pause and resume reports nothing more.
 */
package com.yy.booster.trace.example

import com.yy.booster.base.constant.BoosterConst
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class StartupExampleTest {

    @Test
    fun reportsTheColdStartWhenTheFinishActivityShows() {
        Robolectric.buildActivity(FirstActivity::class.java).setup()
        assertNull(ExampleApp.issues.poll(500, TimeUnit.MILLISECONDS))
        val finish = Robolectric.buildActivity(FinishActivity::class.java).setup()
        val issue = ExampleApp.issues.poll(5, TimeUnit.SECONDS)
        assertEquals(BoosterConst.ISSUE_START_UP, issue.type)
        assertEquals("Booster.StartupTrace", issue.tag)
        for (key in listOf("mAppStartThreadTime", "mAppStartTimeStamp", "mAppStartFinishTimeStamp", "mAppStartFinishThreadTime")) {
            assertNotEquals("0", issue.content.getString(key))
        }
        // Method 1 wraps attachBaseContext, 2 wraps onCreate, and 3 is loadData, one level inside
        // 2 with the same 20 ms.
        assertEquals("[MethodItem(methodId=1, durTime=0, depth=0), MethodItem(methodId=2, durTime=20, depth=0), " +
            "MethodItem(methodId=3, durTime=20, depth=1)]", issue.content.getString("mMethodStack"))
        finish.pause().resume()
        assertNull(ExampleApp.issues.poll(500, TimeUnit.MILLISECONDS))
    }
}
