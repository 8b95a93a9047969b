// Stand-in for AndPermission 2.0.0-rc (com.yanzhenjie.permission), which no registry serves in this API (the served
// 2.0.1 has no Setting / onComeback): the result callback of a request.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
