/*
 * Gson-mapped response that carries petrol and diesel mileage as strings, plus any server response
 * messages.
 */
package com.dratalin.autowiz.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleMileageResponse {

    @SerializedName("petrolMileage")
    @Expose
    private String petrolMileage;
    @SerializedName("dieselMileage")
    @Expose
    private String dieselMileage;
    @SerializedName("responseMessages")
    @Expose
    private JsonObject responseMessages;

    public String getPetrolMileage() {
        return petrolMileage;
    }

    public void setPetrolMileage(String petrolMileage) {
        this.petrolMileage = petrolMileage;
    }

    public String getDieselMileage() {
        return dieselMileage;
    }

    public void setDieselMileage(String dieselMileage) {
        this.dieselMileage = dieselMileage;
    }

    public JsonObject getResponseMessages() {
        return responseMessages;
    }

    public void setResponseMessages(JsonObject responseMessages) {
        this.responseMessages = responseMessages;
    }

}
