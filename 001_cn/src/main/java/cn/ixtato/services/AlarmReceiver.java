/*
 * Handles the app's alarm broadcast in one of two ways, chosen by the boolean "clock" extra. For a
 * clock alarm, when the "onoroff" flag in the "clock_info" preferences is set, it either plays the
 * stored clock station through the running activity and posts notification 105, or launches
 * MainActivity with "isclock" set; with the flag off it only shows a toast. Any other alarm is
 * treated as a reservation reminder and becomes notification 101. Tapping that notification sends
 * the broadcast's extras plus "isNotify". Both notification builders choose a layout by SDK level
 * and stamp the current time in seconds.
 */
package cn.ixtato.services;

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
import cn.miratra.fmfmfm.R;

/**
 * mContext is captured on each matching broadcast, and notificationHandler reads it, so that
 * handler only works after onReceive has run on this instance.
 */
public class AlarmReceiver extends BroadcastReceiver {

	private Context mContext;
	@Override
	public void onReceive(Context context, Intent intent) {
		//获取到了广播
		Logs.e("jsx==AlarmReceiver order do", "11");
		// Any other action is ignored; a null action simply makes equals return false.
		if(Constants.ALARM_ACTION.equals(intent.getAction())){
			Logs.e("jsx==AlarmReceiver order do", "a");
			mContext = context;
			MainApplication application = (MainApplication)mContext.getApplicationContext();
			//获取附加项目
			boolean isClock = intent.getBooleanExtra("clock", false);//如果是闹钟发的广播
			//如果是闹钟
			if(isClock){
				Logs.e("jsx=clockclock=AlarmReceiver order do", "a");
				// A missing preference counts as off, so a clock alarm only shows a toast until
				// the flag has been saved as true.
				boolean clockOn = mContext.getSharedPreferences("clock_info", Context.MODE_PRIVATE).getBoolean("onoroff", false);
				if(!clockOn){
					DialogUtils.getInstance().showToast(mContext, "闹钟被关了");
				}else{
					// When Constants.mActivity is set, the station plays through it straight away;
					// otherwise MainActivity is started with "isclock" true instead.
					if(Constants.mActivity != null){
						ClockDao dao = new ClockDao(mContext);
						// Only the first stored clock row is used, and queryInfo must return at
						// least one row, because get(0) on an empty list throws
						// IndexOutOfBoundsException.
						FavBean bean = dao.queryInfo().get(0);
						dao.close();
						// The stream URL is hls_url followed by the device id and the bitrate as
						// query parameters; for example, hls_url "S", device id "D" and bitrate
						// "64" give "S?deviceId=D&useip=1&bitrate=64".
						String mUri = bean.getHls_url()+"?deviceId="+application.getDeviceId_2()+"&useip=1&bitrate=";
						mUri = mUri+bean.getBitrate();
						Constants.mActivity.playFromPopupWindow(bean, mUri,true);
						showClockNotification(context);
						
					}else{
						Intent mainIntent = new Intent();
						mainIntent.putExtra("isclock", true);
						mainIntent.setClass(mContext, MainActivity.class);
						// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
						// receiver's non-activity context.
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(mainIntent);
					}
				}
			}else{
				//如果是预约
				showNotification(context, intent);
			}
		}
	}
	
	
	
