/*
 * Keeps a search history of keys, grouped by a search type, in the "searchhistoryInfo" table.
 * addInfos first deletes any row with the same key and type and then inserts it again, so a
 * repeated search leaves one row rather than a duplicate. queryInfos reverses the rows it reads,
 * so later inserts normally come first. All methods share one writable handle until close().
 */
package cn.bririrel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHisDao {

	private SQLiteDatabase db;
	protected Context context;

	public SearchHisDao(Context context) {
		this.context = context;
		DBOpenHelper helper = new DBOpenHelper(context);
		db = helper.getWritableDatabase();
	}

	public void addInfos(String key, String search_type) {
		// Deleting first keeps each key and type pair unique and moves it to the newest position.
		deleteByKey(key, search_type);

		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("search_type", search_type);
		db.insert("searchhistoryInfo", null, values);
	}

	public List<String> queryInfos(String search_type) {
		Cursor cursor = db.rawQuery(
				" select * from searchhistoryInfo  where search_type = ? ",
				new String[] { String.valueOf(search_type) });
		// The result is an empty list when no row matches, and null when reading the cursor
		// throws.
		List<String> keyLists = null;
		try {
			keyLists = new ArrayList<String>();
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String key = cursor
							.getString(cursor.getColumnIndex("key"));
					keyLists.add(key);
				}
			}
			Collections.reverse(keyLists);
		} catch (Exception e) {
			e.printStackTrace();
			keyLists = null;
		} finally {
			// The cursor is closed in the finally block on both the normal and the failing path.
			cursor.close();
		}
		return keyLists;
	}

	public void deleteByKey(String key, String search_type) {
		try {
			String sql = "delete  from searchhistoryInfo where key = ?  "
					+ " and search_type = ? ";
			// Keys are bound as arguments, so quotes in a search key do not break the statement.
			db.execSQL(sql, new Object[] { key, search_type });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteAll(String search_type) {
		try {
			String sql = "delete  from searchhistoryInfo  where search_type = ? ";
			db.execSQL(sql, new Object[] { search_type });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
