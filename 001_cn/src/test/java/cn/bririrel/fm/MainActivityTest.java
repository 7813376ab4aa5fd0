/*
 * Drives MainActivity from launch against the server started by TestEnv. It covers the region
 * grid, a region's paged channel list shown in a popup window, playback through the activity's
 * mPlayer field, favourites stored through FavDao, search with its history, the station remembered
 * between launches, and launch intents. Each test launches through start(), which waits for the
 * region grid to fill. channels() opens a region and returns its list, tap() clicks a row and
 * advances the main looper, and playing() compares the player's data source with base plus a path.
 * setUp installs a media info provider, and tearDown resets the static fields and online config
 * values the tests change.
 */
package cn.bririrel.fm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.TestEnv;
import cn.bririrel.app.StatusConstant;
import cn.bririrel.beans.channel.ChannelListBean;
import cn.bririrel.beans.search.SearchBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.FavBean;
import cn.bririrel.db.FavDao;
import cn.bririrel.utils.StringTools;
import cn.ixtato.services.DownloadService;
import cn.ixtato.views.XListView;
import cn.miratra.fmfmfm.R;

import com.umeng.onlineconfig.OnlineConfigAgent;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static cn.bririrel.TestEnv.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen against the stub API server: regions, a region's channels, playing, favourites, search. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The Robolectric application, used for system services, colours, popup windows and started
	 * activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private String base;
	/**
	 * Kept so tests can drive the lifecycle through pause, stop and destroy and then launch again.
	 */
	private ActivityController<MainActivity> ctl;
	private MainActivity act;

	@Before
	public void setUp() throws Exception {
		base = TestEnv.start();
		// Every prepared source reports a duration of 3600000 ms, one hour, and no preparation
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	@After
	public void tearDown() {
		// Static fields and online config values can outlive a test, so each one a test changes is
		// reset here: the download list from startHandsOnExtras, isShowGetAd from
		// channelPlaysAndPauses and colorCat from regionsShow.
		Constants.mActivity = null;
		DownloadService.downLoadurls = null;
		MainApplication.isShowGetAd = false;
		OnlineConfigAgent.getInstance().setConfigParam("colorCat", "");
	}

	@Test
	public void regionsShow() throws Exception {
		// With this colorCat value the second region is drawn blue and the third black, as the
		// assertions below check.
		OnlineConfigAgent.getInstance().setConfigParam("colorCat", "1xjs3");
		start(null);
		AbsListView gv = act.findViewById(R.id.gvProvice);
		// 15 regions in two lists; the last five stay hidden while isShowRemoveAd is not "1"
		assertEquals(10, gv.getAdapter().getCount());
		assertEquals("北京", text(row(gv, 0), R.id.tvProviceTitle));
		TextView shanghai = row(gv, 1).findViewById(R.id.tvProviceTitle);
		assertEquals("上海", shanghai.getText().toString());
		assertEquals(app.getColor(R.color.blue), shanghai.getCurrentTextColor());
		assertEquals(app.getColor(R.color.black), ((TextView) row(gv, 2).findViewById(R.id.tvProviceTitle)).getCurrentTextColor());
	}

	@Test
	public void regionChannelsShow() throws Exception {
		start(null);
		XListView lv = channels(0);
		// header + 20 channels of page 1 + footer
		assertEquals(22, lv.getCount());
		View r = row(lv, 1);
		assertEquals("城市之声", text(r, R.id.tvName));
		ChannelListBean b = (ChannelListBean) lv.getItemAtPosition(1);
		assertEquals("正在直播: " + b.getNowplaying().getTitle(), text(r, R.id.tvLivingT));
		// The audience text is compared with StringTools.getW's formatting of 1268400, not with a
		// literal.
		assertEquals(StringTools.getW(1268400), text(r, R.id.tvAudioces));
		// load more: the footer asks for page 2 (channels 406, 407)
		View footer = row(lv, lv.getCount() - 1);
		((ViewGroup) footer).getChildAt(0).performClick();
		// Page 2 adds two channels, so the count goes from 22 to 24; position 21 is the first new
		// channel, right after the last channel of page 1.
		waitFor(() -> lv.getCount() == 24);
		assertEquals("北京爱家广播", ((ChannelListBean) lv.getItemAtPosition(21)).getTitle());
		// pull to refresh: page 1 again replaces the list
		long t = SystemClock.uptimeMillis();
		// A press at y 10, moves in 50-pixel steps to y 310, then a release pulls the header down
		// 300 pixels.
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 310; y += 50) {
			lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 310, 0));
		// The count falling back to 22 shows that page 1 replaced the 24 rows instead of being
		// added to them.
		waitFor(() -> lv.getCount() == 22);
	}

	@Test
	public void channelPlaysAndPauses() throws Exception {
		start(null);
		XListView lv = channels(0);
		tap(lv, 1);
		playing("/live/386.m3u8");
		assertEquals("城市之声", text(act, R.id.tvPlayTitle));
		assertEquals(((ChannelListBean) lv.getItemAtPosition(1)).getNowplaying().getTitle(), text(act, R.id.tvPlayEpg));
		Button play = act.findViewById(R.id.btnPlay);
		// While playing, the button offers pause; one click stops the player and the button offers
		// play, and a second click resumes.
		assertEquals(act.getString(R.string.main_pause), play.getText().toString());
		play.performClick();
		assertFalse(player().isPlaying());
		assertEquals(act.getString(R.string.main_play), play.getText().toString());
		play.performClick();
		assertTrue(player().isPlaying());
		// to the background while playing: a notification names the station and brings MainActivity back
		MainApplication.isShowGetAd = true;
		ctl.pause();
		// The notification's RemoteViews are inflated against the application to read its title.
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(102);
		assertTrue(text(n.contentView.apply(app, null), R.id.title).contains("城市之声"));
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void starredChannelsAreFavouritesWithTheirProgrammeAndPlay() throws Exception {
		awayFrom(0);
		start(null);
		XListView lv = channels(0);
		// Starring rows 1 and 2 adds both channels as favourites; row 2's on-air title is kept to
		// compare later.
		row(lv, 1).findViewById(R.id.video_collection_imageview).performClick();
		row(lv, 2).findViewById(R.id.video_collection_imageview).performClick();
		String onAir = ((ChannelListBean) lv.getItemAtPosition(2)).getNowplaying().getTitle();
		// The region's channel list is in the latest popup window, which is closed before the
		// favourites tab is opened.
		shadowOf(app).getLatestPopupWindow().dismiss();
		// a favourite the server does not answer for keeps searching
		FavBean unknown = new FavBean();
		unknown.setId("999");
		unknown.setTitle("未知台");
		FavDao dao = new FavDao(app);
		// Written straight to the database, so the favourites list shows three rows: the unknown
		// entry at row 0 and the starred channel from row 2 at row 1.
		dao.addInfo(unknown);
		dao.close();
		act.findViewById(R.id.btnTabFav).performClick();
		AbsListView fav = act.findViewById(R.id.lvFav);
		assertEquals(3, fav.getCount());
		// Rows fill in their on-air text after loading, so the test waits for row 1 to show the
		// title seen in the channel list.
		waitFor(() -> text(row(fav, 1), R.id.tvLivingT).equals("正在直播: " + onAir));
		assertEquals("交通广播", text(row(fav, 1), R.id.tvName));
		assertTrue(text(row(fav, 2), R.id.tvLivingT).startsWith("正在直播: "));
		assertEquals("正在搜索节目", text(row(fav, 0), R.id.tvLivingT));
		tap(fav, 1);
		playing("/live/387.m3u8");
		assertEquals("交通广播", text(act, R.id.tvPlayTitle));
		assertEquals(onAir, text(act, R.id.tvPlayEpg));
		// un-starring in the favourites removes it
		row(fav, 1).findViewById(R.id.video_collection_imageview).performClick();
		idle();
		assertEquals(2, fav.getCount());
		dao = new FavDao(app);
		// Un-starring also deletes the row from the database, checked through a fresh FavDao.
		assertFalse(dao.hasInfo("387"));
		dao.close();
		// Removing row 0 each time empties the list one favourite at a time; after that, the
		// empty-state view is visible.
		while (fav.getCount() > 0) {
			row(fav, 0).findViewById(R.id.video_collection_imageview).performClick();
			idle();
		}
		assertEquals(View.VISIBLE, act.findViewById(R.id.tvFavEmpty).getVisibility());
	}

	@Test
	public void searchListsMatchesAndKeepsTheWord() throws Exception {
		start(null);
		act.findViewById(R.id.btnTabSearch).performClick();
		AbsListView res = act.findViewById(R.id.lvSearchRes);
		search("新闻", res);
		SearchBean station = (SearchBean) res.getItemAtPosition(0);
		assertEquals("北京新闻广播", text(row(res, 0), R.id.tvName));
		// Each of the two result buttons must leave a non-empty list in which every name contains
		// the word.
		for (int id : new int[] { R.id.btnResCh, R.id.btnResPg }) {
			act.findViewById(id).performClick();
			assertTrue(res.getCount() > 0);
			for (int i = 0; i < res.getCount(); i++) {
				assertTrue(((SearchBean) res.getItemAtPosition(i)).getName().contains("新闻"));
			}
		}
		AbsListView his = act.findViewById(R.id.lvSearchHis);
		// One search leaves exactly one history entry.
		assertEquals(1, his.getCount());
		assertEquals("新闻", his.getItemAtPosition(0));
		// a station found plays
		act.findViewById(R.id.btnResDt).performClick();
		tap(res, 0);
		playing("/live/" + station.getPid() + ".m3u8");
		assertEquals("北京新闻广播", text(act, R.id.tvPlayTitle));
		// history: newest first; tapping a word searches it again and moves it to the top, once
		search("音乐", res);
		assertEquals("音乐之声", ((SearchBean) res.getItemAtPosition(0)).getName());
		assertEquals("音乐", his.getItemAtPosition(0));
		// History row 1 holds the older word; searching it again moves it to the top without a
		// duplicate, so there are two entries with that word first.
		tap(his, 1);
		waitFor(() -> ((SearchBean) res.getItemAtPosition(0)).getName().contains("新闻"));
		assertEquals(Arrays.asList("新闻", "音乐"), Arrays.asList(his.getItemAtPosition(0), his.getItemAtPosition(1)));
		assertEquals(2, his.getCount());
	}

	@Test
	public void nextStartShowsLastStation() throws Exception {
		start(null);
		// Row 3 plays channel 388; after destroy and a new launch that station is shown but not
		// playing until play is clicked.
		tap(channels(0), 3);
		playing("/live/388.m3u8");
		// Pause, stop and destroy run in lifecycle order; the next start() builds a new activity.
		ctl.pause().stop().destroy();
		start(null);
		assertEquals("音乐之声", text(act, R.id.tvPlayTitle));
		assertFalse(player().isPlaying());
		act.findViewById(R.id.btnPlay).performClick();
		playing("/live/388.m3u8");
	}

	@Test
	public void startHandsOnExtras() throws Exception {
		// downUrlNew holds two URLs joined by '$', and launch splits them into
		// DownloadService.downLoadurls.
		OnlineConfigAgent.getInstance().setConfigParam("downUrlNew", "http://127.0.0.1:1/a$http://127.0.0.1:2/b");
		// The extras name channel 389, which starts playing at once, and a page URL, which opens
		// through an ACTION_VIEW activity.
		Intent in = new Intent(app, MainActivity.class).putExtra("isNotify", "1").putExtra(Constants.RES_P_ID, "389")
				.putExtra(Constants.RES_P_NAME, "北京新闻广播").putExtra(StatusConstant.P_URL, "http://127.0.0.1:3/page");
		start(in);
		assertEquals(Arrays.asList("http://127.0.0.1:1/a", "http://127.0.0.1:2/b"), DownloadService.downLoadurls);
		playing("/live/389.m3u8");
		assertEquals("北京新闻广播", text(act, R.id.tvPlayTitle));
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1:3/page", web.getDataString());
		// no network at start: the downloads screen with "nonet"
		ctl.pause().stop().destroy();
		// With the active network info cleared, the next launch starts DownLoadMrgActivity with
		// nonet set to true.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		start(null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(cn.bririrel.activity.more.DownLoadMrgActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("nonet", false));
	}

	private void start(Intent intent) throws Exception {
		// setup() runs the activity through create, start and resume; waiting for the region grid
		// to fill makes later lookups find loaded data.
		ctl = Robolectric.buildActivity(MainActivity.class, intent).setup();
		act = ctl.get();
		AbsListView gv = act.findViewById(R.id.gvProvice);
		waitFor(() -> gv.getCount() > 0);
	}

	private void search(String word, AbsListView res) throws Exception {
		((EditText) act.findViewById(R.id.etSearch)).setText(word);
		act.findViewById(R.id.btnSearch).performClick();
		waitFor(() -> res.getCount() > 0 && ((SearchBean) res.getItemAtPosition(0)).getName().contains(word));
	}

	/** Taps a region and waits for its channel list. */
	private XListView channels(int region) throws Exception {
		AbsListView gv = act.findViewById(R.id.gvProvice);
		// A region click opens its channel list in a popup window; the count includes header and
		// footer, so more than 2 means channels have loaded.
		gv.performItemClick(row(gv, region), region, region);
		XListView lv = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lanmu_detail_xlistview);
		waitFor(() -> lv.getCount() > 2);
		return lv;
	}

	/** Clicks a row (the channel list's click animation runs first). */
	private static void tap(AbsListView lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, lv.getItemIdAtPosition(pos));
		// Advances the main looper by 300 ms so the delayed click work runs before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private MediaPlayer player() {
		// The player is read from the activity's private field mPlayer by reflection.
		return ReflectionHelpers.getField(act, "mPlayer");
	}

	private void playing(String path) throws Exception {
		// The data source is checked at once, and then the test waits for playback to start.
		assertEquals(DataSource.toDataSource(base + path), shadowOf(player()).getDataSource());
		waitFor(() -> player().isPlaying());
	}
}
