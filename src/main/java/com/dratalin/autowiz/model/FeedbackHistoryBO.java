package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

/**
 * One earlier feedback of FeedbackBO's list; the date is in milliseconds.
 */
public class FeedbackHistoryBO {

    @Expose
    private Long feedbackDate;

    @Expose
    private Short feedbackRating;

    @Expose
    private String feedbackMessage;

    public Long getFeedbackDate() {
        return feedbackDate;
    }

    public Short getFeedbackRating() {
        return feedbackRating;
    }

    public String getFeedbackMessage() {
        return feedbackMessage;
    }
}
