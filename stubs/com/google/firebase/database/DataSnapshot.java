// Stand-in for a Firebase Realtime Database snapshot: an immutable copy of the data at one path (see
// FirebaseDatabase).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String segment : FirebaseDatabase.segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return new DataSnapshot(FirebaseDatabase.lastSegment(path), node);
    }

    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    /** A HashMap for a node, the stored value for a leaf, null when absent. */
    public Object getValue() {
        // Leaf values come back as stored, whereas Firebase gives whole numbers back as Long.
        return FirebaseDatabase.copy(value);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            // Children follow insertion order here, while Firebase sorts them by key.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
