/*
 * Fetches the response text at the given path with HttpTools.get when execute is called and hands
 * it to ChannelDetailBean's converter, which returns the list of channel details.
 */
package cn.ixtato.command.main;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.main.ChannelDetailBean;
import cn.bririrel.utils.HttpTools;

import java.util.List;

public class ChannelCctvCommand extends AbstractCommand<List<ChannelDetailBean>> {

	private boolean isGb;
	private String path;
	
	public ChannelCctvCommand(String path) {
		this.path = path;
	}
	
	@Override
	public List<ChannelDetailBean> execute() throws Exception {
		String httpResult = HttpTools.get(path);
		return ChannelDetailBean.convertFromJsonObject(httpResult);
	}

	
}
