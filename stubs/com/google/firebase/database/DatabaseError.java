// Stand-in for Firebase Realtime Database's DatabaseError (not served by any registry here); the in-memory
// database never cancels a listener, so nothing makes one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
