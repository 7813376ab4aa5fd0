/*
 * Keeps FavBean entries in the hisinfo table, which has the same columns as favinfo. addInfo first
 * empties the table through deleteAll, so right after each add the table holds only that entry.
 * Every method uses the writable handle opened in the constructor until close() releases it.
 */
package cn.bririrel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HisDao {
	private SQLiteDatabase db;

	public HisDao(Context cxt) {
		DBOpenHelper openHelper = new DBOpenHelper(cxt);
		db = openHelper.getWritableDatabase();
	}

	// 增
	public void addInfo(FavBean bean) {
		//再添加前删除
		deleteAll();
		
		// down_url is written here, unlike in ClockDao, because hisinfo has that column.
		ContentValues values = new ContentValues();
		values.put("hls_url", bean.getHls_url());
		values.put("down_url", bean.getDown_url());
		values.put("replay_url", bean.getReplay_url());
		values.put("title", bean.getTitle());
		values.put("bitrate", bean.getBitrate());
		values.put("id", bean.getId());
		db.insert(DBOpenHelper.HIS_TBL_NAME, null, values);
	}

	// 删
	public long deleteInfo(String vSetId) {
		// Returns the number of rows removed. It is 0 when no row has this id.
		return db.delete(DBOpenHelper.HIS_TBL_NAME, "id = ? ", new String[] { vSetId });
	}

	// 查
	public List<FavBean> queryInfo() {
		List<FavBean> lists = new ArrayList<FavBean>();
		Cursor cursor = db.rawQuery(" select * from " + DBOpenHelper.HIS_TBL_NAME, null);
		
		// The list comes back in the reverse of cursor order, as in ClockDao and FavDao; with no
		// rows it is empty, never null.
		if(cursor != null && cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				FavBean vodCollectionBean = new FavBean();
				vodCollectionBean.setHls_url(cursor.getString(cursor.getColumnIndex("hls_url")));
				vodCollectionBean.setDown_url(cursor.getString(cursor.getColumnIndex("down_url")));
				vodCollectionBean.setReplay_url(cursor.getString(cursor.getColumnIndex("replay_url")));
				vodCollectionBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				vodCollectionBean.setBitrate(cursor.getString(cursor.getColumnIndex("bitrate")));
				vodCollectionBean.setId(cursor.getString(cursor.getColumnIndex("id")));
				lists.add(vodCollectionBean);
			}
			cursor.close();
			//逆转
			Collections.reverse(lists);
		}
		else{
			cursor.close();
			//逆转
			Collections.reverse(lists);
		}
		return lists;
	}

	// 是否存在
	public boolean hasInfo(String vset_id) {
		boolean flag = false;
		// True when any row has the id; the cursor is read only for its count.
		Cursor cursor = db.rawQuery(" select * from " + DBOpenHelper.HIS_TBL_NAME + " where id = ?", new String[] { String.valueOf(vset_id) });
		if (cursor.getCount() > 0) {
			cursor.close();
			flag = true;
		} else {
			cursor.close();
		}
		return flag;
	}

	// 删(删除所有)
	public void deleteAll() {
		String sql = "delete  from " + DBOpenHelper.HIS_TBL_NAME;
		// addInfo also calls this before each insert, so changing it changes what an add keeps.
		db.execSQL(sql);
	}

	// 关闭
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
