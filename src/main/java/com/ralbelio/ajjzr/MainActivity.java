/*
 * Runs the app's main screen. It shows a splash image and requests an optional advert. Once the
 * app is resumed and every listed runtime permission is granted, it puts a guide, login or main
 * fragment into the main container. EventBus events set a logout flag and the web view used for
 * back navigation. A back-stack listener tracks the child fragment on top and asks it to refresh,
 * or asks the main fragment once the stack is empty. Back presses go to extra views first, then
 * the web view history, then the child fragment, then a press-twice-to-exit rule.
 */
package com.ralbelio.ajjzr;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bugtags.library.Bugtags;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.CacheManager;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.ralbelio.ajjzr.data.HomeLooperBean;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.fragments.MainActivityFragment;
import com.ralbelio.ajjzr.fragments.my.GuideFragment;
import com.ralbelio.ajjzr.fragments.my.LoginFragment;
import com.ralbelio.ajjzr.network.JsonCallback;
import com.ralbelio.ajjzr.network.LzyResponse;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.DeviceUtils;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.ajjzr.utils.LoginUtils;
import com.ralbelio.ajjzr.utils.QQLoginUtils;
import com.ralbelio.ajjzr.view.MyWebView;
import com.ralbelio.base.ui.VitoBaseActivity;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.update.UpdateService;
import com.ralbelio.base.utils.ToastShow;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * App主页面
 */
public class MainActivity extends VitoBaseActivity implements BaseFragment.BackHandledInterface, GestureDetector.OnGestureListener, EasyPermissions.PermissionCallbacks {

