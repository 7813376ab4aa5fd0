/*
 * Feeds a list view with schedule entries the user can pick for download. setItems stores the list
 * and builds a map from position to checked state, and getView fills each row with the name, the
 * duration and the start-to-end time span. For each row a DownloadDao is opened to check whether
 * that entry is already recorded; recorded rows show a status text instead of the checkbox.
 * Callers read the picks through getSelectedMap, and until setItems runs getCount is 0, so no rows
 * are shown.
 */
package cn.ixtato.adapter.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.utils.StringTools;
import cn.miratra.fmfmfm.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadAdapter extends BaseAdapter{
    /**
     * Shared across getView calls; each call points it at the holder of the row being bound.
     */
    private ViewHolder hold;
    /**
     * Keys are row positions from 0 to size-1 and values are whether that row's checkbox is
     * checked; setItems rebuilds it.
     */
    private Map<Integer, Boolean> selectedMap;
    private LayoutInflater inflater;
    private List<EpgDayBean> hisBeans;
    public boolean isEditMode=true;
    private Context context;

    public DownloadAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<EpgDayBean> hisBeans) {
        // A null list is ignored, so the previous list and selections stay in place.
        if (hisBeans == null) return;

        this.hisBeans = hisBeans;
        // Each new list starts with every position unchecked; for example, three items give
        // {0=false, 1=false, 2=false}.
        selectedMap = new HashMap<Integer, Boolean>();

        for (int i = 0; i < hisBeans.size(); i++) {
            selectedMap.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return hisBeans == null ? 0 : hisBeans.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the entry's name, not the bean itself.
        return hisBeans.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the bean's hashCode, so it is only as stable as that method.
        return hisBeans.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            hold = new ViewHolder();
            convertView = inflater.inflate(R.layout.download_item, null);

            hold.name = (TextView) convertView.findViewById(R.id.tvName);
            hold.time = (TextView) convertView.findViewById(R.id.tvTime);
            hold.playTextView = (TextView) convertView.findViewById(R.id.tvPlayTime);
            hold.cbStatus = (CheckBox) convertView.findViewById(R.id.cbAddStatus);
            hold.statusTextView = (TextView) convertView.findViewById(R.id.tvStatus);
            convertView.setTag(hold);
        } else {
        	hold = (ViewHolder) convertView.getTag();
        }

        hold.name.setText(hisBeans.get(position).getName());
        // Duration is the end time minus the start time: et 5400 and st 1800 give 3600, in
        // whatever unit the beans use.
        long time=hisBeans.get(position).getEt()-hisBeans.get(position).getSt();
        hold.time.setText("时长："+StringTools.getLenTime(time));
        hold.playTextView.setText(StringTools.getDownPlayTimeString(hisBeans.get(position).getSt())+"至"
        		+StringTools.getDownPlayTimeString(hisBeans.get(position).getEt()));

        DownloadDao dao = new DownloadDao(context);
        // The lookup key joins id and start time as text, because the leading empty string makes +
        // concatenate: id 12 and st 1500 give "121500".
        if (dao.hasPidIdInfo("" + hisBeans.get(position).getId() + hisBeans.get(position).getSt())) {
            // Both branches set the visibility of both views, so a recycled row never keeps the
            // previous row's state.
            hold.cbStatus.setVisibility(View.GONE);
            hold.statusTextView.setVisibility(View.VISIBLE);
            if (dao.hasPidOver("" + hisBeans.get(position).getId() + hisBeans.get(position).getSt()))
                hold.statusTextView.setText("完成");
            else
                hold.statusTextView.setText("下载中");
        } else {
            hold.cbStatus.setVisibility(View.VISIBLE);
            // Unboxes the stored flag; the position is one of the keys setItems put in the map.
            hold.cbStatus.setChecked(selectedMap.get(position));
            hold.statusTextView.setVisibility(View.GONE);
        }

        // Closed only after both queries for this row have run; a new dao is opened on each bind.
        dao.close();
        return convertView;
    }

    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public static class ViewHolder {
        public TextView name;
        public TextView time;
        public TextView playTextView;
        public CheckBox cbStatus;
        public TextView statusTextView;
	}
}
