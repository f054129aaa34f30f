/*
 * The admin home screen. It reads the caller's user id and name from the starting intent and the
 * signed-in email from Firebase Auth, then wires ten buttons, each opening one admin screen. Only
 * three targets get extras: CreateTask and ReviewTask get the name, and employee_list gets id,
 * name and email. The other seven start with an empty intent.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;

public class main_admin extends AppCompatActivity {

    Button btnCreateTask, btnPendingTask, btnPendingToday, btnReviewTask, btnCompleteList, btnClientList, btnEmployeeList, btnSuggested, btnDownloadReport, btnCreateCsv;
    String mID, mName, mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_admin);

        // The extras are keyed "USERID" and "Name". A missing extra leaves the field null, and
        // that null is forwarded as is.
        mID = getIntent().getStringExtra("USERID");
        mName = getIntent().getStringExtra("Name");
        // This needs a signed-in Firebase user. getCurrentUser returns null otherwise, and the
        // chained getEmail would then throw while the activity is being created.
        mEmail = FirebaseAuth.getInstance().getCurrentUser().getEmail();

        btnCreateTask = (Button) findViewById(R.id.admin_btn_create_task);
        btnPendingTask = (Button) findViewById(R.id.admin_btn_pending_task);
        btnPendingToday = (Button) findViewById(R.id.admin_btn_pending_today);
        btnReviewTask = (Button) findViewById(R.id.admin_btn_review_task);
        btnCompleteList = (Button) findViewById(R.id.admin_btn_complete_list);
        btnClientList = (Button) findViewById(R.id.admin_btn_client_list);
        btnEmployeeList = (Button) findViewById(R.id.admin_btn_employee_list);
        btnSuggested = (Button) findViewById(R.id.admin_btn_suggested);
        btnDownloadReport = (Button) findViewById(R.id.admin_btn_download_report);
        btnCreateCsv = (Button) findViewById(R.id.admin_btn_create_csv);

        btnCreateTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(main_admin.this, CreateTask.class);
                // Only the name is forwarded, under the same "Name" key it arrived with.
                intent.putExtra("Name", mName);
                startActivity(intent);
            }
        });
        btnPendingTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main_admin.this, pendingTask.class));
            }
        });
        btnPendingToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main_admin.this, pendingToday.class));
            }
        });
        btnReviewTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like CreateTask, this screen gets only the admin's name.
                Intent intent = new Intent(main_admin.this, ReviewTask.class);
                intent.putExtra("Name", mName);
                startActivity(intent);
            }
        });
        btnCompleteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main_admin.this, complete_list.class));
            }
        });
        btnClientList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main_admin.this, clientList.class));
            }
        });
        btnEmployeeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(main_admin.this, employee_list.class);
                // The id goes out under "mID", not the "USERID" key this screen read it from, so
                // the receiver finds it under the new key.
                intent.putExtra("mID", mID);
                intent.putExtra("Name", mName);
                // The email comes from the auth session, not from this screen's intent, so it
                // reflects whoever is signed in when onCreate ran.
                intent.putExtra("Email", mEmail);
                startActivity(intent);
            }
        });
        btnSuggested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main_admin.this, admin_suggested.class));
            }
        });
        btnDownloadReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main_admin.this, downloadReport.class));
            }
        });
        btnCreateCsv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(main_admin.this, CreateCSV.class));
            }
        });
    }
}
