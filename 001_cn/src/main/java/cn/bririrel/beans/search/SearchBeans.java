/*
 * Parses a grouped search response into three lists of SearchBean, one each for "virtualprogram",
 * "virtualchannel" and "channel_live" groups. convertFromJsonObject walks the "data" array and
 * picks the target list by each group's "groupValue". It reads that group's doclist.docs array and
 * maps each document's fields onto a new SearchBean, then stores the three lists through the
 * setters. Groups with any other groupValue are skipped. Parsing errors surface as a CntvException
 * wrapping the JSONException.
 */
package cn.bririrel.beans.search;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBeans {

    /**
     * Results from "virtualprogram" groups, filled by convertFromJsonObject.
     */
    private List<SearchBean> pBeans;
    /**
     * Results from "virtualchannel" groups.
     */
    private List<SearchBean> cBeans;
    /**
     * Results from "channel_live" groups; these beans carry a freq value taken from "freqs"
     * instead of a parent id.
     */
    private List<SearchBean> dtBeans;

    public List<SearchBean> getDtBeans() {
        return dtBeans;
    }

    public void setDtBeans(List<SearchBean> dtBeans) {
        this.dtBeans = dtBeans;
    }

    public List<SearchBean> getpBeans() {
        return pBeans;
    }

    public void setpBeans(List<SearchBean> pBeans) {
        this.pBeans = pBeans;
    }

    public List<SearchBean> getcBeans() {
        return cBeans;
    }

    public void setcBeans(List<SearchBean> cBeans) {
        this.cBeans = cBeans;
    }

    /**
     * The three lists are created up front and stored even when empty. A response without "data",
     * or with no matching group, therefore yields a SearchBeans whose getters return empty lists
     * rather than null. Several groups with the same groupValue append to the same list in
     * document order. Example: data =
     * [{"groupValue":"channel_live","doclist":{"docs":[{"id":"5","title":"A"}]}}] gives one dtBean
     * with pid "5" and name "A", and empty pBeans and cBeans.
     */
    public static SearchBeans convertFromJsonObject(String httpResult) throws CntvException {
        SearchBeans jsonResult = new SearchBeans();
        List<SearchBean> channelBeans = new ArrayList<>();
        List<SearchBean> programBeans = new ArrayList<>();
        List<SearchBean> diantaiBeans = new ArrayList<>();
        try {

            JSONObject json = new JSONObject(httpResult);
            if ("".equals(json)) {
                jsonResult = null;
            } else {


                if (json.has("data") && json.get("data") != null && !"".equals(json.getString("data"))) {
                    // The "data" value is read as a string and reparsed, so it must hold a JSON
                    // array or its text; otherwise the JSONException ends the whole conversion.
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jp1 = jsonArray.getJSONObject(i);
                            // groupValue must match exactly and case-sensitively; a group lacking
                            // the key falls through all three branches and is ignored.
                            if (jp1.has("groupValue") && jp1.get("groupValue") != null && "virtualprogram".equals(jp1.getString("groupValue"))) {
                                if (jp1.has("doclist") && jp1.get("doclist") != null && !"".equals(jp1.getString("doclist"))) {
                                    // doclist must be a JSON object and its docs a JSON array, or
                                    // getJSONObject/getJSONArray throws and the whole call fails.
                                    JSONObject jp2 = jp1.getJSONObject("doclist");
                                    if (jp2.has("docs") && jp2.get("docs") != null && !"".equals(jp2.getString("docs"))) {
                                        JSONArray jsonArray1 = jp2.getJSONArray("docs");
                                        if (jsonArray1 != null && jsonArray1.length() > 0) {
                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                SearchBean bean = new SearchBean();
                                                JSONObject jp = jsonArray1.getJSONObject(j);
                                                // Numeric ids are read with getLong and turned into
                                                // strings, so a pid of 12 becomes "12"; a
                                                // non-numeric pid throws and aborts the conversion.
                                                // Missing keys leave the bean's field unset.
                                                if (jp.has("pid") && jp.get("pid") != null && !"".equals(jp.getLong("pid"))) {
                                                    bean.setPid(jp.getLong("pid") + "");
                                                }
                                                if (jp.has("name") && jp.get("name") != null && !"".equals(jp.getString("name"))) {
                                                    bean.setName(jp.getString("name"));
                                                }
                                                // For programs the bean's parent id comes from
                                                // "parentid"; channel documents fill the same field
                                                // from "cid".
                                                if (jp.has("parentid") && jp.get("parentid") != null && !"".equals(jp.getLong("parentid"))) {
                                                    bean.setParentid(jp.getLong("parentid") + "");
                                                }
                                                if (jp.has("cover") && jp.get("cover") != null && !"".equals(jp.getString("cover"))) {
                                                    bean.setCover(jp.getString("cover"));
                                                }
                                                if (jp.has("catname") && jp.get("catname") != null && !"".equals(jp.getString("catname"))) {
                                                    bean.setCatname(jp.getString("catname"));
                                                }
                                                // Program beans end up in the list later stored as
                                                // pBeans.
                                                programBeans.add(bean);
                                            }
                                        }
                                    }
                                }
                            } else if (jp1.has("groupValue") && jp1.get("groupValue") != null && "virtualchannel".equals(jp1.getString("groupValue"))) {
                                if (jp1.has("doclist") && jp1.get("doclist") != null && !"".equals(jp1.getString("doclist"))) {
                                    JSONObject jp2 = jp1.getJSONObject("doclist");
                                    if (jp2.has("docs") && jp2.get("docs") != null && !"".equals(jp2.getString("docs"))) {
                                        JSONArray jsonArray1 = jp2.getJSONArray("docs");
                                        if (jsonArray1 != null && jsonArray1.length() > 0) {
                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                SearchBean bean = new SearchBean();
                                                JSONObject jp = jsonArray1.getJSONObject(j);
                                                if (jp.has("pid") && jp.get("pid") != null && !"".equals(jp.getLong("pid"))) {
                                                    bean.setPid(jp.getLong("pid") + "");
                                                }
                                                if (jp.has("name") && jp.get("name") != null && !"".equals(jp.getString("name"))) {
                                                    bean.setName(jp.getString("name"));
                                                }
                                                // Channels store "cid" in the bean's parent id
                                                // field, where programs use "parentid".
                                                if (jp.has("cid") && jp.get("cid") != null && !"".equals(jp.getLong("cid"))) {
                                                    bean.setParentid(jp.getLong("cid") + "");
                                                }
                                                if (jp.has("cover") && jp.get("cover") != null && !"".equals(jp.getString("cover"))) {
                                                    bean.setCover(jp.getString("cover"));
                                                }
                                                if (jp.has("catname") && jp.get("catname") != null && !"".equals(jp.getString("catname"))) {
                                                    bean.setCatname(jp.getString("catname"));
                                                }
                                                channelBeans.add(bean);
                                            }
                                        }
                                    }
                                }
                            } else if (jp1.has("groupValue") && jp1.get("groupValue") != null && "channel_live".equals(jp1.getString("groupValue"))) {
                                if (jp1.has("doclist") && jp1.get("doclist") != null && !"".equals(jp1.getString("doclist"))) {
                                    JSONObject jp2 = jp1.getJSONObject("doclist");
                                    if (jp2.has("docs") && jp2.get("docs") != null && !"".equals(jp2.getString("docs"))) {
                                        JSONArray jsonArray1 = jp2.getJSONArray("docs");
                                        if (jsonArray1 != null && jsonArray1.length() > 0) {
                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                SearchBean bean = new SearchBean();
                                                JSONObject jp = jsonArray1.getJSONObject(j);
                                                // Live channel documents use different keys: "id"
                                                // and "title" fill pid and name, "freqs" fills freq
                                                // and "category_name" fills catname. Here the id is
                                                // read as a string, not a long.
                                                if (jp.has("id") && jp.get("id") != null && !"".equals(jp.getString("id"))) {
                                                    bean.setPid(jp.getString("id") + "");
                                                }
                                                if (jp.has("title") && jp.get("title") != null && !"".equals(jp.getString("title"))) {
                                                    bean.setName(jp.getString("title"));
                                                }
                                                if (jp.has("freqs") && jp.get("freqs") != null && !"".equals(jp.getString("freqs"))) {
                                                    bean.setFreq(jp.getString("freqs") + "");
                                                }
                                                if (jp.has("cover") && jp.get("cover") != null && !"".equals(jp.getString("cover"))) {
                                                    bean.setCover(jp.getString("cover"));
                                                }
                                                if (jp.has("category_name") && jp.get("category_name") != null && !"".equals(jp.getString("category_name"))) {
                                                    bean.setCatname(jp.getString("category_name"));
                                                }
                                                // Every document is added, even if none of its keys
                                                // were present.
                                                diantaiBeans.add(bean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The lists are attached only on this branch, after all groups are walked; an
                // exception before this point means no SearchBeans is returned at all.
                jsonResult.setcBeans(channelBeans);
                jsonResult.setpBeans(programBeans);
                jsonResult.setDtBeans(diantaiBeans);
            }

        } catch (JSONException e) {
            throw new CntvException("接口数据转换失败", e);
        }

        return jsonResult;
    }

}
