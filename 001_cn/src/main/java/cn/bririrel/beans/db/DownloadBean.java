/*
 * Plain holder for one download record in which every field, numbers included, is kept as a
 * string, the way the downloadRecordInfo table stores it. DownLoadedShuActivity reads parentId,
 * parentName, pidName and save_url to play a file, and uses pid as the key when it deletes the
 * record.
 */
package cn.bririrel.beans.db;

/**
 * 一条下载记录（downloadRecordInfo 表，全部为文本列）：pid 为节目 id+开始时间，parentId 为频道；
 * is_load_over "1" 为已完成，loadStatus 为下载状态，time 为时长秒数，size/cuSize 为总/已下载字节数。
 */
public class DownloadBean {
	/**
	 * Every field starts as null until a setter runs; callers check save_url for null and empty
	 * before using it. time, size and cuSize must be parsed before any arithmetic, for example a
	 * size of "1048576" is one mebibyte only once it has been converted.
	 */
	private String parentId, pid, img_url, parentName, pidName, save_url, download_url, time, size, cuSize,
			is_load_over, des, loadStatus;

	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
	public String getImg_url() { return img_url; }
	public void setImg_url(String img_url) { this.img_url = img_url; }
	public String getParentName() { return parentName; }
	public void setParentName(String parentName) { this.parentName = parentName; }
	public String getPidName() { return pidName; }
	public void setPidName(String pidName) { this.pidName = pidName; }
	public String getSave_url() { return save_url; }
	public void setSave_url(String save_url) { this.save_url = save_url; }
	public String getDownload_url() { return download_url; }
	public void setDownload_url(String download_url) { this.download_url = download_url; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getSize() { return size; }
	public void setSize(String size) { this.size = size; }
	public String getCuSize() { return cuSize; }
	public void setCuSize(String cuSize) { this.cuSize = cuSize; }
	public String getIs_load_over() { return is_load_over; }
	public void setIs_load_over(String is_load_over) { this.is_load_over = is_load_over; }
	public String getDes() { return des; }
	public void setDes(String des) { this.des = des; }
	public String getLoadStatus() { return loadStatus; }
	public void setLoadStatus(String loadStatus) { this.loadStatus = loadStatus; }
}
