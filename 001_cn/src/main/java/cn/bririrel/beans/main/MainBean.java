package cn.bririrel.beans.main;

/**
 * 福利/推荐列表的一项（在线参数 AppC.VIP 的 JSON 数组元素，由 Gson 填写）：title、pic 为列表中的标题与图标
 * （"xjs" 或空用默认图标）；detail、nextPic、nextType、nextCopy 交给 VipFlMoneyAC。
 */
public class MainBean {
	private String title, pic, detail, nextPic, nextType, nextCopy;

	public String getTitle() { return title; }
	public String getPic() { return pic; }
	public String getDetail() { return detail; }
	public String getNextPic() { return nextPic; }
	public String getNextType() { return nextType; }
	public String getNextCopy() { return nextCopy; }
}
