/*
 * Lets an admin create a task, or rework an existing one, and copies it into several Firebase
 * Realtime Database indexes. onCreate loads the verified users and the client names in the
 * background, reads the task being edited or reviewed from intent extras, and sets up the date
 * pickers. The admin adds assignees through a radio-button dialog and removes them by tapping the
 * list; both moves shift names and keys between parallel lists that must stay aligned by index.
 * createtask checks the form and reads the Timeline node once to reject a clashing title. It then
 * issues writes chosen by mFlag: null makes a new task, FROMEDIT deletes the old task's nodes and
 * rewrites them, and FROMREVIEW reassigns a reviewed task with a reason, before returning to
 * main_admin.
 */
package in.org.lannedor.www.projectmanagement;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds all form and selection state in fields shared between the lifecycle methods, the picker
 * dialog and the asynchronous database callbacks, so callbacks read whatever the fields hold when
 * they fire.
 */
public class CreateTask extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "create_task";
    FirebaseDatabase create_task;
    /**
     * Database references; most are reassigned on each createtask call, and notifications and
     * verifiedRef1 are set once in onCreate.
     */
    DatabaseReference createTask,createTask1,timeline,emptask,pendingTask,clientTask,dateTask,notifications,verifiedRef1,notification,forreport;
    TextInputEditText title_task, reason,description;
    ArrayAdapter<String> adapter;
    ListView employeeAdded;
    EditText client_task;
    ProgressBar progressBar;
    Button add_employee;
    /**
     * Fields starting with m, plus rEmployee and rEmployeen, come from intent extras and describe
     * the task being edited or reviewed. title, client, deadline and sdescription are read from
     * the form on submit. formattedDate (yy/MM/dd) is today's date used as a path key, and
     * formattedDate1 (dd/MM/yy) is the same day for display.
     */
    String title,client,deadline,sdescription,mSuggestid,rEmployee,rEmployeen,mSuggesttask,mTitle,mClient,mDesc,mFlag,mFlag1,mCreated,mCompleted,mDeadline,AdminName,formattedDate1,formattedDate;
    /**
     * Comma-joined names of the chosen assignees, rebuilt in createtask and used in timeline
     * remarks and report text.
     */
    String names = " ";
    /**
     * Names of verified users not yet chosen; the picker dialog is built from it and it is
     * index-aligned with stringList_key.
     */
    final List<String>stringList = new ArrayList<>();
    /**
     * Full list of verified user names that never shrinks; with stringList_key1 it maps a name
     * back to its user key when an assignee is removed.
     */
    final List<String>stringList1 = new ArrayList<>();
    /**
     * Keys of the chosen assignees, kept in the same order as stringname so index i in both refers
     * to one employee.
     */
    final List<String>stringid = new ArrayList<>();
    /**
     * User keys matching stringList entry for entry; added and removed together with it.
     */
    final List<String>stringList_key = new ArrayList<>();
    final List<String>stringname = new ArrayList<>();
    final List<String>stringList_key1 = new ArrayList<>();
    /**
     * Backing list of the adapter shown in employeeAdded; adapter.add and adapter.remove change
     * this list directly.
     */
    ArrayList<String> listItems=new ArrayList<>();
    SimpleDateFormat sdf,sdf1;
    Calendar myCalendar;
    Button select_date;
    TextView dateViewer,previousdeadline;
    /**
     * Deadline as yy/MM/dd, used as a path key under Tasks by Deadline; it is assigned only in
     * updateLabel, so it is set once a date has been picked here.
     */
    String tdeadline;
    LinearLayout reasonlinear;
    /**
     * Both lists are replaced in onCreate by intent extras, which are null when the extra is
     * absent; the FROMEDIT path reads them by matching index.
     */
    ArrayList<String> mEmployee=new ArrayList<>();
    ArrayList<String> mEmployeeid=new ArrayList<>();
    ArrayList<String> mEmployee1=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_task);
        progressBar = (ProgressBar) findViewById(R.id.create_progress);
        title_task = (TextInputEditText) findViewById(R.id.title_task);
        progressBar.setVisibility(View.GONE);
        client_task = (EditText) findViewById(R.id.client_task);
        description = (TextInputEditText) findViewById(R.id.description);
        // Starting admin name from the intent; the Verified User query below overwrites it when a
        // record matches the signed-in email.
        AdminName = getIntent().getStringExtra("Name");
        previousdeadline = (TextView) findViewById(R.id.previousDeadline);
        employeeAdded = (ListView) findViewById(R.id.list_employee_added);
        myCalendar = Calendar.getInstance();
        dateViewer = (TextView) findViewById(R.id.dateViewer);
        select_date = (Button) findViewById(R.id.dateSelecter);
        notifications = FirebaseDatabase.getInstance().getReference().child("notifications");
        verifiedRef1 = FirebaseDatabase.getInstance().getReference().child("Verified User");
        // keepSynced keeps a local copy of the Verified User node current, so later reads of it
        // can be served without waiting on the network.
        verifiedRef1.keepSynced(true);
        // Fills stringList and its key lists in the background; until that read returns, the
        // picker dialog has no choices.
        showRadioButtonDialog();
        getSupportActionBar().setElevation(0);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listItems);
        employeeAdded.setAdapter(adapter);
        // mFlag picks the mode used by createtask: null for a new task, FROMEDIT to rework an
        // existing task, FROMREVIEW to reassign a reviewed one.
        mFlag = getIntent().getStringExtra("Flag");
        mTitle = getIntent().getStringExtra("Title");
        mClient = getIntent().getStringExtra("Client");
        mDesc = getIntent().getStringExtra("Description");
        mCreated = getIntent().getStringExtra("created");
        mCompleted = getIntent().getStringExtra("completed");
        mSuggestid = getIntent().getStringExtra("KEY");
        mSuggesttask = getIntent().getStringExtra("TASKNAME");
        mEmployee = getIntent().getStringArrayListExtra("EMPLOYEE NAME");
        mEmployeeid = getIntent().getStringArrayListExtra("EMPLOYEE ID");
        mDeadline = getIntent().getStringExtra("Deadline");
        rEmployee = getIntent().getStringExtra("EMPLOYEE ID1");
        rEmployeen = getIntent().getStringExtra("EMPLOYEE NAME1");
        title_task.setText(mTitle);
        client_task.setText(mClient);
        description.setText(mDesc);
        // Requires a signed-in Firebase user; getCurrentUser returns null otherwise and getEmail
        // would then throw.
        String temail= FirebaseAuth.getInstance().getCurrentUser().getEmail();
        // A persistent listener, so AdminName follows later changes to the matching record; when
        // several children match, the last one iterated sets the name.
        FirebaseDatabase.getInstance().getReference("Verified User")
                .orderByChild("email")
                .equalTo(temail)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot childDataSnapshot: dataSnapshot.getChildren()) {
                            AdminName = childDataSnapshot.child("name").getValue(String.class);
                        }
                    }
                    @Override
                    public void onCancelled( DatabaseError databaseError) {

                    }
                });

        // The reason field is looked up only in review mode, so reason stays null in other modes;
        // createtask reads it only when mFlag is FROMREVIEW.
        if(mFlag!= null && mFlag.equals("FROMREVIEW")){
            reasonlinear=(LinearLayout) findViewById(R.id.reason_linear);
            reason= (TextInputEditText) findViewById(R.id.reason_edit);
            reasonlinear.setVisibility(View.VISIBLE);
        }
        // Converts the stored year-first deadline to day-first for display; if parsing fails the
        // trace is printed and the label keeps its layout text.
        if(mDeadline!=null){
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd");
                SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yy");
                String s=formatter1.format(formatter.parse(mDeadline));
                previousdeadline.setText("Previous Deadline : "+s);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Suggestion adapter for the client field, filled in the background with every child key
        // of Tasks By Client.
        final ArrayAdapter adapterauto = new ArrayAdapter(this,
                android.R.layout.select_dialog_item);
        FirebaseDatabase.getInstance().getReference().child("Tasks By Client").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot ds : dataSnapshot.getChildren()) {
                    String data = ds.getKey();
                    adapterauto.add(""+data);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        AutoCompleteTextView textView = (AutoCompleteTextView) findViewById(R.id.client_task);
        // Suggestions appear after one typed character.
        textView.setThreshold(1);
        textView.setAdapter(adapterauto);
        // Copies the picked day into myCalendar, then refreshes the label and tdeadline from it.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        select_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The dialog opens on the date held in myCalendar, which is today at first and the
                // last picked date afterwards.
                DatePickerDialog dp = new DatePickerDialog(CreateTask.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dp.show();
            }
        });
        dateViewer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Tapping the date label opens the same picker as the button, with the same
                // starting date.
                DatePickerDialog dp = new DatePickerDialog(CreateTask.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dp.show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tapping an added employee unassigns them and returns the name and key to the pool the
        // picker dialog uses. The listener is set in onStart, so each start replaces the previous
        // one.
        employeeAdded.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String mkey = " ";
                // Finds the user key for the tapped name in the full lists; if two users share a
                // name, the last match wins and mkey stays " " when none matches.
                for(int l = 0;l<stringList1.size();l++) {
                    if(stringList1.get(l).equals(listItems.get(position))){
                        mkey = stringList_key1.get(l);
                    }
                }
                // Adds the name and key at the end of the pool, so the person appears last the
                // next time the dialog opens.
                stringList.add(listItems.get(position));
                stringList_key.add(mkey);
                // Removal by value drops the first equal entry from each list, which keeps
                // stringid and stringname aligned as long as names and keys are unique.
                stringid.remove(mkey);
                stringname.remove(listItems.get(position));
                // adapter.remove also removes the entry from listItems, the list the adapter is
                // backed by, so position is not read after this point.
                adapter.remove(listItems.get(position));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Formats the picked date two ways: day-first for the visible label, and year-first into
     * tdeadline so the path key sorts by date.
     */
    private void updateLabel() {
        TextView txtDateValue = (TextView) findViewById(R.id.dateViewer);
        sdf = new SimpleDateFormat("dd/MM/yy");
        sdf1 = new SimpleDateFormat("yy/MM/dd");
         tdeadline=sdf1.format(myCalendar.getTime());
        txtDateValue.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Loads every verified user once and appends each name and key to both the working pool
     * (stringList, stringList_key) and the full lookup lists (stringList1, stringList_key1).
     */
    private void showRadioButtonDialog(){
        FirebaseDatabase.getInstance().getReference().child("Verified User").addListenerForSingleValueEvent(new ValueEventListener() {
            int i=0;
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot childDataSnapshot: dataSnapshot.getChildren()) {
                    String data =  childDataSnapshot.child("name").getValue(String.class);
                    String temp = childDataSnapshot.getKey();

                    // String concatenation turns a missing name into the text "null", so such a
                    // user still gets an entry and stays index-aligned with its key.
                    stringList.add(""+data);stringList1.add(""+data);
                    stringList_key.add(""+temp);stringList_key1.add(""+temp);
                    Log.d("TAG", "received" + data);

                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    /**
     * Builds a single-choice dialog from the current pool, one radio button per name in stringList
     * order.
     */
    private void showRadioButtonDialog1() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.employee_radiobutton);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
        // The handler below treats child index i as index i in stringList, which holds only while
        // the radio group contains just these buttons in this order.
        for (int i = 0; i < stringList.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(stringList.get(i));
            radioGroup.addView(radioButton);
        }
        dialog.show();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    RadioButton rb = (RadioButton) group.getChildAt(i);
                    if (rb.getId() == checkedId) {
                        Log.e("selected RadioButton->", rb.getText().toString());
                        // Appending through the adapter adds to listItems, so the shown list
                        // follows the order of selection.
                        adapter.add(""+(rb.getText()));
                        stringname.add(stringList.get(i));
                        // The key at index i is read before stringList_key.remove(i), and
                        // stringList lost the same index, so the pool lists stay aligned while
                        // stringid and stringname grow in step.
                        stringList.remove(i);stringid.add(""+stringList_key.get(i));stringList_key.remove(i);
                        Log.d("TAG", "received" + stringid);
                        // Closing after the first pick means each dialog opening adds exactly one
                        // employee.
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the add-employee button and the create_summit id open the employee picker.
        switch(v.getId())
        {
            case R.id.addEmployee:
                showRadioButtonDialog1();
                break;
            case R.id.create_summit:
                showRadioButtonDialog1();
                break;
        }
    }

    /**
     * Submits the form. The fields are checked in order and the method stops at the first failure
     * with a toast. After that the Timeline read decides the title clash, and every database write
     * runs inside that callback.
     */
    public void createtask(View view){
        // Today is captured once so every node written in this submit uses the same day key and
        // display date.
        Date c= Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd");
        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yy");
        formattedDate=df.format(c);
        formattedDate1=df1.format(c);
        title = title_task.getText().toString();
        client=client_task.getText().toString();
        deadline=dateViewer.getText().toString();
        sdescription=description.getText().toString();
        emptask = FirebaseDatabase.getInstance().getReference().child("Employee Tasks");
        if (TextUtils.isEmpty(title_task.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please Enter Job Title", Toast.LENGTH_SHORT).show();
            return;
        }
        // Realtime Database keys may not contain . # $ [ or ], and the title becomes a key; (?s)
        // lets . match line breaks, so a title such as "v1.2" is rejected even if it spans lines.
        if (title.matches("(?s).*[.#$\\[\\]].*")) {
            Toast.makeText(getApplicationContext(), "Job Title Cannot Contain . # $ [ or ]", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(client_task.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please Enter Client Name", Toast.LENGTH_SHORT).show();
            return;
        }
        // The client name is a key under Tasks By Client, so it follows the same character rule as
        // the title.
        if (client.matches("(?s).*[.#$\\[\\]].*")) {
            Toast.makeText(getApplicationContext(), "Client Name Cannot Contain . # $ [ or ]", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checks the visible date label; tdeadline itself is only set once a date has been picked.
        if (TextUtils.isEmpty(dateViewer.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please Define Deadline for The Task", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(description.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please Enter Task Description", Toast.LENGTH_SHORT).show();
            return;
        }
        // At least one assignee is needed; the names loop below starts by reading
        // stringname.get(0).
        if (stringid.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Add Employee for The Task", Toast.LENGTH_SHORT).show();
            return;
        }
        // A single read of Timeline, whose children are keyed by task title, decides whether the
        // new title clashes with another task.
        FirebaseDatabase.getInstance().getReference().child("Timeline").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A clash counts only when the title exists and this is a new task or the title
                // was changed; editing a task and keeping its title passes. For example, editing
                // "Audit" and saving as "Audit" is allowed, but saving as an existing "Payroll"
                // shows the alert.
                if (dataSnapshot.hasChild(title) && (mFlag == null || !title.equals(mTitle))) {

                    AlertDialog alertDialog = new AlertDialog.Builder(CreateTask.this).create();
                    alertDialog.setTitle("Alert Dialog");
                    alertDialog.setMessage("Task Exist With Same Title Name, Please Change Title Name Otherwise Data may be Lose");

                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Closes the alert and leaves the form open so the title can
                                    // be changed and submitted again.
                                    alertDialog.hide();
                                }
                            });

                    alertDialog.show();
                }
                else {
                    // A task created from a suggestion removes that suggestion entry, keyed by the
                    // suggestion key and task name from the intent.
                    if(mSuggestid!= null){
                        FirebaseDatabase.getInstance().getReference().child("Suggestion").child(mSuggestid).child(mSuggesttask).removeValue();
                    }
                    // Joins the chosen names with commas; with stringname holding A and B, names
                    // becomes "A,B".
                    names=stringname.get(0);
                    for (int i = 1; i < stringid.size(); i++)
                    {
                        names=names+","+stringname.get(i);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    // Old nodes are removed before the new writes are issued; the client applies
                    // writes in the order issued, so when the title is unchanged the later writes
                    // recreate the same paths.
                    if(mFlag!= null) {
                        if (mFlag.equals("FROMREVIEW")) {
                            // Review mode needs a reason; on a missing reason the spinner is
                            // hidden again and nothing else is written.
                            if (TextUtils.isEmpty(reason.getText().toString())) {
                                Toast.makeText(getApplicationContext(), "Please Enter Reason for Disapprovable", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                return;
                            }
                            // Deletes the reviewed employee's copies of the old task from the
                            // employee, review and notification nodes.
                            FirebaseDatabase.getInstance().getReference().child("Employee Tasks").child(rEmployee).child(mTitle).removeValue();
                            FirebaseDatabase.getInstance().getReference().child("Review Tasks").child(rEmployee).child(mTitle).removeValue();
                            FirebaseDatabase.getInstance().getReference().child("Notification").child(rEmployee).child(mTitle).removeValue();
                        }
                        if (mFlag.equals("FROMEDIT")) {
                            // Edit mode deletes the old task for every previous assignee, plus its
                            // pending, client and deadline index entries, using the old title,
                            // client and deadline from the extras.
                            DatabaseReference temRef = FirebaseDatabase.getInstance().getReference().child("Tasks By Employee");
                            DatabaseReference temRef1 = FirebaseDatabase.getInstance().getReference().child("Employee Tasks");
                            for (int i = 0; i < mEmployeeid.size(); i++) {
                                temRef.child(mEmployeeid.get(i)).child(mTitle).removeValue();
                                temRef1.child(mEmployeeid.get(i)).child(mTitle).removeValue();
                            }
                            FirebaseDatabase.getInstance().getReference().child("Pending Tasks").child(mTitle).removeValue();
                            FirebaseDatabase.getInstance().getReference().child("Tasks By Client").child(mClient).child(mTitle).removeValue();
                            FirebaseDatabase.getInstance().getReference().child("Tasks by Deadline").child(mDeadline).child(mTitle).removeValue();
                        }
                    }
                    // Every mode writes the task under Tasks By Employee for each chosen assignee,
                    // keyed by user key and then new title.
                    createTask = FirebaseDatabase.getInstance().getReference().child("Tasks By Employee");
                    for (int i = 0; i < stringid.size(); i++) {// Assign the task to each selected employee
                        createTask.child(stringid.get(i)).child(title).child("name").setValue(stringname.get(i));
                        createTask.child(stringid.get(i)).child(title).child("Status").setValue("Pending");
                        createTask.child(stringid.get(i)).child(title).child("client").setValue(client);
                        createTask.child(stringid.get(i)).child(title).child("description").setValue(sdescription);
                        createTask.child(stringid.get(i)).child(title).child("deadline").setValue(tdeadline);
                        createTask.child(stringid.get(i)).child(title).child("created").setValue(formattedDate);
                        createTask.child(stringid.get(i)).child(title).child("Assigned By").setValue(AdminName);
                        // Adds a notification entry per assignee holding the description, under
                        // the same key and title.
                        notifications.child(stringid.get(i)).child(title).child("desc").setValue(sdescription);
                        Log.d("DATA notification", "added");
                    }
                    // Mode-specific writes follow; for a non-null mFlag that is neither FROMEDIT
                    // nor FROMREVIEW, only the writes above are made.
                    if(mFlag!= null) {
                        if (mFlag.equals("FROMEDIT")) {
                            // The timeline entry goes under the old title and today's date with a
                            // push key, so several entries on one day are kept side by side.
                            timeline = FirebaseDatabase.getInstance().getReference().child("Timeline").child(mTitle).child(formattedDate).push();
                            timeline.child("admin").child("remarks").setValue("Re-Assigned to " + names);
                            timeline.child("admin").child("hours").setValue("0");
                            timeline.child("admin").child("minutes").setValue("0");
                            timeline.child("admin").child("client").setValue(mClient);
                            timeline.child("admin").child("deadline").setValue(tdeadline);
                            timeline.child("admin").child("created").setValue(mCreated);
                            timeline.child("admin").child("description").setValue(sdescription);
                            timeline.child("admin").child("Slots").child("0").setValue(" - ");
                            timeline.child("admin").child("Status").setValue("Pending");
                            timeline.child("admin").child("Completed").setValue("");
                            timeline.child("admin").child("Assigned By").setValue(AdminName);

                            // Logs a report line for each previous assignee under today's date and
                            // the old title, using the index-aligned mEmployeeid and mEmployee
                            // lists.
                            DatabaseReference forreport2 = FirebaseDatabase.getInstance().getReference().child("Daily Update");
                            for (int i = 0; i < mEmployeeid.size(); i++) {
                                forreport2.child(mEmployeeid.get(i)).child(formattedDate).child("" + mTitle).child("name").setValue(mEmployee.get(i));
                                forreport2.child(mEmployeeid.get(i)).child(formattedDate).child("" + mTitle).child("Status").setValue("Edited & Reassigned");
                                forreport2.child(mEmployeeid.get(i)).child(formattedDate).child("" + mTitle).child("client").setValue(mClient);
                                forreport2.child(mEmployeeid.get(i)).child(formattedDate).child("" + mTitle).child("data").setValue("Reassigned on: " + formattedDate);
                                forreport2.child(mEmployeeid.get(i)).child(formattedDate).child("" + mTitle).child("deadline").setValue(tdeadline);
                                forreport2.child(mEmployeeid.get(i)).child(formattedDate).child("" + mTitle).child("created on").setValue(mCreated);
                                forreport2.child(mEmployeeid.get(i)).child(formattedDate).child("" + mTitle).child("hour").setValue("0");
                                forreport2.child(mEmployeeid.get(i)).child(formattedDate).child("" + mTitle).child("description").setValue(sdescription);
                                forreport2.child(mEmployeeid.get(i)).child(formattedDate).child("" + mTitle).child("date").setValue(formattedDate1);
                                forreport2.child(mEmployeeid.get(i)).child(formattedDate).child("" + mTitle).child("Slots").child("0").setValue(" - ");
                                forreport2.child(mEmployeeid.get(i)).child(formattedDate).child("" + mTitle).child("data").setValue("Now Assigned To: " + names);
                                forreport2.child(mEmployeeid.get(i)).child(formattedDate).child("" + mTitle).child("Assigned By").setValue(AdminName);
                                // This node is keyed by employee name, not user key, so the name
                                // from mEmployee is used here.
                                FirebaseDatabase.getInstance().getReference().child("SeenNotification").child(mEmployee.get(i)).child(mTitle).removeValue();
                            }

                            // Rebuilds the pending entry under the new title with each new
                            // assignee marked unseen ("0").
                            pendingTask = FirebaseDatabase.getInstance().getReference().child("Pending Tasks");
                            pendingTask.child(title).child("client").setValue(client);
                            pendingTask.child(title).child("Status").setValue("Pending");
                            // Also writes each new assignee's Employee Tasks copy with Completed
                            // set to "-".
                            for (int i = 0; i < stringid.size(); i++) {
                                emptask.child(stringid.get(i)).child(title).child("name").setValue(stringname.get(i));
                                emptask.child(stringid.get(i)).child(title).child("Status").setValue("Pending");
                                emptask.child(stringid.get(i)).child(title).child("client").setValue(client);
                                emptask.child(stringid.get(i)).child(title).child("description").setValue(sdescription);
                                emptask.child(stringid.get(i)).child(title).child("deadline").setValue(tdeadline);
                                emptask.child(stringid.get(i)).child(title).child("created").setValue(formattedDate);
                                emptask.child(stringid.get(i)).child(title).child("Completed").setValue("-");
                                emptask.child(stringid.get(i)).child(title).child("Assigned By").setValue(AdminName);
                                pendingTask.child(title).child("employee").child(stringid.get(i)).child("name").setValue(stringname.get(i));
                                pendingTask.child(title).child("employee").child(stringid.get(i)).child("seen").setValue("0");
                            }
                            pendingTask.child(title).child("deadline").setValue(tdeadline);
                            pendingTask.child(title).child("description").setValue(sdescription);
                            pendingTask.child(title).child("created on").setValue(mCreated);
                            pendingTask.child(title).child("Assigned By").setValue(AdminName);


                            // Client index entry for the new client and title, with Approved By
                            // reset to "Nil".
                            clientTask = FirebaseDatabase.getInstance().getReference().child("Tasks By Client").child(client);
                            for (int i = 0; i < stringid.size(); i++) {
                                clientTask.child(title).child("employee").child(stringid.get(i)).child("name").setValue(stringname.get(i));
                                clientTask.child(title).child("employee").child(stringid.get(i)).child("seen").setValue("0");
                            }
                            clientTask.child(title).child("Assigned By").setValue(AdminName);
                            clientTask.child(title).child("Approved By").setValue("Nil");
                            clientTask.child(title).child("description").setValue(sdescription);
                            clientTask.child(title).child("deadline").setValue(tdeadline);
                            clientTask.child(title).child("created on").setValue(mCreated);
                            clientTask.child(title).child("Status").setValue("Pending");

                            // Deadline index entry keyed first by the year-first deadline and then
                            // by the title, listing assignees by user key.
                            dateTask = FirebaseDatabase.getInstance().getReference().child("Tasks by Deadline");
                            for (int i = 0; i < stringid.size(); i++) {
                                dateTask.child(tdeadline).child(title).child("employee").child(stringid.get(i)).setValue(stringname.get(i));
                            }
                            dateTask.child(tdeadline).child(title).child("client").setValue(client);
                            dateTask.child(tdeadline).child(title).child("description").setValue(sdescription);
                            dateTask.child(tdeadline).child(title).child("Status").setValue("Pending");
                            dateTask.child(tdeadline).child(title).child("created on").setValue(mCreated);

                            progressBar.setVisibility(View.GONE);

                        }
                        if (mFlag.equals("FROMREVIEW")) {
                            if (TextUtils.isEmpty(reason.getText().toString())) {
                                Toast.makeText(getApplicationContext(), "Please Enter Reason for Disapprovable", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Writes a report line for each new assignee under today's date and
                            // the old title mTitle.
                            DatabaseReference forreport = FirebaseDatabase.getInstance().getReference().child("Daily Update");

                            for (int i = 0; i < stringid.size(); i++) {
                                // Attaches the review reason to the Tasks By Employee entry
                                // written above for the same assignee and title.
                                createTask.child(stringid.get(i)).child(title).child("reason").setValue(reason.getText().toString());
                                emptask.child(stringid.get(i)).child(title).child("name").setValue(stringname.get(i));
                                emptask.child(stringid.get(i)).child(title).child("Status").setValue("Pending");
                                emptask.child(stringid.get(i)).child(title).child("client").setValue(client);
                                emptask.child(stringid.get(i)).child(title).child("description").setValue(sdescription);
                                emptask.child(stringid.get(i)).child(title).child("deadline").setValue(tdeadline);
                                emptask.child(stringid.get(i)).child(title).child("created").setValue(formattedDate);
                                emptask.child(stringid.get(i)).child(title).child("Completed").setValue("-");
                                emptask.child(stringid.get(i)).child(title).child("Assigned By").setValue(AdminName);
                                emptask.child(stringid.get(i)).child(title).child("Approved By").setValue("Nil");

                                forreport.child(stringid.get(i)).child(formattedDate).child("" + mTitle).child("name").setValue(stringname.get(i));
                                forreport.child(stringid.get(i)).child(formattedDate).child("" + mTitle).child("Status").setValue("Reassigned");
                                forreport.child(stringid.get(i)).child(formattedDate).child("" + mTitle).child("client").setValue(mClient);
                                forreport.child(stringid.get(i)).child(formattedDate).child("" + mTitle).child("data").setValue("Reassigned on" + formattedDate);
                                forreport.child(stringid.get(i)).child(formattedDate).child("" + mTitle).child("deadline").setValue(tdeadline);
                                forreport.child(stringid.get(i)).child(formattedDate).child("" + mTitle).child("created on").setValue(mCreated);
                                forreport.child(stringid.get(i)).child(formattedDate).child("" + mTitle).child("hour").setValue("0");
                                forreport.child(stringid.get(i)).child(formattedDate).child("" + mTitle).child("description").setValue(sdescription);
                                forreport.child(stringid.get(i)).child(formattedDate).child("" + mTitle).child("Slots").child("0").setValue(" - ");
                                forreport.child(stringid.get(i)).child(formattedDate).child("" + mTitle).child("date").setValue(formattedDate1);
                                forreport.child(stringid.get(i)).child(formattedDate).child("" + mTitle).child("Assigned By").setValue(AdminName);
                                // This value follows the earlier data write to the same key, so
                                // the stored text is the disapproval reason with the new
                                // assignees.
                                forreport.child(stringid.get(i)).child(formattedDate).child("" + mTitle).child("data").setValue("Reason For DisApproval : " + reason.getText().toString() + "\nNow Assigned To: " + names);
                                // Keyed by employee name, like the edit path, here using the new
                                // assignees' names.
                                FirebaseDatabase.getInstance().getReference().child("SeenNotification").child(stringname.get(i)).child(mTitle).removeValue();
                            }

                            // Timeline remark for the old title records the new assignees and the
                            // reason, under a push key for today.
                            timeline = FirebaseDatabase.getInstance().getReference().child("Timeline").child(mTitle).child(formattedDate).push();
                            timeline.child("admin").child("remarks").setValue("Not Approved & Re-Assigned to " + names + " Due to " + reason.getText().toString());
                            timeline.child("admin").child("hours").setValue("0");
                            timeline.child("admin").child("minutes").setValue("0");
                            timeline.child("admin").child("client").setValue(mClient);
                            timeline.child("admin").child("deadline").setValue(tdeadline);
                            timeline.child("admin").child("created").setValue(mCreated);
                            timeline.child("admin").child("description").setValue(sdescription);
                            timeline.child("admin").child("Slots").child("0").setValue(" - ");
                            timeline.child("admin").child("Status").setValue("Pending");
                            timeline.child("admin").child("Completed").setValue("");
                            timeline.child("admin").child("Assigned By").setValue(AdminName);

                            // Pending, client and deadline entries are rebuilt under the current
                            // title with the original creation date from mCreated.
                            pendingTask = FirebaseDatabase.getInstance().getReference().child("Pending Tasks");
                            pendingTask.child(title).child("client").setValue(client);
                            pendingTask.child(title).child("Status").setValue("Pending");
                            for (int i = 0; i < stringid.size(); i++) {
                                pendingTask.child(title).child("employee").child(stringid.get(i)).child("name").setValue(stringname.get(i));
                                pendingTask.child(title).child("employee").child(stringid.get(i)).child("seen").setValue("0");
                            }
                            pendingTask.child(title).child("deadline").setValue(tdeadline);
                            pendingTask.child(title).child("Assigned By").setValue(AdminName);
                            pendingTask.child(title).child("description").setValue(sdescription);
                            pendingTask.child(title).child("created on").setValue(mCreated);

                            clientTask = FirebaseDatabase.getInstance().getReference().child("Tasks By Client").child(client);
                            for (int i = 0; i < stringid.size(); i++) {
                                clientTask.child(title).child("employee").child(stringid.get(i)).child("name").setValue(stringname.get(i));
                                clientTask.child(title).child("employee").child(stringid.get(i)).child("seen").setValue("0");
                            }
                            clientTask.child(title).child("Assigned By").setValue(AdminName);
                            clientTask.child(title).child("description").setValue(sdescription);
                            clientTask.child(title).child("deadline").setValue(tdeadline);
                            clientTask.child(title).child("created on").setValue(mCreated);
                            clientTask.child(title).child("Status").setValue("Pending");

                            dateTask = FirebaseDatabase.getInstance().getReference().child("Tasks by Deadline");
                            for (int i = 0; i < stringid.size(); i++) {
                                dateTask.child(tdeadline).child(title).child("employee").child(stringid.get(i)).setValue(stringname.get(i));
                            }
                            dateTask.child(tdeadline).child(title).child("client").setValue(client);
                            dateTask.child(tdeadline).child(title).child("description").setValue(sdescription);
                            dateTask.child(tdeadline).child(title).child("Status").setValue("Pending");
                            dateTask.child(tdeadline).child(title).child("created on").setValue(mCreated);
                            progressBar.setVisibility(View.GONE);

                        }
                    }
                    else {
                        // New-task path: the first timeline entry goes under the new title, with
                        // today as both the day key and the created value.
                        timeline = FirebaseDatabase.getInstance().getReference().child("Timeline").child(title).child(formattedDate).push();
                        timeline.child("admin").child("remarks").setValue("Assigned to " + names);
                        timeline.child("admin").child("hours").setValue("0");
                        timeline.child("admin").child("minutes").setValue("0");
                        timeline.child("admin").child("client").setValue(client);
                        timeline.child("admin").child("deadline").setValue(tdeadline);
                        timeline.child("admin").child("created").setValue(formattedDate);
                        timeline.child("admin").child("description").setValue(sdescription);
                        timeline.child("admin").child("Slots").child("0").setValue(" - ");
                        timeline.child("admin").child("Status").setValue("Pending");
                        timeline.child("admin").child("Completed").setValue("");
                        timeline.child("admin").child("Assigned By").setValue(AdminName);

                        // Per-assignee Employee Tasks copy and a Daily Update line under today's
                        // date and the new title.
                        forreport = FirebaseDatabase.getInstance().getReference().child("Daily Update");
                        for(int i = 0; i< stringid.size(); i++) {
                            emptask.child(stringid.get(i)).child(title).child("name").setValue(stringname.get(i));
                            emptask.child(stringid.get(i)).child(title).child("Status").setValue("Pending");
                            emptask.child(stringid.get(i)).child(title).child("client").setValue(client);
                            emptask.child(stringid.get(i)).child(title).child("description").setValue(sdescription);
                            emptask.child(stringid.get(i)).child(title).child("deadline").setValue(tdeadline);
                            emptask.child(stringid.get(i)).child(title).child("created").setValue(formattedDate);
                            emptask.child(stringid.get(i)).child(title).child("Completed").setValue("-");
                            emptask.child(stringid.get(i)).child(title).child("Assigned By").setValue(AdminName);

                            forreport.child(stringid.get(i)).child(formattedDate).child(""+title).child("name").setValue(stringname.get(i));
                            forreport.child(stringid.get(i)).child(formattedDate).child(""+title).child("Status").setValue("Pending");
                            forreport.child(stringid.get(i)).child(formattedDate).child(""+title).child("client").setValue(client);
                            forreport.child(stringid.get(i)).child(formattedDate).child(""+title).child("description").setValue(sdescription);
                            forreport.child(stringid.get(i)).child(formattedDate).child(""+title).child("deadline").setValue(tdeadline);
                            forreport.child(stringid.get(i)).child(formattedDate).child(""+title).child("created on").setValue(formattedDate);
                            forreport.child(stringid.get(i)).child(formattedDate).child(""+title).child("data").setValue("Assigned By Admin ");
                            forreport.child(stringid.get(i)).child(formattedDate).child("" + title).child("hour").setValue("0");
                            forreport.child(stringid.get(i)).child(formattedDate).child(""+title).child("date").setValue(formattedDate1);
                            forreport.child(stringid.get(i)).child(formattedDate).child(""+title).child("Assigned By").setValue(AdminName);
                            forreport.child(stringid.get(i)).child(formattedDate).child(""+title).child("Slots").child("0").setValue(" - ");
                        }

                        // Pending, client and deadline indexes all record today as the creation
                        // date for a new task.
                        pendingTask = FirebaseDatabase.getInstance().getReference().child("Pending Tasks");
                        pendingTask.child(title).child("client").setValue(client);
                        pendingTask.child(title).child("Status").setValue("Pending");
                        for (int i = 0; i < stringid.size(); i++) {
                            pendingTask.child(title).child("employee").child(stringid.get(i)).child("name").setValue(stringname.get(i));
                            pendingTask.child(title).child("employee").child(stringid.get(i)).child("seen").setValue("0");
                        }
                        pendingTask.child(title).child("Assigned By").setValue(AdminName);
                        pendingTask.child(title).child("deadline").setValue(tdeadline);
                        pendingTask.child(title).child("description").setValue(sdescription);
                        pendingTask.child(title).child("created on").setValue(formattedDate);

                        clientTask = FirebaseDatabase.getInstance().getReference().child("Tasks By Client").child(client);
                        for (int i = 0; i < stringid.size(); i++) {
                            clientTask.child(title).child("employee").child(stringid.get(i)).child("name").setValue(stringname.get(i));
                            clientTask.child(title).child("employee").child(stringid.get(i)).child("seen").setValue("0");
                        }
                        clientTask.child(title).child("Assigned By").setValue(AdminName);
                        clientTask.child(title).child("description").setValue(sdescription);
                        clientTask.child(title).child("deadline").setValue(tdeadline);
                        clientTask.child(title).child("created on").setValue(formattedDate);
                        clientTask.child(title).child("Status").setValue("Pending");

                        dateTask = FirebaseDatabase.getInstance().getReference().child("Tasks by Deadline");
                        for (int i = 0; i < stringid.size(); i++) {
                            dateTask.child(tdeadline).child(title).child("employee").child(stringid.get(i)).setValue(stringname.get(i));
                        }
                        dateTask.child(tdeadline).child(title).child("client").setValue(client);
                        dateTask.child(tdeadline).child(title).child("description").setValue(sdescription);
                        dateTask.child(tdeadline).child(title).child("Status").setValue("Pending");
                        dateTask.child(tdeadline).child(title).child("created on").setValue(formattedDate);
                        progressBar.setVisibility(View.GONE);
                    }
                    // setValue calls return before the server confirms, so this toast and the
                    // switch to main_admin do not wait for the writes; finish removes this screen
                    // from the back stack.
                    Toast.makeText(getApplicationContext(), "Task Created Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CreateTask.this, main_admin.class);
                    startActivity(intent);
                    finish();
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }
}
