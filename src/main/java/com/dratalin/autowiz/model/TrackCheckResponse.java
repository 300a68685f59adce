/*
 * Keeps the response key as an untyped Gson JsonObject tree, so callers read its members by name.
 */
package com.dratalin.autowiz.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

public class TrackCheckResponse {
  @Expose private JsonObject response;

  public JsonObject getResponse() {
    return response;
  }

  public void setResponse(JsonObject response) {
    this.response = response;
  }
}
