/*
 * Handles the app's alarm broadcasts and splits them into two paths by the boolean "clock" extra:
 * a clock wake-up and a reservation reminder. For a clock alarm it checks the "onoroff" flag in
 * the "clock_info" preferences. It then either plays the stored station on the running main screen
 * and posts notification 105, or starts MainActivity with "isclock" so that screen handles the
 * alarm. Other alarms become notification 101, whose text is built from names in the intent
 * extras. Both notifications open MainActivity through a PendingIntent with request code 0.
 */
package cn.miratra.fmfmfm;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.RemoteViews;

import cn.bririrel.MainApplication;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.ClockDao;
import cn.bririrel.db.FavBean;
import cn.bririrel.fm.MainActivity;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;

public class AlarmFmReceiver extends BroadcastReceiver {
	/**
	 * Set only in onReceive for the alarm action. The handler below reads it, so a message handled
	 * before that assignment would see null.
	 */
	private Context mContext;
	Intent launchIntent ;
	/**
	 * Created with the receiver and bound to the Looper of the thread that constructs it. Code
	 * 9055 starts launchIntent, and code 9529 cancels notification 101, the id that
	 * showNotification posts under.
	 */
	private Handler notificationHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 9055:
				mContext.startActivity(launchIntent);
				break;
			case 9529:
				NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(101);
				break;
				
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		Logs.e("jsx==AlarmfmReceiver order do", "11");
		// Any other action is ignored, so broadcasts outside Constants.ALARM_ACTION do nothing
		// here.
		if (Constants.ALARM_ACTION.equals(intent.getAction())) {
			Logs.e("jsx==AlarmReceiver order do", "a");
			mContext = context;
			MainApplication application = (MainApplication) mContext
					.getApplicationContext();
			// A missing "clock" extra counts as false and leads to the reservation notification.
			if (intent.getBooleanExtra("clock", false)) {
				Logs.e("jsx=clockclock=AlarmReceiver order do", "a");
				// The flag defaults to false, so until the clock has been switched on in
				// "clock_info" an alarm only shows a toast and plays nothing.
				if (!mContext.getSharedPreferences("clock_info",
						Context.MODE_PRIVATE).getBoolean("onoroff", false)) {
					DialogUtils.getInstance().showToast(mContext, "闹钟被关了");
				} else {
					// A non-null Constants.mActivity is taken to mean the main screen is alive, so
					// the station is played on it directly.
					if (Constants.mActivity!=null) {
						// 说明主页活动在前台
						ClockDao dao=new ClockDao(mContext);
						// Assumes the clock table holds at least one row; only the first row is
						// used, and the DAO is closed before the URL is built.
						FavBean bean=dao.queryInfo().get(0);
						dao.close();
						// Example: with hls_url H, device id D and bitrate 64, the stream URL
						// becomes H?deviceId=D&useip=1&bitrate=64.
						String mUri=bean.getHls_url()+"?deviceId="+application.getDeviceId_2()+"&useip=1&bitrate=";
						mUri+=bean.getBitrate();
						Constants.mActivity.playFromPopupWindow(bean, mUri, true);
						// 播放并且通知栏通知
						showClockNotification(context);
					} else {
						// 主页未运行时启动主页
						Intent mainIntent=new Intent();
						mainIntent.putExtra("isclock", true);
						mainIntent.setClass(mContext, MainActivity.class);
						// A receiver's context is not an activity, and startActivity from it
						// throws without the new-task flag.
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(mainIntent);
						
					}
				}
			} else {
				// Non-clock alarms always reach here, even when the clock switch is off.
				showNotification(context, intent);
			}
		}
	}


	/**
	 * 私有方法 闹钟通知栏通知
	 */
	private void showClockNotification(Context context) {
		// Posts under id 105, separate from the reminder's id 101, so the handler's cancel of 101
		// leaves this notification in place.
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;
		CharSequence tickerText = "闹钟";// 状态栏显示的通知文本提示
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Timings are in milliseconds: wait 0, vibrate 100, pause 200, vibrate 1000.
		long[] vibrate = { 0, 100, 200, 1000 }; // 振动模式，依次为OFF、ON、OFF、ON...
		notification.vibrate = vibrate;

		SharedPreferences sp = context.getSharedPreferences(
				"clock_info", Context.MODE_PRIVATE);

		CharSequence contentTitle = "闹钟";
		// Shows the saved alarm time, or "00:00" when none has been stored.
		CharSequence contentText = sp.getString("time", "00:00");

		Intent notifiIntent = new Intent(context, MainActivity.class);
		notifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Uses the same request code 0 and the same target class as showNotification, so both
		// notifications resolve to one PendingIntent. FLAG_UPDATE_CURRENT makes the extras of the
		// latest intent apply to both.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews contentView;
		// Versions above HONEYCOMB_MR2 (API 13) get notification_layout; older ones get
		// notification_layout_lower.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR2){
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_layout);
		}else{
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_layout_lower);
		}
		contentView.setTextViewText(R.id.title, contentTitle);
		contentView.setTextViewText(R.id.text, contentText);
		// when is in milliseconds, so dividing by 1000 passes seconds to
		// StringTools.getTimeString; for example, 5000 becomes 5.
		contentView.setTextViewText(R.id.time,
				StringTools.getTimeString(when / 1000));

		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		mNotificationManager.notify(105, notification);
	}



	/**
	 * Builds its message the same way as the reminder notification. TYPE_SYSTEM_ALERT is set
	 * before show() because a receiver context has no activity window to attach the dialog to.
	 */
	private void showAlertDialog(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.yuyue_dialog_title);
		builder.setMessage(getContentText(bundle, context));
		builder.setNegativeButton(R.string.watch_later, null);
		builder.setPositiveButton(R.string.watch_now,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.show();
	}

	private void showNotification(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Logs the "p2p" extra, or null when the intent carries no extras.
		Logs.e("jsx==showNotification==p2p==", ""+(null != bundle ? bundle.getString("p2p") : null));
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;
		CharSequence tickerText = context.getString(R.string.yuyue_my_title);// 状态栏显示的通知文本提示
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		CharSequence contentTitle = context.getString(R.string.yuyue_my_title);
		// Stays empty when there are no extras, since getContentText is only called with a bundle.
		CharSequence contentText = "";
		if (null != bundle) {
			contentText = getContentText(bundle, context);
		}

		Intent notifiIntent = new Intent(context, MainActivity.class);
		notifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (null != bundle) {
			// Forwards every incoming extra so that MainActivity receives the reservation data.
			// The "isNotify" extra added next marks the launch as coming from this notification.
			notifiIntent.putExtras(bundle);
		}
		notifiIntent.putExtra("isNotify", "Notify");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews contentView;
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR2){
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_layout);
		}else{
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_layout_lower);
		}
		contentView.setTextViewText(R.id.title, contentTitle);
		contentView.setTextViewText(R.id.text, contentText);
		contentView.setTextViewText(R.id.time,
				StringTools.getTimeString(when / 1000));

		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		// This is the id that the handler's message 9529 cancels; a later reminder replaces the
		// earlier one under the same id.
		mNotificationManager.notify(101, notification);
	}

	/**
	 * Joins up to two formatted parts: yuyue_part_one filled with RES_NAME and yuyue_part_two
	 * filled with RES_P_NAME, skipping each part whose value is empty. With only RES_P_NAME set
	 * the result is just part two; with a null bundle it is "".
	 */
	private String getContentText(Bundle bundle, Context context) {
		StringBuffer sb = new StringBuffer();
		if (null != bundle) {
			if (!StringTools.isEmpty(bundle.getString(Constants.RES_NAME))) {
				sb.append(String.format(
						context.getString(R.string.yuyue_part_one),
						bundle.getString(Constants.RES_NAME)));
			}
			if (!StringTools.isEmpty(bundle.getString(Constants.RES_P_NAME))) {
				sb.append(String.format(
						context.getString(R.string.yuyue_part_two),
						bundle.getString(Constants.RES_P_NAME)));
			}
		}
		return sb.toString();
	}
}
