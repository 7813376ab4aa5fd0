/*
 * Lets the user set up a single radio alarm clock: pick a time on a wheel, choose weekdays to
 * repeat on and a favourite station as the sound, then schedule it with AlarmManager broadcasts to
 * AlarmReceiver. State lives in the "clock_info" SharedPreferences (on/off flag, time string,
 * repeat label, per-weekday flags) and in a ClockDao row holding the chosen station. onCreate
 * opens the preferences and then runs initView, initAction and initData in that order, because the
 * listeners and initData read sp and the views. Adding goes through showAddClockDialog and then
 * addClock. Deleting cancels the PendingIntents by request code (8 for a one-shot alarm, 0 to 6
 * for weekdays) before clearing the row.
 */
package cn.bririrel.activity.more;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.services.AlarmReceiver;
import cn.ixtato.views.wheelview.WheelMain;
import cn.bririrel.constants.Constants;
import cn.bririrel.constants.Variables;
import cn.bririrel.db.ClockDao;
import cn.bririrel.db.FavBean;
import cn.bririrel.db.FavDao;
import cn.bririrel.fm.BaseActivity;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.miratra.fmfmfm.R;

import com.lemon.android.animation.LemonAnimationUtils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class ClockActivity extends BaseActivity {
	/**
	 * Name of the SharedPreferences file; the constants below are its keys. CLOCK_F_NUM is a
	 * prefix that gets a weekday index 0 to 6 appended, flagging which repeating alarms were
	 * scheduled.
	 */
	public final static String CLOCK = "clock_info";
	public final static String CLOCK_ONOROFF = "onoroff";
	public final static String CLOCK_T = "time";
	public final static String CLOCK_F= "frequence";
	public final static String CLOCK_F_NUM= "frequence_num";
	public final static String ENCODING = "UTF-8";
	private LinearLayout mClockLayout, mMidLayout;//显示闹钟，添加闹钟
	private LinearLayout mDatePickLayout;//时间设置
	private TextView mDeleTextView, mSetTimeTextView, mSetChannelTextView, mSetDaTextView;
	private Button mOnOffButton;
	private WheelMain wheelMain;
	private View mView;
	private TextView mRadioNameTextView, mFrequenceTypeTextView;
	private Context mContext;
	/**
	 * Weekday labels in dialog order, Monday first; numItems gives each position's 1-based number,
	 * which addClock turns into a Calendar day.
	 */
	public static String[] mItems = new String[]{ "星期一", "星期二", "星期三",  "星期四", "星期五", "星期六",  "星期日"};
	public static String[] numItems = new String[]{ "1", "2", "3",  "4", "5", "6",  "7"};
	/**
	 * Each slot is indexed like mItems. The frequency dialog shows its state and updates it on confirm.
	 */
	private boolean isCheck[]=new boolean[8]; 
	/**
	 * Station used as the alarm sound; it is stored through ClockDao when a clock is added.
	 */
	private FavBean mSeletcBean;
	/**
	 * Titles shown in the sound dialog, at most eight, in the same order as mBeans so a picked
	 * index maps straight back to a bean.
	 */
	private String [] radioName;
	private List<FavBean> mBeans;
	private SharedPreferences sp;
	/**
	 * Non-empty only when at least one weekday is checked; the frequency dialog tests it for
	 * emptiness.
	 */
	private String mSelectTime = "";
	/**
	 * Zero-padded two-digit hour and minute built by addClock, e.g. 7 and 5 become "07" and "05".
	 */
	private String hour;
	private String mint;
	/**
	 * Comma-joined names of the checked weekdays; empty means the alarm rings once. It is saved
	 * under CLOCK_F when a clock is added.
	 */
	private String rString = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_timepick);
		mContext = this;
		// Opened before the init calls because listeners set up in initAction and the logic in
		// initData both read sp.
		sp = getSharedPreferences(ClockActivity.CLOCK, Context.MODE_PRIVATE);
		initView();
		initAction();
		initData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		mClockLayout = (LinearLayout) findViewById(R.id.llClockSet);
		mMidLayout = (LinearLayout) findViewById(R.id.llMid);
		mDatePickLayout = (LinearLayout) findViewById(R.id.datepicker);
		mDeleTextView = (TextView) findViewById(R.id.tvDelete);
		mSetTimeTextView = (TextView) findViewById(R.id.tvSetTime);
		mSetChannelTextView = (TextView) findViewById(R.id.tvSetChannel);
		mSetDaTextView = (TextView) findViewById(R.id.tvSetDate);
		mOnOffButton = (Button) findViewById(R.id.btnOn);
		mRadioNameTextView = (TextView) findViewById(R.id.tvClockName);
		mFrequenceTypeTextView = (TextView) findViewById(R.id.tvFrequenceType);
		
		mView = findViewById(R.id.llView);
		// The wheel starts at the current date and time.
		wheelMain = new WheelMain(mView);
		wheelMain.screenheight = Variables.screenH;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		wheelMain.setTime(year, month, day, hour, min);
		
	}
	@Override
	protected void initAction() {
		super.initAction();
		mOnOffButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning off only clears the flag and swaps the drawable; no AlarmManager call is
				// made here.
				if (sp.getBoolean(CLOCK_ONOROFF, false)) {
					sp.edit().putBoolean(CLOCK_ONOROFF, false).commit();
					mOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));
				} else {
					// The stored time is read back as seconds; for a one-shot alarm it holds a
					// date plus a time, and hourMin keeps only the hour and minute so they can be
					// reused on another day.
					long setTime = StringTools.getDateSecondsBlank(sp.getString(ClockActivity.CLOCK_T, "0"));
					String hourMin = StringTools.getTimeString(setTime);
					// Only a one-shot alarm whose moment has passed is rescheduled; a repeating
					// alarm or a future one-shot just has its flag set below.
					if (sp.getString(ClockActivity.CLOCK_F, "").equals("")) {//只响一次
						//保存的时间已过，则重新设置到今天或明天的同一时刻
						if (System.currentTimeMillis()/1000 > setTime) {

							AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
							long curTime = System.currentTimeMillis() / 1000;
							String data = StringTools.getDateString(System.currentTimeMillis() / 1000);
							// Tomorrow's date is found by adding 86400 seconds to now before
							// formatting.
							String dataTommore = StringTools.getDateString(System.currentTimeMillis() / 1000 + 60 * 60 * 24);
							String timeDateString = data + hourMin;
							String timeDateTommore = dataTommore + hourMin;
							long setTime1 = StringTools.getDateSeconds(timeDateString);
							long setTimeTommore = StringTools.getDateSeconds(timeDateTommore);
							Intent intent = new Intent(mContext, AlarmReceiver.class);
							intent.putExtra("clock", true);
							intent.setAction(Constants.ALARM_ACTION);
							// Request code 8 with the same intent as addClock and showDeletDialog,
							// so this replaces any earlier one-shot alarm and can later be
							// cancelled.
							PendingIntent sender = PendingIntent.getBroadcast(mContext, 8, intent, PendingIntent.FLAG_CANCEL_CURRENT);
							Logs.e("jsx=只一次=yuyue current = ", (System.currentTimeMillis() / 1000) + "");
							// Example: saved 07:30 and now 09:00 means today's 07:30 has passed,
							// so tomorrow's is used; at 06:00 today's 07:30 is still ahead.
							if (curTime > setTime1) {
								Logs.e("jsx=只一次=yuyue startTime111 = ", setTimeTommore + "");
								Logs.e("jsx= time=time = ", StringTools.getPlayTimeString(setTimeTommore) + "");
								setAlarm(am, setTimeTommore*1000, sender);
								// The full date is written back so later reads of CLOCK_T compare
								// against the new moment.
								sp.edit().putString(CLOCK_T, dataTommore + " " + hourMin).commit();
								DialogUtils.getInstance().showToast(mContext,
										StringTools.getClockRunTime(setTimeTommore - curTime));
							} else {
								Logs.e("jsx=只一次=yuyue startTime = ", setTime1 + "");
								Logs.e("jsx= time=time = ", StringTools.getPlayTimeString(setTime1) + "");
								sp.edit().putString(CLOCK_T, data + " " + hourMin).commit();
								setAlarm(am, setTime1 * 1000, sender);
								DialogUtils.getInstance().showToast(mContext,
										StringTools.getClockRunTime(setTime1 - curTime));
							}
							mSetTimeTextView.setText(sp.getString(ClockActivity.CLOCK_T, ""));
						}
					}

					sp.edit().putBoolean(CLOCK_ONOROFF, true).commit();
					mOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
				}
			}
		});
		mDeleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDeletDialog();
			}
		});
		Button sureButton = (Button) findViewById(R.id.btn_datetime_sure);
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddClockDialog();
			}
		});
		findViewById(R.id.head_back_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.llFrequece).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {
					@Override
					public void onDoingAnimationEnd() {
						// The dialog edits a copy; only confirming takes it into isCheck.
						final boolean[] checks = isCheck.clone();
						new AlertDialog.Builder(mContext)
								.setCancelable(true)
								.setTitle("选择重复时间(不选择则只响一次)")
								.setMultiChoiceItems(mItems, checks,
										new DialogInterface.OnMultiChoiceClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which, boolean isChecked) {
												checks[which] = isChecked;
											}
										})
								.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface arg0,
																int arg1) {
												arg0.dismiss();
												// Only now is the edited copy taken into isCheck.
												System.arraycopy(checks, 0, isCheck, 0, isCheck.length);
												// Both strings are rebuilt from scratch; e.g. Monday
												// and Wednesday checked give rString "星期一,星期三" once
												// the trailing comma is cut, and mSelectTime
												// "0&&2&&".
												rString = "";
												mSelectTime = "";
												for (int i = 0; i < isCheck.length; i++) {
													if (isCheck[i]) {
														rString += mItems[i] + ",";
														mSelectTime += i + "&&";
													}
												}
												if (mSelectTime.equals("")) {
													mFrequenceTypeTextView.setText("只一次");
												} else {
													rString = rString.substring(0, rString.length() - 1);
													mFrequenceTypeTextView.setText(rString);
												}
											}
										}).show();
					}
				});
			}

		});

		findViewById(R.id.llClock).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {
					@Override
					public void onDoingAnimationEnd() {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle("选择闹钟声(收藏的频道可作为铃声)");
						// which indexes radioName, which lines up with mBeans, so the picked title
						// and bean agree.
						builder.setItems(radioName, new DialogInterface.OnClickListener() {
							@SuppressWarnings("unchecked")
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mRadioNameTextView.setText(mBeans.get(which).getTitle());
								mSeletcBean = mBeans.get(which);
							}
						});
						builder.create().show();
					}
				});
			}

		});
	}
	/**
	 * RTC_WAKEUP takes an absolute wall-clock time in milliseconds and wakes the device; callers
	 * convert from seconds by multiplying by 1000.
	 */
	private void setAlarm(AlarmManager am, long time, PendingIntent sender) {
		am.set(AlarmManager.RTC_WAKEUP, time, sender);
	}

	protected void showAddClockDialog() {
		// The button labelled OK is attached as the negative button and does all the work; the
		// positive one, labelled cancel, has an empty handler.
		new AlertDialog.Builder(mContext)
				.setTitle("添加闹钟")
				.setMessage("请确保本应用不被内存清理软件清除,同时允许闹钟通知在通知栏显示？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The chosen station is saved first, then the repeat label, then addClock
						// schedules the alarms and rewrites CLOCK_T, which is why the time text is
						// read only after it.
						ClockDao dao=new ClockDao(mContext);
						dao.addInfo(mSeletcBean);
						dao.close();
						sp.edit().putString(CLOCK_F, rString).commit();
						addClock();
						mMidLayout.setVisibility(View.GONE);
						mDatePickLayout.setVisibility(View.GONE);
						mClockLayout.setVisibility(View.VISIBLE);
						mDeleTextView.setVisibility(View.VISIBLE);
						// CLOCK_F was written just above, so the default is not used here; an
						// empty value means a one-shot alarm.
						if (sp.getString(ClockActivity.CLOCK_F, "只响一次").equals("")) {
							mSetDaTextView.setText("只响一次");
						} else {
							mSetDaTextView.setText(sp.getString(ClockActivity.CLOCK_F, "只响一次"));
						}
						mSetTimeTextView.setText(sp.getString(ClockActivity.CLOCK_T, ""));
						mSetChannelTextView.setText(mSeletcBean.getTitle());
					}

				}).show();

	}

	protected void showDeletDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle("删除确认")
				.setMessage("是否删除闹钟？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The component, action and request code must match those used when
						// scheduling for cancel to find the alarm.
						Intent intent = new Intent(mContext, AlarmReceiver.class);
						intent.putExtra("clock", true);
						intent.setAction(Constants.ALARM_ACTION);
						// One-shot alarms use request code 8; repeating ones use the weekday
						// index, and only those whose CLOCK_F_NUM flag addClock set are cancelled.
						if (sp.getString(ClockActivity.CLOCK_F, "").equals("") ) {
							PendingIntent sender = PendingIntent.getBroadcast(
									mContext, 8, intent,
									PendingIntent.FLAG_CANCEL_CURRENT);
							AlarmManager alarm = (AlarmManager) mContext
									.getSystemService(Context.ALARM_SERVICE);
							alarm.cancel(sender);
						}else {
							for(int i=0;i<mItems.length;i++){
								 if (sp.getBoolean(CLOCK_F_NUM+i, false)) {
									 PendingIntent sender = PendingIntent.getBroadcast(
												mContext, i, intent,
												PendingIntent.FLAG_CANCEL_CURRENT);
										AlarmManager alarm = (AlarmManager) mContext
												.getSystemService(Context.ALARM_SERVICE);
										alarm.cancel(sender);
								}
							}
						}
						ClockDao dao=new ClockDao(mContext);
						// All rows are removed, so initData shows the picker next time.
						dao.deleteAll();
						dao.close();
						sp.edit().putBoolean(CLOCK_ONOROFF, false).commit();
						mMidLayout.setVisibility(View.VISIBLE);
						mDatePickLayout.setVisibility(View.VISIBLE);
						mClockLayout.setVisibility(View.GONE);
						mDeleTextView.setVisibility(View.GONE);
					}
				})
				.setNegativeButton(R.string.quit_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}
	 /**
	  * Schedules the clock from the wheel's hour and minute and from rString, stores the time and
	  * per-weekday flags in sp, and turns the switch on. A one-shot alarm goes to today or
	  * tomorrow; a repeating one gets one weekly alarm per checked day.
	  */
	 protected void addClock() {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (wheelMain.getHours() < 10) {
			hour = "0" + wheelMain.getHours();
		} else {
			hour = wheelMain.getHours() + "";
		}
		if (wheelMain.getMin() < 10) {
			mint = "0" + wheelMain.getMin();
		} else {
			mint = wheelMain.getMin() + "";
		}

		// Saved without a date first; the one-shot branch overwrites it with date and time, while
		// for a repeating alarm it stays as hour and minute.
		sp.edit().putString(CLOCK_T, hour + ":" + mint).commit();
		long curTime = System.currentTimeMillis() / 1000;
		String data = StringTools.getDateString(System.currentTimeMillis() / 1000);
		String dataTommore = StringTools.getDateString(System.currentTimeMillis() / 1000 + 60 * 60 * 24);
		String timeDateString = data + hour + ":" + mint;
		String timeDateTommore = dataTommore + hour + ":" + mint;
		// Seconds for the chosen minute today and tomorrow; whichever is still ahead is used
		// below.
		long setTime = StringTools.getDateSeconds(timeDateString);
		long setTimeTommore = StringTools.getDateSeconds(timeDateTommore);
		Logs.e("jsx==timeDateString=", timeDateString);
		Calendar c = Calendar.getInstance();
		// E.g. hour "07" and minute "05" parse from "0705"; the calendar keeps today's date with
		// that time and zero seconds. If parsing fails, c keeps the current time.
		SimpleDateFormat fmt = new SimpleDateFormat();
		fmt.applyPattern("HHmm");
		Date d;
		try {
			d = fmt.parse(hour + mint);

			// 指定提醒一周的时间点
			c.set(Calendar.HOUR_OF_DAY, d.getHours());
			c.set(Calendar.MINUTE, d.getMinutes());
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// No weekday checked: a one-shot alarm under request code 8.
		if (rString.equals("")) {
			Intent intent = new Intent(mContext, AlarmReceiver.class);
			intent.putExtra("clock", true);
			intent.setAction(Constants.ALARM_ACTION);
			PendingIntent sender = PendingIntent.getBroadcast(mContext, 8, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Logs.e("jsx=只一次=yuyue current = ", (System.currentTimeMillis() / 1000) + "");
			// Example: picking 22:00 at 23:10 schedules 22:00 tomorrow; picking 23:30 at 23:10
			// keeps today.
			if (curTime > setTime) {
				Logs.e("jsx=add只一次=yuyue startTime111 = ", setTimeTommore + "");
				Logs.e("jsx= time=time = ", StringTools.getPlayTimeString(setTimeTommore) + "");
				sp.edit().putString(CLOCK_T, dataTommore + " " + hour + ":" + mint).commit();
				am.set(AlarmManager.RTC_WAKEUP, setTimeTommore*1000, sender);
				DialogUtils.getInstance().showToast(mContext,
						StringTools.getClockRunTime(setTimeTommore - curTime));
			} else {
				sp.edit().putString(CLOCK_T, data + " " + hour + ":" + mint).commit();
				Logs.e("jsx=add只一次=yuyue startTime = ", setTime + "");
				Logs.e("jsx= time=time = ", StringTools.getPlayTimeString(setTime) + "");
				am.set(AlarmManager.RTC_WAKEUP, setTime * 1000, sender);
				DialogUtils.getInstance().showToast(mContext,
						StringTools.getClockRunTime(setTime - curTime));
			}
		} else {
			// Repeating: one weekly alarm per checked day, each under its own request code i so
			// that days do not replace one another.
			mSelectTime = "";
			long miniTime = 0;
			for (int i = 0; i < isCheck.length; i++) {
				if (isCheck[i]) {
					Intent intent = new Intent(mContext, AlarmReceiver.class);
					intent.putExtra("clock", true);
					intent.setAction(Constants.ALARM_ACTION);
					mSelectTime += numItems[i] + "&&";
					PendingIntent sender = PendingIntent.getBroadcast(mContext, i, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					// numItems[i] plus one gives the Calendar day: Monday, "1", becomes 2, which
					// is Calendar.MONDAY.
					c.set(Calendar.DAY_OF_WEEK, Integer.valueOf(numItems[i]) + 1);
					long triggerAtTime = c.getTimeInMillis();
					// A day already passed is pushed one week on, so the first trigger lies in the
					// future.
					if (triggerAtTime <= System.currentTimeMillis()) {
						triggerAtTime += AlarmManager.INTERVAL_DAY * 7;
					}
					// miniTime keeps the earliest first trigger, with 0 meaning none yet; it feeds
					// the toast showing the time until the next ring.
					if (miniTime == 0) {
						miniTime=triggerAtTime;
					}else {
						miniTime=Math.min(miniTime, triggerAtTime);
					}
					Logs.e("jsx==yuyue current = " + mItems[i], (System.currentTimeMillis() / 1000) + "");
					Logs.e("jsx= startTime = ", (triggerAtTime / 1000) + "");
					Logs.e("jsx= time=time = ", StringTools.getPlayTimeString(triggerAtTime / 1000) + "");
					am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, AlarmManager.INTERVAL_DAY * 7, sender);
					// The flags record which request codes are live so that showDeletDialog
					// cancels exactly those; unchecked days are cleared.
					sp.edit().putBoolean(CLOCK_F_NUM + i, true).commit();
				}else {
					sp.edit().putBoolean(CLOCK_F_NUM + i, false).commit(); 
				}
			}
			DialogUtils.getInstance().showToast(mContext,StringTools.getClockRunTime(miniTime/1000-System.currentTimeMillis()/1000));
		}
		sp.edit().putBoolean(CLOCK_ONOROFF, true).commit();
		mOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
	}

	@Override
	protected void initData() {
		super.initData();
		ClockDao clockDao=new ClockDao(mContext);
		if (clockDao.queryInfo().size() > 0) {
			mSeletcBean = clockDao.queryInfo().get(0);
			if (sp.getString(ClockActivity.CLOCK_F, "").equals("") ) {
				mSetDaTextView.setText("只响一次");
				long setTime = StringTools.getDateSecondsBlank(sp.getString(ClockActivity.CLOCK_T, "0"));
				// A one-shot alarm whose time has passed is shown and stored as off.
				if (System.currentTimeMillis()/1000 > setTime) {
					mOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));
					sp.edit().putBoolean(CLOCK_ONOROFF, false).commit();
				}else {
					if (sp.getBoolean(ClockActivity.CLOCK_ONOROFF, false)) {
						mOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
					}else{
						mOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));
					}
				}
			}else{
				mSetDaTextView.setText(sp.getString(ClockActivity.CLOCK_F, ""));
				if (sp.getBoolean(ClockActivity.CLOCK_ONOROFF, false)) {
					mOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
				}else{
					mOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));
				}
			}
			mSetTimeTextView.setText(sp.getString(ClockActivity.CLOCK_T, ""));
			mSetChannelTextView.setText(mSeletcBean.getTitle());
			mMidLayout.setVisibility(View.GONE);
			mDatePickLayout.setVisibility(View.GONE);
			mClockLayout.setVisibility(View.VISIBLE);
			mDeleTextView.setVisibility(View.VISIBLE);
			mOnOffButton.setVisibility(View.VISIBLE);
		}else {
			mMidLayout.setVisibility(View.VISIBLE);
			mDatePickLayout.setVisibility(View.VISIBLE);
			mClockLayout.setVisibility(View.GONE);
			mDeleTextView.setVisibility(View.GONE);
			for (int i=0;i<isCheck.length;i++) {
				isCheck[i]=false;
			}
		}
		FavDao dao = new FavDao(mContext);
		mBeans = dao.queryInfo();
		// If there are no favourites or none has id "386", a bean parsed from the radio.txt asset
		// is put first. Its text is split on "&&" into id, title, HLS URL, replay URL and bitrate,
		// in that order.
		if (mBeans.size() < 1 || !dao.hasInfo("386")) {
			FavBean bean=new FavBean();
			String stt=getFromAssets("radio.txt");
			if (stt!=null&&!stt.equals("")) {
				String[] s1=stt.split("&&");
				bean.setId(s1[0]);
				bean.setTitle(s1[1]);
				bean.setHls_url(s1[2]);
				bean.setReplay_url(s1[3]);
				bean.setBitrate(s1[4]);
				mBeans.add(0,bean);
			}
		}
		dao.close();
		// Capped at eight titles; with ten favourites the dialog offers only the first eight.
		int count = Math.min(mBeans.size(), 8);
		radioName = new String[count];
		for (int i = 0; i < count; i++) {
			radioName[i] = mBeans.get(i).getTitle();
		}
		mFrequenceTypeTextView.setText("只一次");
		// The first bean becomes the default sound, replacing the one read from ClockDao above;
		// the channel text already shows the saved title.
		mRadioNameTextView.setText(mBeans.get(0).getTitle());
		mSeletcBean = mBeans.get(0);
		clockDao.close();
	}
	
	/**
	 * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; on any
	 * exception the stack trace is printed and the empty string is returned.
	 */
	public String getFromAssets(String fileName) {
		String Result = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			in.close();
			// 按UTF-8编码转换为字符串
			Result = EncodingUtils.getString(buffer, ENCODING);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}
}
