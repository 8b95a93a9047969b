/*
 * Keeps a login session cookie in two places: a small text file under the app's files directory,
 * holding a session value for each host, and the WebView CookieManager, plus the xUtils HTTP
 * cookie store. init must run first, because it fixes the file path and context that every other
 * method reads, and it then wipes all cookies. updateCookie can save the host/session pair to the
 * file, then clears every WebView cookie and writes the session under two cookie names once the
 * clearing finishes. File records are matched to a host by substring in either direction. The
 * static state shared by the methods is mContext, COOKIE_FILE_PATH and HttpRequest.JSESSIONID.
 */
package com.ralbelio.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.ralbelio.base.BaseApplicaiton;
import com.ralbelio.base.utils.network.httplibslc.HttpRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.xutils.http.cookie.DbCookieStore;

/**
 * 说明：区分于{@link org.xutils.http.cookie.DbCookieStore}
 * ，独立封装Cookie流程，但不单独建库。
 *
 * @see org.xutils.http.cookie.DbCookieStore
 */

public class CookieHelper {

    private static final String TAG = CookieHelper.class.getSimpleName();
    /**
     * Set only by the first init call; until then it is null and new File(null) throws
     * NullPointerException, so init must run before any file read or write.
     */
    private static String COOKIE_FILE_PATH;
    /**
     * Guards only the path and context, so they stay fixed from the first call, while every later
     * call still attaches the host and clears cookies.
     */
    private static boolean isInit = false;
    /**
     * Needed by CookieSyncManager.createInstance and by the application-context cast in
     * removeAllCookiesCompact; removeAllCookieInfoForRelogin throws if it is still null.
     */
    private static Context mContext;

    /**
     * 目前持久化使用文件规则
     */
    private static final String TAG_HOST = "host=";
    /**
     * Each record in the file is a host line followed directly by a cookie line, each starting
     * with its tag.
     */
    private static final String TAG_VALUE = "cookie=";
    private static final String PERSIST_FILE_NAME = "loginCookie.data";

    /**
     * Only static members exist, so instances are not allowed.
     */
    private CookieHelper() {
    }


    public static void init(Context context, String mainAddress) {
        if (!isInit) {
            COOKIE_FILE_PATH = context.getFilesDir() + File.separator + PERSIST_FILE_NAME;
            mContext = context;
            isInit = true;
        }
        // Runs on every call, not only the first, and the clear below it wipes in-memory, xUtils
        // and WebView cookies on each start; the persisted file is left as it is.
        HttpRequest.getInstance().attachHost(mainAddress);
        //启动(默认)清除上次Cookie数据
        CookieHelper.removeAllCookieInfoForRelogin();
    }

    @Deprecated
    public static final synchronized void initSIDMemory(@NonNull String host) {
        //不可以为空
        if (host == null) return;
        // With a host given, getLoginFlag returns either the single matching record or, when none
        // matches, every record, so a file holding only other hosts still yields the first stored
        // cookie here; only an empty or absent file gives "".
        List<CookieBean> loginFlag = getLoginFlag(host);
        if (loginFlag.size() > 0) {
            //1. 把已有的Session保存到模块内静态全局内存区
            HttpRequest.JSESSIONID = loginFlag.get(0).cookie;
        } else {
            //2. 如果没有，Session初始化为空
            HttpRequest.JSESSIONID = "";
        }
    }

    /**
     * 获得持久化文件目录 (已放入context目录)
     */
    public static final String getFlagPath() {
        // Rebuilds the same path init stores, but from mContext, so it throws NullPointerException
        // before init.
        return (mContext.getFilesDir() + File.separator + PERSIST_FILE_NAME);
    }

    /**
     * 持久化登陆服务器标记
     */
    private synchronized static final void saveLoginFlag(@NonNull String host, @NonNull String cookie) {
        File file = new File(COOKIE_FILE_PATH);
        boolean isPreExist = true;
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A freshly created file has nothing to read, so loading the existing records is
            // skipped.
            isPreExist = false;
        }

        List<CookieBean> info = new ArrayList<>();
        if (isPreExist) {
            // Loads every record (null host) because the whole file is rewritten below.
            info = getLoginFlag(null);
        }
        boolean hasSame = false;
        // Every record whose host contains, or is contained in, the new host takes the new cookie,
        // not just the first; e.g. saving "a.b.com" also updates a record for "b.com".
        for (CookieBean bean : info) {
            if (host.contains(bean.host)
                    || bean.host.contains(host)) {
                bean.cookie = cookie;
                hasSame = true;
            }
        }
        if (!hasSame) {
            info.add(new CookieBean(host, cookie));
        }

