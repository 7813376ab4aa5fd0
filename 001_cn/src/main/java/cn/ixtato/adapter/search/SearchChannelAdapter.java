/*
 * Shows search results as channel rows. getView inflates or reuses a row, casts the item at that
 * position to SearchBean, and shows its category name as the title and its name as the listing.
 * The favourite icon and the audio label of the shared row layout are hidden on each bound row,
 * and setViewHolder keeps the child views in the row's tag so recycled rows skip the lookups.
 */
package cn.ixtato.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.search.SearchBean;
import cn.miratra.fmfmfm.R;

public class SearchChannelAdapter extends MyBaseAdapter {

    private Context mContext; // 上下文
    private MainApplication mMainApplication; // 全局执行类
    private LayoutInflater mLayoutInflater; // Inflater 对象
    private String mCid;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public SearchChannelAdapter(Context context) {
        this.mContext = context;
        this.mMainApplication = (MainApplication) mContext.getApplicationContext();
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // Only a row that is not recycled needs setViewHolder, because a recycled row still
        // carries its holder in the tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.channel_item_layout, null);
            setViewHolder(view);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (items != null) {
            final SearchBean bean = (SearchBean) items.get(position);

            // 是否收藏
            viewHolder.mCollectionImageView.setVisibility(View.GONE);

            // 设置通道名称
            viewHolder.mTitleTextView.setText(bean.getCatname());
            // 设置节目单
            if (bean.getName() != null && !bean.getName().equals("")) {
                // Only a non-empty name is shown; null or empty goes to the else branch and sets
                // empty text, so a recycled row never keeps an earlier result's listing.
                viewHolder.mLivingTextView.setText(bean.getName());
            } else {
                viewHolder.mLivingTextView.setText("");
            }

            // 设置音频状态
            viewHolder.mAudioTextView.setVisibility(View.GONE);

        }
        return view;
    }

    /**
     * 设置ViewHolder
     *
     * @param convertView View
     */
    private void setViewHolder(View convertView) {
        // Looks up the child views once per inflated row and stores them as the tag that getView
        // reads back.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mCollectionImageView = (ImageView) convertView.findViewById(R.id.video_collection_imageview);
        viewHolder.mTitleTextView = (TextView) convertView.findViewById(R.id.tvName);
        viewHolder.mLivingTextView = (TextView) convertView.findViewById(R.id.tvLivingT);
        viewHolder.mAudioTextView = (TextView) convertView.findViewById(R.id.tvAudioces);
        viewHolder.mShuImageView = (ImageView) convertView.findViewById(R.id.ivShuImg);
        convertView.setTag(viewHolder);
    }

    /**
     * ViewHolder
     *
     */
    private static class ViewHolder {
        private ImageView mCollectionImageView; // 是否收藏
        private TextView mTitleTextView; // 通道名称
        private TextView mLivingTextView; // 节目单
        private TextView mAudioTextView; // 音频状态
        private ImageView mShuImageView;

    }
}
