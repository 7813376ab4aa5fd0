/*
 * Fetches the text at path with HttpTools.get when execute runs and converts it, using
 * ProviceInfoBean's converter, into a list of ProviceInfoBean.
 */
package cn.ixtato.command.provice;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.provice.ProviceInfoBean;
import cn.bririrel.utils.HttpTools;

import java.util.List;

public class ProviceCommand extends AbstractCommand<List<ProviceInfoBean>> {

	private boolean isGb;
	private String path;
	
	public ProviceCommand(String path) {
		this.path = path;
	}
	
	@Override
	public List<ProviceInfoBean> execute() throws Exception {
		String httpResult = HttpTools.get(path);
		return ProviceInfoBean.convertFromJsonObject(httpResult);
	}

	
}