        try {
            try {
                // FileWriter without append truncates the file, so the list is written out in full
                // each time.
                BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                for (int i = 0; i < info.size(); i++) {
                    // A newline goes between records but not after the last, giving e.g. "host=A",
                    // "cookie=X", "host=B", "cookie=Y" on four lines.
                    if (i != 0)
                        writer.newLine(); // 换行
                    CookieBean bean = info.get(i);
                    String hostLine = TAG_HOST + bean.host;
                    writer.write(hostLine, 0, hostLine.length());
                    writer.newLine();
                    String cookieLine = TAG_VALUE + bean.cookie;
                    writer.write(cookieLine, 0, cookieLine.length());
                }
                // Reached only if no write fails; an IOException is printed and the save is
                // dropped.
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {

        }
    }

    /**
     * 取登陆标记 检查是否已经登陆过<p>
     * 当Address＝null时，取全部Cookie记录；如果有host标记，在data中寻找同host，有即返回，没有备份的话会一直找完并返回找到的所有Cookie记录
     */
    @NonNull
    private final static List<CookieBean> getLoginFlag(@Nullable String host) {

        List<CookieBean> info = new ArrayList<>();
        File file = new File(COOKIE_FILE_PATH);
        // A missing file gives an empty list, never null.
        if (!file.exists()) return info;

        BufferedReader reader = null;
        try {
            try {
                reader = new BufferedReader(new FileReader(file));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Uses contains rather than startsWith, but the substring assumes the tag is
                    // at the start of the line.
                    if (line.contains(TAG_HOST)) {
                        String dataHost = line.substring(TAG_HOST.length());

                        // The cookie line must come directly after its host line; at end of file
                        // the records collected so far are returned.
                        line = reader.readLine();
                        if (line == null) return info;
                        // If the following line is not a cookie line, the host record is skipped,
                        // and that consumed line is never checked as a host line.
                        if (line.contains(TAG_VALUE)) {
                            CookieBean bean = new CookieBean(dataHost, line.substring(TAG_VALUE.length()));

                            //提前机制
                            if (!(host == null)) {
                                // With a host given, reading stops at the first record that
                                // matches by substring, and that record alone is returned.
                                if (host.contains(dataHost)
                                        || dataHost.contains(host)) {
                                    // Drops any non-matching records gathered earlier, so the
                                    // caller sees only the match.
                                    info.clear();
                                    info.add(bean);
                                    return info;
                                }
                            }
                            // Non-matching records are kept, which is why a lookup with no match
                            // returns the full list.
                            info.add(bean);
                        }
                    }
                }

            } catch (FileNotFoundException e) {
                // Any other exception, including an IOException from readLine, falls to the outer
                // catch and leaves the partial list as the result.
                e.printStackTrace();
            }

        } catch (Throwable e) {
        } finally {
            // Runs on the early returns too, so the reader is closed however the loop ends.
            IOUtils.close(reader);
        }
        return info;
    }

    /**
     * 移除所有Cookie
     */
    public static void removeAllCookieInfoForRelogin() {
        if (mContext == null) throw new UnsupportedOperationException("未初始化CookieHelper!");
        // Clears the in-memory session first, then the xUtils store, then WebView cookies.
        HttpRequest.JSESSIONID = "";
        clearHttpCookie();
        //删除URL域内储存信息
        removeAllCookiesCompact();
    }

    /**
     * 兼容性移除历史Cookie记录
     */
    public static void removeAllCookiesCompact() {
        removeAllCookiesCompact(null);
    }

