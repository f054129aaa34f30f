/*
 * Shows one user's profile and task counts and offers call and email actions. The user id comes
 * from the "POSITION" extra, and onCreate builds three references from it. onStart reads the
 * profile once and adds live count listeners for assigned and completed tasks, which onStop
 * removes. The call and email buttons use whatever text the phone and email views show at the
 * moment they are tapped.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;

public class employeeDetails extends AppCompatActivity {

    TextView empName,empEmail,empPhone,taskAss,taskComp;
    DatabaseReference mDatabase,tDatabase,cDatabase;
    /**
     * Holds the two live listeners so onStop can remove them from the same references.
     */
    ValueEventListener tListener,cListener;
    String mID;
    Button btnCall,btnemail;
    Calendar myCalendar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_details);

        //GET RID OF BOTTOM SHADOWING OF ACTION BAR//
        getSupportActionBar().setElevation(0);

        //GET POSITION///
        mID=getIntent().getStringExtra("POSITION");
        // Shows the received id briefly as a toast.
        Toast.makeText(this, mID, Toast.LENGTH_SHORT).show();


        //EMP Name textview//
        empName = (TextView)findViewById(R.id.empDetName);
        empEmail = (TextView)findViewById(R.id.empDetEmail);
        empPhone = (TextView)findViewById(R.id.empDetPhone);
        taskAss = (TextView)findViewById(R.id.empDetTaskAss);
        taskComp = (TextView)findViewById(R.id.empDetTaskComp);
        btnCall = (Button)findViewById(R.id.btncall);
        btnemail = (Button)findViewById(R.id.btnemail);

        //REFERENCES TO THE EMPLOYEE'S DETAILS, ASSIGNED AND COMPLETED TASKS//

        mDatabase= FirebaseDatabase.getInstance().getReference().child("Verified User").child(mID);

        tDatabase = FirebaseDatabase.getInstance().getReference().child("Tasks By Employee").child(mID);

        cDatabase = FirebaseDatabase.getInstance().getReference().child("Completed Tasks").child(mID);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // One-shot profile read. It expects name, email and phone children, because getValue() is
        // null for a missing child and toString() would then throw.
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                empName.setText(dataSnapshot.child("name").getValue().toString());

                empEmail.setText(dataSnapshot.child("email").getValue().toString());

                empPhone.setText(dataSnapshot.child("phone").getValue().toString());




            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Live count of the direct children under "Tasks By Employee"/<id>. For example, 5 tasks
        // show as "5", with the "" concatenation turning the long into text.
        tListener = tDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                long numberofChild = dataSnapshot.getChildrenCount();
                taskAss.setText("" + numberofChild);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Same counting pattern, applied to the user's node under "Completed Tasks".
        cListener = cDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                long completed = dataSnapshot.getChildrenCount();
                taskComp.setText("" + completed);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // The click listeners are set again on every onStart, and each setOnClickListener replaces
        // the previous one, so clicks are not handled twice.
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The number is the phone text currently displayed.
                intent.setData(Uri.parse("tel:"+empPhone.getText()));
                startActivity(intent);
            }
        });

        btnemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // EXTRA_EMAIL takes an array of addresses. The chooser lets the user pick the mail
                // app.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {empEmail.getText().toString()});
                intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                intent.putExtra(Intent.EXTRA_TEXT, "  ");
                startActivity(Intent.createChooser(intent, "Send email..."));
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the two listeners added in the matching onStart. The one-shot profile read needs
        // no removal.
        tDatabase.removeEventListener(tListener);
        cDatabase.removeEventListener(cListener);
    }

    public void dailyRepobtn(View view){

        // Passes this user's id to DailyReports under the key "USER ID".
        Intent intent= new Intent(employeeDetails.this,DailyReports.class);
        intent.putExtra("USER ID",mID);
        startActivity(intent);

    }

    public void attadmin(View view){

        startActivity(new Intent(employeeDetails.this,attendanceAdmin.class));

    }
}
