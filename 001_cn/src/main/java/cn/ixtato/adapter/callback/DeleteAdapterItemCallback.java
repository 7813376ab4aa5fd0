package cn.ixtato.adapter.callback;

/** 列表条目被删除后通知页面。 */
public interface DeleteAdapterItemCallback {
	/** 预约条目已删除（适配器已更新 items） */
	void onDeleteItemCallback();

	/** 请求删除下载条目，position 为条目在列表中的下标 */
	void onDeleteDownloadItemCallback(int position);
}
