package cn.ixtato.command;

/** 命令执行结果回调（主线程）：成功时 result 非空、e 为 null；失败时 result 为 null、e 为异常。 */
public interface ICallBack<T> {
	void callBack(AbstractCommand<T> command, T result, Exception e);
}
