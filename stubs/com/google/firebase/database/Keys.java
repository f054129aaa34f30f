// Part of the Firebase Realtime Database stand-in: paths and the database's key order.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Keys {
    /** Keys that are whole numbers come first, by value (then the shorter); the others follow as strings. */
    static final Comparator<String> ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = number(a), y = number(b);
            if (x != null && y != null) {
                int order = x.equals(y) ? Integer.compare(a.length(), b.length()) : x.compareTo(y);
                return order != 0 ? order : a.compareTo(b);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private Keys() {
    }

    /** As Firebase's clients parse keys: leading zeros are allowed, so "05" is 5 and sorts before "10". */
    static Long number(String key) {
        if (key.matches("-?[0-9]{1,10}")) {
            long n = Long.parseLong(key);
            if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
                return n;
            }
        }
        return null;
    }

    /** "26/12/10" is the path 26 -> 12 -> 10; as in Firebase, a key holding . # $ [ or ] is refused. */
    static List<String> split(String path) {
        if (path.matches("(?s).*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid Firebase Database path: " + path
                    + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
        }
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }
}
