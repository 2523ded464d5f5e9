// Stand-in for DataFixerUpper's JsonOps (the library can't be had here): DynamicOps over gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    public JsonElement createMap(Map<String, JsonElement> map) {
        JsonObject o = new JsonObject();
        map.forEach(o::add);
        return o;
    }

    /**
     * Only JSON numbers are read as numbers and only JSON booleans as booleans, while
     * DataFixerUpper's JsonOps reads true and false as 1 and 0, and any non-zero number as true.
     */
    public DataResult<Number> getNumberValue(JsonElement in) {
        return in instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber()) : DataResult.error(() -> "Not a number: " + in);
    }

    public DataResult<String> getStringValue(JsonElement in) {
        return in instanceof JsonPrimitive p && !p.isBoolean() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + in);
    }

    public DataResult<Boolean> getBooleanValue(JsonElement in) {
        return in instanceof JsonPrimitive p && p.isBoolean() ? DataResult.success(p.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + in);
    }

    public DataResult<Stream<JsonElement>> getStream(JsonElement in) {
        return in instanceof JsonArray a ? DataResult.success(StreamSupport.stream(a.spliterator(), false)) : DataResult.error(() -> "Not a json array: " + in);
    }

    public DataResult<Map<String, JsonElement>> getMap(JsonElement in) {
        if (!(in instanceof JsonObject o)) return DataResult.error(() -> "Not a json object: " + in);
        Map<String, JsonElement> m = new LinkedHashMap<>();
        o.entrySet().forEach(e -> {
            if (!e.getValue().isJsonNull()) m.put(e.getKey(), e.getValue());
        });
        return DataResult.success(m);
    }
}
