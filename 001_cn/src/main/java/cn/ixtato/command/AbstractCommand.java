package cn.ixtato.command;

import java.util.LinkedHashMap;
import java.util.Map;

/** 后台命令：子类在 execute() 中完成请求与解析；由 MainService 执行并回调。 */
public abstract class AbstractCommand<T> {
	private final Map<String, ICallBack<T>> callBacks = new LinkedHashMap<String, ICallBack<T>>();

	/** 在后台线程执行 */
	public abstract T execute() throws Exception;

	/** 按 key 登记回调（在交给 MainService 之前），同一 key 后登记的替换前者 */
	public void addCallBack(String key, ICallBack<T> callBack) {
		callBacks.put(key, callBack);
	}

	/** 把结果或异常交给全部回调（MainService 在主线程调用） */
	public void callBack(T result, Exception e) {
		for (ICallBack<T> c : callBacks.values()) {
			c.callBack(this, result, e);
		}
	}
}
