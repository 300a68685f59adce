package com.dratalin.autowiz.utils;

import com.dratalin.autowiz.model.SubscriptionBO;

/**
 * Receives the result of AppCommonApiCalls.getSubscriptionDetails: the subscription, or null when
 * there is none or the call failed.
 */
public interface ISubscriptionDetails {

    void sendSubscriptionDetails(SubscriptionBO subscriptionBO);
}
