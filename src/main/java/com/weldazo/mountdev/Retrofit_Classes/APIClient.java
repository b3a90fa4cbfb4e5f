/*
 * Lazily builds a single Retrofit instance on the server base URL with a Gson converter, then
 * returns that same instance on every later call.
 */
package com.weldazo.mountdev.Retrofit_Classes;

import com.weldazo.mountdev.APIS_CLASS;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(APIS_CLASS.SERVER_URL + "/")
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }
}
