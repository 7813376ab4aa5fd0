/*
 * Shows live-broadcast reservations as list rows and lets a row be deleted with a collapse
 * animation. getView builds or reuses a row and binds an EpgDayBean's channel name, play time and
 * title. It shows or hides the delete button from the flag set by setDeleleItemProperty, and picks
 * the play button's look from the status set by setLiveReserveStatus. Tapping delete runs
 * deleteViewListItem, which shrinks the row to zero height. When the animation ends it stops the
 * bean's alarm, removes its record through ResDao, drops it from the shared items list, marks the
 * row for re-inflation and tells the callback.
 */
package cn.ixtato.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.services.MyAlarmManager;
import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.db.ResDao;
import cn.miratra.fmfmfm.R;

/**
 * Rows come from the inherited items list, and each entry is cast to EpgDayBean, so another
 * element type throws ClassCastException when it is drawn or deleted.
 */
public class LiveReserveListViewAdapter extends MyBaseAdapter {

    /**
     * 删除动画时长
     */
    private static final int ANIMATION_DURATION = 200;

    private Context mContext; // 上下文
    private final LayoutInflater mLayoutInflater; // Inflater
    private DeleteAdapterItemCallback mDeleteAdapterItemCallback; // 回调
    /**
     * Read on each getView: true shows the delete button, and false makes it INVISIBLE, so it
     * still takes its space in the row; a change shows only after rows are redrawn, for example
     * through notifyDataSetChanged.
     */
    private boolean mIsCanDeleteItem = false; // 删除Item
    /**
     * One status for the whole list, not per row; getView uses it to hide the play button
     * (RESERVE) or to give it the live or the replay image.
     */
    private LiveReserveStatus mLiveReserveStatus = LiveReserveStatus.RESERVE; // 直播的状态

    public enum LiveReserveStatus {
        RESERVE, // 预约
        PLAYING, // 正在播放
        TIMEOUT, // 过期
    }

    /**
     * 构造函数
     *
     * @param context 上下文环境
     */
    public LiveReserveListViewAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 设置直播播放状态
     * @param status
     */
    public void setLiveReserveStatus(LiveReserveStatus status) {
        this.mLiveReserveStatus = status;
    }

    /**
     * 删除Item回调
     *
     * @param callback 回调
     */
    public void setDeleteItemCallback(DeleteAdapterItemCallback callback) {
        this.mDeleteAdapterItemCallback = callback;
    }

    /**
     * 设置删除Item属性
     *
     * @param isCan 是否可以删除
     */
    public void setDeleleItemProperty(boolean isCan) {
        this.mIsCanDeleteItem = isCan;
    }

    /**
     * 设置ViewHolder
     *
     * @param convertView View
     */
    private void setViewHolder(View convertView) {
        // Caches the row's child views in a holder stored as the view tag, so later getView calls
        // skip findViewById; mNeedInflate starts false so the row can be reused until a delete
        // marks it.
        ViewHolder holder = new ViewHolder();
        holder.mPlayChannelTextView = (TextView) convertView.findViewById(R.id.live_reserving_channel_text_view);
        holder.mPlayMvTimeTextView = (TextView) convertView.findViewById(R.id.live_reserving_play_time_text_view);
        holder.mPlayMvTitleTextView = (TextView) convertView.findViewById(R.id.play_movie_title_text_view);
        holder.mPlayImageButton = (ImageButton) convertView.findViewById(R.id.live_reserve_play_image_button);
        holder.mItemDeleteImageButton = (ImageButton) convertView.findViewById(R.id.item_delete_image_button);
        holder.mNeedInflate = false;
        convertView.setTag(holder);
    }

