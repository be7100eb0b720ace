package com.obriza.sodexo.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the APIService. The base URL is one setting, the system property "sodexo.api.url",
 * which the README's start and the tests point at the API stand-in on this machine.
 */
public class APIUtils {

    public static final String DEFAULT_BASE_URL = "http://api.app.example/api/";

    private static Retrofit retrofit;

    public static String getBaseUrl() {
        return System.getProperty("sodexo.api.url", DEFAULT_BASE_URL);
    }

    public static synchronized APIService getAPIService() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(getBaseUrl())) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(APIService.class);
    }
}