    /**
     * @param callback Boolean：是否有被移除Cookie
     */
    @UiThread
    public static void removeAllCookiesCompact(@Nullable ValueCallback<Boolean> callback) {
        if (callback == null) {
            // Replaces a null callback with one that only logs, so the calls below never need a
            // null check.
            callback = getDefaultIgnoreCallback();
        }
        // On older APIs CookieSyncManager.getInstance, used in toSyncCookies, fails unless
        // createInstance has run.
        CookieSyncManager.createInstance(mContext);
        //仅仅清除Cookie记录
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
            toSyncCookies();
            // Before Lollipop the removal is synchronous, so the result is read straight away:
            // true when no cookies remain.
            callback.onReceiveValue(!CookieManager.getInstance().hasCookies());
        } else {
            final ValueCallback<Boolean> tempCallback = callback;
            ((BaseApplicaiton) mContext.getApplicationContext()).runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Asynchronous: the callback gets its result only after the removal completes,
                    // which updateCookieManager relies on.
                    CookieManager.getInstance().removeAllCookies(tempCallback);
                    toSyncCookies();
                }
            }, 0);
        }
    }

    /**
     * 移除Session Cookie记录
     */
    public static void removeSessionCookiesCompact() {
        removeSessionCookiesCompact(null);
    }

    /**
     * 移除Session Cookie记录
     */
    public static void removeSessionCookiesCompact(ValueCallback<Boolean> callback) {
        if (callback == null) {
            callback = getDefaultIgnoreCallback();
        }

        if (CookieManager.getInstance() == null) {
            // Reports false, meaning nothing was removed, when no CookieManager is available.
            callback.onReceiveValue(new Boolean(false));
            return;
        }
        CookieSyncManager.createInstance(mContext);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeSessionCookie();
            toSyncCookies();
            // Before Lollipop true is reported without checking what was removed.
            callback.onReceiveValue(new Boolean(true));
        } else {
            CookieManager.getInstance().removeSessionCookies(callback);
            toSyncCookies();
        }
    }

    /**
     * 移除所有过期的Cookie
     */
    public static void removeExpiredCookies() {
        CookieSyncManager.createInstance(mContext);
        CookieManager mCookieManager = CookieManager.getInstance();
        if (mCookieManager != null) {
            mCookieManager.removeExpiredCookie();
            toSyncCookies();
        }
    }

    /**
     * 清除http cookie
     */
    public static void clearHttpCookie() {
        //删除Cookie验证信息
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below O the xUtils store clears itself; from O the database file and its -shm and
            // -wal side files are deleted directly, and getDataDir needs API 24, which O and later
            // satisfy.
            DbCookieStore.INSTANCE.removeAll();
        } else {
            //直接删除xUtils的Cookie数据库文件
            ContextRefUtil.getAppContext().getDatabasePath("xUtils_http_cookie.db").delete();
            String shmPath = ContextRefUtil.getAppContext().getDataDir().getAbsolutePath() + File.separator + "databases" + File.separator + "xUtils_http_cookie.db-shm";
            new File(shmPath).delete();
            String walPath = ContextRefUtil.getAppContext().getDataDir().getAbsolutePath() + File.separator + "databases" + File.separator + "xUtils_http_cookie.db-wal";
            new File(walPath).delete();
        }
    }

    /**
     * 更新Cookie（存持久化文件规则以.data移除旧的cookie，新的传进来后复写写入）<p>
     * Session字符串是服务器返回的，形如：507900cfcb122e35951c21ff8da7621a
     *
     * @param cookie //服务返回的SessionID（非"JSESSIONID=507900cfcb122e35951c21ff8da7621a"），该忽略同名拼接办法
     */
    public static void updateCookie(String host, String cookie, boolean save) {
        if (save) {
            saveLoginFlag(host, cookie);
        }
        // Turns the bare session id into two "name=value" cookie strings, e.g. id "abc" gives
        // "<SESSIONID_name>=abc" and "<JSESSIONID_NAME>=abc"; if both names are equal, the map
        // keeps one entry.
        String sessionCookie = HttpRequest.SESSIONID_name + "=" + cookie;
        String jsessionCookie = HttpRequest.JSESSIONID_NAME + "=" + cookie;
        Map<String, String> map = new HashMap<>();
        map.put(HttpRequest.SESSIONID_name, sessionCookie);
        map.put(HttpRequest.JSESSIONID_NAME, jsessionCookie);
        // Clears all WebView cookies for every host before writing these two.
        updateCookieManager(host, map);
    }

    /**
     * 更新CookieManager：先移除全部Cookie，再写入map中的Cookie
     */
    private static void updateCookieManager(@NonNull final String host, @Nullable final Map<String, String> map) {
        //移除且再添加
        removeAllCookiesCompact(new ValueCallback<Boolean>() {
            // Writing inside the callback makes the new cookies land after the asynchronous
            // removal, which would otherwise wipe them.
            @Override
            public void onReceiveValue(Boolean value) {
                Log.i(TAG, "---Cookie清除操作完成完成---");
                CookieSyncManager.createInstance(mContext);
                CookieManager mCookieManager = CookieManager.getInstance();
                if (mCookieManager == null) {
                    Log.i(TAG, "--- CookieManager为null！");
                } else {
                    Log.i(TAG, "是否被移除：" + value + "---当前Cookie：" + mCookieManager.getCookie(host));
                    syncCookieInfo(host, map);
                }

            }
        });

    }

    /**
     * 更新Cookie
     */
    public static void syncCookie(String url, String cookie) {
        CookieSyncManager.createInstance(mContext);
        CookieManager mCookieManager = CookieManager.getInstance();
        if (mCookieManager != null) {
            // Sets one cookie string on the url as given, then flushes it to storage.
            mCookieManager.setCookie(url, cookie);
            toSyncCookies();
        }

    }

    /**
     * 同步Cookie信息：map的每个值是写到host上的一条Cookie
     */
    private static void syncCookieInfo(String host, Map<String, String> map) {
        //add cookie
        if (map != null && map.size() > 0) {
            CookieSyncManager.createInstance(mContext);
            CookieManager mCookieManager = CookieManager.getInstance();
            if (mCookieManager == null) {
                return;
            }

            //同步Cookie信息操作内容
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Keys are ignored; each value is one complete cookie string set on host.
                mCookieManager.setCookie(host, entry.getValue());
            }
            toSyncCookies();
        }
    }

    /**
     * Before Lollipop CookieSyncManager does the sync; from Lollipop flush runs on a background
     * executor so the disk write does not block the caller.
     */
    private static void toSyncCookies() {
        CookieSyncManager.createInstance(mContext);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //API 21以下使用CookieSyncManager同步
            CookieSyncManager.getInstance().sync();
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    CookieManager.getInstance().flush();
                }
            });
        }
    }

    /**
     * 取Cookie值
     */
    public static String getCookiesByUrl(String url) {

        CookieSyncManager.createInstance(mContext);

        if (CookieManager.getInstance() == null) {
            // Returns null, as getCookie can, when no manager is available.
            return null;
        }
        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * 移除相同域
     */
    private static void deleteCookiesForDomain(Context context, String domain) {
        // Expires every cookie visible for the domain by resetting it, under each domain variant,
        // to an empty value with a past expiry.
        final CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        final CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return;
        }
        // Before Honeycomb the leading dot is stripped before the lookup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && domain.startsWith("."))
            domain = domain.substring(1);

        String cookiesString = cookieManager.getCookie(domain);
        if (cookiesString != null) {
            String[] cookies = cookiesString.split(";");

            for (String cookie : cookies) {
                // Only the name part before "=" is used; the value is discarded.
                String[] cookieparts = cookie.split("=");

                for (String d : getDomainSet(domain)) {
                    String newCookie = cookieparts[0] + "=; Expires=Wed, 31 Dec 2015 23:59:59 GMT";
                    cookieManager.setCookie(d, newCookie);
                }
            }

            // Persists the changes with flush from Lollipop, or with sync on older APIs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                cookieManager.flush();
            else
                cookieSyncManager.sync();

        }
    }

    /**
     * 域数组
     */
    private static HashSet<String> getDomainSet(String domain) {
        final HashSet<String> domainSet = new HashSet<>();
        String host = Uri.parse(domain).getHost();
        domainSet.add(host);
        domainSet.add("." + host);
        if (host.indexOf(".") != host.lastIndexOf(".")) {
            domainSet.add(host.substring(host.indexOf('.')));
        }
        return domainSet;
    }

    /**
     * 创建一个默认忽略的回调
     */
    private static ValueCallback<Boolean> getDefaultIgnoreCallback() {
        // Only logs the result, so callers that pass null still get a callback to call.
        return new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                Log.i(TAG, "---Cookie清除操作完成完成---default_callback");
                Log.i(TAG, "removeCookies:" + value);
            }
        };
    }

    /**
     * 按需补位Cookie：当前Cookie中没有Session时重新写入
     */
    public static void ensureSessionCookie(String url) {

        String cookies = getCookiesByUrl(url);

        // Rewrites the session when the url has no cookies or none contains the current JSESSIONID
        // value; an empty JSESSIONID is contained in any string, so it triggers only on empty
        // cookies.
        if (TextUtils.isEmpty(cookies)
                || !cookies.contains(HttpRequest.JSESSIONID)) {

            // Passes false, so the file is not rewritten, but updateCookie still clears all
            // WebView cookies first.
            updateCookie(url, HttpRequest.JSESSIONID, false);
        }
    }

    /**
     * One host/session record from the file; saveLoginFlag changes its cookie in place before the
     * list is written back.
     */
    private final static class CookieBean implements Serializable {
        private String host;
        private String cookie;

        public CookieBean() {
        }

        public CookieBean(String host, String cookie) {
            this.host = host;
            this.cookie = cookie;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getCookie() {
            return cookie;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

    }

}
