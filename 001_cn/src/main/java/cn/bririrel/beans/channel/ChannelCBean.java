package cn.bririrel.beans.channel;

import java.util.List;

/**
 * One page of a region's channels, read by Gson: {"total":22,"data":[{ChannelListBean}, ...]}.
 */
public class ChannelCBean {
	private List<ChannelListBean> data;

	public List<ChannelListBean> getData() {
		return data;
	}
}
