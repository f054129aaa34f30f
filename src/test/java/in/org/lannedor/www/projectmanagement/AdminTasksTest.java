/*
 * Drives the admin's screens end to end under Robolectric. team() seeds one admin and two
 * employees and signs the admin in. createTask and submitForReview build tasks and send them for
 * review through an employee's own screens, and admin() switches the session back. Tests then tap
 * through list screens, find rows by a text they show, assert the visible texts in order, and read
 * database paths to check what each action wrote or removed. Several tests change data through ref
 * while a screen is open, or pause and resume its ActivityController, to check that lists follow
 * later changes and that stopped screens drop their listeners.
 */
package in.org.lannedor.www.projectmanagement;

import static in.org.lannedor.www.projectmanagement.UserSession.addEmployee;
import static in.org.lannedor.www.projectmanagement.UserSession.createTask;
import static in.org.lannedor.www.projectmanagement.UserSession.expect;
import static in.org.lannedor.www.projectmanagement.UserSession.idle;
import static in.org.lannedor.www.projectmanagement.UserSession.pickDate;
import static in.org.lannedor.www.projectmanagement.UserSession.read;
import static in.org.lannedor.www.projectmanagement.UserSession.ref;
import static in.org.lannedor.www.projectmanagement.UserSession.screen;
import static in.org.lannedor.www.projectmanagement.UserSession.signIn;
import static in.org.lannedor.www.projectmanagement.UserSession.tap;
import static in.org.lannedor.www.projectmanagement.UserSession.toast;
import static in.org.lannedor.www.projectmanagement.UserSession.type;
import static in.org.lannedor.www.projectmanagement.UserSession.verifiedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The admin's side of the task cycle: review, completed tasks, pending tasks, today's deadlines, clients. */
@RunWith(RobolectricTestRunner.class)
public class AdminTasksTest {
    /**
     * Year, month (1-based) and day. Stored and listed as "26/12/20"; the edit screen shows it as
     * "20/12/26".
     */
    private static final int[] DEADLINE = {2026, 12, 20};
    /**
     * Formatted as two-digit year/month/day, the same form the app stores and shows for creation
     * and submission dates.
     */
    private static final String TODAY = new SimpleDateFormat("yy/MM/dd").format(Calendar.getInstance().getTime());

    @Test
    public void adminApprovesASubmittedTask() {
        createTask(team(), "Audit", "Acme", DEADLINE, "Asha");
        submitForReview("asha@firm.in", "Audit", "Filed the audit");

        Activity review = tap(admin(), R.id.admin_btn_review_task);
        View row = row(review, "Audit");
        // The order is task, client, employee, creation date, deadline, submission date and the
        // employee's remarks.
        shows(row, "Audit", "Acme", "Asha", TODAY, "26/12/20", TODAY, "Filed the audit");
        // Approving reopens the review screen, so the returned activity replaces the old one.
        review = expect(ReviewTask.class, tap(review, row.findViewById(R.id.reviewTaskOkbbtn)));

        assertNull(find(review.getWindow().getDecorView(), "Audit"));
        assertNull(read("Review Tasks/e1"));
        assertEquals("Acme", read("Completed Tasks/e1/Audit/client"));
        assertEquals("Completed", read("Tasks By Client/Acme/Audit/Status"));
        // Remarks come back in sorted-key order: the assignment first, then the submission, then
        // the approval.
        assertEquals(Arrays.asList("Assigned to Asha", "Filed the audit", "Task Approved & Completed"), remarks("Audit"));
    }

    @Test
    public void reviewListShowsEachTaskOnceAndATaskStaysPendingUntilItsLastEmployee() {
        createTask(team(), "Audit", "Acme", DEADLINE, "Asha", "Ravi");
        submitForReview("asha@firm.in", "Audit", "Filed my part");
        main_admin admin = admin();
        ActivityController<ReviewTask> screen = screen(ReviewTask.class, admin, admin.findViewById(R.id.admin_btn_review_task));
        // A background-and-back cycle must not load the list a second time; the frequency check
        // below catches a duplicate row.
        screen.pause().stop().restart().resume(); // the screen went to the background and came back
        idle();
        assertEquals(1, Collections.frequency(texts(screen.get().getWindow().getDecorView()), "Audit"));

        tap(screen.get(), row(screen.get(), "Audit").findViewById(R.id.reviewTaskOkbbtn));
        // Approving Asha's part completes her entry only. The client-level status waits for every
        // assigned employee.
        assertEquals("Completed", read("Employee Tasks/e1/Audit/Status"));
        assertEquals("Pending", read("Tasks By Client/Acme/Audit/Status")); // Ravi still works on it
        submitForReview("ravi@firm.in", "Audit", "Filed the rest");
        Activity review = tap(admin(), R.id.admin_btn_review_task);
        tap(review, row(review, "Audit").findViewById(R.id.reviewTaskOkbbtn));
        assertEquals("Completed", read("Tasks By Client/Acme/Audit/Status"));
    }

