/*
 * Runs each flow through the real screens: people sign in from the launcher, fill forms and tap
 * buttons, and the test then reads the database paths the app wrote, such as Suggestion/<employee
 * id>/<title> and Daily Update/<employee id>/<date>/<task>. The @Before step seeds one admin and
 * two employees. The helpers suggest and suggestions sign out first, so each call acts as a
 * separate person. The private helpers find, check, press and row locate views by their visible
 * text, so a label change on a screen breaks these tests. The validation tests check each toast in
 * turn and confirm that nothing is written until every check passes.
 */
package in.org.lannedor.www.projectmanagement;

import static in.org.lannedor.www.projectmanagement.UserSession.addEmployee;
import static in.org.lannedor.www.projectmanagement.UserSession.expect;
import static in.org.lannedor.www.projectmanagement.UserSession.idle;
import static in.org.lannedor.www.projectmanagement.UserSession.pickDate;
import static in.org.lannedor.www.projectmanagement.UserSession.read;
import static in.org.lannedor.www.projectmanagement.UserSession.signIn;
import static in.org.lannedor.www.projectmanagement.UserSession.tap;
import static in.org.lannedor.www.projectmanagement.UserSession.text;
import static in.org.lannedor.www.projectmanagement.UserSession.toast;
import static in.org.lannedor.www.projectmanagement.UserSession.type;
import static in.org.lannedor.www.projectmanagement.UserSession.verifiedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Employees suggest tasks and report their own work; the admin turns suggestions into tasks or drops them. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsReportsTest {
    /**
     * The "yy/MM/dd" format puts slashes in the date, so it nests as three path segments; for
     * example, 2026-12-20 gives Daily Update/e1/26/12/20/Fix.
     */
    private final String today = new SimpleDateFormat("yy/MM/dd").format(new Date());

    /**
     * JUnit runs this before each test, so every test starts with admin a1 and employees e1 and
     * e2.
     */
    @Before
    public void people() {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Asha", "asha@firm.in", "non");
        verifiedUser("e2", "Ravi", "ravi@firm.in", "non");
    }

    @Test
    public void employeeSuggestsATask() {
        // suggest returns the screen even when the app refuses the form, so callers can check that
        // it stayed open.
        Activity suggest = suggest("asha@firm.in", "Audit", "Acme", "Check the books");

        assertTrue(suggest.isFinishing());
        // Suggestions are keyed by employee id, then by the typed title.
        Map<?, ?> suggestion = (Map<?, ?>) read("Suggestion/e1/Audit");
        assertEquals("Asha", suggestion.get("Employee"));
        assertEquals("Acme", suggestion.get("client"));
        assertEquals("Check the books", suggestion.get("description"));
    }

    @Test
    public void suggestionNeedsATitleTheDatabaseTakes() {
        // An empty title is the first check, shown as a toast.
        Activity suggest = suggest("asha@firm.in", "", "Acme", "Check the books");
        assertEquals("Please Enter Task Title", toast());
        // A '.' is one of the characters that Realtime Database keys reject, and the title becomes
        // a key.
        type(suggest, R.id.suggest_task, "Release v2.0");
        tap(suggest, R.id.suggest_create);
        assertEquals("Task Title cannot contain . # $ [ ] ", toast());
        assertFalse(suggest.isFinishing());
        // read returns null when nothing exists at the path, which proves the refused title wrote
        // nothing for e1.
        assertNull(read("Suggestion/e1"));

        // Spaces are allowed in keys, so this title is stored as typed.
        type(suggest, R.id.suggest_task, "Release v2");
        tap(suggest, R.id.suggest_create);
        assertTrue(suggest.isFinishing());
        assertEquals("Acme", read("Suggestion/e1/Release v2/client"));
    }

    @Test
    public void adminCreatesTheSuggestedTask() {
        // Two different employees, so the suggestions land under e1 and e2.
        suggest("asha@firm.in", "Audit", "Acme", "Check the books");
        suggest("ravi@firm.in", "Survey", "Zenith", "Walk the site");
        Activity list = suggestions();
        // row matches the suggested_task text and returns that view's parent as the whole row.
        View row = row(list, "Survey");
        assertEquals("Ravi", text(row, R.id.suggested_name));
        assertEquals("Zenith", text(row, R.id.suggested_client));
        assertEquals("Walk the site", text(row, R.id.suggested_description));
        assertEquals("Asha", text(row(list, "Audit"), R.id.suggested_name));

        // Tapping the row's create button opens CreateTask with the suggestion already filled in.
        CreateTask create = expect(CreateTask.class, tap(list, row.findViewById(R.id.suggested_create)));
        assertEquals("Survey", text(create, R.id.title_task));
        assertEquals("Zenith", text(create, R.id.client_task));
        assertEquals("Walk the site", text(create, R.id.description));
        // The month is 1-based here, because pickDate subtracts one before updating the picker.
        pickDate(create, R.id.dateSelecter, 2026, 12, 20);
        addEmployee(create, "Ravi");
        expect(main_admin.class, tap(create, R.id.create_summit));

        assertEquals("Zenith", read("Tasks By Employee/e2/Survey/client"));
        // Creating the task removes Ravi's suggestion; Asha's suggestion, checked next, stays.
        assertNull(read("Suggestion/e2"));
        assertEquals("Asha", read("Suggestion/e1/Audit/Employee"));
    }

    @Test
    public void adminDiscardsASuggestion() {
        suggest("asha@firm.in", "Audit", "Acme", "Check the books");
        suggest("asha@firm.in", "Backup", "Acme", "Copy the disks");
        Activity list = suggestions();

        // Discarding reopens admin_suggested, and next() hands back the newly started list.
        Activity after = expect(admin_suggested.class, tap(list, row(list, "Backup").findViewById(R.id.suggested_discard)));

        // The old list finishes, so the rows checked next come from the fresh screen.
        assertTrue(list.isFinishing());
        assertNull(read("Suggestion/e1/Backup"));
        // row returns null when no row shows the title.
        assertNull(row(after, "Backup"));
        assertEquals("Check the books", text(row(after, "Audit"), R.id.suggested_description));
    }

    @Test
    public void employeeReportsOwnWork() {
        // Hours and minutes are typed as text and stored as strings ("2", "30"), not numbers.
        reportTask report = report("Fix", "Acme", "Fixed the printer", "2", "30");
        // Each Add Slot adds a start field and an end field; slot() addresses them by index.
        press(report, "Add Slot");
        press(report, "Add Slot");
        // Slot n is child 2n+1 of each column: slot 0 is child 1 and slot 1 is child 3.
        slot(report, 0, "10:00", "11:00");
        slot(report, 1, "14:00", "15:30");
        // Picks the status radio by its label inside report_group.
        check(report, "Completed");
        press(report, "Submit Report");

        assertTrue(report.isFinishing());
        Map<?, ?> update = (Map<?, ?>) read("Daily Update/e1/" + today + "/Fix");
        assertEquals("Acme", update.get("client"));
        assertEquals("Fixed the printer", update.get("data"));
        assertEquals("2", update.get("hour"));
        assertEquals("30", update.get("minutes"));
        assertEquals("Completed", update.get("Status"));
        assertEquals("Asha", update.get("name"));
        // Each slot is stored as "start-end" under its index in the order added.
        assertEquals("10:00-11:00", read("Daily Update/e1/" + today + "/Fix/Slots/0"));
        assertEquals("14:00-15:30", read("Daily Update/e1/" + today + "/Fix/Slots/1"));
        Map<?, ?> task = (Map<?, ?>) read("Employee Tasks/e1/Fix");
        // A report made by the employee records "Himself" as the assigner.
        assertEquals("Himself", task.get("Assigned By"));
        assertEquals("Completed", task.get("Status"));
        // The Completed field holds today's date only for status Completed; a Pending task gets
        // "-" (see the last test).
        assertEquals(today, task.get("Completed"));
        assertEquals("Fixed the printer", task.get("description"));
    }

    @Test
    public void reportNeedsEveryFieldASlotAndAStatus() {
        reportTask report = report("Fix", "Acme", "Fixed the printer", "2", "30");
        // Blanks one field at a time and restores it, so each pass tests a single missing field.
        for (int field : new int[] {R.id.report_task, R.id.report_client, R.id.report_description, R.id.report_hour,
                R.id.report_minutes}) {
            String typed = text(report, field);
            type(report, field, "");
            // Resetting means the toast read next must come from this press, not from an earlier
            // identical one.
            ShadowToast.reset();
            press(report, "Submit Report");
            assertEquals("Please Fill All the Details ", toast());
            type(report, field, typed);
        }
        // All fields are filled but there are zero slots, so the slot check fires next.
        press(report, "Submit Report");
        assertEquals("Please Fill Slots ", toast());
        press(report, "Add Slot");
        slot(report, 0, "10:00", "11:00");
        press(report, "Submit Report");
        // The status check comes after the slot check: one slot is filled, but no status is chosen
        // yet.
        assertEquals("Please Select Task Status ", toast());
        assertFalse(report.isFinishing());
        // The failed submits wrote no task record.
        assertNull(read("Employee Tasks/e1/Fix"));

        // a second slot without its end time: nothing is saved, the report stays open
        check(report, "Pending");
        // Adds a second slot that is left half-filled below.
        press(report, "Add Slot");
        slot(report, 1, "12:00", "");
        press(report, "Submit Report");
        assertEquals("Please Fill End Time ", toast());
        assertFalse(report.isFinishing());
        // The missing end time blocks the whole report; no Daily Update entry is written even
        // though slot 0 is complete.
        assertNull(read("Daily Update/e1"));
        assertNull(read("Employee Tasks/e1/Fix"));
        // Completes slot 1 so only the task name stands in the way of the next submit.
        slot(report, 1, "12:00", "13:00");

        // a task name the database cannot take as a key
        type(report, R.id.report_task, "Fix v1.2");
        // The '.' in "Fix v1.2" is refused for the same key reason as suggestion titles.
        press(report, "Submit Report");
        assertEquals("Task cannot contain . # $ [ ] ", toast());
        assertFalse(report.isFinishing());
        type(report, R.id.report_task, "Fix");

        // Every check now passes, so the report saves and closes.
        press(report, "Submit Report");
        assertTrue(report.isFinishing());
        assertEquals("12:00-13:00", read("Daily Update/e1/" + today + "/Fix/Slots/1"));
        // The status chosen on the report is copied into Employee Tasks.
        assertEquals("Pending", read("Employee Tasks/e1/Fix/Status"));
        assertEquals("-", read("Employee Tasks/e1/Fix/Completed"));
    }

    /** The employee signs in (on their own phone) and sends a suggestion from the dashboard. */
    private static Activity suggest(String email, String title, String client, String description) {
        // Without signing out, the previous suggest call's user would still be signed in on the
        // launcher.
        FirebaseAuth.getInstance().signOut();
        // Chains the calls: the launcher opens the employee dashboard, and its Suggest button
        // opens the form.
        Activity suggest = expect(emp_suggestion.class, tap(signIn(email), R.id.emp_btn_suggest));
        type(suggest, R.id.suggest_task, title);
        type(suggest, R.id.suggest_client, client);
        type(suggest, R.id.suggest_description, description);
        tap(suggest, R.id.suggest_create);
        return suggest;
    }

    /** The admin signs in (on their own phone) and opens Suggestions. */
    private static Activity suggestions() {
        FirebaseAuth.getInstance().signOut();
        // The admin dashboard's Suggested button leads to the list of all employees' suggestions.
        return expect(admin_suggested.class, tap(signIn("boss@firm.in"), R.id.admin_btn_suggested));
    }

    private static reportTask report(String task, String client, String description, String hours, String minutes) {
        reportTask report = expect(reportTask.class, tap(signIn("asha@firm.in"), R.id.emp_btn_report));
        type(report, R.id.report_task, task);
        type(report, R.id.report_client, client);
        type(report, R.id.report_description, description);
        type(report, R.id.report_hour, hours);
        type(report, R.id.report_minutes, minutes);
        return report;
    }

    /** Fills the n-th added slot: its start time in the first column, its end time in the second. */
    private static void slot(Activity report, int n, String start, String end) {
        ((TextView) ((LinearLayout) report.findViewById(R.id.rupdate_slot1)).getChildAt(2 * n + 1)).setText(start);
        ((TextView) ((LinearLayout) report.findViewById(R.id.rupdate_slot2)).getChildAt(2 * n + 1)).setText(end);
    }

    private static void check(Activity report, String status) {
        // View.NO_ID lets the radio button match by label whatever its id.
        find(report.findViewById(R.id.report_group), View.NO_ID, status).performClick();
    }

    private static void press(Activity activity, String label) {
        // Searches the whole window, then idles the main looper so the app's reaction, including
        // database callbacks, finishes before the next step.
        find(activity.getWindow().getDecorView(), View.NO_ID, label).performClick();
        idle();
    }

    /** The row of the suggestions list that shows this task title, or null. */
    private static View row(Activity list, String title) {
        // Matches only suggested_task views, so a description equal to a title is not mistaken for
        // it.
        View task = find(list.findViewById(R.id.recycler_suggested), R.id.suggested_task, title);
        // This assumes the title view sits directly inside the row layout.
        return task == null ? null : (View) task.getParent();
    }

    /** The first view at or under root showing this text (and having this id, unless id is View.NO_ID). */
    private static View find(View root, int id, String text) {
        // Text must match exactly, with no trimming or case folding.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)
                && (id == View.NO_ID || root.getId() == id)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so when two views share a label the earliest in the tree
            // wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing under root matches; row() turns this into its own null.
        return null;
    }
}
