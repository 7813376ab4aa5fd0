/*
 * Shows a popup with a channel's program guide for yesterday, today and tomorrow, one list page
 * per day. The constructor inflates the layout and wires the views and the download button. It
 * then builds a request URL from the channel id and three day values and queues an EpgCommand at
 * the front of the MainService queue. When the callback returns an EpgBean, dealData rewrites each
 * program's times and derived fields in place, and initViewPager builds the pages and jumps to
 * today's current program. A tap on a program starts a replay, toggles a reservation or starts
 * live playback, chosen by comparing the current time with the program's start and end.
 */
package cn.bririrel.fm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.ixtato.adapter.main.EpgAdapter;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.main.ChannelCctvCommand;
import cn.ixtato.command.main.EpgCommand;
import cn.ixtato.services.MainService;
import cn.ixtato.services.MyAlarmManager;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.MyViewPage;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.more.DownLoadActivity;
import cn.bririrel.beans.main.ChannelDetailBean;
import cn.bririrel.beans.main.EpgBean;
import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.beans.main.HlsBean;
import cn.bririrel.db.FavBean;
import cn.bririrel.db.ResDao;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.miratra.fmfmfm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lifecycle state is spread over fields: mEpgBean and the three day lists stay null until the
 * network callback fills them, and cuIndex tracks which day page is visible for the click handler.
 */
public class EpgPopupWindow extends PopupWindow {
	
	private static final String epgUrlHead = "http://api.qingting.fm/api/qtradiov2/livechannelplaying?ids=";
	private static final String epgUrlEnd = "&current_time=";
	
	/**
	 * The day request URL is epgHead + channel id + epgTail + the three day values joined by "/",
	 * e.g. channel "386" gives ".../channellives/386/programs/day/" followed by the yesterday,
	 * today and tomorrow values.
	 */
	private static final String epgHead = "http://api2.qingting.fm/v6/media/channellives/";
	private static final String epgTail = "/programs/day/";
	private static final String backPlay2 = "&useip=1&bitrate=";
	private static final String backPlay = "http://203.0.113.10/cache?id=386&start=15M1D4h04m00s0&end=15M1D4h04m30s0&deviceid=00000000-0000-0000-0000-000000000000" + backPlay2 + 64;
	private static final String liveHead = "http://203.0.113.20";
	private static final String proviceEnd = "/livechannels/curpage/1/pagesize/512";
	private static final String proviceHead = "http://api2.qingting.fm/v5/media/categories/";
	/**
	 * Filled in initData in page order, so index 0, 1 and 2 match the yesterday, today and
	 * tomorrow pages; MyPagerAdapter.getPageTitle reads it by page position.
	 */
	private List<String> sectionTitles = new ArrayList<String>();

	private Button mDownButton;
	
	// 自定义的标题viewpageIndicator
	private TabPageIndicator mTabPageIndicator;
	// 底部的viewPage
	private MyViewPage mViewPager;
	//当前页卡编号
	private int exIndex = 0;
	/**
	 * Starts at 1 because initViewPager opens page 1 (today) before the page-change listener is
	 * registered, so no callback reports that first selection.
	 */
	private int cuIndex = 1;
	// 装载多个listview的视图
	private List<View> viewList;
	// 每个page的view里面的listview
	private XListView[] mListViews;
	// 每个listview的adapter
	private EpgAdapter[] mEpgAdapter;
	// page的大小
	private int mPageCount = 3;
	private LayoutInflater mInflater;
	private View mView;
	// 这里提供View Pager适配器实现页卡切换功能
	private MyPagerAdapter mMyPagerAdapter;
	private LinearLayout mLoadingLayout;
	
	/**
	 * Null until the EPG request succeeds; the download button checks it to decide whether data is
	 * ready.
	 */
	private EpgBean mEpgBean;
	private MainApplication mMainApplication;
	private String mChannelId;
	private String mEpgEnd;
	private Context mContext;
	private String mChannelName;
	