    @Test
    public void notApprovedTaskIsReassignedWithItsReason() {
        createTask(team(), "Audit", "Acme", DEADLINE, "Asha");
        submitForReview("asha@firm.in", "Audit", "Filed the audit");
        Activity review = tap(admin(), R.id.admin_btn_review_task);

        // Not OK opens CreateTask filled in from the task, with the reason field shown.
        CreateTask create = expect(CreateTask.class, tap(review, row(review, "Audit").findViewById(R.id.reviewTaskNotOkbtn)));
        assertEquals(View.VISIBLE, create.findViewById(R.id.reason_linear).getVisibility());
        shows(create.getWindow().getDecorView(), "Audit", "Acme", "Previous Deadline : 20/12/26", "Work on Audit");
        pickDate(create, R.id.dateSelecter, 2027, 1, 15);
        addEmployee(create, "Ravi");
        // Without a reason the submit is refused and no screen opens.
        assertNull(tap(create, R.id.create_summit));
        assertEquals("Please Enter Reason for Disapprovable", toast());
        type(create, R.id.reason_edit, "Totals missing");
        expect(main_admin.class, tap(create, R.id.create_summit));

        assertNull(read("Review Tasks/e1"));
        assertNull(read("Employee Tasks/e1/Audit"));
        assertEquals("Totals missing", read("Tasks By Employee/e2/Audit/reason"));
        // Picked as 2027, 1, 15 and stored as "27/01/15".
        assertEquals("27/01/15", read("Pending Tasks/Audit/deadline"));
        assertEquals("Not Approved & Re-Assigned to Ravi Due to Totals missing", last(remarks("Audit")));
    }

    @Test
    public void completedTasksCountPerEmployeeThenTheTasks() {
        main_admin admin = team();
        createTask(admin, "Audit", "Acme", DEADLINE, "Asha");
        createTask(admin, "Tax", "Acme", DEADLINE, "Asha");
        createTask(admin, "Memo", "Beta", DEADLINE, "Ravi");
        submitForReview("asha@firm.in", "Audit", "Filed the audit");
        submitForReview("asha@firm.in", "Tax", "Filed the tax");
        submitForReview("ravi@firm.in", "Memo", "Sent the memo");
        admin = admin();
        Activity review = tap(admin, R.id.admin_btn_review_task);
        for (String task : new String[] {"Audit", "Tax", "Memo"}) {
            // Each approval returns the refreshed review screen, so the next row is looked up on
            // that one.
            review = tap(review, row(review, task).findViewById(R.id.reviewTaskOkbbtn));
        }

        Activity list = expect(complete_list.class, tap(admin, R.id.admin_btn_complete_list));
        // Completed counts per employee: Asha approved twice, Ravi once.
        shows(list.getWindow().getDecorView(), "Asha", "2", "Ravi", "1");
        Activity tasks = expect(completedTask.class, tap(list, row(list, "Asha").findViewById(R.id.btnTask_employee)));
        shows(row(tasks, "Audit"), "Audit", "Acme", TODAY, "26/12/20", TODAY);
        assertNotNull(row(tasks, "Tax"));
        assertNull(find(tasks.getWindow().getDecorView(), "Memo"));

        // The open list must pick up the new name without being reopened.
        ref("Verified User/e1/name").setValue("Asha K"); // Asha's name is changed on another device
        idle();
        shows(list.getWindow().getDecorView(), "Asha K", "2", "Ravi", "1");
        int before = listeners();
        ActivityController<completedTask> ravis = screen(completedTask.class, list, row(list, "Ravi").findViewById(R.id.btnTask_employee));
        ravis.pause().stop(); // the admin leaves Ravi's tasks, then comes back
        // Stopping the screen must release every listener it added, bringing the count back to its
        // level before it opened.
        assertEquals(before, listeners());
        ravis.restart().resume();
        // After resume the screen listens again and reloads Ravi's tasks.
        idle();
        assertNotNull(row(ravis.get(), "Memo"));
    }

