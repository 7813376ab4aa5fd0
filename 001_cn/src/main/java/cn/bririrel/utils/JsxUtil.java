/*
 * Collects small actions: opening web links from push payloads in the browser, copying text,
 * launching the Alipay and WeChat scanners, and comparing an online version code with the
 * installed one. Browser links are started from the application context, so they carry
 * FLAG_ACTIVITY_NEW_TASK. Both scanner launches go through start, which turns a missing target app
 * into a short toast instead of a crash.
 */
package cn.bririrel.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.bririrel.MainApplication;
import cn.bririrel.log.Logs;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;

/** 跳转、复制、推送内容处理等杂项。 */
public class JsxUtil {

	/** 推送内容（通知点击或 StatusConstant.P_URL）：网址（http/https）用浏览器打开，其它内容只记日志 */
	public static void Notify2Page(Context context, String payload) {
		Logs.e("jsx=Notify2Page", "" + payload);
		if (payload != null && (payload.startsWith("http://") || payload.startsWith("https://"))) {
			startWebUrl(payload);
		}
	}

	/** 用系统浏览器（ACTION_VIEW）打开网址 */
	public static void startWebUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MainApplication.getInstance().startActivity(intent);
	}

	/** 复制文字到剪贴板 */
	public static void copyany(String text) {
		ClipboardUtils.copyText(text);
	}

	/** 打开支付宝扫一扫（可从相册选收款码） */
	public static void go2Zfb(Context context) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("alipayqr://platformapi/startapp?saId=10000007")), "未安装支付宝");
	}

	/** 打开微信扫一扫 */
	public static void go2Wx(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
		intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
		start(context, intent, "未安装微信");
	}

	private static void start(Context context, Intent intent, String missing) {
		// NEW_TASK lets the launch work from a non-activity context. CLEAR_TOP brings a target
		// activity that is already running to the front by closing the activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showShort(missing);
		}
	}

	/** 在线参数 "versionCode" 大于已安装的版本号时标记有新版本（MainApplication.hasNew，设置页显示） */
	public static void checkUpDate() {
		MainApplication app = MainApplication.getInstance();
		try {
			// A missing or non-numeric value throws into the catch, which leaves hasNew unchanged.
			// For example, an online value of 12 against an installed versionCode of 11 sets
			// hasNew to true.
			int latest = Integer.parseInt(app.getKeyValue("versionCode").trim());
			int current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
			MainApplication.hasNew = latest > current;
		} catch (Exception e) {
			Logs.e("jsx=checkUpDate", "" + e);
		}
	}
}
