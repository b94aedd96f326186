// Stand-in for the Umeng push SDK (cloud service, not available here): one push message.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public String title;
    public String text;
    public String ticker;

    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
