/*
 * Maps a profile reply that Gson reads through the SerializedName keys into a status, a message,
 * white-label details and user details. toUserProfile flattens the two nested parts into one
 * UserProfile. It returns null when the white-label part is absent and fills the user fields with
 * empty or zero values when only the user part is missing.
 */
package com.bradevio.ixnelio.models;

import com.google.gson.annotations.SerializedName;

public class ProfileResponse {

    @SerializedName("data")
    private WhiteLabelData data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private int status;

    @SerializedName("user")
    private UserData user;

    public WhiteLabelData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public UserData getUser() {
        return user;
    }

    public boolean isSuccessful() {
        // Checks the status field from the body, not any transport-level code; only exactly 200
        // counts as success.
        return status == 200;
    }

    /**
     * Gson fills these fields from the lowercase and snake_case keys named in the annotations, so
     * daysleft goes into daysLeft.
     */
    public static class WhiteLabelData {

        @SerializedName("daysleft")
        private int daysLeft;

        @SerializedName("isexpired")
        private boolean isExpired;

        @SerializedName("white_label_domain")
        private String whiteLabelDomain;

        @SerializedName("white_label_logo")
        private String whiteLabelLogo;

        @SerializedName("white_label_name")
        private String whiteLabelName;

        @SerializedName("white_label_support_number")
        private String whiteLabelSupportNumber;

        public int getDaysLeft() {
            return daysLeft;
        }

        public boolean isExpired() {
            return isExpired;
        }

        public String getWhiteLabelDomain() {
            return whiteLabelDomain;
        }

        public String getWhiteLabelLogo() {
            return whiteLabelLogo;
        }

        public String getWhiteLabelName() {
            return whiteLabelName;
        }

        public String getWhiteLabelSupportNumber() {
            return whiteLabelSupportNumber;
        }
    }

    /**
     * One user entry; keys missing from the reply leave its numbers at 0 and its strings null.
     */
    public static class UserData {

        @SerializedName("id")
        private int id;

        @SerializedName("mobile")
        private String mobile;

        @SerializedName("name")
        private String name;

        @SerializedName("package_type")
        private int packageType;

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public int getPackageType() {
            return packageType;
        }
    }

    /**
     * Convert response to UserProfile
     */
    public UserProfile toUserProfile() {
        // Without white-label data no profile is built at all, even when user details are present.
        if (data == null) {
            return null;
        }

        // Arguments follow UserProfile's constructor order; with no user part, the name and mobile
        // are empty strings and the package type is 0.
        return new UserProfile(
                data.getWhiteLabelName(),
                data.getWhiteLabelDomain(),
                data.getWhiteLabelLogo(),
                data.getWhiteLabelSupportNumber(),
                data.isExpired(),
                data.getDaysLeft(),
                user != null ? user.getName() : "",
                user != null ? user.getPackageType() : 0,
                user != null ? user.getMobile() : ""
        );
    }
}
