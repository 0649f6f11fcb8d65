/*
 * A single shared instance that checks whether a string parses as a JSON object or array.
 */
package com.torsaria.cmyx.utils.code;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON checks.
 */
public final class JsonUtil {

    private static final JsonUtil INSTANCE = new JsonUtil();

    private JsonUtil() {
    }

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    /** True when the text is JSON (an object or an array). */
    public boolean validate(String json) {
        // Null or blank text returns false at once, before any parse.
        if (json == null || json.trim().isEmpty()) return false;
        try {
            JsonElement element = JsonParser.parseString(json);
            // A bare value such as 42 or a quoted string parses but is neither an object nor an
            // array, so it gives false.
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
