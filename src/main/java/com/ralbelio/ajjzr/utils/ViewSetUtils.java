package com.ralbelio.ajjzr.utils;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * View 属性设置
 */
public class ViewSetUtils {

    /**
     * Fakes a bold weight by also stroking glyph outlines; strokeWidth is in pixels.
     */
    public static void setWideOrThin(TextView textView,float strokeWidth){
        TextPaint paint = textView.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

}
