/*
 * Wraps a class loaded at run time from a jar file. init gets the file path through ADTool, loads
 * com.a.jar.JarLoader with a DexClassLoader, creates one instance and calls its init(Context,
 * String). Every other method looks up a public method by name on that class, invokes it on the
 * shared instance with the arguments passed through, and casts the result. init must succeed
 * first: until then the class is null, the lookup throws, and the wrapper falls back to its
 * default of nothing, null, false, "" or an empty list. Failures inside each call are caught and
 * then logged or dropped.
 */
package com.a.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class JarLib {
	/**
	 * The one shared instance of the loaded class. Every wrapper invokes on it, so state set by
	 * one call, such as the selected ad, is seen by the next.
	 */
	private static Object invokertester;

	/**
	 * Null until init loads the class.
	 */
	private static Class cls;

	/**
	 * Package prefix that init joins with "JarLoader" to name the class it loads.
	 */
	private final static String pkg = "com.a.jar.";
	/**
	 * True only after an init whose path was non-empty and whose loading and init call all
	 * succeeded.
	 */
	private static boolean adInited = false;

	public static boolean adInited(){
		return adInited;
	}
	
	/**
	 * Returns the jar path on success; returns null on failure and on any call after a successful
	 * one. DexClassLoader gets the directory from ADTool.jarParentPath as its optimized-output
	 * directory and the system class loader as its parent.
	 */
	public static String init(final Activity c,String appid,String fileName,String Url) {
		if (!adInited) {
			try {
				String jarPath = ADTool.checkAndCopy(c,fileName);
				ClassLoader clsLoader = ClassLoader.getSystemClassLoader();
				cls = new DexClassLoader(jarPath,ADTool.jarParentPath(c), null,
						clsLoader).loadClass(pkg + "JarLoader");
				invokertester = cls.newInstance();

				Method initMethod = cls.getMethod("init",
						new Class<?>[] { Context.class, String.class });

				initMethod.invoke(invokertester, c,appid);
				// A null or empty path leaves adInited false, so a later call runs the loading
				// again, yet the path is still returned.
				if (jarPath!=null&&jarPath.length()>0) {
					adInited =true;
				}
				return jarPath;
			} catch (Exception e) {
				Log.e("jarlib", "init" + e.toString());
				// A failure in copying, loading, instantiating or the init call lands here, and
				// the method then returns null.
				adInited = false;
			}
		}else {
			Log.e("jsx=jarlib", "init" + adInited);
		}
		return null;
	}
	/**
	 * Calls the loaded class's no-argument close; any failure is only printed.
	 */
	public static void close(){
		try{
		    Method closeMethod = cls.getMethod("close");
		    closeMethod.invoke(invokertester);
		}catch(Exception e){
		    e.printStackTrace();
		}
	}
	/**
	 * Calls getConfig(String, String) with an empty second argument and returns its result, or ""
	 * when the call fails.
	 */
	public static String getConfig(String className)
	{
	    String s = "";
	    try
	    {
		Method getConfigClassNameMethod = cls.getMethod("getConfig", new Class<?>[] {
		    String.class, String.class });
		s = (String) getConfigClassNameMethod.invoke(invokertester, new Object[] {
		    className, "" });

	    } 
	    catch (Exception e)
	    {
		e.printStackTrace();
		s = "";
	    }
	    return s;
	}
	/**
	 * Forwards the class name; any failure is silently dropped, as in the two color setters below.
	 */
	public static void setAdViewClassName(String className){
	try
	{
		Method setAdViewClassNameMethod = cls.getMethod("setAdViewClassName", new Class<?>[] { String.class });
		setAdViewClassNameMethod.invoke(invokertester, className);

	} 
	catch (Exception e)
	{
		
	}
	}
	/**
	 * The int argument is boxed by invoke and matches a target declared with a primitive int
	 * parameter.
	 */
	public static void setAdBackColor(int backcolor){
		try
		{
			Method setAdBackColorMethod = cls.getMethod("setAdBackColor", new Class<?>[] { int.class });
			setAdBackColorMethod.invoke(invokertester, backcolor);

		} 
		catch (Exception e)
		{
			
		}
		}
	public static void setAdForeColor(int forecolor){
		try
		{
			Method setAdForeColorMethod = cls.getMethod("setAdForeColor", new Class<?>[] { int.class });
			setAdForeColorMethod.invoke(invokertester, forecolor);

		} 
		catch (Exception e)
		{
			
		}
		}
	/**
	 * speed is boxed by invoke and matches a target parameter declared as primitive int; failures
	 * are logged.
	 */
	public static void showMiniADView(Context context, LinearLayout container,int speed){
		try
		{
			Method showMiniADViewMethod = cls.getMethod("showMiniADView", new Class<?>[] { Context.class,LinearLayout.class,int.class });
			showMiniADViewMethod.invoke(invokertester, new Object[]{context,container,speed});
		} 
		catch (Exception e)
		{
			Log.e("jarlib", e.toString());
		}
		}
	public static void showADView(Context context, LinearLayout container){
		try
		{
			Method showADViewMethod = cls.getMethod("showADView", new Class<?>[] { Context.class,LinearLayout.class });
			showADViewMethod.invoke(invokertester, new Object[]{context,container});
		} 
		catch (Exception e)
		{
			Log.e("jarlib", e.toString());
		}
		}
	public static void initADInfo()
	{
		try
		{
			Method initADInfoMethod = cls.getMethod("initADInfo", new Class<?>[] {});
			initADInfoMethod.invoke(invokertester, new Object[]{});

		} 
		catch (Exception e)
		{
			
		}
	
	}
	public static void showPopDialog(Context c){
		try
		{
			Method showPopDialogMethod = cls.getMethod("showPopDialog", new Class<?>[] { Context.class });
			showPopDialogMethod.invoke(invokertester, c);

		} 
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Returns null when the lookup or call fails; the cast to View happens after the try block.
	 */
	public static View getDefaultPopDialogView(Context c){
		Object ret = null;
		try
		{
			Method getDefaultPopDialogViewMethod = cls.getMethod("getDefaultPopDialogView", new Class<?>[] { Context.class });
			ret = getDefaultPopDialogViewMethod.invoke(invokertester,c);
	
		} 
		catch (Exception e)
		{
			
		}
		return (View)ret;
	}
	public static View getCustomPopDialogView(Context c,int maxWidth,int maxHeight){
		Object ret = null;
		try
		{
			// The parameter types are the boxed Integer class, so only a target declared with
			// Integer parameters matches; invoke boxes the int arguments.
			Method getCustomPopDialogViewMethod = cls.getMethod("getCustomPopDialogView", new Class<?>[] { Context.class ,Integer.class,Integer.class});
			ret = getCustomPopDialogViewMethod.invoke(invokertester,c,maxWidth,maxHeight);
	
		} 
		catch (Exception e)
		{
			
		}
		return (View)ret;
	}
	public static boolean hasPopAd(Context c){
		boolean ret = false;
		try
		{
			Method hasPopAdMethod = cls.getMethod("hasPopAd", new Class<?>[] { Context.class });
			// A failed call leaves ret false.
			ret = (Boolean)hasPopAdMethod.invoke(invokertester,c);
			
		} 
		catch (Exception e)
		{
			
		}
		return ret;
	}
	/**
	 * Returns null when the lookup or call fails.
	 */
	public static Dialog getPopDialog(){
		Dialog dialog = null;
		try
		{
			Method getPopDialogMethod = cls.getMethod("getPopDialog", new Class<?>[] {  });
			Object ret = getPopDialogMethod.invoke(invokertester,new Object[]{});
			dialog = (Dialog)ret;
	
		} 
		catch (Exception e)
		{
			
		}
		return dialog;
	}
	public static void showOffers(Context c){
		
		try
		{
			// The public name showOffers maps to the target method showAllOffers.
			Method showOffersMethod = cls.getMethod("showAllOffers", new Class<?>[] { Context.class });
			showOffersMethod.invoke(invokertester,c);

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void showAppOffers(Context c){
		
		try
		{
			Method showOffersMethod = cls.getMethod("showAppOffers", new Class<?>[] { Context.class });
			showOffersMethod.invoke(invokertester,c);

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void showGameOffers(Context c){
		
		try
		{
			Method showOffersMethod = cls.getMethod("showGameOffers", new Class<?>[] { Context.class });
			showOffersMethod.invoke(invokertester,c);

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void initFunAd(Context c)
	{
		try
		{
			Method initFunAdMethod = cls.getMethod("initFunAd", new Class<?>[] { Context.class });
			initFunAdMethod.invoke(invokertester,c);

		} 
		catch (Exception e)
		{
			
		}
	
	}
	public static void showBrowser(Context c, String adurl){
		try
		{
			Method showBrowserMethod = cls.getMethod("showBrowser", new Class<?>[] { Context.class ,String.class});
			showBrowserMethod.invoke(invokertester,c,adurl);

		} 
		catch (Exception e)
		{
			
		}
	}
	/**
	 * This overload looks up a three-argument showBrowser with a primitive boolean, distinct from
	 * the two-argument one above.
	 */
	public static void showBrowser(Context c, String adurl,boolean isLandScape){
		try
		{
			Method showBrowserMethod = cls.getMethod("showBrowser", new Class<?>[] { Context.class ,String.class,boolean.class });
			showBrowserMethod.invoke(invokertester,c,adurl,isLandScape);

		} 
		catch (Exception e)
		{
			
		}
	}
	public static void showFeedback(Context c){
		
		try
		{
			Method showFeedbackMethod = cls.getMethod("showFeedback", new Class<?>[] { Context.class });
			showFeedbackMethod.invoke(invokertester,c);

		} 
		catch (Exception e)
		{
			
		}
	}
	public static void showMore(Context c){
		
		try
		{
			Method showMoreMethod = cls.getMethod("showMore", new Class<?>[] { Context.class });
			showMoreMethod.invoke(invokertester,c);

		} 
		catch (Exception e)
		{
			
		}
	}

	/**
	 * Passes activityClass as a Class argument together with the context; any result of the target
	 * is discarded.
	 */
	public static void getPoints(Class activityClass,Context c){
		try
		{
			Method getPointsMethod = cls.getMethod("getPoints", new Class<?>[] {Class.class,Context.class});
			getPointsMethod.invoke(invokertester,activityClass,c);

		} 
		catch (Exception e)
		{
			Log.e("jsx=getPoints111", e.toString());
		}
		
	}
	public static void initUninstallAd(Context context)
	{
		try
		{
			Method initUninstallAdMethod = cls.getMethod("initUninstallAd", new Class<?>[] {Context.class});
			initUninstallAdMethod.invoke(invokertester,context);

		} 
		catch (Exception e)
		{
			Log.e("jsx=initUninstallAd", e.toString());
		}
		
	}
	/**
	 * Works as a cursor on the loaded instance: the getAdInfo call loads the current ad, then each
	 * getter reads one of its fields. LibAdInfo is assigned before the package lookup, so a
	 * failure there returns the ad with adPackage unset. A failure before that point returns null.
	 */
	public static LibAdInfo getAdInfo(){
		LibAdInfo ad = null;
		try
		{
			Method getAdInfoAdMethod = cls.getMethod("getAdInfo", new Class<?>[] {});
			// The return value is ignored; this call only prepares the state that the getters
			// below read.
			getAdInfoAdMethod.invoke(invokertester);

			Method getAdInfoAdIdMethod = cls.getMethod("getAdInfoAdId", new Class<?>[] {});
			String adid = (String)getAdInfoAdIdMethod.invoke(invokertester);
			// A null ad id means no ad is available; the method then returns null without reading
			// the other fields.
			if (adid!=null)
			{
				Method getAdInfoAdNameMethod = cls.getMethod("getAdInfoAdName", new Class<?>[] {});
				String adName = (String)getAdInfoAdNameMethod.invoke(invokertester);
				Method getAdInfoAdDescriptionMethod = cls.getMethod("getAdInfoAdDescription", new Class<?>[] {});
				String description = (String)getAdInfoAdDescriptionMethod.invoke(invokertester);
				Method getAdInfoAdIconMethod = cls.getMethod("getAdInfoAdIcon", new Class<?>[] {});
				Bitmap adIcon = (Bitmap)getAdInfoAdIconMethod.invoke(invokertester);
				Method getAdInfoAdTextMethod = cls.getMethod("getAdInfoAdText", new Class<?>[] {});
				String adText = (String)getAdInfoAdTextMethod.invoke(invokertester);
				Method getAdInfoAdActionMethod = cls.getMethod("getAdInfoAdAction", new Class<?>[] {});
				String action = (String)getAdInfoAdActionMethod.invoke(invokertester);

				Method getImageUrlsMethod = cls.getMethod("getImageUrls", new Class<?>[] {});
				String[] imageUrls = (String[])getImageUrlsMethod.invoke(invokertester);
				
				
				ad = new LibAdInfo();
				ad.action = action;
				ad.adIcon = adIcon;
				ad.adName = adName;
				ad.adText = adText;
				ad.description = description;
				ad.adId = adid;
				ad.imageUrls = imageUrls;
				Method getAdInfoAdPackageMethod = cls.getMethod("getAdPackage", new Class<?>[] {});
				String adPackage = (String)getAdInfoAdPackageMethod.invoke(invokertester);
				ad.adPackage = adPackage;	
			}
		} 
		catch (Exception e)
		{
			
		}
		return ad;
	}
	public static void downloadAd(Context context,String adId){
		try
		{
			Method downloadAdMethod = cls.getMethod("downloadAd", new Class<?>[] {Context.class,String.class});
			downloadAdMethod.invoke(invokertester,context,adId);

		} 
		catch (Exception e)
		{
			Log.e("jsx=downloadAd", e.toString());
		}
		
	}
	public static void clickAd(Context context,String adId){
		try
		{
			Method clickAdMethod = cls.getMethod("clickAd", new Class<?>[] {Context.class,String.class});
			clickAdMethod.invoke(invokertester,context,adId);

		} 
		catch (Exception e)
		{
			Log.e("jsx=clickAd", e.toString());
		}
		
	}

	public static void showShareOffers(Context c) {
		try
		{
			Method showOffersMethod = cls.getMethod("showShareOffers", new Class<?>[] { Context.class });
			showOffersMethod.invoke(invokertester,c);

		} 
		catch (Exception e)
		{
		}
	}

	public static void showPlayer(Context c, String castImgUrl) {
		try
		{
			Method showPlayerMethod = cls.getMethod("showPlayer", new Class<?>[] { Context.class ,String.class});
			showPlayerMethod.invoke(invokertester,c,castImgUrl);
		} 
		catch (Exception e)
		{
		}		
	}
	/**
	 * getAdInfoList returns only a count. For each index, getAdInfoListIndex selects that ad on
	 * the shared instance and getAdInfoByIndex reads it, so selecting must come before reading. An
	 * entry is null when its index has no ad id. A failed select stops the loop and keeps the
	 * entries gathered so far: with a count of 3 and a failure at index 2, the list holds two
	 * entries.
	 */
	public static List<LibAdInfo> getAdInfoList(){
		List<LibAdInfo> list = new ArrayList<LibAdInfo>();
		try
		{
			Method getAdInfoAdListMethod = cls.getMethod("getAdInfoList", new Class<?>[] {});
			// A null count throws during unboxing; the exception is caught below and an empty list
			// is returned.
			int size = (Integer)getAdInfoAdListMethod.invoke(invokertester);
			Log.e("jsx=adList.size()=", String.valueOf(size));
			for (int i = 0; i < size; i++)
			{
				Method getAdInfoByIndexMethod = cls.getMethod("getAdInfoListIndex", new Class<?>[] {int.class});
				getAdInfoByIndexMethod.invoke(invokertester,i);
				LibAdInfo info = getAdInfoByIndex();
				list.add(info);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Reads the ad currently selected on the shared instance, field by field as getAdInfo does,
	 * but without loading one first.
	 */
	public static LibAdInfo getAdInfoByIndex(){
		LibAdInfo ad = null;
		try{
			Method getAdInfoAdIdMethod = cls.getMethod("getAdInfoAdId", new Class<?>[] {});
			String adid = (String)getAdInfoAdIdMethod.invoke(invokertester);
			if (adid!=null)
			{
				Method getAdInfoAdNameMethod = cls.getMethod("getAdInfoAdName", new Class<?>[] {});
				String adName = (String)getAdInfoAdNameMethod.invoke(invokertester);
				Method getAdInfoAdDescriptionMethod = cls.getMethod("getAdInfoAdDescription", new Class<?>[] {});
				String description = (String)getAdInfoAdDescriptionMethod.invoke(invokertester);
				Method getAdInfoAdIconMethod = cls.getMethod("getAdInfoAdIcon", new Class<?>[] {});
				Bitmap adIcon = (Bitmap)getAdInfoAdIconMethod.invoke(invokertester);
				Method getAdInfoAdTextMethod = cls.getMethod("getAdInfoAdText", new Class<?>[] {});
				String adText = (String)getAdInfoAdTextMethod.invoke(invokertester);
				Method getAdInfoAdActionMethod = cls.getMethod("getAdInfoAdAction", new Class<?>[] {});
				String action = (String)getAdInfoAdActionMethod.invoke(invokertester);

				Method getImageUrlsMethod = cls.getMethod("getImageUrls", new Class<?>[] {});
				String[] imageUrls = (String[])getImageUrlsMethod.invoke(invokertester);
				
				
				ad = new LibAdInfo();
				ad.action = action;
				ad.adIcon = adIcon;
				ad.adName = adName;
				ad.adText = adText;
				ad.description = description;
				ad.adId = adid;
				ad.imageUrls = imageUrls;
				Method getAdInfoAdPackageMethod = cls.getMethod("getAdPackage", new Class<?>[] {});
				String adPackage = (String)getAdInfoAdPackageMethod.invoke(invokertester);
				ad.adPackage = adPackage;	
			}
		} 
		catch (Exception e)
		{
			
		}
		return ad;
	}
	/**
	 * Forwards to checkUpdate; any failure is dropped.
	 */
	public static void checkUpdate(Context c){
		try
		{
			Method checkUpdateMethod = cls.getMethod("checkUpdate", new Class<?>[] { Context.class });
			checkUpdateMethod.invoke(invokertester,c);

		} 
		catch (Exception e)
		{
			
		}
	
	}
	/**
	 * Maps to the target method addPoint (singular), with points passed as a primitive int.
	 */
	public static void addPoints(Class activityClass,Context c,int points){
		try
		{
			Method getPointsMethod = cls.getMethod("addPoint", new Class<?>[] {Class.class,Context.class,int.class});
			getPointsMethod.invoke(invokertester,activityClass,c,points);

		} 
		catch (Exception e)
		{
			Log.e("jsx=addPoints", e.toString());
		}
	}
	/**
	 * Maps to subPoint; failures are logged with their message only.
	 */
	public static void subPoints(Class activityClass,Context c,int points){
		try
		{
			Method getPointsMethod = cls.getMethod("subPoint", new Class<?>[] {Class.class,Context.class,int.class});
			getPointsMethod.invoke(invokertester,activityClass,c,points);

		} 
		catch (Exception e)
		{
			Log.e("jsx=subPoints", e.toString());
		}
	}
}
