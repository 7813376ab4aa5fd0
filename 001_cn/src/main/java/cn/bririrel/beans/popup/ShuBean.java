/*
 * Parses a paged JSON response into a total-page count and a list of ShuListBean items.
 * convertFromJsonObject reads totalpage as an integer and walks the data array element by element,
 * filling each item from id, name, desc and thumb, then stores the list on the result. Any
 * JSONException, such as a non-object array element, aborts the whole parse as CntvException.
 */
package cn.bririrel.beans.popup;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuBean {
    /**
     * Holds the totalpage number as decimal text, e.g. 7 becomes "7"; it is null when the key is
     * absent.
     */
    private String total;
    /**
     * Stays null when the response has no data key; an empty data array gives an empty list
     * instead.
     */
    private List<ShuListBean> itemsBeans;

    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }

    public List<ShuListBean> getItemsBeans() {
        return itemsBeans;
    }

    public void setItemsBeans(List<ShuListBean> itemsBeans) {
        this.itemsBeans = itemsBeans;
    }

    public static ShuBean convertFromJsonObject(String httpResult)
            throws CntvException {
        ShuBean jsonResult = new ShuBean();
        try {
            JSONObject json = new JSONObject(httpResult);
            if("".equals(json)){
                jsonResult = null;
            }else{
                if(json.has("totalpage") && json.get("totalpage")!=null && !"".equals(json.getInt("totalpage"))){
                    jsonResult.setTotal(""+json.getInt("totalpage"));
                }
                if(json.has("data") && json.get("data")!=null && !"".equals(json.getString("data"))){
                    List<ShuListBean> listBeans = new ArrayList<ShuListBean>();
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                    if(jsonArray!=null && jsonArray.length()>0){
                        for(int i=0;i<jsonArray.length();i++){
                            ShuListBean listBean = new ShuListBean();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // The id is read as a long and stored as text, e.g. 1024 becomes
                            // "1024".
                            if(jsonObject.has("id") && jsonObject.get("id")!=null && !"".equals(jsonObject.getLong("id"))){
                                listBean.setId(""+ jsonObject.getLong("id"));
                            }
                            // The same name value is copied into both displayname and name.
                            if(jsonObject.has("name") && jsonObject.get("name")!=null && !"".equals(jsonObject.getString("name"))){
                                listBean.setDisplayname(jsonObject.getString("name"));
                            }
                            if(jsonObject.has("name") && jsonObject.get("name")!=null && !"".equals(jsonObject.getString("name"))){
                                listBean.setName(jsonObject.getString("name"));
                            }
                            if(jsonObject.has("desc") && jsonObject.get("desc")!=null && !"".equals(jsonObject.getString("desc"))){
                                listBean.setDesc(jsonObject.getString("desc"));
                            }
                            if(jsonObject.has("thumb") && jsonObject.get("thumb")!=null && !"".equals(jsonObject.getString("thumb"))){
                                listBean.setThumb(jsonObject.getString("thumb"));
                            }
                            // Each element adds one item even if none of its keys were present, so
                            // the list size equals the array length.
                            listBeans.add(listBean);
                        }
                    }
                    jsonResult.setItemsBeans(listBeans);
                }

            }
        } catch (JSONException e) {
            throw new CntvException("接口数据转换失败", e);
        }
        return jsonResult;
    }

}
