/*
 * Keeps one lazily created Gson shared through double-checked locking on a volatile field, and
 * converts JSON text to a given class, returning null when Gson throws.
 */
package cn.bririrel.utils;

import com.google.gson.Gson;

public class GetJsonToJavaBean {
	private static volatile GetJsonToJavaBean singleton = null;
	private Gson gson;

	private GetJsonToJavaBean() {
		gson = new Gson();
	}

	public static GetJsonToJavaBean getInstance() {
		if (singleton == null) {
			synchronized (GetJsonToJavaBean.class) {
				if (singleton == null) {
					singleton = new GetJsonToJavaBean();
				}
			}
		}
		return singleton;
	}

	public <T> T transition(String jsonString, Class<T> clazz) {
		T object = null;
		try {
			object = gson.fromJson(jsonString, clazz);
		} catch (Exception e) {
		}
		return object;
	}
}
