/*
 * Downloads a queue of files one at a time, behind a binder that clients use to add, reorder, stop
 * and delete tasks. Each file is fetched with xUtils HttpUtils into the bean's save path, trying
 * the mirror prefixes in the static downLoadurls in order until one succeeds or all fail. Progress
 * and completion are written to DownloadDao and to the in-memory bean: status "3" while loading,
 * "4" once done. On success the handler broadcasts DOWNLOAD_ACTION with the pid, posts a
 * completion notice, removes the bean and starts the first remaining bean whose status is "1".
 */
package cn.ixtato.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.bririrel.activity.more.DownLoadMrgActivity;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.miratra.fmfmfm.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadService extends Service {

	private Context mContext = this;
	private DownloadBinder binder = new DownloadBinder();
	/**
	 * The download queue; binder methods read and change it directly, and addTask may replace it
	 * with the caller's own list.
	 */
	private List<DownloadBean> mPidsList = new ArrayList<DownloadBean>();
	/**
	 * True while a download is running; addTask uses it to decide between starting at once and
	 * appending to the queue.
	 */
	private boolean isTaskProcessing = false;
	private int count = 0;
	private String mTsPath;
	/**
	 * Index into downLoadurls of the next mirror prefix to try; it is reset to 0 whenever a new
	 * bean starts.
	 */
	private int downIndex = 0;
	private static final int NOTIFY_ID = 12340;
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	private static final int LOADSUCCES = 0x001;
	private static final int LOADFAIL = 0x002;
	private static final int LOADLOADING = 0x003;
	private boolean cancelled;
	/**
	 * Mirror prefixes, assigned outside this class; while this is null, every startDownload call
	 * ends at once as a failure.
	 */
	public static List<String> downLoadurls;
	public static List<String> tsUrls;
	private DownloadBean loadingBean;
	private String downUrl;
	private String pidHeader;
	private String mPlayUrl;
	private HttpHandler mHttpHandler;
	static HttpUtils http = new HttpUtils();
	/**
	 * Pid of the bean being downloaded; the progress callbacks and the success broadcast use this
	 * field, not the id passed to startDownload.
	 */
	private String mPid;
	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	
	/**
	 * Removes only the first queue entry whose pid matches; any later duplicates stay.
	 */
	protected void deleteByPid(String pid) {
		if(mPidsList != null){
			for(int i = 0;i<mPidsList.size();i++){
				if(mPidsList.get(i).getPid().equals(pid)){
					mPidsList.remove(i);
					break;
				}
			}
		}
	}


	/**
	 * Posts the completion notice under id 0, so each finished download replaces the previous
	 * notice; FLAG_CANCEL_CURRENT builds a fresh PendingIntent for the tap each time.
	 */
	protected void showNotification(String tipText) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(ns);

		int icon = R.drawable.icon;
		CharSequence tickerText = tipText;
		long when = System.currentTimeMillis();

		Context context = mContext.getApplicationContext();
		CharSequence contentTitle = getString(R.string.app_name) + "  下载完成通知";
		CharSequence contentText = tipText;
		Intent notificationIntent = new Intent(context, DownLoadMrgActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		final Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		RemoteViews contentView ;
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR2){
			contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
		}else{
			contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_lower);
		}
		contentView.setImageViewResource(R.id.notify_icon, icon);
		contentView.setTextViewText(R.id.title, contentTitle);
		contentView.setTextViewText(R.id.text, contentText);

		contentView.setTextViewText(R.id.time,
				StringTools.getTimeString(when / 1000));
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		mNotificationManager.notify(0, notification);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sets the flag that binder clients read through isCancelled and stops the running
		// request.
		cancelled = true;
		if(mHttpHandler != null){
			mHttpHandler.cancel();
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reached after onSuccess. The finished pid is removed before the next bean is picked,
			// and the new bean's status is not written as "3" here; its first onLoading tick does
			// that.
			case LOADSUCCES:
				Intent intent = new Intent();
				intent.setAction(Constants.DOWNLOAD_ACTION);
				intent.putExtra("pid", mPid);
				sendBroadcast(intent);
				showNotification(loadingBean.getPidName());
				deleteByPid(mPid);
				loadingBean = getNextDoadLoadBean();
				if(loadingBean == null){
					isTaskProcessing = false;
				}else{
					isTaskProcessing = true;
					mPid = loadingBean.getPid();
					downIndex = 0;
					startDownload(loadingBean.getDownload_url(),loadingBean.getPid());
				}
				break;
			
			case LOADFAIL:
				
				break;
			case LOADLOADING:
				break;
			// What 0 is separate from the three LOAD constants (1, 2 and 3) and clears the
			// NOTIFY_ID notification.
			case 0:
				mNotificationManager.cancel(NOTIFY_ID);
				break;
			}
		};
	};
	private int pTs = 0;


	// 依次尝试各个下载地址，失败时换下一个地址重试
	private void startDownload(final String downUrlString,final String id) {
		Environment.getExternalStorageDirectory().getPath();
		// Each call consumes one mirror prefix. The request URL is prefix + downUrlString. With
		// three prefixes, the fourth consecutive failure shows "下载失败" and leaves the service
		// idle, so the next addTask starts at once.
		if(downLoadurls != null && downIndex < downLoadurls.size()){
			String urlString = downLoadurls.get(downIndex) + downUrlString;
		downIndex++;
		Logs.e("jsx=startDownload=", urlString+"");
		mHttpHandler = http.download(urlString, loadingBean.getSave_url(), true, false, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				DialogUtils.getInstance().showToast(mContext, "开始下载");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Each progress tick opens a DownloadDao and marks mPid as loading ("3", not over)
				// with the current and total byte counts. It also copies the same values into
				// loadingBean.
				Logs.e("jsx=onLoading=current", current+"");
				Logs.e("jsx=onLoading=total", total+"");
				DownloadDao dao = new DownloadDao(mContext);
				dao.UpdateIs_load_overByPid(mPid, "0");
				dao.UpdateStatusByPid(mPid, "3");
				dao.UpdateCuSizeByPid(mPid, current+"");
				dao.UpdateTotalSizeByPid(mPid, total+"");
				loadingBean.setCuSize(""+current);
				loadingBean.setSize(""+total);
				loadingBean.setIs_load_over("0");
				loadingBean.setLoadStatus("3");
				dao.close();
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Logs.e("jsx=onSuccess=current", "onSuccess");
				// The total size is set to the last stored current size; for example, a final tick
				// that wrote current 5000 leaves both sizes at "5000".
				DownloadDao dao = new DownloadDao(mContext);
				dao.UpdateIs_load_overByPid(mPid, "1");
				dao.UpdateStatusByPid(mPid, "4");
				dao.UpdateTotalSizeByPid(mPid,dao.getCuSize(mPid)+"");
				dao.UpdateCuSizeByPid(mPid,dao.getCuSize(mPid));
				loadingBean.setSize(dao.getCuSize(mPid));
				loadingBean.setIs_load_over("1");
				loadingBean.setLoadStatus("4");
				dao.close();
				// The queue moves on inside the handler, not inside this callback.
				handler.sendEmptyMessage(LOADSUCCES);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logs.e("jsx=onFailure=current", "onFailure");
				// Retries the same file with the next mirror prefix; downIndex has already moved
				// forward, so the retries stop once the prefixes run out.
				startDownload(downUrlString, id);
			}
		});
		}else{
			isTaskProcessing = false;
			DialogUtils.getInstance().showToast(mContext, "下载失败");
		}
	}


	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	/**
	 * Returns the first queued bean with load status "1", or null when the queue is empty or no
	 * bean qualifies; beans in other states are skipped, not removed.
	 */
	private DownloadBean getNextDoadLoadBean(){
		if(mPidsList == null || mPidsList.size() == 0){
			return null;
		}else{
			for(int i = 0;i<mPidsList.size();i++){
				if(mPidsList.get(i).getLoadStatus().equals("1")){
					return mPidsList.get(i);
				}
			}
			return null;
		}
	}
	/**
	 * Gives bound clients direct control over the queue and the current request; every method
	 * works on the service's own fields.
	 */
	public class DownloadBinder extends Binder {

		// 清空列表
		public void clearAll() {
			// Cancels the running request and empties the queue; statuses stored in the database
			// are left as they are.
			if(mHttpHandler != null){
				mHttpHandler.cancel();
				mHttpHandler = null;
			}
			mPidsList.clear();
			isTaskProcessing = false;
			loadingBean = null;
		}

		public boolean isCancelled() {
			return cancelled;
		}
		
		/**
		 * Returns the queue itself, not a copy, so any change the caller makes also changes the
		 * service's queue.
		 */
		public List<DownloadBean> getListData(){
			return mPidsList;
		}
		
		/**
		 * When the stored load status for pid is "3", the active request is cancelled and the next
		 * eligible bean is started with status "3" saved; otherwise the pid is only removed from
		 * the queue.
		 */
		public void deletTask(String pid){
			
			// The choice depends on the status stored in the database, not on the in-memory bean.
			DownloadDao dao = new DownloadDao(mContext);
			String statusString = dao.getLoadStatusInfo(pid);
			Logs.e("jsx=deletTask=statusString=", statusString+"");
			dao.close();
			if(statusString != null && statusString.equals("3")){
				DialogUtils.getInstance().showToast(mContext, "删除的视频正在下载");
				if(mHttpHandler != null){
					mHttpHandler.cancel();
					mHttpHandler = null;
				}
				deleteByPid(pid);
				loadingBean = getNextDoadLoadBean();
				if(loadingBean == null){
					isTaskProcessing = false;
				}else{
					isTaskProcessing = true;
					loadingBean.setLoadStatus("3");
					DownloadDao updateDao = new DownloadDao(mContext);
					updateDao.UpdateStatusByPid(loadingBean.getPid(),"3" );
					updateDao.close();
					mPid = loadingBean.getPid();
					downIndex = 0;
					startDownload(loadingBean.getDownload_url(),loadingBean.getPid());
				}
			}else{
				deleteByPid(pid);
			}
		}
		
		/**
		 * Marks the bean as loading in memory only, and restarts the mirror list at the first
		 * prefix.
		 */
		public void startTask(String pidString,DownloadBean bean){
			isTaskProcessing = true;
			mPid = pidString;
			loadingBean = bean;
			loadingBean.setLoadStatus("3");
			downIndex = 0;
			startDownload(bean.getDownload_url(),bean.getPid());
		}
		
		/**
		 * Changes the in-memory status of every entry with that pid; the database is not touched.
		 */
		public void setLoadStatus(String pidString, String status){
			if(mPidsList != null){
				for(int i=0;i<mPidsList.size();i++){
					if(mPidsList.get(i).getPid().equals(pidString)){
						mPidsList.get(i).setLoadStatus(status);
					}
				}
			}
		}
		/**
		 * Moves the pid's entry by swapping it with position 0, or with position 1 when the head's
		 * parentName equals the loading pid; a pid that is not found leaves index at 0. For
		 * example, with [A, B, C] and pid C, the result is [A, C, B] if A's parentName matches,
		 * otherwise [C, B, A].
		 */
		public void removeToFront(String pidString){
			if(mPidsList != null && mPidsList.size() > 0){
				int index = 0;
				for(int i=0;i<mPidsList.size();i++){
					if(mPidsList.get(i).getPid().equals(pidString)){
						index = i;
						break;
					}
				}
				if(mPidsList.get(0)==null || mPidsList.get(0).getParentName() == null || loadingBean == null || loadingBean.getPid() == null){
					return;
				}
				if(mPidsList.get(0).getParentName().equals(loadingBean.getPid())){
					Collections.swap(mPidsList, index, 1);
				}else{
					Collections.swap(mPidsList, index, 0);
				}
			}
		}
		
		/**
		 * Cancels the current request and starts the first bean with status "1"; the stopped bean
		 * stays in the queue and keeps its status.
		 */
		public void stopCurTask(){
			if(mHttpHandler != null){
				mHttpHandler.cancel();
				mHttpHandler = null;
			}
			loadingBean = getNextDoadLoadBean();
			if(loadingBean == null){
				isTaskProcessing = false;
			}else{
				isTaskProcessing = true;
				mPid = loadingBean.getPid();
				downIndex = 0;
				startDownload(loadingBean.getDownload_url(),loadingBean.getPid());
			}
		}

		public boolean isTaskProceing() {
			return isTaskProcessing;
		}

		
		/**
		 * When idle, pids must be non-empty: the existing queue is appended after the new beans,
		 * the caller's list becomes the queue, and its first bean starts. For example, queue [X]
		 * and pids [A, B] give [A, B, X], and A starts. When busy, the new beans go to the end of
		 * the queue.
		 */
		public void addTask(List<DownloadBean> pids) {
			if (!isTaskProcessing) {
				// 如果没有下载任务，就开始第一个任务
				pids.addAll(mPidsList);
				mPidsList = pids;
				mPid = mPidsList.get(0).getPid();
				startTask( mPid,mPidsList.get(0));
			} else {
				// 如果已经有在下载了，就添加到下载列表中
				mPidsList.addAll(pids);
			}
		}

		/**
		 * Only sets the flag that isCancelled reports; the running request carries on.
		 */
		public void cancel() {
			cancelled = true;
		}
	}

}
