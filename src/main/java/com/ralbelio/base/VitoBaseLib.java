package com.ralbelio.base;

import android.app.Application;

import com.ralbelio.base.utils.ContextRefUtil;
import com.ralbelio.base.utils.ToastShow;

public class VitoBaseLib {
    public static void init(Application application){
        ToastShow.init(application);
        ContextRefUtil.init(application);
    }
}
