/*
 * Standalone BaseAdapter over a caller-supplied list of MainBean, showing each as an icon and a
 * title, with images loaded through Glide. The list is held by reference, so changes the caller
 * makes appear the next time the rows are drawn.
 */
package cn.ixtato.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bririrel.beans.main.MainBean;
import cn.bririrel.utils.StringTools;
import cn.miratra.fmfmfm.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class VipFlAdapter extends BaseAdapter {

    private List<MainBean> mColumnBean;
    private LayoutInflater mInflater;
    protected Context mContext;
    boolean isCl=false;
    public VipFlAdapter(Context context, List<MainBean> columns) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mColumnBean = columns;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached.
        return mColumnBean == null ? 0 : mColumnBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mColumnBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not follow items when the list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();

            view = mInflater.inflate(R.layout.item_vipfl_money, null);

            holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.ivRed = (ImageView) view.findViewById(R.id.ivRedP);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MainBean bean = mColumnBean.get(position);
        // The red marker is hidden on every bind, so recycled rows never show it.
        holder.ivRed.setVisibility(View.GONE);
        holder.tvTitle.setText(bean.getTitle());
        // Clears any background on the icon before Glide fills its image.
        holder.ivIcon.setBackground(null);
        // "xjs" 或空地址时使用默认图标
        if("xjs".equals(bean.getPic())||StringTools.isEmpty(bean.getPic())){
                Glide.with(mContext).load(R.drawable.vip_ic).into(holder.ivIcon);
        }else{
            // Glide.with(mContext) ties the request to that context's lifecycle, and loading into
            // a recycled ImageView cancels its earlier request.
            Glide.with(mContext).load(bean.getPic()).into(holder.ivIcon);
        }
        return view;
    }
    /**
     * Sets isCl to true; nothing reads it.
     */
    public void setIsCll() {
        isCl = true;
    }

    /**
     * Stored as the row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        ImageView ivRed;
    }
}
