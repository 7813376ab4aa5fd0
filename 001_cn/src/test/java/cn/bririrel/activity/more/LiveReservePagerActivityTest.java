/*
 * Checks the reservation pager. reserve() writes a programme for channel 386 into ResDao and asks
 * MyAlarmManager to schedule it; the tests then open the pager and find its lists by the name of
 * their first item. The first test places one reservation before, during and after now, and
 * expects one on each page, with the coming page shown first. The second deletes two rows in quick
 * succession and checks that the list, the DAO and the remaining alarm agree.
 */
package cn.bririrel.activity.more;

import static cn.bririrel.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.beans.main.HlsBean;
import cn.bririrel.db.ResDao;
import cn.ixtato.services.MyAlarmManager;
import cn.miratra.fmfmfm.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Settings → reservations: three states, one page each; delete mode removes one. */
@RunWith(RobolectricTestRunner.class)
public class LiveReservePagerActivityTest {

	/**
	 * Times are in seconds, because callers divide currentTimeMillis by 1000. The alarm call
	 * follows the DAO write, and in these tests only reservations still to come end up with an
	 * alarm.
	 */
	private static void reserve(Application app, long id, String name, long st, long et) {
		EpgDayBean b = new EpgDayBean();
		b.setId(id);
		b.setName(name);
		b.setSt(st);
		b.setEt(et);
		b.setParentId("386");
		b.setParentName("城市之声");
		b.setTranscode(new HlsBean());
		b.setReplay(new HlsBean());
		ResDao dao = new ResDao(app);
		dao.addInfo(b);
		dao.close();
		MyAlarmManager.getInstance().startSigleAlarmTime(app, b);
	}

	/** The page's list whose first reservation is name. */
	private static ListView list(View root, String name) {
		// Rows hold EpgDayBean items; a list is told apart by the name of its first reservation,
		// so names must differ across pages.
		return find(root, v -> v instanceof ListView && ((ListView) v).getCount() > 0
				&& name.equals(((EpgDayBean) ((ListView) v).getItemAtPosition(0)).getName()));
	}

	private static int play(ListView l) {
		// Only the first visible row is inspected.
		return l.getChildAt(0).findViewById(R.id.live_reserve_play_image_button).getVisibility();
	}

	@Test
	public void reservationsShowByStateAndDeleteCancelsTheAlarm() throws Exception {
		start();
		Application app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis() / 1000;
		reserve(app, 386101, "新闻早高峰", now + 3600, now + 7200);
		reserve(app, 386102, "午间新闻", now - 600, now + 600);
		reserve(app, 386103, "夜间新闻", now - 7200, now - 3600);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Of the three reservations, only the future one is expected to get an alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.llRes).performClick();
		// Advances the main looper 500 ms so work posted by the click runs before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LiveReservePagerActivity.class.getName(), next.getComponent().getClassName());
		LiveReservePagerActivity a = Robolectric.buildActivity(LiveReservePagerActivity.class, next).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.f2_indicator)).getChildAt(0);
		assertEquals("即将播出", ((TextView) tabs.getChildAt(0)).getText());

		View root = a.getWindow().getDecorView();
		ListView comingList = list(root, "新闻早高峰");
		assertEquals(3, comingList.getCount() + list(root, "午间新闻").getCount() + list(root, "夜间新闻").getCount());
		// the page shown is the coming one; only its rows hide the play button (RESERVE)
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.f2_pager);
		// The shown page is the pager child whose left edge equals the current scroll, and that
		// must hold for the coming list's page and no other.
		for (int i = 0; i < 3; i++) {
			assertEquals(pager.getChildAt(i) == comingList.getParent(), pager.getChildAt(i).getLeft() == pager.getScrollX());
		}
		assertEquals(View.GONE, play(comingList));
		// VISIBLE is 0 while GONE and INVISIBLE are positive, so this sum equals VISIBLE only if
		// both play buttons are visible.
		assertEquals(View.VISIBLE, play(list(root, "午间新闻")) + play(list(root, "夜间新闻")));
		a.findViewById(R.id.f2_edit).performClick();
		idle();
		View delete = comingList.getChildAt(0).findViewById(R.id.item_delete_image_button);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// The 500 ms lets the row's removal finish before the counts are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertEquals(0, comingList.getCount());
		assertEquals(View.VISIBLE, comingList.getEmptyView().getVisibility());
		ResDao dao = new ResDao(app);
		assertEquals(2, dao.queryInfo().size());
		assertFalse(dao.hasInfo("386101"));
		dao.close();
		// Deleting the future reservation cancels its alarm, leaving none.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	/** Delete tapped on two rows before the first collapse ends removes those two. */
	@Test
	public void twoQuickDeletesRemoveTheirOwnRows() throws Exception {
		start();
		Application app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis() / 1000;
		for (int i = 1; i <= 3; i++) {
			// Each starts an hour after the last and lasts 1800 s, all in the future, so all three
			// share the coming list, found below by its count of 3.
			reserve(app, 386110 + i, "节目" + i, now + 3600 * i, now + 3600 * i + 1800);
		}
		LiveReservePagerActivity a = Robolectric.buildActivity(LiveReservePagerActivity.class).setup().get();
		ListView l = find(a.getWindow().getDecorView(), v -> v instanceof ListView && ((ListView) v).getCount() == 3);
		// The last row is the one kept, and the same instance must remain afterwards.
		EpgDayBean kept = (EpgDayBean) l.getItemAtPosition(2);
		a.findViewById(R.id.f2_edit).performClick();
		idle();
		l.getChildAt(0).findViewById(R.id.item_delete_image_button).performClick();
		// The second click comes before the looper runs, while the first row is still being
		// removed.
		l.getChildAt(1).findViewById(R.id.item_delete_image_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertEquals(1, l.getCount());
		assertSame(kept, l.getItemAtPosition(0));
		ResDao dao = new ResDao(app);
		assertEquals(1, dao.queryInfo().size());
		assertTrue(dao.hasInfo(kept.getId() + ""));
		dao.close();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The alarm fires one minute before start, in milliseconds: st 10,000 gives 10,000,000 −
		// 60,000 = 9,940,000.
		assertEquals(kept.getSt() * 1000 - 60000, alarms.getScheduledAlarms().get(0).triggerAtTime);
	}
}
