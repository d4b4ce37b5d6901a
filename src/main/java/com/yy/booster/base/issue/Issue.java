/*
 * Mutable bean for one report handed to IReporter: a type such as BoosterConst.ISSUE_START_UP, a
 * tag, and a JSON object whose keys the tests read back as strings.
 */
package com.yy.booster.base.issue;

import org.json.JSONObject;

public class Issue {

    private String type;
    private String tag;
    private JSONObject content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }
}
