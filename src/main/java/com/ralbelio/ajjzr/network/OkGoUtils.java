/*
 * Sends requests through OkGo's shared OkHttpClient and delivers every outcome on the main thread.
 * Each public method wraps its caller's callback in a BodyHandler. enqueue builds a POST, or a GET
 * when the body is null, reads the reply on the network thread and posts onBody with the text or
 * onFail with a reason to mainHandler. The handlers then judge success by the JSON code field.
 * BeanHandler parses to the JsonCallback type, post parses to VitoJsonTemplateBean, and
 * postBaseEntry and get pass raw text. Cancelled calls produce no callback.
 */
package com.ralbelio.ajjzr.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：表单 POST（文件上传为 multipart）/ GET，经 OkGo 的 OkHttpClient（带 Cookie，保持登录会话），
 * 回调在主线程。网络失败时回调拿到 {code:-1, msg:原因}。
 */
public class OkGoUtils {

    /**
     * Code given to transport, HTTP-status and parse failures, kept apart from the server's
     * success code 0.
     */
    private static final int CODE_FAIL = -1;
    /**
     * volatile is needed so the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile OkGoUtils instance;
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever thread OkHttp
     * used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkGoUtils getInstance() {
        if (instance == null) {
            synchronized (OkGoUtils.class) {
                if (instance == null) {
                    instance = new OkGoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 返回原始 JSON
     */
    public interface BaseEntryCallBack {
        void success(String body);

        void error(String body);
    }

    public interface PostCallBack {
        void success(VitoJsonTemplateBean rbean);

        /**
         * @param msg 错误信息
         */
        void error(String msg);
    }

    public <T> void postBean(Object tag, String url, RequestParam param, JsonCallback<T> callback) {
        // The tag lets cancelRequest drop this call later; RequestParam has already left out null
        // values.
        enqueue(tag, url, param.toFormBody(), new BeanHandler<>(callback));
    }

    /**
     * 文件上传（multipart）
     */
    public <T> void postFileBean(Object tag, String url, HttpParams params, JsonCallback<T> callback) {
        // Takes OkGo's HttpParams instead of RequestParam because that type builds the multipart
        // body with files.
        enqueue(tag, url, params.toMultipartBody(), new BeanHandler<>(callback));
    }

    public void postBaseEntry(String url, RequestParam param, final BaseEntryCallBack callBack) {
        enqueue(null, url, param.toFormBody(), new BodyHandler() {
            @Override
            public void onBody(String body) {
                // A body that is not JSON or lacks code counts as failure through CODE_FAIL, and
                // error still receives the raw text.
                if (codeOf(body) == 0) {
                    callBack.success(body);
                } else {
                    callBack.error(body);
                }
            }

            @Override
            public void onFail(String reason) {
                // Transport failures are reshaped into the same {code, msg} JSON, so error always
                // receives parseable JSON.
                callBack.error(failJson(reason));
            }
        });
    }

    public void post(String url, RequestParam param, final PostCallBack callBack) {
        enqueue(null, url, param.toFormBody(), new BodyHandler() {
            @Override
            public void onBody(String body) {
                VitoJsonTemplateBean bean;
                try {
                    bean = GsonUtils.gsonFrom(body, VitoJsonTemplateBean.class);
                } catch (RuntimeException e) {
                    // Malformed JSON is treated like an empty result and reported as a parse
                    // failure.
                    bean = null;
                }
                if (bean == null) {
                    // Calls this handler's own onFail, so the caller gets just the reason text.
                    onFail("数据解析失败");
                } else if (bean.getCode() == 0) {
                    callBack.success(bean);
                } else {
                    callBack.error(bean.getMsg());
                }
            }

            @Override
            public void onFail(String reason) {
                callBack.error(reason);
            }
        });
    }

    /**
     * GET 完整地址，返回原始内容
     */
    public void get(String url, final BaseEntryCallBack callBack) {
        // A null body makes enqueue send a GET, and the text is handed over without a code check,
        // so any 2xx reply counts as success.
        enqueue(null, url, null, new BodyHandler() {
            @Override
            public void onBody(String body) {
                callBack.success(body);
            }

            @Override
            public void onFail(String reason) {
                callBack.error(failJson(reason));
            }
        });
    }

    public void cancelRequest(Object tag) {
        // Matches the tag that enqueue set on the OkHttp request.
        OkGo.getInstance().cancelTag(tag);
    }

    private void enqueue(Object tag, String url, RequestBody body, final BodyHandler handler) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        // Request.Builder defaults to GET, so skipping post makes this a GET.
        if (body != null) {
            builder.post(body);
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also lands in onFailure; skipping it keeps cancellation silent.
                if (!call.isCanceled()) {
                    final String reason = "网络连接失败：" + e.getMessage();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFail(reason);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Read fully on OkHttp's thread; only the resulting string crosses to the main
                    // thread, and a missing body becomes an empty string.
                    final String text = response.body() == null ? "" : response.body().string();
                    // Checked after reading, so a call cancelled during the download still yields
                    // no callback.
                    if (call.isCanceled()) {
                        return;
                    }
                    // Non-2xx statuses never reach onBody; a 500, for example, becomes onFail with
                    // reason ending in 500.
                    if (response.isSuccessful()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onBody(text);
                            }
                        });
                    } else {
                        final String reason = "服务器错误：" + response.code();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onFail(reason);
                            }
                        });
                    }
                } finally {
                    // Runs on every path, including the cancel return and read errors, so the
                    // connection is released.
                    response.close();
                }
            }
        });
    }

    /**
     * Returns the int code field, or CODE_FAIL when the text is not a JSON object or code is
     * missing or not numeric; e.g. {"code":0} gives 0 and {"msg":"x"} gives -1.
     */
    private static int codeOf(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject().get("code").getAsInt();
        } catch (RuntimeException e) {
            return CODE_FAIL;
        }
    }

    private static String failJson(String reason) {
        // Built with JsonObject so quotes in the reason are escaped; reason "timeout" yields
        // {"code":-1,"msg":"timeout"}.
        JsonObject object = new JsonObject();
        object.addProperty("code", CODE_FAIL);
        object.addProperty("msg", reason);
        return object.toString();
    }

    /**
     * 主线程上处理返回内容或失败原因
     */
    private interface BodyHandler {
        void onBody(String body);

        void onFail(String reason);
    }

    /**
     * Adapts a JsonCallback by parsing the body to its generic type and splitting on code.
     */
    private static class BeanHandler<T> implements BodyHandler {
        private final JsonCallback<T> callback;

        BeanHandler(JsonCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onBody(String body) {
            T response;
            try {
                // getResponseType can throw for a raw subclass; that exception is caught too and
                // reported as a parse failure.
                response = GsonUtils.gsonFrom(body, callback.getResponseType());
            } catch (RuntimeException e) {
                response = null;
            }
            // Past the null check the result is cast to LzyResponse, as JsonCallback requires; any
            // other T throws outside the try.
            if (response == null) {
                onFail("数据解析失败");
            } else if (((LzyResponse<?>) response).code == 0) {
                // fromCache is always false, because this path handles only network replies.
                callback.onSuccess(response, false);
            } else {
                callback.onError(response);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onFail(String reason) {
            // A synthetic reply with null data is passed as T, so onError implementations must not
            // assume data is set.
            LzyResponse<Object> response = new LzyResponse<>();
            response.code = CODE_FAIL;
            response.msg = reason;
            callback.onError((T) response);
        }
    }
}
