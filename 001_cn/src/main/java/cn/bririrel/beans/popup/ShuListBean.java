/*
 * Holds one item of a paged ShuBean list: an id, two name fields, a description and a thumbnail
 * address, all strings that stay null until set.
 */
package cn.bririrel.beans.popup;

/** ShuBean 分页中的一项。 */
public class ShuListBean {
	private String id, displayname, name, desc, thumb;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getDisplayname() { return displayname; }
	public void setDisplayname(String displayname) { this.displayname = displayname; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getThumb() { return thumb; }
	public void setThumb(String thumb) { this.thumb = thumb; }
}