    private final static String TAG = "MainActivity";
    /**
     * Reports gestures to this activity's own listener methods below.
     */
    GestureDetector detector;
    //Fragment管理
    private FragmentTransaction transaction;
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener;
    //点击广告
    private String mAdId, mRichText, mJumpUrl, mAdPic;
    //Fragment
    private Fragment newFragment;
    /**
     * Set when the system settings page is opened after a refusal; onResume clears it and checks
     * permissions again.
     */
    private boolean isGoSettingsBack = false;
    private static final int REQUEST_CODE_PERMISSION = 1121;
    /**
     * Only instance kept alive; onDestroy clears it only while it still points at the instance
     * being destroyed.
     */
    public static MainActivity mLauncherUI;
    public UpdateService mService = null;
    /**
     * Stays false until a fragment is placed in the main container; onBackPressed ignores the key
     * until then.
     */
    boolean mFragmentInited = false;
    boolean mIsLogin = false;//登陆状态
    private boolean mIsActivityDestroyed = false;
    //当前Fragment
    private BaseFragment mCurrentFChildFragment = null;
    /**
     * Is 1 during the two seconds after a first back press on an empty back stack; a second press
     * in that window leaves the screen.
     */
    private int mBackKeyPressedTimes = 0;
    /**
     * Set by a "two_h5" event; while true, back first steps back through mWbView's history.
     */
    private boolean isNoOne;
    private MyWebView mWbView;
    private boolean isExitLogin;
    private MaterialDialog materialDialog;
    private QQLoginUtils mQqLoginUtils;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver broadcastReceiver;
    private Handler handler;
    private boolean secreatMode = false;
    /**
     * Set once the advert is opened, so the delayed initFragment in prepareNextFragment is skipped
     * and onActivityResult sets up the fragments instead.
     */
    private boolean isClickAdvert;
    private int CLICK_ADVERT = 100;
    /**
     * The splash ignores taps until prepareNextFragment has shown the advert image.
     */
    private boolean isCanClickAdvert;
    /**
     * Emptied whenever a MainActivityFragment starts.
     */
    private List<String> pendingUserId = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state means the support fragment manager restores no old
        // fragments; initFragment builds them again after the permission check.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        EventBus.getDefault().register(this);
        // Only one instance is kept: an earlier MainActivity is finished, and the static reference
        // points at the newest one until it is destroyed.
        if (mLauncherUI != null) {
            mLauncherUI.finish();
        }
        mLauncherUI = this;
        detector = new GestureDetector(this, this);
        // Runs before any web content loads, so a changed app version starts with an empty web
        // cache.
        deleatWebviewCache();
        // Only for a user LoginUtils reports as logged in.
        if (!LoginUtils.getInstance().isNotLogin()) {
            LoginUtils.getInstance().getTime(4, this);
        }
        // Sent early so its result is usually in place when prepareNextFragment reads mAdPic, at
        // least two seconds later; if it has not arrived, no advert is shown.
        getAdvert();
        addListener();
        showSplashInfo(R.drawable.login_bg, Color.parseColor("#F6F6F6"));
        if (secreatMode) {
            ToastShow.toastShort("secreat mode");
        }
        /**
         * 检查权限
         */
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (MyApplication.isResume()) {
                    checkPermission();
                } else {
                    MyApplication.getAppContext().runOnUIThread(this, 1000);
                }
            }
        };
        MyApplication.getAppContext().runOnUIThread(runnable, 2 * 1000);
        initStatusBar();
    }

    /**
     * Acts only when a stored version exists and differs from the running one, so an empty stored
     * version deletes nothing. It deletes each entry directly under the web cache directory, then
     * the directory itself, then both WebView databases.
     */
    private void deleatWebviewCache() {
        String storedVersion = LoginInfo.getInstance().getVersionCode();
        String currentVersion = DeviceUtils.getVerson(this);
        if (!TextUtils.isEmpty(storedVersion) && !storedVersion.equals(currentVersion)) {
            File file = CacheManager.getCacheFileBaseDir();
            if (file != null && file.exists() && file.isDirectory()) {
                for (File item : file.listFiles()) {
                    item.delete();
                }

                file.delete();
            }
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        }
    }

    /**
     * 设置广告
     */
    private void getAdvert() {
        // Only the first returned row is used; an empty list or a failed request leaves all four
        // advert fields null, so no advert is shown and splash taps do nothing.
        RequestParam param = new RequestParam();
        param.putStr("status", "0");
        param.putStr("AD_LOCATION", "0");
        param.putStr("adType", "ad");
        OkGoUtils.getInstance().postBean(this, Comments.HOME_LOOPER, param, new JsonCallback<LzyResponse<HomeLooperBean>>() {
            @Override
            public void onSuccess(LzyResponse<HomeLooperBean> response, boolean fromCache) {
                List<HomeLooperBean.RowsBean> rowsBeans = response.data.getRows();
                if (rowsBeans.size() > 0) {
                    HomeLooperBean.RowsBean rowsBean = rowsBeans.get(0);
                    if (rowsBean != null) {
                        /*******************点击首页广告***********************/
                        mAdPic = rowsBean.getAdPic();
                        mAdId = rowsBean.getAdId();
                        mRichText = rowsBean.getRichText();
                        mJumpUrl = rowsBean.getJumpUrl();
                    }
                }
            }

            @Override
            public void onError(LzyResponse response) {

            }
        });
    }

    /**
     * 监听事件
     */
    private void addListener() {
        final FragmentManager manager = getSupportFragmentManager();
        // Keeps mCurrentFChildFragment equal to the fragment on top of the child container. When
        // that is the recorded fragment and the back stack is empty, the screen is back on the
        // main page. The record is then cleared and the main fragment refreshes; otherwise the top
        // fragment is recorded and refreshed. A fragment that is not a BaseFragment throws.
        onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.common_child_container);
                if (fragment == null) {
                    return;
                }

                boolean shouldMarkHome = mCurrentFChildFragment != null && fragment == mCurrentFChildFragment && getSupportFragmentManager().getBackStackEntryCount() == 0;
                if (fragment instanceof BaseFragment) {
                    if (shouldMarkHome) {
                        mCurrentFChildFragment = null;
                        Log.i(TAG, "currentFragment: 显示的为主占位Fragment");
                    } else {
                        mCurrentFChildFragment = (BaseFragment) fragment;
                        Log.i(TAG, "currentFragment:" + mCurrentFChildFragment.getClass().getSimpleName());
                    }
                } else {
                    throw new UnsupportedOperationException("fragment必须继承自BaseFragment");
                }
                if (shouldMarkHome) {
                    BaseFragment mainFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
                    if (mainFragment != null) {
                        mainFragment.refreashMainPage();
                    }
                } else {
                    ((BaseFragment) fragment).refreashPage();
                }
            }
        };
        manager.addOnBackStackChangedListener(onBackStackChangedListener);
        // Not recursive (false): only fragments held directly by this manager are reported.
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentActivityCreated(fm, f, savedInstanceState);
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {

            }

            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                super.onFragmentStarted(fm, f);
                if (MainActivityFragment.class.isInstance(f)) {
                    for (String s : pendingUserId) {
                    }
                    pendingUserId.clear();
                }
            }
        }, false);
        img_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanClickAdvert) {
                    return;
                }

                if (!TextUtils.isEmpty(mAdId)) {
                    if (!TextUtils.isEmpty(mJumpUrl)) {
                        if (mJumpUrl.contains("http")) {
                            goAdvertActivity(mJumpUrl);
                        } else {
                            goAdvertActivity("https://" + mJumpUrl);
                        }
                    } else if (!TextUtils.isEmpty(mRichText)) {
                        goAdvertActivity(Comments.BASE_URL + mRichText);
                    }
                }
            }
        });
    }

    /**
     * 跳转广告
     */
    private void goAdvertActivity(String uri) {
        // The flag is set before the advert opens, so the pending two-second initFragment does
        // nothing; onActivityResult runs it on return instead.
        isClickAdvert = true;
        getBannerClick(mAdId);
        Intent intent = new Intent(mLauncherUI, AdvertActivity.class);
        intent.putExtra("url", uri);
        startActivityForResult(intent, CLICK_ADVERT);
    }

    /**
     * 点击上报
     */
    private void getBannerClick(String adId) {
        // The click is reported with no handling of the result either way.
        RequestParam param = new RequestParam();
        param.putStr("adId", adId);
        OkGoUtils.getInstance().postBean(this, Comments.UPDAD_CLICK, param, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {

            }

            @Override
            public void onError(LzyResponse response) {

            }
        });
    }

    /**
     * 预加载Fragment
     */
    private void prepareNextFragment() {
        // With an advert picture, it is shown for two seconds before the fragments are set up,
        // unless it is tapped in that time; without one, they are set up at once.
        MobclickAgent.onProfileSignIn("userID");
        if (!TextUtils.isEmpty(mAdPic)) {
            showSplashInfoAdvert(Comments.BASE_URL + mAdPic, R.drawable.login_bg, Color.parseColor("#F6F6F6"));
            isCanClickAdvert = true;
            MyApplication.getAppContext().runOnUIThread(new Runnable() {
                @Override
                public void run() {

                    if (!isClickAdvert) {//点击广告 不在播放后面动画
                        initFragment();
                    }
                }
            }, 2 * 1000);
        } else {
            initFragment();
        }
    }

    /**
     * 切换Fragment
     */
    private void initFragment() {
        // The container ends up empty and visible before the new fragment is chosen.
        findViewById(R.id.fl_main_wrappper).setVisibility(View.VISIBLE);
        findViewById(R.id.common_child_container).setVisibility(View.VISIBLE);
        clearAllFragment();
        findViewById(R.id.fl_main_wrappper).setVisibility(View.VISIBLE);
        findViewById(R.id.common_child_container).setVisibility(View.VISIBLE);
        transaction = getSupportFragmentManager().beginTransaction();
        newFragment = null;
        // A first launch shows the guide. Otherwise autoLogin places the main fragment itself and
        // returns true, leaving newFragment null so the method returns early; only a logged-out
        // user gets the login fragment here.
        if (LoginInfo.getInstance().getLoginFirst()) {
            newFragment = FragmentFactory.getInstance().createFragment(GuideFragment.class);
        } else {
            boolean isLogin = autoLogin();
            if (!isLogin) {
                newFragment = FragmentFactory.getInstance().createFragment(LoginFragment.class);
            }
        }
        if (newFragment == null) {
            return;
        }
        replaceContentView(false);
        mFragmentInited = true;
    }

    private void replaceContentView(boolean isAnim) {
        Log.i(TAG, "replaceContentView: -------------");
        transaction = getSupportFragmentManager().beginTransaction();
        // The main fragment is added over whatever is there, other fragments replace it;
        // committing with state loss allowed avoids an exception if state was already saved.
        if (isAnim && newFragment instanceof MainActivityFragment) {
            transaction.add(R.id.main_container, newFragment);
        } else {
            transaction.replace(R.id.main_container, newFragment);
        }
        transaction.commitAllowingStateLoss();
        hideSplash();
    }

    /**
     * 自动登陆
     */
    private boolean autoLogin() {
        // For a logged-in user it shows the main fragment directly and marks the fragments as set
        // up.
        boolean isNotLogin = LoginUtils.getInstance().isNotLogin();
        if (!isNotLogin) {
            newFragment = FragmentFactory.getInstance().createFragment(MainActivityFragment.class);
            replaceContentView(true);
            mFragmentInited = true;
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvents event) {
        // The tag must be a String. "two_h5" carries a boolean as data and the web view as
        // message.
        String tag = (String) event.getTag();
        if (tag.equals("exit_login")) {
            isExitLogin = true;
        } else if (tag.equals("two_h5")) {
            isNoOne = (boolean) event.getData();
            mWbView = (MyWebView) event.getMessage();
        }

    }

    @Override
    public void onBackPressed() {
        if (!mFragmentInited) {
            return;
        }

        // Each step that handles the press returns, so one press triggers at most one of these
        // actions.
        if (isShowExternelView()) {
            removeMoreView();
            return;
        }

        if (isNoOne) {
            if (mWbView != null) {
                if (mWbView.canGoBack()) {
                    mWbView.goBack();
                    return;
                }
            }
        }

        // On an empty back stack, the first press shows the exit hint and a thread resets the
        // counter after 2 s. A second press in that window removes the main fragment and leaves
        // through the default handling.
        int backTimes = getSupportFragmentManager().getBackStackEntryCount();
        if (backTimes <= 0) {
            if (mBackKeyPressedTimes == 0) {
                mBackKeyPressedTimes = 1;
                ToastShow.toastShow(R.string.login_exit, Toast.LENGTH_SHORT);
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            mBackKeyPressedTimes = 0;
                        }
                    }

                }.start();
            } else if (mBackKeyPressedTimes == 1) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
                if (fragment != null) {
                    if (fragment instanceof MainActivityFragment) {
                        //清除MainFragment
                        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    }
                }
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            // The child fragment may consume the press, unless an extra view is showing; otherwise
            // the top back-stack entry is popped at once.
            if (mCurrentFChildFragment != null) {
                if (mCurrentFChildFragment.onBackPressed() && !isShowExternelView()) {
                    return;
                }
            }
            Log.i(TAG, "CHILD_FRAGMENT_COUNT:" + getSupportFragmentManager().getBackStackEntryCount());
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        // Child fragments report themselves here; any fragment other than the login one clears
        // mIsLogin.
        mCurrentFChildFragment = selectedFragment;
        if (!(mCurrentFChildFragment instanceof LoginFragment)) {
            mIsLogin = false;
        }
    }

    public BaseFragment getCurrentFragment() {
        return mCurrentFChildFragment;
    }

    private static final int RC_LOCATION_CONTACTS_PERM = 1010;

    private static final int CHECK_GETSMS = 1001;

    /**
     * All six must be granted before the fragments are prepared.
     */
    private static final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA"};

    /**
     * Fragments are prepared only once every listed permission is granted: at once if they already
     * are, else when EasyPermissions calls this method again after a request grants them all. A
     * refusal opens the system settings (onPermissionsDenied), and onResume checks again on return.
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    private void checkPermission() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            prepareNextFragment();
        } else {
            // Do not have permissions, request them now
            // 没有设置权限 请求一下权限
            EasyPermissions.requestPermissions(this, getString(R.string.contacts), RC_LOCATION_CONTACTS_PERM, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied, and
        // reruns checkPermission once all are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.e("test", "类:MainActivity.方法:onPermissionsGranted.行:664:  ");
        // Nothing to prepare here: this also runs for a partial grant, and checkPermission, run
        // again by EasyPermissions once all are granted, prepares the fragments.
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Posted: the result arrives just before onResume, which would otherwise take the settings
        // flag at once and ask again instead of waiting for the return from the settings page.
        MyApplication.getAppContext().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                goToSettingPermission();
            }
        }, 0);
    }

    private void goToSettingPermission() {
        // The empty onComeback leaves the return to onResume, which sees this flag.
        isGoSettingsBack = true;
        AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {

                    }
                })
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isGoSettingsBack) {
            isGoSettingsBack = false;
            checkPermission();
        }
        MobclickAgent.onResume(this);
        // While no fragment has been placed, the destroyed flag is reset.
        if (mFragmentInited == false) {
            mIsActivityDestroyed = false;
        }
        Bugtags.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11101 / 10102: QQ登陆回调
        if (requestCode == 11101) {
            // mQqLoginUtils exists only after qqLogin has run, so that must happen before this
            // result arrives.
            Tencent.onActivityResultData(requestCode, resultCode, data, mQqLoginUtils.mIUiListener);
        } else if (requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQqLoginUtils.mIUiListener);
        } else if (requestCode == CLICK_ADVERT) {
            // Back from the advert, the fragments are set up here instead of by the skipped
            // delayed call.
            initFragment();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the calls in onResume.
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
    }

    private void initStatusBar() {
        Log.d(TAG, "initStatusBar");
        ImmersionBar.with(this)
                .transparentStatusBar()
                .fullScreen(false)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to Bugtags before normal dispatch.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the fragment tagged "DeptContactFragment" is told, and only if it implements
        // IOnFocusListenable.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("DeptContactFragment");
        if (fragment != null) {
            if (fragment instanceof IOnFocusListenable) {
                ((IOnFocusListenable) fragment).onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * Lets a fragment hear window focus changes, which fragments do not get on their own.
     */
    public interface IOnFocusListenable {
        void onWindowFocusChanged(boolean hasFocus);
    }

    /**
     * 清除所有的fragment
     */
    private void clearAllFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null name with the inclusive flag pops every back-stack entry, then the main
        // container's fragment is removed.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment fragment = fragmentManager.findFragmentById(R.id.main_container);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the listener and EventBus registrations made in addListener and onCreate.
        getSupportFragmentManager().removeOnBackStackChangedListener(onBackStackChangedListener);
        if (localBroadcastManager != null) {
            if (broadcastReceiver != null) {
                localBroadcastManager.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        }
        MyApplication.getAppContext().clearWorkQueue();
        EventBus.getDefault().unregister(this);
        MyApplication.isFirstOverSession = false;
        // An older instance finished by a newer one is destroyed after the newer one has set the
        // field, so it is cleared only when it still points here.
        if (mLauncherUI == this) {
            mLauncherUI = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState");
        // Marks the fragment state as not saved again, so later commits are not treated as coming
        // after the save.
        onStateNotSaved();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i(TAG, "onRestoreInstanceState");
        if (savedInstanceState != null) {
            // Same removal as in onCreate, so no saved fragments come back here either.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The detector's result decides whether this down event is consumed.
        return detector.onTouchEvent(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.i(TAG, "e:" + e.toString());
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i(TAG, "e1:" + "\n" + "e2:" + e2.toString() + "\n" + "distanceX:" + distanceX + "\n" + "distanceY:" + distanceY);
        // Logging only; false leaves the event unconsumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.i(TAG, "e1:" + e1.toString() + "\n" + "e2：" + e2.toString() + "\n" + "velocityX:" + velocityX + "\n" + "velocityY:" + velocityY);
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public static final String ACTION_MAIN_EXECUTE = "main_execute";
    public static final String EXTRA_EXE_TYPE = "TYPE";

    //初始化QQ登陆
    public void qqLogin() {
        // Must run before the QQ login result comes back in onActivityResult, which passes it to
        // this helper's listener.
        mQqLoginUtils = new QQLoginUtils();
        mQqLoginUtils.qqLogin(getApplicationContext(), this);
    }
}
