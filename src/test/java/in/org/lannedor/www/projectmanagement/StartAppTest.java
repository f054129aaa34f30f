package in.org.lannedor.www.projectmanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: Robolectric launches MainActivity, the launcher, and an admin signs in. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void adminSignsInFromTheLauncher() {
        // the first admin is written by another client of the database
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("boss@firm.in", "password1");
        FirebaseAuth.getInstance().signOut();
        DatabaseReference admin = FirebaseDatabase.getInstance().getReference("Verified User").child("a1");
        admin.child("email").setValue("boss@firm.in");
        admin.child("name").setValue("Boss");
        admin.child("power").setValue("admin");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.login_email)).setText("boss@firm.in");
        ((EditText) main.findViewById(R.id.login_password)).setText("password1");
        main.findViewById(R.id.signin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(main_admin.class.getName(), started.getComponent().getClassName());
        assertEquals("a1", started.getStringExtra("USERID"));
        assertEquals("Boss", started.getStringExtra("Name"));
    }
}
