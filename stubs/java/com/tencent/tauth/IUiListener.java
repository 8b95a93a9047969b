// Stand-in for the QQ Connect SDK (com.tencent.tauth / com.tencent.connect), which no registry serves and which is a
// sign-in service: the callbacks of a QQ call (this SDK version has these three).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
