/*
 * Serves three fixed HTML pages from a JDK HttpServer on a free loopback port and points
 * HtmlParser.CHANNEL_URL[0] at them for each test; the entry is put back and the server stopped
 * afterwards. The list page exercises getTechNews and getTechNews2, and the two article pages
 * exercise parserURL's text, time, source and image extraction. Any other path gets 404 with no
 * body. Each parser call returns 0 on success and 1 for a channel index out of range or a missing
 * page.
 */
package cn.bririrel.utils;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The news scraper on made-up pages served on 127.0.0.1 (channel 0 pointed at the list page). */
@RunWith(RobolectricTestRunner.class)
public class HtmlParserTest {
	/**
	 * The nav link also has class linkto but lies outside listZone, and neither scraper's expected
	 * results include it.
	 */
	private static final String LIST = "<html><body><div id=\"nav\"><a class=\"linkto\" href=\"/nav.htm\">导航</a></div><div id=\"listZone\">\n"
			+ "<div class=\"item\"><h3><a class=\"linkto\" href=\"/a/1.htm\">标题一</a></h3><p>摘要一</p></div>\n"
			+ "<div class=\"item\"><h3><a class=\"linkto\" href=\"/a/2.htm\">标题二</a></h3><p>摘要二</p></div>\n"
			+ "<div class=\"more\"><a href=\"/b/1.htm\">甲</a> <a href=\"/b/2.htm\">乙</a></div>\n</div></body></html>";
	/**
	 * Images inside the article div are collected, the second with its _fck.jpg suffix removed,
	 * while the logo outside the div is not.
	 */
	private static final String ARTICLE = "<html><body><h1>标题一</h1><span class=\"article-time\">2017-03-01 08:00</span>"
			+ "<span class=\"color-a-1\">本台消息</span><div id=\"Cnt-Main-Article-QQ\"><p>第一段。</p>"
			+ "<IMG src=\"http://img.test/1.jpg\" alt=\"图一\"><p>第二段。</p><IMG src=\"http://img.test/2.jpg_fck.jpg\"></div>"
			+ "<IMG src=\"http://img.test/logo.png\" alt=\"logo\"></body></html>";
	/** Lowercase tags, an image with width after src. */
	private static final String ARTICLE_LOWER = "<html><body><div id=\"Cnt-Main-Article-QQ\"><p>正文。</p>"
			+ "<img src=\"http://img.test/3.jpg\" width=\"300\"></div></body></html>";
	private HttpServer server;
	private String base;
	/**
	 * Channel 0's entry, saved in setUp and put back in tearDown, since CHANNEL_URL is static and
	 * shared by all tests.
	 */
	private String[] channel0;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, read back below to build base.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] body = (path.equals("/list.htm") ? LIST : path.equals("/a/1.htm") ? ARTICLE : path.equals("/a/3.htm") ? ARTICLE_LOWER : "").getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			// A path with no page gets 404, and a length of -1 means no response body is sent.
			ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		channel0 = HtmlParser.CHANNEL_URL[0];
		// Channel 0 becomes the list page URL plus base; the expected results show base prefixed
		// to each relative link.
		HtmlParser.CHANNEL_URL[0] = new String[] {base + "/list.htm", base};
	}

	@After
	public void tearDown() {
		HtmlParser.CHANNEL_URL[0] = channel0;
		server.stop(0);
	}

	private static List<String> texts(List<NewsBrief> l) {
		List<String> out = new ArrayList<String>();
		// Title, url and summary joined with '|' let a whole result list be compared in one
		// assertion; a missing summary appears as null.
		for (NewsBrief b : l) out.add(b.getTitle() + "|" + b.getUrl() + "|" + b.getSummary());
		return out;
	}

	@Test
	public void techNewsReadsTheLinktoEntries() {
		List<NewsBrief> l = new ArrayList<NewsBrief>();
		assertEquals(0, HtmlParser.getTechNews(l, 0));
		assertEquals(Arrays.asList("标题一|" + base + "/a/1.htm|摘要一", "标题二|" + base + "/a/2.htm|摘要二"), texts(l));
	}

	@Test
	public void techNews2ReadsEveryLink() {
		List<NewsBrief> l = new ArrayList<NewsBrief>();
		assertEquals(0, HtmlParser.getTechNews2(l, 0));
		assertEquals(Arrays.asList("标题一|" + base + "/a/1.htm|null", "标题二|" + base + "/a/2.htm|null",
				"甲|" + base + "/b/1.htm|null", "乙|" + base + "/b/2.htm|null"), texts(l));
	}

	@Test
	public void parserUrlReadsTheArticle() {
		NewsBrief b = new NewsBrief();
		assertEquals(0, HtmlParser.parserURL(base + "/a/1.htm", b));
		assertEquals("第一段。第二段。", b.getContent());
		assertEquals("2017-03-01 08:00", b.getPubDate());
		assertEquals("本台消息", b.getSource());
		assertEquals(Arrays.asList("http://img.test/1.jpg", "http://img.test/2.jpg"), b.getImgUrl());
		b = new NewsBrief();
		assertEquals(0, HtmlParser.parserURL(base + "/a/3.htm", b));
		assertEquals(Arrays.asList("http://img.test/3.jpg"), b.getImgUrl());
	}

	@Test
	public void unknownChannelOrMissingPageReturnsOne() {
		List<NewsBrief> l = new ArrayList<NewsBrief>();
		// CHANNEL_URL.length and -1 are both out of range, and the list stays empty.
		assertEquals(1, HtmlParser.getTechNews(l, HtmlParser.CHANNEL_URL.length));
		assertEquals(1, HtmlParser.getTechNews2(l, -1));
		assertEquals(1, HtmlParser.parserURL(base + "/gone.htm", new NewsBrief()));
		assertTrue(l.isEmpty());
	}
}
