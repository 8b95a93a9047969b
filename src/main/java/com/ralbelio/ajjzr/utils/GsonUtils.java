/*
 * Parses JSON into the given class by delegating to network.GsonUtils.gsonFrom.
 */
package com.ralbelio.ajjzr.utils;

/**
 * JSON 解析，同 network.GsonUtils
 */
public class GsonUtils {

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return com.ralbelio.ajjzr.network.GsonUtils.gsonFrom(json, cls);
    }
}
