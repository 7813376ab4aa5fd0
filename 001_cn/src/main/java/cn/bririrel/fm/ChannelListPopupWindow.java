/*
 * Popup window that lists the channels of one category. The constructor builds the list URL from
 * UrlC.cataListU and the given id and inflates the layout. It then runs initView, initAction and
 * initData in that order, because the later two need the views found by initView. getList fetches
 * the URL with OkHttp and parses the reply into a ChannelCBean. It replaces the adapter items for
 * page 1, appends them for later pages, and then advances cuPage. Pull-to-refresh starts again at
 * page 1, load-more asks for the next page, and tapping an item passes a FavBean and a live stream
 * path to the hosting MainActivity.
 */
package cn.bririrel.fm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ixtato.adapter.main.CctvChannelAdapter;
import cn.ixtato.views.XListView;
import cn.ixtato.views.XListView.IXListViewListener;
import cn.bririrel.MainApplication;
import cn.bririrel.app.UrlC;
import cn.bririrel.beans.channel.ChannelCBean;
import cn.bririrel.beans.channel.ChannelListBean;
import cn.bririrel.db.FavBean;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.GetJsonToJavaBean;
import cn.miratra.fmfmfm.R;

import com.lemon.android.animation.LemonAnimationUtils;
import com.lemon.android.animation.LemonAnimationUtils.DoingAnimationListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 类描述：弹出窗口
 */
public class ChannelListPopupWindow extends PopupWindow {
	private static final String proviceHead = "http://api2.qingting.fm/v6/media/categories/5/channels/order/0/attr/";
	private static final String proviceEnd = "/curpage/1/pagesize/1000";
	private static final String epgUrlHead = "http://api.qingting.fm/v6/media/livechannelplaying?ids=";
	private static final String epgUrlEnd = "&current_time=";
	/**
	 * This is the page the next response is treated as. It starts at 1, goes up after each parsed
	 * response, and onRefresh resets it to 1.
	 */
	private int cuPage = 1;
	private Context mContext;
	private View mView;
	private XListView mXListView;
	private CctvChannelAdapter mCctvChannelAdapter;
	private LayoutInflater mInflater;
	private MainApplication mMainApplication;
	private LinearLayout mLoadingLayout;
	/**
	 * Holds the items of the last page-1 response, and item taps read from this list.
	 */
	private List<ChannelListBean> mChannelListBeans;
	private String channelId;
	private String channelUrl;

	public ChannelListPopupWindow(Context context, String id) {
		super(context);
		channelId = id;
		// Every "xjsyyy" in the template is replaced with the category id.
		channelUrl = UrlC.cataListU.replace("xjsyyy", channelId);
		this.mContext = context;
		mMainApplication = (MainApplication) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		mView = mInflater.inflate(R.layout.channel_list_popupwindow, null);
		this.setContentView(mView);
		setFocusable(true);
		setOutsideTouchable(false);
		setAnimationStyle(R.style.popupAnimationAlpha);
		initView();
		initAction();
		initData();
	}

	private void initData() {
		mCctvChannelAdapter = new CctvChannelAdapter(mContext);
		mXListView.setAdapter(mCctvChannelAdapter);
		getList(channelUrl);
	}

	private void getList(String channelUrl) {
		Logs.e("jsx=getCctvInfor=", "" + channelUrl);
		OkHttpUtils
				.get()
				.url(channelUrl)
				.build()
				.execute(new StringCallback() {
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						// If the response cannot be parsed to a bean, nothing changes: the list,
						// the loading view and cuPage all stay as they were.
						ChannelCBean mCBean = GetJsonToJavaBean
								.getInstance().transition(response,
										ChannelCBean.class);
						if (mCBean != null) {
							{
								mLoadingLayout.setVisibility(View.GONE);
								mXListView.stopRefresh();
							}
							// 页面重载数据
							if (mCBean.getData() != null
									&& mCBean.getData().size() >= 20) {
								mXListView.setPullLoadEnable(true);
							} else {
								mXListView.setPullLoadEnable(false);
							}

							// Only page 1 sets mChannelListBeans; later pages go to the adapter
							// through addItems.
							if (cuPage == 1) {
								mChannelListBeans = mCBean.getData();
								mCctvChannelAdapter.setItems(mChannelListBeans);
								mCctvChannelAdapter.notifyDataSetChanged();
							} else {
								mCctvChannelAdapter.addItems(mCBean.getData());
								mCctvChannelAdapter.notifyDataSetChanged();
							}
							// This runs after page 1 as well, so the first load-more asks for page
							// 2.
							cuPage++;
						}
					}
				});
	}

	private void initAction() {
		mXListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				LemonAnimationUtils.doingClickAnimation(arg1,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								// List positions are offset by one from the data. Position 3 reads
								// mChannelListBeans.get(2), and position 0 is ignored.
								if (position >= 1) {
									ChannelListBean mRecord = mChannelListBeans
											.get(position - 1);
									FavBean mFavBean = new FavBean();
									mFavBean.setTitle(mRecord.getTitle());
									mFavBean.setId("" + mRecord.getContent_id());
									if(mRecord.getNowplaying()!=null ){
										mFavBean.setPlayingEpg(mRecord
												.getNowplaying().getTitle());
									}else{
										//当前没有节目播放
									}
									int local_ad_on_off = mContext.getSharedPreferences("ad_on_off", Context.MODE_PRIVATE)
											.getInt("bite", 0);
								    boolean isNeedShowAD = true;
									if (local_ad_on_off == 0) {
									}
									// The stream path is "/live/<content_id>.m3u8", so content id
									// 386 gives "/live/386.m3u8". The popup's context must be a
									// MainActivity, or the cast on the next line throws.
									String mUri = "/live/"+ mRecord.getContent_id() + ".m3u8";
									((MainActivity) mContext).playFromPopupWindow(mFavBean, mUri,isNeedShowAD);
								}
							}

						});

			}
		});
		mXListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRightSlip() {
			}

			@Override
			public void onRefresh() {
				// Resetting cuPage makes the next response replace the adapter items instead of
				// appending to them.
				cuPage = 1;
				getList(channelUrl);
			}

			// Load-more rewrites "page=1" in the URL to the current page, so cuPage 2 gives
			// "page=2". If the URL has no "page=1", the same URL is requested again and its items
			// are appended.
			@Override
			public void onLoadMore() {
				// 加载更多
				getList(channelUrl.replace("page=1", "page="+cuPage));
			}

			@Override
			public void onLeftSlip() {
			}
		});
	}

	private void initView() {
		mXListView = (XListView) mView.findViewById(R.id.lanmu_detail_xlistview);
		mLoadingLayout = (LinearLayout) mView.findViewById(R.id.loading_view_top);
		// Load-more stays off until a first response brings a full page.
		mXListView.setPullLoadEnable(false);
	}
}
