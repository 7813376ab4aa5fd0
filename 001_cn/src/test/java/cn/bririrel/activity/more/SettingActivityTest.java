/*
 * Covers the settings screen reached from MainActivity. open() sets online config values, starts
 * MainActivity, which reads them, and follows its settings button. Helpers click and advance the
 * main looper, read the next started intent and check the log lines the plug-in calls write. Tests
 * cover where each row leads, the quality rule that costs points when ads are on, the allowed
 * interval, the points page and the donate page built from a "$"-separated config value. reset()
 * clears every config key and MainApplication static the tests set.
 */
package cn.bririrel.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.bririrel.MainApplication;
import cn.bririrel.TestEnv;
import cn.bririrel.app.AppC;
import cn.bririrel.fm.MainActivity;
import cn.miratra.fmfmfm.R;

import com.a.lib.JarLib;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static cn.bririrel.TestEnv.idle;
import static cn.bririrel.TestEnv.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings rows, the points rule, the interval rule, points from the plug-in, the donate page. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * Every config key some test sets; reset() blanks all of them so none leak into the next test.
	 */
	private static final String[] KEYS = { "isShowAd", "isShowGetAd", AppC.Donat, "versionCode" };

	@After
	public void reset() {
		for (String k : KEYS) {
			OnlineConfigAgent.getInstance().setConfigParam(k, "");
		}
		// Cleared as well because tests set totalScore, and everyRowOpensOrActs expects hasNew to
		// become true.
		MainApplication.isShowAd = MainApplication.isShowGetAd = MainApplication.hasNew = false;
		MainApplication.totalScore = 0;
	}

	/** The start screen (it loads the plug-in and reads the config), then its settings button. */
	private static SettingActivity open(String... kv) throws Exception {
		TestEnv.start();
		// Arguments come as key and value pairs; an odd count would index past the end of the
		// array.
		for (int i = 0; i < kv.length; i += 2) {
			OnlineConfigAgent.getInstance().setConfigParam(kv[i], kv[i + 1]);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnSetting).performClick();
		// The settings screen is built from the intent MainActivity started, not created directly.
		return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// The 300 ms lets delayed work posted by the click run.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static String opened(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Intents for in-app screens carry a component, while the market link carries only a URI,
		// so its data string is returned instead.
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
	}

	private static void logged(String tag, String what) {
		// The log contents go into the failure message to show what was actually logged.
		assertTrue(tag + " " + what, ShadowLog.getLogsForTag(tag).toString().contains(what));
	}

	/** Clicks the row, types the value into its dialog and presses OK. */
	private static void enter(Activity a, int row, String value) {
		click(a, row);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(value);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void bite(Activity a, int item) {
		click(a, R.id.llBite);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void everyRowOpensOrActs() throws Exception {
		SettingActivity s = open("isShowGetAd", "1", AppC.Donat, "1$1$pay$1$1$", "versionCode", "999");
		// rows and pages are parallel arrays: each row must open the page at the same index.
		int[] rows = { R.id.llClock, R.id.llRes, R.id.llDown, R.id.llDlna, R.id.llRemoveAd, R.id.llDonat };
		Class<?>[] pages = { ClockActivity.class, LiveReservePagerActivity.class, DownLoadMrgActivity.class,
				com.iss.upnptest.moduls.searchdevice.ui.MainActivity.class, AdGetActivity.class, DonatAC.class };
		for (int i = 0; i < rows.length; i++) {
			click(s, rows[i]);
			assertEquals(pages[i].getName(), opened(s));
		}
		click(s, R.id.llMarket);
		assertEquals("market://details?id=cn.miratra.fmfmfm", opened(s));
		// With ads off, the quality line reads as high quality.
		assertEquals("高音质", text(s, R.id.tvBite));
		click(s, R.id.llSuggest);
		click(s, R.id.llRecommend);
		click(s, R.id.llMy);
		// These three rows start no screen, so they are checked through the calls they log.
		logged("FeedbackAPI", "openFeedbackActivity");
		logged("AppConnect", "showOffers");
		logged("AppConnect", "showMore");
		click(s, R.id.llUpdate);
		logged("AppConnect", "checkUpdate");
		// The update check must leave no dialog showing; the toast and hasNew follow from the
		// versionCode of 999 set in open().
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("版本无更新1", ShadowToast.getTextOfLatestToast());
		assertTrue(MainApplication.hasNew);
	}

	@Test
	public void highQualityNeedsTenPointsWithAds() throws Exception {
		SettingActivity s = open("isShowAd", "1");
		// Item 1 is high quality; with ads on and no points, a confirmation dialog appears
		// instead.
		bite(s, 1);
		AlertDialog score = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("使用确认", shadowOf(score).getTitle().toString());
		// The negative button leads to the offers call and leaves the quality low.
		score.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		logged("AppConnect", "showOffers");
		assertEquals("低音质", text(s, R.id.tvBite));
		bite(s, 0);
		assertEquals("低音质", text(s, R.id.tvBite));
		// The choice is stored under "bite" in "ad_on_off", 0 for low and 1 for high; -1 is read
		// back only if nothing was saved.
		assertEquals(0, s.getSharedPreferences("ad_on_off", 0).getInt("bite", -1));
		// Ten points are enough for high quality to apply without a dialog.
		MainApplication.totalScore = 10;
		bite(s, 1);
		assertEquals("高音质", text(s, R.id.tvBite));
		assertEquals(1, s.getSharedPreferences("ad_on_off", 0).getInt("bite", -1));
	}

	@Test
	public void intervalOnlyTenTo300Seconds() throws Exception {
		SettingActivity s = open();
		assertEquals("30秒", text(s, R.id.tvTimeInter));
		// Values just outside the range on each side; both are refused and the shown value stays
		// at its default.
		for (String bad : new String[] { "5", "301" }) {
			enter(s, R.id.llKuaijin, bad);
			assertEquals("数字大于300或者小于10，不合理请重新设置！", ShadowToast.getTextOfLatestToast());
			assertEquals("30秒", text(s, R.id.tvTimeInter));
		}
		enter(s, R.id.llKuaijin, "60");
		assertEquals("60秒", text(s, R.id.tvTimeInter));
		// Accepted values are saved as seconds under "timeInter".
		assertEquals(60, s.getSharedPreferences("ad_on_off", 0).getInt("timeInter", 0));
	}

	@Test
	public void adGetShowsPointsFromPlugin() throws Exception {
		SettingActivity s = open("isShowGetAd", "1");
		assertTrue(JarLib.adInited());
		MainApplication.totalScore = 7;
		// Points of 7 go into both the static and the preference, so the page can be seen to
		// replace them.
		s.getSharedPreferences("ad_on_off", 0).edit().putInt("ad_scroce", 7).commit();
		click(s, R.id.llRemoveAd);
		AdGetActivity ad = Robolectric.buildActivity(AdGetActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		// The page shows the plug-in's count of 0 and writes it back over both stored 7s.
		assertEquals("0", text(ad, R.id.current_point_tv));
		assertEquals(0, MainApplication.totalScore);
		assertEquals(0, ad.getSharedPreferences("ad_on_off", 0).getInt("ad_scroce", -1));
		ad.findViewById(R.id.adHf).performClick();
		ad.findViewById(R.id.adCP).performClick();
		logged("AppConnect", "showBannerAd");
		logged("AppConnect", "showPopAd");
		// No "jarlib" log entries are expected from the plug-in calls.
		assertTrue(ShadowLog.getLogsForTag("jarlib").isEmpty());
		try {
			// A ClassNotFoundException is the passing case; fail() throws an AssertionError, which
			// this catch does not take.
			Class.forName("com.a.jar.JarLoader");
			fail("the plug-in must come from the jar in the assets only");
		} catch (ClassNotFoundException expected) {
		}
	}

	@Test
	public void donatePageHidesSwitchedOffButtons() throws Exception {
		SettingActivity s = open("isShowGetAd", "1", AppC.Donat, "1$0$pay$1$1$");
		click(s, R.id.llDonat);
		DonatAC d = Robolectric.buildActivity(DonatAC.class, shadowOf(s).getNextStartedActivity()).setup().get();
		// Which buttons show follows the "$"-separated config value, and the second value below
		// flips all three.
		assertEquals(View.GONE, d.findViewById(R.id.btZfb).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.btWx).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.ivPic).getVisibility());
		OnlineConfigAgent.getInstance().setConfigParam(AppC.Donat, "0$1$pay$0$0$");
		// Built without an intent after the config change, so it reads the new value.
		d = Robolectric.buildActivity(DonatAC.class).setup().get();
		assertEquals(View.VISIBLE, d.findViewById(R.id.btZfb).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.btWx).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ivPic).getVisibility());
		d.findViewById(R.id.btZfb).performClick();
		// Under this config, clicking btZfb starts no activity.
		assertNull(shadowOf(d).getNextStartedActivity());
		s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The same config hides the donate row in settings.
		assertEquals(View.GONE, s.findViewById(R.id.llDonat).getVisibility());
	}

	/** The WeChat button while the page's image (slot 5) still loads: nothing to save, WeChat opens. */
	@Test
	public void donateWxWhileImageLoadsOpensWx() throws Exception {
		// TestEnv.start() returns the stub's base address, appended here as the last field.
		SettingActivity s = open("isShowGetAd", "1", AppC.Donat, "1$1$pay$1$0$" + TestEnv.start() + "/none.png");
		click(s, R.id.llDonat);
		DonatAC d = Robolectric.buildActivity(DonatAC.class, shadowOf(s).getNextStartedActivity()).setup().get();
		d.findViewById(R.id.btWx).performClick();
		// Only the package of the started intent is checked.
		assertEquals("com.tencent.mm", shadowOf(d).getNextStartedActivity().getComponent().getPackageName());
	}
}
