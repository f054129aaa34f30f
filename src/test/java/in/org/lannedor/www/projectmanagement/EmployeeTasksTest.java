/*
 * Checks the employee's side of a task: the admin creates tasks through `assign`, and each test
 * signs an employee in to open Pending Tasks. The tests then drive that screen, Daily Update and
 * Mark Complete, and read back the database paths those screens write. Each helper that signs in
 * ends by signing out, or the test signs out itself, so the next sign-in starts from no session.
 * The last test shifts the default time zone so that the daily reminder's trigger time can be
 * checked, and it restores the zone afterwards.
 */
package in.org.lannedor.www.projectmanagement;

import static in.org.lannedor.www.projectmanagement.UserSession.createTask;
import static in.org.lannedor.www.projectmanagement.UserSession.expect;
import static in.org.lannedor.www.projectmanagement.UserSession.idle;
import static in.org.lannedor.www.projectmanagement.UserSession.read;
import static in.org.lannedor.www.projectmanagement.UserSession.ref;
import static in.org.lannedor.www.projectmanagement.UserSession.row;
import static in.org.lannedor.www.projectmanagement.UserSession.screen;
import static in.org.lannedor.www.projectmanagement.UserSession.signIn;
import static in.org.lannedor.www.projectmanagement.UserSession.tap;
import static in.org.lannedor.www.projectmanagement.UserSession.text;
import static in.org.lannedor.www.projectmanagement.UserSession.texts;
import static in.org.lannedor.www.projectmanagement.UserSession.toast;
import static in.org.lannedor.www.projectmanagement.UserSession.type;
import static in.org.lannedor.www.projectmanagement.UserSession.verifiedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The employee's side of a task: pending list, daily update, mark complete, the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeTasksTest {
    /**
     * Computed once, when the class loads, in the same yy/MM/dd form as the daily-update path
     * keys. A run crossing midnight would compare against the earlier day.
     */
    private static final String TODAY = new SimpleDateFormat("yy/MM/dd").format(new Date());

    /**
     * Runs before each test, so each test starts with these three users and no tasks until it
     * calls `assign`.
     */
    @Before
    public void staff() {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Asha", "asha@firm.in", "non");
        verifiedUser("e2", "Ravi", "ravi@firm.in", "non");
    }

    @Test
    public void employeeSeesPendingTasksAndMarksThemSeen() {
        assign("Audit", "Asha", "Ravi");

        main_employee_pending pending = pendingTasks("asha@firm.in");
        View row = row(pending, R.id.pendList, "Audit");
        assertEquals("Acme", text(row, R.id.empClientName));
        // The 2026-12-20 deadline passed to `assign` appears as "26/12/20".
        assertEquals("26/12/20", text(row, R.id.empDeadline));
        assertEquals("Work on Audit", text(row, R.id.empDescription));
        assertEquals(View.GONE, row.findViewById(R.id.reassignLinear).getVisibility());
        // The count carries a leading space; once the list is empty it becomes "" rather than "
        // 0".
        assertEquals(" 1", text(pending, R.id.empPendingNum));
        // Opening the list sets "seen" to "1" only for the employee who opened it; Ravi's stays
        // "0".
        assertEquals("1", read("Pending Tasks/Audit/employee/e1/seen"));
        assertEquals("0", read("Pending Tasks/Audit/employee/e2/seen"));

        // a task re-assigned after review carries its reason (written by CreateTask's Not-approve flow)
        ref("Tasks By Employee/e1/Audit/reason").setValue("Figures missing");
        // The pending screen is listening, so writing the reason alone makes the row show the
        // re-assign block.
        idle();
        row = row(pending, R.id.pendList, "Audit");
        assertEquals(View.VISIBLE, row.findViewById(R.id.reassignLinear).getVisibility());
        assertEquals("Figures missing", text(row, R.id.empreason));

        // the admin's Pending Tasks shows who has seen it
        FirebaseAuth.getInstance().signOut();
        Activity admin = expect(main_admin.class, signIn("boss@firm.in"));
        pendingTask list = expect(pendingTask.class, tap(admin, R.id.admin_btn_pending_task));
        ListView employees = (ListView) list.findViewById(R.id.pending_listview);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < employees.getAdapter().getCount(); i++) {
            View line = employees.getAdapter().getView(i, null, employees);
            seen.add(text(line, R.id.listview_name) + ": " + text(line, R.id.listview_seen));
        }
        assertEquals(List.of("Asha: Seen", "Ravi: Not Seen"), seen);
    }

    @Test
    public void employeeSendsADailyUpdate() {
        assign("Audit", "Asha");
        main_employee_pending pending = pendingTasks("asha@firm.in");
        DailyUpdate update = expect(DailyUpdate.class, tap(pending, row(pending, R.id.pendList, "Audit").findViewById(R.id.dailyUpdate)));

        // The checks fire in order: any field empty, then minutes over 59, then no slots. Each
        // step below fixes one check and meets the next.
        assertEquals("Please Fill All the Details ", press(update, "Submit"));
        type(update, R.id.dailyDesc, "Checked ledgers");
        type(update, R.id.updateminutes, "30");
        assertEquals("Please Fill All the Details ", press(update, "Submit"));
        type(update, R.id.updateHours, "2");
        type(update, R.id.updateminutes, "75");
        assertEquals("Minutes cannot greater than 59 ", press(update, "Submit"));
        type(update, R.id.updateminutes, "30");
        assertEquals("Please Fill Slots ", press(update, "Submit"));
        slots(update, "10:00", "12:00", "14:00", "16:00");
        press(update, "Submit");
        assertTrue(update.isFinishing());

        Map<?, ?> daily = (Map<?, ?>) read("Daily Update/e1/" + TODAY + "/Audit");
        assertEquals("Checked ledgers", daily.get("data"));
        assertEquals("2", daily.get("hour"));
        assertEquals("30", daily.get("minutes"));
        // Each start/end pair is stored as one "start-end" string, in the order the slots were
        // added.
        assertEquals(List.of("10:00-12:00", "14:00-16:00"), daily.get("Slots"));
        // Timeline entries sit under generated keys, so the one holding Asha's name is found by
        // searching with `entryBy`.
        Map<?, ?> timeline = entryBy("Asha", "Timeline/Audit/" + TODAY);
        assertEquals("Checked ledgers", timeline.get("remarks"));
        assertEquals("2", timeline.get("hours"));
        assertEquals("Acme", timeline.get("client"));
        assertEquals("14:00-16:00", ((List<?>) timeline.get("Slots")).get(1));
    }

    @Test
    public void employeesMarkTasksComplete() {
        assign("Audit", "Asha", "Ravi");
        assign("Logo", "Ravi");

        // several employees: only this one's part goes for review
        main_employee_pending asha = pendingTasks("asha@firm.in");
        complete(asha, "Audit");
        Map<?, ?> review = (Map<?, ?>) read("Review Tasks/e1/Audit");
        assertEquals("Books closed", review.get("remarks"));
        assertEquals("Acme", review.get("client"));
        assertEquals(TODAY, review.get("completed"));
        // Audit was Asha's only task, so her whole node under Tasks By Employee is removed.
        assertNull(read("Tasks By Employee/e1"));
        assertEquals(0, ((ViewGroup) asha.findViewById(R.id.pendList)).getChildCount());
        assertEquals("", text(asha, R.id.empPendingNum));
        assertEquals(" 1", text(asha, R.id.empreview));
        assertNull(read("Pending Tasks/Audit/employee/e1"));
        assertEquals("Ravi", read("Pending Tasks/Audit/employee/e2/name"));
        // Ravi still holds Audit, so the client's status stays "Pending" and the task stays in
        // Pending Tasks.
        assertEquals("Pending", read("Tasks By Client/Acme/Audit/Status"));

        // the only employee: the whole task goes for review
        FirebaseAuth.getInstance().signOut();
        main_employee_pending ravi = pendingTasks("ravi@firm.in");
        complete(ravi, "Logo");
        assertEquals("Books closed", read("Review Tasks/e2/Logo/remarks"));
        assertNull(read("Tasks By Employee/e2/Logo"));
        assertFalse(texts(ravi.findViewById(R.id.pendList)).contains("Logo"));
        // As the only assignee, Ravi's completion removes the task from Pending Tasks and from its
        // deadline's path.
        assertNull(read("Pending Tasks/Logo"));
        assertNull(read("Tasks by Deadline/26/12/20/Logo"));
        assertEquals("Pending For Review", read("Tasks By Client/Acme/Logo/Status"));
        assertEquals("Pending For Review", read("Employee Tasks/e2/Logo/Status"));
    }

    @Test
    public void pendingTasksListenOnlyWhileShown() {
        assign("Audit", "Asha");
        FirebaseAuth.getInstance().signOut();
        Activity home = expect(main_employee.class, signIn("asha@firm.in"));
        ActivityController<main_employee_pending> screen =
                screen(main_employee_pending.class, home, home.findViewById(R.id.emp_btn_pending));
        main_employee_pending pending = screen.get();
        assertEquals(" 1", text(pending, R.id.empPendingNum));

        // away from the screen (again), a task assigned meanwhile reaches it no more
        screen.pause().stop().restart().resume();
        idle();
        screen.pause().stop();
        // Assigned while the screen is stopped; the count and titles must stay as they were.
        assign("Logo", "Asha");
        assertEquals(" 1", text(pending, R.id.empPendingNum));
        assertEquals(List.of("Audit"), titles(pending));

        // back on it, it shows the change
        screen.restart().resume();
        idle();
        assertEquals(" 2", text(pending, R.id.empPendingNum));
        assertEquals(List.of("Audit", "Logo"), titles(pending));
        screen.pause().stop().destroy();
    }

    @Test
    public void pendingTasksSetsTheDailyReminder() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // opened at about 23:00, after 21:30: the first reminder is tomorrow's, not one at once
        long now = new Date().getTime();
        // This is the number of minutes to add to UTC to make local time 23:00. At 10:00 UTC, 1380
        // − 600 gives 780, which is GMT+13:00.
        long offset = Math.floorMod(23 * 60 - now / 60000 % (24 * 60), 24 * 60);
        // Offsets above 14 hours wrap to negative ones. At 02:00 UTC the raw 1260 becomes −180,
        // GMT−03:00, which is 23:00 on the previous day.
        offset = offset > 14 * 60 ? offset - 24 * 60 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        try {
            reminder(now);
        } finally {
            // Restores the zone even when an assertion fails, so later tests run in the usual
            // zone.
            TimeZone.setDefault(zone);
        }
    }

    private void reminder(long now) throws Exception {
        assign("Audit", "Asha");
        pendingTasks("asha@firm.in");

        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger is 21:30:00 in the shifted zone, where it is about 23:00 now.
        assertEquals("21:30:00", new SimpleDateFormat("HH:mm:ss").format(at.getTime()));
        // Together with the next line, the trigger must fall after now and within one day. That
        // leaves only tomorrow's 21:30.
        assertTrue("the reminder is set in the past: " + at.getTime(), alarm.getTriggerAtMs() > now);
        assertTrue(alarm.getTriggerAtMs() < now + AlarmManager.INTERVAL_DAY);

        // Fires the alarm's intent directly; `idle()` then lets the receiver post its
        // notification.
        alarm.operation.send();
        idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Daily Update", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Please send your daily update of today's work", shadowOf(posted.get(0)).getContentText());
    }

    /** The admin signs in, creates the task for client Acme due 20/12/26, and signs out. */
    private static void assign(String title, String... employees) {
        Activity admin = expect(main_admin.class, signIn("boss@firm.in"));
        expect(main_admin.class, createTask(admin, title, "Acme", new int[] {2026, 12, 20}, employees));
        // Signs out, so the next `signIn` starts with no session.
        FirebaseAuth.getInstance().signOut();
    }

    /** An employee signs in at the launcher and opens Pending Tasks from the dashboard. */
    private static main_employee_pending pendingTasks(String email) {
        Activity home = expect(main_employee.class, signIn(email));
        return expect(main_employee_pending.class, tap(home, R.id.emp_btn_pending));
    }

    /** Presses the button with this text and gives the toast it shows (null if none). */
    private static String press(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Clears earlier toasts first, so `toast()` returns only the one this press shows.
        ShadowToast.reset();
        // The first view found with the label is clicked; with no match, `get(0)` throws and fails
        // the test.
        found.get(0).performClick();
        idle();
        return toast();
    }

    /** Adds a slot with "Add Slot" for each start/end pair and types its times. */
    private static void slots(Activity screen, String... times) {
        // Each pair of times makes one slot; an odd last time is ignored.
        for (int i = 0; i < times.length / 2; i++) {
            press(screen, "Add Slot");
            // The i-th slot's start field is looked up by id 1 + i and its end field by 100 + i.
            type(screen, 1 + i, times[2 * i]);
            type(screen, 100 + i, times[2 * i + 1]);
        }
    }

    private static void complete(main_employee_pending pending, String title) {
        mark_complete done = expect(mark_complete.class, tap(pending, row(pending, R.id.pendList, title).findViewById(R.id.tickButton)));
        type(done, R.id.dailyComDesc, "Books closed");
        type(done, R.id.updateComHours, "3");
        type(done, R.id.updateComMinutes, "15");
        // The first press has no slots and must be refused; the slot is then added and the press
        // repeated.
        assertEquals("Please Fill Slots ", press(done, "Mark Complete"));
        slots(done, "09:00", "11:30");
        press(done, "Mark Complete");
        assertTrue(done.isFinishing());
    }

    /** The titles that the pending list shows. */
    private static List<String> titles(Activity pending) {
        List<String> titles = new ArrayList<>();
        ViewGroup rows = pending.findViewById(R.id.pendList);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Reads the title field of each row in the order the list shows them.
            titles.add(text(rows.getChildAt(i), R.id.empJobTitle));
        }
        return titles;
    }

    /** The entry written under this name among the pushed entries at the path. */
    private static Map<?, ?> entryBy(String name, String path) {
        for (Object entry : ((Map<?, ?>) read(path)).values()) {
            // Each pushed entry is a map keyed by employee name; the first entry holding this name
            // is returned.
            if (((Map<?, ?>) entry).containsKey(name)) {
                return (Map<?, ?>) ((Map<?, ?>) entry).get(name);
            }
        }
        throw new AssertionError("no entry by " + name + " under " + path);
    }
}
