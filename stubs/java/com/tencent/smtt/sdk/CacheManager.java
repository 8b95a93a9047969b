// Stand-in for Tencent X5/TBS (com.tencent.smtt), a browser engine that is not rebuilt: tbssdk is served, but its
// QbSdk.initX5Environment contacts Tencent's servers to fetch its core. The folder of the web view's cache files: the app's
// cache folder "webviewCache", under the context that QbSdk.initX5Environment or the first WebView handed in. It is
// not created here; null when no context is known yet.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.io.File;

public class CacheManager {

    public static File getCacheFileBaseDir() {
        Context context = QbSdk.getContext();
        return context == null ? null : new File(context.getCacheDir(), "webviewCache");
    }
}
