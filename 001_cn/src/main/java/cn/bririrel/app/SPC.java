/*
 * Holds the key name under which the device id is stored in SPUtils.
 */
package cn.bririrel.app;

/** SPUtils 中保存的键名。 */
public class SPC {
	public static final String deviceId = "deviceId";
}
