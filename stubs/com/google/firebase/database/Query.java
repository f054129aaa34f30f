// Stand-in for Firebase Realtime Database's Query (not served by any registry here): a location with an
// order (by key or by a child) and the startAt / endAt / equalTo bounds, read from the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    private static final String BY_KEY = "$key";

    final FirebaseDatabase database;
    final List<String> path;
    private String orderBy;
    private String start, end, equal;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    private Query with(String orderBy, String start, String end, String equal) {
        Query query = new Query(database, path);
        query.orderBy = orderBy;
        query.start = start;
        query.end = end;
        query.equal = equal;
        return query;
    }

    public Query orderByKey() {
        return with(BY_KEY, start, end, equal);
    }

    public Query orderByChild(String child) {
        return with(child, start, end, equal);
    }

    public Query startAt(String value) {
        return with(orderBy, value, end, equal);
    }

    public Query endAt(String value) {
        return with(orderBy, start, value, equal);
    }

    public Query equalTo(String value) {
        return with(orderBy, start, end, value);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    /** The data this query shows now: the location's node, its children kept by the bounds. */
    Object result() {
        Object node = database.read(path);
        if (orderBy == null || !(node instanceof Map)) {
            return node;
        }
        Map<String, Object> kept = new TreeMap<>(Keys.ORDER);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            String key = (String) entry.getKey();
            Object value = BY_KEY.equals(orderBy) ? key : new DataSnapshot(null, entry.getValue()).child(orderBy).value;
            if (value instanceof Map || value == null && (start != null || end != null || equal != null)) {
                continue;
            }
            String text = value == null ? null : value.toString();
            if ((start == null || compare(text, start) >= 0) && (end == null || compare(text, end) <= 0)
                    && (equal == null || equal.equals(value))) {
                kept.put(key, entry.getValue());
            }
        }
        return kept.isEmpty() ? null : kept;
    }

    private int compare(String value, String bound) {
        return BY_KEY.equals(orderBy) ? Keys.ORDER.compare(value, bound) : value.compareTo(bound);
    }

    List<String> childPath(String child) {
        List<String> keys = new ArrayList<>(path);
        keys.addAll(Keys.split(child));
        return keys;
    }
}
