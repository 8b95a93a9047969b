/*
 * Abstract callback whose reflective getResponseType lets OkGoUtils parse a reply into the
 * anonymous subclass's full generic type.
 */
package com.ralbelio.ajjzr.network;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调。T 为整个返回 LzyResponse&lt;X&gt;，其类型取自匿名子类的泛型参数，
 * 例如 new JsonCallback&lt;LzyResponse&lt;HomeLooperBean&gt;&gt;() {...}。
 * code 为 0 时回调 onSuccess，否则（包括网络失败，此时 code 为 -1、msg 为原因）回调 onError。
 */
public abstract class JsonCallback<T> {

    /**
     * @param fromCache 是否为缓存数据；网络返回的数据为 false
     */
    public abstract void onSuccess(T response, boolean fromCache);

    public abstract void onError(T response);

    Type getResponseType() {
        // Works only for a direct subclass that names T concretely; a raw subclass has no
        // ParameterizedType, and the cast throws.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
