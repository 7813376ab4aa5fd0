package cn.bririrel;

import android.os.Looper;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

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
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
