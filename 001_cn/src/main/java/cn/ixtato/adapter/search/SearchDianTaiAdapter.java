/*
 * Shows radio-station search results with a favourite toggle on each row. getView reuses or
 * inflates a row, binds a SearchBean's name, category and frequency, and sets the favourite icon
 * by asking FavDao whether the bean's pid is stored. Tapping the icon checks FavDao again, then
 * either saves a new FavBean built from the bean or deletes the stored one, swaps the icon, shows
 * a toast and calls notifyDataSetChanged. Each use opens its own FavDao and closes it when done.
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
import cn.bririrel.db.FavBean;
import cn.bririrel.db.FavDao;
import cn.bririrel.utils.DialogUtils;
import cn.miratra.fmfmfm.R;

public class SearchDianTaiAdapter extends MyBaseAdapter {

    private Context mContext; // 上下文
    private MainApplication mMainApplication; // 全局执行类
    private LayoutInflater mLayoutInflater; // Inflater 对象
    private String mCid;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public SearchDianTaiAdapter(Context context) {
        this.mContext = context;
        this.mMainApplication = (MainApplication) mContext.getApplicationContext();
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.channel_item_layout, null);
            setViewHolder(view);
        }

        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (items != null) {

            final SearchBean bean = (SearchBean) items.get(position);

            // 是否收藏
            viewHolder.mCollectionImageView.setVisibility(View.VISIBLE);
            // The favourite lookup runs on every bind with a fresh DAO, so the icon matches stored
            // favourites even on recycled rows; this DAO is closed once the click listener is set.
            FavDao favDao = new FavDao(mContext);
            if (favDao.hasInfo(bean.getPid() + "")) {
                viewHolder.mCollectionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.xdh_collect_p_1));
            } else {
                viewHolder.mCollectionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.xdh_collect_1));
            }

            // The listener is replaced on each bind and holds this row's bean and holder, so a
            // recycled row toggles the item it currently shows.
            viewHolder.mCollectionImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavDao favDao = new FavDao(mContext);
                    // The state is read again at click time instead of taken from the icon, so a
                    // favourite changed elsewhere is still toggled the right way.
                    if (!favDao.hasInfo(bean.getPid() + "")) {
                        FavBean favBean = new FavBean();
                        // The saved favourite gets fixed values: bitrate "24", an empty download
                        // URL, and an HLS path built from the pid, for example pid 105 gives
                        // /live/105.m3u8; its id is the pid as a string, the same key that hasInfo
                        // and deleteInfo use.
                        favBean.setBitrate("24");
                        favBean.setDown_url("");
                        favBean.setHls_url("/live/" + bean.getPid() + ".m3u8");
                        favBean.setTitle(bean.getName());
                        favBean.setId(bean.getPid() + "");
                        favDao.addInfo(favBean);
                        DialogUtils.getInstance().showToast(mContext, "收藏 " + bean.getName() + "  成功");
                        viewHolder.mCollectionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(
                                R.drawable.xdh_collect_p_1));
                    } else {
                        favDao.deleteInfo(bean.getPid() + "");
                        viewHolder.mCollectionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(
                                R.drawable.xdh_collect_1));
                        DialogUtils.getInstance().showToast(mContext, "取消 " + bean.getName() + "  收藏");
                    }
                    favDao.close();
                    // Redraws the list so each row reads its favourite state from the database
                    // again.
                    notifyDataSetChanged();
                }
            });
            favDao.close();

            // 设置通道名称
            viewHolder.mTitleTextView.setText(bean.getName());
            // 设置节目单
            viewHolder.mLivingTextView.setText(bean.getCatname());
            // 设置音频状态
            viewHolder.mAudioTextView.setVisibility(View.INVISIBLE);
            // 设置频率
            if (bean.getFreq() != null && !bean.getFreq().equals("")) {
                // A null or empty frequency clears the label; otherwise it reads 频率: followed by
                // the value, for example 频率:97.4.
                viewHolder.mFreqTextView.setText("频率:"+ bean.getFreq());
            } else {
                viewHolder.mFreqTextView.setText("");
            }
        }
        return view;
    }

    /**
     * 设置ViewHolder
     *
     * @param convertView View
     */
    private void setViewHolder(View convertView) {
        // Caches the views used in getView as the row tag; the favourite icon found here is the
        // one the per-bind click listener updates.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mCollectionImageView = (ImageView) convertView.findViewById(R.id.video_collection_imageview);
        viewHolder.mTitleTextView = (TextView) convertView.findViewById(R.id.tvName);
        viewHolder.mLivingTextView = (TextView) convertView.findViewById(R.id.tvLivingT);
        viewHolder.mAudioTextView = (TextView) convertView.findViewById(R.id.tvAudioces);
        viewHolder.mFreqTextView = (TextView) convertView.findViewById(R.id.tvFreq);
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
        private TextView mFreqTextView;//频率
    }
}
