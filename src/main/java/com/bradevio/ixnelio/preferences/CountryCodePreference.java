package com.bradevio.ixnelio.preferences;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;

import androidx.preference.ListPreference;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CountryCodePreference extends ListPreference {
  //Constructor
  public CountryCodePreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    reorderEntries();
  }

  public CountryCodePreference(Context context) {
    super(context, null);
    reorderEntries();
  }

  /**
   * Order: the device country, then supportedCountries, each once and marked " ★". Next comes a
   * row with value "separator", then all other entries in their original order. With device "IN":
   * IN, US, GB, CA, AU starred, the separator, then the rest. Errors are logged, not thrown.
   */
  public final void reorderEntries() {
    try {
      CharSequence[] originalEntries = getEntries();
      CharSequence[] originalValues = getEntryValues();
      if (originalEntries == null || originalValues == null) {
        Log.e(main_tag, "Original entries or values are null");
        return;
      }

      List<CharSequence> orderedEntries = new ArrayList<>();
      List<CharSequence> orderedValues = new ArrayList<>();

      // Get device country
      String deviceCountry = getDeviceCountry();
      Log.d(main_tag, "Device country: " + deviceCountry);

      // Create a LinkedHashSet to maintain order and avoid duplicates
      Set<String> uniqueCountries = new LinkedHashSet<>();
      
      // Add device country first if available
      if (deviceCountry != null) {
        uniqueCountries.add(deviceCountry);
      }
      
      // Add supported countries; the set skips any already present
      for (String country : supportedCountries) {
        uniqueCountries.add(country);
      }

      // Add all unique countries in order
      for (String countryCode : uniqueCountries) {
        // Codes missing from the original values add no row, so a device country outside the list
        // is dropped.
        for (int i = 0; i < originalValues.length; i++) {
          // The match is exact and case-sensitive against the stored values.
          if (originalValues[i].toString().equals(countryCode)) {
            orderedEntries.add(originalEntries[i].toString() + " ★");
            orderedValues.add(countryCode);
            break;
          }
        }
      }

      // Add separator
      orderedEntries.add("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
      orderedValues.add("separator");

      // Add remaining entries except duplicates
      for (int i = 0; i < originalValues.length; i++) {
        String value = originalValues[i].toString();
        // Starred codes are left out here so each country shows up only once.
        if (!uniqueCountries.contains(value)) {
          orderedEntries.add(originalEntries[i].toString());
          orderedValues.add(value);
        }
      }

      // Update the entries
      setEntries(orderedEntries.toArray(new CharSequence[0]));
      setEntryValues(orderedValues.toArray(new CharSequence[0]));

    } catch (Exception e) {
      Log.e(main_tag, "Error setting up entries", e);
    }
  }

  /**
   * Removes the "separator" row before the superclass call, so the dialog that it opens never
   * offers that value; the starred order stays as it is.
   */
  @Override
  public final void onClick() {
    CharSequence[] entries = getEntries();
    CharSequence[] values = getEntryValues();

    // Filter out separator
    List<CharSequence> newEntries = new ArrayList<>();
    List<CharSequence> newValues = new ArrayList<>();

    for (int i = 0; i < values.length; i++) {
      if (!"separator".equals(values[i].toString())) {
        newEntries.add(entries[i]);
        newValues.add(values[i]);
      }
    }

    setEntries(newEntries.toArray(new CharSequence[0]));
    setEntryValues(newValues.toArray(new CharSequence[0]));

    super.onClick();
  }

  /**
   * Tries the SIM first, then the network, both uppercased, then the default locale's country.
   * Telephony errors fall through to the locale. Returns null only if the locale lookup also
   * fails.
   */
  public final String getDeviceCountry() {
    String countryCode = null;
    
    try {
      // Try to get country from telephony service first
      TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
      if (telephonyManager != null) {
        // Try SIM country code first
        String simCountry = telephonyManager.getSimCountryIso();
        if (simCountry != null && !simCountry.isEmpty()) {
          // Locale.US keeps uppercasing the same whatever the device language is, e.g. Turkish
          // dotless i.
          countryCode = simCountry.toUpperCase(Locale.US);
          Log.d(main_tag, "Got country from SIM: " + countryCode);
          return countryCode;
        }
        
        // Try network country code as fallback
        String networkCountry = telephonyManager.getNetworkCountryIso();
        if (networkCountry != null && !networkCountry.isEmpty()) {
          countryCode = networkCountry.toUpperCase(Locale.US);
          Log.d(main_tag, "Got country from network: " + countryCode);
          return countryCode;
        }
      }
    } catch (Exception e) {
      Log.e(main_tag, "Error getting country from telephony", e);
    }
    
    try {
      // Fallback to locale country code
      countryCode = Locale.getDefault().getCountry();
      Log.d(main_tag, "Got country from locale: " + countryCode);
    } catch (Exception e) {
      Log.e(main_tag, "Error getting country from locale", e);
    }
    
    return countryCode;
  }

  //Variable Declaration
  public static final String[] supportedCountries = {"IN", "US", "GB", "CA", "AU"};
  private static final String main_tag = "CountryCodePreference";

}
