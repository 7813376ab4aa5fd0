// Stand-in for the Umeng push SDK's vendor-channel click activity: the message that opened it
// (getIntent()) is handed to onMessage(Intent) once onCreate has finished.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted, as the SDK delivers it later: subclasses finish their own onCreate first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onMessage(getIntent());
            }
        });
    }

    public void onMessage(Intent intent) {
    }
}