	/**
	 * These point at the bean's own lists, which dealData edits in place; the adapters and the
	 * click handler read the same lists, so list positions line up with adapter rows.
	 */
	private List<EpgDayBean> day1Beans;
	private List<EpgDayBean> day2Beans;
	private List<EpgDayBean> day3Beans;
	
	/**
	 * The call order matters. initView must run first because initAction uses mDownButton, and the
	 * data callback later uses mViewPager, mTabPageIndicator and mLoadingLayout.
	 */
	public EpgPopupWindow(Context context, String channelId, String channelName) {
		super(context);
		mChannelName = channelName;
		mChannelId = channelId;
		mContext = context;
		mMainApplication = (MainApplication) context.getApplicationContext();
		
		mInflater  = LayoutInflater.from(context);
		
		mView = mInflater.inflate(R.layout.epg_list_popupwindow, null);
		setContentView(mView);
		// 设置SelectPicPopupWindow弹出窗体可用
        setFocusable(true);
		setOutsideTouchable(false);
		
		setAnimationStyle(R.style.popupAnimationAlpha);
		
		initView();
		initAction();
		
		initData();
		
	}
	

	private void initData() {
		sectionTitles.add("昨天");
		sectionTitles.add("今天");
		sectionTitles.add("明天");
		
		// Both arrays are sized by mPageCount (3) and must exist before the callback reaches
		// initViewPager, which fills one slot per page.
		mListViews = new XListView[mPageCount];
		mEpgAdapter = new EpgAdapter[mPageCount];
		viewList = new ArrayList<View>();
	
		// The three dates are offsets of -1, 0 and +1 days from now, taken once when the request
		// is built; dealData and the click handler compute them again at their own call time.
		Date d1 = StringTools.getDay(new Date(System.currentTimeMillis()),-1);
		Date d2 = StringTools.getDay(new Date(System.currentTimeMillis()),0);
		Date d3 = StringTools.getDay(new Date(System.currentTimeMillis()),1);
		
		String dd1 = StringTools.getWeekOfDateNum(d1);
		String dd2 = StringTools.getWeekOfDateNum(d2);
		String dd3 = StringTools.getWeekOfDateNum(d3);
		
		Logs.e("jsx=d1=", dd1);
		Logs.e("jsx=d2=", dd2);
		Logs.e("jsx=d3=", dd3);
		
		mEpgEnd = epgTail + dd1
				+ "/" + dd2
				+ "/" + dd3;
		
		// Builds the request URL from the channel id and the day values, e.g. epgHead + "386" +
		// "/programs/day/" + dd1 + "/" + dd2 + "/" + dd3.
		getEpgDayInfo(epgHead + mChannelId + mEpgEnd, dd1, dd2, dd3);
	}
	
	/**
	 * Queues the EPG request with addTaskAtFirst, so it runs ahead of tasks already waiting in
	 * MainService; the result comes back through the registered callback.
	 */
	private void getEpgDayInfo(String urlString, String dd1, String dd2, String dd3) {
		Logs.e("jsx=getEpgDayInfo=", "" + urlString);
		final EpgCommand ac = new EpgCommand(urlString, mChannelId, dd1, dd2, dd3);
		ac.addCallBack("ChannelCctvCommand", new ICallBack<EpgBean>() {
			public void callBack(AbstractCommand<EpgBean> arg0, EpgBean arg1,
					Exception arg2) {
				// Only a null result counts as failure and the exception argument is ignored; on
				// failure the toast appears, the loading layout stays visible and no pages are
				// built.
				if (arg1 != null) {
					mEpgBean = arg1;
					// The channel name from the constructor replaces the bean's name, because
					// dealData copies it into every program and the player receives it as the
					// title.
					mEpgBean.setName(mChannelName);
					dealData();
					initViewPager();
				} else {
					DialogUtils.getInstance().showToast(mContext, "连接超时");
				}
			}
		});
		MainService.addTaskAtFirst(ac);
	}

