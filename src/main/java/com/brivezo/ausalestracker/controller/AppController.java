/*
 * The application stores itself in a static field during onCreate, so other code can reach it
 * through getInstance. Each of the four Retrofit clients is built on its first request and reused
 * after that. All four parse JSON with Gson and differ only in base URL.
 */
package com.brivezo.ausalestracker.controller;

import android.app.Application;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Application: holds the instance and one Retrofit client per server the app talks to.
 */
public class AppController extends Application {
    /**
     * Set in onCreate, and null before the application has been created.
     */
    private static AppController mInstance;
    private Retrofit requestQueue, requestQueueV2, requestQueueforsbmis, requestQueueforaupos;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Services created from this client resolve their relative paths against the v1 base URL.
     */
    public Retrofit getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = build("http://api.example/api/v1/");
        }
        return requestQueue;
    }

    public Retrofit getRequestQueueV2() {
        if (requestQueueV2 == null) {
            requestQueueV2 = build("http://api.example/api/v2/");
        }
        return requestQueueV2;
    }

    public Retrofit getRequestQueueforsbmis() {
        if (requestQueueforsbmis == null) {
            requestQueueforsbmis = build("http://sbmis.example/SalesBMIS/");
        }
        return requestQueueforsbmis;
    }

    public Retrofit getRequestQueueforaupos() {
        if (requestQueueforaupos == null) {
            requestQueueforaupos = build("http://training.host.example/aupos/apiController/");
        }
        return requestQueueforaupos;
    }

    /**
     * Each base URL ends with a slash, because Retrofit rejects a base URL with a path that lacks
     * one.
     */
    private Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
