// Stand-in for a Firebase Realtime Database reference: a path into the in-memory tree (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        return FirebaseDatabase.lastSegment(path);
    }

    public void updateChildren(Map<String, ?> update) {
        // Returns nothing here, where Firebase returns a Task.
        database.update(path, update);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, null, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, null, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        // Removes the listener at every path, not only at this reference as Firebase does.
        database.removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(path, null, listener, true);
        return listener;
    }
}
