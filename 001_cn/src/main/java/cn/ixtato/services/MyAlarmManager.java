/*
 * Schedules and cancels wake-up broadcasts for saved programme reservations. The two
 * startAll/stopAll methods that take only a context read every reservation through ResDao, then
 * pass each one to startSigleAlarmTime or stopSigleAlarmTime, and the other stopAllAlarmTime
 * overload does the same for a list the caller supplies. Each alarm is a broadcast PendingIntent
 * with the alarm action, keyed by the programme id, and carrying the id, parent id, name and
 * parent name as string extras. Cancelling rebuilds the same PendingIntent so AlarmManager can
 * match it. getStartTime sets the alarm one minute before the programme starts.
 */
package cn.ixtato.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.bririrel.beans.main.EpgDayBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.db.ResDao;
import cn.bririrel.log.Logs;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyAlarmManager {

	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static MyAlarmManager instance = null;
	
	public static MyAlarmManager getInstance(){
		if(instance == null){
			instance =new MyAlarmManager();
		}
		return instance;
	}
	
	public void startAllAlarmTime(Context context){
		ResDao dao =new ResDao(context);
		// The DAO is closed before the loop, so the whole reservation list must already be loaded
		// in memory; an empty or null result schedules nothing.
		List<EpgDayBean> reservationBeans =dao.queryInfo();
		dao.close();
		if(reservationBeans !=null && reservationBeans.size() > 0){
			for(int i = 0 ;i < reservationBeans.size();i++){
				EpgDayBean bean =reservationBeans.get(i);
				startSigleAlarmTime(context, bean);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public void startSigleAlarmTime(Context context, EpgDayBean bean){
		AlarmManager am;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); 
        Intent intent = new Intent(Constants.ALARM_ACTION);
        Bundle bundle =new Bundle();
        bundle.putString(Constants.RES_ID, bean.getId() +"");
        bundle.putString(Constants.RES_P_ID, bean.getParentId());
        bundle.putString(Constants.RES_NAME, bean.getName());
        bundle.putString(Constants.RES_P_NAME, bean.getParentName());
        intent.putExtras(bundle);

        // The request code is the programme id truncated to int, so reservations starting at the
        // same time keep apart. stopSigleAlarmTime must derive it the same way, or cancel will
        // not find this alarm.
        int num = (int) bean.getId();
        PendingIntent sender = PendingIntent.getBroadcast(context, num, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);  // 发送的广播，必须和接收的广播一致
        long startTime=getStartTime(bean);
        System.out.println("jsx==yuyue startTime = "+startTime+" current = "+System.currentTimeMillis());
        Logs.e("jsx==yuyue startTime = ", startTime +"");
        Logs.e("jsx==yuyue current = ", System.currentTimeMillis()+"");
        // Only alarm moments still in the future are set. A time that has passed, or the -1 error
        // value from getStartTime, is skipped.
        if(startTime > System.currentTimeMillis()) // 分钟提前  
        	am.set(AlarmManager.RTC_WAKEUP,startTime, sender);
	}
	
	
	public void stopAllAlarmTime(Context context){
		ResDao dao =new ResDao(context);
		List<EpgDayBean> reservationBeans =dao.queryInfo();
		dao.close();
		if(reservationBeans !=null && reservationBeans.size() > 0){
			for(int i = 0 ;i < reservationBeans.size();i++){
				EpgDayBean bean =reservationBeans.get(i);
				stopSigleAlarmTime(context, bean);
			}
		}
	}
	/**
	 * Same as the overload above, but cancels the given list without reading the database.
	 */
	public void stopAllAlarmTime(Context context,List<EpgDayBean> reservationBeans){
		if(reservationBeans !=null && reservationBeans.size() > 0){
			for(int i = 0 ;i < reservationBeans.size();i++){
				EpgDayBean bean =reservationBeans.get(i);
				stopSigleAlarmTime(context, bean);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public void stopSigleAlarmTime(Context context, EpgDayBean bean){
		Intent intent = new Intent(Constants.ALARM_ACTION);
        Bundle bundle =new Bundle();
        bundle.putString(Constants.RES_ID, bean.getId() +"");
        bundle.putString(Constants.RES_P_ID, bean.getParentId());
        bundle.putString(Constants.RES_NAME, bean.getName());
        bundle.putString(Constants.RES_P_NAME, bean.getParentName());
        intent.putExtras(bundle);

        int num = (int) bean.getId();
        // For the cancel to match, only the action and the request code matter, because extras are
        // not compared by Intent.filterEquals.
        PendingIntent sender = PendingIntent.getBroadcast(context, num, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);  // 发送的广播，必须和接收的广播一致
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarm.cancel(sender);
	}
	
	/**
	 * @param bean programme whose start time (seconds) is used
	 * @return alarm time in milliseconds, one minute before the start
	 */
	public long getStartTime(EpgDayBean bean){
		long time = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		try {
			// The L suffixes keep the arithmetic in long. Example: st 1,700,000,000 s becomes
			// 1,700,000,000,000 ms, minus 60,000 gives 1,699,999,940,000. If this throws, -1 is
			// returned.
			time = (bean.getSt() * 1000L - 60000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
}
