package cn.bririrel.utils;

import java.util.List;

/** HtmlParser 抓取的一条新闻：列表页填标题、链接、摘要，正文页填其余。 */
public class NewsBrief {
	private String title, url, summary, content, pubDate, source;
	private List<String> imgUrl;

	public void setTitle(String title) { this.title = title; }
	public void setUrl(String url) { this.url = url; }
	public void setSummary(String summary) { this.summary = summary; }
	public void setContent(String content) { this.content = content; }
	public void setPubDate(String pubDate) { this.pubDate = pubDate; }
	public void setSource(String source) { this.source = source; }
	public void setImgUrl(List<String> imgUrl) { this.imgUrl = imgUrl; }
}
