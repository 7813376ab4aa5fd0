// Stand-in for the Bmob update SDK: every check answers "no update" (status 1) on the main thread.
package cn.bmob.v3.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.listener.BmobUpdateListener;

public class BmobUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;
    private static BmobUpdateListener listener;

    public static void setUpdateListener(BmobUpdateListener l) {
        listener = l;
    }

    public static void forceUpdate(Context context) {
        final BmobUpdateListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }
}