	/**
	 * Posts the clock notification under id 105 with the default sound, a vibration pattern and
	 * the saved alarm time as its text; tapping it opens MainActivity, and the notification then
	 * clears itself.
	 */
	private void showClockNotification(Context context){
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;
		CharSequence tickerText = "闹钟";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Off/on timings in milliseconds: wait 0, vibrate 100, pause 200, vibrate 1000.
		long[] pattern = { 0, 100, 200, 1000 };
		notification.vibrate = pattern;

		
		CharSequence contentTitle = "闹钟" ;
		SharedPreferences sp = context.getSharedPreferences("clock_info", Context.MODE_PRIVATE);
		
		// Shows the "time" entry saved in clock_info, or "00:00" when none has been stored.
		CharSequence contentText = sp.getString("time", "00:00");

		Intent notifiIntent = new Intent(context, MainActivity.class);
		notifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 105 keeps this PendingIntent apart from the reservation one (code 0), so
		// neither replaces the other's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 105, notifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		RemoteViews contentView ;
		// SDK levels above HONEYCOMB_MR2 (API 13), that is 14 and up, use notification_layout;
		// older levels use notification_layout_lower.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR2){
			contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
		}else{
			contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_lower);
		}
		contentView.setTextViewText(R.id.title, contentTitle);
		contentView.setTextViewText(R.id.text, contentText);

		// getTimeString receives seconds, so the millisecond timestamp is divided by 1000.
		contentView.setTextViewText(R.id.time,
				StringTools.getTimeString(when / 1000));
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		mNotificationManager.notify(105, notification);
	}
	
	
	
	/**
	 * Puts the reservation text in a dialog typed as a system alert window, which lets it appear
	 * without an activity; both buttons simply close it.
	 */
	private void showAlertDialog(Context context, Intent intent){
		final Bundle bundle = intent.getExtras();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.yuyue_dialog_title);
		builder.setMessage(getContentText(bundle, context));
		builder.setNegativeButton(R.string.watch_later, null);
		builder.setPositiveButton(R.string.watch_now,new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
			
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.show();
		
		
	}

	/**
	 * Message 9529 removes the reservation notification (id 101) and 9055 starts launchIntent;
	 * both read mContext, which onReceive sets.
	 */
	private Handler notificationHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9529:
				((NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101);
				break;
			case 9055:
				mContext.startActivity(launchIntent);
				break;
			default:
				break;
			}
		}
		
	};
	Intent launchIntent;
	/**
	 * Posts the reservation reminder under id 101, so a newer reminder replaces the one on screen;
	 * tapping it opens MainActivity with the broadcast's extras and "isNotify" set to "Notify".
	 */
	private void showNotification(Context context, Intent intent){
		final Bundle bundle = intent.getExtras();
		Logs.e("jsx==showNotification==p2p==", (bundle != null ? bundle.getString("p2p") : null)+"");
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;
		CharSequence tickerText = context.getString(R.string.yuyue_my_title);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		
		CharSequence contentTitle = context.getString(R.string.yuyue_my_title);
		CharSequence contentText = "";
		// With no extras the notification body stays empty.
		if(bundle != null){
			contentText = getContentText(bundle, context);
		}

		Intent notifiIntent = new Intent(context, MainActivity.class);
		notifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if(bundle != null){
			notifiIntent.putExtras(bundle);
		}
		notifiIntent.putExtra("isNotify", "Notify");
		// With FLAG_UPDATE_CURRENT a later reservation's extras replace an earlier one's.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		RemoteViews contentView ;
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR2){
			contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
		}else{
			contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_lower);
		}
		contentView.setTextViewText(R.id.title, contentTitle);
		contentView.setTextViewText(R.id.text, contentText);

		contentView.setTextViewText(R.id.time,
				StringTools.getTimeString(when / 1000));
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		mNotificationManager.notify(101, notification);
	}
	
	/**
	 * Joins up to two formatted parts: yuyue_part_one filled with RES_NAME, then yuyue_part_two
	 * filled with RES_P_NAME, each added only when that extra is non-empty. With neither present,
	 * the result is an empty string.
	 */
	private String getContentText(Bundle bundle, Context context){
		StringBuffer sb = new StringBuffer();
		if(bundle != null){
			
			if(!StringTools.isEmpty(bundle.getString(Constants.RES_NAME))){
				sb.append(String.format(context.getString(R.string.yuyue_part_one), bundle.getString(Constants.RES_NAME)));
			}
			if(!StringTools.isEmpty(bundle.getString(Constants.RES_P_NAME))){
				sb.append(String.format(context.getString(R.string.yuyue_part_two), bundle.getString(Constants.RES_P_NAME)));
			}
			
		}
		return sb.toString();
	}
}
