// Stand-in for the waps ad SDK: one custom ad. There are no ads here, so none is ever produced and
// it holds no data.
package cn.waps;

import android.graphics.Bitmap;

public class AdInfo {
    public String getAdId() { return null; }
    public String getAdName() { return null; }
    public String getDescription() { return null; }
    public Bitmap getAdIcon() { return null; }
    public String getAdText() { return null; }
    public String getAction() { return null; }
    public String[] getImageUrls() { return null; }
    public String getAdPackage() { return null; }
}
