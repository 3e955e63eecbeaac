package com.bradevio.ixnelio.api;

import com.bradevio.ixnelio.models.SendOtpResponse;
import com.bradevio.ixnelio.models.VerifyOtpResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit endpoint definitions resolved against BASE_URL. Each method returns an unexecuted Call,
 * so the caller must execute or enqueue it.
 */
public interface ApiService {
    String BASE_URL = "https://api.service.example/api/v1/";

    /**
     * The server that a caller reaches at the given base URL: that URL itself, unless the system
     * property ixnelio.server names another (tests and tries point it at this machine).
     */
    static String baseUrl(String given) {
        return System.getProperty("ixnelio.server", given);
    }

    /**
     * The form field names are the server's keys, so renaming a Java parameter is harmless but
     * changing a Field value is not.
     */
    @FormUrlEncoded
    @POST("sendotp")
    Call<SendOtpResponse> sendOtp(@Field("mobile") String mobile, @Field("device_id") String device_id);

    @FormUrlEncoded
    @POST("verifyotp")
    Call<VerifyOtpResponse> verifyOtp(@Field("mobile") String mobile,
                                      @Field("otp") String otp,
                                      @Field("device_id") String device_id);

    /**
     * The token is sent as given, so any scheme prefix must already be part of it.
     */
    @GET("profile")
    Call<com.bradevio.ixnelio.models.ProfileResponse> getProfile(@Header("Authorization") String token);
}
