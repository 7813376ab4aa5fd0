/*
 * Opens the programme schedule popup for channel 386 over a freshly set-up MainActivity and checks
 * it against the schedule resource bundled with RadioApiServer. Helpers find each day's list by
 * the weekday digit in its programme ids and read its rows from position 1 onward. They tap a row
 * only after selecting the matching tab, so most checks run through open(), tabs(), page() and
 * beans() in that order. A media info provider records in played the last DataSource handed to the
 * shadow player, and the replay and live test compares it with URLs built from base. The
 * reservation tests read the shadow AlarmManager and the latest toast, and the alarm test fires
 * the scheduled alarm and follows the notification's content intent.
 */
package cn.bririrel.fm;

import static cn.bririrel.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bririrel.beans.main.EpgDayBean;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.miratra.fmfmfm.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import radioapi.RadioApiServer;

/** The schedule of channel 386 from the stub server: three days, replay, live, reserve/cancel, alarm. */
@RunWith(RobolectricTestRunner.class)
public class EpgPopupWindowTest {
	/**
	 * Root URL returned by TestEnv.start(); every expected stream URL is this plus a path.
	 */
	private String base;
	private MainActivity activity;
	private View content;
	/**
	 * Last data source the shadow media player was asked to prepare, written by the provider
	 * installed in open().
	 */
	private DataSource played;

