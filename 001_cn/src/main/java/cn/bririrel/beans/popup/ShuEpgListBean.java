/*
 * Holds one playable entry: ids, names, parent cover, outline and name, update time, duration, a
 * download link and an array of bitrate paths. ShuEpgBean fills instances from each element of its
 * data array. convertFromJsonObject here fills one from a response whose data key holds a single
 * object, using the same key mapping. Parsing fills only fields with a matching JSON key;
 * programid, parentId, bitrateUrl, des and cutime change only through their setters.
 */
package cn.bririrel.beans.popup;

import cn.ixtato.exception.CntvException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuEpgListBean {
    private String id;
    private String name;
    private String updatetime;
    /**
     * Primitive, so an entry with no duration reads 0.0 rather than null.
     */
    private double duration;
    private String programid;
    private String parentId;
    private String parentcover;
    private String parentoutline;
    private String parentname;
    private String bitrateUrl;
    private String des;
    /**
     * Starts as "0" rather than null, so getCutime returns "0" until setCutime is called.
     */
    private String cutime = "0";
    private String download;
    /**
     * Each slot matches the same position in the source bitrates_url array and may be null where
     * that entry had no path; the setter stores the given array itself.
     */
    private String[] bitrate;

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getParentoutline() {
        return parentoutline;
    }

    public void setParentoutline(String parentoutline) {
        this.parentoutline = parentoutline;
    }

    public String getCutime() {
        return cutime;
    }

    public void setCutime(String cutime) {
        this.cutime = cutime;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentcover() {
        return parentcover;
    }

    public void setParentcover(String parentcover) {
        this.parentcover = parentcover;
    }

    public String getParentname() {
        return parentname;
    }

    public void setParentname(String parentname) {
        this.parentname = parentname;
    }

    public String getBitrateUrl() {
        return bitrateUrl;
    }

    public void setBitrateUrl(String bitrateUrl) {
        this.bitrateUrl = bitrateUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getProgramid() {
        return programid;
    }

    public void setProgramid(String programid) {
        this.programid = programid;
    }

    public String[] getBitrate() {
        return bitrate;
    }

    public void setBitrate(String[] bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * Parses a response whose data key is one object, not an array, into a single entry. A missing
     * data key returns an entry with its fields unset: cutime "0", duration 0.0 and the rest null.
     * Any JSONException, including data holding a non-object, is rethrown as CntvException with
     * the cause attached.
     */
    public static ShuEpgListBean convertFromJsonObject(String httpResult)
            throws CntvException {
        ShuEpgListBean jsonResult = new ShuEpgListBean();
        try {
            JSONObject json = new JSONObject(httpResult);
            if("".equals(json)){
                jsonResult = null;
            }else{
                if(json.has("data") && json.get("data")!=null && !"".equals(json.getString("data"))){
                    // Unlike mediainfo below, which is read as text and parsed again, data is
                    // fetched directly as an object.
                    JSONObject json_bean = json.getJSONObject("data");
                    // id is read as a long and stored as text, e.g. 305 becomes "305".
                    if(json_bean.has("id") && json_bean.get("id")!=null && !"".equals(json_bean.getLong("id"))){
                        jsonResult.setId(""+ json_bean.getLong("id"));
                    }
                    if(json_bean.has("name") && json_bean.get("name")!=null && !"".equals(json_bean.getString("name"))){
                        jsonResult.setName(json_bean.getString("name"));
                    }
                    if(json_bean.has("parentcover") && json_bean.get("parentcover")!=null && !"".equals(json_bean.getString("parentcover"))){
                        jsonResult.setParentcover(json_bean.getString("parentcover"));
                    }
                    if(json_bean.has("parentoutline") && json_bean.get("parentoutline")!=null && !"".equals(json_bean.getString("parentoutline"))){
                        jsonResult.setParentoutline(json_bean.getString("parentoutline"));
                    }
                    if(json_bean.has("parentname") && json_bean.get("parentname")!=null && !"".equals(json_bean.getString("parentname"))){
                        jsonResult.setParentname(json_bean.getString("parentname"));
                    }
                    if(json_bean.has("updatetime") && json_bean.get("updatetime")!=null && !"".equals(json_bean.getLong("updatetime"))){
                        // updatetime is likewise kept as the decimal text of a long.
                        jsonResult.setUpdatetime(""+ json_bean.getLong("updatetime"));
                    }
                    if(json_bean.has("duration") && json_bean.get("duration")!=null && !"".equals(json_bean.getDouble("duration"))){
                        jsonResult.setDuration(json_bean.getDouble("duration"));
                    }

                    if(json_bean.has("mediainfo") && json_bean.get("mediainfo")!=null && !"".equals(json_bean.getString("mediainfo"))){
                        // mediainfo is parsed from its text; download and bitrate are filled only
                        // from it.
                        JSONObject json_media = new JSONObject(json_bean.getString("mediainfo"));
                        if(json_media.has("download") && json_media.get("download")!=null && !"".equals(json_media.getString("download"))){
                            jsonResult.setDownload(json_media.getString("download"));
                        }
                        if(json_media.has("bitrates_url") && json_media.get("bitrates_url")!=null && !"".equals(json_media.getString("bitrates_url"))) {
                            JSONArray jsonArray_bitrates = new JSONArray(json_media.getString("bitrates_url"));
                            if (jsonArray_bitrates!= null && jsonArray_bitrates.length() > 0) {
                                // Sized to the full bitrates_url length so slot j always matches
                                // entry j, e.g. two entries where only the first has a path give
                                // [p0, null].
                                String[] bitrates = new String[jsonArray_bitrates.length()];
                                for (int j = 0; j < jsonArray_bitrates.length(); j++) {
                                    JSONObject json_bitrates = jsonArray_bitrates.getJSONObject(j);
                                    if (json_bitrates.has("path") && json_bitrates.get("path") != null && !"".equals(json_bitrates.getString("path"))) {
                                        bitrates[j] = json_bitrates.getString("path");
                                    }
                                }
                                // Left null when bitrates_url is absent or an empty array.
                                jsonResult.setBitrate(bitrates);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new CntvException("接口数据转换失败", e);
        }
        return jsonResult;
    }
}
