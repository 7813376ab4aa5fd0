/*
 * Tests the start screen against two online config values. AppC.VIP is a JSON array of rows, one
 * per list item. AppC.ZFB is a $-separated value: with 1 first the button shows, with 0 it is
 * gone, and the next part is the text of its page. start sends requests to the stub server, sets
 * both values and builds MainActivity. reset clears both values after each test.
 */
package cn.bririrel.activity.cntv;

import android.view.View;
import android.widget.ListView;

import cn.bririrel.TestEnv;
import cn.bririrel.app.AppC;
import cn.bririrel.fm.MainActivity;
import cn.miratra.fmfmfm.R;

import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.bririrel.TestEnv.row;
import static cn.bririrel.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start screen's VIP list and Alipay entry, both from the online config. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

	@After
	public void reset() {
		// Cleared after each test so that the next start sees only the values it sets itself.
		OnlineConfigAgent.getInstance().setConfigParam(AppC.ZFB, "");
		OnlineConfigAgent.getInstance().setConfigParam(AppC.VIP, "");
	}

	private static MainActivity start(String zfb) throws Exception {
		TestEnv.start();
		OnlineConfigAgent.getInstance().setConfigParam(AppC.ZFB, zfb);
		// The second row has no pic and carries nextCopy, which comes back below as the copy extra
		// of the started page.
		OnlineConfigAgent.getInstance().setConfigParam(AppC.VIP,
				"[{\"title\":\"V1\",\"pic\":\"xjs\",\"detail\":\"first\",\"nextType\":\"wx\"},"
						+ "{\"title\":\"V2\",\"detail\":\"second text\",\"nextType\":\"zfb\",\"nextCopy\":\"c2\"}]");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void vipItemOpensItsPage() throws Exception {
		MainActivity main = start("1$Alipay text$");
		ListView lv = (ListView) main.findViewById(R.id.lvVip);
		assertEquals(View.VISIBLE, lv.getVisibility());
		// Builds the row at index 1 through the adapter's getView, so it shows that row's title.
		View row = row(lv, 1);
		assertEquals("V2", text(row, R.id.tvTitle));
		lv.performItemClick(row, 1, 1);
		// The intent recorded by the item click is used to build the VIP page, so the page sees
		// exactly those extras.
		VipFlMoneyAC vip = Robolectric.buildActivity(VipFlMoneyAC.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		assertEquals("second text", text(vip, R.id.tvT));
		assertEquals("V2", vip.getIntent().getStringExtra("t"));
		assertEquals("c2", vip.getIntent().getStringExtra("copy"));

		assertEquals(View.VISIBLE, main.findViewById(R.id.btnZfb).getVisibility());
		main.findViewById(R.id.btnZfb).performClick();
		ZfbAC zfb = Robolectric.buildActivity(ZfbAC.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Alipay text", text(zfb, R.id.tvT));
		// A second start with 0 first builds a fresh MainActivity, whose button must be gone.
		assertEquals(View.GONE, start("0$Alipay text$").findViewById(R.id.btnZfb).getVisibility());
	}

	/** A wx row's page saves its picture on a tap and says so in the utilcode library's toast. */
	@Test
	public void wxPageSavesPictureAndSaysSo() throws Exception {
		// "0$$" hides the button and gives its page no text; this test uses only row 0, the wx
		// row.
		MainActivity main = start("0$$");
		ListView lv = (ListView) main.findViewById(R.id.lvVip);
		lv.performItemClick(row(lv, 0), 0, 0);
		VipFlMoneyAC vip = Robolectric.buildActivity(VipFlMoneyAC.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		vip.findViewById(R.id.rlClcik).performClick();
		// Lets the work posted by the tap run before the toast is read.
		TestEnv.idle();
		assertEquals("成功保存到相册", text(ShadowToast.getLatestToast().getView(), android.R.id.message));
	}
}
