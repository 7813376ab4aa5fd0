// Stand-in for the Alibaba feedback SDK: there is no feedback service; opening it only logs.
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.util.Log;

public class FeedbackAPI {
    public static void init(Context context, String appKey, String appSecret) {
    }

    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "openFeedbackActivity: no feedback service (stand-in)");
    }
}
