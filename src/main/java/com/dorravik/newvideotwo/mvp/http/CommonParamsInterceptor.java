/*
 * OkHttp interceptor that rewrites each outgoing request URL to carry a fixed set of query
 * parameters. The Builder collects the pairs, and build() hands its map to the interceptor, which
 * reads it on every request.
 */
package com.dorravik.newvideotwo.mvp.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds fixed query parameters (e.g. "category_id" = "eq.&lt;id&gt;") to every request of a client.
 */
public class CommonParamsInterceptor implements Interceptor {
    private final Map<String, String> queryParams;

    private CommonParamsInterceptor(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        // Pairs are appended in insertion order, because the map is a LinkedHashMap.
        // addQueryParameter adds rather than replaces, so a key already in the request URL appears
        // twice.
        for (Map.Entry<String, String> e : queryParams.entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }

    public static class Builder {
        private final Map<String, String> queryParams = new LinkedHashMap<>();

        public Builder addQueryParam(String key, String value) {
            queryParams.put(key, value);
            return this;
        }

        public CommonParamsInterceptor build() {
            // The Builder's own map is passed on, not a copy, so pairs added after build() also
            // reach this interceptor.
            return new CommonParamsInterceptor(queryParams);
        }
    }
}
