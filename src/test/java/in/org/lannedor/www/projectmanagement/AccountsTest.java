/*
 * Tests the account flows under Robolectric. Each test seeds verified users or a registration,
 * then drives MainActivity, Signup or forgetPassword by typing into fields and tapping buttons. It
 * then checks which screen opened, the last toast, whether anyone is still signed in, and what was
 * written at database paths read back. Helpers build a fresh login screen per attempt, run the
 * whole sign-up form, drain and count started activities, and fetch the single registration entry.
 */
package in.org.lannedor.www.projectmanagement;

import static in.org.lannedor.www.projectmanagement.UserSession.expect;
import static in.org.lannedor.www.projectmanagement.UserSession.idle;
import static in.org.lannedor.www.projectmanagement.UserSession.next;
import static in.org.lannedor.www.projectmanagement.UserSession.pickDate;
import static in.org.lannedor.www.projectmanagement.UserSession.read;
import static in.org.lannedor.www.projectmanagement.UserSession.ref;
import static in.org.lannedor.www.projectmanagement.UserSession.signIn;
import static in.org.lannedor.www.projectmanagement.UserSession.tap;
import static in.org.lannedor.www.projectmanagement.UserSession.toast;
import static in.org.lannedor.www.projectmanagement.UserSession.type;
import static in.org.lannedor.www.projectmanagement.UserSession.verifiedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Sign in, already signed in, sign up and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * setup() runs the activity through create, start and resume, so each call acts as a fresh app
     * launch with empty fields.
     */
    private static MainActivity login() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** From the login screen: Sign Up, the fields, the date of birth through the picker, Register. */
    static Activity signUp(String name, String email, String phone, String password, boolean dob) {
        // Returns whatever the Register tap returns; callers assert null when a validation message
        // stops the sign-up.
        Signup signup = expect(Signup.class, tap(login(), R.id.signin_up));
        type(signup, R.id.signup_name, name);
        type(signup, R.id.signup_email, email);
        type(signup, R.id.signup_phone, phone);
        type(signup, R.id.signup_password, password);
        if (dob) {
            // The month is passed 1-based here: 1990, 5, 17 must appear as "17/05/90" in
            // day/month/two-digit-year order.
            pickDate(signup, R.id.dobselect, 1990, 5, 17);
            assertEquals("17/05/90", ((TextView) signup.findViewById(R.id.dob)).getText().toString());
        }
        return tap(signup, R.id.signup_register);
    }

    /** How many screens the activity has started so far (and forgets them). */
    private static int started(Activity activity) {
        int count = 0;
        // Each getNextStartedActivity call removes one queued intent, so the loop empties the
        // queue and a second call right away returns 0.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            count++;
        }
        return count;
    }

    private static Map<?, ?> registration() {
        Map<?, ?> all = (Map<?, ?>) read("employee_registration");
        // Registrations sit under generated keys, so the first value is taken; null when nothing
        // was registered at all.
        return all == null ? null : (Map<?, ?>) all.values().iterator().next();
    }

    @Test
    public void employeeSignsInWithTheirExtrasAndToken() {
        // The last argument is the power: "non" routes to the employee dashboard, "admin" to
        // main_admin.
        verifiedUser("e1", "Ravi", "ravi@firm.in", "non");

        main_employee home = expect(main_employee.class, signIn("ravi@firm.in"));

        assertEquals("e1", home.getIntent().getStringExtra("USERID"));
        assertEquals("Ravi", home.getIntent().getStringExtra("Name"));
        assertEquals("ravi@firm.in", home.getIntent().getStringExtra("Email"));
        // The employee's token goes under their own record only; the admin token stays unwritten.
        assertNotNull(read("Verified User/e1/TokenID"));
        assertNull(read("Admin/TokenID"));
    }

    @Test
    public void adminSignInWritesTheAdminToken() {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");

        expect(main_admin.class, signIn("boss@firm.in"));

        assertNotNull(read("Admin/TokenID"));
        // For an admin the same token value is stored both under Admin and under their own record.
        assertEquals(read("Admin/TokenID"), read("Verified User/a1/TokenID"));
    }

    @Test
    public void signInChecksItsFieldsAndThePassword() {
        verifiedUser("e1", "Ravi", "ravi@firm.in", "non");
        // Rows are email, password, expected toast, in the order the checks run: empty email,
        // empty password, under 8 characters, then a password the seeded user does not have.
        String[][] cases = {
                {"", "password1", "Enter email address!"},
                {"ravi@firm.in", "", "Enter password!"},
                {"ravi@firm.in", "pass1", "Password too short, enter minimum 8 characters!"},
                {"ravi@firm.in", "password2", "Authentication failed."},
        };
        for (String[] c : cases) {
            // A new screen per case keeps text typed in an earlier case from carrying over.
            MainActivity main = login();
            type(main, R.id.login_email, c[0]);
            type(main, R.id.login_password, c[1]);
            // Null means the tap started no screen.
            assertNull(tap(main, R.id.signin));
            assertEquals(c[2], toast());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
        }
    }

    @Test
    public void alreadySignedInGoesStraightToTheDashboard() {
        verifiedUser("e1", "Ravi", "ravi@firm.in", "non");
        // The auth instance keeps this user signed in, so the next launch skips the form.
        signIn("ravi@firm.in");

        main_employee home = expect(main_employee.class, next(login()));

        assertEquals("e1", home.getIntent().getStringExtra("USERID"));
        assertEquals("ravi@firm.in", home.getIntent().getStringExtra("Email"));
    }

    @Test
    public void theDashboardOpensOnceAndLaterChangesToTheUserOpenNoMore() {
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");
        MainActivity main = login();
        type(main, R.id.login_email, "boss@firm.in");
        type(main, R.id.login_password, "password1");
        // Clicked directly and then idled, so started() can count every screen this one activity
        // launched.
        main.findViewById(R.id.signin).performClick();
        idle();
        assertEquals(1, started(main));

        MainActivity again = login(); // the app opened again, still signed in
        assertEquals(1, started(again));
        // A later change to the user's record must not route either activity again. Each one must
        // open its dashboard once, not on every data change.
        ref("Verified User/a1/phone").setValue("9000022222"); // changed on another phone
        idle();
        // Both queues were drained above, so any count here comes from the record change alone.
        assertEquals(0, started(main) + started(again));
    }

    @Test
    public void aSignedInPersonWhoseRecordIsGoneGetsTheLoginForm() {
        verifiedUser("e1", "Ravi", "ravi@firm.in", "non");
        signIn("ravi@firm.in");
        // The record is deleted while the auth user stays signed in.
        ref("Verified User/e1").setValue(null); // Ravi has left the firm

        // With no record behind the signed-in user, the login form is shown instead of a
        // dashboard.
        assertEquals(View.VISIBLE, login().findViewById(R.id.main_linear).getVisibility());
        MainActivity main = login();
        type(main, R.id.login_email, "ravi@firm.in");
        type(main, R.id.login_password, "password1");
        // The right password still starts no screen for a person without a verified record.
        assertNull(tap(main, R.id.signin));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_linear).getVisibility());
    }

    @Test
    public void signUpRegistersAndReturnsToLogin() {
        expect(MainActivity.class, signUp("Meena", "meena@firm.in", "9000011111", "password1", true));

        assertEquals("Authentication Success. Wait For Verification", toast());
        Map<?, ?> entry = registration();
        assertEquals("meena@firm.in", entry.get("email"));
        assertEquals("Meena", entry.get("name"));
        assertEquals("9000011111", entry.get("phone"));
        // New registrations get the employee power "non".
        assertEquals("non", entry.get("power"));
        assertEquals("17/05/90", entry.get("dob"));
        // Registering leaves nobody signed in; the person must wait for verification.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signUpNamesEachMissingFieldAndAUsedEmail() {
        verifiedUser("e1", "Ravi", "ravi@firm.in", "non");
        // Rows are name, email, phone, password, expected toast. The password is checked before
        // the phone, and the date of birth last. The final row reuses Ravi's email, which auth
        // rejects.
        String[][] cases = {
                {"", "m@firm.in", "900", "password1", "Please Enter Name!"},
                {"Meena", "", "900", "password1", "Please Enter email address!"},
                {"Meena", "m@firm.in", "900", "", "Please Create password!"},
                {"Meena", "m@firm.in", "900", "pass1", "Password too short, enter minimum 8 characters!"},
                {"Meena", "m@firm.in", "", "password1", "Please Enter Phone"},
                {"Meena", "m@firm.in", "900", "password1", "Please Enter Date of Birth"},
                {"Ravi", "ravi@firm.in", "900", "password1", "Authentication failed."},
        };
        for (String[] c : cases) {
            // The date is picked in every case except the one whose message mentions Birth, so
            // only that case lacks a date.
            assertNull(signUp(c[0], c[1], c[2], c[3], !c[4].contains("Birth")));
            assertEquals(c[4], toast());
        }
        // None of the rejected attempts wrote a registration.
        assertNull(registration());
    }

    @Test
    public void unverifiedPersonIsToldToWaitAndSignedOut() {
        // This creates an auth account and a registration, but no verified record.
        signUp("Meena", "meena@firm.in", "9000011111", "password1", true);

        assertNull(signIn("meena@firm.in"));

        assertEquals("You are Not Verified User Please Wait....", toast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void forgotPasswordSendsTheResetEmailToKnownAddressesOnly() {
        verifiedUser("e1", "Ravi", "ravi@firm.in", "non");
        // One reset screen serves all cases; the field is retyped each time and only the toast is
        // checked.
        forgetPassword reset = expect(forgetPassword.class, tap(login(), R.id.reset_password));
        String[][] cases = {
                {"", "Enter your registered email id"},
                {"ravi@firm.in", "We have sent you instructions to reset your password!"},
                {"nobody@firm.in", "Failed to send reset email!"},
        };
        for (String[] c : cases) {
            type(reset, R.id.forget_email, c[0]);
            tap(reset, R.id.forget_reset);
            assertEquals(c[1], toast());
        }
    }
}
