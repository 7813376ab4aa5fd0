package cn.bririrel.beans.channel;

import java.util.List;

/**
 * A region list answer, read by Gson: {"data":[{"id":1,"title":"北京"}, ...]}.
 */
public class ProviceCBean {
	private List<ProviceListBean> data;

	public List<ProviceListBean> getData() {
		return data;
	}
}
