/*
 * Stores and reads EpgDayBean programme records in the "resinfo" table of the database opened
 * through DBOpenHelper. The constructor opens one writable handle that every method shares, so
 * close() belongs after the last call. addInfo flattens a bean into text columns. queryInfo
 * rebuilds beans from all rows and returns them in reverse of the cursor's order. hasInfo and
 * deleteInfo match rows on the id column.
 */
package cn.bririrel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.beans.main.HlsBean;
import cn.bririrel.log.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 资源表操作类
 *
 */
public class ResDao {

	private SQLiteDatabase db;
	
	public ResDao(Context context){
		DBOpenHelper helper = new DBOpenHelper(context);
		db = helper.getWritableDatabase();
	}
	
	/**
	 * Any exception while filling values is logged and nothing is inserted. For example, if
	 * getReplay() is null, no row is stored.
	 */
	public void addInfo(EpgDayBean vBean){
		ContentValues values = new ContentValues();
		try{
			// id, name, st and et are stored as text through string concatenation, and queryInfo
			// parses id, st and et back with Long.valueOf.
			values.put("id", vBean.getId()+"");
			values.put("p_id", vBean.getParentId());
			values.put("p_name", vBean.getParentName());
			values.put("hls_url", vBean.getTranscode().getHls());
			values.put("replay_url", vBean.getReplay().getHls());
			values.put("name", vBean.getName()+"");
			values.put("broadcasttime", vBean.getBroadcasttime());
			values.put("broadcastendtime", vBean.getBroadcastendtime());
			values.put("st", vBean.getSt()+"");
			values.put("et", vBean.getEt()+"");
			// The bitrate column is always written as "24", and queryInfo reads it back into a
			// one-element int array.
			values.put("bitrate", "24");
			// The row id that insert returns is not checked.
			db.insert("resinfo", null, values);
		}catch (Exception e) {
			Logs.e("jsx=addInfo=", e.toString()+"");
			e.printStackTrace();
		}
	}
	
    /**
     * Returns the number of rows removed, which is 0 when no row has that id.
     */
    public long deleteInfo(String vSetId){
    	
    	return db.delete("resinfo", "id = ? ", new String[] {vSetId});
    }
	
	
	/**
	 * An empty table gives an empty list, not null, and each row becomes a new bean with fresh
	 * HlsBean objects for the two URLs.
	 */
	public List<EpgDayBean> queryInfo(){
		List<EpgDayBean> lists = new ArrayList<EpgDayBean>();
		Cursor cursor = db.rawQuery(" select * from resinfo", null);
		if(cursor!=null && cursor.getCount()>0){
			
			while (cursor.moveToNext()) {
				
				EpgDayBean vodCollectionBean = new EpgDayBean();
				// This parse sits outside the try, so an id that is not a number throws
				// NumberFormatException out of queryInfo.
				vodCollectionBean.setId(Long.valueOf(cursor.getString(cursor.getColumnIndex("id"))) );
				vodCollectionBean.setParentId(cursor.getString(cursor.getColumnIndex("p_id")));
				vodCollectionBean.setParentName(cursor.getString(cursor.getColumnIndex("p_name")));
				
				HlsBean transcode = new HlsBean();
				transcode.setHls(cursor.getString(cursor.getColumnIndex("hls_url")));
				vodCollectionBean.setTranscode(transcode);
				HlsBean reBean = new HlsBean();
				reBean.setHls(cursor.getString(cursor.getColumnIndex("replay_url")));
				vodCollectionBean.setReplay(reBean);
				
				vodCollectionBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				vodCollectionBean.setBroadcasttime(cursor.getString(cursor.getColumnIndex("broadcasttime")));
				vodCollectionBean.setBroadcastendtime(cursor.getString(cursor.getColumnIndex("broadcastendtime")));				
				// If st, et or bitrate fails to parse, the exception is swallowed and every field
				// after the failing one stays unset, but the bean is still added to the list.
				try {
					vodCollectionBean.setSt(Long.valueOf(cursor.getString(cursor.getColumnIndex("st"))));
					vodCollectionBean.setEt(Long.valueOf(cursor.getString(cursor.getColumnIndex("et"))));
					int[] bitrate = {Integer.valueOf(cursor.getString(cursor.getColumnIndex("bitrate")))};
					vodCollectionBean.setBitrate(bitrate);
				} catch (Exception e) {
				}
				
				
				
				lists.add(vodCollectionBean);
			}
			cursor.close();
			// Reversing puts the last row read first, so rows A, B, C come back as C, B, A.
			Collections.reverse(lists);
		}else{
			cursor.close();
			Collections.reverse(lists);
		}
		return lists;
	}
	
	
	/**
	 * 是否已经存在该记录
	 * @param vset_id
	 * @return
	 */
	public boolean hasInfo(String vset_id){
		boolean has=false;
		Cursor cursor = db.rawQuery(" select * from resinfo where id = ?", new String[] {String.valueOf(vset_id)});
		// True when at least one row has this id.
		if(cursor.getCount()>0){
			has = true;
			cursor.close();
		}else{
			cursor.close();
		}
		return has;
	}
	
	public void deleteAll(){
		String sql="delete  from resinfo";
		db.execSQL(sql);
	}
	
	public void close(){
		if(db !=null && db.isOpen()){
			db.close();
		}
	}
}
