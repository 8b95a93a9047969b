/*
 * Holds the server's reply fields, which a JSON parser fills in; only getters exist.
 */
package com.ralbelio.base.jsonbean;

/**
 * The server's reply envelope {code, msg, data}; code 0 is success.
 */
public class VitoJsonTemplateBean {

    private int code;
    private String msg;
    /**
     * Untyped, so callers cast or convert the data according to the shape they expect.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * @return the data as parsed: a String, a Double for a JSON number, a Map or a List
     */
    public Object getData() {
        return data;
    }
}
