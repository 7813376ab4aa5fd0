/*
 * Serves as the process-wide Application object. At start it installs multidex, initializes
 * utilities and push delivery, routes Cling logging to Android, sets up the feedback SDK, listens
 * for connectivity changes and records whether one specific package is installed. Push clicks are
 * posted to a main-thread handler, which opens a fresh MainActivity or hands the payload to the
 * page already on top. getKeyValue looks up remote settings in three sources in a fixed order, and
 * a dollar-separated value can be read by position. A minute-based countdown on the static
 * closeTime pauses the player at zero, and other classes reach the single instance through
 * getInstance.
 */
package cn.bririrel;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;

import cn.bririrel.app.BmobPPP;
import cn.bririrel.app.SPC;
import cn.bririrel.app.StatusConstant;
import cn.bririrel.beans.main.EpgBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.fm.MainActivity;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.JsxUtil;
import cn.bririrel.utils.StringTools;

import com.a.lib.JarLib;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.iss.upnptest.moduls.searchdevice.entity.DeviceDisplay;
import com.iss.upnptest.upnp.UpnpServiceBiz;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.fourthline.cling.android.FixedAndroidLogHandler;
import org.fourthline.cling.support.model.item.Item;
import org.json.JSONObject;
import org.seamless.util.logging.LoggingUtil;

public class MainApplication extends Application {
    public static final String FMNEW = "8a8dc0cc9291df5d495735797c46b0c2";
    private static final String TAG = MainApplication.class.getSimpleName();
    public static int cat = 2;
    public static boolean hasNew = false;
    public static boolean isExituc = false;
    public static boolean isShowAd = false;
    public static boolean isShowGetAd = false;
    public static boolean isIsShowAdRec = false;
    public static int totalScore = 0;
    /**
     * Minutes left before MyTimerTask pauses the player; the task decrements it once per minute.
     */
    public static int closeTime = 0;
    public static int startTimeDb = 0;
    public static boolean isUm = false;
    public static int updateType = 1;
    /**
     * IP 地址
     **/


    public static String IP;
    public static JSONObject jsonP;
    public static JSONObject jsonBmob;
    private String cpu;
    private String ram;
    private HashMap<String, String> paths = new HashMap<String, String>();
    private String channel;
    private static MainApplication mApp;
    public EpgBean items;
    private String mVodHeadTitle;
    public int screenWidth;
    public int screenHeight;
    /**
     * Type of the active network as reported by ConnectivityManager, or -1 when none is available
     * or no broadcast has arrived yet.
     */
    private int networkMode = -1;
    /**
     * Last network type that was accepted as a change; a broadcast with the same type exits early.
     */
    private int exNetworkMode = -1;
    private String name;
    private String deviceId;
    /**
     * timerClock resets this to 0; otherwise it changes only through setCurTime.
     */
    private long curTime = 0;
    public boolean timerStatus = false;
    private DeviceDisplay device;
    Item item;
    private Timer timer;
    private String date;
    private int weekly;
    private String versionName;

    /**
     * Guards reads of mApp in getInstance.
     */
    private static final Object LOCK = new Object();
    private boolean isShowMiniAd = false;
    private boolean isShowCpAd = false;
    private boolean isShowHpAd = false;
    public MainApplication() {
        Logs.d(TAG, "MainApplication");
    }


    /**
     * Reads the stored id under the SPC.deviceId key from the default SPUtils store, returning ""
     * when nothing has been saved.
     */
    public String getDeviceId_2() {
        return SPUtils.getInstance().getString(SPC.deviceId, "");
    }

    public String getDownloadUrl() {
        // For package name p this yields <external storage root>/Android/data/p/download.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() + "/download";
    }

    public int getNetworkMode() {
        return networkMode;
    }
    public long getCurTime() {
        return curTime;
    }

    public void getUmengConfig() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can be loaded when onCreate touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化工具类
        Utils.init(this);
        // Runs after Utils.init because the push click handler later relies on
        // ActivityUtils.getTopActivity, which depends on the activity tracking set up by that
        // call.
        initUm();
        // Replaces the java.util.logging root handler so Cling's log output reaches the Android
        // log.
        LoggingUtil.resetRootHandler(new FixedAndroidLogHandler());

        // Until this assignment getInstance returns null, so callers must not use it before
        // onCreate has run.
        mApp = this;

        // 初始化反馈
        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");


        Logs.e("jsx=MainApplication", "程序启动");

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//监听网络变化的系统广播
        // CONNECTIVITY_ACTION is a sticky broadcast, so mReceiver normally runs soon after
        // registration with the current state and fills networkMode and name.
        registerReceiver(mReceiver, filter);

