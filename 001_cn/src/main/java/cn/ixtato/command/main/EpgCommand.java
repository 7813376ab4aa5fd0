/*
 * Requests the text at path when execute runs and passes it to EpgBean's converter along with the
 * channel id and the three date strings. Only path shapes the request; the other four values are
 * simply handed to the converter.
 */
package cn.ixtato.command.main;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.main.EpgBean;
import cn.bririrel.utils.HttpTools;

public class EpgCommand extends AbstractCommand<EpgBean> {

	private boolean isGb;
	private String path;
	private String mChannelId;
	private String date1;
	private String date2;
	private String date3;
	
	public EpgCommand(String path,String channelId,String date1,String date2,String date3) {
		this.path = path;
		this.mChannelId = channelId;
		this.date1 = date1;
		this.date2 = date2;
		this.date3 = date3;
	}
	
	@Override
	public EpgBean execute() throws Exception {
		String httpResult = HttpTools.get(path);
		return EpgBean.convertFromJsonObject(httpResult,mChannelId,date1,date2,date3);
	}

	
}
