/*
 * Maps the JSON body of an OTP verification reply, through Gson field names, into a status, a
 * message, a token and three nested objects for the user, the purchased package and account data.
 * toUserProfile() merges those pieces into a UserProfile and fills in branding defaults for
 * missing values. getToken() returns the token ready to use as an authorization header value. Gson
 * sets the fields of the nested read-only classes by reflection, so any field absent from the JSON
 * keeps its Java default: null for objects, and 0 or false for primitives.
 */
package com.bradevio.ixnelio.models;

import com.google.gson.annotations.SerializedName;

public class VerifyOtpResponse {

    /**
     * Numeric status from the server; nothing in this class interprets it.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    @SerializedName("token")
    private String token;

    @SerializedName("user")
    private User user;

    @SerializedName("package")
    private PackageInfo packageInfo;

    @SerializedName("data")
    private Data data;

    // Getters
    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Adds the Bearer scheme on every call, so the result can go straight into an Authorization
     * header; callers must not add the prefix again.
     */
    public String getToken() {
        return "Bearer " + token;
    }

    public User getUser() {
        return user;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public Data getData() {
        return data;
    }

    /**
     * Converts this VerifyOtpResponse to a UserProfile
     */
    public com.bradevio.ixnelio.models.UserProfile toUserProfile() {
        // Returns null when the data object is missing, because expiry and days left come only
        // from it; the profile is still built when the user or the package is absent.
        if (data == null) {
            return null;
        }

        // Set default values if white label data is null
        String whiteLabelName = data.getWhiteLabelNameNew() != null ? 
            data.getWhiteLabelNameNew() : "SampleBrand";
        // The name above comes from the white_label_name key, not whitelabelname. Each of these
        // four values falls back to a fixed default only when null, so an empty string sent by the
        // server is kept as it is.
        String whiteLabelDomain = data.getWhiteLabelDomain() != null ? 
            data.getWhiteLabelDomain() : "calls.samplebrand.example";
        String whiteLabelLogo = data.getWhiteLabelLogo() != null ? 
            data.getWhiteLabelLogo() : "";
        String whiteLabelSupportNumber = data.getWhiteLabelSupportNumber() != null ? 
            data.getWhiteLabelSupportNumber() : "5550100000";

        // A missing user yields an empty name and mobile, and a missing package yields type 0; a
        // user whose name or mobile is null still ends up with "" because the UserProfile
        // constructor replaces nulls.
        return new com.bradevio.ixnelio.models.UserProfile(
            whiteLabelName,
            whiteLabelDomain,
            whiteLabelLogo,
            whiteLabelSupportNumber,
            data.getIsExpired(),
            data.getDaysLeft(),
            user != null ? user.getName() : "",
            packageInfo != null ? packageInfo.getId() : 0,
            user != null ? user.getMobile() : ""
        );
    }

    // Nested classes
    public static class User {
        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        @SerializedName("email")
        private String email;

        @SerializedName("mobile")
        private String mobile;

        /**
         * The balance arrives as a string and is passed through without parsing.
         */
        @SerializedName("wallet_balance")
        private String walletBalance;

        @SerializedName("logo")
        private String logo;

        @SerializedName("domain")
        private String domain;

        @SerializedName("expiry_date")
        private String expiryDate;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getWalletBalance() {
            return walletBalance;
        }

        public String getLogo() {
            return logo;
        }

        public String getDomain() {
            return domain;
        }

        public String getExpiryDate() {
            return expiryDate;
        }
    }

    public static class PackageInfo {
        @SerializedName("id")
        private int id;

        @SerializedName("package_name")
        private String packageName;

        @SerializedName("min_staff")
        private int minStaff;

        @SerializedName("max_staff")
        private int maxStaff;

        @SerializedName("amount")
        private double amount;

        public int getId() {
            return id;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getMinStaff() {
            return minStaff;
        }

        public int getMaxStaff() {
            return maxStaff;
        }

        public double getAmount() {
            return amount;
        }
    }

    public static class Data {
        /**
         * Gson leaves this false, and daysLeft 0, when the keys are absent, so a reply without
         * them reads as not expired with no days left.
         */
        @SerializedName("isexpired")
        private boolean isExpired;

        @SerializedName("currentsoftwareversion")
        private String currentSoftwareVersion;

        @SerializedName("updatesoftwarelink")
        private String updateSoftwareLink;

        /**
         * Two keys carry a white-label name: whitelabelname lands here and white_label_name lands
         * in whiteLabelNameNew, which is the only one toUserProfile() reads.
         */
        @SerializedName("whitelabelname")
        private String whiteLabelName;

        @SerializedName("white_label_domain")
        private String whiteLabelDomain;

        @SerializedName("white_label_name")
        private String whiteLabelNameNew;

        @SerializedName("white_label_logo")
        private String whiteLabelLogo;

        @SerializedName("white_label_support_number")
        private String whiteLabelSupportNumber;

        @SerializedName("icon")
        private String icon;

        @SerializedName("daysleft")
        private int daysLeft;

        public boolean getIsExpired() {
            return isExpired;
        }

        public String getCurrentSoftwareVersion() {
            return currentSoftwareVersion;
        }

        public String getUpdateSoftwareLink() {
            return updateSoftwareLink;
        }

        public String getWhiteLabelName() {
            return whiteLabelName;
        }

        public String getWhiteLabelDomain() {
            return whiteLabelDomain;
        }

        public String getWhiteLabelNameNew() {
            return whiteLabelNameNew;
        }

        public String getWhiteLabelLogo() {
            return whiteLabelLogo;
        }

        public String getWhiteLabelSupportNumber() {
            return whiteLabelSupportNumber;
        }

        public String getIcon() {
            return icon;
        }

        public int getDaysLeft() {
            return daysLeft;
        }
    }
}
