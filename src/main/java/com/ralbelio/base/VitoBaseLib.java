/*
 * Binds the xUtils framework, ToastShow and ContextRefUtil to the given application in one call,
 * so it belongs before the first use of those helpers.
 */
package com.ralbelio.base;

import android.app.Application;

import com.ralbelio.base.utils.ContextRefUtil;
import com.ralbelio.base.utils.ToastShow;

import org.xutils.x;

public class VitoBaseLib {
    public static void init(Application application){
        x.Ext.init(application);
        ToastShow.init(application);
        ContextRefUtil.init(application);
    }
}
