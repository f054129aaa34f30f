package in.org.lannedor.www.projectmanagement;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activity that checks the signup fields, creates a Firebase Auth account, saves the employee's
 * details under "employee_registration" and then returns to MainActivity. Clicks are handled in
 * onClick by view id.
 */
public class Signup extends AppCompatActivity implements View.OnClickListener{


    private static final String TAG = "EmailPassword";
    private ProgressDialog progressDialog;        //progressDialog create animation of loading.
    private EditText name,email,password,phoneno;
    Button register;
    TextView have_id, dob;      //have_id is click for signing in, dob is a date of birth
    ImageButton dobselect;      //dobselect select date in calender
    Calendar myCalendar;        //myCalendar used to store date of birth
    private FirebaseAuth mAuth;     //mAuth is variable of firebase's authentication


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        progressDialog=new ProgressDialog(Signup.this);

        //implements attributes to variables
        name = (EditText)findViewById(R.id.signup_name);
        myCalendar = Calendar.getInstance();        //myCalendar is object to whom we implement Calender.getInstance()
        email = (EditText)findViewById(R.id.signup_email);
        phoneno=(EditText)findViewById(R.id.signup_phone);
        password=(EditText)findViewById(R.id.signup_password);
        register=(Button) findViewById(R.id.signup_register);
        have_id=(TextView)findViewById(R.id.signup_in);
        dob=(TextView)findViewById(R.id.dob);          //get format id from activity_signup layout
        dobselect=(ImageButton)findViewById(R.id.dobselect);

        //mdate receives the date picked in the DatePickerDialog
        final DatePickerDialog.OnDateSetListener mdate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);                // store the picked date in myCalendar
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        dobselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the date held in myCalendar: today at first, then the last
                // date picked.
                new DatePickerDialog(Signup.this, mdate, myCalendar.get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        mAuth = FirebaseAuth.getInstance();     //initializing instance of FirebaseAuth


    }

    //function update date on calender which we got from mdate
    private void updateLabel(){
        // Two-digit year, so 5 March 1998 shows as "05/03/98". Locale.US keeps the digits the same
        // whatever the device locale is.
        String myFormat="dd/MM/yy";
        SimpleDateFormat dateFormat= new SimpleDateFormat(myFormat, Locale.US);
        dob.setText(dateFormat.format(myCalendar.getTime()));
    }

    //registerUser is function for Registering user
    //passing essential requirements during registration
    private void registerUser(){
        String txt_upname = name.getText().toString();
        String txt_upemail = email.getText().toString();
        String txt_uppassword = password.getText().toString();
        String txt_upphone = phoneno.getText().toString();
        // dob stays empty until a date is picked, and the empty check below relies on that.
        String dob1=dob.getText().toString();


        //name should be not empty
        if(TextUtils.isEmpty(txt_upname))
        {
            Toast.makeText(getApplicationContext(),"Please Enter Name!", Toast.LENGTH_SHORT).show();
            return;
        }

        //email should be not empty
        if(TextUtils.isEmpty(txt_upemail))
        {
            Toast.makeText(getApplicationContext(),"Please Enter email address!", Toast.LENGTH_SHORT).show();
            return;
        }

        //password should be not empty
        if(TextUtils.isEmpty(txt_uppassword))
        {
            Toast.makeText(getApplicationContext(),"Please Create password!", Toast.LENGTH_SHORT).show();
            return;
        }

        //should have minimum 8 characters
        if(password.length()<8)
        {
            Toast.makeText(getApplicationContext(),"Password too short, enter minimum 8 characters!", Toast.LENGTH_SHORT).show();
            return;
        }

        //phone should be not empty
        if(TextUtils.isEmpty(txt_upphone))
        {
            Toast.makeText(getApplicationContext(),"Please Enter Phone", Toast.LENGTH_SHORT).show();
            return;
        }

        //Date of Birth should be not empty
        if(TextUtils.isEmpty(dob1))
        {
            Toast.makeText(getApplicationContext(),"Please Enter Date of Birth", Toast.LENGTH_SHORT).show();
            return;
        }


        // Shown before the asynchronous call and dismissed in onComplete whether it succeeds or
        // fails.
        progressDialog.setMessage("Registering Please Wait.....");
        progressDialog.show();

        //if all requirements get validated than it creates auth to a new Employee
        mAuth.createUserWithEmailAndPassword(txt_upemail,txt_uppassword)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override

                    //listening to the operation of signup
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        //If account creation succeeds, store the new Employee's details
                        //Creating new Id for Employee
                        Log.d(TAG, "createUserWithEmail:onComplete:" + task.isSuccessful());
                        // The listener was added with this activity, so the Tasks API removes it
                        // when the activity stops.
                        if (task.isSuccessful()){
                            Toast.makeText(Signup.this, "Authentication Success. Wait For Verification", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(Signup.this, MainActivity.class);
                            DatabaseReference dref; //create a database reference

                            dref = FirebaseDatabase.getInstance().getReference("employee_registration");
                            // push() creates a new unique key, so each registration gets its own
                            // child and does not overwrite another.
                            String upload_id = dref.push().getKey();
                            // The fourth argument is always the literal "non" for a new record.
                            employee_registration register3 = new employee_registration(txt_upemail,txt_upname,txt_upphone,"non",dob1);


                            // The write is not awaited; it is sent asynchronously.
                            dref.child(upload_id).setValue(register3);
                            // A successful createUserWithEmailAndPassword leaves the new user
                            // signed in, so this signs them out before going back to MainActivity.
                            FirebaseAuth.getInstance().signOut();

                            startActivity(i);
                            finish();





                        }else {
                            Log.d(TAG, "onComplete: Failed="+task.getException().getMessage());
                            Toast.makeText(Signup.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                });
    }

    //get the operation of onclick details
    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view: signup_in goes to MainActivity,
        // signup_register starts registration.
        int i = view.getId();

        //if click on sign in text than activity will go to Main Activity
        if (i==R.id.signup_in){
            Intent j = new Intent(this,MainActivity.class);
            startActivity(j);
            finish();

        //else if click on Signup button than registration will be process
        }else if (i == R.id.signup_register){
            registerUser();

        }

    }
}
