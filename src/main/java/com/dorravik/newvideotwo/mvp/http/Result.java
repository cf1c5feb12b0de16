/*
 * Gson helpers that turn JSON text or the public data element into typed objects, fixed-size lists
 * or string maps, each call building a fresh Gson.
 */
package com.dorravik.newvideotwo.mvp.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Result {
    public JsonElement data;

    public static <T> T getResult(String strResult, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(strResult, clazz);
    }

    public <M> List<M> getDataList(Class<M[]> c) {
        return getDataList(data, c);
    }

    /**
     * Parses into an array type and wraps it with Arrays.asList, so the returned list is fixed
     * size and add or remove throw UnsupportedOperationException.
     */
    public static <N> List<N> getDataList(JsonElement jsonElement, Class<N[]> c) {
        Gson gson = new Gson();
        return Arrays.asList(gson.fromJson(jsonElement, c));
    }

    public <M> M getDataObj(Class<M> c) {
        Gson gson = new Gson();
        return gson.fromJson(data, c);
    }

    /**
     * Requires data to be a JSON object; a missing key gives a null element, which Gson turns into
     * a null result rather than an exception.
     */
    public <M> M getDataObjByKey(String key, Class<M> c) {
        Gson gson = new Gson();
        JsonObject obj = data.getAsJsonObject();
        return gson.fromJson(obj.get(key), c);
    }

    // 将json转换为 List<Map<String, String>> 类型
    public static List<Map<String, String>> getDataStringToMap(JsonArray strJson) {
        // A null array returns null rather than an empty list; otherwise the array is written back
        // to text and re-read as a list of string maps.
        if (strJson == null) {
            return null;
        } else {
            Gson gson = new Gson();
            String strUser = gson.toJson(strJson);
            return new GsonBuilder().enableComplexMapKeySerialization().create()
                    .fromJson(strUser, new TypeToken<List<Map<String, String>>>() {
                    }.getType());
        }
    }
}
