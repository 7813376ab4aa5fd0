/*
 * Sums file sizes recursively and formats a byte count with 1024-based units, all through one
 * shared instance.
 */
package cn.bririrel.utils;

import java.io.File;
import java.text.DecimalFormat;

/** 文件大小统计与显示（单例）。 */
public class GetFileSizeUtil {
	private static final GetFileSizeUtil INSTANCE = new GetFileSizeUtil();

	public static GetFileSizeUtil getInstance() {
		return INSTANCE;
	}

	/** 文件或目录（递归）的字节数，不存在为 0 */
	public long getFileSize(File f) {
		File[] files = f.listFiles();
		// listFiles returns null for a plain file or a missing path, which ends the recursion. A
		// missing path counts as 0.
		if (files == null) {
			return f.isFile() ? f.length() : 0;
		}
		long size = 0;
		for (File c : files) {
			size += getFileSize(c);
		}
		return size;
	}

	/** 字节数 → "12B"、"1.50K"、"3.20M"、"1.05G" */
	public String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			// For example, 1536 bytes gives 1536 / 1024.0 = 1.5, which is formatted as "1.50K".
			return df.format(size / 1024.0) + "K";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "M";
		}
		return df.format(size / 1073741824.0) + "G";
	}
}
