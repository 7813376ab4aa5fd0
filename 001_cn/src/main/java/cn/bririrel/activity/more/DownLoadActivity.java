/*
 * Lists programme entries the user can pick and queue for download. onCreate binds DownloadService
 * and reads the "id" extra, then calls initView, initAction and initData in that order, because
 * the later two use the views that initView finds. initData fills downEpgDayBeans, and row taps
 * and select-all mark entries in the adapter's selected map, keyed by index into that list and
 * skipping entries DownloadDao already holds. The download button checks free space and a score
 * gate, then downPids saves the selected entries as DownloadBean records and hands them to the
 * service binder.
 */
package cn.bririrel.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.ixtato.adapter.download.DownloadAdapter;
import cn.ixtato.services.DownloadService;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.fm.BaseActivity;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.bririrel.utils.M3u8ParserUtils;
import cn.miratra.fmfmfm.R;

import com.a.lib.JarLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownLoadActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    private Button btnTopBack;
    private Button btnAll, btnDown;
    /**
     * Stays null until onServiceConnected runs, which happens asynchronously after bindService;
     * downPids checks it before queuing.
     */
    private DownloadService.DownloadBinder binder;

    private TextView mMemoryTextView;
    private XListView mXListView;
    private DownloadAdapter mDownloadAdapter;

    private MainApplication mainApplication;
    private List<EpgDayBean> day1Beans;
    private List<EpgDayBean> day2Beans;
    /**
     * One index space is shared: an index in this list is the key in the adapter's selected map
     * and is the row position minus one.
     */
    private List<EpgDayBean> downEpgDayBeans = new ArrayList<EpgDayBean>();
    /**
     * Taken from the launching Intent's "id" extra; it is used twice as a path segment in every
     * download URL that downPids builds.
     */
    private String id;//当前id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        mainApplication = (MainApplication) getApplicationContext();
        //绑定下载的服务
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, conn, BIND_AUTO_CREATE);

        id = getIntent().getStringExtra("id");
        initView();
        initAction();
        initData();
    }

    /**
     * onServiceDisconnected does not clear binder, so the earlier reference stays in the field.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onResume() {
        Logs.e("His", "onResume");
        super.onResume();
    }

    @Override
    protected void initView() {
        super.initView();
        mMemoryTextView = (TextView) findViewById(R.id.tvMemory);
        btnTopBack = (Button) findViewById(R.id.head_back_button);
        btnAll = (Button) findViewById(R.id.btnALL);
        btnDown = (Button) findViewById(R.id.btnDownloadSele);
        mXListView = (XListView) findViewById(R.id.xlvDownload);
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        ((Button)findViewById(R.id.head_edit_button)).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        String ableMemory = M3u8ParserUtils.getAvailableSpace(Environment.getExternalStorageDirectory().getAbsolutePath(), this);
        String totalMemory = M3u8ParserUtils.getTotalSpace(Environment.getExternalStorageDirectory().getAbsolutePath(), this);
        String localMemory =  "0M";

        // Measures the app's download folder under external storage; any exception leaves the
        // displayed cache size at "0M".
        try {
            localMemory = GetFileSizeUtil.getInstance().FormetFileSize(GetFileSizeUtil.getInstance().getFileSize(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() + "/download")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMemoryTextView.setText("手机可用内存：" + ableMemory + "；手机总内存: " + totalMemory + "；本地已缓存: " + localMemory);

        mDownloadAdapter = new DownloadAdapter(this);
        // 第一天的全部节目，加上第二天已播完的节目
        if(mainApplication.items != null) {
            day1Beans = mainApplication.items.getDay1Beans();
            day2Beans = mainApplication.items.getDay2Beans();
            downEpgDayBeans.addAll(day1Beans);
            for(int i=0;day2Beans != null && i<day2Beans.size();i++){
                // Times are compared in seconds: with curTime 1000, an entry with et 900 is added,
                // but one with et 1000 is not, because the test is a strict greater-than.
                long curTime = System.currentTimeMillis()/1000;//当前时间
                long et = day2Beans.get(i).getEt();
                if((curTime) > et){
                    downEpgDayBeans.add(day2Beans.get(i));
                }
            }
        }

        mDownloadAdapter.setItems(downEpgDayBeans);

        mXListView.setAdapter(mDownloadAdapter);
    }

    @Override
    protected void initAction() {
        super.initAction();
        btnTopBack.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnDown.setOnClickListener(this);

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is not mapped to an entry; entry i sits at position i+1, so a tap at
                // position 3 uses downEpgDayBeans index 2.
                if(position>=1) {
                    // pid is the id text followed by the start-time text, for example id 12 and st
                    // 1500 give "121500". Select-all and downPids build the same key, so the DAO
                    // lookups match the records written.
                    String pid = "" + downEpgDayBeans.get(position - 1).getId() + downEpgDayBeans.get(position - 1).getSt();
                    String title = downEpgDayBeans.get(position - 1).getName();
                    DownloadDao dao = new DownloadDao(DownLoadActivity.this);
                    // Entries that already have a record can't be selected; the toast only reports
                    // whether they are finished or still downloading. The DAO is closed on both
                    // branches.
                    if (dao.hasPidIdInfo(pid)) {
                        if (dao.hasPidOver(pid)) {
                            DialogUtils.getInstance().showToast(DownLoadActivity.this, "下载完成");
                        } else {
                            DialogUtils.getInstance().showToast(DownLoadActivity.this, "下载中..请稍后");
                        }
                        dao.close();
                    } else {
                        dao.close();
                        if (null != mDownloadAdapter) {
                            // Toggles the checkbox in the row's view holder and stores its new
                            // state, so the map mirrors what is shown.
                            DownloadAdapter.ViewHolder vh = (DownloadAdapter.ViewHolder) view.getTag();
                            vh.cbStatus.toggle();
                            mDownloadAdapter.getSelectedMap().put(position - 1, vh.cbStatus.isChecked());
                            mDownloadAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_back_button) {
            this.finish();
        } else if (v.getId() == R.id.btnALL) {//全选
            if (null != mDownloadAdapter && mDownloadAdapter.getCount() > 0) {
                Map<Integer, Boolean> selectedMap = mDownloadAdapter.getSelectedMap();
                // Iterates by map size while indexing downEpgDayBeans, so the map must not have
                // more keys than the list. It opens and closes a DAO for each entry, and entries
                // that already have a record are set false, which clears any earlier tick.
                for (int i = 0; i < selectedMap.size(); i++) {
                    String pid = ""+downEpgDayBeans.get(i).getId()+downEpgDayBeans.get(i).getSt();
                    DownloadDao dao = new DownloadDao(this);
                    if(!dao.hasPidIdInfo(pid)){
                        selectedMap.put(i, true);
                    }else{
                        selectedMap.put(i, false);
                    }
                    dao.close();
                }
                mDownloadAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == btnDown.getId()) {
            // 可用存储空间需在200M以上
            long availableSize = M3u8ParserUtils.getAvailableSize(Environment.getExternalStorageDirectory().getAbsolutePath(), this);
            Logs.e("jsx==getAvailableSize=","" + availableSize);
            // 209715200 is 200 × 1024 × 1024 bytes; below that nothing is queued.
            if (availableSize < 209715200L) {
                DialogUtils.getInstance().showToast(this, "存储空间不足");
                return;
            }
            // The gate applies only while isShowAd is set and totalScore is under 10. The first
            // time, "downcount" reads "0", so it is set to "1" and the download goes ahead with no
            // dialog; each later download under the gate goes through showOpenScoreDialog. commit
            // writes the value synchronously before downPids runs.
            if (mainApplication.isShowAd && mainApplication.totalScore < 10) {
                SharedPreferences spt = getSharedPreferences("ad_on_off",MODE_PRIVATE);
                if (spt.getString("downcount","0").equals("1")) {
                    showOpenScoreDialog();
                } else {
                    spt.edit().putString("downcount","1").commit();
                    downPids();
                }
            } else {
                downPids();
            }

        }
    }

    private void downPids() {
        //加入下载
        DownloadDao dao = new DownloadDao(this);
        List<DownloadBean> pids = new ArrayList<DownloadBean>();
        if (null != mDownloadAdapter) {
            Map<Integer, Boolean> selectedMap = mDownloadAdapter.getSelectedMap();
            if (!isSelectData(selectedMap)) {
                DialogUtils.getInstance().showToast(this, "请先选择");
                dao.close();
                return;
            }
            for (int i = 0; i < selectedMap.size(); i++) {
                // Unboxes get(i) for keys 0 to size-1, so the map needs contiguous keys that each
                // hold a value.
                if (selectedMap.get(i)) {
                    if (null != mDownloadAdapter) {
                        // Clearing the selection as each entry is queued stops a second press from
                        // queuing it again, and afterwards hasPidIdInfo keeps it unselectable.
                        mDownloadAdapter.getSelectedMap().put(i, false);
                        mDownloadAdapter.notifyDataSetChanged();
                    }
                    //download 将要下载的节目加到下载列表
                    EpgDayBean selectBean = downEpgDayBeans.get(i);
                    DownloadBean bean = new DownloadBean();
                    bean.setParentName(selectBean.getParentName());
                    bean.setParentId(selectBean.getParentId());
                    bean.setPid(selectBean.getId()+""+selectBean.getSt());
                    bean.setPidName(selectBean.getName());
                    bean.setDes(selectBean.getDbTime());
                    // The save path is the download root plus "/" plus id and st plus ".xjs"; for
                    // example id 12 and st 1500 give ".../121500.xjs".
                    bean.setSave_url(mainApplication.getDownloadUrl() + "/" + selectBean.getId() + selectBean.getSt() + ".xjs");
                    // The remote path has the form
                    // "/cache/<ddd>/<id>/<id>_<ddd>_<startD>_<endD>_24_0.m4a", where id is the
                    // activity's extra and the other parts come from the entry.
                    bean.setDownload_url("/cache/" + selectBean.getDdd() + "/" + id + "/" + id+"_"+selectBean.getDdd()+"_"+selectBean.getStartD()+"_"+selectBean.getEndD()+"_24_0.m4a");
                    bean.setTime(selectBean.getDuration() + "");
                    Logs.e("jsx=bean.setTime=",bean.getTime()+"pp");
                    // A new record starts with both sizes at "0", the finished flag at "0" and
                    // loadStatus at "1".
                    bean.setSize("0");
                    bean.setCuSize("0");
                    bean.setIs_load_over("0");
                    bean.setLoadStatus("1");

                    pids.add(bean);//将要下载的节目加到下载列表
                    // Records are written before the binder call, so if binder is still null the
                    // records exist but no task is queued here.
                    dao.addInfo(bean);//保存下载记录
                }
            }
            mDownloadAdapter.notifyDataSetChanged();
        }
        dao.close();
        if (null != binder) {
            binder.addTask(pids);
        }
    }

    /**
     * 是否有选中的数据
     */
    private boolean isSelectData(Map<Integer, Boolean> selectedMap) {
        // Becomes true at the first key whose value is true; a null map gives false.
        boolean result = false;
        if (null != selectedMap) {
            for (int i = 0; i < selectedMap.size(); i++) {
                if (selectedMap.get(i)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(conn);
    }

    /**
     * The dialog can't be cancelled, so the user must pick a button. The positive button runs
     * downPids and then shows the JarLib pop dialog, made non-cancelable when one is returned; the
     * negative button only opens JarLib offers, so nothing is downloaded and the selection stays.
     */
    protected void showOpenScoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("使用确认")
                .setMessage("您当前积分不足10个，每次下载将显示一次广告（积分达到10个将不再显示，请您理解），建议您先去免费获取积分再来下载，\n免费获取积分？")
                .setPositiveButton("确认下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downPids();
                        JarLib.showPopDialog(DownLoadActivity.this);
                        Dialog dialog1 = JarLib.getPopDialog();
                        if (dialog1 != null) {
                            dialog1.setCancelable(false);
                        }
                    }
                }).setNegativeButton("免费获取积分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JarLib.showOffers(DownLoadActivity.this);
                    }
                }).show();
    }

}
