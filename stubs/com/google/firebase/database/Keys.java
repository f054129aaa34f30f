// Part of the Firebase Realtime Database stand-in: paths and the database's key order.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Keys {
    /** Keys that are whole numbers come first, by value; the others follow as strings. */
    static final Comparator<String> ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = number(a), y = number(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private Keys() {
    }

    static Long number(String key) {
        if (key.matches("-?(0|[1-9][0-9]{0,9})")) {
            long n = Long.parseLong(key);
            if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
                return n;
            }
        }
        return null;
    }

    /** "26/12/10" is the path 26 -> 12 -> 10. */
    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }
}
