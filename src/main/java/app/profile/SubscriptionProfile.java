/*
 * Plain mutable data holder with no behaviour. Every field starts at zero or null until filled,
 * and nothing here checks or converts the values.
 */
package app.profile;

/**
 * The user_profile row (id 1) as the subscription check observes it: white-label name, domain and
 * support info, days left, status, user name, package type, mobile number, logo URL and local logo
 * path, and when it was last updated.
 */
public final class SubscriptionProfile {
    public int id;
    public String name;
    public String label;
    public String detail;
    public int daysLeft;
    public String status;
    public String value;
    public int level;
    public String code;
    public String note;
    public String extra;
    public long updatedAt;
}
