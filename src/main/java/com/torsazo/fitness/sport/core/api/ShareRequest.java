/*
 * Turns a record id and a sport type into a small JSON message. Callers set the two public fields,
 * then call build.
 */
package com.torsazo.fitness.sport.core.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Asks the companion phone to share a workout record.
 */
public class ShareRequest {
    /** The record (session) id. */
    public String id;
    /** The sport type code. */
    public int type;

    /**
     * The message body: JSON {"id": ..., "type": ...} in UTF-8.
     */
    public byte[] build() {
        JSONObject json = new JSONObject();
        try {
            // A null id leaves the "id" key out, because org.json put with a null value removes
            // the mapping.
            json.put("id", id);
            json.put("type", type);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so build declares no exception.
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
