// Stand-in for Firebase Realtime Database's FirebaseDatabase (not served by any registry here): the server's
// stand-in, one in-memory JSON tree per app process, with its value listeners called later on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static Object instanceApp;

    final Map<String, Object> root = new TreeMap<>(Keys.ORDER);
    private final List<Listening> listenings = new ArrayList<>();

    /** One database a process: a new Application (a new process, a new Robolectric test) starts empty. */
    public static synchronized FirebaseDatabase getInstance() {
        Object app = currentApplication();
        if (instance == null || app != instanceApp) {
            instance = new FirebaseDatabase();
            instanceApp = app;
        }
        return instance;
    }

    static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Keys.split(""));
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Keys.split(path));
    }

    Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
        } else {
            Map<String, Object> node = root;
            List<Map<String, Object>> parents = new ArrayList<>();
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(node);
                Object next = node.get(key);
                if (!(next instanceof Map)) {
                    if (value == null) {
                        node = null;
                        break;
                    }
                    next = new TreeMap<String, Object>(Keys.ORDER);
                    node.put(key, next);
                }
                node = (Map<String, Object>) next;
            }
            if (node != null) {
                String last = path.get(path.size() - 1);
                if (value == null) {
                    node.remove(last);
                } else {
                    node.put(last, value);
                }
                // a node left with no children is gone
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    parents.get(i).remove(path.get(i));
                    node = parents.get(i);
                }
            }
        }
        for (Listening listening : new ArrayList<>(listenings)) {
            listening.check();
        }
    }

    void listen(Query query, ValueEventListener listener, boolean once) {
        Listening listening = new Listening(query, listener, once);
        if (!once) {
            listenings.add(listening);
        }
        listening.check();
    }

    void unlisten(List<String> path, ValueEventListener listener) {
        for (Listening listening : new ArrayList<>(listenings)) {
            if (listening.listener == listener && listening.query.path.equals(path)) {
                listenings.remove(listening);
            }
        }
    }

    /** One listener on one query: fires with the current data, then after every change of its result. */
    private class Listening {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        Object last = new Object();

        Listening(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }

        void check() {
            final Object value = Values.copy(query.result());
            if (Objects.equals(value, last)) {
                return;
            }
            last = value;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(new DataSnapshot(query.getRef(), value));
                }
            });
        }
    }
}
