// Stand-in for Umeng push (com.umeng.message), a push service that is not rebuilt: umsdk push is served, but it runs
// only when Robolectric rewrites its classes and its registration needs Umeng's servers. The answer to
// PushAgent.register.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
