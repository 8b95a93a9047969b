// Stand-in for OkGo 3.x (com.lzy.okgo): not served by the Maven registry. The global cache mode the app sets.
package com.lzy.okgo.cache;

/**
 * Only this one of the library's modes, which also has DEFAULT and NO_CACHE.
 */
public enum CacheMode {
    /** Deliver the cache first, then request and deliver the network reply. */
    FIRST_CACHE_THEN_REQUEST
}
