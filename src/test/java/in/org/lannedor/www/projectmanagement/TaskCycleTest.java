/*
 * Drives the admin's Create Task screen from the dashboard and checks both the form's checks and
 * every database path a created task writes. Each test starts from an admin signed in by the
 * @Before step, with two employees seeded. A successful create fans one task out to per-employee,
 * per-client, per-deadline, pending and timeline records, all keyed by the title. submit, items
 * and offered read the toast, adapter contents and dialog choices so the tests can assert on them.
 */
package in.org.lannedor.www.projectmanagement;

import static in.org.lannedor.www.projectmanagement.UserSession.addEmployee;
import static in.org.lannedor.www.projectmanagement.UserSession.createTask;
import static in.org.lannedor.www.projectmanagement.UserSession.expect;
import static in.org.lannedor.www.projectmanagement.UserSession.idle;
import static in.org.lannedor.www.projectmanagement.UserSession.pickDate;
import static in.org.lannedor.www.projectmanagement.UserSession.read;
import static in.org.lannedor.www.projectmanagement.UserSession.signIn;
import static in.org.lannedor.www.projectmanagement.UserSession.tap;
import static in.org.lannedor.www.projectmanagement.UserSession.toast;
import static in.org.lannedor.www.projectmanagement.UserSession.type;
import static in.org.lannedor.www.projectmanagement.UserSession.verifiedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskCycleTest {
    /**
     * Year, 1-based month and day; this is stored as "26/12/20" but shown on screen as "20/12/26".
     */
    private static final int[] DEADLINE = {2026, 12, 20};

    /**
     * Set before each test, so each test begins on the admin dashboard.
     */
    private main_admin admin;

    @Before
    public void staff() {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Asha", "asha@firm.in", "non");
        verifiedUser("e2", "Ravi", "ravi@firm.in", "non");
        admin = expect(main_admin.class, signIn("boss@firm.in"));
    }

    @Test
    public void adminCreatesATask() {
        // createTask returns the screen opened by Create, which must be the dashboard again.
        expect(main_admin.class, createTask(admin, "Audit", "Acme", DEADLINE, "Asha", "Ravi"));

        // Daily Update paths nest this date as three segments.
        String today = new SimpleDateFormat("yy/MM/dd").format(new Date());
        // Every assigned employee gets the same copies, checked here for e1 and e2.
        for (String id : new String[] {"e1", "e2"}) {
            Map<?, ?> task = (Map<?, ?>) read("Tasks By Employee/" + id + "/Audit");
            assertEquals("Acme", task.get("client"));
            assertEquals("26/12/20", task.get("deadline"));
            assertEquals("Work on Audit", task.get("description"));
            assertEquals("Boss", task.get("Assigned By"));
            assertEquals("Pending", read("Employee Tasks/" + id + "/Audit/Status"));
            // The trailing space is part of the stored text and must match exactly.
            assertEquals("Assigned By Admin ", read("Daily Update/" + id + "/" + today + "/Audit/data"));
            assertEquals("Work on Audit", read("notifications/" + id + "/Audit/desc"));
            // Seen flags are stored as the string "0", not a number.
            assertEquals("0", read("Pending Tasks/Audit/employee/" + id + "/seen"));
            assertEquals("0", read("Tasks By Client/Acme/Audit/employee/" + id + "/seen"));
        }
        assertEquals("Ravi", read("Pending Tasks/Audit/employee/e2/name"));
        // The deadline becomes nested keys 26/12/20, and the employee's id maps to their name.
        assertEquals("Asha", read("Tasks by Deadline/26/12/20/Audit/employee/e1"));
        assertEquals("Pending", read("Tasks By Client/Acme/Audit/Status"));
        // The Timeline entry for today has one child under an unknown key, so the first value is
        // taken.
        Map<?, ?> entry = (Map<?, ?>) ((Map<?, ?>) read("Timeline/Audit/" + today)).values().iterator().next();
        // Remarks join the names with a comma, in the order they were added.
        assertEquals("Assigned to Asha,Ravi", ((Map<?, ?>) entry.get("admin")).get("remarks"));
    }

    @Test
    public void createTaskChecksItsFieldsAndHelpsFillThem() {
        CreateTask create = expect(CreateTask.class, tap(admin, R.id.admin_btn_create_task));
        // Each submit reports only the first missing field, in this order: title, client,
        // deadline, description, employees.
        assertEquals("Please Enter Job Title", submit(create));
        type(create, R.id.title_task, "Audit");
        assertEquals("Please Enter Client Name", submit(create));
        type(create, R.id.client_task, "Acme");
        assertEquals("Please Define Deadline for The Task", submit(create));
        pickDate(create, R.id.dateSelecter, 2026, 12, 20);
        // The date is shown day-first even though it is stored year-first.
        assertEquals("20/12/26", ((TextView) create.findViewById(R.id.dateViewer)).getText().toString());
        assertEquals("Please Enter Task Description", submit(create));
        type(create, R.id.description, "Year-end audit");
        assertEquals("Please Add Employee for The Task", submit(create));

        // tapping an added employee takes it back: offered again in the dialog, not assigned
        addEmployee(create, "Asha");
        addEmployee(create, "Ravi");
        ListView added = (ListView) create.findViewById(R.id.list_employee_added);
        // Position 1 is Ravi, the second one added; clicking it removes him from the list.
        added.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("Asha"), items(added.getAdapter()));
        // A removed employee goes back into the dialog's choices.
        assertTrue(offered(create).contains("Ravi"));
        // a title or client that the database cannot hold is refused before anything is written
        type(create, R.id.title_task, "Audit 2.0");
        // The name check runs after the required-field checks, so the title is refused here.
        assertEquals("Job Title Cannot Contain . # $ [ or ]", submit(create));
        type(create, R.id.title_task, "Audit");
        type(create, R.id.client_task, "Acme Pvt. Ltd.");
        assertEquals("Client Name Cannot Contain . # $ [ or ]", submit(create));
        // No record is written before every check passes.
        assertNull(read("Tasks By Employee"));
        type(create, R.id.client_task, "Acme");
        expect(main_admin.class, tap(create, R.id.create_summit));
        assertEquals("Task Created Successfully", toast());
        assertEquals("Asha", read("Tasks By Employee/e1/Audit/name"));
        // Ravi was removed before creating, so he gets no task.
        assertNull(read("Tasks By Employee/e2"));
        assertNull(read("Pending Tasks/Audit/employee/e2"));

        // the client field offers the clients of earlier tasks; a title already used gives the alert
        create = expect(CreateTask.class, tap(admin, R.id.admin_btn_create_task));
        AutoCompleteTextView client = (AutoCompleteTextView) create.findViewById(R.id.client_task);
        // The client field's suggestions come from clients already in the database.
        assertEquals(Arrays.asList("Acme"), items(client.getAdapter()));
        type(create, R.id.title_task, "Audit");
        type(create, R.id.client_task, "Acme");
        pickDate(create, R.id.dateSelecter, 2026, 12, 24);
        type(create, R.id.description, "Again");
        addEmployee(create, "Ravi");
        // A reused title opens no screen; an alert appears instead.
        assertNull(tap(create, R.id.create_summit));
        assertEquals("Task Exist With Same Title Name, Please Change Title Name Otherwise Data may be Lose",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The duplicate was not saved, and the earlier task's data is unchanged.
        assertNull(read("Tasks By Employee/e2"));
        assertEquals("Year-end audit", read("Pending Tasks/Audit/description"));
    }

    private static String submit(CreateTask create) {
        // Clears old toasts so the returned text belongs to this tap, and asserts that the form
        // stayed open.
        ShadowToast.reset();
        assertNull(tap(create, R.id.create_summit));
        return toast();
    }

    private static List<String> items(Adapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is compared through its toString().
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    /** The names the "Add Employee" dialog offers (the dialog is then closed). */
    private static Collection<String> offered(CreateTask create) {
        // Reopens the Add Employee dialog, reads its radio labels, then dismisses it so later
        // steps see no leftover dialog.
        create.findViewById(R.id.addEmployee).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radio_group);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            names.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        dialog.dismiss();
        // Lets the dismissal finish on the main looper before the test continues.
        idle();
        return names;
    }
}
