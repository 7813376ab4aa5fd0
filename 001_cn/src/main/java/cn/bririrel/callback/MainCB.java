/*
 * Callback that receives a list of ProviceListBean entries for handling.
 */
package cn.bririrel.callback;

import cn.bririrel.beans.channel.ProviceListBean;

import java.util.List;

public interface MainCB {
    public void dealProvice(List<ProviceListBean> proviceListBeans);
}
