/*
 * Holds a profile reply that Gson fills from the JSON keys named in each SerializedName and
 * exposes through getters. toUserProfile carries the profile fields over into a UserProfile and
 * leaves status and message behind.
 */
package com.bradevio.ixnelio.api;

import com.google.gson.annotations.SerializedName;
import com.bradevio.ixnelio.models.UserProfile;

public class ProfileResponse {
    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("white_label_name")
    private String whiteLabelName;

    @SerializedName("white_label_domain")
    private String whiteLabelDomain;

    @SerializedName("white_label_logo")
    private String whiteLabelLogo;

    @SerializedName("white_label_support")
    private String whiteLabelSupport;

    @SerializedName("is_expired")
    private boolean isExpired;

    /**
     * When days_left is absent from the JSON, Gson leaves this at 0, which reads the same as zero
     * days left.
     */
    @SerializedName("days_left")
    private int daysLeft;

    @SerializedName("name")
    private String name;

    @SerializedName("package_type")
    private int packageType;

    @SerializedName("mobile")
    private String mobile;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getWhiteLabelName() {
        return whiteLabelName;
    }

    public String getWhiteLabelDomain() {
        return whiteLabelDomain;
    }

    public String getWhiteLabelLogo() {
        return whiteLabelLogo;
    }

    public String getWhiteLabelSupport() {
        return whiteLabelSupport;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public String getName() {
        return name;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Passes nine fields to the UserProfile constructor by position, so their order here must
     * match that constructor's parameter order; a key missing from the JSON arrives as null, false
     * or 0 depending on the field's type.
     */
    public UserProfile toUserProfile() {
        return new UserProfile(
                whiteLabelName,
                whiteLabelDomain,
                whiteLabelLogo,
                whiteLabelSupport,
                isExpired,
                daysLeft,
                name,
                packageType,
                mobile
        );
    }
}
