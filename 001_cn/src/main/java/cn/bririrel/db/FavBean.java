/*
 * One station record shared by favourites, history and alarms. Only playingEpg is marked as not
 * stored in the tables, and it is filled from live programme lookups or from the intent that
 * starts playback.
 */
package cn.bririrel.db;

/** 一个电台（收藏、播放历史、闹钟铃声共用），字段对应 favinfo/hisinfo/clockinfo 表。 */
public class FavBean {
	private String id, title, hls_url, down_url, replay_url, bitrate;
	/** 正在播出的节目名（不入库） */
	private String playingEpg;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	/** 未存地址时（频道列表、播放栏的收藏只有 id 和标题）为该台的直播地址 /live/<id>.m3u8，闹钟据此播放 */
	public String getHls_url() { return hls_url != null ? hls_url : "/live/" + id + ".m3u8"; }
	public void setHls_url(String hls_url) { this.hls_url = hls_url; }
	public String getDown_url() { return down_url; }
	public void setDown_url(String down_url) { this.down_url = down_url; }
	public String getReplay_url() { return replay_url; }
	public void setReplay_url(String replay_url) { this.replay_url = replay_url; }
	public String getBitrate() { return bitrate; }
	public void setBitrate(String bitrate) { this.bitrate = bitrate; }
	public String getPlayingEpg() { return playingEpg; }
	public void setPlayingEpg(String playingEpg) { this.playingEpg = playingEpg; }
}