	/**
	 * Runs three identical passes, one per day list, each paired with its own date. Every program
	 * gets normalized start and end strings, epoch seconds (st/et) built from the "yyyyMMdd" date
	 * plus the time, parent channel fields, its own HlsBean copies of the live and replay URLs, a
	 * display range and a download query tail. One try block wraps all three passes, so the first
	 * exception stops all later items, and initViewPager still runs with whatever was filled.
	 */
	protected void dealData() {
		Date d1 = StringTools.getDay(new Date(System.currentTimeMillis()),-1);
		Date d2 = StringTools.getDay(new Date(System.currentTimeMillis()),0);
		Date d3 = StringTools.getDay(new Date(System.currentTimeMillis()),1);
		
		SimpleDateFormat ddf = new SimpleDateFormat("yyyyMMdd");
		String dd1 = ddf.format(d1);
		String dd2 = ddf.format(d2);
		String dd3 = ddf.format(d3);
		
		try {
			day1Beans = mEpgBean.getDay1Beans();
			day2Beans = mEpgBean.getDay2Beans();
			day3Beans = mEpgBean.getDay3Beans();
			
			for (int i = 0; i < day1Beans.size(); i++) {
				EpgDayBean epgDayBean = day1Beans.get(i);
				
				// A missing end time borrows the next program's start, e.g. an empty end followed
				// by a program at "08:00:00" becomes "08:00:00"; the last program of the day gets
				// "23:59:00".
				if (epgDayBean.getBroadcastendtime() == null || epgDayBean.getBroadcastendtime().equals("")) {
					if (i == day1Beans.size() - 1) {
						epgDayBean.setBroadcastendtime("23:59:00");
					} else {
						epgDayBean.setBroadcastendtime(day1Beans.get(i+1).getBroadcasttime());
					}
				} else {
					// An end time of midnight ("00:00:00" or "0:00") would give an et earlier than
					// st on the same date, so it is capped at "23:59:00" to keep et after st.
					if (epgDayBean.getBroadcastendtime().equals("00:00:00") || epgDayBean.getBroadcastendtime().equals("0:00")) {
						epgDayBean.setBroadcastendtime("23:59:00");
					}
				}
				
				// Pads a one-digit midnight start so the string matches the "HH:mm:ss" shape used
				// when it is appended to the date.
				if (epgDayBean.getBroadcasttime().equals("0:00:00")) {
					epgDayBean.setBroadcasttime("00:00:00");
				}
				
				epgDayBean.setDdd(dd1);
				
				try {
					// Strips the colons for compact forms, e.g. "08:30:00" becomes "083000"; a
					// failure here is swallowed so the rest of the item is still filled.
					epgDayBean.setStartD(epgDayBean.getBroadcasttime().replace(":", ""));
					epgDayBean.setEndD(epgDayBean.getBroadcastendtime().replace(":", ""));
				} catch (Exception e) {}
				
				epgDayBean.setSt(StringTools.getDateSecondsNew(dd1 + epgDayBean.getBroadcasttime()));
				epgDayBean.setEt(StringTools.getDateSecondsNew(dd1 + epgDayBean.getBroadcastendtime()));
				epgDayBean.setParentId(mEpgBean.getId());
				
				epgDayBean.setParentName(mEpgBean.getName());
				epgDayBean.setDownload(mEpgBean.getDownload());
				
				// Each program gets its own HlsBean holding the channel's live and replay stream
				// URLs, so a program stored for a reservation still carries them.
				HlsBean hlsBean = new HlsBean();
				hlsBean.setHls(mEpgBean.getTranscode().getHls());
				epgDayBean.setTranscode(hlsBean);
				
				HlsBean hlsBeanReplay = new HlsBean();
				hlsBeanReplay.setHls(mEpgBean.getReplay().getHls());
				epgDayBean.setReplay(hlsBeanReplay);
				
				// Display range made from the epoch seconds, joined by the Chinese word for "to",
				// e.g. "start至end".
				epgDayBean.setDbTime(StringTools.getDbTimeString(epgDayBean.getSt())+"至"+StringTools.getDbTimeString(epgDayBean.getEt()));
				// Query fragment with the same start and end form that the replay URL in the click
				// handler uses, built from this day's date and the program times.
				epgDayBean.setDownloadTail("&start="+StringTools.getRadioString(d1, epgDayBean.getBroadcasttime())+"&end="+StringTools.getRadioString(d1, epgDayBean.getBroadcastendtime()));
				
			}
			
			// Same steps as the yesterday pass, using today's date values dd2 and d2.
			for (int i = 0; i < day2Beans.size(); i++) {
				EpgDayBean epgDayBean = day2Beans.get(i);
				
				if (epgDayBean.getBroadcastendtime() == null || epgDayBean.getBroadcastendtime().equals("")) {
					if (i == day2Beans.size() - 1) {
						epgDayBean.setBroadcastendtime("23:59:00");
					} else {
						epgDayBean.setBroadcastendtime(day2Beans.get(i+1).getBroadcasttime());
					}
				}  else {
					if (epgDayBean.getBroadcastendtime().equals("00:00:00") || epgDayBean.getBroadcastendtime().equals("0:00")) {
						epgDayBean.setBroadcastendtime("23:59:00");
					}
				}
				
				if (epgDayBean.getBroadcasttime().equals("0:00:00")) {
					epgDayBean.setBroadcasttime("00:00:00");
				}
				
				try {
					epgDayBean.setStartD(epgDayBean.getBroadcasttime().replace(":", ""));
					epgDayBean.setEndD(epgDayBean.getBroadcastendtime().replace(":", ""));
				} catch (Exception e) {}
				
				epgDayBean.setDdd(dd2);
				epgDayBean.setSt(StringTools.getDateSecondsNew(dd2 + epgDayBean.getBroadcasttime()));
				epgDayBean.setEt(StringTools.getDateSecondsNew(dd2 + epgDayBean.getBroadcastendtime()));
				epgDayBean.setParentId(mEpgBean.getId());
				
				epgDayBean.setParentName(mEpgBean.getName());
				epgDayBean.setDownload(mEpgBean.getDownload());
				
				HlsBean hlsBean = new HlsBean();
				hlsBean.setHls(mEpgBean.getTranscode().getHls());
				epgDayBean.setTranscode(hlsBean);
				
				HlsBean hlsBeanReplay = new HlsBean();
				hlsBeanReplay.setHls(mEpgBean.getReplay().getHls());
				epgDayBean.setReplay(hlsBeanReplay);
				
				epgDayBean.setDbTime(StringTools.getDbTimeString(epgDayBean.getSt())+"至"+StringTools.getDbTimeString(epgDayBean.getEt()));
				epgDayBean.setDownloadTail("&start="+StringTools.getRadioString(d2, epgDayBean.getBroadcasttime())+"&end="+StringTools.getRadioString(d2, epgDayBean.getBroadcastendtime()));
			}
			
			// Same steps again for tomorrow, using dd3 and d3.
			for (int i = 0; i < day3Beans.size(); i++) {
				EpgDayBean epgDayBean = day3Beans.get(i);
				
				if (epgDayBean.getBroadcastendtime() == null || epgDayBean.getBroadcastendtime().equals("")) {
					if (i == day3Beans.size() - 1) {
						epgDayBean.setBroadcastendtime("23:59:00");
					} else {
						epgDayBean.setBroadcastendtime(day3Beans.get(i+1).getBroadcasttime());
					}
				} else {
					if (epgDayBean.getBroadcastendtime().equals("00:00:00") || epgDayBean.getBroadcastendtime().equals("0:00")) {
						epgDayBean.setBroadcastendtime("23:59:00");
					}
				}
				
				if (epgDayBean.getBroadcasttime().equals("0:00:00")) {
					epgDayBean.setBroadcasttime("00:00:00");
				}
				
				epgDayBean.setDdd(dd3);
				
				try {
					epgDayBean.setStartD(epgDayBean.getBroadcasttime().replace(":", ""));
					epgDayBean.setEndD(epgDayBean.getBroadcastendtime().replace(":", ""));
				} catch (Exception e) {}
				
				epgDayBean.setSt(StringTools.getDateSecondsNew(dd3 + epgDayBean.getBroadcasttime()));
				epgDayBean.setEt(StringTools.getDateSecondsNew(dd3 + epgDayBean.getBroadcastendtime()));
				epgDayBean.setParentId(mEpgBean.getId());
				
				epgDayBean.setParentName(mEpgBean.getName());
				epgDayBean.setDownload(mEpgBean.getDownload());
				
				HlsBean hlsBean = new HlsBean();
				hlsBean.setHls(mEpgBean.getTranscode().getHls());
				epgDayBean.setTranscode(hlsBean);
				
				HlsBean hlsBeanReplay = new HlsBean();
				hlsBeanReplay.setHls(mEpgBean.getReplay().getHls());
				epgDayBean.setReplay(hlsBeanReplay);
				
				epgDayBean.setDbTime(StringTools.getDbTimeString(epgDayBean.getSt())+"至"+StringTools.getDbTimeString(epgDayBean.getEt()));
				epgDayBean.setDownloadTail("&start="+StringTools.getRadioString(d3, epgDayBean.getBroadcasttime())+"&end="+StringTools.getRadioString(d3, epgDayBean.getBroadcastendtime()));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Builds one inflated page per day and attaches the same click handler to each list. On
	 * today's page it finds the program that is airing now and scrolls to it. It then connects the
	 * pager to the indicator and hides the loading layout.
	 */
	protected void initViewPager() {
		int d2Index = 0;
		for (int i = 0; i < mPageCount; i++) {
			RelativeLayout rr = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.main_pager, null);
			mListViews[i] = (XListView) rr.findViewById(R.id.lanmu_detail_xlistview);
			((LinearLayout)rr.findViewById(R.id.loading_view_top)).setVisibility(View.GONE);
			
			viewList.add(rr);
			mListViews[i].setPullLoadEnable(false);
			mListViews[i].setPullRefreshEnable(false);
			
			mListViews[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
					// Position 0 is the list header, so a tap at position n maps to day-list index
					// n - 1, e.g. position 3 opens the program at index 2.
					if (positon >= 1 ) {
						Date d1 = StringTools.getDay(new Date(System.currentTimeMillis()),-1);
						Date d2 = StringTools.getDay(new Date(System.currentTimeMillis()),0);
						Date d3 = StringTools.getDay(new Date(System.currentTimeMillis()),1);
						
						EpgDayBean bean = null;
						Date currendDate = null;
						// The visible page decides the source list and the date used to build the
						// replay time parameters.
						if (cuIndex == 0) {
							bean = day1Beans.get(positon - 1);
							currendDate = d1;
						} else if(cuIndex == 1) {
							bean = day2Beans.get(positon - 1);
							currendDate = d2;
						} else {
							bean = day3Beans.get(positon - 1);
							currendDate = d3;
						}
						
						// Converted to seconds to match the units of st and et; e.g. et = now - 60
						// means the program has ended and is replayed.
						long currentTime = System.currentTimeMillis()/1000;
						
						if (currentTime > bean.getEt()) {
							// 已播完的节目：回放
							FavBean fBean = new FavBean();
							
							fBean.setBitrate(mEpgBean.getBitrate()[0]+"");
							fBean.setDown_url(mEpgBean.getDownload());
							fBean.setHls_url(mEpgBean.getTranscode().getHls());
							fBean.setReplay_url(mEpgBean.getReplay().getHls());
							fBean.setTitle(mEpgBean.getName());
							fBean.setId("" + mEpgBean.getId());
							fBean.setPlayingEpg(bean.getName());
							
							// The replay URL adds a fixed bitrate of 24, the device id, and
							// start/end values built for the selected day's date.
							String mUri = mEpgBean.getReplay().getHls()+"?bitrate=24"+"&deviceid="+ mMainApplication.getDeviceId_2()+
								"&start="+StringTools.getRadioString(currendDate, bean.getBroadcasttime())
								+"&end="+StringTools.getRadioString(currendDate, bean.getBroadcastendtime());
							
							// The cast below needs the popup to be created with a MainActivity
							// context, otherwise it throws ClassCastException; false tells the
							// player this is a replay.
							Logs.e("jsx=epgpop", mUri+"=");
							((MainActivity)mContext).playFromPopupWindow(fBean,mUri,false);
							
						} else if (currentTime < bean.getSt()) {
							// 未开始的节目：预约或取消预约
							ResDao mResDao = new ResDao(mContext);
							Logs.e("jsx==yy=getReplay().getHls()=", ""+bean.getSt());
							// Reservations are keyed by the program id: an existing one is deleted
							// and its alarm cancelled, otherwise a new one is stored and an alarm
							// is set.
							if (mResDao.hasInfo(""+bean.getId())) {
								mResDao.deleteInfo(""+bean.getId());
								DialogUtils.getInstance().showToast(mContext, "取消预约");
								
								MyAlarmManager.getInstance().stopSigleAlarmTime(mContext,bean);//取消预约
							}else {
								// Programs starting in under 180 seconds are not reserved; e.g. st
								// - now = 120 shows the toast and stores nothing.
								if ((bean.getSt() - currentTime) < 180) {
									DialogUtils.getInstance().showToast(mContext, "节目即将播出，不需要预约");
								} else {
									mResDao.addInfo(bean);
									MyAlarmManager.getInstance().startSigleAlarmTime(mContext,bean);//开始预约
									DialogUtils.getInstance().showToast(mContext, "预约成功");
								}
							}
							// The DAO is closed after each tap, and only the current page's
							// adapter is refreshed so its rows bind again.
							mResDao.close();
							mEpgAdapter[cuIndex].notifyDataSetChanged();
									
						} else {
							// 正在播出的节目：直播
							FavBean fBean = new FavBean();
							
							fBean.setBitrate(mEpgBean.getBitrate()[0]+"");
							fBean.setDown_url(mEpgBean.getDownload());
							fBean.setHls_url(mEpgBean.getTranscode().getHls());
							fBean.setReplay_url(mEpgBean.getReplay().getHls());
							fBean.setTitle(mEpgBean.getName());
							fBean.setId("" + mEpgBean.getId());
							fBean.setPlayingEpg(bean.getName());
							
							SharedPreferences mSp = mContext.getSharedPreferences("ad_on_off", Context.MODE_PRIVATE);
							mSp.getInt("bite", 0);
							// A live program uses the transcode stream with the same fixed bitrate
							// and device id but no start/end; true tells the player this is live.
							String mUri = mEpgBean.getTranscode().getHls()+"?bitrate=24"+"&deviceid="+ mMainApplication.getDeviceId_2();
							
							((MainActivity)mContext).playFromPopupWindow(fBean,mUri,true);
							
						}
					}
				}
			});
			mEpgAdapter[i] = new EpgAdapter(mContext);
	
			// Adapter i gets the list for page i, keeping the same index mapping as the click
			// handler's cuIndex checks.
			if (i == 0) {
				mEpgAdapter[i].setItems(day1Beans);
			} else if(i == 1) {
				mEpgAdapter[i].setItems(day2Beans);
				
				if (day2Beans != null) {
					for (int j = 0; j < day2Beans.size(); j++) {
						EpgDayBean epgDayBean = day2Beans.get(j);
						long currentTime = System.currentTimeMillis()/1000;

						// Both bounds are inclusive and the loop stops at the first match, so at a
						// boundary where one program's et equals the next program's st, the
						// earlier program is selected; if nothing matches, d2Index stays 0.
						if (currentTime <= epgDayBean.getEt() && currentTime >= epgDayBean.getSt()) {
							d2Index = j;
							break;
						}
					}
				}
			} else if(i == 2) {
				mEpgAdapter[i].setItems(day3Beans);
			}
			mListViews[i].setAdapter(mEpgAdapter[i]);
			
			//设置该项成为被选状态（位置 0 是列表头）
			if (i == 1) {
				mListViews[i].setSelection(d2Index + 1);
			}
		}
		// viewList order fixes the page order, and therefore the title mapping in getPageTitle.
		mMyPagerAdapter = new MyPagerAdapter(viewList);
		mViewPager.setAdapter(mMyPagerAdapter);
		// 显示标题栏
		mTabPageIndicator.setViewPager(mViewPager);
		mTabPageIndicator.setVisibility(View.VISIBLE);
		// An offscreen limit equal to the page count keeps all three pages attached, so their
		// lists are not rebuilt when swiping.
		mViewPager.setOffscreenPageLimit(mPageCount);
		mViewPager.setCurrentItem(1);
		
		//添加Page切换事件监听器
		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the previous page in exIndex before recording the new current one.
				exIndex = cuIndex;
				cuIndex = position;
			}
		});

		initListAction();
		
		mLoadingLayout.setVisibility(View.GONE);
	}
	
	private void initListAction() {
		
	}

	/**
	 * The download screen needs loaded data. The bean is handed over through the application's
	 * items field, and the channel id goes in the "id" extra.
	 */
	private void initAction() {
		mDownButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mEpgBean == null) {
					DialogUtils.getInstance().showToast(mContext, "请等待数据加载完成！");
				} else {
					mMainApplication.items = mEpgBean;
					
					Intent intent = new Intent();
					intent.setClass(mContext, DownLoadActivity.class);
					intent.putExtra("id", mChannelId);
					mContext.startActivity(intent);
				}
			}
		});
	}

	private void initView() {
		mLoadingLayout = (LinearLayout) mView.findViewById(R.id.loading_view_top);
	    mViewPager = (MyViewPage) mView.findViewById(R.id.pager);
	    mTabPageIndicator = (TabPageIndicator) mView.findViewById(R.id.indicator);
	    // setOverScrollMode exists only after API level 8 (FROYO), so the call is guarded by the
	    // SDK check.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
	    	mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		mDownButton = (Button) mView.findViewById(R.id.btnDown);
	}

	//获取cctv信息
	private void getCctvInfor(String cctvurl2) {
		// Queues a ChannelCctvCommand ahead of other tasks; the callback only shows a timeout
		// toast on a null result and does not use a non-null list.
		ChannelCctvCommand ac = new ChannelCctvCommand(cctvurl2);
		ac.addCallBack("ChannelCctvCommand", new ICallBack<List<ChannelDetailBean>>() {

			@Override
			public void callBack(AbstractCommand<List<ChannelDetailBean>> arg0,
					List<ChannelDetailBean> arg1, Exception arg2) {
				if (arg1 == null) {
					DialogUtils.getInstance().showToast(mContext, "连接超时");
				}
				
			}
		});
		MainService.addTaskAtFirst(ac);
	}

	/**
	 * ViewPager 的页卡适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * Holds the same list object as viewList, so positions here match the page indexes used
		 * elsewhere.
		 */
		private List<View> mViews = null;
		public MyPagerAdapter(List<View> views) {
			mViews = views;
		}

		// 获取view的数量
		public int getCount() {
			return mViews.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return sectionTitles.get(position);
		}

		// 是否将要显示的View对象（arg1）与原来的View对象（arg0）联系起来，如果没有联系起来，则创建新的View对象
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		// 移除显示在viewpage的view
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mViews.get(arg1));// 删除页卡
			Logs.e("jsx===destroyItem==", ""+arg1);
		}

		// 在父容器中，创建指定对象的视图，这里的arg0父容器是ViewPager
		public Object instantiateItem(View arg0, int arg1) {
			Logs.e("jsx===instantiateItem==", ""+arg1);
			((ViewPager) arg0).addView(mViews.get(arg1));// 添加页卡
			return mViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returning null here, with an empty restoreState, means no adapter state is saved or
		 * restored.
		 */
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}
}
