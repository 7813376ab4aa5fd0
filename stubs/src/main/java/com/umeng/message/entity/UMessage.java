// Stand-in for the Umeng push SDK's message: built from the push JSON
// ({"display_type", "body": {"ticker", "title", "text", "custom", "builder_id"}}).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String display_type;
    public String ticker;
    public String title;
    public String text;
    public String custom;
    public int builder_id;

    public UMessage(JSONObject json) throws JSONException {
        display_type = json.optString("display_type");
        JSONObject body = json.getJSONObject("body");
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
        builder_id = body.optInt("builder_id");
    }
}
