/*
 * Checks structuredDataToStack and trimStack on hand-built entries. enter and exit pack an id and
 * a time the way TickerTrace does, with bit 63 set for an enter, so traces can be written with
 * exact times.
 */
package com.yy.booster.trace

import com.yy.booster.trace.items.MethodItem
import com.yy.booster.trace.utils.TraceDataUtils
import org.junit.Assert.*
import org.junit.Test
import java.util.LinkedList

class TraceDataUtilsTest {

    private fun enter(id: Int, time: Long) = (1L shl 63) or exit(id, time)

    private fun exit(id: Int, time: Long) = (id.toLong() shl 43) or time

    private fun stack(isStrict: Boolean, endTime: Long, vararg entries: Long) =
        LinkedList<MethodItem>().also { TraceDataUtils.structuredDataToStack(entries, it, isStrict, endTime) }

    @Test
    fun pairsEntriesInCallOrderWithDepth() {
        // Slots fill in enter order: 1 opens at 0, 2 runs from 1 to 4 at depth 1, 3 runs from 5 to
        // 7, and 1 closes at 10.
        assertEquals(listOf(MethodItem(1, 10, 0), MethodItem(2, 3, 1), MethodItem(3, 2, 1)),
            stack(false, -1, enter(1, 0), enter(2, 1), exit(2, 4), enter(3, 5), exit(3, 7), exit(1, 10)))
    }

    @Test
    fun unmatchedExitIsSkippedOrEmptiesAStrictStack() {
        // The leading exit of 9 has no open enter, so lenient parsing skips it and strict parsing
        // returns an empty list.
        val entries = longArrayOf(exit(9, 1), enter(1, 2), exit(1, 5))
        assertEquals(listOf(MethodItem(1, 3, 0)), stack(false, -1, *entries))
        assertEquals(emptyList<MethodItem>(), stack(true, -1, *entries))
    }

    @Test
    fun openMethodIsDroppedOrClosedAtEndTime() {
        val entries = longArrayOf(enter(1, 0), enter(2, 2), exit(2, 4))
        assertEquals(listOf(MethodItem(2, 2, 1)), stack(false, -1, *entries))
        assertEquals(listOf(MethodItem(1, 10, 0), MethodItem(2, 2, 1)), stack(false, 10, *entries))
    }

    @Test
    fun trimRaisesTheFilterStepByStepThenFallsBack() {
        val fallbacks = mutableListOf<Int>()
        val filter = object : TraceDataUtils.IStructuredDataFilter {
            override fun isFilter(during: Long, filterCount: Int) = during < filterCount * 10
            override fun getFilterMaxCount() = 3
            override fun fallback(stack: MutableList<MethodItem>, size: Int) {
                fallbacks.add(size)
            }
        }
        // Durations 5, 15, 25, 50, 60 with threshold filterCount * 10: round 1 removes 5 and round
        // 2 removes 15, leaving 3; with target 1, round 3 removes 25 and the two left go to
        // fallback, which keeps them.
        val stack = listOf(5L, 15, 25, 50, 60).mapTo(mutableListOf()) { MethodItem(it.toInt(), it, 0) }
        TraceDataUtils.trimStack(stack, 3, filter)
        assertEquals(listOf(25L, 50, 60), stack.map { it.durTime })
        assertEquals(emptyList<Int>(), fallbacks)
        TraceDataUtils.trimStack(stack, 1, filter)
        assertEquals(listOf(50L, 60), stack.map { it.durTime })
        assertEquals(listOf(2), fallbacks)
    }
}
