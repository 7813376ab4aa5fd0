/*
 * Drives the DLNA screen the way a user reaches it from Settings, and feeds devices straight into
 * the UPnP registry. The tests check that only MediaRenderer devices appear in the list, that a
 * removal reaches the list, and that a tap stores the chosen device on the application and
 * finishes the screen. Registry changes made after the screen opens show up only once idle() has
 * let the queued updates run. Each test ends by terminating the application, which the last test
 * shows empties the registry. The utils test checks the MD5, duration and ContentItem helpers on
 * fixed inputs.
 */
package com.iss.upnptest;

import android.widget.ListView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.more.SettingActivity;
import cn.miratra.fmfmfm.R;

import com.iss.upnptest.moduls.contentbrowse.entity.ContentItem;
import com.iss.upnptest.moduls.searchdevice.ui.MainActivity;
import com.iss.upnptest.upnp.UpnpServiceBiz;
import com.iss.upnptest.utils.DurationUtil;
import com.iss.upnptest.utils.MD5;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceType;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.bririrel.TestEnv.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: Settings → DLNA lists renderers from the UPnP registry; a tap picks one. */
@RunWith(RobolectricTestRunner.class)
public class DlnaTest {
	private final Device tv = device("uuid:tv", "MediaRenderer", "TV");
	/**
	 * The registry these tests add to must be the one the screen watches, because the list counts
	 * below depend on it.
	 */
	private final Registry registry = UpnpServiceBiz.newInstance().getRegistry();
	private MainActivity screen;

	private static Device device(String udn, String type, String name) {
		return new Device(udn, new DeviceType("schemas-upnp-org", type, 1), name);
	}

	/** Settings → DLNA, as a user opens it. */
	private ListView open() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		settings.findViewById(R.id.llDlna).performClick();
		// The screen is built from the intent the click actually started, so it opens with the
		// same intent as a real launch.
		screen = Robolectric.buildActivity(MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		return (ListView) screen.findViewById(R.id.f2_list);
	}

	@After
	public void closeService() {
		((MainApplication) RuntimeEnvironment.getApplication()).onTerminate();
	}

	@Test
	public void listsOnlyRenderers() {
		registry.addDevice(tv); // already on the network: found by the search
		ListView list = open();
		// A MediaServer is added after the screen opens; the count of 1 shows that it is filtered
		// out.
		registry.addDevice(device("uuid:nas", "MediaServer", "NAS"));
		idle();
		assertEquals(1, list.getCount());
		assertEquals("TV", list.getAdapter().getItem(0).toString());
	}

	@Test
	public void removedRendererLeavesList() {
		ListView list = open();
		registry.addDevice(tv);
		idle();
		assertEquals(1, list.getCount());
		registry.removeDevice(tv);
		idle();
		assertEquals(0, list.getCount());
	}

	@Test
	public void tapStoresRendererAndTerminateClosesService() {
		ListView list = open();
		registry.addDevice(tv);
		idle();
		list.performItemClick(null, 0, 0);
		assertEquals(tv, ((MainApplication) screen.getApplication()).getDeviceDisplay().getDevice());
		assertTrue(screen.isFinishing());
		screen.getApplication().onTerminate();
		assertTrue(UpnpServiceBiz.newInstance().getRegistry().getDevices().isEmpty());
	}

	@Test
	public void utils() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5Str(""));
		assertEquals("7a57a5a743894a0e", new MD5().get16MD5Str("admin"));
		assertEquals("01:02:05", DurationUtil.toTimeString(3725));
		// 360000 seconds is 100 hours; the hours field widens past two digits instead of wrapping.
		assertEquals("100:00:00", DurationUtil.toTimeString(360000));
		// 1999 ms is cut down to 1 second, not rounded up to 2.
		assertEquals("00:00:01", DurationUtil.toMilliTimeString(1999));
		ContentItem dir = new ContentItem(new Container("1", "Music"), null);
		ContentItem song = new ContentItem(new Item("2", "Song", new Res("http://127.0.0.1/a.mp3")), null, 1);
		ContentItem same = new ContentItem(new Item("2", "Song"), null, 2);
		dir.setFiletype(1);
		song.setFiletype(2);
		// A container set to 1 still reports 3, while the item keeps the 2 it was given.
		assertEquals(3, dir.getFiletype());
		assertEquals(2, song.getFiletype());
		// The two items are equal, with matching hash codes, even though their resources and third
		// constructor arguments differ.
		assertEquals(song, same);
		assertEquals(song.hashCode(), same.hashCode());
		assertTrue(song.toString().startsWith("Song") && dir.toString().startsWith("Music"));
	}
}
