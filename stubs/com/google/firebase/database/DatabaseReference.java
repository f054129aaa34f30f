// Stand-in for Firebase Realtime Database's DatabaseReference (not served by any registry here): a location in
// the in-memory tree; writes go to the tree and wake the listeners whose data they change.
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static long pushCount;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, childPath(child));
    }

    /** A child with a new unique key, which sorts after every key pushed before it. */
    public DatabaseReference push() {
        long now;
        long count;
        synchronized (DatabaseReference.class) {
            now = Math.max(System.currentTimeMillis(), lastPushTime);
            lastPushTime = now;
            count = ++pushCount;
        }
        return child(encode(now, 8) + encode(count, 12));
    }

    private static String encode(long value, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (value % 64));
            value /= 64;
        }
        return new String(chars);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public void setValue(Object value) {
        database.write(path, Values.toStored(value));
    }

    public void removeValue() {
        database.write(path, null);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
