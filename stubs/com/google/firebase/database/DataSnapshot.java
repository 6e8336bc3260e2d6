package com.google.firebase.database;

import org.json.JSONObject;

/** Stand-in for a Firebase snapshot: one node of the JSON tree. */
public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(node instanceof JSONObject ? ((JSONObject) node).opt(key) : null);
    }

    /** A Long for a whole number, as Firebase gives it, a Double, String, Boolean, JSONObject or null. */
    public Object getValue() {
        if (node instanceof Integer || node instanceof Long) {
            return ((Number) node).longValue();
        }
        if (node instanceof Number) {
            return ((Number) node).doubleValue();
        }
        return node == JSONObject.NULL ? null : node;
    }
}
