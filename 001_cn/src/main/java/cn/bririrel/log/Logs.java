/*
 * Forwards debug and error messages to android.util.Log, turning a null message into the text
 * "null".
 */
package cn.bririrel.log;

import android.util.Log;

/** 日志输出，转给 android.util.Log。 */
public class Logs {
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
