/*
 * The caller fills the three request fields with setters. Gson fills paymentURL and the
 * subscription list from the reply, and those have getters only.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Request (user, app, language) and reply (payment URL and the subscriptions) of
 * getSubscriptionDetails.
 */
public class SubscriptionBO {

    @Expose
    private String username;

    /**
     * A Short, so Gson writes it as a JSON number rather than a string.
     */
    @Expose
    private Short appId;

    @Expose
    private String lang;

    @Expose
    private String paymentURL;

    /**
     * The JSON key is this long field name itself, unless the Gson instance applies a naming
     * policy.
     */
    @Expose
    private ArrayList<SubscriptionDetailsBO> subscriptionDetailsBOArrayList;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAppId(Short appId) {
        this.appId = appId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPaymentURL() {
        return paymentURL;
    }

    public ArrayList<SubscriptionDetailsBO> getSubscriptionDetailsBOArrayList() {
        return subscriptionDetailsBOArrayList;
    }
}
