package cn.bririrel;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import radioapi.RadioApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a run gives the app: the stub radio API server on this machine, every API request routed to it
 * (host and port replaced, path and query kept), and the online config pointing playUrl and downUrlNew at it.
 */
public final class TestEnv {
	private static RadioApiServer server;

	private TestEnv() {
	}

	public static synchronized String start() throws IOException {
		if (server == null) {
			server = RadioApiServer.start(0);
		}
		final int port = server.getPort();
		OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
				return chain.proceed(chain.request().newBuilder().url(url).build());
			}
		}).build());
		String base = "http://127.0.0.1:" + port;
		OnlineConfigAgent.getInstance().setConfigParam("playUrl", base);
		OnlineConfigAgent.getInstance().setConfigParam("downUrlNew", base);
		return base;
	}

	/** Runs the main looper until the condition holds (work of background threads lands there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Waits out the seconds around minute m of the hour (m = 0: programmes change, days begin), so that what a test
	 * reckons from the clock just before or after the app did holds for both.
	 */
	public static void awayFrom(int m) throws InterruptedException {
		for (Calendar c = Calendar.getInstance(); (c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND) - m * 60 + 3610) % 3600 < 13;
				c = Calendar.getInstance()) {
			Thread.sleep(200);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the TextView id in an activity or under a view. */
	public static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The view of the list's row at pos, as its adapter makes it. */
	public static View row(AdapterView<?> list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	/** The first view under root (itself included) that matches. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View root, Predicate<View> match) {
		if (match.test(root)) {
			return (T) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
