// Stand-in for Umeng push (com.umeng.message), a push service that is not rebuilt: umsdk push is served, but it runs
// only when Robolectric rewrites its classes and its registration needs Umeng's servers. A push message; the app reads
// only its custom key/value pairs (extra).
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
}
