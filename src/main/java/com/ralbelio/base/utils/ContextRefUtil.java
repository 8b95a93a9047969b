/*
 * Holds one application Context in a static field, set by init and read from anywhere.
 */
package com.ralbelio.base.utils;

import android.content.Context;

/**
 * 全局context引用util
 */
public class ContextRefUtil {

    private static Context appContext;


    public static final void init(Context context){
        appContext=context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
