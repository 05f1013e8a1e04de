/*
 * Thin Gson wrappers for parsing into a given class and writing JSON; toJson builds a fresh Gson
 * each call, so the null-field choice applies to that call only.
 */
package com.zennoza.zhuoxiao.basics.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /** serializeNulls: also write fields whose value is null. */
    public static String toJson(Object object, boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder();
        if (serializeNulls) {
            builder.serializeNulls();
        }
        return builder.create().toJson(object);
    }
}
