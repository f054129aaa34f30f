/*
 * Sign-in screen that sends a user to the admin or employee home screen according to the "power"
 * field of their record under "Verified User". If a Firebase user is already signed in, onCreate
 * hides the form and runs the role lookup at once; otherwise signinUser runs it after an
 * email/password sign-in succeeds. Each lookup runs two independent single-read queries by email:
 * a match in "employee_registration" shows a "not verified" toast, and a match in "Verified User"
 * picks the next screen. Neither query waits for the other, so their callbacks may arrive in
 * either order.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText email,password;
    Button signin,signup,reset;
    private static final String TAG = "SignIn_Page";
    private FirebaseAuth auth;
    /**
     * auth and mAuth both hold the default FirebaseAuth instance; auth is used for the auto-login
     * check and mAuth for signing in.
     */
    private FirebaseAuth mAuth;
    ProgressBar progressBar;
    LinearLayout main_linear;
    /**
     * userID is set only by the auto-login lookup, to the key of the matched Verified User record.
     */
    String map2,userID;
    TextView txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /* Getting the view and instance of Firebase Auth */
        auth = FirebaseAuth.getInstance();
        progressBar = (ProgressBar)findViewById(R.id.main_progress_bar);
        main_linear = (LinearLayout)findViewById(R.id.main_linear);

        /* First we are checking User Authentication */
        if (auth.getCurrentUser() != null) {
            progressBar.setVisibility(View.VISIBLE);
            main_linear.setVisibility(View.GONE);

            FirebaseAuth.getInstance().getCurrentUser();
            final String currentemail = FirebaseAuth.getInstance().getCurrentUser().getEmail();
            FirebaseAuth.getInstance().getCurrentUser().getUid();
            DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("employee_registration");
            myRef.orderByChild("email").equalTo(currentemail).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Any match means the email is registered but not yet verified; the form is
                    // shown again, but unlike the sign-in path the user stays signed in here.
                    for (DataSnapshot dataSnapshot1 :dataSnapshot.getChildren()){
                        progressBar.setVisibility(View.GONE);
                        main_linear.setVisibility(View.VISIBLE);
                        Toast.makeText(MainActivity.this, "You are Not Verified User Please Wait....", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    Log.w(TAG, "Failed to read value.", error.toException());
                }
            });
            // The equalTo query returns every Verified User child whose "email" equals the
            // signed-in address; each child key is used as the user id passed on.
            FirebaseDatabase.getInstance().getReference("Verified User")
                    .orderByChild("email").equalTo(currentemail).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // With no match the form is simply shown again and the signed-in user stays on
                    // this screen.
                    if (!dataSnapshot.exists()) {
                        progressBar.setVisibility(View.GONE);
                        main_linear.setVisibility(View.VISIBLE);
                    }
                    for (DataSnapshot dataSnapshot1 :dataSnapshot.getChildren()){
                        final String power = dataSnapshot1.child("power").getValue(String.class);
                        Log.d(TAG, "Value is: " + power);
                        String id = dataSnapshot1.getKey();
                        userID = id;
                        String name = dataSnapshot1.child("name").getValue(String.class);

                        progressBar.setVisibility(View.GONE);
                        main_linear.setVisibility(View.VISIBLE);

                        // "admin" opens main_admin with the record key and name; "non" opens
                        // main_employee and also passes the email; any other value signs out and
                        // restarts this screen.
                        if (power.equals("admin")){
                            Intent in = new Intent(MainActivity.this, main_admin.class);
                            in.putExtra("USERID", id);
                            in.putExtra("Name", name);
                            startActivity(in);
                            finish();
                        }
                        else if (power.equals("non")){
                            Intent in = new Intent(MainActivity.this, main_employee.class);
                            in.putExtra("USERID", id);
                            in.putExtra("Name", name);
                            in.putExtra("Email", currentemail);
                            startActivity(in);
                            progressBar.setVisibility(View.GONE);
                            main_linear.setVisibility(View.VISIBLE);
                            finish();
                        }
                        else {
                            Intent in = new Intent(MainActivity.this, MainActivity.class);
                            FirebaseAuth.getInstance().signOut();
                            Toast.makeText(MainActivity.this, "You are Not Verified User Please Wait....", Toast.LENGTH_SHORT).show();
                            finish();
                            startActivity(in);
                        }
                        }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    Log.w(TAG, "Failed to read value.", error.toException());
                    progressBar.setVisibility(View.GONE);
                    main_linear.setVisibility(View.VISIBLE);
                    Toast.makeText(MainActivity.this, "Failed to read value.", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Runs whether or not the auto-login branch ran, since the lookups above only finish later
        // in their callbacks.
        email = (EditText) findViewById(R.id.login_email);
        password = (EditText) findViewById(R.id.login_password);
        signin = (Button) findViewById(R.id.signin);
        reset = (Button)findViewById(R.id.reset_password);
        // The reset button opens forgetPassword without touching the current sign-in state.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MainActivity.this,forgetPassword.class);
                startActivity(in);
            }
        });
        signup = (Button)findViewById(R.id.signin_up);

        mAuth = FirebaseAuth.getInstance();
        // This runs right after the auto-login branch, so the spinner is hidden here while the
        // form stays hidden until a callback shows it.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart follows onCreate each time the screen becomes visible and hides the spinner
        // again.
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Validates the email and password, signs in, and on success runs the same role lookup as
     * onCreate, with extra steps that store a device token and sign out unverified users.
     */
    private void signinUser(){
        final String email1 = email.getText().toString();
        final String password1 = password.getText().toString();
        if (TextUtils.isEmpty(email1)) {
            Toast.makeText(getApplicationContext(), "Enter email address!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password1)) {
            Toast.makeText(getApplicationContext(), "Enter password!", Toast.LENGTH_SHORT).show();
            return;
        }

        // password.length() is the length of the typed text, so e.g. a 7-character password stops
        // here before any network call.
        if (password.length() < 8) {
            Toast.makeText(getApplicationContext(), "Password too short, enter minimum 8 characters!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The listener is tied to this activity, so the result is delivered only while the
        // activity is still active.
        mAuth.signInWithEmailAndPassword(email1, password1)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        // The UI is switched to the spinner only after authentication succeeds; a
                        // failed sign-in keeps the form as it was.
                        if (task.isSuccessful()) {
                            progressBar.setVisibility(View.VISIBLE);
                            main_linear.setVisibility(View.GONE);
                            Log.d(TAG, "signInWithEmail:success");
                            mAuth.getCurrentUser();
                            Toast.makeText(MainActivity.this, "Authentication Success.",
                                    Toast.LENGTH_SHORT).show();
                            FirebaseAuth.getInstance().getCurrentUser();
                            final String currentemail = FirebaseAuth.getInstance().getCurrentUser().getEmail();
                            FirebaseAuth.getInstance().getCurrentUser().getUid();
                            DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("employee_registration");
                            myRef.orderByChild("email").equalTo(currentemail).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    for (DataSnapshot dataSnapshot1 :dataSnapshot.getChildren()){
                                        progressBar.setVisibility(View.GONE);
                                        main_linear.setVisibility(View.VISIBLE);
                                        Toast.makeText(MainActivity.this, "You are Not Verified User Please Wait....", Toast.LENGTH_SHORT).show();
                                        // Here a match in employee_registration signs the user
                                        // out, so an unverified account does not stay signed in
                                        // after entering its password.
                                        FirebaseAuth.getInstance().signOut();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {
                                    Log.w(TAG, "Failed to read value.", error.toException());
                                }
                            });
                            FirebaseDatabase.getInstance().getReference("Verified User")
                                    .orderByChild("email").equalTo(currentemail).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (!dataSnapshot.exists()) {
                                        progressBar.setVisibility(View.GONE);
                                        main_linear.setVisibility(View.VISIBLE);
                                    }
                                    for (DataSnapshot dataSnapshot1 :dataSnapshot.getChildren()){
                                        final String power = dataSnapshot1.child("power").getValue(String.class);
                                        Log.d(TAG, "Value is: " + power);
                                        String id = dataSnapshot1.getKey();
                                        String name = dataSnapshot1.child("name").getValue(String.class);
                                        progressBar.setVisibility(View.GONE);
                                        main_linear.setVisibility(View.VISIBLE);
                                        // The current instance token of this device is written to
                                        // the user's Verified User record as TokenID, overwriting
                                        // any previous value.
                                        String token = FirebaseInstanceId.getInstance().getToken();
                                        FirebaseDatabase.getInstance().getReference().child("Verified User").child(id).child("TokenID").setValue(token);
                                        if (power.equals("admin")){
                                            // An admin's token is also stored at a single
                                            // Admin/TokenID node, so the last admin to sign in
                                            // replaces the one stored before.
                                            FirebaseDatabase.getInstance().getReference().child("Admin").child("TokenID").setValue(token);
                                            Intent in = new Intent(MainActivity.this, main_admin.class);
                                            in.putExtra("USERID", id);
                                            in.putExtra("Name", name);
                                            startActivity(in);
                                            finish();
                                        }
                                        else if (power.equals("non")){
                                            Intent in = new Intent(MainActivity.this, main_employee.class);
                                            in.putExtra("USERID", id);
                                            in.putExtra("Name", name);
                                            in.putExtra("Email", currentemail);
                                            startActivity(in);
                                            progressBar.setVisibility(View.GONE);
                                            main_linear.setVisibility(View.VISIBLE);
                                            finish();
                                        }
                                        else {
                                            Intent in = new Intent(MainActivity.this, MainActivity.class);
                                            FirebaseAuth.getInstance().signOut();
                                            Toast.makeText(MainActivity.this, "You are Not Verified User Please Wait....", Toast.LENGTH_SHORT).show();
                                            finish();
                                            startActivity(in);
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {
                                    Log.w(TAG, "Failed to read value.", error.toException());
                                    progressBar.setVisibility(View.GONE);
                                    main_linear.setVisibility(View.VISIBLE);
                                    Toast.makeText(MainActivity.this, "Failed to read value.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithEmail:failure", task.getException());
                            // The form stays visible on failure, so the user can correct the
                            // details and try again.
                            Toast.makeText(MainActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Takes a View so it can be used as a click handler; it only opens downloadReport.
     */
    public void test(View v){
        startActivity(new Intent(this,downloadReport.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.signin :
                signinUser();
                break;
            case R.id.signin_up:
                startActivity(new Intent(MainActivity.this,Signup.class));
                break;
        }
    }
}
