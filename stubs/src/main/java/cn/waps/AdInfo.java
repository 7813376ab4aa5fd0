// Stand-in for the waps ad SDK: one custom ad (never produced here: there are no ads).
package cn.waps;

import android.graphics.Bitmap;

public class AdInfo {
    private String adId, adName, description, adText, action, adPackage;
    private Bitmap adIcon;
    private String[] imageUrls;

    public String getAdId() { return adId; }
    public String getAdName() { return adName; }
    public String getDescription() { return description; }
    public Bitmap getAdIcon() { return adIcon; }
    public String getAdText() { return adText; }
    public String getAction() { return action; }
    public String[] getImageUrls() { return imageUrls; }
    public String getAdPackage() { return adPackage; }
}
