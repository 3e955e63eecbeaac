/*
 * Declares a Retrofit interface with two form-encoded POST calls, send_otp.php and verify_otp.php,
 * that send a mobile number and device id (plus the OTP when verifying) and map the replies to
 * SendOtpResponse and VerifyOtpResponse.
 */
package com.bradevio.ixnelio.api;

import com.bradevio.ixnelio.models.SendOtpResponse;
import com.bradevio.ixnelio.models.VerifyOtpResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LicenseApiService {

    @FormUrlEncoded
    @POST("send_otp.php")
    Call<SendOtpResponse> sendOtp(
            @Field("mobile_number") String phoneNumber,
            @Field("device_id") String deviceId
    );

    @FormUrlEncoded
    @POST("verify_otp.php")
    Call<VerifyOtpResponse> verifyOtp(
            @Field("mobile_number") String phoneNumber,
            @Field("otp") String otp,
            @Field("device_id") String deviceId
    );
}
