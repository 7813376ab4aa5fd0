/*
 * Static holders for the current Activity and the screen width and height.
 */
package cn.bririrel.constants;

import android.app.Activity;

public class Variables {
    public static Activity activity;

    /**
     * 屏幕宽度
     */
    public static int screenW;
    /**
     * 屏幕高度
     */
    public static int screenH;
}
