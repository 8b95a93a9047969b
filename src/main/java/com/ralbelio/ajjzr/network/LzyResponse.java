/*
 * Generic envelope that Gson fills from {code, msg, data}; its public fields let OkGoUtils read
 * code and build failure replies directly.
 */
package com.ralbelio.ajjzr.network;

import java.io.Serializable;

/**
 * 接口返回的统一格式 {code, msg, data}，code 为 0 表示成功
 */
public class LzyResponse<T> implements Serializable {

    public int code;
    public String msg;
    public T data;
}
