// Stand-in for the Umeng push SDK's PushAgent: no push service; it keeps what the app gives it, so a
// run can deliver a message through getMessageHandler() / getNotificationClickHandler().
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private IUmengRegisterCallback registerCallback;
    private UmengNotificationClickHandler notificationClickHandler;
    private UmengMessageHandler messageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    /** Kept only; no registration takes place, so it is never answered. */
    public void register(IUmengRegisterCallback callback) {
        registerCallback = callback;
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }
}
