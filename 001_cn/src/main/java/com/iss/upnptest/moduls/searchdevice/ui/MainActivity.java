/*
 * Lists devices through an ArrayAdapter that is fed by a Handler on the main looper. Because the
 * listener posts to this Handler, every change to the adapter happens on the UI thread. onCreate
 * gives the listener to the shared UPnP service, which also replays the devices it already knows
 * as added. onDestroy detaches the listener and drops queued messages. DeviceDisplay compares by
 * device, so an added report and a later removed report of the same device find the same list
 * item.
 */
package com.iss.upnptest.moduls.searchdevice.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.fm.BaseActivity;
import cn.miratra.fmfmfm.R;

import com.iss.upnptest.moduls.searchdevice.entity.DeviceDisplay;
import com.iss.upnptest.moduls.searchdevice.listener.TestRegistryListener;
import com.iss.upnptest.upnp.UpnpServiceBiz;

/**
 * DLNA 设备搜索：列出网络上的播放设备（TestRegistryListener 只报告 MediaRenderer），
 * 设备离开时移除；点选一个设备后存入 MainApplication 并关闭。
 */
public class MainActivity extends BaseActivity {

	private ArrayAdapter<DeviceDisplay> mAdapter;
	private TestRegistryListener mListener;

	// what 0 = 设备加入，what 1 = 设备离开，obj 为 DeviceDisplay（见 TestRegistryListener）
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			DeviceDisplay d = (DeviceDisplay) msg.obj;
			if (msg.what == 0) {
				// getPosition relies on DeviceDisplay.equals, so a new wrapper around a device
				// already listed is found at that device's index.
				int position = mAdapter.getPosition(d);
				if (position >= 0) {
					// 同一设备再次报告时替换旧项
					mAdapter.remove(d);
					// Removing and then inserting at the same index keeps the list order while the
					// new object takes the old one's place. An item at position 2 stays at
					// position 2.
					mAdapter.insert(d, position);
				} else {
					mAdapter.add(d);
				}
			} else if (msg.what == 1) {
				mAdapter.remove(d);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_f2_list);
		((TextView) findViewById(R.id.f2_title)).setText(R.string.f2_title_device);

		findViewById(R.id.f2_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.f2_list);
		TextView empty = (TextView) findViewById(R.id.f2_empty);
		empty.setText(R.string.f2_device_searching);
		// The searching text shows for as long as the adapter has no rows.
		listView.setEmptyView(empty);
		mAdapter = new ArrayAdapter<DeviceDisplay>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hands the chosen item to the application object, then closes the screen.
				application.setDeviceDisplay(mAdapter.getItem(position));
				finish();
			}
		});

		mListener = new TestRegistryListener(mHandler, true);
		UpnpServiceBiz.newInstance().openUpnpService(mListener);
	}

	@Override
	protected void onDestroy() {
		mListener.destoryHandle();
		UpnpServiceBiz.newInstance().removeRegistryListener(mListener);
		// Runs after the listener has been detached, so any messages still queued are dropped
		// instead of reaching the adapter of a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
