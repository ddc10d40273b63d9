/*
 * Converts a JSON value to a Boolean that is true only when its string form equals "1"; a value
 * that cannot be read as a string is logged and gives false.
 */
package com.galnevel.core.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class CustomBooleanDeserializer implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String val = "";
        try {
            val = json.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ( val.equalsIgnoreCase("1") );
    }
}
