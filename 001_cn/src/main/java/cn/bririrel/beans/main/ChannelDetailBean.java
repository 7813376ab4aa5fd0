package cn.bririrel.beans.main;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One live channel of a category's channel list ({"data":[{"content_id":386,"title":"城市之声"}, ...]}).
 */
public class ChannelDetailBean {
	private String id;
	private String title;

	/**
	 * One bean per element of "data"; a missing "data" gives an empty list. Text that is not such
	 * JSON throws CntvException.
	 */
	public static List<ChannelDetailBean> convertFromJsonObject(String httpResult) throws CntvException {
		List<ChannelDetailBean> list = new ArrayList<ChannelDetailBean>();
		try {
			JSONArray data = new JSONObject(httpResult).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject json = data.getJSONObject(i);
				ChannelDetailBean bean = new ChannelDetailBean();
				bean.id = json.getString("content_id");
				bean.title = json.optString("title");
				list.add(bean);
			}
		} catch (JSONException e) {
			throw new CntvException("接口数据转换失败", e);
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
