/*
 * Writes a bitmap as a full-quality JPEG, named by the current time in milliseconds, into a folder
 * named after the package under the shared Pictures directory. It then asks the media scanner to
 * index the file.
 */
package cn.bririrel.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/** 文件工具。 */
public class FileUtils {
	/** 把图片存为 Pictures/<包名>/<时间>.jpg 并通知媒体库；成功返回 true */
	public static boolean saveImageToGallery(Context context, Bitmap bmp) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			// The result of mkdirs is ignored. If the folder is still missing, the stream
			// constructor throws, and the method returns false.
			dir.mkdirs();
			out = new FileOutputStream(file);
			if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return false;
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
		// This is reached only when compress and flush succeeded. The broadcast makes the new file
		// visible to gallery apps.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}
}
