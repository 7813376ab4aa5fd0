/*
 * Runs the main screen: three pages (regions, favourites, search) switched by tabs, popups for a
 * region's channels and for the schedule, and a bottom bar that controls one MediaPlayer. Play
 * requests from this class, from the alarm and reminder intents, and from other screens through
 * Constants.mActivity go through playFromPopupWindow, which records history, resets the player and
 * prepares asynchronously. mPlayWanted holds what the user asked for and mPrepared whether the
 * player can start; updateBar redraws the bar from these two flags and mBean. Views and the player
 * must exist before dealIntent runs, since it may start playback at once.
 */
package cn.bririrel.fm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.cntv.VipFlMoneyAC;
import cn.bririrel.activity.cntv.ZfbAC;
import cn.bririrel.activity.more.DownLoadMrgActivity;
import cn.bririrel.activity.more.SettingActivity;
import cn.bririrel.app.AppC;
import cn.bririrel.app.StatusConstant;
import cn.bririrel.app.UrlC;
import cn.bririrel.beans.channel.ProviceListBean;
import cn.bririrel.beans.main.MainBean;
import cn.bririrel.beans.main.PlayingEpgBean;
import cn.bririrel.beans.search.SearchBean;
import cn.bririrel.beans.search.SearchBeans;
import cn.bririrel.callback.MainCB;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.ClockDao;
import cn.bririrel.db.FavBean;
import cn.bririrel.db.FavDao;
import cn.bririrel.db.HisDao;
import cn.bririrel.db.SearchHisDao;
import cn.bririrel.log.Logs;
import cn.bririrel.present.MainPST;
import cn.bririrel.utils.JsxUtil;
import cn.bririrel.utils.StringTools;
import cn.ixtato.adapter.main.FavAdapter;
import cn.ixtato.adapter.main.ProviceCityAdapter;
import cn.ixtato.adapter.main.VipFlAdapter;
import cn.ixtato.adapter.search.SearchChannelAdapter;
import cn.ixtato.adapter.search.SearchDianTaiAdapter;
import cn.ixtato.adapter.search.SearchHisAdapter;
import cn.ixtato.adapter.search.SearchProgramAdapter;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.main.PlayingEpgCommand;
import cn.ixtato.services.MainService;
import cn.ixtato.services.DownloadService;
import cn.miratra.fmfmfm.R;

import com.a.lib.JarLib;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 主页：地区 / 收藏 / 搜索三页，底部播放条（MediaPlayer 播放、节目单、收藏）。
 */
public class MainActivity extends BaseActivity implements MainCB {
	private static final String TAG = "jsx=MainActivity";
	/**
	 * The same id posts the notification, serves as the PendingIntent request code, and cancels
	 * the notification in onDestroy.
	 */
	private static final int NOTIFY_ID = 102;

	/**
	 * Loads the region list and delivers it through dealProvice; attached in initData and detached
	 * in onDestroy.
	 */
	private MainPST mainPST = new MainPST();
	private MediaPlayer mPlayer;
	/** 当前电台，mUri 为本次运行中最后播放的地址 */
	private FavBean mBean;
	/**
	 * Keeps the address as it was passed, before the play base is prepended, so togglePlay can
	 * play it again through playFromPopupWindow.
	 */
	private String mUri;
	/**
	 * True only between onPrepared and the next reset or error; MediaPlayer.start is valid only in
	 * that state.
	 */
	private boolean mPrepared = false;
	/** 用户要求播放（播放中或准备中） */
	private boolean mPlayWanted = false;

