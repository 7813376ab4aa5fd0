package cn.bririrel.activity.more;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.DownloadDao;
import cn.bririrel.db.FavBean;
import cn.bririrel.fm.BaseActivity;
import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.adapter.download.DownloadedShuAdapter;
import cn.miratra.fmfmfm.R;

import java.io.File;
import java.util.List;

/**
 * 一个节目组（extras：id = parentId，title = 组名）中已下载完成的节目。点击播放本地文件，
 * 编辑模式下可删除（文件与记录）。
 */
public class DownLoadedShuActivity extends BaseActivity {

	/**
	 * The same list object is given to mAdapter.setItems, so removing from it and calling
	 * notifyDataSetChanged keeps the screen and the data aligned.
	 */
	private List<DownloadBean> mBeans;
	private DownloadedShuAdapter mAdapter;
	/**
	 * Starts false; while true, row taps are ignored and the adapter shows delete controls.
	 */
	private boolean mEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_f2_list);
		((TextView) findViewById(R.id.f2_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.f2_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final Button editButton = (Button) findViewById(R.id.f2_edit);
		editButton.setVisibility(View.VISIBLE);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditMode = !mEditMode;
				editButton.setText(mEditMode ? R.string.f2_done : R.string.edit);
				// The adapter needs both the new flag and a redraw so every visible row swaps its
				// controls.
				mAdapter.setDeleleItemProperty(mEditMode);
				mAdapter.notifyDataSetChanged();
			}
		});

		DownloadDao dao = new DownloadDao(this);
		mBeans = dao.queryInfoByParentId(getIntent().getStringExtra("id"));
		// Closed right after the read; the beans stay in memory for the screen's lifetime.
		dao.close();

		ListView listView = (ListView) findViewById(R.id.f2_list);
		TextView empty = (TextView) findViewById(R.id.f2_empty);
		empty.setText(R.string.f2_downloaded_empty);
		listView.setEmptyView(empty);
		mAdapter = new DownloadedShuAdapter(this);
		mAdapter.setItems(mBeans);
		mAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {
			@Override
			public void onDeleteItemCallback() {
			}

			@Override
			public void onDeleteDownloadItemCallback(int position) {
				// The bean is read before mBeans.remove, so the file path and pid used below
				// belong to the tapped row.
				DownloadBean bean = mBeans.get(position);
				// A null or empty save path skips the file delete, but the record is still removed
				// below.
				if (bean.getSave_url() != null && !bean.getSave_url().equals("")) {
					new File(bean.getSave_url()).delete();
				}
				DownloadDao dao = new DownloadDao(DownLoadedShuActivity.this);
				dao.deletePidInfo(bean.getPid());
				dao.close();
				// Runs last, after the file and the row keyed by pid are gone, so position still
				// indexes the right bean until this point.
				mBeans.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		});
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 编辑模式下点击不播放，与下载管理一致
				if (mEditMode || Constants.mActivity == null) {
					return;
				}
				DownloadBean bean = mBeans.get(position);
				FavBean fBean = new FavBean();
				fBean.setId(bean.getParentId());
				fBean.setTitle(bean.getParentName());
				fBean.setPlayingEpg(bean.getPidName());
				// 本地文件以 file:// 地址播放（以 / 开头的地址会被当作服务器上的相对地址），不显示广告
				Constants.mActivity.playFromPopupWindow(fBean, Uri.fromFile(new File(bean.getSave_url())).toString(), false);
				// Closes this list once playback has been requested.
				finish();
			}
		});
	}
}
