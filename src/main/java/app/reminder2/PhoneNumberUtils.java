/*
 * Turns user-entered phone numbers into an international number of digits only, using
 * libphonenumber. formatPhoneNumber gets a region from detectRegion, parses and validates the
 * cleaned input, and returns the E.164 form without its plus sign. When parsing fails or the
 * number is invalid, it hands the raw input to normalizeFallback, which strips, length-checks and
 * re-parses against the stored default region. Both formatting methods return either a string of
 * digits or null. detectRegion looks in saved preferences first, then the network country, which
 * it caches, then the locale.
 */
package app.reminder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import androidx.preference.PreferenceManager;

import java.util.Locale;

public abstract class PhoneNumberUtils {
    /**
     * One shared libphonenumber instance, reused by every method here.
     */
    public static final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    /**
     * Returns null for null or empty input; otherwise the first successful path wins, and every
     * failure path ends in normalizeFallback.
     */
    public static String formatPhoneNumber(Context context, String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            Log.e("PhoneNumberUtils", "Phone number is null or empty");
            return null;
        }

        try {
            // Detect country code and region
            String regionCode = detectRegion(context);
            Log.d("PhoneNumberUtils", "Using region code: " + regionCode);

            // Remove any non-numeric characters except '+'
            String cleaned = phoneNumber.replaceAll("[^0-9+]", "");

            // Parse the phone number
            PhoneNumber numberProto = phoneUtil.parse(cleaned, regionCode);

            // Check if number is valid
            if (!phoneUtil.isValidNumber(numberProto)) {
                Log.e("PhoneNumberUtils", "Invalid phone number format: " + phoneNumber);
                return normalizeFallback(context, phoneNumber);
            }

            // Format the number in E.164 format
            String formattedNumber = phoneUtil.format(numberProto, PhoneNumberFormat.E164);
            // Remove any remaining non-numeric characters
            formattedNumber = formattedNumber.replaceAll("[^0-9]", "");

            Log.d("PhoneNumberUtils", "Formatted number: " + formattedNumber);
            // For the example above this returns "919876543210".
            return formattedNumber;

        } catch (NumberParseException e) {
            Log.e("PhoneNumberUtils", "Error parsing number: " + e.getMessage());
            return normalizeFallback(context, phoneNumber);
        } catch (Exception e) {
            Log.e("PhoneNumberUtils", "Unexpected error formatting number", e);
            return normalizeFallback(context, phoneNumber);
        }
    }

    /**
     * Cleans and checks a number by hand when libphonenumber rejected it. Returns null on any
     * failure, including exceptions, which are caught here.
     */
    public static String normalizeFallback(Context context, String phoneNumber) {
        try {
            // Remove all non-numeric characters except '+'
            String normalized = phoneNumber.replaceAll("[^0-9+]", "");

            // Remove leading zeros
            while (normalized.startsWith("0")) {
                normalized = normalized.substring(1);
            }

            // Validate length (8 to 15 digits)
            if (normalized.replace("+", "").length() < 8 || normalized.replace("+", "").length() > 15) {
                Log.e("PhoneNumberUtils", "Phone number length invalid: " + normalized);
                return null;
            }

            // If number starts with +, remove it
            if (normalized.startsWith("+")) {
                // A number with a leading plus is returned as its digits without region
                // validation.
                String digits = normalized.substring(1);
                // Check if remaining string after + contains only numbers
                if (!digits.matches("\\d+")) {
                    Log.e("PhoneNumberUtils", "Invalid characters in phone number after +: " + normalized);
                    return null;
                }
                return digits;
            }

            // If number doesn't start with +, format it with the default region
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Uses "IN" when the user never set a default region.
            String countryCode = prefs.getString("default_region", "IN");

            if (countryCode != null) {
                try {
                    // For example "9876543210" with IN gives E.164 "+919876543210", returned as
                    // "919876543210".
                    PhoneNumber numberProto = phoneUtil.parse(normalized, countryCode);
                    if (phoneUtil.isValidNumber(numberProto)) {
                        String formattedNumber = phoneUtil.format(numberProto, PhoneNumberFormat.E164);
                        formattedNumber = formattedNumber.replaceAll("[^0-9]", "");
                        return formattedNumber;
                    } else {
                        Log.e("PhoneNumberUtils", "Number invalid for region " + countryCode + ": " + normalized);
                        return null;
                    }
                } catch (NumberParseException e) {
                    Log.e("PhoneNumberUtils", "Error parsing number with region " + countryCode + ": " + e.getMessage());
                    return null;
                }
            }

            // If no default region is set but number only contains digits,
            // return it as is
            if (normalized.matches("\\d+")) {
                return normalized;
            }

            // If we get here, the number failed all our validation checks
            Log.e("PhoneNumberUtils", "Phone number validation failed all checks: " + normalized);
            return null;
        } catch (Exception e) {
            Log.e("PhoneNumberUtils", "Error in fallback formatting", e);
            return null;
        }
    }

    /**
     * Lookup order: user-chosen code, cached code, network country, locale country, then the
     * default_region preference or "IN".
     */
    public static String detectRegion(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A user-chosen code always wins over the cached network value.
        String savedValue = prefs.getString("user_country_code", null);
        if (savedValue != null) return savedValue;
        savedValue = prefs.getString("country_code", null);
        if (savedValue != null) return savedValue;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkCountry = telephonyManager.getNetworkCountryIso();
            if (networkCountry != null && !networkCountry.isEmpty()) {
                // Uppercased because the telephony service reports lowercase ISO codes, while
                // libphonenumber expects uppercase region codes.
                String result = networkCountry.toUpperCase();
                // Caches the network country, so later calls return it from the preferences
                // without asking the telephony service again.
                prefs.edit().putString("country_code", result).apply();
                return result;
            }
        } catch (Exception e) {
            Log.e("PhoneNumberUtils", "Error detecting country code", e);
        }
        
        // Default to system locale
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if (country != null && !country.isEmpty()) return country;

        // Reached only when the locale has no country.
        return prefs.getString("default_region", "IN");
    }
}
