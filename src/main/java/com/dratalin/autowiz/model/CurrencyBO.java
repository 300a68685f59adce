/*
 * Holds a user's per-vehicle currency and fuel-unit preferences along with a list of currency
 * details.
 */
package com.dratalin.autowiz.model;

import java.util.ArrayList;

public class CurrencyBO {
    private String username;
    private Integer vehicleId;
    /**
     * The accessors are named PreferredCurrency and PreferredFuelUnit, but serialization uses
     * these field names, so the keys are "currency" and "fuelUnit".
     */
    private String currency;
    private String fuelUnit;
    private ArrayList<CurrencyDetailsBO> currencyList;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getPreferredCurrency() {
        return currency;
    }

    public void setPreferredCurrency(String currency) {
        this.currency = currency;
    }

    public String getPreferredFuelUnit() {
        return fuelUnit;
    }

    public void setPreferredFuelUnit(String fuelUnit) {
        this.fuelUnit = fuelUnit;
    }

    public ArrayList<CurrencyDetailsBO> getCurrencyList() {
        return currencyList;
    }

    /**
     * Stores the given list itself; callers that change the list afterwards change this object
     * too.
     */
    public void setCurrencyList(ArrayList<CurrencyDetailsBO> currencyList) {
        this.currencyList = currencyList;
    }
}