        // Evaluated once per process start; installing or removing the package later does not
        // update isExituc.
        isExituc = existUc();

    }


    private void initUm() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");

        final PushAgent mPushAgent = PushAgent.getInstance(this);
        // Registration completes asynchronously, and the token or failure reason is only logged.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                Logs.e("jsx=push", s + "=token");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logs.e("jsx=push", "注册失败=" + s);
            }
        });
        // 小米推送
        MiPushRegistar.register(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        //注册华为
        HuaWeiRegister.register(this);

        // 通知栏最多显示的通知条数
        mPushAgent.setDisplayNotificationNumber(3);

        // The click and message handlers must be attached to the same PushAgent that was
        // registered above.
        setUmPush(mPushAgent);
    }

    /**
     * Created while the Application is built on the main thread, so posted runnables run on the
     * main looper whatever thread the push SDK calls back on.
     */
    public Handler handler = new Handler();

    private void setUmPush(PushAgent mPushAgent) {
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override   // Notifiction被点击
            public void dealWithCustomAction(Context context, final UMessage msg) {
                Logs.e("jsx=dealWithCustomAction", "通知被点击=" + msg.custom);

                // 应用未在前台时开启主界面，否则交给当前页面处理
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null top activity means no tracked activity is alive.
                        Activity top = ActivityUtils.getTopActivity();
                        if (top == null) {
                            Logs.e("jsx=dealWithCustomAction", "应用top=null");
                            Intent i = new Intent();
                            i.setClass(MainApplication.this, MainActivity.class);
                            // Required because the intent is started from the Application context,
                            // which has no task of its own.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The P_URL extra is added only when the custom payload is non-empty,
                            // so MainActivity may receive no URL at all.
                            if (StringTools.isNotEmpty(msg.custom)) {
                                i.putExtra(StatusConstant.P_URL, msg.custom);
                            }
                            startActivity(i);
                        } else {
                            Logs.e("jsx=dealWithCustomAction", "应用top!=null");
                            // When a page is already showing, the raw custom payload goes to
                            // JsxUtil.Notify2Page instead of a new activity being started.
                            JsxUtil.Notify2Page(MainApplication.this, msg.custom);
                        }
                    }
                });
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            // 收到通知
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                Logs.e("jsx=dealWithNotificationMessage", "收到通知消息=" + "类型=" + msg.display_type + "内容=" + msg.custom);
                // Delegating to super keeps the SDK's normal notification display; the override
                // only adds logging.
                super.dealWithNotificationMessage(context, msg);
            }

            // 收到自定义消息
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                Logs.e("jsx=dealWithCustomMessage", "收到自定义消息=" + "类型=" + msg.display_type + "内容=" + msg.custom);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
    }

    private void getDevicedId() {

    }

    private boolean existUc() {
        // Flag 0 requests basic package info only, which is enough to compare package names.
        List<PackageInfo> piList = getPackageManager().getInstalledPackages(0);
        boolean existUC = false;
        for (int i = 0; i < piList.size(); i++) {
            PackageInfo p = piList.get(i);
            // The comparison is exact and case-sensitive, and the loop stops at the first match.
            if (p.packageName.equals("com.UCMobile")) {
                existUC = true;
                break;
            }
        }
        return existUC;
    }


    /**
     * Runs on the Timer's background thread, so pausePlayer is called off the main thread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            closeTime--;
            // Only the step that lands exactly on zero pauses the player. Example: closeTime = 30
            // gives 29 after the first minute and reaches 0 on the 30th run, about 30 minutes
            // after timerClock. A value already at or below zero never lands on zero again.
            if (closeTime == 0) {
                if (Constants.mActivity != null) {
                    Constants.mActivity.pausePlayer();
                }

                timerStatus = true;
            }
            // timerStatus is also true after cancelTimerClock, so any run after a cancel stops and
            // drops the timer here.
            if (timerStatus) {
                timer.cancel();
                timer = null;
            }
        }
    }

    public void timerClock() {

        // Cancelling an existing timer first keeps two countdowns from decrementing closeTime at
        // once.
        if (timer != null) {

            timer.cancel();
        }
        curTime = 0;
        timer = new Timer();
        // The first decrement comes after a full minute, so closeTime counts whole minutes from
        // this call.
        timer.schedule(new MyTimerTask(), 60000, 60000); // 1 分钟后启动任务，之后每分钟执行一次
        // Set after scheduling; the first run comes a minute later, so it sees false unless
        // cancelTimerClock runs in between.
        timerStatus = false;

    }

    public void cancelTimerClock() {
        if (timer != null) {
            timer.cancel();
        }
        // The timer field keeps the cancelled Timer; calling cancel on it again from timerClock
        // has no further effect.
        timerStatus = true;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity action is registered, but the check keeps other actions from
            // being treated as network changes.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Logs.e("mark", "网络状态已经改变");
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // name and networkMode are updated before the same-network check, so they stay
                // current even on the early return.
                if (info != null && info.isAvailable()) {
                    name = info.getTypeName();
                    networkMode = info.getType();
                    // Example: wifi to no network to wifi. The no-network branch leaves
                    // exNetworkMode at TYPE_WIFI, so the return to wifi exits here as the same
                    // network.
                    if (exNetworkMode == networkMode) {
                        Logs.e("jsx==相同网络==name", "当前网络名称：" + name);
                        return;
                    }
                    // These branches cover wifi to mobile and mobile to wifi.
                    if (exNetworkMode == ConnectivityManager.TYPE_WIFI && networkMode == ConnectivityManager.TYPE_MOBILE) {

                    } else if (exNetworkMode == ConnectivityManager.TYPE_MOBILE && networkMode == ConnectivityManager.TYPE_WIFI) {

                    }
                    // Recorded only when a real type change passes the checks above, so it is the
                    // reference for the next broadcast.
                    exNetworkMode = networkMode;
                    Logs.e("jsx==mark==name", "当前网络名称：" + name);
                    Logs.e("jsx==mark==networkMode", "当前网络名称：" + networkMode);

                    Logs.e("mark", "当前网络名称：" + name);
                } else {
                    // exNetworkMode is left untouched here, so losing the network does not count
                    // as a change.
                    networkMode = -1;
                    Logs.e("mark", "没有可用网络");
                }
                Logs.e("mark", "当前网络类型：" + networkMode);
            }
        }
    };

    public int getWeekly() {
        return weekly;
    }

    public void setWeekly(int weekly) {
        this.weekly = weekly;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public HashMap<String, String> getPaths() {
        return paths;
    }

    public void setPaths(HashMap<String, String> paths) {
        this.paths = paths;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getNetName() {
        return name;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getCpu() {
        return cpu;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public String getRam() {
        return ram;
    }


    public String isShowRemoveAd() {
        getKeyValue("isShowRemoveAdUm");
        // Returns segment 0 of the dollar-separated value stored under BmobPPP.xm6.
        return getKeyValue(BmobPPP.xm6, 0);
    }

    public String notShowAdScroce() {
        // Segment 1 of the same BmobPPP.xm6 value that isShowRemoveAd reads at index 0.
        String miniString = getKeyValue(BmobPPP.xm6, 1);
        return miniString;
    }

    public String getPlayUrl() {
        return getKeyValue("playUrl");
    }

    public String getDownUrl() {
        return getKeyValue("downUrlNew");
    }

    public String hitWords() {
        return getKeyValue("hitword");
    }

    public String searchParmes() {
        return getKeyValue("searchParmes");
    }

    public String colorCat() {
        return getKeyValue("colorCat");
    }

    public String haopingDialog() {
        return getKeyValue("haopingDialog");
    }

    public String downadbackground() {
        return getKeyValue("downadbackground");
    }

    public String downadbackgroundcount() {
        return getKeyValue("downadbackgroundcount");
    }

    public String startCount() {
        return getKeyValue("startCount");
    }

    public String adshowCount() {
        return getKeyValue("adshowCount");
    }

    public String timenoad() {
        getKeyValue("timenoad");
        // Returns segment 3 of the BmobPPP.xm6 value.
        String miniString = getKeyValue(BmobPPP.xm6, 3);
        return miniString;
    }

    public String llqName() {
        return getKeyValue("llqName");
    }

    public String llqNameNew() {
        return getKeyValue("llqNameNew");
    }

    public String gflag() {
        return getKeyValue("gflag");
    }


    /**
     * Any exception during lookup yields false, as does a segment that StringTools.isEqualOne does
     * not accept.
     */
    public boolean istKeyValueTo1(String key, int index) { // 输出形式：1$1$1$1
        boolean b = false;
        try {
            String value = getKeyValue(key, index);
            if (StringTools.isEqualOne(value)) {
                b = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public String getKeyValue(String key, int index) {
        String re = getKeyValue(key);
        try {
            // The regex escape is needed because a bare $ is an end-of-input anchor. Example:
            // "1$0$1$5" with index 3 gives "5".
            String[] parms = re.split("\\$");
            re = parms[index];
        } catch (Exception e) {

        }
        // If the index is out of range or the value is null, the exception is swallowed and the
        // whole raw value (or null) comes back instead of a segment.
        return re;
    }

    public String getKeyValue(String key) {
        // Sources are tried in order: JarLib config, then the jsonBmob object, then the online
        // config agent. A later source is used only when the earlier result is empty according to
        // StringTools.isEmpty.
        String re = JarLib.getConfig(key);
        if (StringTools.isEmpty(re)) {
            try {
                // Throws when jsonBmob is null or has no such key; the empty catch lets the lookup
                // fall through to the next source.
                re = jsonBmob.getString(key);
                Logs.e("jsx=key=jsonBmob", key + "=" + re);
            } catch (Exception e) {

            }
        }
        if (StringTools.isEmpty(re)) {
            // The last fallback; its result is returned as is, even if it is also empty.
            re = OnlineConfigAgent.getInstance().getConfigParams(getApplicationContext(), key);
        }
        return re;
    }

    public void setDeviceDisplay(DeviceDisplay device) {
        this.device = device;
    }

    public DeviceDisplay getDeviceDisplay() {
        return device;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on devices the UPnP service is
        // not closed through this path.
        UpnpServiceBiz.newInstance().closeUpnpService(this);
        super.onTerminate();
    }

    public static MainApplication getInstance() {
        // Synchronizing on LOCK makes a caller on another thread see the mApp value written in
        // onCreate only if that write also happened under LOCK; the assignment in onCreate does
        // not take it.
        synchronized (LOCK) {
            return mApp;
        }
    }
}
