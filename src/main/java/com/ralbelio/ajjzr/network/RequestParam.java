/*
 * Collects form fields in insertion order and turns them into an OkHttp form body for OkGoUtils.
 */
package com.ralbelio.ajjzr.network;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * 请求参数（表单字段），值为 null 的参数不发送
 */
public class RequestParam {

    /**
     * Keeps fields in the order added; putting a key again replaces its value but keeps its first
     * position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void putStr(String key, String value) {
        // Null keys or values are dropped, so optional fields can be put unconditionally; an empty
        // string is still sent.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /**
     * Package-private, so only the network package builds bodies; FormBody does the URL encoding
     * of names and values.
     */
    FormBody toFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
