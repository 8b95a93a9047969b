// Stand-in for OkGo 3.x (com.lzy.okgo): not served by the Maven registry. The global cache modes.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Follow the HTTP cache headers. */
    DEFAULT,
    /** Never use a cache. */
    NO_CACHE,
    /** Read the cache only when the request fails. */
    REQUEST_FAILED_READ_CACHE,
    /** Request only when there is no cache. */
    IF_NONE_CACHE_REQUEST,
    /** Deliver the cache first, then request and deliver the network reply. */
    FIRST_CACHE_THEN_REQUEST
}
