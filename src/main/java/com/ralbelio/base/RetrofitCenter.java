/*
 * Caches one Retrofit instance built from HostRef's current URL. getInstance compares the cached
 * base URL's host with that URL and rebuilds the instance when they no longer match. Each new
 * instance gets an OkHttp client with an AuthenticationInterceptor built from
 * HttpRequest.JSESSIONID, plus a Gson converter.
 */
package com.ralbelio.base;

import android.util.Log;

import com.ralbelio.base.utils.network.httplibslc.HttpRequest;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitCenter {
    private static final String TAG = "RetrofitCenter";

    private static Retrofit retrofit;

    private RetrofitCenter(){
    }

    public static Retrofit getInstance(){
        if (retrofit == null)
            retrofit = newInstance();
        else{
            String host = retrofit.baseUrl().host();
            // The match is a substring test in both directions, so a bare host matches a stored
            // full URL that contains it along with a scheme and path.
            if (HostRef.getHostUrl().contains(host) || (host != null && host.contains(HostRef.getHostUrl()))){
//                same as the last one, do nothing
            }else{
                retrofit = newInstance();
            }
        }
        return retrofit;
    }

    private static Retrofit newInstance(){
        Retrofit.Builder builder = new Retrofit.Builder();
        AuthenticationInterceptor authenticationInterceptor = new AuthenticationInterceptor(HttpRequest.JSESSIONID);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (!clientBuilder.interceptors().contains(authenticationInterceptor)) {
            clientBuilder.addInterceptor(authenticationInterceptor);
            builder.client(clientBuilder.build());
        }
        Log.i(TAG, "" + HostRef.getHostUrl());
        // Retrofit's baseUrl rejects a URL that does not parse. It also needs a base URL with a
        // path to end in "/", so HostRef must hold such a URL before the first call.
        return builder.baseUrl(HostRef.getHostUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
