/*
 * A Gson adapter that turns a JSON number or a numeric string into a Date.
 */
package net.garrelin.app.rest.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Server dates are milliseconds since the epoch, as a number or a numeric string.
 */
public class JsonDateDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // getAsLong also parses a string primitive, so 0 and "0" both give the start of the
            // epoch.
            return new Date(json.getAsLong());
        } catch (NumberFormatException e) {
            // Rethrows as JsonParseException, keeping the element in the message and the original
            // exception as the cause.
            throw new JsonParseException("Not a date in milliseconds: " + json, e);
        }
    }
}
