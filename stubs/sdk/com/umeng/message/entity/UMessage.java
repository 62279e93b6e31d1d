package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the UMeng push SDK's UMessage (stubs/): a push message read from its JSON, whose
 * "body" object (or the top level, when there is none) holds the display fields.
 */
public class UMessage {
    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public int builder_id;

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        custom = body.optString("custom");
        builder_id = body.optInt("builder_id");
    }
}
