package com.dratalin.autowiz.utils;

import com.google.gson.annotations.Expose;

/**
 * The answer of the trip record status calls: the status text in "response". The callers read
 * the raw body.
 */
public class CreateCarResponse {

    @Expose
    private String response;
}