    @Test
    public void pendingTasksListEmployeesAndEditReassigns() {
        createTask(team(), "Audit", "Acme", DEADLINE, "Asha", "Ravi");
        FirebaseAuth.getInstance().signOut();
        // Asha opening her pending list is what marks her as having seen the task.
        tap(signIn("asha@firm.in"), R.id.emp_btn_pending); // Asha sees the task: its seen mark

        Activity pending = tap(admin(), R.id.admin_btn_pending_task);
        View row = row(pending, "Audit");
        // Boss appears as the one who assigned it; each employee is followed by their seen mark.
        shows(row, "Audit", "Acme", "26/12/20", TODAY, "Boss", "Asha", "Seen", "Ravi", "Not Seen");
        reassignToRavi(expect(CreateTask.class, tap(pending, row.findViewById(R.id.pending_edit))), "26/12/20");
    }

    @Test
    public void pendingTasksFollowAChangeOfOneTask() {
        main_admin admin = team();
        createTask(admin, "Audit", "Acme", DEADLINE, "Asha", "Ravi");
        createTask(admin, "Tax", "Acme", DEADLINE, "Asha");
        Activity pending = tap(admin, R.id.admin_btn_pending_task);
        FirebaseAuth.getInstance().signOut();
        tap(signIn("ravi@firm.in"), R.id.emp_btn_pending); // Ravi sees Audit while the list is open

        // The open list updates Ravi's mark on Audit alone; Tax keeps Asha's mark unchanged.
        assertEquals(Arrays.asList("Asha", "Not Seen", "Ravi", "Seen"), employees(row(pending, "Audit"), R.id.pending_listview));
        assertEquals(Arrays.asList("Asha", "Not Seen"), employees(row(pending, "Tax"), R.id.pending_listview));
    }

    @Test
    public void pendingTaskDeleteRemovesItEverywhere() {
        main_admin admin = team();
        createTask(admin, "Audit", "Acme", DEADLINE, "Asha", "Ravi");
        createTask(admin, "Tax", "Acme", DEADLINE, "Asha");
        Activity pending = tap(admin, R.id.admin_btn_pending_task);

        // Delete reopens pendingTask, which must list Tax but not Audit.
        pending = expect(pendingTask.class, tap(pending, row(pending, "Audit").findViewById(R.id.pending_delete)));

        assertNull(find(pending.getWindow().getDecorView(), "Audit"));
        assertNotNull(row(pending, "Tax"));
        // Every copy of the task is gone. Note that the deadline index path spells "by" in lower
        // case.
        for (String path : new String[] {"Pending Tasks/Audit", "Tasks By Employee/e1/Audit", "Tasks By Employee/e2/Audit",
                "Employee Tasks/e1/Audit", "Tasks By Client/Acme/Audit", "Tasks by Deadline/26/12/20/Audit", "Timeline/Audit"}) {
            assertNull(path, read(path));
        }
        // Ravi's daily update for today records the task as Deleted.
        assertEquals("Deleted", read("Daily Update/e2/" + TODAY + "/Audit/Status"));
    }

    @Test
    public void todaysDeadlinesListTodaysTasksAndDeleteOne() {
        main_admin admin = team();
        createTask(admin, "Audit", "Acme", today(), "Asha");
        createTask(admin, "Memo", "Beta", today(), "Ravi");
        createTask(admin, "Tax", "Acme", DEADLINE, "Asha");

        Activity todays = tap(admin, R.id.admin_btn_pending_today);
        shows(row(todays, "Audit"), "Audit", "Acme", TODAY, TODAY, "Asha");
        assertNull(find(todays.getWindow().getDecorView(), "Tax"));
        // The return value is ignored, since the delete leads away to Pending Tasks.
        tap(todays, row(todays, "Memo").findViewById(R.id.tpending_delete)); // the app then opens Pending Tasks

        // Memo was Beta's only task, so the whole client entry disappears.
        for (String path : new String[] {"Pending Tasks/Memo", "Tasks By Employee/e2/Memo", "Tasks By Client/Beta",
                "Employee Tasks/e2/Memo", "Tasks by Deadline/" + TODAY + "/Memo"}) {
            assertNull(path, read(path));
        }
        todays = tap(admin, R.id.admin_btn_pending_today);
        assertNull(find(todays.getWindow().getDecorView(), "Memo"));
        assertNotNull(row(todays, "Audit"));
    }

