package com.pellezo.power.retrofit;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a Double that holds a whole number without its fraction (12.0 as 12), so numbers that
 * Gson read into Objects (always as Double) are written back as the server sent them, e.g. codes
 * and ids.
 */
public class DoubleSerializer implements JsonSerializer<Double> {

    @Override
    public JsonElement serialize(Double value, Type type, JsonSerializationContext context) {
        if (!value.isInfinite() && !value.isNaN() && value == Math.rint(value) && Math.abs(value) < 1e15) {
            return new JsonPrimitive(value.longValue());
        }
        return new JsonPrimitive(value);
    }
}
