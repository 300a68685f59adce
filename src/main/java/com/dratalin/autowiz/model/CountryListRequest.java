/*
 * Request carrying only the user name, which is serialized under the key "username".
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.SerializedName;

public class CountryListRequest {

    @SerializedName("username")
    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
