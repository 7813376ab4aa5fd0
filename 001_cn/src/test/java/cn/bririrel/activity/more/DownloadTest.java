/*
 * Drives the download feature end to end under Robolectric. start() points the app's mirror
 * setting at a local HTTP stub and binds a real DownloadService, and openChooser() reaches the
 * download chooser through channel 386's schedule popup. Each test then selects rows and presses
 * the download button. Results are checked through the DownloadDao (statuses, sizes and saved
 * paths), the files on disk, broadcasts, notifications and the manager and group screens. Static
 * fields on MainApplication, Constants and DownloadService carry over between tests, which is why
 * reset() clears them after each one.
 */
package cn.bririrel.activity.more;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.bririrel.MainApplication;
import cn.bririrel.TestEnv;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.fm.EpgPopupWindow;
import cn.bririrel.fm.MainActivity;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.ixtato.adapter.download.DownloadAdapter;
import cn.ixtato.services.DownloadService;
import cn.miratra.fmfmfm.R;

import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static cn.bririrel.TestEnv.idle;
import static cn.bririrel.TestEnv.row;
import static cn.bririrel.TestEnv.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Downloads from the schedule's button to the saved files, run against the stub radio API server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Set by start(); every helper that reads the database or builds an intent uses it, so start()
	 * must run first.
	 */
	private Application app;
	private MainActivity main;
	/**
	 * The two programmes downloadTwo() picked, kept for the file and size checks that follow it.
	 */
	private EpgDayBean[] chosen;

	/**
	 * Runs after each test to clear statics that would otherwise leak, such as the ad flag
	 * chooserRules turns on or the mirror list afterAllMirrorsFailTheNextDownloadRuns edits.
	 */
	@After
	public void reset() throws Exception {
		MainApplication.isShowAd = false;
		Constants.mActivity = null;
		DownloadService.downLoadurls = null;
		TestEnv.start(); // downUrlNew back to the stub server
	}

	@Test
	public void twoProgrammesEndAsFilesInOneGroup() throws Exception {
		start("%s");
		downloadTwo(openChooser());
		for (EpgDayBean b : chosen) {
			File f = new File(saved(pid(b)));
			// The file is expected to hold 1000 bytes for each second the programme spans, so a
			// programme with st 3600 and et 5400 must end as a 1,800,000-byte file.
			assertEquals((b.getEt() - b.getSt()) * 1000, f.length());
			// The DAO keeps the total size as text, so the length is turned into a string before
			// comparing.
			assertEquals(f.length() + "", db(d -> d.getTotalSize(pid(b))));
		}
		// One broadcast with this action is expected per finished programme, two in all.
		assertEquals(2, shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "android.intent.action.MY_RECEIVER_xjs".equals(i.getAction())).count());
		// Id 0 is where the download notification is looked for.
		assertNotNull(shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(0));

		DownLoadMrgActivity mrg = Robolectric.buildActivity(DownLoadMrgActivity.class).setup().get();
		ListView done = ReflectionHelpers.getField(mrg, "mXListView2");
		// With both programmes finished the downloading list holds only 2 rows; downloadingList
		// sees the same count once everything is cleared.
		assertEquals(2, ((ListView) ReflectionHelpers.getField(mrg, "mXListView1")).getAdapter().getCount());
		assertEquals(3, done.getAdapter().getCount()); // header, one group, footer
		// Sum of both spans at 1000 bytes a second, formatted by the same helper the screen uses;
		// both the group row and the storage line must report it.
		long total = (chosen[0].getEt() - chosen[0].getSt() + chosen[1].getEt() - chosen[1].getSt()) * 1000;
		assertEquals("共2个文件，" + GetFileSizeUtil.getInstance().FormetFileSize(total),
				text(row(done, 1), R.id.tv_living_text_view));
		// Only the end of the memory line is checked, so the text before the cached size is free
		// to vary.
		assertTrue(text(mrg, R.id.tvMemory).endsWith("本地已缓存: " + GetFileSizeUtil.getInstance().FormetFileSize(total)));
	}

	@Test
	public void savedProgrammePlays() throws Exception {
		start("%s");
		downloadTwo(openChooser());
		// ShadowMediaPlayer needs media info for a data source before it can prepare it; this
		// gives every source a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		DownLoadedShuActivity shu = openGroup();
		ListView list = shu.findViewById(R.id.f2_list);
		assertEquals(2, list.getAdapter().getCount());
		// Kept before the click so its save path can be compared with the player's data source.
		DownloadBean bean = (DownloadBean) list.getAdapter().getItem(0);
		click(list, 0);
		idle();
		// The player lives in MainActivity, not in the group screen, so playback is checked there
		// after the group screen hands the programme over.
		MediaPlayer player = ReflectionHelpers.getField(main, "mPlayer");
		assertEquals(DataSource.toDataSource("file://" + bean.getSave_url()), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		// The group screen closes itself once it has handed playback over.
		assertTrue(shu.isFinishing());
	}

	@Test
	public void savedProgrammeIsDeleted() throws Exception {
		start("%s");
		downloadTwo(openChooser());
		DownLoadedShuActivity shu = openGroup();
		ListView list = shu.findViewById(R.id.f2_list);
		DownloadBean bean = (DownloadBean) list.getAdapter().getItem(0);
		// Proves the file existed, so the later assertion shows the delete removed it.
		assertTrue(new File(bean.getSave_url()).isFile());
		// Row delete buttons are clicked only after the edit toggle.
		shu.findViewById(R.id.f2_edit).performClick();
		row(list, 0).findViewById(R.id.item_delete_image_button).performClick();
		assertFalse(new File(bean.getSave_url()).exists());
		// The row must go from the DAO as well as from the list and the disk.
		assertFalse(db(d -> d.hasPidIdInfo(bean.getPid())));
		assertEquals(1, list.getAdapter().getCount());
		// The other programme of the same channel group survives.
		assertEquals(1, db(d -> d.queryInfoByParentId("386")).size());
	}

	@Test
	public void failingMirrorIsPassedOver() throws Exception {
		// Two mirrors separated by "$": first a local port nothing is expected to answer on, then
		// the stub server.
		start("http://127.0.0.1:1$%s");
		assertEquals(2, DownloadService.downLoadurls.size());
		DownLoadActivity down = openChooser();
		// Row 2 stands for the day's bean at index 1; rows sit one place after the bean list, as
		// in downloadTwo.
		click(down.findViewById(R.id.xlvDownload), 2);
		down.findViewById(R.id.btnDownloadSele).performClick();
		EpgDayBean b = app().items.getDay1Beans().get(1);
		// Status "4" is what every test waits for as a finished download; reaching it with a
		// full-size file shows the second mirror served it.
		TestEnv.waitFor(() -> "4".equals(status(pid(b))));
		assertEquals((b.getEt() - b.getSt()) * 1000, new File(saved(pid(b))).length());
	}

	/** When every mirror fails the service is left free, so the next download runs. */
	@Test
	public void afterAllMirrorsFailTheNextDownloadRuns() throws Exception {
		// Kept so the failing mirror can later be swapped for the working stub address.
		String base = TestEnv.start();
		start("http://127.0.0.1:1");
		DownLoadActivity down = openChooser();
		click(down.findViewById(R.id.xlvDownload), 2);
		down.findViewById(R.id.btnDownloadSele).performClick();
		// The failure toast marks that the only mirror failed and the service gave this download
		// up.
		TestEnv.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// Replacing the entry in the live static list changes where the next download goes without
		// restarting anything.
		DownloadService.downLoadurls.set(0, base); // the mirror answers again
		// Row 3 is bean index 2; the wait below needs only that programme to finish.
		click(down.findViewById(R.id.xlvDownload), 3);
		down.findViewById(R.id.btnDownloadSele).performClick();
		EpgDayBean b = app().items.getDay1Beans().get(2);
		TestEnv.waitFor(() -> "4".equals(status(pid(b))));
	}

	/** Free-space and points rules; a programme already downloaded can be neither tapped nor selected again. */
	@Test
	public void chooserRules() throws Exception {
		start("%s");
		DownLoadActivity down = openChooser();
		ListView list = down.findViewById(R.id.xlvDownload);
		click(list, 2);
		// Shrinks the free space reported for external storage, so the same selection is refused
		// with a storage toast and nothing reaches the DAO.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		down.findViewById(R.id.btnDownloadSele).performClick();
		assertEquals("存储空间不足", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db(d -> d.queryInfo()).size());

		// 1 << 20 is 1,048,576 blocks, the same as start() registers, enough for the download to
		// be accepted.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		// With ads on and no points, the first download is expected to go through without a prompt
		// and later ones to wait behind a confirmation dialog.
		MainApplication.isShowAd = true;
		MainApplication.totalScore = 0;
		down.findViewById(R.id.btnDownloadSele).performClick(); // the first one goes through
		EpgDayBean b = app().items.getDay1Beans().get(1);
		TestEnv.waitFor(() -> "4".equals(status(pid(b))));
		// Tapping the finished programme shows the done toast instead of selecting it.
		click(list, 2);
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		down.findViewById(R.id.btnALL).performClick();
		// Selection keys are adapter positions, one less than the row passed to click: key 1 is
		// row 2, the finished programme, which select-all leaves unselected.
		Map<Integer, Boolean> sel = ((DownloadAdapter) ReflectionHelpers.getField(down, "mDownloadAdapter")).getSelectedMap();
		assertEquals(false, sel.get(1));
		assertEquals(true, sel.get(2));
		down.findViewById(R.id.btnDownloadSele).performClick(); // later ones ask first
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("使用确认", shadowOf(dialog).getTitle().toString());
		// The dialog alone must not add a download, so only the first programme is in the DAO.
		assertEquals(1, db(d -> d.queryInfo()).size());
	}

	/** The downloading list: progress, pause and resume, deleting the one downloading, clear all. */
	@Test
	public void downloadingList() throws Exception {
		// Port 0 asks the system for any free port. Each connection gets headers promising 100000
		// bytes but receives only 5000, and the socket stays open, so a download stays in
		// progress.
		ServerSocket slow = new ServerSocket(0); // answers 5000 of 100000 bytes, then holds on
		// The loop ends only when slow.close() in the finally block makes accept() throw, and the
		// empty catch absorbs that.
		new Thread(() -> {
			try {
				while (true) {
					OutputStream out = slow.accept().getOutputStream();
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
					out.write(new byte[5000]);
					out.flush();
				}
			} catch (Exception e) {
			}
		}).start();
		try {
			start("http://127.0.0.1:" + slow.getLocalPort());
			DownLoadActivity down = openChooser();
			click(down.findViewById(R.id.xlvDownload), 2);
			click(down.findViewById(R.id.xlvDownload), 3);
			down.findViewById(R.id.btnDownloadSele).performClick();
			String a = pid(app().items.getDay1Beans().get(1)), b = pid(app().items.getDay1Beans().get(2));
			// The first programme is awaited at "3" while the second sits at "1", queued behind
			// it.
			TestEnv.waitFor(() -> "3".equals(status(a)));
			assertEquals("1", status(b));

			DownLoadMrgActivity mrg = Robolectric.buildActivity(DownLoadMrgActivity.class).setup().get();
			ListView list = ReflectionHelpers.getField(mrg, "mXListView1");
			// Row 1 is the first downloading programme, since row 0 is the header.
			ProgressBar bar = row(list, 1).findViewById(R.id.live_run_time_progress_bar);
			assertEquals("下载中...", text(row(list, 1), R.id.tvStatusDown));
			// The bar's maximum is the Content-Length the slow server sent, and its progress must
			// equal the current size stored in the DAO.
			assertEquals(100000, bar.getMax());
			assertEquals(Integer.parseInt(db(d -> d.getCuSize(a))), bar.getProgress());
			assertTrue(bar.getProgress() > 0);

			// Tapping the queued programme's row twice flips its status from "1" to "2" and back
			// to "1".
			click(list, 2);
			assertEquals("2", status(b));
			click(list, 2);
			assertEquals("1", status(b));

			mrg.findViewById(R.id.head_edit_button).performClick();
			// The path is read before the delete removes the DAO row that holds it.
			String aFile = saved(a);
			assertTrue(new File(aFile).isFile());
			row(list, 1).findViewById(R.id.item_delete_image_button).performClick();
			assertFalse(db(d -> d.hasPidIdInfo(a)));
			// Removing the programme in progress frees the service, so the queued one begins
			// receiving bytes; the file check below comes only after this wait.
			TestEnv.waitFor(() -> !"0".equals(db(d -> d.getCuSize(b)))); // the next one downloads
			assertFalse(new File(aFile).exists());

			((ViewPager) mrg.findViewById(R.id.vod_view_pager)).setCurrentItem(1);
			// Pressed with the pager on its second page; this test confirms the clear with the
			// dialog's negative button.
			mrg.findViewById(R.id.btnDownloadClear).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idle();
			assertEquals(0, db(d -> d.queryInfo()).size());
			// After clearing, the downloading list is back to the count of 2 seen with nothing in
			// progress in twoProgrammesEndAsFilesInOneGroup.
			assertEquals(2, list.getAdapter().getCount());
		} finally {
			// Closing the server socket also ends the accept loop's thread.
			slow.close();
		}
	}

	/** The app started against the stub server, with the mirrors downUrlNew (%s = the server's base). */
	private void start(String downUrlNew) throws Exception {
		// The format fills "%s" with the stub's base address from TestEnv.start(), so "%s" alone
		// makes the stub the only mirror, and a pattern without "%s" ignores that address.
		OnlineConfigAgent.getInstance().setConfigParam("downUrlNew", String.format(downUrlNew, TestEnv.start()));
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		// Ample space by default; chooserRules shrinks it on purpose.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		// The service is built by hand and its binder registered, so a bindService call for
		// DownloadService gets this instance; this has to happen before MainActivity is built.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(null));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The schedule of channel 386 → its download button → DownLoadActivity. */
	private DownLoadActivity openChooser() throws Exception {
		EpgPopupWindow epg = new EpgPopupWindow(main, "386", "城市之声");
		View content = epg.getContentView();
		// The schedule loads asynchronously, so the download button is pressed only once the
		// loading view is gone.
		TestEnv.waitFor(() -> content.findViewById(R.id.loading_view_top).getVisibility() == View.GONE);
		content.findViewById(R.id.btnDown).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The chooser receives the channel id through the "id" extra.
		assertEquals("386", intent.getStringExtra("id"));
		DownLoadActivity down = Robolectric.buildActivity(DownLoadActivity.class, intent).setup().get();
		idle();
		return down;
	}

	/** Yesterday's second and third programmes, selected and downloaded. */
	private void downloadTwo(DownLoadActivity down) throws Exception {
		ListView list = down.findViewById(R.id.xlvDownload);
		click(list, 2);
		click(list, 3);
		down.findViewById(R.id.btnDownloadSele).performClick();
		// Indexes 1 and 2 match rows 2 and 3 clicked above.
		chosen = new EpgDayBean[] { app().items.getDay1Beans().get(1), app().items.getDay1Beans().get(2) };
		// Ends once the DAO has two entries under parent 386; callers check the files right after
		// this.
		TestEnv.waitFor(() -> db(d -> d.queryInfoByParentId("386")).size() == 2);
	}

	private DownLoadedShuActivity openGroup() {
		// Opens the group screen directly, with the same channel id and title the schedule used.
		Intent intent = new Intent(app, DownLoadedShuActivity.class).putExtra("id", "386").putExtra("title", "城市之声");
		return Robolectric.buildActivity(DownLoadedShuActivity.class, intent).setup().get();
	}

	private MainApplication app() {
		return (MainApplication) app;
	}

	/**
	 * Opens a fresh DAO per call and closes it in finally, even when the function throws, so no
	 * connection stays open between polls.
	 */
	private <T> T db(Function<DownloadDao, T> f) {
		DownloadDao dao = new DownloadDao(app);
		try {
			return f.apply(dao);
		} finally {
			dao.close();
		}
	}

	private String status(String pid) {
		return db(d -> d.getLoadStatusInfo(pid));
	}

	private String saved(String pid) {
		return db(d -> d.getSaveInfo(pid));
	}

	/**
	 * The DAO key joins the programme id and start time as text, so id 386102 with st 3600 gives
	 * "3861023600".
	 */
	private static String pid(EpgDayBean b) {
		return b.getId() + "" + b.getSt();
	}

	/**
	 * Clicks through the adapter view with the row's own view, as a tap would, and an id of 0.
	 */
	private static void click(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, 0);
	}
}
