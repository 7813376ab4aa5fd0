package cn.bririrel.beans.channel;

import com.a.lib.LibAdInfo;

/**
 * One live channel of a region list, read by Gson:
 * {"content_id":386,"title":"城市之声","audience_count":1268400,"nowplaying":{"id":386302,"title":"新闻早高峰"}}.
 * An ad row ("ad":true) shows the ad info the adapter attaches instead.
 */
public class ChannelListBean {
	private int content_id;
	private String title;
	private int audience_count;
	private NowPlaying nowplaying;
	private boolean ad;
	private transient LibAdInfo adInfo;

	public int getContent_id() {
		return content_id;
	}

	public String getTitle() {
		return title;
	}

	public int getAudience_count() {
		return audience_count;
	}

	/** The programme on air when the list was answered, or null. */
	public NowPlaying getNowplaying() {
		return nowplaying;
	}

	public boolean isAd() {
		return ad;
	}

	public LibAdInfo getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(LibAdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public static class NowPlaying {
		private String title;

		public String getTitle() {
			return title;
		}
	}
}
