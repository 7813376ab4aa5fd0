/*
 * Shows each download record from the inherited items list as a row with title, status text and a
 * progress bar, and reports the row's delete button clicks by position through
 * DeleteAdapterItemCallback. getView reads the current size, total size and status code for the
 * record's pid through a new DownloadDao on every bind, so each row shows the database values at
 * the moment it is drawn, not fields cached on the bean. The delete button's visibility follows
 * the flag set by setDeleleItemProperty. deleteViewListItem collapses a row over 200 ms and then
 * calls the same callback, and setPropertyAnimation counts a progress bar up from 0.
 */
package cn.ixtato.adapter.download;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.db.DownloadDao;
import cn.miratra.fmfmfm.R;

/**
 * 下载中列表适配器
 * 
 */
public class DownloadingAdapter extends MyBaseAdapter {

	/**
	 * Length in milliseconds of the collapse animation in deleteViewListItem.
	 */
	private static final int ANIMATION_DURATION = 200;
	/**
	 * Duration in milliseconds of the progress count-up in setPropertyAnimation.
	 */
	private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;

	private LayoutInflater mLayoutInflater;
	private Context mContext;

	private MainApplication mMainApplication;

	// 删除按钮接口回调
	private DeleteAdapterItemCallback mDeleteItemCallback;

	// 当前的随机数
	private String mCurrentRandom;

	// 当前是否需要更新UI
	private boolean mIsNoNeedToUpdateUI = false;

	// 列表删除项目状态
	private boolean mIsCanDeleteItem = false;

	public DownloadingAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		// The cast requires the application object to be a MainApplication, otherwise construction
		// throws ClassCastException.
		mMainApplication = (MainApplication) context.getApplicationContext();

	}

	/** 注册删除按钮的回调 */
	public void setDeleteItemCallback(DeleteAdapterItemCallback callback) {
		mDeleteItemCallback = callback;
	}

	/** 设置是否可以删除item */
	public void setDeleleItemProperty(boolean canDelete) {
		// Read in getView on each bind, so rows already on screen keep their old button visibility
		// until they are bound again.
		mIsCanDeleteItem = canDelete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a newly inflated row looks up its child views; a recycled row reuses the holder
		// stored as its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.downloading_mrg_item,
					null);
			holder = new ViewHolder();
			holder.mItemRootLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_root_linear_layout);

			holder.mTvTitleTextView = (TextView) convertView
					.findViewById(R.id.tv_title_text_view);

			holder.mTvLivingTextView = (TextView) convertView
					.findViewById(R.id.tv_living_text_view);

			holder.mLiveRunTimeProgressBar = (ProgressBar) convertView
					.findViewById(R.id.live_run_time_progress_bar);

			holder.mItemDeleteImageButton = (ImageButton) convertView
					.findViewById(R.id.item_delete_image_button);

			holder.mStatusDownload = (TextView) convertView
					.findViewById(R.id.tvStatusDown);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mIsCanDeleteItem) {// 可以删除
			holder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the row layout does not
			// shift when delete mode is toggled.
			holder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
		}
		// The listener is replaced on every bind so that a recycled row reports its current
		// position, not the one it was first created for.
		holder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mDeleteItemCallback != null) {
							mDeleteItemCallback
									.onDeleteDownloadItemCallback(position);
						}
					}
				});

		// With a null items list the row is returned unchanged, keeping whatever a recycled view
		// last showed.
		if (items != null) {
			DownloadBean bean = (DownloadBean) items.get(position);
			holder.mTvTitleTextView.setText(bean.getParentName());

			final String pidString = bean.getPid();
			// The DAO is opened for each bind and closed after the three reads, before any
			// parsing.
			DownloadDao dao = new DownloadDao(mContext);
			String pString = dao.getCuSize(pidString);
			String tString = dao.getTotalSize(pidString);
			final String loadStatusCode = dao.getLoadStatusInfo(pidString);
			holder.mStatusDownload.setVisibility(View.VISIBLE);
			String loadStatus = "";

			// Codes "1", "2" and "3" map to waiting, paused and downloading; any other code leaves
			// the status text empty while the view stays visible.
			if (loadStatusCode.equals("1")) {
				loadStatus = "等待下载";
			} else if (loadStatusCode.equals("2")) {
				loadStatus = "暂停下载";
			} else if (loadStatusCode.equals("3")) {
				loadStatus = "下载中...";
			}
			dao.close();
			int p = 0;
			int t = 0;
			// p is parsed first, so if only the total fails to parse p keeps its value and t stays
			// 0; if p fails, both stay 0.
			try {
				p = Integer.valueOf(pString);
				t = Integer.valueOf(tString);
			} catch (Exception e) {
				e.printStackTrace();
			}

			float pt = 0;
			if (p == 0 && t == 0) {
				pt = 0;
			} else {
				pt = ((float) p / (float) t) * 100;
			}
			int i = (int) pt;
			// The bar's max is the raw total and its progress the raw current size, so current 300
			// of total 1200 fills a quarter of the bar.
			holder.mLiveRunTimeProgressBar.setMax(t);
			holder.mStatusDownload.setText(loadStatus);
			holder.mTvLivingTextView.setText(bean.getPidName());
			holder.mLiveRunTimeProgressBar.setProgress(p);
		}
		return convertView;

	}

	/**
	 * 以收缩动画删除列表项，结束后回调删除
	 * 
	 * @param position
	 *            需要删除的位置
	 */
	protected void deleteViewListItem(final int position, final View viewItem) {
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				if (mDeleteItemCallback != null) {
					mDeleteItemCallback.onDeleteDownloadItemCallback(position);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		};
		// The height is read once before animating; at interpolatedTime 0.25 a 120 px row is set
		// to 120 - 30 = 90 px.
		final int itemHeight = viewItem.getMeasuredHeight();
		Animation animation = new Animation() {

			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// On the final frame the row is hidden with GONE instead of being set to height 0.
				if (interpolatedTime == 1) {

					viewItem.setVisibility(View.GONE);
				} else {
					viewItem.getLayoutParams().height = itemHeight
							- (int) (itemHeight * interpolatedTime);
					viewItem.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		// The listener calls the delete callback from onAnimationEnd, so the item is removed only
		// after the row has fully collapsed.
		animation.setAnimationListener(al);
		animation.setDuration(ANIMATION_DURATION);
		viewItem.startAnimation(animation);
	}

	private void getLiveChannelInfo(final String channelId,
			final ViewHolder viewHolder, final int position) {



	}

	/**
	 * 属性动画，进度条
	 */
	private void setPropertyAnimation(final ProgressBar progressbar, int progress) {
		// ValueAnimator exists only from API 11; older devices set the progress at once without
		// animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// ofInt is the static method inherited from ValueAnimator, so this animates a bare int
			// with no target object; the update listener copies each value onto the bar.
			ValueAnimator va = ObjectAnimator.ofInt(0, progress);
			va.setDuration(PROGRESS_BAR_ANIMATION_TIME);
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					progressbar.setProgress((Integer) animation
							.getAnimatedValue());
				}
			});
			va.setEvaluator(new IntEvaluator());
			va.start();
		} else {
			progressbar.setProgress(progress);
		}
	}

	/**
	 * Stored as the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {

		LinearLayout mItemRootLinearLayout;// root布局
		TextView mTvTitleTextView;// 节目标题
		TextView mStatusDownload;

		TextView mTvLivingTextView;
		ProgressBar mLiveRunTimeProgressBar;// pid进度条
		ImageButton mItemDeleteImageButton;// 删除按钮

	}

}
