/*
 * Checks that MainPST's region request delivers one joined list of fifteen regions, in id order,
 * to a callback that is still attached, and nothing to one detached before the request. Before
 * checking that the detached list is empty, it waits until OkHttp's dispatcher has no running or
 * queued call and the main looper is idle, so any late answer would already have landed. Last, it
 * checks that GetJsonToJavaBean returns null for input that is not JSON.
 */
package cn.bririrel.present;

import android.os.Looper;

import cn.bririrel.TestEnv;
import cn.bririrel.beans.channel.ProviceCBean;
import cn.bririrel.beans.channel.ProviceListBean;
import cn.bririrel.utils.GetJsonToJavaBean;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainPST's two region lists from the stub server, joined and handed to the attached MainCB only. */
@RunWith(RobolectricTestRunner.class)
public class MainPSTTest {

	@Test
	public void firstListThenSecondToTheAttachedCallbackOnly() throws Exception {
		TestEnv.start();
		final List<List<ProviceListBean>> attached = new ArrayList<List<ProviceListBean>>(), detached = new ArrayList<List<ProviceListBean>>();
		MainPST gone = new MainPST();
		// gone is attached and then detached before getProvice runs, so its callback must receive
		// nothing.
		gone.attach(detached::add);
		gone.detach();
		gone.getProvice();
		MainPST pst = new MainPST();
		pst.attach(attached::add);
		pst.getProvice();
		TestEnv.waitFor(() -> !attached.isEmpty());
		List<ProviceListBean> l = attached.get(0);
		StringBuilder s = new StringBuilder();
		for (ProviceListBean b : l) s.append(b.getId()).append(b.getTitle()).append(',');
		assertEquals("1北京,2上海,3天津,4重庆,5广东,6浙江,7江苏,8四川,9湖北,10山东,11河南,12湖南,13福建,14辽宁,15陕西,", s.toString());
		// until no request is left and every answer has landed, the detached presenter's too
		Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
		TestEnv.waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
		assertTrue(detached.isEmpty());
		assertEquals(1, attached.size());
		assertNull(GetJsonToJavaBean.getInstance().transition("<html>", ProviceCBean.class));
	}
}