    /**
     * 删除直播预约列表项
     *
     * @param position 位置
     * @param view      View
     */
    private void deleteViewListItem(final int position, final View view) {
        // The bean is taken when delete is clicked, as another delete may shift the list before
        // the collapse has finished.
        final Object item = items.get(position);

        // 动画回调
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                EpgDayBean liveReservationBean = (EpgDayBean) item;

                // 停止闹钟
                MyAlarmManager.getInstance().stopSigleAlarmTime(mContext, liveReservationBean);

                // 删除预约记录
                ResDao myReservationDao = new ResDao(mContext);
                // The record key is the bean id turned into a string, and the DAO is closed right
                // after this single delete.
                myReservationDao.deleteInfo(liveReservationBean.getId() + "");
                myReservationDao.close();

                // 刷新
                items.remove(item);
                ((ViewHolder) view.getTag()).mNeedInflate = true;
                // Redraws the list from the shortened items, and the row whose holder was just
                // marked is inflated afresh in getView.
                notifyDataSetChanged();

                // The callback is optional and runs only after the data change, so a listener
                // already sees the list without the removed item.
                if (mDeleteAdapterItemCallback != null) {
                    mDeleteAdapterItemCallback.onDeleteItemCallback();
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }

        };

        // The height is read once before the animation, since each frame overwrites the layout
        // height with itemHeight minus itemHeight times progress, for example 120 px at progress
        // 0.25 gives 120 - 30 = 90.
        final int itemHeight = view.getMeasuredHeight();

        // 动画
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the row is hidden instead of set to height 0; its layout
                // height stays shrunk, which is why onAnimationEnd marks the holder so getView
                // inflates a new row instead of reusing this one.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = itemHeight - (int) (itemHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework that the view's bounds change on
                // every frame, which the height change above needs.
                return true;
            }
        };

        // 动画监听
        animation.setAnimationListener(al);
        animation.setDuration(ANIMATION_DURATION);
        view.startAnimation(animation);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A new row is inflated when none is given to reuse, or when the given row was collapsed
        // by a delete (mNeedInflate), since that row is GONE and has a shrunken height.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.live_reserve_list_view_item, null);
            setViewHolder(view);
        } else {
            final ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder.mNeedInflate) { // 重新获取
                view = mLayoutInflater.inflate(R.layout.live_reserve_list_view_item, null);
                setViewHolder(view);
            }
        }

        final View viewTemp = view;
        final ViewHolder viewHolder = (ViewHolder) view.getTag();

        // 删除预约
        viewHolder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The listener is set again on each bind so it holds this call's position and row
                // view; the item at that position is read only when delete is tapped.
                deleteViewListItem(position, viewTemp);
            }
        });

        if (mIsCanDeleteItem) { // 可以删除
            viewHolder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
        }

        if (items != null) {
            final EpgDayBean liveReservationBean = (EpgDayBean) items.get(position);
            viewHolder.mPlayChannelTextView.setText(liveReservationBean.getParentName());
            // The play time is shown through string concatenation, whatever type getPlayingTime
            // returns.
            viewHolder.mPlayMvTimeTextView.setText(liveReservationBean.getPlayingTime() + "");
            viewHolder.mPlayMvTitleTextView.setText(liveReservationBean.getName());

            // 直播的状态
            if(mLiveReserveStatus == LiveReserveStatus.RESERVE){ // 预约

                // RESERVE hides the play button; PLAYING and any other status, such as TIMEOUT,
                // change only its background image.
                viewHolder.mPlayImageButton.setVisibility(View.GONE);
            }else if(mLiveReserveStatus == LiveReserveStatus.PLAYING){ //直播
                viewHolder.mPlayImageButton.setBackgroundResource(R.drawable.reserve_bo_fang_normal);

            }else{ //回看
                viewHolder.mPlayImageButton.setBackgroundResource(R.drawable.reserve_hui_kan);
            }
        }

        return view;
    }

    /**
     * ViewHolder
     */
    private static class ViewHolder {
        private TextView mPlayChannelTextView; // 频道名称
        private TextView mPlayMvTimeTextView; // 电影播放时间
        private TextView mPlayMvTitleTextView;// 影片名字
        private ImageButton mPlayImageButton; // 播放
        private ImageButton mItemDeleteImageButton;// 删除
        /**
         * Set true after a delete collapses this row, so getView discards the row and inflates a
         * new one.
         */
        boolean mNeedInflate; // 是否重新获取
    }

    @Override
    public int getCount() {
        // A null items list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

}
