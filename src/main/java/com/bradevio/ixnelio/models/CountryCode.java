/*
 * Describes one country by name, code and dial code, with a flag marking the device's own country
 * that starts false and is set afterwards. toString gives the label shown for the country.
 */
package com.bradevio.ixnelio.models;

import app.ixnelio.helpers.StringUtils;

public class CountryCode {
    private String countryName;
    private String countryCode;
    private String dialCode;
    private boolean isDeviceCountry;

    public CountryCode(String countryName, String countryCode, String dialCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.dialCode = dialCode;
        this.isDeviceCountry = false;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDialCode() {
        return dialCode;
    }

    public boolean isDeviceCountry() {
        return isDeviceCountry;
    }

    public void setDeviceCountry(boolean deviceCountry) {
        isDeviceCountry = deviceCountry;
    }

    /**
     * Builds the name followed by " (+" and passes that builder to StringUtils.appendBoth,
     * together with dialCode and a closing parenthesis.
     */
    @Override
    public String toString() {
        return StringUtils.appendBoth(new StringBuilder()
                .append(countryName)
                .append(" (+"), dialCode, ")");
    }
}