	private View[] pages;
	private Button[] tabs;
	private TextView tvPlayTitle, tvPlayEpg;
	private ImageView ivPlayFav;
	private Button btnPlay, btnHisDel;
	private EditText etSearch;
	private ListView lvSearchRes;
	private ProviceCityAdapter proviceAdapter;
	private FavAdapter favAdapter;
	private SearchHisAdapter hisAdapter;
	private SearchDianTaiAdapter dtAdapter;
	private SearchChannelAdapter chAdapter;
	private SearchProgramAdapter pgAdapter;
	/**
	 * Whether search-history rows show their delete buttons; flipped by btnHisDel.
	 */
	private boolean hisDel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Lets other screens reach the player; onDestroy clears it only while it still points at
		// this instance.
		Constants.mActivity = this;
		setContentView(R.layout.activity_main);
		// 广告插件：assets 中的 adlib.jar
		JarLib.init(this, MainApplication.FMNEW, "adlib.jar", "");
		// Order matters: initView creates the adapters and bar views that loadHis and updateBar in
		// initData use, and the player must exist before dealIntent can call playFromPopupWindow.
		initConfig();
		initView();
		initPlayer();
		initData();
		// With no network, the downloads manager opens on top with the "nonet" extra; set-up of
		// this screen still finishes.
		if (!isNetWork()) {
			Intent i = new Intent(this, DownLoadMrgActivity.class);
			i.putExtra("nonet", true);
			startActivity(i);
		}
		dealIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new intent; it is then handled the same
		// way as the launch intent.
		setIntent(intent);
		dealIntent(intent);
	}

	@Override
	protected void onDestroy() {
		mainPST.detach();
		// A newer instance may already have replaced the reference, so only this instance's own
		// entry is cleared.
		if (Constants.mActivity == this) {
			Constants.mActivity = null;
		}
		if (mPlayer != null) {
			// Setting the field to null after release lets the null checks in pausePlayer and
			// isNeedShowNotify skip it.
			mPlayer.release();
			mPlayer = null;
		}
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
		super.onDestroy();
	}

	/** 在线参数：下载镜像、广告开关、积分 */
	private void initConfig() {
		String down = application.getDownUrl();
		if (StringTools.isNotEmpty(down)) {
			// The dollar sign is escaped because split takes a regex. Example: "a$b" gives the
			// mirrors "a" and "b". An empty value leaves the existing list unchanged.
			DownloadService.downLoadurls = new ArrayList<String>(Arrays.asList(down.split("\\$")));
		}
		// Each flag is on only when its online value passes StringTools.isEqualOne.
		MainApplication.isShowAd = StringTools.isEqualOne(application.getKeyValue("isShowAd"));
		MainApplication.isShowGetAd = StringTools.isEqualOne(application.getKeyValue("isShowGetAd"));
		MainApplication.isIsShowAdRec = StringTools.isEqualOne(application.getKeyValue("isIsShowAdRec"));
		// The result arrives later through getUpdatePoints or getUpdatePointsFailed.
		JarLib.getPoints(MainActivity.class, this);
	}

	/** 插件通过反射回调 */
	public void getUpdatePoints(String currencyName, int pointTotal) {
		Logs.e(TAG, "积分=" + pointTotal);
		MainApplication.totalScore = pointTotal;
	}

	public void getUpdatePointsFailed(String error) {
		Logs.e(TAG, "获取积分失败=" + error);
	}

	private void dealIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// An alarm intent takes precedence, and the reminder branch runs only when isclock is
		// false; a P_URL extra is handled in either case.
		if (intent.getBooleanExtra("isclock", false)) {
			// 与 AlarmReceiver 相同：闹钟表第一条
			ClockDao dao = new ClockDao(this);
			List<FavBean> clocks = dao.queryInfo();
			dao.close();
			// An empty alarm table means nothing plays.
			if (!clocks.isEmpty()) {
				FavBean bean = clocks.get(0);
				// Example: hls "/live/386.m3u8", device "d1" and bitrate "24" give
				// "/live/386.m3u8?deviceId=d1&useip=1&bitrate=24". That address is still relative,
				// so the play base is added.
				String uri = bean.getHls_url() + "?deviceId=" + application.getDeviceId_2() + "&useip=1&bitrate=" + bean.getBitrate();
				playFromPopupWindow(bean, uri, true);
			}
		} else if (intent.getStringExtra("isNotify") != null) {
			// 预约提醒：播放该节目所属的频道
			String id = intent.getStringExtra(Constants.RES_P_ID);
			if (StringTools.isNotEmpty(id)) {
				FavBean bean = new FavBean();
				bean.setId(id);
				bean.setTitle(intent.getStringExtra(Constants.RES_P_NAME));
				bean.setPlayingEpg(intent.getStringExtra(Constants.RES_NAME));
				// Only id, title and programme name are set, so getHls_url falls back to the live
				// path of that channel.
				playFromPopupWindow(bean, bean.getHls_url(), true);
			}
		}
		String pUrl = intent.getStringExtra(StatusConstant.P_URL);
		if (StringTools.isNotEmpty(pUrl)) {
			JsxUtil.Notify2Page(this, pUrl);
		}
	}

	@Override
	protected void initView() {
		pages = new View[] { findViewById(R.id.llPageRegion), findViewById(R.id.llPageFav), findViewById(R.id.llPageSearch) };
		tabs = new Button[] { (Button) findViewById(R.id.btnTabRegion), (Button) findViewById(R.id.btnTabFav), (Button) findViewById(R.id.btnTabSearch) };
		for (int i = 0; i < tabs.length; i++) {
			// A final copy of the index, so each listener shows its own page.
			final int page = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage(page);
				}
			});
		}
		findViewById(R.id.btnSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingActivity.class));
			}
		});

		// 地区
		proviceAdapter = new ProviceCityAdapter(this);
		proviceAdapter.setItems(new ArrayList<ProviceListBean>());
		GridView gvProvice = (GridView) findViewById(R.id.gvProvice);
		gvProvice.setAdapter(proviceAdapter);
		gvProvice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProviceListBean bean = (ProviceListBean) proviceAdapter.getItem(position);
				// The region id is passed as a string; the popup lists that region's channels over
				// the content area.
				showPopup(new ChannelListPopupWindow(MainActivity.this, "" + bean.getId()));
			}
		});
		initVip();

		// 收藏
		favAdapter = new FavAdapter(this);
		ListView lvFav = (ListView) findViewById(R.id.lvFav);
		lvFav.setEmptyView(findViewById(R.id.tvFavEmpty));
		lvFav.setAdapter(favAdapter);
		lvFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FavBean bean = (FavBean) favAdapter.getItem(position);
				// Plays the stored address, or the live path when none was stored.
				playFromPopupWindow(bean, bean.getHls_url(), true);
			}
		});

		// 搜索
		etSearch = (EditText) findViewById(R.id.etSearch);
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(etSearch.getText().toString().trim());
			}
		});
		hisAdapter = new SearchHisAdapter(this);
		ListView lvHis = (ListView) findViewById(R.id.lvSearchHis);
		lvHis.setAdapter(hisAdapter);
		lvHis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String key = (String) hisAdapter.getItem(position);
				etSearch.setText(key);
				search(key);
			}
		});
		btnHisDel = (Button) findViewById(R.id.btnHisDel);
		btnHisDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hisDel = !hisDel;
				hisAdapter.setDelVisible(hisDel);
				hisAdapter.notifyDataSetChanged();
				btnHisDel.setText(hisDel ? R.string.cancel : R.string.main_search_his_del);
			}
		});
		dtAdapter = new SearchDianTaiAdapter(this);
		chAdapter = new SearchChannelAdapter(this);
		pgAdapter = new SearchProgramAdapter(this);
		lvSearchRes = (ListView) findViewById(R.id.lvSearchRes);
		lvSearchRes.setAdapter(dtAdapter);
		setResTab(R.id.btnResDt, dtAdapter);
		setResTab(R.id.btnResCh, chAdapter);
		setResTab(R.id.btnResPg, pgAdapter);
		lvSearchRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 只有电台结果可直播
				if (lvSearchRes.getAdapter() == dtAdapter) {
					SearchBean sb = (SearchBean) dtAdapter.getItem(position);
					FavBean bean = new FavBean();
					// For a station result pid is the channel id, so the live-path fallback of
					// getHls_url points at that channel.
					bean.setId(sb.getPid());
					bean.setTitle(sb.getName());
					playFromPopupWindow(bean, bean.getHls_url(), true);
				}
			}
		});

		// 播放条
		tvPlayTitle = (TextView) findViewById(R.id.tvPlayTitle);
		tvPlayEpg = (TextView) findViewById(R.id.tvPlayEpg);
		ivPlayFav = (ImageView) findViewById(R.id.ivPlayFav);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});
		ivPlayFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing can be toggled before a station has been played or restored from
				// history.
				if (mBean == null) {
					return;
				}
				FavDao dao = new FavDao(MainActivity.this);
				// Removes the station if it is already a favourite, otherwise adds it; the star
				// and the favourites list are then redrawn.
				if (dao.hasInfo(mBean.getId())) {
					dao.deleteInfo(mBean.getId());
				} else {
					dao.addInfo(mBean);
				}
				dao.close();
				updateBar();
				loadFav();
			}
		});
		findViewById(R.id.btnPlayEpg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBean != null) {
					showPopup(new EpgPopupWindow(MainActivity.this, mBean.getId(), mBean.getTitle()));
				}
			}
		});
		// Starts on the regions page; showPage also disables the tab of the page on screen.
		showPage(0);
	}

	/**
	 * Each result tab swaps the adapter of the single results ListView, and the three adapters
	 * keep their data between swaps.
	 */
	private void setResTab(int btnId, final ListAdapter adapter) {
		findViewById(btnId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lvSearchRes.setAdapter(adapter);
			}
		});
	}

	/** 在线参数 AppC.ZFB 第 0 位为 1 时显示支付宝入口；AppC.VIP 为 MainBean 的 JSON 数组 */
	private void initVip() {
		View btnZfb = findViewById(R.id.btnZfb);
		// The button is shown only when field 0 of the '$' separated ZFB value is 1.
		btnZfb.setVisibility(application.istKeyValueTo1(AppC.ZFB, 0) ? View.VISIBLE : View.GONE);
		btnZfb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZfbAC.startAC(MainActivity.this);
			}
		});
		// Missing or malformed JSON is logged and leaves vips null, so the method returns before
		// the list is made visible.
		List<MainBean> vips = null;
		try {
			vips = new Gson().fromJson(application.getKeyValue(AppC.VIP), new TypeToken<List<MainBean>>() {
			}.getType());
		} catch (Exception e) {
			Logs.e(TAG, "VIP=" + e);
		}
		if (vips == null || vips.isEmpty()) {
			return;
		}
		final List<MainBean> list = vips;
		ListView lvVip = (ListView) findViewById(R.id.lvVip);
		lvVip.setAdapter(new VipFlAdapter(this, list));
		lvVip.setVisibility(View.VISIBLE);
		lvVip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MainBean b = list.get(position);
				VipFlMoneyAC.startAC(MainActivity.this, b.getDetail(), b.getNextPic(), b.getNextType(), b.getTitle(), b.getNextCopy());
			}
		});
	}

	@Override
	protected void initData() {
		mainPST.attach(this);
		mainPST.getProvice();
		loadHis();
		// 上次播放的电台，只显示不自动播放
		HisDao dao = new HisDao(this);
		List<FavBean> his = dao.queryInfo();
		dao.close();
		if (!his.isEmpty()) {
			// The first history row is shown in the bar, but mPlayWanted stays false, so nothing
			// plays until the user taps play.
			mBean = his.get(0);
		}
		updateBar();
	}

	@Override
	public void dealProvice(List<ProviceListBean> proviceListBeans) {
		// Replaces the empty list set in initView.
		proviceAdapter.setItems(proviceListBeans);
		proviceAdapter.notifyDataSetChanged();
	}

	private void showPage(int page) {
		for (int i = 0; i < pages.length; i++) {
			pages[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
			tabs[i].setEnabled(i != page);
		}
		// Favourites reload each time their tab opens, which also refreshes the names of the
		// programmes on air.
		if (page == 1) {
			loadFav();
		}
	}

	/** 弹窗盖住内容区，标签栏和播放条保持可见 */
	private void showPopup(PopupWindow popup) {
		View content = findViewById(R.id.flMainContent);
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Before the first layout the content height is 0, so the popup falls back to full height.
		popup.setHeight(content.getHeight() > 0 ? content.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT);
		// Anchored below the tab bar, so it covers the content area and leaves the tabs and the
		// bar visible.
		popup.showAsDropDown(findViewById(R.id.llMainTabs));
	}

	private void loadFav() {
		FavDao dao = new FavDao(this);
		final List<FavBean> favs = dao.queryInfo();
		favAdapter.setItems(favs);
		dao.close();
		favAdapter.notifyDataSetChanged();
		if (favs.isEmpty()) {
			return;
		}
		// 各台正在直播的节目；答复中没有的台保持“正在搜索节目”，请求失败时列表不变
		StringBuilder ids = new StringBuilder();
		for (FavBean bean : favs) {
			// Example: favourites 386 and 1000 build "386,1000"; a comma goes only before ids
			// after the first.
			ids.append(ids.length() > 0 ? "," : "").append(bean.getId());
		}
		PlayingEpgCommand ac = new PlayingEpgCommand(UrlC.playingEpgU.replace("xjsyyy", ids));
		ac.addCallBack("PlayingEpgCommand", new ICallBack<List<PlayingEpgBean>>() {
			public void callBack(AbstractCommand<List<PlayingEpgBean>> arg0, List<PlayingEpgBean> arg1, Exception arg2) {
				// A null answer means the request failed; the list keeps what was loaded from the
				// table.
				if (arg1 == null) {
					return;
				}
				// Matches by id string equality; each entry of the answer is compared with every
				// favourite.
				for (PlayingEpgBean epg : arg1) {
					for (FavBean bean : favs) {
						if (bean.getId().equals(epg.getId())) {
							bean.setPlayingEpg(epg.getName());
						}
					}
				}
				favAdapter.notifyDataSetChanged();
			}
		});
		// Queued ahead of other MainService tasks so the names appear soon after the list is
		// shown.
		MainService.addTaskAtFirst(ac);
	}

	private void loadHis() {
		SearchHisDao dao = new SearchHisDao(this);
		// "2" selects this screen's history group; search writes keys with the same tag.
		List<String> keys = dao.queryInfos("2");
		dao.close();
		// A null result is shown as an empty list.
		hisAdapter.setItems(keys != null ? keys : new ArrayList<String>());
		hisAdapter.notifyDataSetChanged();
	}

	/** 关键字替换 UrlC.searchU 中的 "xjsyyy"，结果分到电台/频道/节目三个列表 */
	private void search(String key) {
		if (StringTools.isEmpty(key)) {
			return;
		}
		SearchHisDao dao = new SearchHisDao(this);
		// Saved before the request, so a key stays in the history even when the search fails.
		dao.addInfos(key, "2");
		dao.close();
		loadHis();
		String url;
		try {
			// Encoding keeps spaces and Chinese characters valid in the query; Java always
			// supports UTF-8, so the catch is not expected to run.
			url = UrlC.searchU.replace("xjsyyy", URLEncoder.encode(key, "UTF-8"));
		} catch (Exception e) {
			return;
		}
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				toastShort(R.string.main_search_fail);
			}

			@Override
			public void onResponse(String response, int id) {
				// If parsing throws, the same toast as a network error is shown and the adapters
				// are not redrawn.
				try {
					SearchBeans beans = SearchBeans.convertFromJsonObject(response);
					dtAdapter.setItems(beans.getDtBeans());
					chAdapter.setItems(beans.getcBeans());
					pgAdapter.setItems(beans.getpBeans());
				} catch (Exception e) {
					toastShort(R.string.main_search_fail);
					return;
				}
				dtAdapter.notifyDataSetChanged();
				chAdapter.notifyDataSetChanged();
				pgAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initPlayer() {
		mPlayer = new MediaPlayer();
		// Set before any data source, as MediaPlayer requires.
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				// Preparation is asynchronous; if the user paused meanwhile, the player stays
				// prepared but idle, and togglePlay can start it without preparing again.
				if (mPlayWanted) {
					mp.start();
				}
				updateBar();
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Logs.e(TAG, "onError=" + what + "," + extra);
				mPrepared = false;
				mPlayWanted = false;
				updateBar();
				toastShort(R.string.main_play_fail);
				// Returning true marks the error handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// mPrepared stays true, so the play button restarts the same source without a new
				// prepare.
				mPlayWanted = false;
				updateBar();
			}
		});
	}

	/**
	 * 播放：以 "/" 开头的相对地址前加在线参数 playUrl。
	 */
	public void playFromPopupWindow(FavBean bean, String uri, boolean showAd) {
		String url = uri.startsWith("/") ? application.getPlayUrl() + uri : uri;
		Logs.e(TAG, "play=" + url);
		mBean = bean;
		mUri = uri;
		// History is written before preparation, so a station whose start fails is still recorded.
		HisDao dao = new HisDao(this);
		dao.addInfo(bean);
		dao.close();
		mPrepared = false;
		mPlayWanted = true;
		try {
			// reset returns the player to idle from whatever state the previous source left it in;
			// setDataSource is only allowed from idle.
			mPlayer.reset();
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			Logs.e(TAG, "play fail=" + e);
			mPlayWanted = false;
			toastShort(R.string.main_play_fail);
		}
		updateBar();
		// The ad shows only when the caller asks for it and the online isShowAd flag is on.
		if (showAd && MainApplication.isShowAd) {
			JarLib.showPopDialog(this);
		}
	}

	private void togglePlay() {
		// Three cases: pause when playback is wanted; start when prepared but idle; otherwise play
		// the last address, or the station's live path, from scratch.
		if (mPlayWanted) {
			mPlayWanted = false;
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			}
		} else if (mPrepared) {
			mPlayWanted = true;
			mPlayer.start();
		} else if (mBean != null) {
			playFromPopupWindow(mBean, mUri != null ? mUri : mBean.getHls_url(), false);
			// Returns early because playFromPopupWindow already redraws the bar.
			return;
		}
		updateBar();
	}

	/** 定时关闭（MainApplication 的 Timer 线程）调用 */
	public void pausePlayer() {
		// Called from a timer thread, so the work is posted to the UI thread, where the player and
		// the views are touched.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPlayWanted = false;
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
				}
				updateBar();
			}
		});
	}

	private void updateBar() {
		btnPlay.setText(mPlayWanted ? R.string.main_pause : R.string.main_play);
		if (mBean == null) {
			return;
		}
		tvPlayTitle.setText(mBean.getTitle());
		// An empty programme name clears the line, so the previous station's name is not left on
		// screen.
		tvPlayEpg.setText(StringTools.isNotEmpty(mBean.getPlayingEpg()) ? mBean.getPlayingEpg() : "");
		FavDao dao = new FavDao(this);
		// The favourites table is queried on each redraw to choose the filled or the empty star.
		ivPlayFav.setImageResource(dao.hasInfo(mBean.getId()) ? R.drawable.xdh_collect_p_1 : R.drawable.xdh_collect_1);
		dao.close();
	}

	/** BaseActivity.onPause 调用：播放中则在通知栏显示电台，点击回到主页 */
	public void isNeedShowNotify() {
		// Posts only while audio is actually playing; a paused or preparing player shows nothing.
		if (mPlayer == null || mBean == null || !mPlayer.isPlaying()) {
			return;
		}
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.icon, mBean.getTitle(), when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(this, MainActivity.class);
		// SINGLE_TOP with CLEAR_TOP brings back the existing instance through onNewIntent; the
		// intent carries no extras, so dealIntent does nothing more.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
		contentView.setTextViewText(R.id.title, getString(R.string.main_playing) + " " + mBean.getTitle());
		contentView.setTextViewText(R.id.text, StringTools.isNotEmpty(mBean.getPlayingEpg()) ? mBean.getPlayingEpg() : "");
		// when is in milliseconds; StringTools.getTimeString takes seconds.
		contentView.setTextViewText(R.id.time, StringTools.getTimeString(when / 1000));
		notification.contentView = contentView;
		// FLAG_UPDATE_CURRENT refreshes a pending intent that already exists with the same request
		// code instead of making another.
		notification.contentIntent = PendingIntent.getActivity(this, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
	}
}
