package cn.bririrel.beans.search;

/**
 * One search result (a station, a programme series or a programme); SearchBeans fills it.
 */
public class SearchBean {
	/** Station: channel id; series or programme: its id. */
	private String pid;
	private String name;
	/** Programme or series: the channel id. */
	private String parentid;
	private String cover;
	private String catname;
	private String freq;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getFreq() {
		return freq;
	}

	public void setFreq(String freq) {
		this.freq = freq;
	}
}
