package cn.bririrel.app;

/**
 * Radio API addresses.
 */
public class UrlC {
	/** Region lists, first and second group (MainPST joins them), read as ProviceCBean. */
	public static final String provice1U = "http://api2.qingting.fm/v6/media/categories/5/attrs/1";
	public static final String provice2U = "http://api2.qingting.fm/v6/media/categories/5/attrs/2";
	/**
	 * A region's live channels, read as ChannelCBean: "xjsyyy" is replaced by the region id and, for
	 * load more, "page=1" by the next page. 20 per page (ChannelListPopupWindow loads more only after
	 * a full page).
	 */
	public static final String cataListU = "http://api2.qingting.fm/v6/media/categories/5/channels/order/0/attr/xjsyyy?page=1&pagesize=20";
	/** Search, read by SearchBeans: "xjsyyy" is replaced by the keyword, URL-encoded as UTF-8. */
	public static final String searchU = "http://api.qingting.fm/v3/search?k=xjsyyy";
	/** Programmes on air, read by PlayingEpgCommand: "xjsyyy" is replaced by the channel ids, comma-separated. */
	public static final String playingEpgU = "http://api.qingting.fm/v6/media/livechannelplaying?ids=xjsyyy";
}
