/*
 * Lists ProviceListBean titles, colouring rows blue when their position appears in a list parsed
 * from MainApplication.colorCat, and black otherwise. getCount hides the last five entries unless
 * the isShowRemoveAd value passes StringTools.isEqualOne. The highlight positions are parsed once
 * in the constructor and matched against each row's position in getView.
 */
package cn.ixtato.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.channel.ProviceListBean;
import cn.bririrel.utils.StringTools;
import cn.miratra.fmfmfm.R;

import java.util.Arrays;

/**
 * 描述: 省市列表
 */
public class ProviceCityAdapter extends MyBaseAdapter


{

	/** 进度条动画时间 */
	private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;

	private LayoutInflater mLayoutInflater;

	private MainApplication mMainApplication;


	private Context mContext;
	private boolean isShowGAT = false;

	private boolean isFFF = false;


	public ProviceCityAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mMainApplication = (MainApplication) context
				.getApplicationContext();

		isFFF = StringTools.isEqualOne(mMainApplication.isShowRemoveAd());
		try {
			// Highlighted positions come as integers separated by "xjs". If colorCat throws,
			// colorIndex stays null and no colours are set. A part that fails to parse stops the
			// loop and leaves the rest at -1, which matches no row.
			String[] ct = mMainApplication.colorCat().split("xjs");
			colorIndex = new int[ct.length];
			Arrays.fill(colorIndex, -1);
			for (int i = 0; i < ct.length; i++) {
				colorIndex[i] = Integer.valueOf(ct[i]);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Stays null if colorCat or the split throws before the array is created; getView then sets no
	 * colour.
	 */
	private int [] colorIndex;

	@Override
	public int getCount() {
		// Without the flag, 12 items show 7 rows and any count under 5 shows none, so the trailing
		// entries are never bound; items must be non-null here.
		return isFFF ? items.size() : (items.size() - 5 < 0 ? 0
				: items.size() - 5);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new holder is created on every call but replaced by the tag's holder when the row is
		// recycled.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.listview_provice_item, null);

			holder.mProviceTextView = (TextView) convertView
					.findViewById(R.id.tvProviceTitle);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProviceListBean bean = (ProviceListBean) items.get(position);
		holder.mProviceTextView
				.setText(bean.getTitle());

		// A linear scan over the highlight positions; when colorIndex is null the colour is left
		// as the recycled row had it.
		if(colorIndex!=null){
			boolean isColor=false;
			for (int i = 0; i < colorIndex.length; i++) {
				if (colorIndex[i]==position) {
					isColor=true;
					break;
				}
			}
			if(isColor){
				holder.mProviceTextView.setTextColor(mContext.getResources().getColor(R.color.blue));
			}else{
				holder.mProviceTextView.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}
		return convertView;
	}





	static class ViewHolder {
		TextView mProviceTextView;
	}



}
