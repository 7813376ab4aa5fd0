/*
 * Robolectric tests of the alarm clock and the sleep timer. setUp starts the stub server and
 * records every media source that is played. tearDown resets the static clock, sleep-timer and
 * popup state. click and button press a view or dialog button, then advance the main looper by one
 * second of fake time. addClock fills in ClockActivity and confirms. alarms reads what
 * AlarmManager holds. The tests fire the stored PendingIntents themselves to follow an alarm into
 * MainActivity and check what played.
 */
package cn.bririrel.activity.more;

import static cn.bririrel.TestEnv.awayFrom;
import static cn.bririrel.TestEnv.start;
import static cn.bririrel.TestEnv.text;
import static cn.bririrel.TestEnv.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import cn.bririrel.MainApplication;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.ClockDao;
import cn.bririrel.db.FavBean;
import cn.bririrel.fm.ChannelListPopupWindow;
import cn.bririrel.fm.MainActivity;
import cn.ixtato.views.wheelview.TimePickPopupWindow;
import cn.miratra.fmfmfm.R;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Alarm clock (ClockActivity, AlarmReceiver with clock=true) and the sleep timer of SettingActivity. */
@RunWith(RobolectricTestRunner.class)
public class ClockActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<DataSource> played = new ArrayList<>();
	private String base;

	@Before
	public void setUp() throws Exception {
		base = start();
		// Reset both here and in tearDown, so each test starts with the same value whatever the
		// previous test left.
		Constants.mActivity = null;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			// Each source reports a duration of 3600000 ms, which is one hour, and a preparation
			// delay of 0, so prepare finishes at once.
			return new ShadowMediaPlayer.MediaInfo(3600000, 0);
		});
	}

	@After
	public void tearDown() {
		Constants.mActivity = null;
		MainApplication.closeTime = 0;
		((MainApplication) app).cancelTimerClock();
		TimePickPopupWindow.isOk = false;
	}

	private static void idle() {
		// idleFor advances the fake clock by one second and runs the tasks that fall due in that
		// time, not only those due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	private List<ScheduledAlarm> alarms() {
		// Returns the alarms currently scheduled, so canceled ones are no longer in the list.
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The wheel set to hour:min, the weekdays (index into ClockActivity.mItems) ticked, the clock added. */
	private static ClockActivity addClock(int hour, int min, int... days) {
		ClockActivity a = Robolectric.setupActivity(ClockActivity.class);
		((NumberPicker) a.findViewById(R.id.hour)).setValue(hour);
		((NumberPicker) a.findViewById(R.id.min)).setValue(min);
		// The repeat dialog opens only when days are given. Without days, the clock is a one-off
		// alarm.
		if (days.length > 0) {
			click(a, R.id.llFrequece);
			for (int d : days) {
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(d);
			}
			button(DialogInterface.BUTTON_POSITIVE);
		}
		click(a, R.id.btn_datetime_sure);
		button(DialogInterface.BUTTON_NEGATIVE); // "确定"
		return a;
	}

	@Test
	public void onceAlarmPastTodayIsSetForSameTimeTomorrow() throws Exception {
		// awayFrom(0) waits out the seconds around the top of the hour. This keeps the app's
		// "00:00 has passed" decision and the tomorrow computed below on the same day.
		awayFrom(0);
		addClock(0, 0); // 00:00 has passed today
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.set(Calendar.HOUR_OF_DAY, 0);
		tomorrow.set(Calendar.MINUTE, 0);
		tomorrow.set(Calendar.SECOND, 0);
		tomorrow.set(Calendar.MILLISECOND, 0);
		// Calendar.add rolls over months and years, so 31 December gives 1 January at midnight.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(1, alarms().size());
		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(tomorrow.getTimeInMillis(), alarm.getTriggerAtMs());
		// An interval of 0 means the alarm does not repeat.
		assertEquals(0, alarm.getIntervalMs());
		assertEquals(8, shadowOf(alarm.operation).getRequestCode());
		ClockDao dao = new ClockDao(app);
		assertEquals("386", dao.queryInfo().get(0).getId()); // the asset radio.txt station
		dao.close();
	}

	@Test
	public void weeklyAlarmOnTwoDaysSetsTwoRepeatingAlarms() throws Exception {
		// Keeps clear of minute 5 of the hour, so that the slot > now choice below matches the one
		// the app made at 7:05.
		awayFrom(5);
		long now = System.currentTimeMillis();
		// Days 0 and 2 index mItems, and each day gets its own alarm.
		ClockActivity a = addClock(7, 5, 0, 2); // Monday, Wednesday
		assertEquals(2, alarms().size());
		for (ScheduledAlarm alarm : alarms()) {
			// this week's day at 7:05, or 7 × 24 h later (as the code adds) when it has passed
			Calendar c = Calendar.getInstance();
			// Request code 0 is read as Monday; the other alarm is taken as Wednesday. Setting
			// DAY_OF_WEEK moves within the current week.
			c.set(Calendar.DAY_OF_WEEK, shadowOf(alarm.operation).getRequestCode() == 0 ? Calendar.MONDAY : Calendar.WEDNESDAY);
			c.set(Calendar.HOUR_OF_DAY, 7);
			c.set(Calendar.MINUTE, 5);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			long slot = c.getTimeInMillis();
			// If this week's Monday at 7:05 is already past, the expected trigger is that time
			// plus 7 days.
			assertEquals(slot > now ? slot : slot + 7 * AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs());
			assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		}
		// off and on again keep the weekly alarms; delete cancels them and empties ClockDao
		click(a, R.id.btnOn);
		// The default of true means a missing key fails this assertion, so switching off must
		// actually write false. The next check uses false as its default for the same reason.
		assertFalse(app.getSharedPreferences(ClockActivity.CLOCK, 0).getBoolean(ClockActivity.CLOCK_ONOROFF, true));
		click(a, R.id.btnOn);
		assertTrue(app.getSharedPreferences(ClockActivity.CLOCK, 0).getBoolean(ClockActivity.CLOCK_ONOROFF, false));
		assertEquals(2, alarms().size());
		click(a, R.id.tvDelete);
		// Confirms the delete dialog, which must cancel both alarms and empty the table.
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, alarms().size());
		ClockDao dao = new ClockDao(app);
		assertTrue(dao.queryInfo().isEmpty());
		dao.close();
	}

	/** Days changed in the repeat dialog and then left with back are not taken: the confirmed ones stay. */
	@Test
	public void repeatDialogLeftWithBackKeepsTheConfirmedDays() throws Exception {
		ClockActivity a = Robolectric.setupActivity(ClockActivity.class);
		click(a, R.id.llFrequece);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Monday
		button(DialogInterface.BUTTON_POSITIVE);
		click(a, R.id.llFrequece);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Monday off, then back
		// Back closes the dialog without the positive button, so the unconfirmed change to Monday
		// must not be kept.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		idle();
		assertEquals("星期一", text(a, R.id.tvFrequenceType));
		click(a, R.id.btn_datetime_sure);
		button(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, alarms().size());
		// Request code 0 is the Monday alarm, as in the weekly test.
		assertEquals(0, shadowOf(alarms().get(0).operation).getRequestCode());
	}

	@Test
	public void clockBroadcastPlaysTheChosenStation() throws Exception {
		// a channel of region 1 starred in its channel list becomes a favourite, chosen as the clock's station
		final BaseAdapter channels = getField(new ChannelListPopupWindow(app, "1"), "mCctvChannelAdapter");
		// The channel list arrives from the stub server. waitFor keeps running the main looper
		// until the result has landed there.
		waitFor(() -> channels.getCount() > 1);
		// Row 1, the second channel, is built with a throwaway FrameLayout as its parent.
		View row = channels.getView(1, null, new FrameLayout(app));
		String title = text(row, R.id.tvName);
		row.findViewById(R.id.video_collection_imageview).performClick();
		ClockActivity a = Robolectric.setupActivity(ClockActivity.class);
		click(a, R.id.llClock);
		// Picks item 1 of the station dialog. The next assertion checks that it is the starred
		// channel.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals(title, text(a, R.id.tvClockName));
		click(a, R.id.btn_datetime_sure);
		button(DialogInterface.BUTTON_NEGATIVE);
		// MainActivity absent: it is started with isclock and plays the clock's station
		alarms().get(0).operation.send();
		idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertTrue(started.getBooleanExtra("isclock", false));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		idle();
		String uri = getField(main, "mUri");
		assertTrue(uri.startsWith("/live/387.m3u8?")); // 387: row 1 of region 1
		// Exactly one source has been played, built from the stub server's base and the activity's
		// uri.
		assertEquals(Collections.singletonList(DataSource.toDataSource(base + uri)), played);
		// MainActivity alive: it plays in place and notification 105 is posted
		alarms().get(0).operation.send();
		idle();
		assertEquals(2, played.size());
		// The second firing plays the same source again instead of a different one.
		assertEquals(played.get(0), played.get(1));
		assertTrue(((MediaPlayer) getField(main, "mPlayer")).isPlaying());
		assertEquals(title, text(main, R.id.tvPlayTitle));
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(105));
	}

	@Test
	public void clockOffOnlyToasts() throws Exception {
		// MainActivity is set up before the alarm fires. With the clock switched off, firing must
		// only show the toast: nothing is played and notification 105 is not posted.
		Robolectric.setupActivity(MainActivity.class);
		ClockActivity a = addClock(0, 0);
		click(a, R.id.btnOn); // off
		alarms().get(0).operation.send();
		idle();
		assertEquals("闹钟被关了", ShadowToast.getTextOfLatestToast());
		assertTrue(played.isEmpty());
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(105));
		click(a, R.id.tvDelete);
		button(DialogInterface.BUTTON_POSITIVE);
		// Deleting the clock also cancels its alarm.
		assertEquals(0, alarms().size());
	}

	@Test
	public void timePickPopupGivesTheChosenDate() {
		Activity a = Robolectric.setupActivity(Activity.class);
		TimePickPopupWindow w = new TimePickPopupWindow(a);
		w.showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		View v = w.getContentView();
		// Last year is used so that the expected strings below have known digits.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
		((NumberPicker) v.findViewById(R.id.year)).setValue(year);
		((NumberPicker) v.findViewById(R.id.month)).setValue(3);
		((NumberPicker) v.findViewById(R.id.day)).setValue(5);
		v.findViewById(R.id.btn_datetime_sure).performClick();
		assertTrue(TimePickPopupWindow.isOk);
		// The month is written with two digits, so month 3 becomes "03" in both strings.
		assertEquals(year + "03", TimePickPopupWindow.dateString);
		assertEquals(year + "-03-05", TimePickPopupWindow.dateShowString);
		assertFalse(w.isShowing());
	}

	private static void sleepTimer(SettingActivity s, String minutes) {
		// The dialog's view is an EditText. The helper types the minutes into it and confirms with
		// the positive button.
		click(s, R.id.llClose);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(minutes);
		button(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void sleepTimerOfOneMinutePausesPlayerAfterTheTick() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		FavBean bean = new FavBean();
		bean.setId("386");
		bean.setTitle("城市之声");
		// Starts playback of station 386 from its live path on the stub server.
		main.playFromPopupWindow(bean, "/live/386.m3u8", false);
		idle();
		MediaPlayer player = getField(main, "mPlayer");
		assertTrue(player.isPlaying());
		SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
		sleepTimer(s, "1");
		// closeTime holds the minutes as they were typed.
		assertEquals(1, MainApplication.closeTime);
		assertNotNull(getField(app, "timer"));
		// the timer's one-minute tick: MainApplication's own task, run on a thread of its own as the Timer does
		Constructor<?> task = Class.forName("cn.bririrel.MainApplication$MyTimerTask").getDeclaredConstructor(MainApplication.class);
		task.setAccessible(true);
		Thread tick = new Thread((Runnable) task.newInstance(app));
		tick.start();
		// join waits for the task to finish. idle then runs what the task posted to the main
		// looper.
		tick.join();
		idle();
		assertEquals(0, MainApplication.closeTime);
		// After the tick the player is paused, closeTime is back to 0 and the timer field is
		// cleared.
		assertFalse(player.isPlaying());
		assertEquals(main.getString(R.string.main_play), text(main, R.id.btnPlay));
		assertNull(getField(app, "timer"));
	}

	@Test
	public void sleepTimerRefusesAbove300AndZeroCancels() throws Exception {
		SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
		// 301 is refused with a toast, and neither closeTime nor the timer is set.
		sleepTimer(s, "301");
		assertEquals("数字大于300，不合理请重新设置！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MainApplication.closeTime);
		assertNull(getField(app, "timer"));
		sleepTimer(s, "45");
		assertEquals(45, MainApplication.closeTime);
		assertEquals("45分钟后停止播放", text(s, R.id.tvTimeClose));
		// "0" cancels the 45-minute timer, and the label goes back to its unset text.
		sleepTimer(s, "0");
		assertTrue(((MainApplication) app).timerStatus);
		assertEquals("暂无设置", text(s, R.id.tvTimeClose));
	}
}
