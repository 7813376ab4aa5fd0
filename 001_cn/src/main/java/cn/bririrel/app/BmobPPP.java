package cn.bririrel.app;

/** 在线参数键名。 */
public class BmobPPP {
	/** 广告开关：0 isShowRemoveAd，1 notShowAdScroce，3 timenoad */
	public static final String xm6 = "xm6";
}
