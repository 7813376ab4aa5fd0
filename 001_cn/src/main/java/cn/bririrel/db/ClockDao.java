/*
 * Keeps FavBean entries in the clockinfo table of the database that DBOpenHelper opens. The
 * constructor stores one writable handle in db, which every method uses until close() releases it.
 * addInfo empties the table before inserting, so right after an add the table holds only that
 * entry; deleteInfo and hasInfo match on the id column.
 */
package cn.bririrel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClockDao {
	private SQLiteDatabase db;
	
	public ClockDao(Context cxt) {
		DBOpenHelper openHelper = new DBOpenHelper(cxt);
		// Opening for writing makes DBOpenHelper create or upgrade the schema first, so clockinfo
		// exists before any query runs.
		db = openHelper.getWritableDatabase();
	}

	// 增
	public void addInfo(FavBean bean) {
		//再添加前删除
		deleteAll();
		
		// clockinfo has no down_url column, so only five FavBean fields are stored, and _id comes
		// from autoincrement.
		ContentValues values = new ContentValues();
		values.put("hls_url", bean.getHls_url());
		values.put("replay_url", bean.getReplay_url());
		values.put("title", bean.getTitle());
		values.put("bitrate", bean.getBitrate());
		values.put("id", bean.getId());
		db.insert(DBOpenHelper.CLOCK_TBL_NAME, null, values);
	}

	// 删
	public long deleteInfo(String vSetId) {
		// Returns the number of rows removed. It is 0 when no row has this id.
		return db.delete(DBOpenHelper.CLOCK_TBL_NAME, "id = ? ", new String[] { vSetId });
	}

	// 查
	public List<FavBean> queryInfo() {
		List<FavBean> lists = new ArrayList<FavBean>();
		Cursor cursor = db.rawQuery(" select * from " + DBOpenHelper.CLOCK_TBL_NAME, null);
		
		// With rows A, B, C returned in that order, the list comes back as C, B, A; with no rows
		// it is empty, never null.
		if(cursor != null && cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				FavBean vodCollectionBean = new FavBean();
				vodCollectionBean.setHls_url(cursor.getString(cursor.getColumnIndex("hls_url")));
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
		Cursor cursor = db.rawQuery(" select * from " + DBOpenHelper.CLOCK_TBL_NAME + " where id = ?", new String[] { String.valueOf(vset_id) });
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
		String sql = "delete  from " + DBOpenHelper.CLOCK_TBL_NAME;
		db.execSQL(sql);
	}

	// 关闭
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
