// Stand-in for Firebase Auth (a sign-in service, not served by any registry here): email and password accounts
// held in memory for the app's process; results arrive on the main looper through Task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private static Object instanceApp;

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        Object app = currentApplication();
        if (instance == null || app != instanceApp) {
            instance = new FirebaseAuth();
            instanceApp = app;
        }
        return instance;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Makes the account and signs it in; an email already used fails. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Any password is accepted here, unlike Firebase Auth, which rejects one shorter than six
        // characters.
        if (users.containsKey(email)) {
            return new Task<>(null, new Exception("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser("uid" + (users.size() + 1), email);
        users.put(email, user);
        passwords.put(email, password);
        currentUser = user;
        return new Task<>(new AuthResult(user), null);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!users.containsKey(email)) {
            return new Task<>(null, new Exception("There is no user record corresponding to this identifier."));
        }
        if (!passwords.get(email).equals(password)) {
            return new Task<>(null, new Exception("The password is invalid or the user does not have a password."));
        }
        currentUser = users.get(email);
        return new Task<>(new AuthResult(currentUser), null);
    }

    /**
     * This succeeds for any registered email without sending mail, unlike Firebase Auth, which
     * emails a reset link.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!users.containsKey(email)) {
            return new Task<>(null, new Exception("There is no user record corresponding to this identifier."));
        }
        return new Task<>(null, null);
    }

    public void signOut() {
        currentUser = null;
    }
}
