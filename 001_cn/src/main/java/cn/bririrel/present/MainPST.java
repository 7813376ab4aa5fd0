/*
 * Fetches two JSON lists over HTTP GET, one after the other, and hands the merged list to the
 * attached MainCB. getProvice stores the parsed data from UrlC.provice1U and only then starts
 * getProvice2, which appends the data from UrlC.provice2U and calls dealProvice. attach must come
 * before getProvice for a result to arrive, and detach makes late responses be dropped. A failed
 * request or unparsable body ends the chain silently, so dealProvice is not called.
 */
package cn.bririrel.present;

import cn.bririrel.app.UrlC;
import cn.bririrel.beans.channel.ProviceCBean;
import cn.bririrel.beans.channel.ProviceListBean;
import cn.bririrel.callback.MainCB;
import cn.bririrel.utils.GetJsonToJavaBean;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MainPST {
	private MainCB mainCB;
	private List<ProviceListBean> proviceListBeans;
	public void attach(MainCB mainCB){
		this.mainCB = mainCB;
	}
	public void detach(){
		mainCB = null;
	}
	public void getProvice(){
		OkHttpUtils
		.get()
		.url(UrlC.provice1U)
		.build()
		.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {
				ProviceCBean address = GetJsonToJavaBean.getInstance().transition(response,ProviceCBean.class);
				if(address!=null){
					proviceListBeans = address.getData();
					getProvice2();
				}
			}
		});
	}
	private void getProvice2(){
		OkHttpUtils
		.get()
		.url(UrlC.provice2U)
		.build()
		.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {
				ProviceCBean address = GetJsonToJavaBean.getInstance().transition(response,ProviceCBean.class);
				if(address!=null&&proviceListBeans!=null){
					proviceListBeans.addAll(address.getData());
					if(mainCB!=null)
						mainCB.dealProvice(proviceListBeans);
				}
			}
		});
	}
}
