/*
 * Holds one list entry (an int id, a name and other descriptive fields) and turns a JSON response
 * into a list of such entries. convertFromJsonObject reads the response's "data" array of groups
 * and takes each group's "values" array. It builds one bean per element and fills only id and
 * name; the other fields are left for callers to set through the setters. Which groups are read
 * depends on the static flag MainApplication.isIsShowAdRec, read at call time. Any JSON parsing
 * error is rethrown as a CntvException.
 */
package cn.bririrel.beans.provice;

import cn.ixtato.exception.CntvException;
import cn.bririrel.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviceInfoBean {

    private String name;
    private String originalname;
    private int id;
    private String type;
    private String itemtype;
    private int parentid;
    private String parenttype;
    private int listorder;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOriginalname() {
        return originalname;
    }

    public void setOriginalname(String originalname) {
        this.originalname = originalname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public String getParenttype() {
        return parenttype;
    }

    public void setParenttype(String parenttype) {
        this.parenttype = parenttype;
    }

    public int getListorder() {
        return listorder;
    }

    public void setListorder(int listorder) {
        this.listorder = listorder;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns an empty list, not null, when "data" is absent, empty or an empty array, or when no
     * group has "values". Groups are visited from last to first, while elements within a group
     * keep forward order. With the flag set and three groups of two values each, the result holds
     * group 2's values, then group 1's, then group 0's, six beans in all.
     */
    public static List<ProviceInfoBean> convertFromJsonObject(String httpResult) throws CntvException {
        List<ProviceInfoBean> jsonResult = new ArrayList<ProviceInfoBean>();
        try {

            JSONObject json = new JSONObject(httpResult);
            if ("".equals(json)) {
                jsonResult = null;
            } else {
                if (json.has("data") && json.get("data") != null && !"".equals(json.getString("data"))) {
                    // The "data" value is read as a string and reparsed, so it must be a JSON
                    // array or its text form; anything else raises JSONException and surfaces as
                    // CntvException.
                    JSONArray jsonArray1 = new JSONArray(json.getString("data"));

                    if (jsonArray1 != null && jsonArray1.length() > 0) {

                        // walk all groups backwards when the flag is set, otherwise only the first group
                        int i = 0;
                        if (MainApplication.isIsShowAdRec) {
                            i = jsonArray1.length() - 1;
                        } else {
                            i = 0;
                        }
                        for (; i > -1; i--) {


                            JSONObject jp1 = jsonArray1.getJSONObject(i);
                            if (jp1.has("values") && jp1.get("values") != null && !"".equals(jp1.getString("values"))) {

                                JSONArray jsonArray = new JSONArray(jp1.getString("values"));
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    ProviceInfoBean bean = new ProviceInfoBean();
                                    JSONObject jp = jsonArray.getJSONObject(j);

                                    if (jp.has("id") && jp.get("id") != null && !"".equals(jp.getInt("id"))) {
                                        // getInt throws JSONException for a non-numeric id, which
                                        // aborts the whole conversion; a missing id leaves the
                                        // bean's id at 0.
                                        bean.setId(jp.getInt("id"));
                                    }
                                    if (jp.has("name") && jp.get("name") != null && !"".equals(jp.getString("name"))) {
                                        bean.setName(jp.getString("name"));
                                    }

                                    // Each element is added even when neither id nor name was
                                    // present, giving a bean with id 0 and a null name.
                                    jsonResult.add(bean);
                                }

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
