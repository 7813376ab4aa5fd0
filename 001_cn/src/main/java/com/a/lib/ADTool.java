/*
 * Copies a bundled asset into the app's private adlib directory and returns its path. It also
 * gives the path of the private dex directory. The whole asset is read into memory first, so its
 * size is known before the file on disk is checked.
 */
package com.a.lib;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 广告插件 jar 的存放：从 assets 复制到应用私有目录，供 DexClassLoader 加载。 */
public class ADTool {
	/** 把 asset fileName 复制到私有目录 adlib（已有且大小相同则不复制），返回其绝对路径 */
	public static String checkAndCopy(Context c, String fileName) throws IOException {
		InputStream in = c.getAssets().open(fileName);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[8192];
			// Reads in 8 KiB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		File file = new File(c.getDir("adlib", Context.MODE_PRIVATE), fileName);
		// Only a missing file or a different length causes a rewrite. A file of the same length
		// but with other content is kept as it is.
		if (!file.exists() || file.length() != bytes.size()) {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bytes.writeTo(out);
			} finally {
				out.close();
			}
		}
		return file.getAbsolutePath();
	}

	/** DexClassLoader 的优化输出目录 */
	public static String jarParentPath(Context c) {
		return c.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
	}
}
