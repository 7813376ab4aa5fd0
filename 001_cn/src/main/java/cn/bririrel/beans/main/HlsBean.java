package cn.bririrel.beans.main;

/**
 * A stream address (live or replay base); relative paths are taken against the play address.
 */
public class HlsBean {
	private String hls;

	public String getHls() {
		return hls;
	}

	public void setHls(String hls) {
		this.hls = hls;
	}
}