	/**
	 * Every test calls this first: it starts the server, installs the provider, builds the
	 * activity, shows the popup full-screen on the decor view, and waits for the tab indicator to
	 * become visible before any helper reads the lists.
	 */
	private void open() throws Exception {
		awayFrom(0);
		base = start();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played = ds;
			// Each prepared source reports a duration of 1000 ms and a preparation delay of 0.
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EpgPopupWindow popup = new EpgPopupWindow(activity, "386", "城市之声");
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
		content = popup.getContentView();
		waitFor(() -> content.findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
	}

	/** Weekday number 1=Mon..7=Sun of today + day. */
	private static int wd(int day) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		// Calendar counts Sunday as 1 and Saturday as 7, so the shift gives Monday (2) 0 + 1 = 1,
		// Saturday (7) 12 % 7 + 1 = 6 and Sunday (1) 6 + 1 = 7.
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	/** The list of today + day (-1..1), known by the weekday in its ids (386000 + wd*100 + i). */
	private XListView page(int day) {
		// Position 1 holds the first programme, and its id's hundreds digit is the weekday: id
		// 386305 gives 386305 / 100 = 3863, then % 10 = 3, so this is the page for weekday 3.
		return find(content, v -> v instanceof XListView
				&& ((EpgDayBean) ((XListView) v).getItemAtPosition(1)).getId() / 100 % 10 == wd(day));
	}

	private ViewGroup tabs() {
		// The indicator's first child holds one view per tab, yesterday, today and tomorrow, so a
		// day's tab is at index day + 1.
		return (ViewGroup) ((TabPageIndicator) content.findViewById(R.id.indicator)).getChildAt(0);
	}

	/** Shows the day's page with its tab and taps the programme (row = index + 1). */
	private void tap(int day, EpgDayBean bean) {
		tabs().getChildAt(day + 1).performClick();
		int i = beans(day).indexOf(bean) + 1;
		// List positions count the row before the first programme, so the bean at index 0 is
		// clicked at position 1; the same number is passed as the id.
		page(day).performItemClick(null, i, i);
		idle();
	}

	private List<EpgDayBean> beans(int day) {
		List<EpgDayBean> list = new ArrayList<EpgDayBean>();
		XListView l = page(day);
		// Stops at the first position with no item, so the result holds only the day's programmes,
		// in list order.
		for (int i = 1; l.getItemAtPosition(i) != null; i++) {
			list.add((EpgDayBean) l.getItemAtPosition(i));
		}
		return list;
	}

	private String status(int day, EpgDayBean b) {
		// row() takes a list position, hence the index plus one.
		return text(row(page(day), beans(day).indexOf(b) + 1), R.id.tvStatus);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private static long now() {
		// Epoch seconds, the unit of getSt() and getEt().
		return System.currentTimeMillis() / 1000;
	}

	/** Tomorrow's first programme starting in over 5 minutes (the stub's second always does). */
	private EpgDayBean coming() {
		// The 300-second margin keeps the chosen programme well clear of the 120-second refusal
		// checked in the reservation test.
		for (EpgDayBean b : beans(1)) {
			if (b.getSt() - now() > 300) {
				return b;
			}
		}
		return null;
	}

	/** Seconds of today + day at the wall-clock time hh:mm. */
	private static long at(int day, String hhmm) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
		c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3)));
		c.set(Calendar.SECOND, 0);
		// Milliseconds are not reset, but the division by 1000 drops them; at(1, "07:30") gives
		// tomorrow at 07:30:00 local time, and the argument must be zero-padded hh:mm because
		// hours come from characters 0–1 and minutes from character 3 on.
		return c.getTimeInMillis() / 1000;
	}

	private static String radio(long seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000);
		// The replay time stamp: two-digit year, unpadded month and day, zero-padded hour and
		// minute, then the seconds, each followed by a letter of the pattern.
		return String.format("%02dM%dD%dh%02dm%02ds%d", c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	@Test
	public void scheduleShowsThreeDaysOfTheStubOpenOnAir() throws Exception {
		open();
		// The labels of tabs 0 and 2 are compared in one string, and today's middle tab starts
		// selected.
		assertEquals("昨天明天", ((TextView) tabs().getChildAt(0)).getText() + "" + ((TextView) tabs().getChildAt(2)).getText());
		assertTrue(tabs().getChildAt(1).isSelected());
		for (int day = -1; day <= 1; day++) {
			String[] expected = null;
			// The resource is read again for each day; a line starting T|news| lists weekday
			// digits in field 2 and the ';'-separated schedule in field 3, and the last line that
			// matches the day's weekday wins.
			BufferedReader r = new BufferedReader(new InputStreamReader(RadioApiServer.class.getResourceAsStream("catalogue.txt"), "UTF-8"));
			for (String line; (line = r.readLine()) != null; ) {
				if (line.startsWith("T|news|") && line.split("\\|")[2].contains("" + wd(day))) {
					expected = line.split("\\|")[3].split(";");
				}
			}
			List<EpgDayBean> beans = beans(day);
			assertEquals(expected.length, beans.size());
			for (int i = 0; i < beans.size(); i++) {
				EpgDayBean b = beans.get(i);
				// Ids combine channel, weekday and index: on weekday 3 the first programme is
				// 386000 + 300 + 0 = 386300.
				assertEquals(386000 + wd(day) * 100 + i, b.getId());
				// Each schedule entry is hh:mm, one separator character, then the name, so
				// substring(6) is the name and substring(0, 5) the start time.
				assertEquals(expected[i].substring(6), b.getName());
				assertEquals(at(day, expected[i].substring(0, 5)), b.getSt());
				// each runs until the next; the last until 23:59:00
				assertEquals(i + 1 < beans.size() ? beans.get(i + 1).getSt() : at(day, "23:59"), b.getEt());
				// The expected label follows the clock: a programme that has ended gets the replay
				// label, one not yet begun the reservation label, and the one running now the
				// on-air label.
				String status = now() > b.getEt() ? "回听：" : now() < b.getSt() ? "预约：" : "直播中：";
				assertEquals(status, status(day, b));
				if (status.equals("直播中：")) {
					XListView today = page(0);
					// The on-air programme's row must be scrolled into view on today's page.
					assertTrue(today.getFirstVisiblePosition() <= i + 1 && i + 1 <= today.getLastVisiblePosition());
				}
			}
		}
	}

	@Test
	public void pastProgrammeReplaysAndOnAirPlaysLive() throws Exception {
		open();
		String device = activity.application.getDeviceId_2();
		EpgDayBean past = beans(-1).get(1);
		tap(-1, past);
		// A replay requests the cache path with bitrate 24, the application's device id and the
		// programme's start and end formatted by radio().
		String replay = "/cache/386?bitrate=24&deviceid=" + device + "&start=" + radio(past.getSt()) + "&end=" + radio(past.getEt());
		assertEquals(DataSource.toDataSource(base + replay), played);
		assertEquals(past.getName(), text(activity, R.id.tvPlayEpg));
		for (EpgDayBean b : beans(0)) {
			// Only a programme running now is tapped here, and its live URL carries no time range.
			if (b.getSt() <= now() && now() <= b.getEt()) {
				tap(0, b);
				assertEquals(DataSource.toDataSource(base + "/live/386.m3u8?bitrate=24&deviceid=" + device), played);
				assertEquals(b.getName(), text(activity, R.id.tvPlayEpg));
			}
		}
	}

	@Test
	public void comingProgrammeIsReservedThenCancelledAndRefusedWithinThreeMinutes() throws Exception {
		open();
		EpgDayBean coming = coming();
		// Tapping a future programme reserves it: a toast, the reserved label, and one RTC_WAKEUP
		// alarm 60000 ms before its start, with the programme id as request code.
		tap(1, coming);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已预约：", status(1, coming));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(coming.getSt() * 1000 - 60000, alarm.triggerAtTime);
		assertEquals((int) coming.getId(), shadowOf(alarm.operation).getRequestCode());
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("cn.fmfmfm.alarm.action.ALARM_ACTION", intent.getAction());
		// The alarm intent's extras carry the programme name, channel name, channel id and
		// programme id.
		assertEquals(coming.getName() + " 城市之声 386 " + coming.getId(), intent.getStringExtra("RES_NAME") + " "
				+ intent.getStringExtra("RES_P_NAME") + " " + intent.getStringExtra("RES_P_ID") + " " + intent.getStringExtra("RES_ID"));

		// A second tap on the reserved programme cancels it and removes its alarm.
		tap(1, coming);
		assertEquals("取消预约", ShadowToast.getTextOfLatestToast());
		assertEquals("预约：", status(1, coming));
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		// one starting in two minutes is refused
		EpgDayBean soon = beans(1).get(beans(1).indexOf(coming) + 1);
		// setSt changes the bean object the list returned, so the programme after coming now
		// starts 120 seconds from now, and tapping it is refused with a toast that leaves the
		// status and alarms unchanged.
		soon.setSt(now() + 120);
		tap(1, soon);
		assertEquals("节目即将播出，不需要预约", ShadowToast.getTextOfLatestToast());
		assertEquals("预约：", status(1, soon));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void reservationAlarmPostsNotificationThatOpensMainActivity() throws Exception {
		open();
		EpgDayBean coming = coming();
		tap(1, coming);
		// Fires the alarm's pending intent; idle() runs the posted work before notification 101 is
		// read.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();
		Notification n = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
		// The notification's RemoteViews are inflated against the activity to read the text view.
		assertEquals("节目：" + coming.getName() + "  电台：城市之声", text(n.contentView.apply(activity, null), R.id.text));
		// Sending the content intent must start MainActivity with the notify flag, channel id and
		// programme name as extras.
		n.contentIntent.send();
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Notify 386 " + coming.getName(), started.getStringExtra("isNotify") + " "
				+ started.getStringExtra("RES_P_ID") + " " + started.getStringExtra("RES_NAME"));
	}
}
