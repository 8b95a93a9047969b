/*
 * Loads an image URL into the view through GlideUtil, using one flat color drawable as the
 * placeholder both while loading and when loading fails.
 */
package com.ralbelio.ajjzr.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.ralbelio.base.utils.glidetransform.GlideUtil;

/**
 * 图片加载，加载中和失败时显示浅灰色默认图
 */
public class GlideUtils {

    public static void intoDefault(Context context, String url, ImageView imageView) {
        GlideUtil.load(context, url, new ColorDrawable(Color.parseColor("#E5E5E5")), imageView);
    }
}
