/*
 * Wraps one cn.waps AppConnect instance so callers can show banners, pop-up ads and offer walls,
 * open feedback and update checks, and manage user points. init must run first, because every
 * forwarding method uses appConnect without a null check; only close does nothing when it is
 * missing. Custom ad details go through the shared adInfo field: getAdInfo or getAdInfoListIndex
 * fills it, and the getAdInfo* getters read it. Point results are passed back by reflection to
 * methods named getUpdatePoints and getUpdatePointsFailed, declared on a class the caller
 * supplies.
 */
package com.a.jar;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.waps.AdInfo;
import cn.waps.AppConnect;
import cn.waps.UpdatePointsListener;

import java.lang.reflect.Method;
import java.util.List;

public class JarLoader {

	/**
	 * Created once by init and reused by every later call; null until then.
	 */
	private AppConnect appConnect;

	/** 初始化推广服务，已初始化时返回true */
	public boolean init(Context context, String id) {
		// A repeat call keeps the existing instance, ignores the new id and context, and returns
		// true; only the first call creates the instance and returns false.
		if (appConnect != null) {
			return true;
		}
		// The channel read from the manifest meta-data is passed along with the app id.
		appConnect = AppConnect.getInstance(id, getChannel(context), context);
		return false;
	}

	private static String getChannel(Context ctx) {
		try {
			// Reads the UMENG_CHANNEL meta-data entry. A missing entry becomes the text "null"
			// through String.valueOf(Object). A missing metaData bundle or a failed package lookup
			// throws, and control falls through to the empty default.
			return String.valueOf(ctx
					.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL"));
		} catch (Exception e) {
		}
		return "";
	}

	/** 关闭推广服务 */
	public void close() {
		// Does nothing when init never ran.
		if (appConnect != null)
			appConnect.close();
	}

	/** 获取联网参数 */
	public String getConfig(String key, String defaultValue) {
		return appConnect.getConfig(key, defaultValue);
	}

	/** 设置banner的广告背景色 */
	public void setAdBackColor(int value) {
		appConnect.setAdBackColor(value);
	}

	/** 设置banner的广告字体颜色 */
	public void setAdForeColor(int value) {
		appConnect.setAdForeColor(value);
	}

	/** 加载广告条 */
	public void showADView(Context context, LinearLayout show) {
		appConnect.showBannerAd(context, show);
	}

	/** 加载迷你横幅 */
	public void showMiniADView(Context context, LinearLayout show, int speed) {
		appConnect.showMiniAd(context, show, speed);
	}

	/** 启动一个自定义广告功能 */
	public void initADInfo() {
		appConnect.initAdInfo();
	}

	/** 显示插播广告 */
	public void showPopDialog(Context context) {
		appConnect.showPopAd(context);
	}

	public Dialog getPopDialog() {
		return appConnect.getPopAdDialog();
	}

	/** 获取默认插屏广告视图控件 */
	public View getDefaultPopDialogView(Context context) {
		return appConnect.getPopAdView(context);
	}

	/** 获取自定义插屏广告视图控件 */
	public View getCustomPopDialogView(Context context, int maxWidth,
			int maxHeight) {
		return appConnect.getPopAdView(context, maxWidth, maxHeight);
	}

	/** 检查插屏广告是否准备好 */
	public boolean hasPopAd(Context context) {
		return appConnect.hasPopAd(context);
	}

	/** 显示推荐应用 */
	public void showAppOffers(Context context) {
		appConnect.showAppOffers(context);
	}

	/** 显示全部积分墙列表 */
	public void showAllOffers(Context context) {
		appConnect.showOffers(context);
	}
	
	/** 显示游戏积分墙列表 */
	public void showGameOffers(Context context) {
		appConnect.showGameOffers(context);
	}

	/** 空实现 */
	public void initFunAd(Context context) {
	}

	/** 空实现 */
	public void showBrowser(Context context, String url) {
	}

	/** 空实现 */
	public void showBrowser(Context context, String url, boolean isSecond) {
	}

	/**
	 * 显示意见反馈窗口
	 */
	public void showFeedback(Context context) {
		appConnect.showFeedback(context);
	}

	/**
	 * 显示应用推荐 (更多应用和游戏)
	 */
	public void showMore(Context context) {
		appConnect.showMore(context);
	}

	/**
	 * 获取当前可用积分
	 */
	public void getPoints(final Class listener, final Context c) {
		// Each callback looks up the named method on listener by reflection and invokes it on c.
		// So c must be an instance of listener, and the method must be declared on that class
		// itself, because getDeclaredMethod does not find inherited methods. Any failure is only
		// logged under the tags below.
		appConnect.getPoints(new UpdatePointsListener() {

			@Override
			public void getUpdatePointsFailed(String error) {
				try {
					Method method = listener.getDeclaredMethod(
							"getUpdatePointsFailed",
							new Class[] { String.class });
					method.invoke(c, error);
				} catch (Exception ex) {
					Log.e("getPoints222", ex.toString());
				}
			}

			@Override
			public void getUpdatePoints(String currencyName, int pointsBalance) {
				try {
					// The lookup signature is (String, int), and invoke unboxes the boxed balance
					// back to int.
					Method method = listener.getDeclaredMethod(
							"getUpdatePoints", new Class[] { String.class,
									int.class });
					method.invoke(c, currencyName, pointsBalance);
				} catch (Exception ex) {
					Log.e("getPoints333", ex.toString());
				}
			}
		});
	}

	/**
	 * 空实现
	 */
	public void initUninstallAd(Context context) {
	}

	/**
	 * 从服务器取自定义广告内容
	 */
	private AdInfo adInfo;

	/**
	 * Replaces adInfo with the SDK's current custom ad. The getters below read whatever this
	 * method or getAdInfoListIndex stored last.
	 */
	public void getAdInfo() {
		adInfo = appConnect.getAdInfo();
	}

	/**
	 * 返回广告标识
	 */
	public String getAdInfoAdId() {
		// Each getter returns null while no ad is selected, so callers must check before using the
		// values.
		return adInfo != null ? adInfo.getAdId() : null;
	}

	/**
	 * 返回广告名称
	 */
	public String getAdInfoAdName() {
		return adInfo != null ? adInfo.getAdName() : null;
	}

	/**
	 * 返回广告描述
	 */
	public String getAdInfoAdDescription() {
		return adInfo != null ? adInfo.getDescription() : null;
	}

	/**
	 * 返回广告图标
	 */
	public Bitmap getAdInfoAdIcon() {
		return adInfo != null ? adInfo.getAdIcon() : null;
	}

	/**
	 * 返回广告标题
	 */
	public String getAdInfoAdText() {
		return adInfo != null ? adInfo.getAdText() : null;
	}

	/**
	 * 返回广告执行动作
	 */
	public String getAdInfoAdAction() {
		return adInfo != null ? adInfo.getAction() : null;
	}

	/**
	 * 返回广告图片链接
	 */
	public String[] getImageUrls() {
		return adInfo != null ? adInfo.getImageUrls() : null;
	}

	/**
	 * 获取广告包名
	 */
	public String getAdPackage() {
		return adInfo != null ? adInfo.getAdPackage() : null;
	}

	/**
	 * 获取广告列表，返回广告数量
	 */
	private List<AdInfo> adInfoList;

	public int getAdInfoList() {
		// Stores the list for getAdInfoListIndex and reports how many ads it holds; a null list
		// counts as zero ads.
		adInfoList = appConnect.getAdInfoList();
		return adInfoList == null ? 0 : adInfoList.size();
	}

	public void getAdInfoListIndex(int index) {
		// An index at or past the list size clears adInfo. With three ads, index 2 selects the
		// last one and index 3 gives null.
		adInfo = adInfoList != null && adInfoList.size() > index ? adInfoList
				.get(index) : null;
	}

	/**
	 * 下载自定义广告
	 */
	public void downloadAd(Context context, String adid) {
		appConnect.downloadAd(context, adid);
	}

	/**
	 * 点击自定义广告
	 */
	public void clickAd(Context context, String adid) {
		appConnect.clickAd(context, adid);
	}

	/**
	 * 空实现
	 */
	public void showShareOffers(Context context) {
	}
	
	/**
	 * 空实现
	 */
	public void showPlayer(Context context, String url) {
	}

	/**
	 * 检测更新
	 */
	public void checkUpdate(Context context) {
		appConnect.checkUpdate(context);
	}

	/**
	 * 奖励用户积分
	 * 
	 * @param points
	 *            奖励全部积分数
	 */
	public void addPoint(final Class listener, final Context c, int points) {
		// Passes results back the same way as getPoints; the total the SDK reports goes to the
		// caller's getUpdatePoints.
		appConnect.awardPoints(points, new UpdatePointsListener() {

			@Override
			public void getUpdatePointsFailed(String error) {
				try {
					Method method = listener.getDeclaredMethod(
							"getUpdatePointsFailed",
							new Class[] { String.class });
					method.invoke(c, error);
				} catch (Exception ex) {
					Log.e("addPoint222", ex.toString());
				}
			}

			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				try {
					Method method = listener.getDeclaredMethod(
							"getUpdatePoints", new Class[] { String.class,
									int.class });
					method.invoke(c, currencyName, pointTotal);
				} catch (Exception ex) {
					Log.e("addPoint333", ex.toString());
				}
			}
		});
	}

	/**
	 * 消费用户积分
	 * 
	 * @param points
	 *            消费用户积分
	 */
	public void subPoint(final Class listener, final Context c, int points) {
		// Mirrors addPoint for spending, with its own log tags to show which call's callback
		// failed.
		appConnect.spendPoints(points, new UpdatePointsListener() {

			@Override
			public void getUpdatePointsFailed(String error) {
				try {
					Method method = listener.getDeclaredMethod(
							"getUpdatePointsFailed",
							new Class[] { String.class });
					method.invoke(c, error);
				} catch (Exception ex) {
					Log.e("subPoint222", ex.toString());
				}
			}

			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				try {
					Method method = listener.getDeclaredMethod(
							"getUpdatePoints", new Class[] { String.class,
									int.class });
					method.invoke(c, currencyName, pointTotal);
				} catch (Exception ex) {
					Log.e("subPoint333", ex.toString());
				}
			}
		});
	}
}
