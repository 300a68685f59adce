package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * The id of the place or notification to delete.
 */
public class DeleteRequest {

    @Expose
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
