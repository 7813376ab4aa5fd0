/*
 * Feeds hand-written JSON to each bean's static convertFromJsonObject and checks the fields it
 * fills and the defaults for missing keys. The last test checks that input of the wrong shape ends
 * in a CntvException. j() lets the JSON be written with single quotes. One test flips
 * MainApplication.isIsShowAdRec, which changes how the province list is read, and restores it in
 * finally.
 */
package cn.bririrel.beans;

import cn.bririrel.MainApplication;
import cn.bririrel.beans.main.IPBean;
import cn.bririrel.beans.main.PlayingEpgBean;
import cn.bririrel.beans.popup.ShuBean;
import cn.bririrel.beans.popup.ShuEpgBean;
import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.beans.popup.ShuListBean;
import cn.bririrel.beans.provice.ProviceInfoBean;
import cn.bririrel.beans.search.SearchBean;
import cn.bririrel.beans.search.SearchBeans;
import cn.ixtato.exception.CntvException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The JSON parsers on made-up answers (single quotes stand for double quotes). */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
	private static String j(String s) {
		// Turns every single quote into a double quote, so JSON text here must not contain a
		// literal apostrophe.
		return s.replace('\'', '"');
	}

	@Test
	public void ipBean() throws Exception {
		// "region" is read into the province field.
		IPBean b = IPBean.convertFromJsonObject(j("{'city':'杭州','region':'浙江','ip':'10.0.0.7'}"));
		assertEquals("杭州", b.getCity());
		assertEquals("浙江", b.getProvice());
		assertEquals("10.0.0.7", b.getIp());
		// An empty city is read as null.
		assertNull(IPBean.convertFromJsonObject(j("{'city':''}")).getCity());
	}

	@Test
	public void playingEpgBeanReadsFirstProgramme() throws Exception {
		List<PlayingEpgBean> l = PlayingEpgBean.convertFromJsonObject(j("{'data':[{'id':386,'programs':["
				+ "{'name':'新闻早高峰','duration':7200,'broadcasttime':'07:00:00'},{'name':'later'}]},{'id':387,'programs':'x'}]}"));
		// Both channels are read, even though the second has no programme array.
		assertEquals(2, l.size());
		PlayingEpgBean b = l.get(0);
		// Only the first programme's fields are taken and "later" is ignored; ids and numbers come
		// back as strings.
		assertEquals(Arrays.asList("386", "新闻早高峰", "7200", "07:00:00"),
				Arrays.asList(b.getId(), b.getName(), b.getDuration(), b.getBroadcasttime()));
		assertEquals("387", l.get(1).getId());
		// A programs value that is not an array leaves the name null and raises no error.
		assertNull(l.get(1).getName());
		// Without "data" the result is an empty list.
		assertTrue(PlayingEpgBean.convertFromJsonObject("{}").isEmpty());
	}

	@Test
	public void proviceInfoBeanFirstGroupOrAllGroupsBackwards() throws Exception {
		String s = j("{'data':[{'values':[{'id':1,'name':'北京'}]},{'values':[{'id':2,'name':'上海'},{'name':'天津'}]}]}");
		try {
			MainApplication.isIsShowAdRec = false;
			// With the flag off, only the first group is read.
			assertEquals("1北京", names(ProviceInfoBean.convertFromJsonObject(s)));
			MainApplication.isIsShowAdRec = true;
			// With it on, groups are read last first and order within a group is kept; a missing
			// id reads as 0, giving 2上海, then 0天津, then 1北京.
			assertEquals("2上海0天津1北京", names(ProviceInfoBean.convertFromJsonObject(s)));
		} finally {
			MainApplication.isIsShowAdRec = false;
		}
	}

	private static String names(List<ProviceInfoBean> l) {
		StringBuilder b = new StringBuilder();
		// Joins each id and name with no separator, so the order shows in one string.
		for (ProviceInfoBean p : l) b.append(p.getId()).append(p.getName());
		return b.toString();
	}

	@Test
	public void searchBeansSplitByGroup() throws Exception {
		// Each "groupValue" picks a list: channel_live, virtualchannel and virtualprogram each
		// fill one, and "other" fills none.
		SearchBeans s = SearchBeans.convertFromJsonObject(j("{'data':["
				+ "{'groupValue':'channel_live','doclist':{'docs':[{'id':'386','title':'城市之声','freqs':'FM107.5','category_name':'北京'}]}},"
				+ "{'groupValue':'virtualchannel','doclist':{'docs':[{'pid':386001,'name':'财经观察','cid':386,'catname':'城市之声'}]}},"
				+ "{'groupValue':'other','doclist':{'docs':[{'pid':1}]}},"
				+ "{'groupValue':'virtualprogram','doclist':{'docs':[{'pid':386102,'name':'午间新闻','parentid':386,'catname':'城市之声'}]}}]}"));
		SearchBean d = s.getDtBeans().get(0), c = s.getcBeans().get(0), p = s.getpBeans().get(0);
		// title, freqs and category_name fill name, freq and catname, while cid and parentid both
		// fill the parent id.
		assertEquals(Arrays.asList("386", "城市之声", "FM107.5", "北京"), Arrays.asList(d.getPid(), d.getName(), d.getFreq(), d.getCatname()));
		assertEquals(Arrays.asList("386001", "财经观察", "386", "城市之声"), Arrays.asList(c.getPid(), c.getName(), c.getParentid(), c.getCatname()));
		assertEquals(Arrays.asList("386102", "午间新闻", "386", "城市之声"), Arrays.asList(p.getPid(), p.getName(), p.getParentid(), p.getCatname()));
		// A total of 3 proves the "other" group was dropped.
		assertEquals(3, s.getDtBeans().size() + s.getcBeans().size() + s.getpBeans().size());
	}

	@Test
	public void shuBeanPage() throws Exception {
		ShuBean s = ShuBean.convertFromJsonObject(j("{'totalpage':3,'data':[{'id':7,'name':'三国','desc':'评书','thumb':'t.jpg'},{}]}"));
		assertEquals("3", s.getTotal());
		ShuListBean b = s.getItemsBeans().get(0);
		// name is copied into the display name as well.
		assertEquals(Arrays.asList("7", "三国", "三国", "评书", "t.jpg"),
				Arrays.asList(b.getId(), b.getDisplayname(), b.getName(), b.getDesc(), b.getThumb()));
		// An empty item still yields a bean, with a null name.
		assertNull(s.getItemsBeans().get(1).getName());
		// With no "data" the item list is null, not empty.
		assertNull(ShuBean.convertFromJsonObject("{}").getItemsBeans());
	}

	@Test
	public void shuEpgPageAndSingleEpisode() throws Exception {
		String ep = "{'id':1024,'name':'第1回','parentcover':'c.jpg','parentoutline':'大纲','parentname':'三国','updatetime':99,"
				+ "'duration':12.5,'mediainfo':{'download':'d.m4a','bitrates_url':[{'path':'a.m4a'},{}]}}";
		ShuEpgBean page = ShuEpgBean.convertFromJsonObject(j("{'totalpage':2,'data':[" + ep + "]}"));
		assertEquals("2", page.getTotalPage());
		// A page item and a single episode under "data" must parse alike.
		for (ShuEpgListBean b : Arrays.asList(page.getItems().get(0), ShuEpgListBean.convertFromJsonObject(j("{'data':" + ep + "}")))) {
			// updatetime comes back as text, and cutime is "0" when it is absent.
			assertEquals(Arrays.asList("1024", "第1回", "c.jpg", "大纲", "三国", "99", "d.m4a", "0"), Arrays.asList(b.getId(),
					b.getName(), b.getParentcover(), b.getParentoutline(), b.getParentname(), b.getUpdatetime(), b.getDownload(), b.getCutime()));
			assertEquals(12.5, b.getDuration(), 0);
			// One entry per bitrate, with null where "path" is missing.
			assertArrayEquals(new String[] {"a.m4a", null}, b.getBitrate());
		}
	}

	@Test
	public void textNotTheExpectedJsonIsCntvException() {
		final String html = "<html>not json</html>";
		// Each input either has a field of the wrong type or is not JSON at all.
		List<Callable<?>> calls = Arrays.<Callable<?>>asList(
				() -> IPBean.convertFromJsonObject(html),
				() -> PlayingEpgBean.convertFromJsonObject(j("{'data':'x'}")),
				() -> ProviceInfoBean.convertFromJsonObject(html),
				() -> SearchBeans.convertFromJsonObject(j("{'data':[{'groupValue':'virtualprogram','doclist':'x'}]}")),
				() -> ShuBean.convertFromJsonObject(j("{'totalpage':'x'}")),
				() -> ShuEpgBean.convertFromJsonObject(j("{'data':[{'id':1,'mediainfo':'x'}]}")),
				() -> ShuEpgListBean.convertFromJsonObject(j("{'data':{'id':'a'}}")));
		for (int i = 0; i < calls.size(); i++) {
			try {
				calls.get(i).call();
				// fail() throws AssertionError, which catch (Exception) does not take, so a call
				// that returns normally still fails the test.
				fail("no exception for call " + i);
			} catch (Exception e) {
				// Any other exception type fails, with the call's index and the exception in the
				// message.
				assertTrue("call " + i + ": " + e, e instanceof CntvException);
			}
		}
	}
}
