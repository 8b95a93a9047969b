// Stand-in for Tencent X5/TBS (com.tencent.smtt), a browser engine that is not rebuilt: tbssdk is served, but its
// QbSdk.initX5Environment contacts Tencent's servers to fetch its core. The file chooser callbacks that the app overrides; the
// stand-in WebView calls onShowFileChooser from the system WebView's android.webkit.WebChromeClient (openFileChooser is
// the old engines' form, which the system WebView of API 21+ never calls). FileChooserParams.parseResult reads the
// picker's result Intent itself, as Robolectric has no WebView provider to hand it on to.
package com.tencent.smtt.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

public class WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // nothing picked
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(null);
        }
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    /**
     * Only createIntent is declared here, while X5's params, like the system's, also give the
     * accepted types, the mode and whether capture is enabled.
     */
    public static abstract class FileChooserParams {

        /** An Intent that opens a picker for the files the page accepts. */
        public abstract Intent createIntent();

        /** The Uris that a picker returned, or null when it was cancelled or returned none. */
        public static Uri[] parseResult(int resultCode, Intent intent) {
            if (resultCode != Activity.RESULT_OK || intent == null) {
                return null;
            }
            ClipData clipData = intent.getClipData();
            if (clipData != null && clipData.getItemCount() > 0) {
                Uri[] uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clipData.getItemAt(i).getUri();
                }
                return uris;
            }
            Uri data = intent.getData();
            return data == null ? null : new Uri[]{data};
        }
    }
}
