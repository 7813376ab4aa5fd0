/*
 * Converts between epoch seconds and the several date text layouts used by the app's interfaces
 * and screens, builds duration and countdown phrases, and holds small string checks. Every
 * formatter and parser goes through format and parse, which create a new SimpleDateFormat on each
 * call in the device's default time zone. parse turns any failure into 0 rather than throwing.
 */
package cn.bririrel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串与时间工具。除注明外，时间参数均为秒（epoch 秒或时长秒数），按本机时区。
 */
public class StringTools {

	public static boolean isEmpty(String s) {
		// Text made only of whitespace counts as empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** 在线参数开关："1" 为开 */
	public static boolean isEqualOne(String s) {
		return s != null && s.trim().equals("1");
	}

	private static String format(long seconds, String pattern) {
		// Multiplying by 1000 gives the milliseconds that Date expects. A fresh formatter per call
		// means no SimpleDateFormat instance is shared between threads.
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	/** 解析失败返回 0 */
	private static long parse(String s, String pattern) {
		try {
			// Dividing by 1000 drops the milliseconds. A null or unparsable string lands in the
			// catch and yields 0, which callers cannot tell apart from the epoch itself.
			return new SimpleDateFormat(pattern).parse(s).getTime() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	/** yyyy-MM-dd，后接 "HH:mm" 交给 getDateSeconds，后接 " HH:mm" 交给 getDateSecondsBlank */
	public static String getDateString(long seconds) {
		return format(seconds, "yyyy-MM-dd");
	}

	/** "yyyy-MM-ddHH:mm" → 秒 */
	public static long getDateSeconds(String s) {
		return parse(s, "yyyy-MM-ddHH:mm");
	}

	/** "yyyy-MM-dd HH:mm" → 秒 */
	public static long getDateSecondsBlank(String s) {
		return parse(s, "yyyy-MM-dd HH:mm");
	}

	/** "yyyyMMddHH:mm:ss" → 秒 */
	public static long getDateSecondsNew(String s) {
		return parse(s, "yyyyMMddHH:mm:ss");
	}

	/** HH:mm */
	public static String getTimeString(long seconds) {
		return format(seconds, "HH:mm");
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getPlayTimeString(long seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	/** 节目起止时间（存入下载记录的描述）：yyyy-MM-dd HH:mm */
	public static String getDbTimeString(long seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	/** 下载列表的播出时间：MM-dd HH:mm */
	public static String getDownPlayTimeString(long seconds) {
		return format(seconds, "MM-dd HH:mm");
	}

	/** 时长：HH:mm:ss */
	public static String getLenTime(long seconds) {
		// Hours are not wrapped at 24. For example, 93784 seconds gives 26 hours, 184 seconds
		// left, so "26:03:04".
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	private static String hourMin(long seconds) {
		// Minutes are rounded up. For example, 3601 gives h = 1 and m = (1 + 59) / 60 = 1.
		long h = seconds / 3600, m = (seconds % 3600 + 59) / 60;
		// Rounding up can reach 60. For example, 3599 gives m = (3599 + 59) / 60 = 60, which
		// carries over to "1小时0分钟".
		if (m == 60) {
			h++;
			m = 0;
		}
		return (h > 0 ? h + "小时" : "") + m + "分钟";
	}

	/** 定时关闭的提示，如 2700 → "45分钟后停止播放" */
	public static String getCloseTime(long seconds) {
		return hourMin(seconds) + "后停止播放";
	}

	/** 闹钟距响铃的提示，如 41400 → "闹钟将在11小时30分钟后响起" */
	public static String getClockRunTime(long seconds) {
		// A time that has already passed is shown as zero, giving "闹钟将在0分钟后响起".
		if (seconds < 0) {
			seconds = 0;
		}
		// Whole days are split off first and the remainder goes through hourMin. For example,
		// 90000 gives "1天" plus 3600 seconds, which is "1小时0分钟".
		long d = seconds / 86400;
		return "闹钟将在" + (d > 0 ? d + "天" : "") + hourMin(seconds % 86400) + "后响起";
	}

	/** 收听人数，满一万显示为 "x.x万" */
	public static String getW(long count) {
		// For example, 12345 gives "1.2万". %.1f rounds, so 99999 shows as "10.0万".
		return count < 10000 ? String.valueOf(count) : String.format("%.1f万", count / 10000.0);
	}

	/** date 所在日加 day 天（负数为往前） */
	public static Date getDay(Date date, int day) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add rolls over month and year boundaries, so 31 January plus 1 day is 1
		// February.
		c.add(Calendar.DAY_OF_MONTH, day);
		return c.getTime();
	}

	/** 星期几的编号："1" 星期一 … "7" 星期日（节目单接口路径用） */
	public static String getWeekOfDateNum(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// DAY_OF_WEEK counts Sunday as 1. Subtracting 1 maps Monday to 1 and Sunday to 0, and the
		// 0 is then turned into 7.
		int w = c.get(Calendar.DAY_OF_WEEK) - 1;
		return String.valueOf(w == 0 ? 7 : w);
	}

	/**
	 * 回听/下载接口的时间参数：date 当天的 time（"HH:mm:ss"），
	 * 格式 yy'M'M'D'd'h'HH'm'mm's's，如 2015-01-04 04:00:00 → "15M1D4h04m00s0"。
	 */
	public static String getRadioString(Date date, String time) {
		// Joins the date as yyyyMMdd with time, parses the result as yyyyMMddHH:mm:ss and
		// reformats it. The unpadded M, d and s keep one-digit values single. A malformed time
		// parses to 0 and so formats the epoch start.
		return format(getDateSecondsNew(new SimpleDateFormat("yyyyMMdd").format(date) + time), "yy'M'M'D'd'h'HH'm'mm's's");
	}

	/** 打开应用市场本应用详情页的 Intent */
	public static Intent getIntent(Context context) {
		// NEW_TASK lets this intent be started from a non-activity context.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
