// Stand-in for the Firebase Realtime Database (a server that can't be had here): a small working in-memory
// JSON-like tree, one per running application. updateChildren merges into it, and listeners are called back
// on the main looper, as the real client does: once with the current data, then after every change under
// their path.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static Object owner;

    /**
     * The whole tree lives in memory and is lost with the application; nothing reaches Firebase's
     * servers.
     */
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastPushTime, pushCount;

    private static class Registration {
        final String path;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;

        Registration(String path, ValueEventListener valueListener, ChildEventListener childListener) {
            this.path = path;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        Object app = ActivityThread.currentApplication();
        if (instance == null || owner != app) {
            instance = new FirebaseDatabase();
            owner = app;
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static String[] segments(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    /** A copy of the value at path: a HashMap for a node, the stored value for a leaf, null when absent. */
    synchronized Object read(String path) {
        return new DataSnapshot(null, root).child(path).getValue();
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        HashMap<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    synchronized void update(String path, Map<String, ?> values) {
        List<Object> before = new ArrayList<>();
        for (Registration registration : registrations) before.add(read(registration.path));
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            String[] segments = segments(path + "/" + entry.getKey());
            Map<String, Object> node = root;
            for (int i = 0; i < segments.length - 1; i++) {
                Object next = node.get(segments[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(segments[i], next);
                }
                node = (Map<String, Object>) next;
            }
            // Emptied parent maps stay behind, so a path whose last child is removed reads as an
            // empty map, where Firebase drops it and gives null.
            if (entry.getValue() == null) node.remove(segments[segments.length - 1]);
            else node.put(segments[segments.length - 1], copy(entry.getValue()));
        }
        for (int i = 0; i < registrations.size(); i++) {
            Registration registration = registrations.get(i);
            Object after = read(registration.path);
            if (Objects.equals(before.get(i), after)) continue;
            if (registration.valueListener != null) deliverValue(registration, after);
            else deliverChildren(registration, before.get(i), after);
        }
    }

    /**
     * No listener ever receives onCancelled here, as no read is ever refused.
     */
    synchronized void addListener(String path, ValueEventListener valueListener, ChildEventListener childListener, boolean keep) {
        Registration registration = new Registration(path, valueListener, childListener);
        if (keep) registrations.add(registration);
        if (valueListener != null) deliverValue(registration, read(path));
        else deliverChildren(registration, null, read(path));
    }

    synchronized void removeListener(Object listener) {
        registrations.removeIf(registration -> registration.valueListener == listener || registration.childListener == listener);
    }

    private void deliverValue(Registration registration, Object value) {
        DataSnapshot snapshot = new DataSnapshot(lastSegment(registration.path), value);
        mainHandler.post(() -> registration.valueListener.onDataChange(snapshot));
    }

    private void deliverChildren(Registration registration, Object before, Object after) {
        Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : new HashMap<>();
        Map<?, ?> now = after instanceof Map ? (Map<?, ?>) after : new HashMap<>();
        ChildEventListener listener = registration.childListener;
        String previous = null;
        // Sibling order here is insertion order, not Firebase's key order, and onChildMoved is
        // never sent.
        for (Map.Entry<?, ?> entry : now.entrySet()) {
            String key = (String) entry.getKey();
            DataSnapshot snapshot = new DataSnapshot(key, entry.getValue());
            String previousKey = previous;
            if (!old.containsKey(key)) mainHandler.post(() -> listener.onChildAdded(snapshot, previousKey));
            else if (!Objects.equals(old.get(key), entry.getValue())) mainHandler.post(() -> listener.onChildChanged(snapshot, previousKey));
            previous = key;
        }
        for (Map.Entry<?, ?> entry : old.entrySet()) {
            if (!now.containsKey(entry.getKey())) {
                DataSnapshot snapshot = new DataSnapshot((String) entry.getKey(), entry.getValue());
                mainHandler.post(() -> listener.onChildRemoved(snapshot));
            }
        }
    }

    /** A new key, later than every key pushed before it, so keys sort in the order they were made. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        // Keys are the millisecond time and a counter in decimal, not Firebase's 20-character push
        // ids.
        return String.format("-%013d%06d", now, pushCount);
    }

    static String lastSegment(String path) {
        String[] segments = segments(path);
        return segments.length == 0 ? null : segments[segments.length - 1];
    }
}
