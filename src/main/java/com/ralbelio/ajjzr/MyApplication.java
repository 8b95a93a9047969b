/*
 * Application subclass that prepares process-wide services once at startup. onCreate stores the
 * instance in a static field so that static helpers can reach it, then initializes the base
 * library, the OkGo HTTP client, the WeChat API handle, the X5 web core and Umeng push, in that
 * order. At runtime it clears Glide's memory cache on several memory-trim levels. It also keeps
 * the font scale pinned to 1: onConfigurationChanged raises a shared static flag, and every
 * getResources call checks that flag. MultiDex is installed in attachBaseContext, before any of
 * this runs.
 */
package com.ralbelio.ajjzr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.base.BaseApplicaiton;
import com.ralbelio.base.VitoBaseLib;
import com.ralbelio.base.utils.ToastShow;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public final class MyApplication extends BaseApplicaiton {
    /**
     * Handle created in registToWX during onCreate and kept static for use from other screens; it
     * is null until onCreate has run.
     */
    public static IWXAPI api;
    public static boolean isLogin;

    /**
     * Assigned at the start of onCreate, so getAppContext returns null when called earlier, for
     * example from attachBaseContext.
     */
    private static MyApplication appContext;

    public static final MyApplication getAppContext() {
        return appContext;
    }

    private static boolean isResume = true;
    private static boolean isForground;
    public static final boolean isResume() {
        return isResume;
    }
    private static final String TAG= "MyApplication";

    public static boolean isFirstOverSession;
    private int appCount; //app启动的Activity数量


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that getAppContext is already non-null for
        // VitoBaseLib.init and for every initializer that follows.
        appContext = this;
        VitoBaseLib.init(appContext);
        initOkGo();
        registToWX();
        x5();
        initUmeng();
    }


    /**
     * 启用MultiDex
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which comes before onCreate, so classes held in secondary dex
        // files can load once onCreate touches the libraries.
        MultiDex.install(this);
    }


    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);
        // Levels COMPLETE, MODERATE, RUNNING_CRITICAL and RUNNING_MODERATE drop Glide's in-memory
        // cache. UI_HIDDEN only logs and shows a toast. RUNNING_LOW only logs, while BACKGROUND
        // and any other value do nothing.
        switch (level) {
            case TRIM_MEMORY_COMPLETE:
                Log.i(TAG,"TRIM_MEMORY_COMPLETE");
                Glide.get(appContext).clearMemory();
                break;
            case TRIM_MEMORY_MODERATE:
                Log.i(TAG,"TRIM_MEMORY_MODERATE");
                Glide.get(appContext).clearMemory();
                break;
            case TRIM_MEMORY_UI_HIDDEN://app 进入后台
                Log.i(TAG,"ao 进入后台");
                // UI_HIDDEN arrives when all of the app's UI leaves the screen, so this toast
                // appears each time the user sends the app to the background.
                ToastShow.toastShort("已进入后台运行!");
                break;
            case android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                // 表示进程被杀的可能性比较大了
                Log.i(TAG,"设备内存极度紧张 --- 后台进程不足3个");
                Glide.get(appContext).clearMemory();
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                Log.i(TAG,"设备内存紧张---后台进程不足5个");
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
                Log.i(TAG,"设备内存紧张---后台进程超过5个");
                Glide.get(appContext).clearMemory();
                break;
            case TRIM_MEMORY_BACKGROUND:
                // 不做处理
                break;
            default:
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG,"系统设置发生了改变: "+newConfig.toString());

        // Any non-default scale, such as 1.15 from the system settings, sets the flag that
        // getResources reads. Nothing here clears the flag when the scale returns to 1.
        if (newConfig.fontScale != 1) { //非默认值
            configureChanged = true;
        }
        // A locale other than Locale.CHINA raises the same flag, which makes getResources run its
        // font-scale reset on every later call.
        if (!newConfig.locale.equals(Locale.CHINA)) {
            configureChanged = true;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横屏， 在此处添加额外的处理代码
            Log.i(TAG,"横屏状态");
        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Static and shared by onConfigurationChanged, which sets it, getResources, which reads it,
     * and setLanguage(), which is the only place that clears it.
     */
    private static boolean configureChanged;

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Runs on every resources lookup. When either the flag or the live scale is non-default, a
        // fresh Configuration with fontScale 1 is pushed into the same Resources object. For
        // example, a system scale of 1.3 is written back to 1, so text ignores the user's font
        // setting.
        if (configureChanged || res.getConfiguration().fontScale != 1) { //非默认值
            Configuration config = new Configuration();
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    public boolean isIsForground() {
        return isForground;
    }


    private static void setLanguage(Resources res, Configuration config) {
        // API 17 and above use setLocale; older versions assign the public locale field. Either
        // way, the mutated configuration is then applied to res.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(Locale.SIMPLIFIED_CHINESE);
        } else {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }
        res.updateConfiguration(config, res.getDisplayMetrics());
    }


    /**
     *固定字体缩放为默认大小
     */
    @Deprecated
    private static void setDefaultFontSize() {
        // Depends on onCreate having run, because getAppContext is null before then. The lookup
        // also passes through the overridden getResources.
        Resources res = getAppContext().getResources();
        Configuration config = new Configuration();
        //fontScale=1是默认大小
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Deprecated
    public static void setLanguage() {
        Resources res = getAppContext().getResources();
        // Mutates the live configuration in place rather than a copy. Clearing the flag afterwards
        // means getResources skips its reset unless the current fontScale itself is not 1.
        Configuration config = res.getConfiguration();
        setLanguage(res, config);

        configureChanged = false;
    }


    //用于http请求并且管理cookie
    private void initOkGo() {

        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度
        // Headers and bodies carry the session cookie and tokens: only a debuggable build logs them.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setPrintLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(loggingInterceptor);

        /**
         * 超时时间设置
         * 毫秒
         */

        builder.readTimeout(1000*60, TimeUnit.MILLISECONDS);
        // 1000*60 is 60 000 ms, so the read, write and connect timeouts are each one minute.
        builder.writeTimeout(1000*60, TimeUnit.MILLISECONDS);
        builder.connectTimeout(1000*60, TimeUnit.MILLISECONDS);


        //使用 SharedPreferences 保持Cookie，如果cookie不过期，则一直有效
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));

        // 先加载缓存，再请求网络覆盖缓存
        OkGo.getInstance().init(this)                           //必须调用初始化
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)               //全局统一缓存模式
                .setCacheTime(-1L);                             //全局统一缓存时间，永不过期

    }

    private void registToWX() {
        // The third argument turns on signature checking. The same app id is then registered, and
        // the resulting handle stays in the static api field.
        api=WXAPIFactory.createWXAPI(this, Comments.WX_APPID,true);
        api.registerApp(Comments.WX_APPID);
    }


    /**
     * The non-Wi-Fi download flag and the listener are set before initX5Environment is called, so
     * the download and install work that initialization starts already sees them.
     */
    private void x5() {

        //非wifi情况下，主动下载x5内核
        QbSdk.setDownloadWithoutWifi(true);

        /**
         * 设置监听器
         */
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.e("@@", "onDownloadFinish: " + i );
            }

            @Override
            public void onInstallFinish(int i) {
                Log.e("@@", "onInstallFinish: " + i );
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.e("@@", "onDownloadProgress: " + i );
            }
        });

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.e("@@", "加载内核是否成功:" + arg0);
            }

            // Left empty; only onViewInitFinished reports whether the core loaded.
            @Override
            public void onCoreInitFinished() {
            }
        };

        //x5内核初始化接口
        QbSdk.initX5Environment(this, cb);

    }

    /**
     * 城市拼音字典初始化
     */
    private void initPinyin() {
        // Reads the context through getAppContext, so it must run after onCreate has assigned
        // appContext.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(MyApplication.getAppContext())));
    }


    /**
     * 集成umeng推送
     */
    public void initUmeng() {

        // The common SDK is initialized first; PushAgent is fetched and registered only after
        // that.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        final PushAgent mPushAgent = PushAgent.getInstance(this);

        //注册推送服务 每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                // Stores the token in the LoginInfo singleton. Because the callback fires on each
                // register call, a newer token overwrites the older one.
                LoginInfo.getInstance().setDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // On failure the codes are only logged and no token is stored.
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        //华为手机接入
        HuaWeiRegister.register(this);
        //小米手机接入
        MiPushRegistar.register(this.getApplicationContext(),"YOUR_MI_APP_ID","YOUR_MI_APP_KEY");
        //oppo手机接入
        OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");

        //魅族手机接入
        MeizuRegister.register(this.getApplicationContext(), "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");

        //vivo推送
        VivoRegister.register(this);

        // Custom-action clicks first get the default handling from super, then the message's extra
        // map is logged.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                super.dealWithCustomAction(context, uMessage);
                //打印自定义参数
                Log.e("111", "dealWithCustomAction: =============="+uMessage.extra);
            }
        });

    }


}
