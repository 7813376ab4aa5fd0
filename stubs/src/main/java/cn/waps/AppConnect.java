// Stand-in for the waps ad/points SDK: no ad server. Config answers the default, no ads are shown
// (calls only log), and points are always 0: nothing is ever paid.
package cn.waps;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppConnect {
    private static final String TAG = "AppConnect";
    private static AppConnect instance;

    public static synchronized AppConnect getInstance(String id, String channel, Context context) {
        if (instance == null) instance = new AppConnect();
        return instance;
    }

    public void close() {
        synchronized (AppConnect.class) { instance = null; }
    }

    public String getConfig(String key, String defaultValue) { return defaultValue; }

    public void setAdBackColor(int color) { }

    public void setAdForeColor(int color) { }

    public void showBannerAd(Context context, LinearLayout layout) { Log.i(TAG, "showBannerAd: no ads"); }

    public void showMiniAd(Context context, LinearLayout layout, int speed) { Log.i(TAG, "showMiniAd: no ads"); }

    public void initAdInfo() { }

    public void showPopAd(Context context) { Log.i(TAG, "showPopAd: no ads"); }

    public Dialog getPopAdDialog() { return null; }

    public View getPopAdView(Context context) { return null; }

    public View getPopAdView(Context context, int maxWidth, int maxHeight) { return null; }

    public boolean hasPopAd(Context context) { return false; }

    public void showAppOffers(Context context) { Log.i(TAG, "showAppOffers: no offers"); }

    public void showOffers(Context context) { Log.i(TAG, "showOffers: no offers"); }

    public void showGameOffers(Context context) { Log.i(TAG, "showGameOffers: no offers"); }

    public void showFeedback(Context context) { Log.i(TAG, "showFeedback: no feedback service"); }

    public void showMore(Context context) { Log.i(TAG, "showMore: no offers"); }

    public AdInfo getAdInfo() { return null; }

    public List<AdInfo> getAdInfoList() { return new ArrayList<AdInfo>(); }

    public void downloadAd(Context context, String adId) { Log.i(TAG, "downloadAd: no ads"); }

    public void clickAd(Context context, String adId) { Log.i(TAG, "clickAd: no ads"); }

    public void checkUpdate(Context context) { Log.i(TAG, "checkUpdate: no update service"); }

    public void getPoints(UpdatePointsListener listener) { listener.getUpdatePoints("积分", 0); }

    /**
     * The amount is ignored here and the listener hears a total of 0 at once. In the waps SDK,
     * these calls change the balance on its server and report the new total.
     */
    public void awardPoints(int points, UpdatePointsListener listener) { listener.getUpdatePoints("积分", 0); }

    public void spendPoints(int points, UpdatePointsListener listener) { listener.getUpdatePoints("积分", 0); }
}
