/*
 * Scrapes news list pages and article pages into NewsBrief objects using the htmlparser library.
 * CHANNEL_URL maps a channel index cId to a list page and a site root, and the root is prefixed to
 * the relative links found there. getTechNews and getTechNews2 read each child of the div with id
 * listZone and append briefs to the caller's list. parserURL fills one brief from an article page
 * by running four filters in turn over a single Parser. Each public method returns 0, or 1 when an
 * exception reaches its outer catch, and work done before that failure is kept.
 */
package cn.bririrel.utils;

import cn.bririrel.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;

public class HtmlParser {
	public static List<NewsBrief> DATALIST = new ArrayList<NewsBrief>();
	//根据cId（频道id）获取对悬案的html数据
	//channel_url[id][0]  -----  新闻列表地址
	//channel_url[id][1]  -----  网站域名  例如：http://news.qq.com 
	public static String[][] CHANNEL_URL = new String[][] { 
		{ "http://news.qq.com/world_index.shtml", "http://news.qq.com" }, //全球视野
		{ "http://news.qq.com/china_index.shtml", "http://news.qq.com" }, //中国
		{ "http://news.qq.com/society_index.shtml", "http://news.qq.com" }, //社会
		{ "http://news.qq.com/china_index.shtml", "http://news.qq.com" }, //国内
		{ "http://news.qq.com/china_index.shtml", "http://news.qq.com" }, //国际
		{ "http://news.qq.com/china_index.shtml", "http://news.qq.com" }, //财经
		{ "http://news.qq.com/china_index.shtml", "http://news.qq.com" }, //娱乐
		{ "http://news.qq.com/china_index.shtml", "http://news.qq.com" }, //军事
		{ "http://news.qq.com/china_index.shtml", "http://news.qq.com" }, //科技
		{ "http://news.qq.com/china_index.shtml", "http://news.qq.com" }, //体育
		{ "http://news.qq.com/china_index.shtml", "http://news.qq.com" },//视频
	};
	/**
	 * 科技新闻列表
	 * 
	 * @return 操作成功返回0 操作失败返回1
	 */
	public static int getTechNews(List<NewsBrief> techData,int cId) {
		// For each child of each listZone div, the p elements give the summary and the anchors
		// with class linkto give the link and title. A child that fails is logged and skipped by
		// the inner catch. Only failures outside that block, such as a bad cId or an unreachable
		// page, set code to 1.
		int code = 0;
		try {
			NodeFilter listFilter = new AndFilter(new TagNameFilter("div"), new HasAttributeFilter("id", "listZone"));
			Parser parser = new Parser();
			parser.setURL(CHANNEL_URL[cId][0]);
			parser.setEncoding(parser.getEncoding());
			NodeList listnodes = parser.extractAllNodesThatMatch(listFilter);
			for (int i = 0; i < listnodes.size(); i++) {
				Logs.e("jsx====list.size()===",listnodes.size()+"");
				Tag tag = (Tag) listnodes.elementAt(i);
				for(int j = 0;j<tag.getChildren().size();j++){
					Logs.e("jsx====node.getChildren().size()===",tag.getChildren().size()+"====" + j);
					try{ 
						String textstr = tag.getChildren().elementAt(j).toHtml();
						Logs.e("jsx====textstr===","nodelist=j="+j+"====" + textstr + "");
						if (textstr.trim().length() > 0) {
							NodeFilter condateFilter = new TagNameFilter("p");
							Parser parser2 = new Parser();
							parser2.setResource(textstr);
							NodeList condatenodes = parser2.extractAllNodesThatMatch(condateFilter);
							NodeFilter contentFilter= new AndFilter(new TagNameFilter("a"), new HasAttributeFilter("class", "linkto"));
							Parser parser3 = new Parser();
							parser3.setResource(textstr);
							NodeList conlistnodes = parser3.extractAllNodesThatMatch(contentFilter);
							// Link and title are cut from the joined HTML of all matched anchors,
							// so only the first one is used. From <a class="linkto"
							// href="/a/1.htm">Hi</a>, linkstart+6 skips href=" to give /a/1.htm,
							// and the text between "> and </a> gives Hi. With no match, indexOf
							// returns -1, substring throws, and the inner catch skips that child.
							int linkstart = conlistnodes.toHtml().indexOf("href=\"");
							int linkend = conlistnodes.toHtml().indexOf("\">");
							int titleend = conlistnodes.toHtml().indexOf("</a>");
							String link = CHANNEL_URL[cId][1]+conlistnodes.toHtml().substring(linkstart+6,linkend);
							String title = conlistnodes.toHtml().substring(linkend+2,titleend);
							Logs.e("jsx====title===",title+"");
							Logs.e("jsx====link===",link+"");
							Logs.e("jsx====subList.asString()===",""+condatenodes.asString());
							NewsBrief newsBrief=new NewsBrief();
							newsBrief.setTitle(title);
							newsBrief.setUrl(link);
							newsBrief.setSummary(condatenodes.asString());
							techData.add(newsBrief);
						}
					}catch ( Exception e ){
						Logs.e("jsx====Exception1111===",e+"");
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			code = 1;
			e.printStackTrace();
			Logs.e("jsx====Exception22222===",e+"");
		}
		return code;
	}

	/**
	 * 科技新闻列表
	 * 
	 * @return 操作成功返回0 操作失败返回1
	 */
	public static int getTechNews2(List<NewsBrief> techData,int cId) {
		// Takes every href= in each non-blank child's raw HTML instead of filtering for linkto
		// anchors, so one child can give several briefs, none of them with a summary. There is no
		// inner catch, so one malformed child stops the whole scan and returns 1.
		int code = 0;
		try {
			NodeFilter listFilter = new AndFilter(new TagNameFilter("div"), new HasAttributeFilter("id", "listZone"));
			Parser parser = new Parser();
			parser.setURL(CHANNEL_URL[cId][0]);
			parser.setEncoding(parser.getEncoding());
			NodeList listnodes = parser.extractAllNodesThatMatch(listFilter);
			StringBuilder NewsStr=new StringBuilder("<table>");
			for (int i = 0; i < listnodes.size(); i++) {
				Tag tag = (Tag) listnodes.elementAt(i);
				for(int j = 0;j<tag.getChildren().size();j++){
					String textstr = tag.getChildren().elementAt(j).toHtml().trim();
					if (textstr.length() > 0) {
						int titleend = 0;
						// Each pass searches from the previous titleend, so links come out in
						// document order, and the loop stops when no further href= is found. For
						// <a href="/x.htm">T</a>, linkbegin is 3 and the link starts at 9.
						// titlebegin is searched from linkend and so equals it, which makes the
						// title T.
						while (true){
							int linkbegin = textstr.indexOf("href=", titleend);//href=\"
							if (linkbegin<0)
								break;
							int linkend = textstr.indexOf("\">", linkbegin);//\">
							String sublink = textstr.substring(linkbegin+6, linkend);
							String link = CHANNEL_URL[cId][1]+sublink;
							int titlebegin = textstr.indexOf("\">", linkend);//<table><tbody><tr class=\"\"><td align=\"left\">[<a target=\"_new\" class=\"e10\" href=\"/china/wxsls/169/index.htm\">日更新</a>
							titleend = textstr.indexOf("</a>", titlebegin);//<table><tbody><tr class=\"\"><td align=\"left\">[<a target=\"_new\" class=\"e10\" href=\"/china/wxsls/169/index.htm\">日更新</a>
							String title = textstr.substring(titlebegin+2, titleend);
							NewsStr.append("\r\n<tr>\r\n\t<td><a target=\"_blank\" href=\""+link+"\">");
							NewsStr.append(title);
							NewsStr.append("</a></td></tr>");
							
							NewsBrief newsBrief=new NewsBrief();
							newsBrief.setTitle(title);
							newsBrief.setUrl(link);
							techData.add(newsBrief);
						}
					}
				}
			}
		} catch (Exception e) {
			code = 1;
			e.printStackTrace();
		}
		return code;
	}
	/**
	 * 解析url链接内容
	 * 
	 * @return 操作成功返回0 操作失败返回1
	 */
	public static int parserURL(String url,NewsBrief newsBrief) {
		int code = 0;
		try {
			Parser parser = new Parser(url);
			// 新闻正文内容节点
			NodeFilter contentFilter = new AndFilter(new TagNameFilter("div"), new HasAttributeFilter("id", "Cnt-Main-Article-QQ"));//页内文章
			// 新闻时间节点
			NodeFilter newsdateFilter = new AndFilter(new TagNameFilter("span"), new HasAttributeFilter("class", "article-time"));
			// 新闻来源节点
			NodeFilter newsauthorFilter = new AndFilter(new TagNameFilter("span"), new HasAttributeFilter("class", "color-a-1"));//腾讯科技
			//新闻图片
			NodeFilter imgUrlFilter = new TagNameFilter("IMG");
			newsBrief.setContent(parserContent(contentFilter, parser));
			// parse walks the parser through the whole page, so reset rewinds it before each
			// further filter can see the page again.
			parser.reset();
			newsBrief.setPubDate(parserDate(newsdateFilter, parser));
			parser.reset();
			newsBrief.setSource(parserAuthor(newsauthorFilter, parser));
			parser.reset();
			// contentFilter is passed again so that only images inside the article div are
			// collected.
			newsBrief.setImgUrl(parserImgUrl(contentFilter, imgUrlFilter, parser));
		} catch (Exception e) {
			code = 1;
			e.printStackTrace();
		}
		return code;
	}
	/**
	 * 根据过滤器,解析获取解析值
	 * @param filter
	 * @param parser
	 * @return  String
	 */
	private static String parserContent(NodeFilter filter,Parser parser){
		// Joins the text of all matched nodes, and falls back to the empty string when parsing
		// throws. parserDate and parserAuthor follow the same steps.
		String reslut = "";
		try {
			NodeList contentList = parser.parse(filter);
			reslut = contentList.asString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reslut;
	}
	/**
	 * 根据过滤器,解析获取解析值
	 * @param filter
	 * @param parser
	 * @return  String
	 */
	private static String parserDate(NodeFilter filter,Parser parser){
		String reslut = "";
		try {
			NodeList datetList = parser.parse(filter);
			reslut = datetList.asString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reslut;
	}
	/**
	 * 根据过滤器,解析获取解析值
	 * @param filter
	 * @param parser
	 * @return  String
	 */
	private static String parserAuthor(NodeFilter filter,Parser parser){
		String reslut = "";
		try {
			NodeList authorList = parser.parse(filter);
			reslut = authorList.asString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reslut;
	}	
	/**
	 * 获取图片链接
	 * @param bodyfilter
	 * @param filter
	 * @param parser
	 * @return 图片链接列表
	 */
	private static List<String> parserImgUrl(NodeFilter bodyfilter,NodeFilter filter,Parser parser){
		// The matched article body is reparsed by a second parser so the IMG filter only sees
		// images inside it. The list comes back empty unless the matches contain both an IMG tag
		// and src=.
		List<String> reslut = new ArrayList<String>();
		try {
			NodeList bodyList = parser.parse(bodyfilter);
			Parser parser2 = new Parser();
			parser2.setResource(bodyList.toHtml());
			NodeList imgList = parser2.extractAllNodesThatMatch(filter);
			String bodyString = imgList.toHtml();
			if (bodyString.toUpperCase().contains("<IMG")&& bodyString.contains("src=") && imgList.size() > 0) {
				for (int i = 0; i < imgList.size(); i++) {
					String imgString = imgList.elementAt(i).toHtml();
					// For <img src="/p/a.jpg" alt="x"/>, imglinkstart is 5 and the value begins at
					// 10. Both the closing quote and the alt marker end it at 18, giving /p/a.jpg.
					// For src="/p/a_fck.jpg" the end moves to _fck, giving /p/a.
					int imglinkstart = imgString.indexOf("src=\"");
					int imglinkend = imgString.indexOf("\"", imglinkstart + 5);
					// The end defaults to the quote that closes src. It narrows to the alt attribute or
					// the _fck suffix when present, and _fck wins when both appear.
					if (imgString.contains("\" alt=")){ //\" alt=\"图文来自环球网\"/>
						imglinkend =imgString.indexOf("\" alt=");
					}
					if (imgString.contains("_fck")){ //编辑器在图片地址后追加的_fck后缀
						imglinkend = imgString.indexOf("_fck");
					}
					reslut.add(imgString.substring(imglinkstart + 5, imglinkend));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reslut;
	}
}
