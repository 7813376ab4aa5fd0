/*
 * Defines the file name, schema version and table names that every DAO in this package shares, and
 * creates six tables when SQLiteOpenHelper first opens the database file. Each DAO builds its own
 * helper and reads the table names from these constants, so renaming a constant changes the table
 * every caller uses.
 */
package cn.bririrel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	//数据库文件名字
	public static final String DBNAME = "cn.fm.db";
	//版本号
	public static final int VERSION = 3;
	
	//预约记录表名
	public static final String CLOCK_TBL_NAME = "clockinfo";
	//收藏记录表名
	public static final String FAV_TBL_NAME = "favinfo";
	//播放记录表名
	public static final String HIS_TBL_NAME = "hisinfo";
	//提醒表
	public static final String RES_TBL_NAME = "resinfo";
	//搜索历史表
	public static final String SEARCH_HIST_TBL_NAME = "searchhistoryInfo";
	//下载表
	public static final String DOWNLOAD_RECODE_NAME = "downloadRecordInfo";

	
	public DBOpenHelper(Context context) {
		// When the stored database has a lower version than VERSION, SQLiteOpenHelper calls
		// onUpgrade instead of onCreate.
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//预约回看
		// 创建数据库表
		String sqlCr = "create table if not exists " + CLOCK_TBL_NAME + "( _id integer primary key autoincrement, id text,hls_url text,replay_url text,title text,bitrate text)";
		// Every table gets an autoincrement _id key and only text columns, so sizes, states and
		// times are saved and compared as strings.
		db.execSQL(sqlCr);
		//收藏
		// 创建数据库表
		String favSqlCr = "create table if not exists " + FAV_TBL_NAME + "( _id integer primary key autoincrement, id text,hls_url text,down_url text,replay_url text,title text,bitrate text)";
		db.execSQL(favSqlCr);
		//历史播放
		// 创建数据库表
		String hisSqlCr = "create table if not exists " + HIS_TBL_NAME + "( _id integer primary key autoincrement, id text,hls_url text,down_url text,replay_url text,title text,bitrate text)";
		db.execSQL(hisSqlCr);
		//提醒
		String resSqlCr = "create table if not exists " + RES_TBL_NAME + "( _id integer primary key autoincrement, id text,p_id text,p_name text,hls_url text,down_url text,replay_url text,name text,broadcasttime text,broadcastendtime text,st text,et text,bitrate text)";
		db.execSQL(resSqlCr);
		//搜索历史记录
		String searchHisSqlCr = "create table if not exists " + SEARCH_HIST_TBL_NAME + " ( _id integer primary key autoincrement,  search_type text,key text )";
		db.execSQL(searchHisSqlCr);
		//下载
		String downloadRecord = "create table if not exists " + DOWNLOAD_RECODE_NAME + "( _id integer primary key autoincrement, parentId text,pid text,img_url text,parentName text,pidName text,save_url text,download_url text,time text,size text ,cuSize text,is_load_over text,des text,loadStatus text)";
		db.execSQL(downloadRecord);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each statement uses create table if not exists, so this adds only the tables that are
		// missing and leaves existing tables, their columns and their rows as they were, for any
		// oldVersion.
		onCreate(db);
	}
}
