// Stand-in for the android-donate library (Alipay): no Alipay client is installed here.
package android.didikee.donate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AlipayDonate {
    public static boolean hasInstalledAlipayClient(Context context) {
        return false;
    }

    public static void startAlipayClient(Activity activity, String payCode) {
        Log.i("AlipayDonate", "no Alipay client installed (stand-in)");
    }
}
