/*
 * Base adapter whose rows come from a list shared with the caller. The count is 0 until a list is
 * set, and each item id is simply its position.
 */
package cn.ixtato.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** 列表适配器基类：数据在 items 中（与调用方共用同一个 List），子类实现 getView。 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected List<T> items;

	/** 使用传入的列表本身（不复制），刷新由调用方 notifyDataSetChanged */
	public void setItems(List<T> items) {
		this.items = items;
	}

	/** 追加到当前列表末尾 */
	public void addItems(List<T> more) {
		if (items == null) {
			items = new ArrayList<T>();
		}
		if (more != null) {
			// Appends into the shared list, so a list passed to setItems grows as well. The caller
			// must still call notifyDataSetChanged.
			items.addAll(more);
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// This throws if items is null. While items is null, getCount reports 0.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
