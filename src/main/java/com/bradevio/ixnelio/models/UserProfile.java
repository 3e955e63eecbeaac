/*
 * Immutable value object for the signed-in user's branding, subscription state and identity, built
 * once through its constructor. The constructor swaps null strings for empty ones, so every string
 * getter returns a non-null value. equals() and hashCode() both cover all nine fields, so equal
 * profiles also hash alike.
 */
package com.bradevio.ixnelio.models;

import java.util.Objects;

/**
 * UserProfile class to store white-labeled login data
 */
public class UserProfile {
    private String whiteLabelName;
    private String whiteLabelDomain;
    private String whiteLabelLogo;
    private String whiteLabelSupportNumber;
    /**
     * Expiry flag and remaining days are stored exactly as supplied; nothing here checks that they
     * agree with each other.
     */
    private boolean isExpired;
    private int daysLeft;
    private String name;
    /**
     * Numeric package identifier; VerifyOtpResponse fills it from the package id, or with 0 when
     * no package was returned.
     */
    private int packageType;
    private String mobile;

    /**
     * Constructor for UserProfile with all required parameters
     */
    public UserProfile(String whiteLabelName, String whiteLabelDomain, String whiteLabelLogo, 
                       String whiteLabelSupportNumber, boolean isExpired, int daysLeft, 
                       String name, int packageType, String mobile) {
        // Null inputs become "" so callers can use the strings without null checks; the boolean
        // and int arguments are stored as given.
        this.whiteLabelName = whiteLabelName != null ? whiteLabelName : "";
        this.whiteLabelDomain = whiteLabelDomain != null ? whiteLabelDomain : "";
        this.whiteLabelLogo = whiteLabelLogo != null ? whiteLabelLogo : "";
        this.whiteLabelSupportNumber = whiteLabelSupportNumber != null ? whiteLabelSupportNumber : "";
        this.isExpired = isExpired;
        this.daysLeft = daysLeft;
        this.name = name != null ? name : "";
        this.packageType = packageType;
        this.mobile = mobile != null ? mobile : "";
    }

    // Getters
    public String getWhiteLabelName() {
        return whiteLabelName;
    }

    public String getWhiteLabelDomain() {
        return whiteLabelDomain;
    }

    public String getWhiteLabelLogo() {
        return whiteLabelLogo;
    }

    public String getWhiteLabelSupportNumber() {
        return whiteLabelSupportNumber;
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
     * Equals method for object comparison
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing runtime classes rather than using instanceof means an instance of a subclass
        // is never equal to a plain UserProfile, which keeps equality symmetric.
        if (obj == null || getClass() != obj.getClass()) return false;
        UserProfile that = (UserProfile) obj;
        return isExpired == that.isExpired &&
               daysLeft == that.daysLeft &&
               packageType == that.packageType &&
               Objects.equals(whiteLabelName, that.whiteLabelName) &&
               Objects.equals(whiteLabelDomain, that.whiteLabelDomain) &&
               Objects.equals(whiteLabelLogo, that.whiteLabelLogo) &&
               Objects.equals(whiteLabelSupportNumber, that.whiteLabelSupportNumber) &&
               Objects.equals(name, that.name) &&
               Objects.equals(mobile, that.mobile);
    }

    /**
     * Hash code method for object comparison
     */
    @Override
    public int hashCode() {
        // Hashes exactly the fields equals() compares, so two equal profiles always produce the
        // same hash code.
        return Objects.hash(whiteLabelName, whiteLabelDomain, whiteLabelLogo, 
                          whiteLabelSupportNumber, isExpired, daysLeft, name, 
                          packageType, mobile);
    }

    /**
     * String representation
     */
    @Override
    public String toString() {
        // Leaves out the four white-label fields, so profiles that differ only in branding print
        // identically.
        return "UserProfile{" +
                "name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", packageType=" + packageType +
                ", isExpired=" + isExpired +
                ", daysLeft=" + daysLeft +
                '}';
    }
}
