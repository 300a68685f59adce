/*
 * Mutable holder for one feedback entry: who sent it, when, a rating, a message, an app id,
 * free-form properties text and a list of FeedbackHistoryBO entries. Every field starts null, and
 * each getter and setter pair only reads or replaces its field, with no validation or conversion.
 */
package com.dratalin.autowiz.model;

import java.util.ArrayList;

public class FeedbackBO {
    private String username;
    private Long feedbackDate;
    /**
     * Boxed Short, so a rating that was never set stays null, and unboxing it to a primitive short
     * throws a NullPointerException; appId below behaves the same way.
     */
    private Short feedbackRating;
    private String feedbackMessage;
    private Short appId;
    private String properties;
    private ArrayList<FeedbackHistoryBO> feedbackList;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Long getFeedbackDate() {
        return feedbackDate;
    }

    public void setFeedbackDate(Long feedbackDate) {
        this.feedbackDate = feedbackDate;
    }

    public Short getFeedbackRating() {
        return feedbackRating;
    }

    public void setFeedbackRating(Short feedbackRating) {
        this.feedbackRating = feedbackRating;
    }

    public String getFeedbackMessage() {
        return feedbackMessage;
    }

    public void setFeedbackMessage(String feedbackMessage) {
        this.feedbackMessage = feedbackMessage;
    }

    public Short getAppId() {
        return appId;
    }

    public void setAppId(Short appId) {
        this.appId = appId;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public ArrayList<FeedbackHistoryBO> getFeedbackList() {
        return feedbackList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * object.
     */
    public void setFeedbackList(ArrayList<FeedbackHistoryBO> feedbackList) {
        this.feedbackList = feedbackList;
    }
}
