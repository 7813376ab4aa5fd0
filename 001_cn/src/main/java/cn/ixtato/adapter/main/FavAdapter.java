/*
 * Shows saved favourites (FavBean) in the shared channel row layout, with a star that adds or
 * removes the entry through FavDao. Removing an entry also drops it from the inherited items list
 * and calls notifyDataSetChanged, so the row disappears at once. Each bind reads favourite state
 * from the database, and the click listener reads it again at click time before deciding which way
 * to toggle.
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
import cn.bririrel.db.FavBean;
import cn.bririrel.db.FavDao;
import cn.bririrel.utils.DialogUtils;
import cn.miratra.fmfmfm.R;

/**
 * 描述: 收藏列表
 * 
 */
public class FavAdapter extends MyBaseAdapter {

	private LayoutInflater mLayoutInflater;

	private String mCid;
	private Context mContext;
	private MainApplication mMainApplication;

	@SuppressWarnings("deprecation")
	public FavAdapter(Context context) {
		this.mContext = context;
		this.mMainApplication = (MainApplication) mContext
				.getApplicationContext();
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v;
		if (convertView == null) {
			v = mLayoutInflater.inflate(R.layout.channel_item_layout, null);
			setViewHolder(v);
		} else {
			v = convertView;
		}

		// The holder was attached as the tag by setViewHolder when the row was inflated.
		final ViewHolder viewHolder = (ViewHolder) v.getTag();
		if (items != null) {
			final FavBean bean = (FavBean) items.get(position);

			viewHolder.mCollectionImageView.setVisibility(View.VISIBLE);
			FavDao dao = new FavDao(mContext);
			// The id converted to a string is the key for every FavDao call in this adapter.
			if (dao.hasInfo(bean.getId() + "")) {
				viewHolder.mCollectionImageView.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.xdh_collect_p_1));
			} else {
				viewHolder.mCollectionImageView.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.xdh_collect_1));
			}
			viewHolder.mCollectionImageView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							FavDao dao = new FavDao(mContext);
							// Adding stores the bean itself and shows no toast; only removal shows
							// one.
							if (!dao.hasInfo(bean.getId() + "")) {// 没有就收藏
								dao.addInfo(bean);
								viewHolder.mCollectionImageView
										.setBackgroundDrawable(mContext
												.getResources()
												.getDrawable(
														R.drawable.xdh_collect_p_1));

							} else {// 有就删除
								dao.deleteInfo(bean.getId() + "");
								// Removes the element at the position captured when this row was
								// bound.
								items.remove(position);
								viewHolder.mCollectionImageView
										.setBackgroundDrawable(mContext
												.getResources()
												.getDrawable(
														R.drawable.xdh_collect_1));
								DialogUtils.getInstance().showToast(mContext,
										"取消 " + bean.getTitle() + "  收藏");
							}
							dao.close();
							// Redraws after either branch; after a removal, the later rows shift
							// up by one position.
							FavAdapter.this.notifyDataSetChanged();
						}
					});
			dao.close();
			viewHolder.mTitleTextView.setText(bean.getTitle());
			// A null or empty playing text shows the searching placeholder instead.
			if (bean.getPlayingEpg() != null && !bean.getPlayingEpg().equals(""))
				viewHolder.mLivingTextView.setText("正在直播: "
						+ bean.getPlayingEpg());
			else
				viewHolder.mLivingTextView.setText("正在搜索节目");

			// The shared channel layout has an audience field that this list hides.
			viewHolder.mAudioTextView.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	/**
	 * 设置ViewHolder
	 * 
	 * @param convertView
	 *            rootView
	 */
	private void setViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mCollectionImageView = (ImageView) convertView
				.findViewById(R.id.video_collection_imageview);
		viewHolder.mTitleTextView = (TextView) convertView
				.findViewById(R.id.tvName);
		viewHolder.mLivingTextView = (TextView) convertView
				.findViewById(R.id.tvLivingT);
		viewHolder.mAudioTextView = (TextView) convertView
				.findViewById(R.id.tvAudioces);
		convertView.setTag(viewHolder);
	}

	@SuppressWarnings("unused")
	private static class ViewHolder {
		private TextView mTitleTextView;
		private TextView mLivingTextView;
		private ImageView mCollectionImageView;
		private TextView mAudioTextView;
	}
}
