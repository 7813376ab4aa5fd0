package cn.bririrel.present;

import cn.bririrel.TestEnv;
import cn.bririrel.beans.channel.ProviceCBean;
import cn.bririrel.beans.channel.ProviceListBean;
import cn.bririrel.callback.MainCB;
import cn.bririrel.utils.GetJsonToJavaBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** MainPST's two region lists from the stub server, joined and handed to the attached MainCB only. */
@RunWith(RobolectricTestRunner.class)
public class MainPSTTest {

	@Test
	public void firstListThenSecondToTheAttachedCallbackOnly() throws Exception {
		TestEnv.start();
		final List<List<ProviceListBean>> attached = new ArrayList<List<ProviceListBean>>(), detached = new ArrayList<List<ProviceListBean>>();
		MainPST gone = new MainPST();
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
		long end = System.currentTimeMillis() + 500;
		TestEnv.waitFor(() -> System.currentTimeMillis() > end); // let the detached presenter's answers land too
		assertTrue(detached.isEmpty());
		assertEquals(1, attached.size());
		assertNull(GetJsonToJavaBean.getInstance().transition("<html>", ProviceCBean.class));
	}
}
