// Stand-in for Umeng online config: answers from the values a run sets (nothing built in, no network).
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent instance = new OnlineConfigAgent();
    private final Map<String, String> params = new HashMap<String, String>();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    /** The value set for key, or "" when there is none. */
    public synchronized String getConfigParams(Context context, String key) {
        String v = params.get(key);
        return v != null ? v : "";
    }

    public synchronized void setConfigParam(String key, String value) {
        params.put(key, value);
    }
}
