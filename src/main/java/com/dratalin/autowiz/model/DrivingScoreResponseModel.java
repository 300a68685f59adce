package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DrivingScoreResponseModel {
    @Expose
    private Integer id;
    @Expose
    private String deviceId;
    @Expose
    private Integer vehicleId;
    @Expose
    private Integer tripCount;
    @Expose
    private Integer pidCount;
    @Expose
    private Integer gpsCount;
    @Expose
    private Integer hwCount;
    /**
     * Boxed values stay null when the payload omits the key, so check before unboxing. Distance is
     * an Integer: a JSON 12.0 reads as 12, but 12.5 makes Gson fail the whole parse instead of
     * rounding.
     */
    @Expose
    private Integer distance;
    @SerializedName("osS")
    private Integer mOverSpeedingScore;
    @SerializedName("haS")
    private Integer mHardAccelerationScore;
    @SerializedName("sbS")
    private Integer mSuddenBrakingScore;
    @Expose
    private Integer sbsS;
    @SerializedName("fcS")
    private Integer mFastCorneringScore;
    @SerializedName("sdS")
    private Integer mSafeDrivingScore;
    /**
     * year and weeknumber are boxed as well, so a missing week leaves both null rather than 0.
     */
    @Expose
    private Integer year;
    @Expose
    private Integer weeknumber;
    /**
     * This is a Long rather than a long, so an absent timestamp reads as null, not 0.
     */
    @Expose
    private Long updatedDate;

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId The deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return The vehicleId
     */
    public Integer getVehicleId() {
        return vehicleId;
    }

    /**
     * @param vehicleId The vehicleId
     */
    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * @return The tripCount
     */
    public Integer getTripCount() {
        return tripCount;
    }

    /**
     * @param tripCount The tripCount
     */
    public void setTripCount(Integer tripCount) {
        this.tripCount = tripCount;
    }

    /**
     * @return The pidCount
     */
    public Integer getPidCount() {
        return pidCount;
    }

    /**
     * @param pidCount The pidCount
     */
    public void setPidCount(Integer pidCount) {
        this.pidCount = pidCount;
    }

    /**
     * @return The gpsCount
     */
    public Integer getGpsCount() {
        return gpsCount;
    }

    /**
     * @param gpsCount The gpsCount
     */
    public void setGpsCount(Integer gpsCount) {
        this.gpsCount = gpsCount;
    }

    /**
     * @return The hwCount
     */
    public Integer getHwCount() {
        return hwCount;
    }

    /**
     * @param hwCount The hwCount
     */
    public void setHwCount(Integer hwCount) {
        this.hwCount = hwCount;
    }

    /**
     * @return The distance
     */
    public Integer getDistance() {
        return distance;
    }

    /**
     * @param distance The distance
     */
    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /**
     * @return The mOverSpeedingScore
     */
    public Integer getmOverSpeedingScore() {
        return mOverSpeedingScore;
    }

    /**
     * @param mOverSpeedingScore The mOverSpeedingScore
     */
    public void setmOverSpeedingScore(Integer mOverSpeedingScore) {
        this.mOverSpeedingScore = mOverSpeedingScore;
    }

    /**
     * @return The mHardAccelerationScore
     */
    public Integer getmHardAccelerationScore() {
        return mHardAccelerationScore;
    }

    /**
     * @param mHardAccelerationScore The mHardAccelerationScore
     */
    public void setmHardAccelerationScore(Integer mHardAccelerationScore) {
        this.mHardAccelerationScore = mHardAccelerationScore;
    }

    /**
     * @return The mSuddenBrakingScore
     */
    public Integer getmSuddenBrakingScore() {
        return mSuddenBrakingScore;
    }

    /**
     * @param mSuddenBrakingScore The mSuddenBrakingScore
     */
    public void setmSuddenBrakingScore(Integer mSuddenBrakingScore) {
        this.mSuddenBrakingScore = mSuddenBrakingScore;
    }

    /**
     * @return The sbsS
     */
    public Integer getSbsS() {
        return sbsS;
    }

    /**
     * @param sbsS The sbsS
     */
    public void setSbsS(Integer sbsS) {
        this.sbsS = sbsS;
    }

    /**
     * @return The mFastCorneringScore
     */
    public Integer getmFastCorneringScore() {
        return mFastCorneringScore;
    }

    /**
     * @param mFastCorneringScore The mFastCorneringScore
     */
    public void setmFastCorneringScore(Integer mFastCorneringScore) {
        this.mFastCorneringScore = mFastCorneringScore;
    }

    /**
     * @return The mSafeDrivingScore
     */
    public Integer getmSafeDrivingScore() {
        return mSafeDrivingScore;
    }

    /**
     * @param mSafeDrivingScore The mSafeDrivingScore
     */
    public void setmSafeDrivingScore(Integer mSafeDrivingScore) {
        this.mSafeDrivingScore = mSafeDrivingScore;
    }

    /**
     * @return The year
     */
    public Integer getYear() {
        return year;
    }

    /**
     * @param year The year
     */
    public void setYear(Integer year) {
        this.year = year;
    }

    /**
     * @return The weeknumber
     */
    public Integer getWeeknumber() {
        return weeknumber;
    }

    /**
     * @param weeknumber The weeknumber
     */
    public void setWeeknumber(Integer weeknumber) {
        this.weeknumber = weeknumber;
    }

    /**
     * @return The updatedDate
     */
    public Long getUpdatedDate() {
        return updatedDate;
    }

    /**
     * @param updatedDate The updatedDate
     */
    public void setUpdatedDate(Long updatedDate) {
        this.updatedDate = updatedDate;
    }
}
