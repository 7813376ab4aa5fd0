// Stand-in for the android-donate library (WeChat): the QR image is saved as a PNG; no WeChat client
// is installed here, so opening it only logs.
package android.didikee.donate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class WeiXinDonate {
    public static void saveDonateQrImage2SDCard(String path, Bitmap qr) {
        if (qr == null) return;
        File f = new File(path);
        f.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(f);
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            Log.e("WeiXinDonate", "save qr failed: " + e);
        }
    }

    public static void donateViaWeiXin(Activity activity, String qrPath) {
        Log.i("WeiXinDonate", "no WeChat client installed (stand-in)");
    }
}
