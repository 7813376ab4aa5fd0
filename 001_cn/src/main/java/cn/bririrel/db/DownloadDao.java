/*
 * Records download entries in the downloadRecordInfo table, grouped under a parentId, with addInfo
 * keeping one row per pid. addInfo writes a whole DownloadBean, updating the row when hasPidIdInfo
 * finds its pid and inserting one otherwise. The Update methods change one column for a pid, and
 * the get methods read one column of the first row for a pid, returning the text "-1" when none
 * matches. The list queries map every column back into DownloadBean objects. All methods share the
 * writable handle in db, opened in the constructor and released by close().
 */
package cn.bririrel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.bririrel.beans.db.DownloadBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadDao {
	private SQLiteDatabase db;

	public DownloadDao(Context cxt) {
		DBOpenHelper openHelper = new DBOpenHelper(cxt);
		// getWritableDatabase makes DBOpenHelper create the tables first if needed, so every later
		// call can assume downloadRecordInfo exists.
		db = openHelper.getWritableDatabase();
	}

	/**
	 * 修改下载是否完成状态
	 * 
	 */
	public int UpdateIs_load_overByPid(String pid,String is_load_over) {

		ContentValues cv = new ContentValues();// 实例化ContentValues
		cv.put("is_load_over", is_load_over);// 添加要更改的字段及内容
		// Returns how many rows have this pid; 0 means nothing was updated, and the column is set
		// on every matching row.
		int result = db.update(DBOpenHelper.DOWNLOAD_RECODE_NAME, cv, "pid=?", new String[] { pid });

		return result;
	}
	
	/**
	 * 修改下载状态
	 * 
	 */
	public int UpdateStatusByPid(String pid,String loadStatus) {

		// Sets loadStatus on every row with this pid and returns that row count.
		ContentValues cv = new ContentValues();// 实例化ContentValues
		cv.put("loadStatus", loadStatus);// 添加要更改的字段及内容
		// queryInfoByParentId only returns rows whose loadStatus is "4".
		int result = db.update(DBOpenHelper.DOWNLOAD_RECODE_NAME, cv, "pid=?", new String[] { pid });

		return result;
	}

	/**
	 * 修改下载总大小
	 * 
	 */
	public int UpdateTotalSizeByPid(String pid, String size) {

		ContentValues cv = new ContentValues();// 实例化ContentValues
		cv.put("size", size);// 添加要更改的字段及内容
		// Values are stored as text, so a caller that compares sizes must parse them first; the
		// return value counts the rows changed.
		int result = db.update(DBOpenHelper.DOWNLOAD_RECODE_NAME, cv, "pid=?", new String[] { pid });

		return result;
	}

	/**
	 * 修改当前下载大小
	 * 
	 */
	public int UpdateCuSizeByPid(String pid, String cuSize) {

		ContentValues cv = new ContentValues();// 实例化ContentValues
		cv.put("cuSize", cuSize);// 添加要更改的字段及内容
		// Only cuSize changes; getCuSize and getTotalSize read this column and size back as
		// strings for the same pid.
		int result = db.update(DBOpenHelper.DOWNLOAD_RECODE_NAME, cv, "pid=?", new String[] { pid });

		return result;
	}

	// 增
	public void addInfo(DownloadBean bean) {

		// Each bean field goes into the column of the same name, and a null getter result is
		// stored as SQL NULL.
		ContentValues values = new ContentValues();
		values.put("parentId", bean.getParentId());
		values.put("pid", bean.getPid());
		values.put("img_url", bean.getImg_url());
		values.put("parentName", bean.getParentName());
		values.put("pidName", bean.getPidName());
		values.put("save_url", bean.getSave_url());
		values.put("download_url", bean.getDownload_url());
		values.put("time", bean.getTime());
		values.put("size", bean.getSize());
		values.put("cuSize", bean.getCuSize());
		values.put("is_load_over", bean.getIs_load_over());
		values.put("des", bean.getDes());
		values.put("loadStatus", bean.getLoadStatus());
		
		// Upsert by pid: for an existing pid all thirteen columns are overwritten, so fields left
		// null in the bean clear the stored values; a new pid gets a fresh row with its own _id.
		if (hasPidIdInfo(bean.getPid())) {
			db.update(DBOpenHelper.DOWNLOAD_RECODE_NAME, values, "pid=?",new String[]{bean.getPid()});
		} else {
			db.insert(DBOpenHelper.DOWNLOAD_RECODE_NAME, null, values);
		}
	}

	/**
	 * 获取图片
	 * 
	 */
	public String getImgInfo(String pid) {
		// "-1" is the result when no row has this pid; a stored value is returned as read.
		String img = "-1";
		Cursor cursor = db
				.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
						+ " where pid = ?", new String[] { String.valueOf(pid) });
		if (cursor != null && cursor.getCount() > 0) {
			// Only the first matching row is read, so later rows with the same pid never affect
			// the result.
			if (cursor.moveToNext()) {
				img = cursor.getString(cursor.getColumnIndex("img_url"));
				cursor.close();
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return img;
	}

	/**
	 * 获取描述
	 * 
	 */
	public String getDesInfo(String pid) {
		// Same lookup as getImgInfo but returns the des column, with "-1" when the pid has no row.
		String des = "-1";
		Cursor cursor = db
				.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
						+ " where pid = ?", new String[] { String.valueOf(pid) });
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				des = cursor.getString(cursor.getColumnIndex("des"));
				cursor.close();
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return des;
	}

	/**
	 * 获取下载状态
	 * 
	 */
	public String getLoadStatusInfo(String pid) {
		// Returns loadStatus as text; "-1" means the pid is unknown.
		String LoadStatus = "-1";
		Cursor cursor = db
				.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
						+ " where pid = ?", new String[] { String.valueOf(pid) });
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				LoadStatus = cursor.getString(cursor
						.getColumnIndex("loadStatus"));
				cursor.close();
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return LoadStatus;
	}

	// 删 VsetId
	public long deleteVsetIdInfo(String vSetId) {
		// Removes every row under this parentId at once and returns how many were removed; rows
		// under other parents are untouched.
		return db.delete(DBOpenHelper.DOWNLOAD_RECODE_NAME, "parentId = ? ",
				new String[] { vSetId });
	}

	// 删 pid
	public long deletePidInfo(String pid) {
		// Deletes by pid, the key addInfo keeps unique; the result is 0 or the count of removed
		// rows.
		return db.delete(DBOpenHelper.DOWNLOAD_RECODE_NAME, "pid = ? ",
				new String[] { pid });
	}

	/**
	 * 获取当前文件下载的大小
	 * 
	 */
	public String getCuSize(String pid) {
		// cuSize is stored as text, so the caller gets a string such as "1024" and must parse it;
		// "-1" marks a missing pid.
		String cuSize = "-1";
		Cursor cursor = db
				.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
						+ " where pid = ?", new String[] { String.valueOf(pid) });
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				cuSize = cursor.getString(cursor.getColumnIndex("cuSize"));
				cursor.close();
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return cuSize;
	}

	/**
	 * 获取当前文件的总大小
	 * 
	 */
	public String getTotalSize(String pid) {
		// Total-size counterpart of getCuSize, reading the size column that UpdateTotalSizeByPid
		// writes.
		String size = "-1";
		Cursor cursor = db
				.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
						+ " where pid = ?", new String[] { String.valueOf(pid) });
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				size = cursor.getString(cursor.getColumnIndex("size"));
				cursor.close();
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return size;
	}

	/**
	 * 获取是否下载完成
	 * 
	 */
	public String getIs_load_overInfo(String pid) {
		// Returns the raw is_load_over text; hasPidOver turns the same column into a boolean by
		// testing for "1".
		String isLoadOver = "-1";
		Cursor cursor = db
				.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
						+ " where pid = ?", new String[] { String.valueOf(pid) });
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				isLoadOver = cursor.getString(cursor
						.getColumnIndex("is_load_over"));
				cursor.close();
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return isLoadOver;
	}

	/**
	 * 获取文件保存路劲
	 * 
	 */
	public String getSaveInfo(String pid) {
		// Reads save_url for the pid, or "-1" when the pid has no row.
		String saveUrl = "-1";
		Cursor cursor = db
				.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
						+ " where pid = ?", new String[] { String.valueOf(pid) });
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				saveUrl = cursor.getString(cursor.getColumnIndex("save_url"));
				cursor.close();
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return saveUrl;
	}

	/**
	 * 下载地址
	 * 
	 */
	public String getDownload_Url(String pid) {
		// Reads download_url for the pid, or "-1" when the pid has no row.
		String downloadUrl = "-1";
		Cursor cursor = db
				.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
						+ " where pid = ?", new String[] { String.valueOf(pid) });
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				downloadUrl = cursor.getString(cursor
						.getColumnIndex("download_url"));
				cursor.close();
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return downloadUrl;
	}

	// 查
	public List<DownloadBean> queryInfo() {
		// There is no order by clause, so the list is the cursor's order reversed; every column is
		// copied into the bean, and an empty table gives an empty list.
		List<DownloadBean> lists = new ArrayList<DownloadBean>();
		Cursor cursor = db.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME,
				null);

		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				DownloadBean vodCollectionBean = new DownloadBean();
				vodCollectionBean.setParentId(cursor.getString(cursor
						.getColumnIndex("parentId")));
				vodCollectionBean.setPid(cursor.getString(cursor
						.getColumnIndex("pid")));
				vodCollectionBean.setImg_url(cursor.getString(cursor
						.getColumnIndex("img_url")));
				vodCollectionBean.setParentName(cursor.getString(cursor
						.getColumnIndex("parentName")));
				vodCollectionBean.setPidName(cursor.getString(cursor
						.getColumnIndex("pidName")));
				vodCollectionBean.setSave_url(cursor.getString(cursor
						.getColumnIndex("save_url")));
				vodCollectionBean.setDownload_url(cursor.getString(cursor
						.getColumnIndex("download_url")));
				vodCollectionBean.setTime(cursor.getString(cursor
						.getColumnIndex("time")));
				vodCollectionBean.setSize(cursor.getString(cursor
						.getColumnIndex("size")));
				vodCollectionBean.setCuSize(cursor.getString(cursor
						.getColumnIndex("cuSize")));
				vodCollectionBean.setIs_load_over(cursor.getString(cursor
						.getColumnIndex("is_load_over")));
				vodCollectionBean.setDes(cursor.getString(cursor
						.getColumnIndex("des")));
				vodCollectionBean.setLoadStatus(cursor.getString(cursor
						.getColumnIndex("loadStatus")));

				lists.add(vodCollectionBean);
			}
			cursor.close();
			// 逆转
			Collections.reverse(lists);
		} else {
			cursor.close();
			// 逆转
			Collections.reverse(lists);
		}
		return lists;
	}

	// 查 ParentId
	public List<DownloadBean> queryInfoByParentId(String parentId) {
		List<DownloadBean> lists = new ArrayList<DownloadBean>();
		
		String loadStatus = "4";
		// pid is text, so order by pid desc compares strings: "9", "10", "2" sort as "9", "2",
		// "10", and the reverse below turns that into "10", "2", "9".
		Cursor cursor = db.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
				+ " where parentId = ? and loadStatus = ? order by pid desc",
				new String[] { String.valueOf(parentId), loadStatus });
		

		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				DownloadBean vodCollectionBean = new DownloadBean();
				vodCollectionBean.setParentId(cursor.getString(cursor
						.getColumnIndex("parentId")));
				vodCollectionBean.setPid(cursor.getString(cursor
						.getColumnIndex("pid")));
				vodCollectionBean.setImg_url(cursor.getString(cursor
						.getColumnIndex("img_url")));
				vodCollectionBean.setParentName(cursor.getString(cursor
						.getColumnIndex("parentName")));
				vodCollectionBean.setPidName(cursor.getString(cursor
						.getColumnIndex("pidName")));
				vodCollectionBean.setSave_url(cursor.getString(cursor
						.getColumnIndex("save_url")));
				vodCollectionBean.setDownload_url(cursor.getString(cursor
						.getColumnIndex("download_url")));
				vodCollectionBean.setTime(cursor.getString(cursor
						.getColumnIndex("time")));
				vodCollectionBean.setSize(cursor.getString(cursor
						.getColumnIndex("size")));
				vodCollectionBean.setCuSize(cursor.getString(cursor
						.getColumnIndex("cuSize")));
				vodCollectionBean.setIs_load_over(cursor.getString(cursor
						.getColumnIndex("is_load_over")));
				vodCollectionBean.setDes(cursor.getString(cursor
						.getColumnIndex("des")));
				vodCollectionBean.setLoadStatus(cursor.getString(cursor
						.getColumnIndex("loadStatus")));

				lists.add(vodCollectionBean);
			}
			cursor.close();
			// 逆转
			Collections.reverse(lists);
		} else {
			cursor.close();
			// 逆转
			Collections.reverse(lists);
		}
		return lists;
	}

	// 查 is_load_ove
	public List<DownloadBean> queryInfoOrdByIs_load_over() {
		List<DownloadBean> lists = new ArrayList<DownloadBean>();
		// is_load_over asc followed by the reverse below gives descending text order, so rows
		// holding "1" come before rows holding "0". NULL values, which sort first ascending, end
		// up last.
		Cursor cursor = db.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
				+ " order by is_load_over asc", null);

		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				DownloadBean vodCollectionBean = new DownloadBean();
				vodCollectionBean.setParentId(cursor.getString(cursor
						.getColumnIndex("parentId")));
				vodCollectionBean.setPid(cursor.getString(cursor
						.getColumnIndex("pid")));
				vodCollectionBean.setImg_url(cursor.getString(cursor
						.getColumnIndex("img_url")));
				vodCollectionBean.setParentName(cursor.getString(cursor
						.getColumnIndex("parentName")));
				vodCollectionBean.setPidName(cursor.getString(cursor
						.getColumnIndex("pidName")));
				vodCollectionBean.setSave_url(cursor.getString(cursor
						.getColumnIndex("save_url")));
				vodCollectionBean.setDownload_url(cursor.getString(cursor
						.getColumnIndex("download_url")));
				vodCollectionBean.setTime(cursor.getString(cursor
						.getColumnIndex("time")));
				vodCollectionBean.setSize(cursor.getString(cursor
						.getColumnIndex("size")));
				vodCollectionBean.setCuSize(cursor.getString(cursor
						.getColumnIndex("cuSize")));
				vodCollectionBean.setIs_load_over(cursor.getString(cursor
						.getColumnIndex("is_load_over")));
				vodCollectionBean.setDes(cursor.getString(cursor
						.getColumnIndex("des")));
				vodCollectionBean.setLoadStatus(cursor.getString(cursor
						.getColumnIndex("loadStatus")));

				lists.add(vodCollectionBean);
			}
			cursor.close();
			// 逆转
			Collections.reverse(lists);
		} else {
			cursor.close();
			// 逆转
			Collections.reverse(lists);
		}
		return lists;
	}

	// 是否存在 ParentId
	public boolean hasVsetIdInfo(String vset_id) {
		boolean flag = false;
		Cursor cursor = db
				.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
						+ " where parentId = ?", new String[] { String.valueOf(vset_id) });
		// Any row with this parentId makes the result true; the rows themselves are not read.
		if (cursor.getCount() > 0) {
			cursor.close();
			flag = true;
		} else {
			cursor.close();
		}
		return flag;
	}

	// 是否存在pid
	public boolean hasPidIdInfo(String pid) {
		boolean flag = false;
		Cursor cursor = db
				.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
						+ " where pid = ?", new String[] { String.valueOf(pid) });
		// addInfo relies on this check to choose between update and insert for the pid.
		if (cursor.getCount() > 0) {
			cursor.close();
			flag = true;
		} else {
			cursor.close();
		}
		return flag;
	}

	// 是否下载完成
	public boolean hasPidOver(String pid) {
		boolean flag = false;
		Cursor cursor = db
				.rawQuery(" select * from " + DBOpenHelper.DOWNLOAD_RECODE_NAME
						+ " where pid = ?", new String[] { String.valueOf(pid) });
		// True only when the first row for the pid has is_load_over exactly "1"; a missing pid, a
		// NULL value or any other text such as "0" gives false.
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				String isLoadOver = cursor.getString(cursor
						.getColumnIndex("is_load_over"));
				if (isLoadOver != null && isLoadOver.equals("1")) {
					flag = true;
					cursor.close();
				} else {
					cursor.close();
				}
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return flag;
	}

	// 删(删除所有)
	public void deleteAll() {
		// Removes every download row but keeps the table, so later inserts still work; _id values
		// keep counting up because of autoincrement.
		String sql = "delete  from " + DBOpenHelper.DOWNLOAD_RECODE_NAME;
		db.execSQL(sql);
	}

	// 关闭
	public void close() {
		// After this, every other method of this DAO throws because db is closed; the isOpen check
		// skips a second close().
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
