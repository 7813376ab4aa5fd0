/*
 * Robolectric tests for push notification clicks. click builds a message whose body holds the
 * custom value and passes it to the push agent's click handler. started collects every activity
 * start recorded so far. browses looks for a VIEW intent on the URL. The cases cover a click with
 * an activity in front, a click with none, an empty custom value, a value that is not a web
 * address, and MipushActivity with a good body and a malformed one.
 */
package cn.bririrel.activity.cntv;

import android.content.Intent;
import android.net.Uri;

import cn.bririrel.TestEnv;
import cn.bririrel.activity.more.SettingActivity;
import cn.bririrel.app.StatusConstant;
import cn.bririrel.fm.MainActivity;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static cn.bririrel.TestEnv.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: push notification clicks and the vendor-channel click activity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final String URL = "http://127.0.0.1/news";

	/** The push service reports a click on a notification carrying custom. */
	private static void click(String custom) throws Exception {
		// JSONObject escapes the value, so custom "x" gives {"body":{"custom":"x"}}.
		String json = "{\"body\":" + new JSONObject().put("custom", custom) + "}";
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
				.dealWithCustomAction(RuntimeEnvironment.getApplication(), new UMessage(new JSONObject(json)));
		idle();
	}

	/** Every activity start since the last call. */
	private static List<Intent> started() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		List<Intent> all = new ArrayList<Intent>();
		// getNextStartedActivity removes each start it returns, so this also empties the record
		// for the next call.
		for (Intent i; (i = app.getNextStartedActivity()) != null; ) all.add(i);
		return all;
	}

	private static boolean browses(List<Intent> intents, String url) {
		for (Intent i : intents) {
			if (Intent.ACTION_VIEW.equals(i.getAction()) && Uri.parse(url).equals(i.getData())) return true;
		}
		return false;
	}

	private static MipushActivity mipush(String body) {
		// setup takes the activity through create, start and resume. idle then runs whatever it
		// posted to the main looper.
		MipushActivity a = Robolectric.buildActivity(MipushActivity.class, new Intent().putExtra("body", body)).setup().get();
		idle();
		return a;
	}

	@Test
	public void clickInFrontOpensBrowser() throws Exception {
		Robolectric.setupActivity(SettingActivity.class);
		// Throws away the starts caused by opening SettingActivity, so that only the click's
		// starts are checked.
		started();
		click(URL);
		assertTrue(browses(started(), URL));
	}

	@Test
	public void clickInBackgroundOpensMainThenBrowser() throws Exception {
		TestEnv.start();
		// No activity is open here. The click must therefore start only MainActivity with the URL
		// as an extra, and building MainActivity from that intent must then open the browser.
		click(URL);
		List<Intent> main = started();
		assertEquals(1, main.size());
		assertEquals(MainActivity.class.getName(), main.get(0).getComponent().getClassName());
		assertEquals(URL, main.get(0).getStringExtra(StatusConstant.P_URL));
		Robolectric.buildActivity(MainActivity.class, main.get(0)).setup();
		assertTrue(browses(started(), URL));
	}

	@Test
	public void clickBranches() throws Exception {
		click(""); // nothing on top, nothing to forward: only the main screen
		// get(0) expects the click to have started at least one activity.
		assertFalse(started().get(0).hasExtra(StatusConstant.P_URL));
		Robolectric.setupActivity(SettingActivity.class);
		// Throws away the start caused by opening SettingActivity before the second click.
		started();
		click("radio:42"); // not a web address: nothing opens
		assertTrue(started().isEmpty());
	}

	@Test
	public void mipushStartsMainWithUrl() {
		MipushActivity a = mipush("{\"body\":{\"custom\":\"" + URL + "\"}}");
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(URL, main.getStringExtra(StatusConstant.P_URL));
		assertTrue(a.isFinishing());
	}

	@Test
	public void mipushMalformedOnlyFinishes() {
		MipushActivity a = mipush("{\"body\":{}}");
		// null means the malformed body started nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}
}
