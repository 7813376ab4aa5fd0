/*
 * Binds ChannelListBean entries to channel rows, each showing either an ad from JarLib or a
 * channel with a favourite star, the title of what is now playing and an audience count. For a
 * channel, favourite state is read from FavDao when the row is bound. The star's click listener
 * toggles that database entry and updates the icon in place without redrawing the list. Ad rows
 * hide the star and blank the frequency and audience fields. Because rows are recycled, both
 * branches set every field they use.
 */
package cn.ixtato.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.channel.ChannelListBean;
import cn.bririrel.db.FavBean;
import cn.bririrel.db.FavDao;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.miratra.fmfmfm.R;

import com.a.lib.JarLib;
import com.a.lib.LibAdInfo;

/** 
 * 描述: CCTV频道列表
 */
public class CctvChannelAdapter extends MyBaseAdapter{
	
	private LayoutInflater mLayoutInflater;
	
	private String mCid;
	private Context mContext;
	private MainApplication mMainApplication;
	@SuppressWarnings("deprecation")
    public CctvChannelAdapter(Context context) {
        
        this.mContext = context;
        // The cast requires the application object to be a MainApplication.
        this.mMainApplication = (MainApplication) mContext.getApplicationContext();
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v;
        // New rows get their holder from setViewHolder and recycled rows already carry it as a
        // tag, so the getTag call below works in both cases.
        if(convertView == null) {
            v = mLayoutInflater.inflate(R.layout.channel_item_layout, null);

            setViewHolder(v);
        } else {
            v = convertView;
        }

        final ViewHolder viewHolder = (ViewHolder) v.getTag();

        if(items != null) {
            final ChannelListBean bean = (ChannelListBean)items.get(position);
			// On every bind of an ad row, the bean's ad info is replaced with whatever
			// JarLib.getAdInfo returns at that moment.
			if (bean.isAd()) {
				LibAdInfo ad = JarLib.getAdInfo();
				bean.setAdInfo(ad);
				viewHolder.mTitleTextView.setText(bean.getAdInfo().adName);
				viewHolder.mCollectionImageView.setVisibility(View.GONE);
				viewHolder.mLivingTextView.setText(bean.getAdInfo().description);
				viewHolder.mFreqTextView.setText("");
				viewHolder.mAudioTextView.setText("");
			} else {
				// The star is made visible again because a recycled ad row may have hidden it.
				viewHolder.mCollectionImageView.setVisibility(View.VISIBLE);
				  FavDao dao = new FavDao(mContext);
		            // The content id turned into a string is the favourite key; the click listener
		            // uses the same key.
		            if(dao.hasInfo(bean.getContent_id()+"")){
		                viewHolder.mCollectionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xdh_collect_p_1));
		            }else{
		                viewHolder.mCollectionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xdh_collect_1));
		            }
		            viewHolder.mCollectionImageView.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                        // The listener checks the database again at click time instead of
		                        // trusting the icon, so the toggle follows the stored state even
		                        // if it changed after the bind.
		                        FavDao dao = new FavDao(mContext);
		                        if(!dao.hasInfo(bean.getContent_id()+"")){//没有就收藏
		                            FavBean favBean = new FavBean();
		                            favBean.setTitle(bean.getTitle());
		                            favBean.setId(bean.getContent_id()+"");
		                            dao.addInfo(favBean);
		                            viewHolder.mCollectionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xdh_collect_p_1));
		                            DialogUtils.getInstance().showToast(mContext,"添加 "+bean.getTitle()+"  收藏成功");

		                        }else{//有就删除
		                            dao.deleteInfo(bean.getContent_id()+"");
		                            viewHolder.mCollectionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xdh_collect_1));
		                            DialogUtils.getInstance().showToast(mContext,"取消 "+bean.getTitle()+"  收藏");
		                        }
		                        dao.close();

		                }
		            });
		            // This DAO serves only the bind-time check; the listener opens and closes its
		            // own.
		            dao.close();
				viewHolder.mTitleTextView.setText(bean.getTitle());
				// A missing now-playing entry shows a fixed failure text instead of dereferencing
				// null.
				if(bean.getNowplaying()!=null)
					viewHolder.mLivingTextView.setText("正在直播: "+bean.getNowplaying().getTitle());
				else
					viewHolder.mLivingTextView.setText("获取失败");

				viewHolder.mFreqTextView.setText("");
				viewHolder.mAudioTextView.setText("" + StringTools.getW(bean.getAudience_count()));
			}
        }
        return v;
    }

    /**
     * 设置ViewHolder
     *
     * @param convertView rootView
     */
    private void setViewHolder(View convertView) {
        // Looks up the five child views once per inflated row and attaches them as the row's tag.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mCollectionImageView = (ImageView)convertView.findViewById(R.id.video_collection_imageview);
        viewHolder.mTitleTextView = (TextView) convertView.findViewById(R.id.tvName);
        viewHolder.mLivingTextView = (TextView) convertView.findViewById(R.id.tvLivingT);
        viewHolder.mAudioTextView = (TextView) convertView.findViewById(R.id.tvAudioces);

        viewHolder.mFreqTextView = (TextView) convertView.findViewById(R.id.tvFreq);
        convertView.setTag(viewHolder);
    }

    @SuppressWarnings("unused")
    private static class ViewHolder {
        private TextView mTitleTextView;
        private TextView mLivingTextView;
        private TextView mFreqTextView;
        private ImageView mCollectionImageView;
        private TextView mAudioTextView;
    }
}
