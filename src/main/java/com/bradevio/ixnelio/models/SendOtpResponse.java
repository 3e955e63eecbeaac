/*
 * Holds the sendotp reply, which Gson fills field by field through the SerializedName keys; the
 * getters only read those values back.
 */
package com.bradevio.ixnelio.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of POST sendotp: the status code (200 when the OTP was sent) and the server's message.
 */
public class SendOtpResponse {

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
