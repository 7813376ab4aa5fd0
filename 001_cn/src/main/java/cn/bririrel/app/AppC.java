package cn.bririrel.app;

/** 在线参数的键名（值为 '$' 分隔的字段，由 MainApplication.getKeyValue 读取）。 */
public class AppC {
	/** 捐赠页：0 设置页是否显示捐赠，1 支付宝，2 支付宝收款码，3 微信，4 微信用内置二维码，5 图片地址 */
	public static final String Donat = "Donat";
	/** 支付宝：0 主页是否显示入口，1 文字，2 图片地址 */
	public static final String ZFB = "ZFB";
	/** 福利列表：MainBean 的 JSON 数组 */
	public static final String VIP = "VIP";
}
