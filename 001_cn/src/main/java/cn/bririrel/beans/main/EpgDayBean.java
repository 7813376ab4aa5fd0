/*
 * Carries one schedule entry through two stages. EpgBean.day fills id, name, the two time strings
 * and duration from JSON, and other code later sets the epoch bounds st and et, the date strings,
 * the owning channel and the stream objects. LiveReservePagerActivity groups stored entries by st
 * and et, and getPlayingTime formats the same two values. download, downloadTail and bitrate have
 * setters but no getters in this class.
 */
package cn.bririrel.beans.main;

import cn.bririrel.utils.StringTools;

/**
 * One programme of a schedule day. The schedule answer gives id, name, broadcasttime,
 * broadcastendtime ("HH:mm:ss") and duration (seconds); EpgPopupWindow adds the rest: st/et (epoch
 * seconds), ddd (yyyyMMdd), startD/endD (HHmmss), the channel (parentId, parentName) and its streams.
 */
public class EpgDayBean {
	private long id;
	private String name;
	private String broadcasttime;
	private String broadcastendtime;
	/**
	 * Seconds; optInt leaves it 0 when the JSON has no duration.
	 */
	private int duration;
	/**
	 * st and et are epoch seconds and stay 0 until set. With et 0, any current time is greater, so
	 * the reservation page files such an entry under past.
	 */
	private long st;
	private long et;
	private String ddd;
	private String startD;
	private String endD;
	private String parentId;
	private String parentName;
	private String download;
	private String downloadTail;
	/**
	 * Has a getter and a setter, but getPlayingTime does not read it and builds its text from st
	 * and et instead.
	 */
	private String dbTime;
	private HlsBean transcode;
	private HlsBean replay;
	private int[] bitrate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBroadcasttime() {
		return broadcasttime;
	}

	public void setBroadcasttime(String broadcasttime) {
		this.broadcasttime = broadcasttime;
	}

	public String getBroadcastendtime() {
		return broadcastendtime;
	}

	public void setBroadcastendtime(String broadcastendtime) {
		this.broadcastendtime = broadcastendtime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getSt() {
		return st;
	}

	public void setSt(long st) {
		this.st = st;
	}

	public long getEt() {
		return et;
	}

	public void setEt(long et) {
		this.et = et;
	}

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public String getStartD() {
		return startD;
	}

	public void setStartD(String startD) {
		this.startD = startD;
	}

	public String getEndD() {
		return endD;
	}

	public void setEndD(String endD) {
		this.endD = endD;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public void setDownloadTail(String downloadTail) {
		this.downloadTail = downloadTail;
	}

	public String getDbTime() {
		return dbTime;
	}

	public void setDbTime(String dbTime) {
		this.dbTime = dbTime;
	}

	public HlsBean getTranscode() {
		return transcode;
	}

	public void setTranscode(HlsBean transcode) {
		this.transcode = transcode;
	}

	public HlsBean getReplay() {
		return replay;
	}

	public void setReplay(HlsBean replay) {
		this.replay = replay;
	}

	public void setBitrate(int[] bitrate) {
		this.bitrate = bitrate;
	}

	/** Air time shown in the reservation list, "start至end" from st and et (stored records have no dbTime). */
	public String getPlayingTime() {
		// Both bounds go through StringTools.getDbTimeString and are joined by 至; an unset bound
		// is formatted from 0.
		return StringTools.getDbTimeString(st) + "至" + StringTools.getDbTimeString(et);
	}
}
