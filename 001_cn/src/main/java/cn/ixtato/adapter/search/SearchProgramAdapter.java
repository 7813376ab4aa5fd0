/*
 * Shows program search results as two-text rows, with the category name as the title and, when
 * present, the program name as the listing. getView inflates a row only when none is given to
 * reuse, keeps its two text views in the tag through setViewHolder, and reads each item as a
 * SearchBean.
 */
package cn.ixtato.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.search.SearchBean;
import cn.miratra.fmfmfm.R;

public class SearchProgramAdapter extends MyBaseAdapter {

	private Context mContext; // 上下文
	private MainApplication mMainApplication; // 全局执行类
	private LayoutInflater mLayoutInflater; // Inflater 对象
	private String mCid;

	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 */
	public SearchProgramAdapter(Context context) {
		this.mContext = context;
		this.mMainApplication = (MainApplication) mContext.getApplicationContext();
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.search_program_itme, null);
			setViewHolder(view);
		}

		ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (items != null) {
			
			final SearchBean bean = (SearchBean) items.get(position);
						
			// 设置通道名称
			viewHolder.mTitleTextView.setText(bean.getCatname());
			// 设置节目单
			if(bean.getName() != null && !bean.getName().equals("")){
				// A null or empty name clears the listing so a recycled row does not show an
				// earlier result.
				viewHolder.mLivingTextView.setText(bean.getName());
			}else{
				viewHolder.mLivingTextView.setText("");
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
		// Only the two text views bound in getView are cached, and the holder is the view tag read
		// back on each bind.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTitleTextView = (TextView)convertView.findViewById(R.id.tvName);
		viewHolder.mLivingTextView = (TextView)convertView.findViewById(R.id.tvLivingT);
		convertView.setTag(viewHolder);
	}

	/**
	 * ViewHolder
	 * 
	 */
	private static class ViewHolder {
		private TextView mTitleTextView; // 通道名称
		private TextView mLivingTextView; // 节目单
	}
}
