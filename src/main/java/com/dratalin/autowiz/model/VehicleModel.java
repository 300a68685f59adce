/*
 * Gson-mapped description of one vehicle model: its name, its numeric id, and its petrol and
 * diesel mileage strings, each bound to the JSON key of the same name.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleModel {

    @SerializedName("modelName")
    @Expose
    private String modelName;
    /**
     * Boxed Integer so that a payload with no "id" key leaves it null rather than zero.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("petrolMileage")
    @Expose
    private String petrolMileage;
    @SerializedName("dieselMileage")
    @Expose
    private String dieselMileage;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }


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
}
