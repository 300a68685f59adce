package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

public class TripStartTimeData {
    @Expose
    private Integer id;
    @Expose
    private Double tripWayPointLat;
    @Expose
    private Double tripWayPointLng;
    @Expose
    private Long timestamp;
    @Expose
    private ExtraData extraData;

    /**
     *
     * @return
     *     The extraData
     */
    public ExtraData getExtraData() {
        return extraData;
    }

    /**
     *
     * @param extraData
     *     The extraData
     */
    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    /**
     * 
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The tripWayPointLat
     */
    public Double getTripWayPointLat() {
        return tripWayPointLat;
    }

    /**
     * 
     * @param tripWayPointLat
     *     The tripWayPointLat
     */
    public void setTripWayPointLat(Double tripWayPointLat) {
        this.tripWayPointLat = tripWayPointLat;
    }

    /**
     * 
     * @return
     *     The tripWayPointLng
     */
    public Double getTripWayPointLng() {
        return tripWayPointLng;
    }

    /**
     * 
     * @param tripWayPointLng
     *     The tripWayPointLng
     */
    public void setTripWayPointLng(Double tripWayPointLng) {
        this.tripWayPointLng = tripWayPointLng;
    }

    /**
     * 
     * @return
     *     The timestamp
     */
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * 
     * @param timestamp
     *     The timestamp
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

}