    @Test
    public void todaysDeadlinesWithNoneDueThenFollowAChange() {
        main_admin admin = team();
        Activity todays = tap(admin, R.id.admin_btn_pending_today);
        // With nothing due today, the progress indicator must be hidden instead of left spinning.
        assertEquals(View.GONE, todays.findViewById(R.id.progress_pendingToday).getVisibility());

        createTask(admin, "Audit", "Acme", today(), "Asha", "Ravi");
        createTask(admin, "Memo", "Beta", today(), "Ravi");
        todays = tap(admin, R.id.admin_btn_pending_today);
        submitForReview("asha@firm.in", "Audit", "Filed my part"); // Asha leaves Audit while the list is open
        // Asha's submission takes her off Audit's due-today row in the open list, and Memo's row
        // is unaffected.
        assertEquals(Arrays.asList("Ravi"), employees(row(todays, "Audit"), R.id.tpending_listview));
        assertEquals(Arrays.asList("Ravi"), employees(row(todays, "Memo"), R.id.tpending_listview));
    }

    @Test
    public void todaysDeadlineEditReassigns() {
        createTask(team(), "Audit", "Acme", today(), "Asha");
        Activity todays = tap(admin(), R.id.admin_btn_pending_today);

        CreateTask edit = expect(CreateTask.class, tap(todays, row(todays, "Audit").findViewById(R.id.tpending_edit)));
        reassignToRavi(edit, TODAY);
    }

    @Test
    public void clientsShowTaskCountsTasksAndTimeline() {
        main_admin admin = team();
        createTask(admin, "Audit", "Acme", DEADLINE, "Asha", "Ravi");
        createTask(admin, "Tax", "Acme", DEADLINE, "Ravi");
        createTask(admin, "Memo", "Beta", DEADLINE, "Asha");
        submitForReview("asha@firm.in", "Audit", "Filed my part");
        submitForReview("ravi@firm.in", "Audit", "Filed the rest");

        Activity clients = tap(admin(), R.id.admin_btn_client_list);
        shows(clients.getWindow().getDecorView(), "Acme", "2", "Beta", "1");
        Activity tasks = expect(ClientTasks.class, tap(clients, row(clients, "Acme").findViewById(R.id.btnTask_client)));
        // Once both employees have submitted, the client view shows Pending For Review.
        shows(row(tasks, "Audit"), "Audit", "Pending For Review", TODAY, "26/12/20", "Work on Audit", "Asha", "Ravi");
        shows(row(tasks, "Tax"), "Tax", "Pending", "Ravi");

        Activity timeline = expect(task_timeline.class, tap(tasks, row(tasks, "Audit").findViewById(R.id.btn_timeline)));
        // The total is the two submissions of 2 h 30 min each, so 5 h. The assignment entry by
        // admin counts 0 h 0 min.
        shows(timeline.getWindow().getDecorView(), "Audit", TODAY, "26/12/20", "Pending For Review", "5 Hours 0 Minutes",
                "admin", "0 Hours 0 Minutes", "Assigned to Asha,Ravi",
                "Asha", "2 Hours 30 Minutes", "Task Submitted  : Filed my part",
                "Ravi", "2 Hours 30 Minutes", "Filed the rest");
    }

