/*
 * Reports the free and total bytes of the filesystem holding a path, using StatFs, either raw or
 * formatted for display. The context parameter is used only for formatting.
 */
package cn.bririrel.utils;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;

/** 存储空间查询。 */
public class M3u8ParserUtils {
	/** path 所在分区的可用字节数 */
	public static long getAvailableSize(String path, Context context) {
		// getAvailableBytes counts the space available to applications, which can be less than the
		// raw free space on the filesystem.
		return new StatFs(path).getAvailableBytes();
	}

	/** path 所在分区的可用空间（已格式化，如 "1.20 GB"） */
	public static String getAvailableSpace(String path, Context context) {
		return Formatter.formatFileSize(context, getAvailableSize(path, context));
	}

	/** path 所在分区的总空间（已格式化） */
	public static String getTotalSpace(String path, Context context) {
		return Formatter.formatFileSize(context, new StatFs(path).getTotalBytes());
	}
}
