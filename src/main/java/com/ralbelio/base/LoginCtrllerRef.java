/*
 * Static holder for the one BaseLoginCtrller in use. Attaching replaces any earlier one, and
 * getCtrller returns null before the first attach or after detachCtrller.
 */
package com.ralbelio.base;

import android.support.annotation.NonNull;

public class LoginCtrllerRef {

    private LoginCtrllerRef(){

    }

    private static BaseLoginCtrller baseLoginCtrller;

    public static void attachLoginCtrll(@NonNull BaseLoginCtrller loginCtrller){
        baseLoginCtrller = loginCtrller;
    }


    public static BaseLoginCtrller getCtrller(){
        return baseLoginCtrller;
    }

    public static void detachCtrller(){
        baseLoginCtrller = null;
    }
}
