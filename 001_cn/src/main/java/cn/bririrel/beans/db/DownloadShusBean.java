/*
 * Summary of one group of downloads keyed by parentId, holding the file count and the total size
 * in bytes as a long. img has only a setter here, so this class never returns it.
 */
package cn.bririrel.beans.db;

/** 已下载节目按频道（parentId）分的一组：文件数与总字节数。 */
public class DownloadShusBean {
	private String parentId, parentName, img;
	private int count;
	private long size;

	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getParentName() { return parentName; }
	public void setParentName(String parentName) { this.parentName = parentName; }
	public void setImg(String img) { this.img = img; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public long getSize() { return size; }
	public void setSize(long size) { this.size = size; }
}
