/*
 * Lists programme entries (EpgDayBean) with a title, a broadcast time span and a status label. The
 * label comes from comparing the current Unix time in seconds with the entry's start st and end
 * et. Entries that have ended are marked for replay. Entries not yet started show as reserved or
 * reservable, depending on ResDao. All others are shown as live.
 */
package cn.ixtato.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.db.ResDao;
import cn.miratra.fmfmfm.R;

/**
 * 描述: 节目单列表
 *
 */
public class EpgAdapter extends MyBaseAdapter {

	private LayoutInflater mLayoutInflater;

	private String mCid;
	private Context mContext;
	private MainApplication mMainApplication;

	public EpgAdapter(Context context) {
		this.mContext = context;
		this.mMainApplication = (MainApplication) mContext
				.getApplicationContext();
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v;
		if (convertView == null) {
			v = mLayoutInflater.inflate(R.layout.epg_item_layout, null);
			setViewHolder(v);
		} else {
			v = convertView;
		}

		final ViewHolder viewHolder = (ViewHolder) v.getTag();
		if (items != null) {
			final EpgDayBean bean = (EpgDayBean) items.get(position);

			viewHolder.mTitleTextView.setText(bean.getName());
			// Dividing by 1000 gives seconds for the comparison with st and et; both comparisons
			// are strict, so with st 100 and et 200 a time of exactly 200 or 100 falls into the
			// live branch.
			long time = System.currentTimeMillis() / 1000;
			if (time > bean.getEt()) {// 已经看完的
				viewHolder.mStatusTextView.setText("回听：");
				viewHolder.mLivingTextView.setText(bean.getBroadcasttime() + "-"
						+ bean.getBroadcastendtime());
			} else if (time < bean.getSt()) {// 还没有看的
				// The reservation lookup runs only for future entries, keyed by the id as a
				// string, and the DAO is closed right after.
				ResDao dao = new ResDao(mContext);
				if (dao.hasInfo(bean.getId() + "")) {
					viewHolder.mStatusTextView.setText("已预约：");
				} else {
					viewHolder.mStatusTextView.setText("预约：");
				}
				dao.close();
				viewHolder.mLivingTextView.setText(bean.getBroadcasttime() + "-"
						+ bean.getBroadcastendtime());
			} else {// 正在进行
				viewHolder.mStatusTextView.setText("直播中：");
				viewHolder.mLivingTextView.setText(bean.getBroadcasttime() + "-"
						+ bean.getBroadcastendtime());
			}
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
		// Looks up the three text views once per inflated row and attaches them as the row's tag.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTitleTextView = (TextView) convertView
				.findViewById(R.id.tvName);
		viewHolder.mLivingTextView = (TextView) convertView
				.findViewById(R.id.tvLivingT);
		viewHolder.mStatusTextView = (TextView) convertView
				.findViewById(R.id.tvStatus);
		convertView.setTag(viewHolder);
	}

	@SuppressWarnings("unused")
	private static class ViewHolder {
		private TextView mTitleTextView;
		private TextView mStatusTextView;
		private TextView mLivingTextView;
	}
}
