/*
 * Holds shared string keys, broadcast action names, a base URL and a static MainActivity reference
 * used across the app.
 */
package cn.bririrel.constants;

import cn.bririrel.fm.MainActivity;

public class Constants {
    /**
     * Each RES_ key's value is its own name as a string.
     */
    public static final String RES_ID = "RES_ID";
    public static final String RES_NAME = "RES_NAME";
    public static final String RES_PLAY_HLS = "RES_PLAY_HLS";
    public static final String RES_REPLAY_HLS = "RES_REPLAY_HLS";
    public static final String RES_BIT = "RES_BIT";
    public static final String RES_P_ID = "RES_P_ID";
    public static final String RES_P_NAME = "RES_P_NAME";

    public static final String ALARM_ACTION="cn.fmfmfm.alarm.action.ALARM_ACTION";

    public static final String DOWNLOAD_ACTION="android.intent.action.MY_RECEIVER_xjs";

    public static final String IP="http://ip.qingting.fm/";
    public static final String VOD_PID="pid";

    /**
     * Static and mutable; it stays null until some code assigns the running MainActivity.
     */
    public static     MainActivity mActivity;
}
