/*
 * Static logging front end. Each level method checks the ADB flag and LOG_DEGREE, then sends the
 * joined message to Android's Log and, when file logging is on, queues a timestamped line. A
 * single background LogThread is started on the first queued line and drains the shared queue into
 * a UTF-8 writer on external storage that appends to the file. Callers and the thread meet through
 * the concurrent queue and the lock monitor: callers add a line and then notify, and the thread
 * writes out every waiting line and then waits while the queue is empty. With ADB false as
 * initialized, every level method returns without logging.
 */
package com.iss.upnptest.utils;

import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogUtil {

	private static final String TAG="LogUtil";
	/**
	 * 로그 출력 여부 플래그 : true 보여줌,false 보여주지 않음
	 * **/
	private static boolean ADB = false;  // 로그보여줌 플래그
	/**调整输出的LOG等级*/
	private static int LOG_DEGREE = Log.VERBOSE; 
	/**
	 * 如果是否需要将LOG打印入文件，
	 * 是的话请设置为true，并自行扩展文件存储空间及定期刪除功能。
	 */
	private static boolean IS_NEED_FILELOG = true; // 로그파일 보여줌 플래그
	/**
	 * initWriter finds the parent directory by cutting this path at its last slash, and creates
	 * that directory if it is missing.
	 */
	private static String LOGFILENAME = Environment.getExternalStorageDirectory().getPath()+"/smarthome/log/app_name.log";;
	
	
	/**
	 * Caps the backlog: when more than 128 lines are waiting, initWriter discards all of them, not
	 * only the oldest.
	 */
	private static final int MAX_CACHE_SIZE = 128;
	private static BufferedWriter bw = null;
	private static final Object lock = new Object();
	/**
	 * Shared by the calling threads and LogThread; the concurrent queue lets add and poll run
	 * without extra locking.
	 */
	private static Queue<String> Logs = new ConcurrentLinkedQueue<String>();
	/**
	 * Maps Android level constants to the one-letter label written after "<D>" in each file line.
	 */
	private static SparseArray<String> degreeLabel = new SparseArray<String> ();
	static{
		degreeLabel.put(Log.VERBOSE, "V");
		degreeLabel.put(Log.DEBUG, "D");
		degreeLabel.put(Log.INFO, "I");
		degreeLabel.put(Log.WARN, "W");
		degreeLabel.put(Log.ERROR, "E");
	}
	private static LogThread logThread = null;
	

	/**
	 * llog.v(msg)
	 * 
	 * @param tag
	 * @param str
	 */
	public static void v(String tag, String... str) {
		if (ADB && LOG_DEGREE <= Log.VERBOSE){
			String strmsg=combineLogMsg(str);
			Log.v(tag, strmsg);
			writeLogToFile(Log.VERBOSE,tag,strmsg,null);
		}
	}

	/**
	 * 로그 인터페이스 llog.d(msg)
	 * 
	 * @param tag
	 * @param str
	 */
	public static void d(String tag, String... str) {
		if (ADB && LOG_DEGREE <= Log.DEBUG){
			String strmsg=combineLogMsg(str);
			Log.d(tag, strmsg);
			writeLogToFile(Log.DEBUG,tag,strmsg,null);
		}
	}

	/**
	 * 로그 인터페이스 llog.i(msg)
	 * 
	 * @param tag
	 * @param str
	 */
	public static void i(String tag, String... str) {
		if (ADB && LOG_DEGREE <= Log.INFO){
			String strmsg=combineLogMsg(str);
			Log.i(tag, strmsg);
			writeLogToFile(Log.INFO,tag,strmsg,null);
		}
	}

	/**
	 * 로그 인터페이스 llog.w(msg)
	 * 
	 * @param tag
	 * @param str
	 */
	public static void w(String tag, String... str) {
		if (ADB && LOG_DEGREE <= Log.WARN){
			String strmsg=combineLogMsg(str);
			Log.w(tag, strmsg);
			writeLogToFile(Log.WARN,tag,strmsg,null);
		}
	}

	/**
	 * Takes a single message string, which combineLogMsg receives as a one-element array.
	 */
	public static void w(String tag, String str, Throwable tr) {
		if (ADB && LOG_DEGREE <= Log.WARN){
			String strmsg=combineLogMsg(str);
			Log.w(tag, strmsg, tr);
			writeLogToFile(Log.WARN,tag,strmsg,tr);
		}
	}

	/**
	 * 로그 인터페이스 llog.e(msg)
	 * 
	 * @param tag
	 * @param str
	 */
	public static void e(String tag, String... str) {
		if (ADB && LOG_DEGREE <= Log.ERROR){
			String strmsg=combineLogMsg(str);
			Log.e(tag, strmsg);
			writeLogToFile(Log.ERROR,tag,strmsg,null);
		}
	}

	public static void e(String tag, Throwable tr, String... str) {
		if (ADB && LOG_DEGREE <= Log.ERROR){
			String strmsg=combineLogMsg(str);
			Log.e(tag, strmsg, tr);
			writeLogToFile(Log.ERROR,tag,strmsg,tr);
		}
	}

	/**
	 * Joins the parts with no separator, so ("a", "b") gives "ab"; a null array gives a null
	 * message, not an empty one.
	 */
	private static String combineLogMsg(String... str) {
		String strmsg;
		if (str == null) {
			strmsg = null;
		} else {
			StringBuilder sb = new StringBuilder();
			for (String s : str) {
				sb.append(s);
			}

			strmsg = sb.toString();
		}
		return strmsg;
	}
	private static void writeLogToFile(int flag,String tag,String msg,Throwable exc){
		if(!IS_NEED_FILELOG) return;
		StringBuffer sb=new StringBuffer();
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.getDefault());
		// Each file line reads "timestamp, <D>level, <T>tag, <M>message", with ", <E>" and the
		// stack trace added when a throwable is given.
		sb.append(df.format(Calendar.getInstance().getTime())).append(", <D>").append(degreeLabel.get(flag));
		sb.append(", <T>").append(tag).append(", <M>").append(msg);
		if(exc!=null) sb.append(", <E>").append(Log.getStackTraceString(exc));
		Logs.add(sb.toString());
		// Creating the thread under the class lock means at most one LogThread is made; later
		// calls only wake it.
		synchronized (LogUtil.class) {
			if(logThread==null){
				logThread = new LogThread();
				logThread.start();
			}else{
				synchronized (lock) {
					if(Logs.size()>0){
						lock.notify();
					}
				}
			}
		}
	}
	/**
	 * Synchronized on the class, so writer swaps from start and from the thread never overlap. Any
	 * old writer is closed first. If storage is not writable or opening fails, bw stays null and
	 * run retries on its next loop.
	 */
	private static synchronized void initWriter(){
		if(Logs.size()>MAX_CACHE_SIZE) Logs.clear();
		if(bw!=null){
			try {
				bw.close();
				bw = null;
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(),e);
			}
		}
		try {
			String state = Environment.getExternalStorageState();
			boolean mExternalStorageWriteable = false;
			if (Environment.MEDIA_MOUNTED.equals(state)) {
			    // We can read and write the media
			    mExternalStorageWriteable = true;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			    // We can only read the media
			    mExternalStorageWriteable = false;
			} else {
			    // Something else is wrong. It may be one of many other states, but all we need
			    //  to know is we can neither read nor write
			    mExternalStorageWriteable = false;
			}
			if(mExternalStorageWriteable){
				File outFile;
				
					File logDir = new File(LOGFILENAME.substring(0,LOGFILENAME.lastIndexOf("/")));
					
					if(!logDir.exists()){
						logDir.mkdirs();
					}
					outFile = new File(LOGFILENAME);
					// The size cap is enforced by deletion: a file over 1 MiB (1,048,576 bytes) is
					// removed, and the new writer starts it empty.
					if(outFile.exists() && outFile.length()>1024*1024){ 
						outFile.delete();
					}
				
				// The true flag opens the file in append mode, so lines build up across runs until
				// the size cap removes the file.
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(LOGFILENAME,true), "UTF-8")) ;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(),e);
		}
	}
	private static class LogThread extends Thread {
		boolean isRunning = false;
		/**
		 * Opens the writer before the thread begins, so the first pass normally finds bw set.
		 */
		public synchronized void start() {
			isRunning = true;
			initWriter();
			super.start();
		}
		@Override
		public void run() {
			String log;
			while(isRunning){
				if(bw!=null){
					while((log = Logs.poll())!=null){
						try {
							bw.write(log);
							bw.write("\r\n");
							// Flushing after every line puts the text in the file even if the
							// process dies later.
							bw.flush();
						} catch (IOException e) {
							Log.e(TAG, e.getMessage(),e);
							// After a write error the current line is lost and the writer is
							// reopened; the loop goes on with the next queued line.
							initWriter();
						}
					}
				}else{
					initWriter();
				}
				synchronized (lock) {
					try {
						// Waits only while the queue is empty. A line added after this check is
						// not missed, because the caller's notify needs this monitor, and wait
						// releases it.
						if(Logs.size()==0) lock.wait();
					} catch (InterruptedException e) {
						Log.e(TAG, e.getMessage(),e);
					}
				}
			}
			
		}
		/**
		 * Clearing the flag ends the loop after its current pass, but a thread blocked in wait
		 * needs a notify before it sees the change.
		 */
		public synchronized void halt() {
			isRunning=false;
		}
	}
}
