package cn.bririrel.app;

/** 页面间传递的 Intent extra 键名。 */
public class StatusConstant {
	/** 推送内容（网址等），交给 JsxUtil.Notify2Page 处理 */
	public static final String P_URL = "P_URL";
}
