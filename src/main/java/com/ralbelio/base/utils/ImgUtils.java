/*
 * Image helpers built on the app context held by ContextRefUtil and on the calling fragment's
 * context. They wrap bitmaps as drawables, start the camera to save a photo into a new file, and
 * find a thumbnail cache folder. takePic returns the photo path at once, but the file holds an
 * image only after the camera app finishes and the fragment's onActivityResult receives
 * requestCode.
 */
package com.ralbelio.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image helpers: drawables from bitmaps, camera capture, the thumbnail folder.
 */
public class ImgUtils {

    private ImgUtils() {
    }

    /**
     * @return null for a null bitmap
     */
    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Context context = ContextRefUtil.getAppContext();
        // Without an app context the system Resources are used, and their display metrics set the
        // drawable's density.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return new BitmapDrawable(res, bitmap);
    }

    /**
     * Starts the camera from the fragment, so that the fragment's onActivityResult gets
     * requestCode. The photo goes to a new file in the app's pictures folder, handed to the camera
     * through the "&lt;package&gt;.fileprovider" FileProvider from Android 7 on.
     *
     * @return the path the photo will be saved at
     */
    public static String takePic(Fragment fragment, int requestCode) {
        Context context = fragment.getContext();
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files/Pictures folder is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // The result of mkdirs is ignored; it is also false when the folder already exists.
        dir.mkdirs();
        // Names have one-second resolution, so two shots taken within the same second map to the
        // same path.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write the photo through the content URI without
        // holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }

    /**
     * @return the path of the thumbnail folder in the app's cache, created if missing
     */
    public static String getThumnailDir() {
        Context context = ContextRefUtil.getAppContext();
        File cache = context.getExternalCacheDir();
        // External cache is preferred, and internal cache is used when the external one is
        // unavailable.
        File dir = new File(cache != null ? cache : context.getCacheDir(), "thumbnail");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
