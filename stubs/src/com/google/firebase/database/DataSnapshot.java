// Stand-in for the Firebase Realtime Database SDK: one node of the tree, mapped to types with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public final class DataSnapshot {
    private static final Gson GSON = new Gson();
    private final JsonElement node; // null when the node is missing

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public <T> T getValue(Class<T> type) {
        // Gson ignores Firebase's @PropertyName names.
        return GSON.fromJson(node, type);
    }

    public <T> T getValue(GenericTypeIndicator<T> type) {
        return GSON.<T>fromJson(node, type.type());
    }
}
