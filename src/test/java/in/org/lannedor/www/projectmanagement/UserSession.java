package in.org.lannedor.www.projectmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a user would: from the launcher through the app's own screens. */
final class UserSession {
    private UserSession() {
    }

    /** An account and its `Verified User` entry, as another client (the first admin, or an approval) wrote them. */
    static void verifiedUser(String id, String name, String email, String power) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "password1");
        FirebaseAuth.getInstance().signOut();
        DatabaseReference user = ref("Verified User/" + id);
        user.child("email").setValue(email);
        user.child("name").setValue(name);
        user.child("phone").setValue("98765" + id);
        user.child("power").setValue(power);
    }

    static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /** Reads a value of the database as it is now (the stand-in answers on the main looper). */
    static Object read(String path) {
        final Object[] value = new Object[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher, types the email and password, taps Sign In and follows to the dashboard. */
    static Activity signIn(String email) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.login_email, email);
        type(main, R.id.login_password, "password1");
        return tap(main, R.id.signin);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view, lets the app answer, and opens the screen it started (null if none). */
    static Activity tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return next(activity);
    }

    /** Opens the screen that the activity started last, as Android would. */
    static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Intent following;
        while ((following = shadowOf(activity).getNextStartedActivity()) != null) {
            intent = following;
        }
        return open(intent);
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T expect(Class<T> type, Activity activity) {
        assertNotNull("no screen was opened, expected " + type.getSimpleName(), activity);
        assertEquals(type, activity.getClass());
        return type.cast(activity);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
