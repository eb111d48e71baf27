/*
 * Base for per-type parsers; subclasses implement only parse.
 */
package com.dalsaza.lite.data;

import org.json.JSONObject;

/** Turns one JSON object of an API answer into a model object. */
public abstract class JsonParser<T> {
    public abstract T parse(JSONObject json);
}
