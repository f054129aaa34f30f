/*
 * Robolectric tests that drive the admin's Employees screens through the UserSession helpers. The
 * helpers seed users and tasks in the database, sign in, tap a control and expect the activity it
 * opens, then read view texts and database paths back. Covered here: approving a pending
 * registration so that person can sign in as an employee, the details screen's counts and its
 * dial, email, reports and attendance intents, list and details screens updating after a stop and
 * restart, and the admin opening their own employee dashboard.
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
import static in.org.lannedor.www.projectmanagement.UserSession.verifiedUser;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Approving a registration, the Employees list and an employee's details. */
@RunWith(RobolectricTestRunner.class)
public class EmployeesTest {

    /**
     * Signs the given user in and taps Employee List on the screen that opens, failing unless an
     * employee_list starts. The caller must have seeded that user as an admin with verifiedUser
     * first.
     */
    private static employee_list employees(String adminEmail) {
        return expect(employee_list.class, tap(signIn(adminEmail), R.id.admin_btn_employee_list));
    }

    @Test
    public void adminApprovesARegistrationAndThatPersonSignsInAsEmployee() {
        AccountsTest.signUp("Meena", "meena@firm.in", "9000011111", "password1", true);
        // Takes the only child key of employee_registration, so the test depends on signUp leaving
        // exactly one pending entry. Approval reuses this key as the Verified User id, as the
        // checks below and the USERID extra show.
        String key = (String) ((Map<?, ?>) read("employee_registration")).keySet().iterator().next();
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        employee_list list = employees("boss@firm.in");
        // The button label embeds the pending count after two spaces, so the count going from 1 to
        // 0 can be read off its text.
        assertEquals("Pending Request  1", text(list, R.id.btn_pending_employee));

        employee_pending pending = expect(employee_pending.class, tap(list, R.id.btn_pending_employee));
        View entry = row(pending, R.id.pendingEmpList, "Meena");
        assertEquals("meena@firm.in", text(entry, R.id.pendEmpEmail));
        assertEquals("9000011111", text(entry, R.id.pendEmpPhone));
        assertEquals("17/05/90", text(entry, R.id.pendEmpDob));
        entry.findViewById(R.id.pendEmpApprove).performClick();
        // Runs queued work so the approval's database writes and the screens' listeners finish
        // before anything is asserted.
        idle();

        // Approval removes the whole registration node, which reads back as null rather than an
        // empty map. It writes the record under Verified User with power "non", the same role
        // verifiedUser gives employees below.
        assertNull(read("employee_registration"));
        assertEquals("non", read("Verified User/" + key + "/power"));
        assertEquals("meena@firm.in", read("Verified User/" + key + "/email"));
        // Neither the open pending screen nor the list behind it is reopened, so these checks show
        // both follow the database through their listeners.
        assertEquals(0, ((ViewGroup) pending.findViewById(R.id.pendingEmpList)).getChildCount());
        assertEquals("Pending Request  0", text(list, R.id.btn_pending_employee));
        assertEquals("9000011111", text(row(list, R.id.empList, "Meena"), R.id.vEmpPhone));

        // Without signing out, signIn would keep the admin's session instead of acting as Meena.
        FirebaseAuth.getInstance().signOut(); // Meena signs in on her own phone
        main_employee home = expect(main_employee.class, signIn("meena@firm.in"));
        assertEquals(key, home.getIntent().getStringExtra("USERID"));
        assertEquals("Meena", home.getIntent().getStringExtra("Name"));
    }

    @Test
    public void employeeDetailsShowCountsAndOfferCallEmailReportsAndAttendance() {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Ravi", "ravi@firm.in", "non");
        // Assigning Audit to Ravi is what gives the details screen an assigned count of 1 and a
        // completed count of 0.
        createTask(signIn("boss@firm.in"), "Audit", "Acme", new int[] {2026, 12, 20}, "Ravi");
        employee_list list = employees("boss@firm.in");
        View ravi = row(list, R.id.empList, "Ravi");
        assertEquals("ravi@firm.in", text(ravi, R.id.vEmpEmail));
        // The phone number is the one verifiedUser stored for e1.
        assertEquals("98765e1", text(ravi, R.id.vEmpPhone));

        // Taps the btnTask view inside Ravi's row, so the details that open are for that row's
        // employee.
        employeeDetails details = expect(employeeDetails.class, tap(list, ravi.findViewById(R.id.btnTask)));
        assertEquals("Ravi", text(details, R.id.empDetName));
        assertEquals("ravi@firm.in", text(details, R.id.empDetEmail));
        assertEquals("98765e1", text(details, R.id.empDetPhone));
        assertEquals("1", text(details, R.id.empDetTaskAss));
        assertEquals("0", text(details, R.id.empDetTaskComp));

        details.findViewById(R.id.btncall).performClick();
        // getNextStartedActivity removes the intent it returns, so each call below reads the next
        // activity started, in click order.
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:98765e1", call.getDataString());
        details.findViewById(R.id.btnemail).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser's EXTRA_INTENT, so it is unwrapped before its
        // action and recipients are checked.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"ravi@firm.in"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        DailyReports reports = expect(DailyReports.class, tap(details, R.id.btnDailyReports));
        // This screen reads the extra "USER ID" with a space, unlike the "USERID" key
        // main_employee receives.
        assertEquals("e1", reports.getIntent().getStringExtra("USER ID"));
        expect(attendanceAdmin.class, tap(details, R.id.btnAttendance));
    }

    @Test
    public void listAndDetailsStayCurrentWhenTheAdminLeavesAndComesBack() {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        verifiedUser("e1", "Ravi", "ravi@firm.in", "non");
        Activity admin = signIn("boss@firm.in");
        // screen returns the ActivityController, so this test can drive pause, stop, restart and
        // destroy itself instead of leaving the activity resumed.
        ActivityController<employee_list> list = screen(employee_list.class, admin, admin.findViewById(R.id.admin_btn_employee_list));
        View ravi = row(list.get(), R.id.empList, "Ravi");
        ActivityController<employeeDetails> details = screen(employeeDetails.class, list.get(), ravi.findViewById(R.id.btnTask));
        list.pause().stop();
        // The details screen goes through stop and restart while the list stays stopped beneath
        // it.
        details.pause().stop().restart().resume(); // a call from the Call button, then back

        // No task was created in this test, so a completed count of 1 can only come from this
        // direct write reaching the restarted details screen's listener.
        ref("Completed Tasks/e1/Audit/title").setValue("Audit"); // approved on another phone
        verifiedUser("e2", "Asha", "asha@firm.in", "non");
        idle();
        assertEquals("1", text(details.get(), R.id.empDetTaskComp));
        details.pause().stop().destroy(); // Back
        // Asha was added while the list was stopped. Finding her row after restart shows the list
        // still receives updates once it returns.
        list.restart().resume();
        idle();
        assertEquals("asha@firm.in", text(row(list.get(), R.id.empList, "Asha"), R.id.vEmpEmail));
    }

    @Test
    public void asEmployeeOpensTheAdminsOwnEmployeeDashboard() {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");

        // The admin's own record a1 is passed as the employee, so all three extras come from the
        // admin's Verified User entry.
        main_employee home = expect(main_employee.class, tap(employees("boss@firm.in"), R.id.btn_asemployee));

        assertEquals("a1", home.getIntent().getStringExtra("USERID"));
        assertEquals("Boss", home.getIntent().getStringExtra("Name"));
        assertEquals("boss@firm.in", home.getIntent().getStringExtra("Email"));
    }
}