    @Test
    public void clientCountsAndTaskEmployeesFollowLaterChanges() {
        main_admin admin = team();
        createTask(admin, "Audit", "Acme", DEADLINE, "Asha");
        createTask(admin, "Tax", "Acme", DEADLINE, "Ravi");
        createTask(admin, "Memo", "Beta", DEADLINE, "Asha");
        int before = listeners();
        ActivityController<clientList> clients = screen(clientList.class, admin, admin.findViewById(R.id.admin_btn_client_list));
        // Adding a task raises Beta's count from 1 to 2 while the list is open.
        ref("Tasks By Client/Beta/Plan/Status").setValue("Pending"); // another admin adds a task for Beta
        idle();
        shows(clients.get().getWindow().getDecorView(), "Acme", "2", "Beta", "2");

        clients.pause().stop(); // the admin opens a client's tasks, then comes back
        // Stopping the client list must remove its listeners.
        assertEquals(before, listeners());
        clients.restart().resume();
        idle();
        // After the resume the list is listening again, so this removal brings Beta back to 1.
        ref("Tasks By Client/Beta/Plan").removeValue();
        idle();
        shows(clients.get().getWindow().getDecorView(), "Acme", "2", "Beta", "1");

        Activity tasks = expect(ClientTasks.class, tap(clients.get(), row(clients.get(), "Acme").findViewById(R.id.btnTask_client)));
        // Adding e2 under Audit's employees must show Ravi in the open ClientTasks row.
        ref("Tasks By Client/Acme/Audit/employee/e2/name").setValue("Ravi"); // Ravi is added to Audit
        idle();
        assertEquals(Arrays.asList("Asha", "Ravi"), texts(row(tasks, "Audit").findViewById(R.id.taskEmpList)));
        assertEquals(Arrays.asList("Ravi"), texts(row(tasks, "Tax").findViewById(R.id.taskEmpList)));
    }

    @Test
    public void timelineShowsTheDaysOfEachMonthWithTheirDates() {
        main_admin admin = team();
        createTask(admin, "Audit", "Acme", DEADLINE, "Asha");
        String[] ymd = TODAY.split("/");
        // Picks a different month of the same year: "02" when today is in January, otherwise "01".
        // The drafted entry thus never shares today's month.
        String month = ymd[1].equals("01") ? "02" : "01";
        Map<String, Object> entry = new TreeMap<>();
        entry.put("remarks", "Drafted");
        entry.put("hours", "1");
        entry.put("minutes", "15");
        // push() adds a generated key under the day, and Asha's entry sits under it with her
        // remarks and time.
        ref("Timeline/Audit/" + ymd[0] + "/" + month + "/05").push().child("Asha").setValue(entry);

        Activity clients = tap(admin, R.id.admin_btn_client_list);
        Activity tasks = tap(clients, row(clients, "Acme").findViewById(R.id.btnTask_client));
        Activity timeline = expect(task_timeline.class, tap(tasks, row(tasks, "Audit").findViewById(R.id.btn_timeline)));
        // Timeline dates read day/month/two-digit year, the reverse of the stored path.
        String[] assigned = {ymd[2] + "/" + ymd[1] + "/" + ymd[0], "admin", "Assigned to Asha"};
        String[] drafted = {"05/" + month + "/" + ymd[0], "Asha", "Drafted"};
        // Whichever entry falls in January comes first. If today is not January, the drafted entry
        // is earlier; otherwise the assignment is.
        String[] first = month.equals("01") ? drafted : assigned, second = month.equals("01") ? assigned : drafted;
        // The total is 1 h 15 min: the drafted entry plus the assignment's zero time.
        shows(timeline.getWindow().getDecorView(), "1 Hours 15 Minutes", first[0], first[1], first[2], second[0], second[1], second[2]);
    }

