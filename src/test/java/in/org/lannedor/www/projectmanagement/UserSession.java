package in.org.lannedor.www.projectmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a user would: from the launcher through the app's own screens. */
final class UserSession {
    private UserSession() {
    }

    /** An account and its `Verified User` entry, as another client (the first admin, or an approval) wrote them. */
    static void verifiedUser(String id, String name, String email, String power) {
        // signIn always types "password1". Signing out keeps the new account from staying signed
        // in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "password1");
        FirebaseAuth.getInstance().signOut();
        DatabaseReference user = ref("Verified User/" + id);
        user.child("email").setValue(email);
        user.child("name").setValue(name);
        // The phone is built from the id, e.g. "98765e1".
        user.child("phone").setValue("98765" + id);
        user.child("power").setValue(power);
    }

    static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /** Reads a value of the database as it is now (the stand-in answers on the main looper). */
    static Object read(String path) {
        // An array lets the anonymous listener hand the value back.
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
        // The listener only runs when the main looper is idled. Without idle the value stays null.
        idle();
        // Null means nothing is at the path, or no answer came.
        return value[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher, types the email and password, taps Sign In and follows to the dashboard. */
    static Activity signIn(String email) {
        // setup() takes the launcher through create, start and resume, like a fresh start.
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
        return tap(activity, activity.findViewById(id));
    }

    /** Taps this view (a list row's button, say), lets the app answer, and opens the screen it started (null if none). */
    static Activity tap(Activity activity, View view) {
        // Idling lets the click's handlers and database callbacks finish before looking for a
        // started screen.
        view.performClick();
        idle();
        return next(activity);
    }

    /** Opens the screen that the activity started last (Robolectric hands the newest first), as Android would. */
    static Activity next(Activity activity) {
        // The newest started intent comes first.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // The older intents are drained so the next tap only sees its own.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started before it lie underneath
        }
        return open(intent);
    }

    /** Taps the view and opens the screen it started, its lifecycle kept in hand to leave it and come back. */
    static <T extends Activity> ActivityController<T> screen(Class<T> type, Activity from, View view) {
        view.performClick();
        idle();
        // The controller is returned, not the activity, so a test can pause and resume the screen.
        ActivityController<T> screen = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
        idle();
        return screen;
    }

    static Activity open(Intent intent) {
        try {
            // This needs an explicit intent. getComponent() is null for an implicit one.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test like an assertion.
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity, int id) {
        // The whole window is searched, not only the content view.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id under the view. */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts a view shows, with its lists' items. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ListView) {
            for (int i = 0; i < ((ListView) view).getCount(); i++) {
                // Items go through String.valueOf, so a null item reads "null".
                texts.add(String.valueOf(((ListView) view).getItemAtPosition(i)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The item of the list (its direct child) that shows exactly this text. */
    static View row(Activity activity, int list, String text) {
        ViewGroup rows = activity.findViewById(list);
        List<List<String>> listed = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            listed.add(texts(rows.getChildAt(i)));
            // The match is exact against any text in the child, including its lists' items.
            if (listed.get(i).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        // The failure lists what each row showed.
        throw new AssertionError(text + " is not listed in " + listed);
    }

    static <T extends Activity> T expect(Class<T> type, Activity activity) {
        assertNotNull("no screen was opened, expected " + type.getSimpleName(), activity);
        // The class must match exactly. A subclass fails.
        assertEquals(type, activity.getClass());
        return type.cast(activity);
    }

    static String toast() {
        // This gives null if no toast was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks a date in the DatePickerDialog that the tapped view opens. */
    static void pickDate(Activity activity, int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is 0-based. Callers pass 1-based, so 12 becomes 11.
        picker.updateDate(year, month - 1, day);
        // The positive button confirms the date and fires the app's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Adds an employee in CreateTask's radio dialog (opened by "Add Employee"). */
    static void addEmployee(CreateTask create, String name) {
        create.findViewById(R.id.addEmployee).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radio_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            // The label must match the name exactly. The first match is clicked and the dialog is
            // left to the app.
            if (button.getText().toString().equals(name)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    /** The admin's dashboard -> Create Task: fills the form, picks the deadline and employees, taps Create. */
    static Activity createTask(Activity admin, String title, String client, int[] deadline, String... employees) {
        CreateTask create = expect(CreateTask.class, tap(admin, R.id.admin_btn_create_task));
        type(create, R.id.title_task, title);
        type(create, R.id.client_task, client);
        pickDate(create, R.id.dateSelecter, deadline[0], deadline[1], deadline[2]);
        // The description is derived, e.g. "Work on Audit", which the tests assert.
        type(create, R.id.description, "Work on " + title);
        for (String employee : employees) {
            addEmployee(create, employee);
        }
        return tap(create, R.id.create_summit);
    }
}
