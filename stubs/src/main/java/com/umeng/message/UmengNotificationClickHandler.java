// Stand-in for the Umeng push SDK: handles a tap on a push notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** Called for a tapped notification whose action is custom. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
