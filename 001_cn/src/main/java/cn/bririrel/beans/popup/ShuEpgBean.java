/*
 * Parses a paged JSON response into a page count and a list of ShuEpgListBean entries.
 * convertFromJsonObject reads totalpage, then builds one entry per data element from its id, name,
 * parent fields, update time, duration and nested mediainfo object. The download link and the
 * bitrates_url paths from mediainfo are copied onto the entry. The data and mediainfo values are
 * read as text and parsed again. There is no per-element catch, so one bad element makes the whole
 * call throw CntvException.
 */
package cn.bririrel.beans.popup;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuEpgBean{
    /**
     * Decimal text of the totalpage integer; null when the key is absent.
     */
    private String totalPage;
    /**
     * Null when data is absent; otherwise one entry per data element, in array order.
     */
    private List<ShuEpgListBean> items;

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<ShuEpgListBean> getItems() {
        return items;
    }

    public void setItems(List<ShuEpgListBean> items) {
        this.items = items;
    }

    public static ShuEpgBean convertFromJsonObject(String httpResult)
            throws CntvException {
        ShuEpgBean jsonResult = new ShuEpgBean();
        try {
            JSONObject json = new JSONObject(httpResult);
            if("".equals(json)){
                jsonResult = null;
            }else{
                if(json.has("totalpage") && json.get("totalpage")!=null && !"".equals(json.getInt("totalpage"))){
                    jsonResult.setTotalPage(""+json.getInt("totalpage"));
                }
                if(json.has("data") && json.get("data")!=null && !"".equals(json.getString("data"))){
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                    List<ShuEpgListBean> items = new ArrayList<ShuEpgListBean>();
                    if(jsonArray!= null && jsonArray.length()>0){
                        for(int i=0;i<jsonArray.length();i++){
                            ShuEpgListBean bean = new ShuEpgListBean();
                            JSONObject json_bean = jsonArray.getJSONObject(i);
                            if(json_bean.has("id") && json_bean.get("id")!=null && !"".equals(json_bean.getLong("id"))){
                                bean.setId(""+ json_bean.getLong("id"));
                            }
                            if(json_bean.has("name") && json_bean.get("name")!=null && !"".equals(json_bean.getString("name"))){
                                bean.setName(json_bean.getString("name"));
                            }
                            if(json_bean.has("parentcover") && json_bean.get("parentcover")!=null && !"".equals(json_bean.getString("parentcover"))){
                                bean.setParentcover(json_bean.getString("parentcover"));
                            }
                            if(json_bean.has("parentoutline") && json_bean.get("parentoutline")!=null && !"".equals(json_bean.getString("parentoutline"))){
                                bean.setParentoutline(json_bean.getString("parentoutline"));
                            }
                            if(json_bean.has("parentname") && json_bean.get("parentname")!=null && !"".equals(json_bean.getString("parentname"))){
                                bean.setParentname(json_bean.getString("parentname"));
                            }
                            // updatetime is read as a long and kept as its decimal text, e.g. 42
                            // becomes "42".
                            if(json_bean.has("updatetime") && json_bean.get("updatetime")!=null && !"".equals(json_bean.getLong("updatetime"))){
                                bean.setUpdatetime(""+ json_bean.getLong("updatetime"));
                            }
                            // duration stays a double; when it is absent the entry keeps the
                            // primitive default 0.0.
                            if(json_bean.has("duration") && json_bean.get("duration")!=null && !"".equals(json_bean.getDouble("duration"))){
                                bean.setDuration(json_bean.getDouble("duration"));
                            }
                            if(json_bean.has("mediainfo") && json_bean.get("mediainfo")!=null && !"".equals(json_bean.getString("mediainfo"))){
                                // mediainfo is read as text and parsed as its own object; without
                                // it, download and bitrate stay null.
                                JSONObject json_media = new JSONObject(json_bean.getString("mediainfo"));
                                if(json_media.has("download") && json_media.get("download")!=null && !"".equals(json_media.getString("download"))){
                                   bean.setDownload(json_media.getString("download"));
                                }
                                if(json_media.has("bitrates_url") && json_media.get("bitrates_url")!=null && !"".equals(json_media.getString("bitrates_url"))) {
                                    JSONArray jsonArray_bitrates = new JSONArray(json_media.getString("bitrates_url"));
                                    if (jsonArray_bitrates!= null && jsonArray_bitrates.length() > 0) {
                                        // The array has one slot per bitrates_url entry and slot j
                                        // takes entry j's path, so an entry without a path leaves
                                        // a null slot, e.g. three entries where the second lacks a
                                        // path give [p0, null, p2].
                                        String[] bitrates = new String[jsonArray_bitrates.length()];
                                        for (int j = 0; j < jsonArray_bitrates.length(); j++) {
                                            JSONObject json_bitrates = jsonArray_bitrates.getJSONObject(j);
                                            if (json_bitrates.has("path") && json_bitrates.get("path") != null && !"".equals(json_bitrates.getString("path"))) {
                                                bitrates[j] = json_bitrates.getString("path");
                                            }
                                        }
                                        // Set only for a non-empty bitrates_url array; an empty
                                        // one leaves bitrate null.
                                        bean.setBitrate(bitrates);
                                    }
                                }
                            }

                            // Added even when some keys were missing, so items has the same length
                            // as the data array.
                            items.add(bean);
                        }
                    }

                    jsonResult.setItems(items);
                }
            }
        } catch (JSONException e) {
            throw new CntvException("接口数据转换失败", e);
        }
        return jsonResult;
    }

}
