package cn.ixtato.command;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台命令：子类在 execute() 中完成请求与解析；由 MainService 执行并回调。 */
public abstract class AbstractCommand<T> {
	private final Map<String, ICallBack<T>> callBacks = new LinkedHashMap<String, ICallBack<T>>();

	/** 在后台线程执行 */
	public abstract T execute() throws Exception;

	/** 按 key 登记回调，同一 key 后登记的替换前者 */
	public synchronized void addCallBack(String key, ICallBack<T> callBack) {
		callBacks.put(key, callBack);
	}

	/** 把结果或异常交给全部回调（MainService 在主线程调用） */
	public void callBack(T result, Exception e) {
		List<ICallBack<T>> list;
		synchronized (this) {
			list = new ArrayList<ICallBack<T>>(callBacks.values());
		}
		for (ICallBack<T> c : list) {
			c.callBack(this, result, e);
		}
	}
}
