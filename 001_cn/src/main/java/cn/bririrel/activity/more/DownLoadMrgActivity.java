/*
 * Shows a screen for managing downloaded videos, with two ViewPager pages: finished items grouped
 * by parent and items still downloading. Once storage permission is granted, it binds
 * DownloadService, builds the views and reads every DownloadDao row, splitting the rows on load
 * status "4". It also registers a receiver for Constants.DOWNLOAD_ACTION that reloads both lists
 * from the database. The service binder is used to pause, resume, reorder and delete tasks, and
 * calls on it are skipped while it is still null. A handler redraws the downloading list every two
 * seconds, and header buttons toggle an edit mode for deleting single items or clearing the
 * current page, both on disk and in the database.
 */
package cn.bririrel.activity.more;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.adapter.download.DownloadMrgAdapter;
import cn.ixtato.adapter.download.DownloadingAdapter;
import cn.ixtato.services.DownloadService;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.beans.db.DownloadShusBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.fm.BaseActivity;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.bririrel.utils.M3u8ParserUtils;
import cn.miratra.fmfmfm.R;

import com.blankj.utilcode.util.ToastUtils;
import com.lemon.android.animation.LemonAnimationUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownLoadMrgActivity extends BaseActivity{

	private LinearLayout mLoadingLayout;
	private TextView mMemoryTextView;
	private Button mCancelButton, mCleanButton,mEditButton;
	
	private Context mContext;
	private XListView mXListView1,mXListView2;

	private MyPagerAdapter mMyPagerAdapter;
	private MainApplication mainApplication;
	private ProgressBar progressBar;
	private DownloadService.DownloadBinder binder;
	
	/**
	 * Interval in milliseconds between self-reposted refreshes of the downloading list by the
	 * handler.
	 */
	private final int Duration = 2000;
	private List<String> sectionTitles = new ArrayList<String>();// 标题数组
	private TabPageIndicator mTabPageIndicator;
	private ViewPager mVodViewPager;
	private int mPageCount;
	/**
	 * Index of the selected pager page. Page 0 is the finished list and page 1 is the downloading
	 * list, because initViewPager adds the pages in that order. It starts at 0, matching the
	 * pager's initial page.
	 */
	private int cuIndex = 0;
	
	private DownloadingAdapter mLoadingAdapter;
	private DownloadMrgAdapter mLoadedAdapter;
	/**
	 * Finished downloads grouped by parentId. handleShus rebuilds it in place, and it is the item
	 * list passed to mLoadedAdapter.
	 */
	private List<DownloadShusBean> mShuBeans = new ArrayList<DownloadShusBean>();
	private MyReceiver receiver;
	private List<DownloadBean> mLoadingBeans = new ArrayList<DownloadBean>();
	private List<DownloadBean> mLoadedBeans = new ArrayList<DownloadBean>();
	private List<View> viewList;
	private String vsetid;
	/**
	 * Message 1 redraws the downloading list and reposts itself after Duration. The first post is
	 * made in initViewPager, so the loop runs every 2000 ms until onDestroy removes pending
	 * messages.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(mLoadingAdapter != null){
					mLoadingAdapter.notifyDataSetChanged();
				}
				handler.sendEmptyMessageDelayed(1, Duration);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_mrg);
		mainApplication = (MainApplication) getApplicationContext();
		
		// The rest of the setup happens only in the permission callback. If permission is denied,
		// no views are bound, no service is bound and no receiver is registered.
		requestP();
		
		
	}
	private void requestP(){
		RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
		rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean granted) throws Exception {
						if(granted){
							try {
								initD();
							}catch (Exception e){
							}
						}else {
							ToastUtils.showLong("拒绝该权限可能导致应用部分功能无法使用！");
						}
					}
				});
	}
	/**
	 * Must run after setContentView. The steps are ordered: initView looks up widgets, initAction
	 * sets listeners on those widgets, and initData fills lists that initViewPager attaches to
	 * adapters. The service connection may arrive later, so binder can still be null while the
	 * page is in use.
	 */
	private void initD(){
		Intent intent = new Intent(this, DownloadService.class);
		bindService(intent,conn, Context.BIND_AUTO_CREATE);
		mContext = this;
		initView();
		initAction();
		initData();
		
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.DOWNLOAD_ACTION);
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void initAction() {
		super.initAction();
		// Enters edit mode: both adapters are told to show delete controls, and the clean button
		// becomes visible. The item click listeners read that visibility as the edit-mode flag and
		// ignore taps while it is visible.
		mEditButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mLoadedAdapter != null){
					mLoadedAdapter.setDeleleItemProperty(true);
					mLoadedAdapter.notifyDataSetChanged();
				}
				if(mLoadingAdapter != null){
					mLoadingAdapter.setDeleleItemProperty(true);
					mLoadingAdapter.notifyDataSetChanged();
				}
				mEditButton.setVisibility(Button.INVISIBLE);
				mCancelButton.setVisibility(Button.VISIBLE);
				mCleanButton.setVisibility(Button.VISIBLE);
			}
		});
		
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mLoadedAdapter != null){
					mLoadedAdapter.setDeleleItemProperty(false);
					mLoadedAdapter.notifyDataSetChanged();
				}
				if(mLoadingAdapter != null){
					mLoadingAdapter.setDeleleItemProperty(false);
					mLoadingAdapter.notifyDataSetChanged();
				}
				mEditButton.setVisibility(Button.VISIBLE);
				mCancelButton.setVisibility(Button.INVISIBLE);
				mCleanButton.setVisibility(Button.INVISIBLE);
			}
		});
		
		// Chooses what to clear by the selected page. Index 1 is the downloading page; any other
		// index clears the finished groups.
		mCleanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cuIndex ==1){
					cleanLoading();
				}else{
					cleanLoaded();
				}
			}
		});
	}
	/**
	 * Asks for confirmation, then, for every group, looks up all rows with the group's parentId
	 * and deletes each file recursively before deleting its row by pid. The group list is emptied
	 * afterward and edit mode ends. The confirming action is on the negative button; the positive
	 * button only dismisses the dialog.
	 */
	protected void cleanLoaded(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle("清空确认？").setMessage("是否删除所有缓存的视频？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						for(int i = 0;i < mShuBeans.size();i++){
							DownloadShusBean bean2 = mShuBeans.get(i);
							DownloadDao dao = new DownloadDao(mContext);
							List<DownloadBean> beans = dao.queryInfoByParentId(bean2.getParentId());
							for(int k = 0;k < beans.size();k ++){
								File file1 =  new File(beans.get(k).getSave_url());
								delete(file1);
								dao.deletePidInfo(beans.get(k).getPid());
							}
							dao.close();
						}
						mShuBeans.clear();
						mLoadedAdapter.notifyDataSetChanged();
						
						mEditButton.setVisibility(Button.VISIBLE);
						mCancelButton.setVisibility(Button.INVISIBLE);
						mCleanButton.setVisibility(Button.INVISIBLE);
					}
				}).show();
	}
	/**
	 * On confirmation, tells the service to clear every task, then deletes each downloading item's
	 * file (when a save path is set) and its database row. File and row removal happen only while
	 * the binder is non-null. The in-memory list is cleared and edit mode ends either way.
	 */
	protected void cleanLoading() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle("清空确认？").setMessage("是否删除所有正在缓存的视频？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(binder != null){
							binder.clearAll();
						}
						for(int position = 0;position < mLoadingBeans.size();position ++){
							DownloadBean bean = mLoadingBeans.get(position);

							if(binder != null){
								DownloadDao dao = new DownloadDao(mContext);
								if(bean.getSave_url() != null && !bean.getSave_url().equals("")){
									String pathString = bean.getSave_url();

									Logs.e("jsx==filepath=", ""+pathString);
									File file =  new File (pathString);
									delete(file);
								}

								dao.deletePidInfo(bean.getPid());
								dao.close();
							}

						}

						mLoadingBeans.clear();
						mLoadingAdapter.notifyDataSetChanged();

						mEditButton.setVisibility(Button.VISIBLE);
						mCancelButton.setVisibility(Button.INVISIBLE);
						mCleanButton.setVisibility(Button.INVISIBLE);
					}
				}).show();
	}

	@Override
	protected void initView() {
		super.initView();
		mLoadingLayout = (LinearLayout)findViewById(R.id.loading_linear_layout);
		mMemoryTextView = (TextView)findViewById(R.id.tvMemory);
		mCancelButton = (Button)findViewById(R.id.btnDownloadCancel);
		mCleanButton = (Button)findViewById(R.id.btnDownloadClear);
		mEditButton = (Button)findViewById(R.id.head_edit_button);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);

		mVodViewPager = (ViewPager) findViewById(R.id.vod_view_pager);
		// Over-scroll glow is turned off only on API levels above FROYO.
		if (Build.VERSION.SDK_INT> Build.VERSION_CODES.FROYO) {
			mVodViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// A limit of 2 keeps both pages alive, so their list views and adapters are never
		// destroyed while the user switches tabs.
		mVodViewPager.setOffscreenPageLimit(2);
		
		Button btnTopBack = (Button) findViewById(R.id.head_back_button);
		btnTopBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The loading overlay stays visible until onServiceConnected hides it, and it is shown
		// again if the service disconnects.
		mLoadingLayout.setVisibility(Button.VISIBLE);
		
	}
	@Override
	protected void initData() {
		super.initData();
		sectionTitles.add("已完成");
		sectionTitles.add("正在下载");
		DownloadDao dao = new DownloadDao(mContext);
		List<DownloadBean> beans = dao.queryInfo();
		dao.close();
		for(int i = 0;i < beans.size();i++){
			// Rows with status "4" become finished items and every other status goes to the
			// downloading list. For example, statuses "4", "1", "3" put one row in mLoadedBeans
			// and two in mLoadingBeans.
			if(beans.get(i).getLoadStatus().equals("4")){
				mLoadedBeans.add(beans.get(i));
			}else{
				mLoadingBeans.add(beans.get(i));
			}
		}
		
		handleShus();
		// The reverse runs after the split, so the downloading list shows database rows in reverse
		// order. The receiver applies the same reverse, so the order does not change after a
		// broadcast.
		Collections.reverse(mLoadingBeans);
		initViewPager();
		
		// The "nonet" extra opens the downloading page (index 1) instead of the finished page.
		if(getIntent().getBooleanExtra("nonet", false)){
			mTabPageIndicator.setCurrentItem(1);
		}
		
		
		
		String ableMemory = M3u8ParserUtils.getAvailableSpace(Environment.getExternalStorageDirectory().getAbsolutePath(),mContext);
		String totalMemory = M3u8ParserUtils.getTotalSpace(Environment.getExternalStorageDirectory().getAbsolutePath(),mContext);
		// Stays "0M" if measuring the download folder under Android/data/<package>/download
		// throws.
		String localMemory = "0M";
		try{
			localMemory = GetFileSizeUtil.getInstance().FormetFileSize(GetFileSizeUtil.getInstance().getFileSize(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/" +getPackageName()+"/download")));
		}catch (Exception e){
			e.printStackTrace();
		}
		mMemoryTextView.setText("手机可用内存："+ableMemory+"；手机总内存: "+totalMemory+"；本地已缓存: "+localMemory);
	}
	/**
	 * 将剧集按照parentId分组
	 */
	private void handleShus(){

		// The list is cleared and refilled instead of replaced, so the reference held since
		// mLoadedAdapter.setItems keeps pointing at the current data. Groups appear in the order
		// their parentId first occurs.
		if(mShuBeans != null){
			mShuBeans.clear();
		}
		for(int i = 0;i < mLoadedBeans.size();i++){
			DownloadBean bean = mLoadedBeans.get(i);

			boolean isExist = false;
			int index = 0;
			for(int j = 0;j < mShuBeans.size();j++){
				if(bean.getParentId().equals(mShuBeans.get(j).getParentId())){
					isExist = true;
					index = j;
					break;
				}
			}
			// Example: loaded beans with parentIds A, B, A and sizes "100", "50", "x" give group A
			// with count 2 and size 100 (the unparsable "x" adds nothing) and group B with count 1
			// and size 50.
			if(isExist){
				DownloadShusBean shusBean = mShuBeans.get(index);
				int count = shusBean.getCount();
				shusBean.setCount(count + 1);
				long size = shusBean.getSize();
				try{
					size += Long.valueOf(bean.getSize());
				}catch(Exception e){

				}
				shusBean.setSize(size);
			}else {
				DownloadShusBean shusBean = new DownloadShusBean();
				shusBean.setCount(1);
				shusBean.setImg(bean.getImg_url());
				shusBean.setParentId(bean.getParentId());
				shusBean.setParentName(bean.getParentName());
				try{
					shusBean.setSize(Long.valueOf(bean.getSize()));
				}catch(Exception e){
					shusBean.setSize(0L);
				}
				mShuBeans.add(shusBean);
			}
		}

	}
	private void initViewPager(){
		LayoutInflater inflater = getLayoutInflater();
		// This local list shadows the viewList field. It holds the two pages handed to
		// MyPagerAdapter.
		List<View> viewList = new ArrayList<View>();
		LinearLayout pagerLinearLayout1 = (LinearLayout) inflater.inflate(R.layout.download_xuanji_pager, null);
		mXListView1 = (XListView) pagerLinearLayout1.findViewById(R.id.xlvDownload);
		mXListView1.setVisibility(XListView.VISIBLE);
		mXListView1.setPullLoadEnable(false);
		mXListView1.setPullRefreshEnable(false);
		
		GridView jiShuGridView = (GridView) pagerLinearLayout1.findViewById(R.id.vod_jishu_gridview);
		jiShuGridView.setVisibility(GridView.GONE);

		mLoadingAdapter = new DownloadingAdapter(mContext);
		mLoadingAdapter.setItems(mLoadingBeans);
		mXListView1.setAdapter(mLoadingAdapter);
		
		// Starts the repeating refresh loop described on the handler.
		handler.sendEmptyMessageDelayed(1, Duration);
		mLoadingAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {
			
			@Override
			public void onDeleteItemCallback() {

			}

			@Override
			public void onDeleteDownloadItemCallback(int position) {
				// Here the position indexes mLoadingBeans directly, with no header offset. Nothing
				// is removed while the binder is null. Otherwise the service task is deleted
				// first, then the file, the database row and the list entry.
				DownloadBean bean = mLoadingBeans.get(position);
				if(binder != null){
					binder.deletTask(bean.getPid());
					DownloadDao dao = new DownloadDao(mContext);
					if(bean.getSave_url() != null && !bean.getSave_url().equals("")){
						String pathString = bean.getSave_url();

						Logs.e("jsx==filepath=", ""+pathString);
						File file =  new File (pathString);
						delete(file);
					}

					dao.deletePidInfo(bean.getPid());
					dao.close();
					mLoadingBeans.remove(position);
					mLoadingAdapter.notifyDataSetChanged();
				}

			}
		});
		
		LinearLayout pagerLinearLayout2 = (LinearLayout) inflater.inflate(R.layout.download_xuanji_pager, null);
		mXListView2 = (XListView) pagerLinearLayout2.findViewById(R.id.xlvDownload);
		mXListView2.setVisibility(XListView.VISIBLE);
		GridView jiShuGridView2 = (GridView) pagerLinearLayout2.findViewById(R.id.vod_jishu_gridview);
		jiShuGridView2.setVisibility(GridView.GONE);
		mXListView2.setPullLoadEnable(false);
		mXListView2.setPullRefreshEnable(false);

		mLoadedAdapter = new DownloadMrgAdapter(mContext);
		mLoadedAdapter.setItems(mShuBeans);
		mXListView2.setAdapter(mLoadedAdapter);

		mLoadedAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {
			
			@Override
			public void onDeleteItemCallback() {

			}

			@Override
			public void onDeleteDownloadItemCallback(int position) {
				// Deletes a whole group: every row sharing the group's parentId is queried, and
				// each row's file and database row are removed before the group leaves mShuBeans.
				DownloadShusBean bean2 = mShuBeans.get(position);

				DownloadDao dao = new DownloadDao(mContext);
				List<DownloadBean> beans = dao.queryInfoByParentId(bean2.getParentId());
				for(int i = 0;i < beans.size();i++){
					File file1 =  new File(beans.get(i).getSave_url());
					delete(file1);
					dao.deletePidInfo(beans.get(i).getPid());
				}

				dao.close();
				mShuBeans.remove(position);
				mLoadedAdapter.notifyDataSetChanged();
			}
		});

		// Page order fixes the tab mapping: index 0 is the finished list and index 1 is the
		// downloading list, matching sectionTitles and cuIndex.
		viewList.add(pagerLinearLayout2);
		viewList.add(pagerLinearLayout1);
		

		mMyPagerAdapter = new MyPagerAdapter(viewList);
		mVodViewPager.setAdapter(mMyPagerAdapter);
		mTabPageIndicator.setViewPager(mVodViewPager);
		mTabPageIndicator.setVisibility(XListView.VISIBLE);
		mVodViewPager.setVisibility(XListView.VISIBLE);
		// The listener is set on the indicator, not the pager, because setViewPager connects the
		// indicator to the pager's page changes. It keeps cuIndex in step for the clean button.
		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				cuIndex = arg0;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

		mXListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mCleanButton.getVisibility() == Button.VISIBLE) {
					return;
				}
				// list position 0 is the header
				if(position < 1){
					return;
				}
				
				DownloadDao dao = new DownloadDao(mContext);
				// Adapter positions include the header, so position 1 maps to mLoadingBeans index
				// 0.
				String pidString = mLoadingBeans.get(position-1).getPid();
				String titleString = mLoadingBeans.get(position-1).getParentName();
				// The current status is read from the database rather than from the bean, because
				// the service may have changed it since the list was loaded.
				String loadStatus = dao.getLoadStatusInfo(pidString);

				// Status "1" is switched to "2" in both the database and the service.
				if(loadStatus.equals("1")){
					DialogUtils.getInstance().showToast(mContext, "已将“"+titleString+"”移除下载队列");
					dao.UpdateStatusByPid(pidString,"2");
					if(binder != null){
						binder.setLoadStatus(pidString, "2");
					}

				}else if(loadStatus.equals("3")){
					DialogUtils.getInstance().showToast(mContext, "已将“"+titleString+"”移除下载队列");
					dao.UpdateStatusByPid(pidString,"2");
					if(binder != null){
						binder.setLoadStatus(pidString, "2");
						binder.stopCurTask();
						
					}

				}else if(loadStatus.equals("2")){
					DialogUtils.getInstance().showToast(mContext, "已将“"+titleString+"”加入下载队列");
					if(binder != null){
						if(binder.isTaskProceing()){
							dao.UpdateStatusByPid(pidString,"1");
							binder.setLoadStatus(pidString, "1");
							binder.removeToFront(pidString);
						}else{
							dao.UpdateStatusByPid(pidString,"3");
							binder.startTask(pidString,mLoadingBeans.get(position-1));
						}
					}
				}else if(loadStatus.equals("4")){

				}
				dao.close();
				if(mLoadingAdapter != null){
					mLoadingAdapter.setItems(mLoadingBeans);
					mLoadingAdapter.notifyDataSetChanged();
				}
			}
		});
		
		mXListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
				if (mCleanButton.getVisibility() == Button.VISIBLE) {
					return;
				}

				LemonAnimationUtils.doingClickAnimation(view, new LemonAnimationUtils.DoingAnimationListener() {
					@Override
					public void onDoingAnimationEnd() {
						// Position 0 is the list header; group entries start at position 1, so
						// position 1 maps to mShuBeans index 0.
						if(position >= 1){
							DownloadShusBean  bean = mShuBeans.get(position-1);

							Intent intent = new Intent();
							// DownLoadedShuActivity receives the group's parentId as "id" and its
							// name as "title".
							intent.putExtra("id",bean.getParentId() );
							intent.putExtra("title", bean.getParentName());

							intent.setClass(mContext, DownLoadedShuActivity.class);
							mContext.startActivity(intent);

							DialogUtils.getInstance().showToast(mContext,"下载完成");
						}
					}
				});

			}
		});
	}

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast assumes DownloadService returns its DownloadBinder from onBind, since the
			// service is bound in-process.
			binder = (DownloadService.DownloadBinder) service;
			mLoadingLayout.setVisibility(Button.GONE);
			
			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mLoadingLayout.setVisibility(Button.VISIBLE);
			DialogUtils.getInstance().showToast(mContext, "数据获取失败，请重试！！！");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// If permission was denied, the receiver was never registered and unregisterReceiver
			// throws. The catch absorbs that, and the service was not bound in that case either.
			unregisterReceiver(receiver);
			unbindService(conn);
		}catch(Exception e){

		}

		// Removing message 1 stops the two-second refresh loop.
		handler.removeMessages(1);
		handler = null;

		mLoadedAdapter = null;
		mLoadingAdapter = null;


		if(mLoadedBeans != null){
			mLoadedBeans.clear();
			mLoadedBeans = null;
		}
		if(mLoadingBeans != null){
			mLoadingBeans.clear();
			mLoadingBeans = null;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// mLoadedAdapter is null until initD has run, so this is skipped on the first resume while
		// the permission request is still pending. Only the finished groups are rebuilt here, so
		// deletions made in DownLoadedShuActivity show up on return.
		if(mLoadedAdapter != null){
			DownloadDao dao = new DownloadDao(mContext);
			if(mLoadedBeans !=null){
				mLoadedBeans.clear();
			}else{
				mLoadedBeans = new ArrayList<DownloadBean>();
			}
			List<DownloadBean> beans = dao.queryInfo();
			dao.close();
			for(int i = 0;i < beans.size();i++){
				if(beans.get(i).getLoadStatus().equals("4")){
					mLoadedBeans.add(beans.get(i));
				}
			}
			handleShus();
			mLoadedAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Serves a fixed list of pre-inflated pages. Views are added to the container on instantiation
	 * and removed on destruction, and each view is its own key object, which is why
	 * isViewFromObject compares by identity. Page titles come from sectionTitles by the same
	 * index, so both lists must stay the same length and order.
	 */
	private class MyPagerAdapter extends PagerAdapter{
		private List<View> mViews = null;
		public MyPagerAdapter(List<View> views) {
			mViews = views;
		}
		@Override
		public int getCount() {
			return mViews.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return sectionTitles.get(position);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
			
			Logs.e("jsx===destroyItem==", ""+position);
		}
		@Override
		public Object instantiateItem(View container, int position) {
			Logs.e("jsx===instantiateItem==", ""+position);
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View container) {
			
		}
		@Override
		public void finishUpdate(View container) {
			
		}
	}
	
	/**
	 * Handles each DOWNLOAD_ACTION broadcast by rebuilding both lists from the database in the
	 * same way as initData. It refills the existing list objects, or recreates them if onDestroy
	 * set them to null, then regroups the finished items and redraws both adapters when they
	 * exist.
	 */
	private class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Constants.DOWNLOAD_ACTION)){
				intent.getExtras().getString("pid");

				
				DownloadDao dao = new DownloadDao(mContext);
				if(mLoadedBeans !=null){
					mLoadedBeans.clear();
				}else{
					mLoadedBeans = new ArrayList<DownloadBean>();
				}
				if(mLoadingBeans !=null){
					mLoadingBeans.clear();
				}else{
					mLoadingBeans = new ArrayList<DownloadBean>();
				}
				List<DownloadBean> beans = dao.queryInfo();
				dao.close();

				for(int i = 0;i < beans.size();i++){
					if(beans.get(i).getLoadStatus().equals("4")){
						mLoadedBeans.add(beans.get(i));
					}else{
						mLoadingBeans.add(beans.get(i));
					}
				}
				Collections.reverse(mLoadingBeans);

				handleShus();
				if(mLoadingAdapter != null){
					mLoadingAdapter.notifyDataSetChanged();
				}
				if(mLoadedAdapter != null){
					mLoadedAdapter.notifyDataSetChanged();
				}
				
			}
		}
		
	}

	/**
	 * Deletes depth-first: a directory's children are deleted before the directory itself, and an
	 * empty or unlistable directory is deleted directly. A path that is neither a file nor a
	 * directory, such as one that does not exist, is left alone. The results of File.delete are
	 * ignored.
	 */
	public void delete (File file){
		if (file .isFile () ){
			file .delete();
		} else if (file .isDirectory ()){
			File[] childFiles = file .listFiles();
			if (childFiles == null || childFiles.length == 0 ){
				file .delete();
			}else {
				for ( int i = 0; i < childFiles.length; i++) {
					delete(childFiles[i]);
				}
				file .delete();
			}
		}
	}
}
