package cn.bririrel.beans.channel;

/**
 * One region; its id replaces "xjsyyy" in UrlC.cataListU.
 */
public class ProviceListBean {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
