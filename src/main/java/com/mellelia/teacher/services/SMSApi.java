/*
 * Retrofit form POST to a caller-given relative path with custom headers. Field values are sent as
 * already encoded, and the reply comes back as a String.
 */
package com.mellelia.teacher.services;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SMSApi {

    @FormUrlEncoded
    @POST("{url}")
    Call<String> getVerifyCode(@Path("url") String subUrl,
                               @HeaderMap Map<String, String> headers,
                               @FieldMap(encoded = true) Map<String, String> fields);
}
