package cn.bririrel.beans.main;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel's schedule for three weekdays (yesterday, today, tomorrow) with its stream addresses.
 */
public class EpgBean {
	private String id;
	private String name;
	private String download;
	private HlsBean transcode;
	private HlsBean replay;
	private int[] bitrate;
	private List<EpgDayBean> day1Beans;
	private List<EpgDayBean> day2Beans;
	private List<EpgDayBean> day3Beans;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Replay base with bitrate; a programme's downloadTail ("&start=..&end=..") completes it. */
	public String getDownload() {
		return download;
	}

	/** Live stream, /live/<id>.m3u8. */
	public HlsBean getTranscode() {
		return transcode;
	}

	/** Replay base, /cache/<id>; the player adds ?bitrate, deviceid, start and end. */
	public HlsBean getReplay() {
		return replay;
	}

	public int[] getBitrate() {
		return bitrate;
	}

	public List<EpgDayBean> getDay1Beans() {
		return day1Beans;
	}

	public List<EpgDayBean> getDay2Beans() {
		return day2Beans;
	}

	public List<EpgDayBean> getDay3Beans() {
		return day3Beans;
	}

	/**
	 * Reads {"data":{"<weekday>":[{"id","name","broadcasttime","broadcastendtime","duration"}, ...]}};
	 * d1, d2, d3 are the weekday keys of day1Beans, day2Beans and day3Beans (a missing key gives an
	 * empty day). The stream addresses are built from channelId. Bad JSON throws CntvException.
	 */
	public static EpgBean convertFromJsonObject(String json, String channelId, String d1, String d2, String d3)
			throws CntvException {
		EpgBean bean = new EpgBean();
		bean.id = channelId;
		bean.transcode = new HlsBean();
		bean.transcode.setHls("/live/" + channelId + ".m3u8");
		bean.replay = new HlsBean();
		bean.replay.setHls("/cache/" + channelId);
		bean.download = "/cache/" + channelId + "?bitrate=24";
		bean.bitrate = new int[] {24};
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			bean.day1Beans = day(data.optJSONArray(d1));
			bean.day2Beans = day(data.optJSONArray(d2));
			bean.day3Beans = day(data.optJSONArray(d3));
		} catch (JSONException e) {
			throw new CntvException("接口数据转换失败", e);
		}
		return bean;
	}

	private static List<EpgDayBean> day(JSONArray programs) throws JSONException {
		List<EpgDayBean> list = new ArrayList<EpgDayBean>();
		for (int i = 0; programs != null && i < programs.length(); i++) {
			JSONObject json = programs.getJSONObject(i);
			EpgDayBean bean = new EpgDayBean();
			bean.setId(json.getLong("id"));
			bean.setName(json.getString("name"));
			bean.setBroadcasttime(json.getString("broadcasttime"));
			bean.setBroadcastendtime(json.optString("broadcastendtime"));
			bean.setDuration(json.optInt("duration"));
			list.add(bean);
		}
		return list;
	}
}
