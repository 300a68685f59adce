/*
 * Converts a JSON integer into a VehicleAttribute for Gson by passing the number to
 * VehicleAttribute.fromKey.
 */
package com.dratalin.autowiz.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class VehicleAttributeDeserializer implements JsonDeserializer<VehicleAttribute> {

    @Override
    public VehicleAttribute deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // Gson's getAsInt also accepts numeric strings, and it throws on objects and null
        // elements, so the JSON value should be a number.
        return VehicleAttribute.fromKey(jsonElement.getAsInt());
    }

}
