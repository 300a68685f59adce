/*
 * Describes one device registration, holding a registration id, client id, username, app id and
 * device type, each mapped by @SerializedName from an m-prefixed field to a plain JSON key.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.SerializedName;

public class RegistrationsModel {

    @SerializedName("registrationId")
    private String mRegistrationId;
    @SerializedName("clientId")
    private String mClientId;
    @SerializedName("username")
    private String mUserName;
    @SerializedName("appId")
    private String mAppId;
    @SerializedName("deviceType")
    private String deviceType;


    public String getRegistrationId(){
        return mRegistrationId;
    }

    public void setRegistrationId(String registrationId){
        mRegistrationId=registrationId;
    }

    public String getClientId(){
        return mClientId;
    }

    public void setClientId(String clientId){
        mClientId=clientId;
    }

    public String getUserName(){
        return mUserName;
    }

    public void setUserName(String userName){
        mUserName=userName;
    }
    public String getAppId(){
        return mAppId;
    }

    public void setAppId(String appId){
        mAppId=appId;
    }


    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
