/*
 * Base Activity for the app's screens. onCreate hides the title bar and keeps the MainApplication.
 * onResume and onPause report to the Umeng analytics agent, and onPause also calls
 * isNeedShowNotify on Constants.mActivity when MainApplication.isShowGetAd is set. The dialog,
 * toast and network helpers all use the protected activity field, which this class never assigns,
 * so a subclass must set it before calling them. When no network is active, checkNetWork shows a
 * dialog that opens the wireless settings. initView, initData, initAction and refresh are empty
 * hooks for subclasses.
 */
package cn.bririrel.fm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import cn.bririrel.MainApplication;
import cn.bririrel.constants.Constants;
import cn.miratra.fmfmfm.R;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseActivity extends Activity {
	/**
	 * This is the context used by every helper here. It stays null until a subclass sets it.
	 */
	protected Activity activity;
	protected ProgressDialog dialog;
	protected MainApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before any content view is set, so this must stay
		// ahead of a subclass's setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		application = (MainApplication) getApplication();
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
		MobclickAgent.onPause(this);
		if(Constants.mActivity!=null&&MainApplication.isShowGetAd){
			Constants.mActivity.isNeedShowNotify();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	protected void initView() {
	}

	protected void initData() {
	}

	protected void initAction() {
	}

	protected void refresh(Object... param) {

	}

	protected String getResString(int resId) {
		return activity.getResources().getString(resId);
	}

	/**
	 * Returns the dialog without showing it, and the caller must call show(). The local variable
	 * shadows the dialog field, so the field is not set here.
	 */
	public ProgressDialog createProgress(String msg) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		return dialog;
	}

	public ProgressDialog createProgress(int resId) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(getResString(resId));
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		return dialog;
	}
	protected void toastLong(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

	protected void toastLong(int resId) {
		Toast.makeText(activity, getResString(resId), Toast.LENGTH_LONG)
				.show();
	}

	protected void toastShort(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	protected void toastShort(int resId) {
		Toast.makeText(activity, getResString(resId), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Counts any non-null active NetworkInfo as available and does not check isConnected.
	 */
	protected boolean isNetWork() {
		boolean newWorkOK = false;
		ConnectivityManager connectManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectManager.getActiveNetworkInfo() != null) {
			newWorkOK = true;
		}
		return newWorkOK;
	}

	/**
	 * Runs the same test as isNetWork, but when it fails it shows the settings dialog with
	 * isMustNet false, so Cancel only dismisses the dialog.
	 */
	protected boolean checkNetWork() {
		boolean newWorkOK = false;
		ConnectivityManager connectManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectManager.getActiveNetworkInfo() != null) {
			newWorkOK = true;
		}

		if (!newWorkOK) {
			setNetworkMethod(activity, false);
		}
		return newWorkOK;
	}
	
	/**
	 * With isMustNet true, pressing Cancel in the dialog also finishes the activity.
	 */
	protected boolean checkNetWork(boolean isMustNet) {
		boolean newWorkOK = false;
		ConnectivityManager connectManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectManager.getActiveNetworkInfo() != null) {
			newWorkOK = true;
		}

		if (!newWorkOK) {
			setNetworkMethod(activity, isMustNet);
		}
		return newWorkOK;
	}

	/**
	 * The method is static so it can run for any Activity. The dialog is built and shown at once.
	 */
	public static void setNetworkMethod(final Activity activity,
			final boolean isMustNet) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.base_dialog_title)
				.setMessage(R.string.base_dialog_content)
				.setPositiveButton(R.string.base_dialog_btn_set,
						new OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								Intent intent;
								// On API 11 and later this opens ACTION_WIRELESS_SETTINGS. Older
								// versions target the settings app's WirelessSettings component
								// directly.
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
									intent = new Intent(
											android.provider.Settings.ACTION_WIRELESS_SETTINGS);
									activity.startActivity(intent);
									return;
								}
								intent = new Intent();
								ComponentName component = new ComponentName(
										"com.android.settings",
										"com.android.settings.WirelessSettings");
								intent.setComponent(component);
								intent.setAction(Intent.ACTION_VIEW);
								activity.startActivity(intent);
							}
						})
				.setNegativeButton(R.string.cancel, new OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						if (isMustNet)
							activity.finish();

						dialog.dismiss();
					}
				}).show();
	}


	public void startActivity(Intent intent) {
		super.startActivity(intent);

	}
	
	/**
	 * Finds this app's process among the running processes by package name. It returns true only
	 * when that process's importance equals IMPORTANCE_BACKGROUND, so any other level gives false.
	 * It also returns false when the process is not in the list.
	 */
	public boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", appProcess.processName);
					return true;
				} else {
					Log.i("前台", appProcess.processName);
					return false;
				}
			}
		}
		return false;
	}
	
	
}
