package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * One entry of CurrencyBO's currency list. countryCode holds the ISO 4217 currency code.
 */
public class CurrencyDetailsBO {

    @Expose
    private String countryCode;

    @Expose
    private String currencyName;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }
}
