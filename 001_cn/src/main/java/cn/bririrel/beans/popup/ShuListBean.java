package cn.bririrel.beans.popup;

/** ShuBean 分页中的一项。 */
public class ShuListBean {
	private String id, displayname, name, desc, thumb;

	public void setId(String id) { this.id = id; }
	public void setDisplayname(String displayname) { this.displayname = displayname; }
	public void setName(String name) { this.name = name; }
	public void setDesc(String desc) { this.desc = desc; }
	public void setThumb(String thumb) { this.thumb = thumb; }
}
