/*
 * Keeps a static reference to the application and a Handler, so any code can run Runnables on that
 * handler's thread or cancel them all. Both statics are set only in onCreate.
 */
package com.ralbelio.base;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

public class BaseApplicaiton extends Application{

    private static Handler mUIHandler;
    private static BaseApplicaiton baseApplicaiton;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplicaiton = this;
        // The callback returns true for every plain message and does nothing with it, so only
        // posted Runnables have any effect.
        mUIHandler =new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                return true;
            }
        });
    }

    public static BaseApplicaiton getBaseApplicaiton() {
        return baseApplicaiton;
    }

    public void runOnUIThread(Runnable r, long delayMillis) {
        // A delay of 0 or less posts at once, and 500 runs the Runnable after about 500 ms.
        if(delayMillis <= 0) {
            mUIHandler.post(r);
        }else {
            mUIHandler.postDelayed(r, delayMillis);
        }
    }


    public void clearWorkQueue(){
        // A null token removes every pending Runnable and message, including delayed ones.
        mUIHandler.removeCallbacksAndMessages(null);
    }

}
