/*
 * Loads a URL or a file into an ImageView through Glide, using one image as the placeholder, error
 * and fallback. Glide.with(context) ties each request to that context's lifecycle, so a request
 * made with an Activity stops when that Activity is destroyed.
 */
package com.ralbelio.base.utils.glidetransform;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide loads into an ImageView. The given drawable shows while loading, on error and for a null
 * source.
 */
public class GlideUtil {

    private GlideUtil() {
    }

    public static void load(Context context, String url, Drawable defDrawable, ImageView imageView) {
        Glide.with(context).load(url).apply(options(defDrawable)).into(imageView);
    }

    public static void load(Context context, File file, Drawable defDrawable, ImageView imageView) {
        Glide.with(context).load(file).apply(options(defDrawable)).into(imageView);
    }

    /**
     * A drawable resource id fills the same three slots as the Drawable overloads.
     */
    public static void load(Context context, String url, @DrawableRes int defResId, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(defResId).error(defResId).fallback(defResId))
                .into(imageView);
    }

    private static RequestOptions options(Drawable defDrawable) {
        // fallback shows when the source is null, error when loading fails, and placeholder until
        // one of those outcomes or the image arrives.
        return new RequestOptions().placeholder(defDrawable).error(defDrawable).fallback(defDrawable);
    }
}
