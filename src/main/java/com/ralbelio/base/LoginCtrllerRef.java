package com.ralbelio.base;

import android.support.annotation.NonNull;

public class LoginCtrllerRef {

    private LoginCtrllerRef(){

    }

    private static BaseLoginCtrller baseLoginCtrller;

    public static void attachLoginCtrll(@NonNull BaseLoginCtrller baseLoginCtrller1){
        baseLoginCtrller = baseLoginCtrller1;
    }


    public static BaseLoginCtrller getCtrller(){
        return baseLoginCtrller;
    }

    public static void detachCtrller(){
        baseLoginCtrller = null;
    }
}
