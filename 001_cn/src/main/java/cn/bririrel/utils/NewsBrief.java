/*
 * Holds one scraped news item. The list-page fields and the article-page fields are filled at
 * different times, so any field may still be null when it is read.
 */
package cn.bririrel.utils;

import java.util.List;

/** HtmlParser 抓取的一条新闻：列表页填标题、链接、摘要，正文页填其余。 */
public class NewsBrief {
	private String title, url, summary, content, pubDate, source;
	/**
	 * Holds the image addresses of the article. The setter stores the given list itself and the
	 * getter returns that same list, so changes made through either are shared.
	 */
	private List<String> imgUrl;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getPubDate() { return pubDate; }
	public void setPubDate(String pubDate) { this.pubDate = pubDate; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public List<String> getImgUrl() { return imgUrl; }
	public void setImgUrl(List<String> imgUrl) { this.imgUrl = imgUrl; }
}
