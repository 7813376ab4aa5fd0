/*
 * Turns a JSON response into a list of entries, each keeping an id plus the name, duration and
 * broadcast time of the first program listed for it. convertFromJsonObject walks the data array in
 * order and adds one bean per element, so list position matches array position. A bad top-level
 * document or a non-object element fails the whole call with CntvException. A problem inside one
 * element's programs only leaves that bean's program fields null.
 */
package cn.bririrel.beans.main;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingEpgBean {
    /**
     * Taken from the element's own id; the other three fields come from its first program entry.
     */
    private String id;
    private String name;
    private String duration;
    private String broadcasttime;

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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBroadcasttime() {
        return broadcasttime;
    }

    public void setBroadcasttime(String broadcasttime) {
        this.broadcasttime = broadcasttime;
    }

    public static List<PlayingEpgBean> convertFromJsonObject(String httpResult)
            throws CntvException {
        // Starts empty and is returned as it is when data is missing, empty or an empty array, so
        // callers get an empty list rather than null in those cases.
        List<PlayingEpgBean> jsonResult = new ArrayList<PlayingEpgBean>();
        try {
            JSONObject json = new JSONObject(httpResult);
            if("".equals(json)){
                jsonResult = null;
            }else{
                if(json.has("data") && json.get("data")!=null && !"".equals(json.getString("data"))){
                    // The data value is read as text and then parsed again as an array.
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                   if(jsonArray!=null && jsonArray.length()>0){
                        for(int i=0;i<jsonArray.length();i++){
                            PlayingEpgBean bean = new PlayingEpgBean();
                            JSONObject jsonBean = jsonArray.getJSONObject(i);
                            if(jsonBean.has("id") && jsonBean.get("id")!=null && !"".equals(jsonBean.getString("id"))){
                                bean.setId(jsonBean.getString("id"));
                            }
                            try{
                               if(jsonBean.has("programs") && jsonBean.get("programs")!=null && !"".equals(jsonBean.getString("programs"))){
                                   JSONArray jsonPrograms = new JSONArray(jsonBean.getString("programs"));
                                   if(jsonPrograms!=null && jsonPrograms.length()>0){
                                        // Only index 0 is read and later programs of the same
                                        // element are ignored, e.g. an element with programs [A,
                                        // B] yields A's name, duration and broadcast time.
                                        JSONObject jsonProgramBean = jsonPrograms.getJSONObject(0);
                                        if(jsonProgramBean.has("broadcasttime") && jsonProgramBean.get("broadcasttime")!=null && !"".equals(jsonProgramBean.getString("broadcasttime"))){
                                            bean.setBroadcasttime(jsonProgramBean.getString("broadcasttime"));
                                        }
                                       if(jsonProgramBean.has("duration") && jsonProgramBean.get("duration")!=null && !"".equals(jsonProgramBean.getString("duration"))){
                                           bean.setDuration(jsonProgramBean.getString("duration"));
                                       }
                                       if(jsonProgramBean.has("name") && jsonProgramBean.get("name")!=null && !"".equals(jsonProgramBean.getString("name"))){
                                           bean.setName(jsonProgramBean.getString("name"));
                                       }
                                   }
                               }
                            }catch (Exception e){
                                // Any exception while reading programs is dropped here, so the
                                // bean is still added with at least its id.
                                ;
                            }

                            jsonResult.add(bean);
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
