/*
 * Lists saved search-history keywords, with an optional delete control on each row. getView binds
 * the string at each position to the title, and shows the dot and the delete icon only after
 * setDelVisible(true). Tapping delete runs deleteViewListItem, which collapses the row. When the
 * animation ends it removes the keyword through SearchHisDao, drops it from the items list, flags
 * the row for re-inflation and refreshes the list.
 */
package cn.ixtato.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.db.SearchHisDao;
import cn.bririrel.log.Logs;
import cn.miratra.fmfmfm.R;

public class SearchHisAdapter extends MyBaseAdapter {

    private Context mContext;
    private static final int ANIMATION_DURATION = 200;
    /**
     * Read on each bind, so a change shows once the list redraws its rows.
     */
    private Boolean mIsDelVisable = false;
    public SearchHisAdapter(Context context) {
        this.mContext = context;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row collapsed by a delete (mNeedInflate) is not reused, because the animation changed
        // its height and visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_item, null);
            setViewHolder(convertView);
        } else {
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder.mNeedInflate) { // 重新获取
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_item, null);
                setViewHolder(convertView);
            }
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Each item must be a String; it is both the shown keyword and the key later passed to
        // deleteByKey.
        holder.tvTitle.setText((String) items.get(position));
        if (mIsDelVisable) {
            holder.ivHisDot.setVisibility(View.VISIBLE);
            holder.ivImageView.setVisibility(View.VISIBLE);
        } else {
            holder.ivHisDot.setVisibility(View.GONE);
            holder.ivImageView.setVisibility(View.GONE);

        }
        final View viewItem = convertView;
        // Registered again on each bind so the listener holds this call's position and row view.
        holder.ivImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logs.e("jsx==his+del=position", position + "");
                deleteViewListItem(position, viewItem);
            }
        });
        return convertView;
    }

    /**
     * Stores the three child views as the row tag with mNeedInflate false, so a fresh row can be
     * recycled until a delete marks it.
     */
    private void setViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.ivHisDot = (ImageView) convertView.findViewById(R.id.ivHisDot);
        holder.ivImageView = (ImageView) convertView.findViewById(R.id.ivHisDel);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        convertView.setTag(holder);
        holder.mNeedInflate = false;
        convertView.setTag(holder);
    }

    private void deleteViewListItem(final int position, final View view) {
        // The keyword is taken when delete is tapped, and onAnimationEnd removes that object
        // instead of whatever sits at the position by then.
        final Object item = items.get(position);

        // 动画回调
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {

                Logs.e("jsx=temp", "onAnimationEnd items = " + items + "");
                ((ViewHolder) view.getTag()).mNeedInflate = true;
                SearchHisDao hisDao = new SearchHisDao(mContext);
                // Deletes the keyword with the fixed second argument "2"; the DAO is closed after
                // the in-memory list is updated as well.
                hisDao.deleteByKey((String) item, "2");
                items.remove(item);

                hisDao.close();
                notifyDataSetChanged();

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }

        };

        // Height is captured before the animation, so for example 80 px shrinks to 80 - 40 = 40 at
        // half progress, and the row is set GONE at the final frame.
        final int itemHeight = view.getMeasuredHeight();

        // 动画
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = itemHeight - (int) (itemHeight * interpolatedTime);
                    Logs.e("jsx=height",view.getLayoutParams().height+"");
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 动画监听
        animation.setAnimationListener(al);
        animation.setDuration(ANIMATION_DURATION);
        // Nothing changes in the list or the database until onAnimationEnd runs, about 200 ms
        // after the start.
        view.startAnimation(animation);
    }

    /**
     * 设置搜索类型（未使用）
     *
     * @param string
     */
    public void setSearchType(String string) {
    }

    /**
     * 设置删除按钮可见
     *
     * @param visible 是否可见
     */
    public void setDelVisible(boolean visible) {
        this.mIsDelVisable = visible;
    }

    class ViewHolder {
        ImageView ivHisDot;
        ImageView ivImageView;
        TextView tvTitle;

        /**
         * Set true once a delete has collapsed this row, so the next getView inflates a new row
         * instead of reusing it.
         */
        boolean mNeedInflate; // 是否重新获取
    }
}
