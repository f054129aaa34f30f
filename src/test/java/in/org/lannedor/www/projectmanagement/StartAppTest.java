/*
 * Checks that a seeded admin who signs in on the launcher lands on main_admin, and that the
 * dashboard's intent carries the account's database key and display name.
 */
package in.org.lannedor.www.projectmanagement;

import static in.org.lannedor.www.projectmanagement.UserSession.expect;
import static in.org.lannedor.www.projectmanagement.UserSession.signIn;
import static in.org.lannedor.www.projectmanagement.UserSession.verifiedUser;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: Robolectric launches MainActivity, the launcher, and an admin signs in. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void adminSignsInFromTheLauncher() {
        // Seeds account a1 with role admin; signIn below uses this email with the shared password
        // that verifiedUser sets.
        verifiedUser("a1", "Boss", "boss@firm.in", "admin");

        // expect fails unless the screen opened after Sign In is exactly main_admin.
        main_admin admin = expect(main_admin.class, signIn("boss@firm.in"));

        // USERID carries the database key a1, not the email.
        assertEquals("a1", admin.getIntent().getStringExtra("USERID"));
        assertEquals("Boss", admin.getIntent().getStringExtra("Name"));
    }
}
