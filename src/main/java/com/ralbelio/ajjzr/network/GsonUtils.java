/*
 * Wraps one shared Gson instance to parse JSON into a plain class or a generic Type; parse errors
 * propagate as Gson's runtime exceptions.
 */
package com.ralbelio.ajjzr.network;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 解析
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T gsonFrom(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * This overload keeps generic arguments such as LzyResponse of a bean, which a Class argument
     * would erase.
     */
    public static <T> T gsonFrom(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
