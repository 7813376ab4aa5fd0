/*
 * Plain holder with public fields and no behaviour; every field starts as null.
 */
package com.a.lib;

import android.graphics.Bitmap;

/** 插件返回的一条广告（JarLib 逐项填写）。 */
public class LibAdInfo {
	public String adId, adName, adText, description, action, adPackage;
	public Bitmap adIcon;
	public String[] imageUrls;
}
