/*
 * Handles a tap on a push notification by reading the "custom" value out of the message JSON,
 * starting MainActivity with that value as a URL extra, and then closing itself. onCreate has to
 * run before onMessage, because onMessage posts its work to the Handler that onCreate creates.
 */
package cn.bririrel.activity.cntv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.bririrel.app.StatusConstant;
import cn.bririrel.fm.MainActivity;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.StringTools;

import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.common.UmLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushActivity extends UmengNotifyClickActivity {
    private static String TAG = MipushActivity.class.getName();
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so the posted Runnable starts MainActivity and finishes this
        // activity on the UI thread, whatever thread onMessage runs on.
        handler = new Handler(getMainLooper());
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The "body" extra is JSON text whose custom value sits one level down, as in
        // {"body":{"custom":"..."}}.
        final String body = intent.getStringExtra("body");
        UmLog.e(TAG,body);
        Logs.e("jsx=miMsg",""+body);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String cuo = jsonObject.getJSONObject("body").getString("custom");
                    Intent i = new Intent();
                    i.setClass(MipushActivity.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Logs.e("jsx=miMsg=cuo",""+cuo);
                    // When custom is empty, MainActivity still starts, but with no P_URL extra.
                    if(StringTools.isNotEmpty(cuo)){
                        i.putExtra(StatusConstant.P_URL, cuo);
                    }
                    startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }
}
