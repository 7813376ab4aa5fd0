/*
 * Lists individual downloaded items, one row per DownloadBean, showing its pid name, its
 * description and a duration label parsed from its time string. getView binds rows from the
 * inherited items list. The delete button appears only while the flag from setDeleleItemProperty
 * is true, and a click sends the row position to the callback given to setDeleteItemCallback.
 * deleteViewListItem collapses a row by animation and reports the position once the animation
 * ends. setPropertyAnimation fills a progress bar toward a percentage.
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
import cn.bririrel.utils.StringTools;
import cn.miratra.fmfmfm.R;

public class DownloadedShuAdapter extends MyBaseAdapter  {
    // 声明上下文成员
    private Context mContext;
    // 声明布局管理器对象
    private LayoutInflater mLayoutInflater;

    /**
     * Cast from the application context; it throws ClassCastException if the application is not a
     * MainApplication.
     */
    private MainApplication mMainApplication;
    // 声明是否需要更新UI的标志
    private boolean mIsNoNeedToUpdateUI = false;

    /**
     * May be null, in which case delete clicks and finished collapse animations report nothing.
     */
    private DeleteAdapterItemCallback mDeleteItemCallback;

    /**
     * Checked each time a row is bound; changing it affects only rows bound afterwards.
     */
    private boolean mIsCanDeleteItem = false;

    // 声明数据成员
    private String mCurrentRandom;
    // 声明默认的动画持续时间
    private static final int ANIMATION_DURATION = 200;

    /**
     * Duration in milliseconds of the progress bar fill.
     */
    private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;
    /**
     * DownloadedShuAdapter构造函数
     *
     * @param context
     */
    public DownloadedShuAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        mMainApplication = (MainApplication) context.getApplicationContext();
    }

    public void setDeleteItemCallback(DeleteAdapterItemCallback deleteItemCallback) {
        mDeleteItemCallback = deleteItemCallback;
    }

    /**
     * 设置是否可以删除item
     *
     * @param isEditorMode
     */
    public void setDeleleItemProperty(boolean isEditorMode) {
        mIsCanDeleteItem = isEditorMode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 使用ViewHolder机制设置每个item中包含的部件
        ViewHolder holder = null;
        // Inflation happens only for a fresh row; a recycled row reuses the holder saved in its
        // tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.downloaded_shu_item, null);
            holder = new ViewHolder();
            holder.mItemRootLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_root_linear_layout);
            holder.mTvTitleTextView = (TextView) convertView.findViewById(R.id.tv_title_text_view);
            holder.mTvLivingTextView = (TextView) convertView.findViewById(R.id.tv_living_text_view);
            holder.mLiveRunTimeProgressBar = (ProgressBar) convertView.findViewById(R.id.live_run_time_progress_bar);
            holder.mItemDeleteImageButton = (ImageButton) convertView.findViewById(R.id.item_delete_image_button);
            holder.mStatusDownload=(TextView) convertView.findViewById(R.id.tvStatusDown);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        if (mIsCanDeleteItem) {
            holder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the button keeps its space whether or not deleting is
            // allowed.
            holder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on each bind to capture the current position; otherwise a reused
        // row would delete the item it showed before.
        holder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDeleteItemCallback != null) {
                    mDeleteItemCallback.onDeleteDownloadItemCallback(position);
                }
            }
        });


        // 若数据列表中有数据，则进行数据填充
        if (this.items != null) {
            // Every list item must be a DownloadBean, or this cast throws.
            DownloadBean bean = (DownloadBean) this.items.get(position);
            // 设置标题
            holder.mTvTitleTextView.setText(bean.getPidName());

            // These rows never show the progress bar.
            holder.mLiveRunTimeProgressBar.setVisibility(View.GONE);



            // Stays 0 when parsing fails, so the label then shows a zero duration.
            long time = 0;
            try {
                // The time text is parsed as a double and truncated toward zero, so "90.7" gives
                // 90; a non-numeric or null value throws, and the exception is caught and printed.
                time = (long)Double.valueOf(bean.getTime()).doubleValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Made visible on each bind because every row of this type shows the duration.
            holder.mStatusDownload.setVisibility(View.VISIBLE);
            holder.mStatusDownload.setText("时长："+ StringTools.getLenTime(time));
            holder.mTvLivingTextView.setText(bean.getDes());
        }

        return convertView;
    }

    /**
     * 实现使用动画删除数据列表中的数据的操作
     */
    @SuppressWarnings("unused")
    protected void deleteViewListItem(final int position, final View viewItem) {
        // 设置动画过程监听器
        Animation.AnimationListener collapseAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (mDeleteItemCallback != null) {
                    mDeleteItemCallback.onDeleteDownloadItemCallback(position);
                }

            }
        };

        // 获取item的尺寸，用于实现动画效果
        final int itemSize = viewItem.getMeasuredHeight();
        // Reduces the row height frame by frame: with itemSize 80 and interpolatedTime 0.5 the
        // height becomes 80 - 40 = 40.
        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transform) {
                // The final frame hides the row, and onAnimationEnd then hands the position to the
                // callback.
                if (interpolatedTime == 1) {
                    // 动画结束，直接隐藏该item
                    viewItem.setVisibility(View.GONE);
                } else {
                    // 设置需要显示的尺寸
                    viewItem.getLayoutParams().height = itemSize - (int) (itemSize * interpolatedTime);
                    // 请求重新布局
                    viewItem.requestLayout();
                }
            }

            // 动画会改变item的大小
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setAnimationListener(collapseAnimationListener);
        // 设置动画持续时间
        animation.setDuration(ANIMATION_DURATION);
        // The collapse starts from itemSize, read before this call, so the row should already have
        // been measured.
        viewItem.startAnimation(animation);
    }

    private void getLiveChannelInfo(final String channelId, final ViewHolder holder, final int position) {
    }

    private void setPropertyAnimation(final ProgressBar progressBar, int percentage) {
        // On platforms before Honeycomb there is no ValueAnimator, so the bar is set at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Animates from 0 to percentage over PROGRESS_BAR_ANIMATION_TIME, pushing each
            // animated integer into the bar.
            ValueAnimator animator = ObjectAnimator.ofInt(0, percentage);
            animator.setDuration(PROGRESS_BAR_ANIMATION_TIME);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator arg0) {
                    progressBar.setProgress((Integer) arg0.getAnimatedValue());
                }
            });
            animator.setEvaluator(new IntEvaluator());
            animator.start();
        } else {
            progressBar.setProgress(percentage);
        }
    }

    /**
     * ViewHolder对象
     *
     */
    static class ViewHolder {
        /**
         * Child views of one row, looked up once at inflation and kept in the row's tag.
         */
        LinearLayout mItemRootLinearLayout;
        TextView mTvTitleTextView;
        TextView mTvLivingTextView;
        ProgressBar mLiveRunTimeProgressBar;
        ImageButton mItemDeleteImageButton;
        TextView mStatusDownload;
    }
}
