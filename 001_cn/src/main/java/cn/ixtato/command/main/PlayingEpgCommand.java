/*
 * Fetches the text at path with HttpTools.get when execute runs and converts it, using
 * PlayingEpgBean's converter, into a list of PlayingEpgBean.
 */
package cn.ixtato.command.main;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.main.PlayingEpgBean;
import cn.bririrel.utils.HttpTools;

import java.util.List;

public class PlayingEpgCommand extends AbstractCommand<List<PlayingEpgBean>> {


	private boolean isGb;
	private String path;
	
	public PlayingEpgCommand(String path) {
		this.path = path;
	}
	
	@Override
	public List<PlayingEpgBean> execute() throws Exception {
		String httpResult = HttpTools.get(path);
		return PlayingEpgBean.convertFromJsonObject(httpResult);
	}

	
}
