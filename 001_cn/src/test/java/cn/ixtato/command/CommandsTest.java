/*
 * Checks four network commands end to end: each test builds a command from a URL on the stub
 * server started in setUp, queues it through MainService and waits for its callback. The helper
 * run collects the result, the exception and whether the callback ran on the main looper, so every
 * test also checks the thread. The success tests trace fields parsed from the stub's JSON. The
 * last test checks that an unknown path ends in an IOException with a null result, and that a body
 * of the wrong kind ends in a CntvException.
 */
package cn.ixtato.command;

import android.os.Looper;

import cn.bririrel.TestEnv;
import cn.bririrel.beans.main.ChannelDetailBean;
import cn.bririrel.beans.main.EpgBean;
import cn.bririrel.beans.main.PlayingEpgBean;
import cn.bririrel.beans.provice.ProviceInfoBean;
import cn.ixtato.command.main.ChannelCctvCommand;
import cn.ixtato.command.main.EpgCommand;
import cn.ixtato.command.main.PlayingEpgCommand;
import cn.ixtato.command.provice.ProviceCommand;
import cn.ixtato.exception.CntvException;
import cn.ixtato.services.MainService;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The commands run through MainService against the stub radio API server. */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {
	/**
	 * Root URL of the stub server, set by TestEnv.start() before each test; every command URL is
	 * built on it.
	 */
	private String base;

	@Before
	public void setUp() throws Exception {
		base = TestEnv.start();
	}

	/** Runs the command through MainService; gives {result, exception}, checking the callback came on the main thread. */
	private static <T> Object[] run(AbstractCommand<T> command) throws Exception {
		// Slot 2 is the main-thread flag. It stays null until the callback runs, so the wait below
		// ends on it rather than on the result, which is null whenever a command fails.
		final Object[] got = new Object[3];
		command.addCallBack("t", new ICallBack<T>() {
			@Override
			public void callBack(AbstractCommand<T> c, T result, Exception e) {
				got[0] = result;
				got[1] = e;
				got[2] = Looper.myLooper() == Looper.getMainLooper();
			}
		});
		MainService.addTaskAtFirst(command);
		TestEnv.waitFor(() -> got[2] != null);
		assertEquals(true, got[2]);
		return got;
	}

	@Test
	public void channelCctvCommand() throws Exception {
		// Page 2 with 20 per page: of region 1's 22 channels, the first 20 fill page 1, which
		// leaves 2 here.
		Object[] r = run(new ChannelCctvCommand(base + "/v6/media/categories/5/channels/order/0/attr/1?page=2&pagesize=20"));
		assertNull(r[1]);
		assertEquals(2, ((List<ChannelDetailBean>) r[0]).size()); // region 1 has 22 channels
	}

	@Test
	public void epgCommandGivesTheThreeDays() throws Exception {
		EpgBean b = (EpgBean) run(new EpgCommand(base + "/v6/media/channellives/386/programs/day/1/6/7", "386", "1", "6", "7"))[0];
		assertEquals("386", b.getId());
		assertEquals("/live/386.m3u8", b.getTranscode().getHls());
		// 07:00:00 to 09:00:00 is 2 hours, so the duration reads 7200 seconds.
		assertEquals(Arrays.asList("新闻早高峰", "07:00:00", "09:00:00", 7200L), Arrays.asList(b.getDay1Beans().get(2).getName(),
				b.getDay1Beans().get(2).getBroadcasttime(), b.getDay1Beans().get(2).getBroadcastendtime(), (long) b.getDay1Beans().get(2).getDuration()));
		assertEquals("周末早新闻", b.getDay2Beans().get(1).getName());
		assertEquals(7, b.getDay3Beans().size());
	}

	@Test
	public void playingEpgCommand() throws Exception {
		Calendar monday = Calendar.getInstance();
		// clear() zeroes the seconds and milliseconds, so the time sent is exactly 08:30:00 local.
		// After dividing by 1000 it is in seconds, and it falls inside the 07:00 to 09:00
		// programme checked below.
		monday.clear();
		monday.set(2024, Calendar.JANUARY, 1, 8, 30); // a Monday, 08:30 here
		List<PlayingEpgBean> l = (List<PlayingEpgBean>) run(new PlayingEpgCommand(base
				+ "/v6/media/livechannelplaying?ids=386,999&current_time=" + monday.getTimeInMillis() / 1000))[0];
		// Two ids are asked for, but only 386 comes back.
		assertEquals(1, l.size());
		PlayingEpgBean b = l.get(0);
		assertEquals(Arrays.asList("386", "新闻早高峰", "07:00:00", "7200"),
				Arrays.asList(b.getId(), b.getName(), b.getBroadcasttime(), b.getDuration()));
	}

	@Test
	public void proviceCommand() throws Exception {
		Object[] r = run(new ProviceCommand(base + "/v6/media/categories/5/attrs/1"));
		assertNull(r[1]);
		assertEquals(0, ((List<ProviceInfoBean>) r[0]).size()); // the region list has no "values" groups
	}

	@Test
	public void failuresReachTheCallbacks() throws Exception {
		String missing = base + "/no/such/path";
		for (AbstractCommand<?> c : Arrays.<AbstractCommand<?>>asList(new ChannelCctvCommand(missing),
				new EpgCommand(missing, "386", "1", "2", "3"), new PlayingEpgCommand(missing), new ProviceCommand(missing))) {
			Object[] r = run(c);
			assertNull(r[0]);
			assertTrue(String.valueOf(r[1]), r[1] instanceof IOException);
		}
		// This path answers, but with the region list rather than a programme guide, so the error
		// is a CntvException and not an I/O error.
		Object[] r = run(new EpgCommand(base + "/v6/media/categories/5/attrs/1", "386", "1", "2", "3"));
		assertTrue(String.valueOf(r[1]), r[0] == null && r[1] instanceof CntvException);
		// The stream playlist path likewise answers with a body the command cannot use, so the
		// error is again a CntvException.
		r = run(new PlayingEpgCommand(base + "/live/386.m3u8"));
		assertTrue(String.valueOf(r[1]), r[0] == null && r[1] instanceof CntvException);
	}
}
