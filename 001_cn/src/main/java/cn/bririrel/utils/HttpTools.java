/*
 * Performs a blocking GET on the shared OkHttp client and returns the whole response body as a
 * string.
 */
package cn.bririrel.utils;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/** 同步网络请求（须在后台线程调用），走 OkHttpUtils 的共享客户端。 */
public class HttpTools {
	/** GET url，返回响应正文；网络错误或非 2xx 状态抛 IOException */
	public static String get(String url) throws IOException {
		Request request = new Request.Builder().url(url).build();
		Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
		try {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " " + url);
			}
			return response.body().string();
		} finally {
			// Closing in finally releases the connection both when a non-2xx status throws and
			// after the body has been read.
			response.close();
		}
	}
}
