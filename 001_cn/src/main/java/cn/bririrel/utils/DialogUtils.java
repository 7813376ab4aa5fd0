/*
 * Shows short toasts through one shared instance. Each toast is built from the application
 * context, so it does not keep the calling screen's context.
 */
package cn.bririrel.utils;

import android.content.Context;
import android.widget.Toast;

/** 提示框工具（单例）。 */
public class DialogUtils {
	private static final DialogUtils INSTANCE = new DialogUtils();

	public static DialogUtils getInstance() {
		return INSTANCE;
	}

	/** 短时 Toast，须在主线程调用 */
	public void showToast(Context context, String msg) {
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