    /** The value listeners the database stand-in holds now. */
    private static int listeners() {
        try {
            // Reads the private listenings list of the FirebaseDatabase instance by reflection; if
            // the field is not there, the test fails.
            Field listenings = FirebaseDatabase.class.getDeclaredField("listenings");
            listenings.setAccessible(true);
            return ((List<?>) listenings.get(FirebaseDatabase.getInstance())).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Edit opened CreateTask with the task filled in: a new deadline and Ravi alone, then Create. */
    private static void reassignToRavi(CreateTask edit, String oldDeadline) {
        // The old deadline comes as year/month/day; "26/12/20" splits and is shown reversed as
        // "20/12/26".
        String[] ymd = oldDeadline.split("/");
        shows(edit.getWindow().getDecorView(), "Audit", "Acme",
                "Previous Deadline : " + ymd[2] + "/" + ymd[1] + "/" + ymd[0], "Work on Audit");
        pickDate(edit, R.id.dateSelecter, 2027, 1, 15);
        addEmployee(edit, "Ravi");
        expect(main_admin.class, tap(edit, R.id.create_summit));

        // Asha's copy and the old deadline index are gone; Ravi's copy carries the new date.
        assertNull(read("Tasks By Employee/e1/Audit"));
        assertNull(read("Tasks by Deadline/" + oldDeadline + "/Audit"));
        assertEquals("27/01/15", read("Tasks By Employee/e2/Audit/deadline"));
        assertEquals("Ravi", read("Tasks By Client/Acme/Audit/employee/e2/name"));
        assertEquals("Re-Assigned to Ravi", last(remarks("Audit")));
    }

    private static main_admin team() {
        // Ids a1, e1 and e2 are the keys the tests use in database paths.
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Asha", "asha@firm.in", "non");
        verifiedUser("e2", "Ravi", "ravi@firm.in", "non");
        return expect(main_admin.class, signIn("boss@firm.in"));
    }

    /** The admin signs in again on their own device (the employee used theirs). */
    private static main_admin admin() {
        // Only one person is signed in at a time, so the employee's session ends before the admin
        // returns.
        FirebaseAuth.getInstance().signOut();
        return expect(main_admin.class, signIn("boss@firm.in"));
    }

    /** The employee's dashboard -> Pending Tasks -> the task's complete button -> mark_complete: 2 h 30 min, a slot. */
    private static void submitForReview(String email, String task, String remarks) {
        // The previous user is signed out first, so signIn lands on this employee's dashboard.
        FirebaseAuth.getInstance().signOut();
        Activity pending = tap(expect(main_employee.class, signIn(email)), R.id.emp_btn_pending);
        mark_complete complete = expect(mark_complete.class, tap(pending, row(pending, task).findViewById(R.id.tickButton)));
        type(complete, R.id.dailyComDesc, remarks);
        type(complete, R.id.updateComHours, "2");
        type(complete, R.id.updateComMinutes, "30");
        find(complete.getWindow().getDecorView(), "Add Slot").performClick();
        // The two times typed after adding a slot span 2 h 30 min, the same as the hours and
        // minutes typed above.
        type(complete, 1, "10:00");
        type(complete, 100, "12:30");
        find(complete.getWindow().getDecorView(), "Mark Complete").performClick();
        idle();
        // A finishing screen shows that the submission was accepted.
        assertTrue(complete.isFinishing());
    }

    private static int[] today() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so +1 gives the 1-based month that DEADLINE uses.
        return new int[] {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
    }

    /** The list row (an item of the innermost RecyclerView) that shows this text. */
    private static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " is not listed", view);
        // Climbs from the text up to the direct child of the nearest RecyclerView, which is the
        // list item itself.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static TextView find(View view, String text) {
        // Hidden or gone views are skipped, so a removed or collapsed row does not count as
        // listed.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // Rows inside an AdapterView are not searched. The assertNull checks therefore look only
        // at RecyclerView content and plain views.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asserts that the view shows these texts in this order (list items included). */
    private static void shows(View view, String... expected) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        int at = 0;
        for (String text : texts) {
            // The match is greedy and in order, with other texts allowed in between. For texts
            // [Acme, 2, Beta, 1] and expected [Acme, Beta], at ends at 2 and the assert passes.
            if (at < expected.length && text.equals(expected[at])) {
                at++;
            }
        }
        assertEquals("shows " + texts + ", expected " + Arrays.asList(expected), expected.length, at);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Trimmed, so outer spaces don't matter, but inner double spaces must match exactly.
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each adapter item is built fresh with no recycled view, so items the ListView
                // has not laid out still count.
                collect(list.getAdapter().getView(i, null, list), texts);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Every remark of the task's Timeline, in the order written. */
    private static List<String> remarks(String task) {
        List<String> remarks = new ArrayList<>();
        gather(read("Timeline/" + task), remarks);
        return remarks;
    }

    private static void gather(Object node, List<String> remarks) {
        if (node instanceof Map) {
            // Sorting keys makes the order follow the path. Two-digit year, month and day segments
            // and push keys each sort by time.
            for (Map.Entry<?, ?> entry : new TreeMap<>((Map<?, ?>) node).entrySet()) {
                if ("remarks".equals(entry.getKey())) {
                    remarks.add((String) entry.getValue());
                } else {
                    gather(entry.getValue(), remarks);
                }
            }
        }
    }

    /** The employees a task's row lists (with their seen marks on Pending Tasks). */
    private static List<String> employees(View row, int list) {
        // For Pending Tasks the result alternates employee and seen mark.
        return texts(row.findViewById(list));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static String last(List<String> list) {
        // Throws on an empty list, so a missing remark fails the test.
        return list.get(list.size() - 1);
    }
}
