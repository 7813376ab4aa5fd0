/*
 * Holds a city, region and IP address parsed from a JSON response text. convertFromJsonObject
 * builds one instance and copies each of the keys city, region and ip only when it is present with
 * a non-empty string, so a missing key leaves its field null. A parse failure is logged and
 * rethrown as CntvException.
 */
package cn.bririrel.beans.main;

import cn.ixtato.exception.CntvException;
import cn.bririrel.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class IPBean {

    private String city;
    /**
     * Filled from the JSON key region, not from a key of its own name.
     */
    private String provice;
    private String ip;

    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }


    public String getProvice() {
        return provice;
    }
    public void setProvice(String provice) {
        this.provice = provice;
    }


    public String getIp() {
        return ip;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }


    public static IPBean convertFromJsonObject(String httpResult)
            throws CntvException {
        IPBean jsonResult = new IPBean();
        try {
            JSONObject json = new JSONObject(httpResult);
            if("".equals(json)){
                jsonResult = null;
            }else{
                if(json.has("city") && json.get("city")!=null && !"".equals(json.getString("city"))){
                    jsonResult.setCity(json.getString("city"));
                }
                if(json.has("region") && json.get("region")!=null && !"".equals(json.getString("region"))){
                    jsonResult.setProvice(json.getString("region"));
                }
                if(json.has("ip") && json.get("ip")!=null && !"".equals(json.getString("ip"))){
                    jsonResult.setIp(json.getString("ip"));
                }
            }

        } catch (JSONException e) {
            // The error is printed and logged before it is wrapped, so the caller still gets a
            // CntvException with the JSONException as its cause.
            e.printStackTrace();
            Logs.e("jsx=JSONException=", e.toString()+"e=");
            throw new CntvException("接口数据转换失败", e);
        }
        return jsonResult;
    }

}
