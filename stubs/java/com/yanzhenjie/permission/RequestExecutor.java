// Stand-in for AndPermission 2.0.0-rc (com.yanzhenjie.permission), which no registry serves in this API (the served
// 2.0.1 has no Setting / onComeback): continues (execute) a request that is waiting on its rationale.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();
}
