/*
 * Keeps FavBean entries in the favinfo table, including down_url, which the clockinfo table lacks.
 * addInfo inserts without checking for an existing id, so one id can appear in several rows;
 * hasInfo reports whether any exist, and deleteInfo removes all of them together. Every method
 * shares the writable handle opened in the constructor until close().
 */
package cn.bririrel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavDao {
	private SQLiteDatabase db;

	public FavDao(Context cxt) {
		DBOpenHelper openHelper = new DBOpenHelper(cxt);
		db = openHelper.getWritableDatabase();
	}

	// 增
	public void addInfo(FavBean bean) {
		ContentValues values = new ContentValues();
		values.put("hls_url", bean.getHls_url());
		values.put("down_url", bean.getDown_url());
		values.put("replay_url", bean.getReplay_url());
		values.put("title", bean.getTitle());
		values.put("bitrate", bean.getBitrate());
		values.put("id", bean.getId());
		// Each call adds a row with a new _id even when this id is already stored; call hasInfo
		// first to avoid duplicates.
		db.insert(DBOpenHelper.FAV_TBL_NAME, null, values);
	}

	// 删
	public long deleteInfo(String vSetId) {
		// Returns the number of removed rows, so 2 means the id had been stored twice.
		return db.delete(DBOpenHelper.FAV_TBL_NAME, "id = ? ", new String[] { vSetId });
	}

	// 查
	public List<FavBean> queryInfo() {
		List<FavBean> lists = new ArrayList<FavBean>();
		Cursor cursor = db.rawQuery(" select * from " + DBOpenHelper.FAV_TBL_NAME, null);
		
		// Rows come back in the reverse of cursor order; an empty table yields an empty list,
		// never null.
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
		Cursor cursor = db.rawQuery(" select * from " + DBOpenHelper.FAV_TBL_NAME + " where id = ?", new String[] { String.valueOf(vset_id) });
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
		String sql = "delete  from " + DBOpenHelper.FAV_TBL_NAME;
		db.execSQL(sql);
	}

	// 关闭
	public void close() {
		// The isOpen check makes repeated close() calls harmless.
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
