package com.iss.upnptest.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast.makeText needs a thread with a Looper, normally the UI thread.
 */
public class ToastUtil {

	
	
	/**显示长显时时长的Toast
	 * @param ctx 上下文
	 * @param msg 字符串
	 */
	public static void showLongToast(Context ctx,String msg){
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}
	/**显示长显时时长的Toast
	 * @param ctx 上下文
	 * @param resId 要显示的文字资源ID
	 */
	public static void showLongToast(Context ctx,int resId){
		// resId is looked up as a string resource through ctx.
		Toast.makeText(ctx, resId, Toast.LENGTH_LONG).show();
	}
	
	/**显示短显时时长的Toast
	 * @param ctx 上下文
	 * @param msg 字符串
	 */
	public static void showShortToast(Context ctx,String msg){
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
	/**显示短显时时长的Toast
	 * @param ctx 上下文
	 * @param resId 要显示的文字资源ID
	 */
	public static void showShortToast(Context ctx,int resId){
		Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
	}
}
