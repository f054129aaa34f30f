/*
 * Builds comma-separated report files from Firebase Realtime Database data and offers each
 * finished file to an email app through a share chooser. The user picks a report kind in the first
 * radio group and presses the first button, which records the kind in mFlag and shows the grouping
 * options for that kind; picking a grouping in the second group and pressing the second button
 * then dispatches on both choices to one report method, while the pending-task report starts
 * straight from the first button. Each report method opens the shared writer on a file in the
 * report folder, registers a one-time read, writes rows while walking the returned snapshot, then
 * appends a footer, closes the writer and starts the chooser. Employee ids found in the data are
 * turned into names through user_idDB, which a listener started from onCreate fills from the
 * verified-user list.
 */
package in.org.lannedor.www.projectmanagement;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The activity keeps its report state in fields because each report method finishes its work
 * inside database callbacks that run after the method that registered them has returned.
 */
public class downloadReport extends AppCompatActivity {
    /**
     * dateFrom and dateTo show the chosen range as dd/MM/yy text, which the date branch of the
     * second button parses back; dateFrom1 and dateTo1 only open the same pickers, and their picks
     * are written into dateFrom and dateTo.
     */
    TextView dateFrom,dateTo,dateFrom1,dateTo1;

    /**
     * One calendar serves both pickers: every pick overwrites its year, month and day, so
     * whichever picker opens next starts on the most recently picked date rather than on its own
     * label's date.
     */
    Calendar myCalendar;

    /**
     * The report-kind buttons (attendace, tasktimeline, pendingTask) sit in group1 and the
     * grouping buttons (client, employee, dateRadiobtn, timeline) in group2; the first button's
     * switch shows or hides the grouping buttons to match the chosen kind.
     */
    private RadioButton attendace,tasktimeline,pendingTask,client,employee,dateRadiobtn,timeline;
    private LinearLayout dateLinearLayout;
    /**
     * today1 uses slashes and appears in report footers; today21 uses dashes and goes into file
     * names, because a slash there would be taken as a directory separator and the file would be
     * looked for in a subfolder.
     */
    String today1,today21;
    /**
     * Captured once in onCreate, so every report made while this activity lives carries the same
     * date; a second report of one kind on the same day gets the same file name, and the new
     * FileWriter replaces the earlier file.
     */
    Date date11;
    private Button button1,button2;
    private RadioGroup group1,group2;
    /**
     * 1 means attendance, 2 task timeline and 3 pending tasks; it holds 0 until the first button
     * is pressed with a report kind checked, and while it is 0 the employee, client and date
     * branches of the second button do nothing.
     */
    private int mFlag;
    /**
     * Set in onStart; every report method builds its file path from it, so a report can only be
     * started once onStart has run.
     */
    private File folder;

    /**
     * Maps a user key from the verified-user node to that user's name; the attendance and
     * employee-task reports look ids up here, and a lookup for an id not yet in the map yields
     * null.
     */
    private HashMap<String,String> user_idDB = new HashMap<>();
    /**
     * Despite its name this single writer serves every report: each report method assigns a fresh
     * FileWriter here before registering its read, and the callbacks write to whatever writer the
     * field holds when they run, so the field must not be reassigned while a report is still being
     * written.
     */
    private FileWriter empAttendanceWriter;

    Button selectTask;
    /**
     * Rebuilt by initItems each time the list of timeline tasks arrives.
     */
    SpinnerDialog spinnerDialog;

    /**
     * Root of the database, set in onCreate before userID runs; every read except the one in
     * initItems goes through it.
     */
    private DatabaseReference rootRef;

    /**
     * Request code paired with PERMISSIONS_STORAGE in verifyStoragePermissions; read and write
     * storage access are asked for together in one prompt.
     */
    private static final int REQUEST_EXTERNAL_STORAGE =1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Fills user_idDB from the "Verified User" node: each child's key is the user id and its
     * "name" child becomes the value. addValueEventListener keeps the listener attached, so the
     * map is refreshed on every change to that node; put replaces an existing key, so refreshes
     * never duplicate an entry, but ids removed from the database stay in the map.
     */
    private void userID(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing");
        progressDialog.setMessage("Please wait while we process user Data");
        // Shown until the first snapshot has been copied into the map; unlike the report dialogs,
        // it is not made immune to touches outside it.
        progressDialog.show();

        rootRef.child("Verified User").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot ds : dataSnapshot.getChildren()){
                    // The name is taken through toString, so a value that is not text is stored in
                    // its string form.
                    String name = ds.child("name").getValue().toString();
                    String idNo = ds.getKey();
                    user_idDB.put(idNo,name);
                }
                // This callback runs on every later change to the node as well; calling dismiss
                // again on the already closed dialog changes nothing visible.
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Binds the views, works out today's two date strings, asks for storage permission and starts
     * the user-name read; the click listeners and the report folder are set up in onStart instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_report);

        dateFrom = (TextView) findViewById(R.id.downFrom);
        dateTo = (TextView) findViewById(R.id.downTo);
        dateFrom1 = (TextView) findViewById(R.id.downFrom1);
        dateTo1 = (TextView) findViewById(R.id.downTo1);

        myCalendar = Calendar.getInstance();


        attendace = (RadioButton)findViewById(R.id.attendace_radio_btn);
        tasktimeline = (RadioButton)findViewById(R.id.tasktimeline_radio_btn);
        pendingTask = (RadioButton)findViewById(R.id.pending_task_radio_button);

        client = (RadioButton)findViewById(R.id.radio_btn_client);
        employee = (RadioButton)findViewById(R.id.radio_btn_emp);
        dateRadiobtn = (RadioButton)findViewById(R.id.radio_btn_date);
        timeline = (RadioButton)findViewById( R.id.radio_btn_timeline);


        // Both date strings below come from this one instant, so the date in the file name and the
        // date in the footer always agree.
        date11 = Calendar.getInstance().getTime();
        DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yy");
        today1 = dateFormat1.format(date11);
        DateFormat dateFormat21 = new SimpleDateFormat("dd-MM-yy");
        today21 = dateFormat21.format(date11);

        button1 = (Button)findViewById(R.id.downloadBtn1);
        button2 = (Button)findViewById(R.id.downloadBtn2);
        group1 = (RadioGroup)findViewById(R.id.radio_group1);
        group2 = (RadioGroup)findViewById(R.id.radio_group2);
        dateLinearLayout = (LinearLayout)findViewById(R.id.date_linear_layout);

        // The request returns at once and the user answers later in a system dialog; nothing here
        // waits for the answer, so until write permission is granted the report methods fail to
        // open their FileWriter and show the error message in a toast.
        verifyStoragePermissions(this);

        // Must be set before userID runs, because userID reads through it.
        rootRef = FirebaseDatabase.getInstance().getReference();
        userID();

    }

    /**
     * Creates the report folder and attaches every click listener; setOnClickListener replaces any
     * earlier listener, so running onStart again when the activity returns to the foreground does
     * not stack duplicate handlers.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The folder sits directly under the external storage root; mkdir creates only that last
        // level, and if it cannot, the report methods meet the failure when opening their
        // FileWriter and show its message in a toast.
        folder = new File(Environment.getExternalStorageDirectory() +
                "/ADA Project Management");
        if (!folder.exists()) {
            folder.mkdir();
        }

        // Pending tasks have no grouping step, so choosing that kind hides the whole second stage
        // and the date row; the report itself is started by the first button.
        pendingTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group2.setVisibility(View.GONE);
                client.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                dateLinearLayout.setVisibility(View.GONE);

            }
        });

        // Picking a kind hides the second stage until the first button is pressed again, so the
        // second button can only run after mFlag has been set for the kind now checked.
        attendace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group2.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                dateLinearLayout.setVisibility(View.GONE);

            }
        });

        // Same reset as for attendance: the second stage stays hidden until the first button
        // records this kind in mFlag.
        tasktimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group2.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                dateLinearLayout.setVisibility(View.GONE);

            }
        });

        // First stage: reads which report kind is checked, stores it in mFlag and shows only the
        // grouping buttons that kind supports.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId returns -1 when nothing is checked; no case matches, so
                // mFlag keeps its previous value and nothing new is shown.
                int check1 = group1.getCheckedRadioButtonId();
                switch (check1) {
                    // Attendance can be grouped by employee or by date range, so client and
                    // timeline are hidden; employee keeps whatever visibility it already had.
                    case R.id.attendace_radio_btn:
                        mFlag = 1;
                        group2.setVisibility(View.VISIBLE);
                        client.setVisibility(View.GONE);
                        dateRadiobtn.setVisibility(View.VISIBLE);
                        timeline.setVisibility(View.GONE);
                        button2.setVisibility(View.VISIBLE);
                        break;
                    // Task timeline can be grouped by employee, by client or through the timeline
                    // task list, so the date option is hidden.
                    case R.id.tasktimeline_radio_btn:
                        mFlag =2;
                        group2.setVisibility(View.VISIBLE);
                        client.setVisibility(View.VISIBLE);
                        timeline.setVisibility(View.VISIBLE);
                        dateRadiobtn.setVisibility(View.GONE);
                        button2.setVisibility(View.VISIBLE);
                        break;
                    // Pending tasks skip the second stage and the report is generated at once;
                    // mFlag is still set to 3 for the second button's branches.
                    case R.id.pending_task_radio_button:
                        mFlag =3;
                        empPending();
                        break;
                }
                // Logs the current id-to-name map, which shows whether userID's read has arrived
                // yet.
                Log.d("DATA ID",""+String.valueOf(user_idDB));
            }
        });


        // Only the date grouping needs the from and to pickers, so the row appears only when it is
        // picked.
        dateRadiobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        // Selecting the timeline option does nothing by itself; the task list opens when the
        // second button is pressed with this option checked.
        timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Employee and client groupings use no date range, so the pickers are hidden again if the
        // date option was picked earlier.
        employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateLinearLayout.setVisibility(View.GONE);
            }
        });
        client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateLinearLayout.setVisibility(View.GONE);
            }
        });

        // Stores the picked day in myCalendar and then writes it into dateFrom; monthOfYear is
        // zero-based, as Calendar.MONTH expects, so it is stored unchanged.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        // Same as the From listener except the result goes into dateTo; both listeners write the
        // shared myCalendar.
        DatePickerDialog.OnDateSetListener dateto = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelto();
            }

        };

        // Opens the picker on myCalendar's current date, which is today at first and afterwards
        // the last date picked in either picker.
        dateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(downloadReport.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        dateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(downloadReport.this, dateto, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        // dateFrom1 reuses the From listener, so its pick lands in dateFrom, not in dateFrom1.
        dateFrom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(downloadReport.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        // dateTo1 reuses the To listener, so its pick lands in dateTo.
        dateTo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(downloadReport.this, dateto, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Second stage: the checked grouping selects the case and mFlag from the first stage
        // selects which report method inside that case runs.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked this is -1 and no case runs.
                int check = group2.getCheckedRadioButtonId();
                switch (check) {
                    // Employee grouping: mFlag 1 gives attendance per employee, 2 tasks per
                    // employee and 3 the pending report again.
                    case R.id.radio_btn_emp:
                        if (mFlag == 1){
                            empAttendace();
                            Log.d("DATA",""+mFlag);
                        }else if (mFlag == 2){
                            empTaskData();
                            Log.d("DATA",""+mFlag);


                        }else if (mFlag == 3){
                            empPending();
                            Log.d("DATA",""+mFlag);

                        }
                        break;

                    // Client grouping serves the task reports; with mFlag 1 nothing happens
                    // because attendance has no client report here.
                    case R.id.radio_btn_client:
                        if (mFlag == 2){
                            clientTaskData();
                            Log.d("DATA",""+mFlag);

                        }else if (mFlag == 3){
                            clientPending();
                            Log.d("DATA",""+mFlag);

                        }
                        break;

                    // Date grouping: with mFlag 1 the two label dates are reordered into the
                    // layout dateAttendace slices and the attendance range report is built.
                    case R.id.radio_btn_date:

                        if (mFlag == 1){
                            // attendance between the two picked dates
                            String d1= dateFrom.getText().toString();
                            String d2 = dateTo.getText().toString();
                            // formatter1 reads the labels in the pattern updateLabel and
                            // updateLabelto write; formatter2 writes the year first, so positions
                            // 0–1 hold the year, 3–4 the month and 6–7 the day, which is what
                            // dateAttendace takes apart with substring.
                            SimpleDateFormat formatter2 = new SimpleDateFormat("yy/MM/dd");
                            SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yy");
                            Date date1,date2;
                            String sDate = null;
                            String eDate = null;
                            try {
                                // Both labels must parse before anything is passed on; if either
                                // still holds text that is not dd/MM/yy, the ParseException skips
                                // dateAttendace and no report is made.
                                date1 = formatter1.parse(d1);
                                date2 = formatter1.parse(d2);
                                // Month and day stay two digits, so the offsets used later are
                                // fixed: a From of day 05 in month 03 puts "03" at positions 3–4
                                // and "05" at 6–7.
                                sDate = formatter2.format(date1);
                                eDate = formatter2.format(date2);
                                dateAttendace(sDate,eDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Log.d("DATA",""+mFlag);

                        }else if (mFlag == 2){
                            dateTaskData();
                            Log.d("DATA",""+mFlag);

                        }else if (mFlag == 3){
                            datePending();
                            Log.d("DATA",""+mFlag);

                        }

                        break;

                    // The timeline option opens the timeline task list regardless of mFlag;
                    // picking a task then writes that task's timeline report.
                    case R.id.radio_btn_timeline:
                        initItems();
                        break;
                }
            }
        });

    }
    /**
     * Reads the keys under "Timeline" once, lists them after the " All" entry in a searchable list
     * dialog and passes the picked text to tasktimelineRepo.
     */
    private void initItems() {

        final ArrayList<String> taskname = new ArrayList<String>();
        // Added first so it sits at position 0 ahead of every task key; tasktimelineRepo compares
        // the picked text with this same entry to decide whether to report every task.
        taskname.add(" All");
       // A single-value read, so the list reflects the database as it was when the option was
       // chosen; a task added later appears only when the list is opened again.
       FirebaseDatabase.getInstance().getReference().child("Timeline").addListenerForSingleValueEvent(new ValueEventListener() {
           @Override
           public void onDataChange(DataSnapshot dataSnapshot) {
               for (DataSnapshot ds : dataSnapshot.getChildren()) {
                   String s =ds.getKey().toString();
                   taskname.add(s);
               }
               // A new dialog is built for every read, so repeated presses never reuse an older
               // list.
               spinnerDialog = new SpinnerDialog(downloadReport.this,taskname,"Select Task");
               spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                   @Override
                   public void onClick(String item, int position) {
                       // position is ignored; only the item text decides which task is reported.
                       tasktimelineRepo(item);
                   }
               });
               spinnerDialog.showSpinerDialog();
           }

           @Override
           public void onCancelled(DatabaseError databaseError) {

           }
       });

    }

    /**
     * Checks only write permission; when it is missing, read and write are both requested in one
     * system prompt, and the call returns without waiting for the user's answer.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Writes the task-timeline report for one task or, for the " All" entry, for every task under
     * "Timeline". Columns are task name, client, date, user, daily report and time; y marks that a
     * day's own-report rows have shown the date, x the same for that day's nested per-user rows,
     * and u that the client has been written once for the task.
     */
    private void tasktimelineRepo(String name) {

            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Downloading Data");
            progressDialog.setMessage("Please wait while we download data from database...");
            // Touching outside cannot close it; only the read callback dismisses it, or the
            // file-open failure just below.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();



                                // Built from today21, so the name contains dashes and no slash.
                                String filetoday = "TaskTimelinedt" + today21 + ".csv";
                                final String location = folder.toString() + "/" + filetoday;
                                try {
                                    // FileWriter given only a path overwrites any same-named file
                                    // from an earlier run that day.
                                    empAttendanceWriter = new FileWriter(location);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                    return;
                                }

            Log.d("DATA", name);
            // Both branches share the same row logic: the first reads all of "Timeline" and so
            // walks one extra task level, the second reads only the child named by name, whose
            // snapshot is already the task.
            if (name == " All") {
                Log.d("DATA 409", "All");
                rootRef.child("Timeline").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        try {
                            // The header text begins with a newline, so the file's first line is
                            // blank and the column titles sit on the second line.
                            String productDetail = "\nReport : Task Timeline \nTask Name,Client Name,Date,User,Daily Report,Time Denoted";
                            empAttendanceWriter.append(productDetail);
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                        // Each child is a task; its key is written alone on a new line in the
                        // first column and its rows follow beneath it.
                        for (DataSnapshot ds : dataSnapshot.getChildren()){
                            try {
                                empAttendanceWriter.append("\n"+ds.getKey());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // u is reset for each task, so the client column is filled once per
                            // task, on that task's first nested per-user row.
                            int u =0;
                            for (DataSnapshot ds1 : ds.getChildren()){
                                for (DataSnapshot ds2 : ds1.getChildren()){
                                    for (DataSnapshot ds3 : ds2.getChildren()){
                                       // Keys under a task nest as year, month, day; the date text
                                       // is rebuilt with the day key first, then month, then year,
                                       // joined by slashes.
                                       String date = ds3.getKey()+"/"+ds2.getKey()+"/"+ds1.getKey();
                                       int y,x;
                                       // Both flags restart for every day, so each day's first row
                                       // of either kind carries the date and the later rows of
                                       // that day leave it blank.
                                       y=x=0;
                                        // Each child of a day is one entry; its key goes in the
                                        // user column of its own-report row.
                                        for (DataSnapshot ds4 : ds3.getChildren()){
                                            // an entry may hold its own report and also nested per-user reports
                                            try {
                                                // If the entry has no remarks or hours, getValue()
                                                // is null and toString throws; the outer catch then
                                                // skips the own-report row while the nested loop
                                                // below still runs.
                                                String remarks = ds4.child("remarks").getValue().toString();
                                                String hour = ds4.child("hours").getValue().toString();
                                                String name = ds4.getKey();
                                                // Time is built as hours:minutes:00, e.g. hours "2"
                                                // and minutes "30" give "2:30:00"; without a minutes
                                                // child the catch writes "2:00:00".
                                                String minutes = hour;
                                                try {
                                                    minutes = ds4.child("minutes").getValue().toString();
                                                    minutes = hour+":"+minutes+":00";
                                                }catch (Exception e){
                                                    minutes = hour+":00:00";
                                                }

                                                // Commas would split a field into extra columns, so
                                                // each becomes " & "; e.g. "site visit, review"
                                                // becomes "site visit &  review".
                                                if (remarks.contains(",")) {
                                                    remarks = remarks.replaceAll(",", " & ");
                                                    Log.d("DATA", "replacing" + remarks);
                                                }
                                                // The day's first own-report row leaves the task and
                                                // client columns empty and then writes the date:
                                                // ",,date,user,report,time".
                                                if(y==0){
                                                    try {
                                                        empAttendanceWriter.append(",,"+date+","+name+","+remarks+","+minutes+"\n");
                                                        // y is set only after the append succeeded, so if
                                                        // the write fails the next row of the day tries the
                                                        // date again.
                                                        y= 1;
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                                else {
                                                    try {
                                                        // Later own-report rows of the same day add a third
                                                        // leading comma and leave the date column blank.
                                                        empAttendanceWriter.append(",,,"+name+","+remarks+","+minutes+"\n");
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }catch (Exception e){

                                            }

                                            // Every child of the entry is tried as a nested
                                            // per-user report, leaf fields such as remarks or
                                            // hours included; those have no client child, so
                                            // toString on the null value throws and the catch
                                            // skips them.
                                            for (DataSnapshot ds5 : ds4.getChildren()){
                                                try {
                                                    String userName = ds5.getKey();
                                                    String client = ds5.child("client").getValue().toString();
                                                    String remarks = ds5.child("remarks").getValue().toString();
                                                    String hour = ds5.child("hours").getValue().toString();
                                                    // Here the fallback keeps the bare hours value when
                                                    // minutes are missing, e.g. "2" rather than
                                                    // "2:00:00".
                                                    String min = hour;
                                                    try {
                                                        min = ds5.child("minutes").getValue().toString();
                                                        min = hour+":"+min+":00";
                                                    }catch (Exception e){

                                                    }

                                                    if (remarks.contains(",")) {
                                                        remarks = remarks.replaceAll(",", " & ");
                                                        Log.d("DATA", "replacing" + remarks);
                                                    }

                                                    // The task's first nested row also fills the client
                                                    // column, ",client,date,user,report,time", and sets
                                                    // x so later nested rows of this day leave the date
                                                    // blank.
                                                    if(u==0){
                                                        try {
                                                            empAttendanceWriter.append(","+client+",");
                                                            empAttendanceWriter.append(date+","+userName+","+remarks+","+min+"\n");
                                                            x =1;
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                        u = 1;

                                                    }
                                                    else if (x==0){
                                                        try {
                                                            empAttendanceWriter.append(",,"+date+","+userName+","+remarks+","+min+"\n");

                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                        x = 1;
                                                    }
                                                    else {
                                                        try {
                                                            empAttendanceWriter.append(",,,"+userName+","+remarks+","+min+"\n");
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }catch (Exception e){
                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        // This call sits inside the task loop, so the dialog closes once the first
                        // task has been written; later iterations call dismiss on the already
                        // closed dialog.
                        progressDialog.dismiss();
                        }
                        // Footer, close and hand-off run once, after every task has been walked.
                        try {
                            // "Generated On :" and today1 fill the first two columns; the empty
                            // columns push the report-by text further to the right.
                            empAttendanceWriter.append("\nGenerated On : ," + today1 + ",,,,,,,Report By : vendor.example");
                            // Closing flushes the buffered text to the file before the file is
                            // offered for sending.
                            empAttendanceWriter.close();
                            // finish() only asks the activity to end; the toast and the chooser
                            // below still run in this callback.
                            finish();
                            Toast.makeText(getApplicationContext(), "Excel file created", Toast.LENGTH_LONG).show();
                            // ACTION_SEND carrying the fixed recipient, a subject naming the
                            // report and the file as EXTRA_STREAM; the chooser lets the user pick
                            // the app that sends it.
                            Intent send = new Intent(Intent.ACTION_SEND);
                            send.setType("text/plain");
                            String[] recipients = {"reports@company.example"};
                            send.putExtra(Intent.EXTRA_EMAIL, recipients);
                            send.putExtra(Intent.EXTRA_SUBJECT, "Report From App:Task Timeline");
                            send.putExtra(Intent.EXTRA_TEXT, "  ");
                            Environment.getExternalStorageDirectory();
                            // The stream URI is a file: URI built from a fixed external-storage
                            // path plus the file name rather than from folder, so it points at the
                            // written file where external storage is mounted at that path.
                            Uri uri = Uri.parse("file:///storage/emulated/0/ADA Project Management/" + filetoday);
                            send.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(send, "Send email..."));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            } else {
                Log.d("DATA", "Particular task");
                // Reads only the chosen task's node; its key is the task name written under the
                // header.
                rootRef.child("Timeline").child(name).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        try {
                            String productDetail = "\nReport : Task Timeline \nTask Name,Client Name,Date,User,Daily Report,Time Denoted";
                            empAttendanceWriter.append(productDetail);

                            empAttendanceWriter.append("\n"+dataSnapshot.getKey());
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                        // Only one task is reported, so u is set once for the whole file and only
                        // the first nested row anywhere in it carries the client.
                        int u=0;
                        for (DataSnapshot ds : dataSnapshot.getChildren()){
                            for (DataSnapshot ds1 : ds.getChildren()){
                                for (DataSnapshot ds2 : ds1.getChildren()){
                                    // The snapshot is already the task here, so year, month and
                                    // day are one level higher than in the all-tasks branch: ds is
                                    // the year, ds1 the month, ds2 the day.
                                    String date = ds2.getKey()+"/"+ds1.getKey()+"/"+ds.getKey();
                                    int y,x;
                                    y=x=0;
                                    for (DataSnapshot ds3 : ds2.getChildren()){
                                        // an entry may hold its own report and also nested per-user reports
                                        try {
                                            String remarks = ds3.child("remarks").getValue().toString();
                                            String hour = ds3.child("hours").getValue().toString();
                                            String name = ds3.getKey();
                                            // When minutes are missing the catch leaves only the
                                            // hours value, e.g. "2", unlike the all-tasks branch,
                                            // which writes "2:00:00".
                                            String minutes = hour;
                                            try {
                                                minutes = ds3.child("minutes").getValue().toString();
                                                minutes = hour+":"+minutes+":00";
                                            }catch (Exception e){

                                            }

                                            if (remarks.contains(",")) {
                                                // In this branch commas become "&" with no spaces,
                                                // e.g. "a,b" becomes "a&b".
                                                remarks = remarks.replaceAll(",", "&");
                                                Log.d("DATA", "replacing" + remarks);
                                            }
                                            if(y==0){
                                                try {
                                                    empAttendanceWriter.append(",,"+date+","+name+","+remarks+","+minutes+"\n");
                                                    y= 1;
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            else {
                                                try {
                                                    empAttendanceWriter.append(",,,"+name+","+remarks+","+minutes+"\n");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }catch (Exception e){

                                        }

                                        // Same nested per-user walk as in the all-tasks branch;
                                        // leaf children of the entry fail the client lookup and
                                        // are skipped.
                                        for (DataSnapshot ds4 : ds3.getChildren()){
                                            try {
                                                String userName = ds4.getKey();
                                                String client = ds4.child("client").getValue().toString();
                                                String remarks = ds4.child("remarks").getValue().toString();
                                                // Minutes default through hasChild instead of a
                                                // catch, so hours "3" without minutes gives
                                                // "3:00:00" and hours "3" with minutes "15" gives
                                                // "3:15:00".
                                                String time = ds4.child("hours").getValue().toString()+":"+(ds4.hasChild("minutes") ? ds4.child("minutes").getValue().toString() : "00")+":00";

                                                if (remarks.contains(",")) {
                                                    remarks = remarks.replaceAll(",", "&");
                                                    Log.d("DATA", "replacing" + remarks);
                                                }

                                                if(u==0){
                                                    try {
                                                        empAttendanceWriter.append(","+client+",");
                                                        empAttendanceWriter.append(date+","+userName+","+remarks+","+time+"\n");
                                                        x =1;
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    u = 1;

                                                }
                                                else if (x==0){
                                                    try {
                                                        empAttendanceWriter.append(",,"+date+","+userName+","+remarks+","+time+"\n");

                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    x = 1;
                                                }
                                                else {
                                                    try {
                                                        empAttendanceWriter.append(",,,"+userName+","+remarks+","+time+"\n");
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }catch (Exception e){

                                            }

                                        }

                                    }

                                }

                            }

                        }progressDialog.dismiss();
                        // Same finishing steps as the all-tasks branch: footer, close, finish,
                        // toast and chooser.
                        try {
                            empAttendanceWriter.append("\nGenerated On : ," + today1 + ",,,,,,,Report By : vendor.example");
                            empAttendanceWriter.close();
                            finish();
                            Toast.makeText(getApplicationContext(), "Excel file created", Toast.LENGTH_LONG).show();
                            Intent send = new Intent(Intent.ACTION_SEND);
                            send.setType("text/plain");
                            String[] recipients = {"reports@company.example"};
                            send.putExtra(Intent.EXTRA_EMAIL, recipients);
                            send.putExtra(Intent.EXTRA_SUBJECT, "Report From App:Task Timeline");
                            send.putExtra(Intent.EXTRA_TEXT, "  ");
                            Environment.getExternalStorageDirectory();
                            Uri uri = Uri.parse("file:///storage/emulated/0/ADA Project Management/" + filetoday);
                            send.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(send, "Send email..."));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

    }

    /**
     * Writes every task grouped by client from "Tasks By Client": each client key starts a line,
     * and its tasks follow as rows with dates, status, who assigned and approved the task, and the
     * assignees listed one per line in the last column.
     */
    private void clientTaskData() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading Data");
        progressDialog.setMessage("Please wait while we download data from database...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Built from today21, so the file name contains no slash.
        String filetoday = "TaskClientWisedt" + today21 + ".csv";
        final String location = folder.toString() + "/" + filetoday;
        // On failure the dialog is closed, the message shown, and no read is started.
        try {
            empAttendanceWriter = new FileWriter(location);
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        // A one-time read of the whole node; all writing happens in the callback.
        rootRef.child("Tasks By Client").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Title line, then nine column titles, the last being the assignee column
                    // filled below.
                    String productDetail = "Report : Tasks Client Wise\n";
                    empAttendanceWriter.append(productDetail);
                    String productDetail1 = "Client Name,Task Name,Assigned On,Deadline,Status,Completed On,Assigned By,Approved By,Assigned To\n";
                    empAttendanceWriter.append(productDetail1);
                } catch (IOException e) {
                    e.printStackTrace();

                }

                for (DataSnapshot ds : dataSnapshot.getChildren()){

                    // Commas in a client key would shift the columns, so each becomes " & ".
                    String client = ds.getKey();
                    if(client.contains(",")){
                        client = client.replaceAll(","," & ");
                    }

                    try {
                        // The client goes on a new line with no line end after it, so the first
                        // task row lands on the client's line and later task rows begin with an
                        // empty client column.
                        empAttendanceWriter.append("\n");
                        empAttendanceWriter.append(client);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("DATA","not written");
                    }

                    for (DataSnapshot ds1 :ds.getChildren()){
                        String task = ds1.getKey();
                        // Assigned-on, deadline and status are read without a fallback; the
                        // optional fields below keep their defaults when missing.
                        String assignedon = ds1.child("created on").getValue().toString();
                        String deadline = ds1.child("deadline").getValue().toString();
                        String taskstatus = ds1.child("Status").getValue().toString();
                        String completedon = "-";
                        String assignedby = "Nil";
                        String approvedby = "Nil";

                        if(task.contains(",")){
                            task = task.replaceAll(","," & ");
                        }

                        // y tells whether a name has been taken yet for this task: the first name
                        // is used as is and each later one goes on a new line.
                        int y =0;
                        String usernamesfinal = " ";
                        // Every child of the task is walked; a leaf field such as the deadline has
                        // no children, so only child nodes contribute names, through the "name"
                        // value of each of their children.
                        for (DataSnapshot ds3 : ds1.getChildren()){
                            for (DataSnapshot ds4 : ds3.getChildren()){
                                String name = ds4.child("name").getValue().toString();
                                if(y==0){
                                    usernamesfinal = name;
                                    y++;
                                }
                                else {
                                    // Eight commas put each further name in the ninth column:
                                    // names A and B give "A\n,,,,,,,,B", so B sits under A in the
                                    // assignee column on the next line.
                                    usernamesfinal = usernamesfinal + "\n" + ",,,,,,,," + name;
                                }
                            }
                        }

                        // A missing optional field makes getValue() null and toString throw; the
                        // empty catch keeps the default "-" or "Nil".
                        try {
                            completedon = ds1.child("Completed On").getValue().toString();
                        }catch (Exception e){

                        }
                        try {
                            assignedby = ds1.child("Assigned By").getValue().toString();
                        }catch (Exception e){

                        }
                        try {
                            approvedby = ds1.child("Approved By").getValue().toString();
                        }catch (Exception e){

                        }



                        // Stored dates are year first; they are rewritten day first for the
                        // report, from the yy/MM/dd pattern to dd/MM/yy.
                        SimpleDateFormat formatter2 = new SimpleDateFormat("yy/MM/dd");
                        SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yy");
                        Date date1, date2, date3;
                        // Both required dates are parsed before either is rewritten, so if the
                        // deadline fails to parse the assigned-on date is also left as stored.
                        try {
                            date1 = formatter2.parse(assignedon);
                            date2 = formatter2.parse(deadline);
                            assignedon = formatter1.format(date1);
                            deadline = formatter1.format(date2);
                            // The completion date has its own try, so the default "-", which
                            // cannot be parsed, stays "-" without undoing the two dates already
                            // rewritten.
                            try {
                                date3 = formatter2.parse(completedon);
                                completedon = formatter1.format(date3);
                            }catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }



                        try {
                            // Starts with a comma to leave the client column empty; usernamesfinal
                            // comes last, so its extra lines carry only assignee names.
                            String u1 = "," + task + "," + assignedon + "," + deadline + "," + taskstatus + "," + completedon + "," + assignedby + ","+approvedby+"," + usernamesfinal+"\n";
                            empAttendanceWriter.append(u1);
                            Log.d("DATA", "DONE");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d("DATA", "ERROR");
                        }
                    }
                }



                try {
                    // The footer starts on a new line after the last task row.
                    empAttendanceWriter.append("\nGenerated On : ," + today1 + ",,,,,Report By : vendor.example");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The dialog closes before the writer; then the activity finishes and the chooser
                // opens with the file.
                progressDialog.dismiss();
                try {
                    empAttendanceWriter.close();
                    finish();
                    Toast.makeText(getApplicationContext(), "Excel file created", Toast.LENGTH_LONG).show();
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    String[] recipients = {"reports@company.example"};
                    send.putExtra(Intent.EXTRA_EMAIL, recipients);
                    send.putExtra(Intent.EXTRA_SUBJECT, "Report From App:Task Client Wise");
                    send.putExtra(Intent.EXTRA_TEXT, "  ");
                    Environment.getExternalStorageDirectory();
                    Uri uri = Uri.parse("file:///storage/emulated/0/ADA Project Management/" + filetoday);
                    send.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(send, "Send email..."));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Writes attendance grouped by employee from "Attendance/By Employee": each employee id is
     * turned into a name, and every stored record beneath it becomes a check-in row and, when
     * present, a check-out row.
     */
    private void empAttendace() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading Data");
        progressDialog.setMessage("Please wait while we download data from database...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        String filetoday = "AttendaceEmployeeWisedt" + today21 + ".csv";
        final String location = folder.toString() + "/" + filetoday;
        try {
            empAttendanceWriter = new FileWriter(location);
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        // One-time read of every employee's attendance.
        rootRef.child("Attendance").child("By Employee").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    String productDetail = "Report : Attendance Employee Wise\n";
                    empAttendanceWriter.append(productDetail);
                    // The second column has no title; rows put "Check In :" or "Check Out:" there.
                    String productDetail1 = "Employee Name,,Date,Place,Time,Client Name";
                    empAttendanceWriter.append(productDetail1+"\n");
                } catch (IOException e) {
                    e.printStackTrace();

                }

                for (DataSnapshot ds : dataSnapshot.getChildren()) {

                    // The key is the employee id; when it is missing from user_idDB the lookup is
                    // null and Writer.append writes the text "null" in its place.
                    String id = ds.getKey();
                    String name = user_idDB.get(id);
                    try {
                        empAttendanceWriter.append("\n");
                        Log.d("DATA",id);
                        empAttendanceWriter.append(name);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("DATA","not written");
                    }

                    // Three nested key levels lie between the employee and a record; each record
                    // may hold an "in" and an "out" child.
                    for (DataSnapshot ds1 : ds.getChildren()) {
                        for (DataSnapshot ds2 : ds1.getChildren()) {
                            for (DataSnapshot ds3 : ds2.getChildren()) {
                                // A record without a check-in still goes on to the check-out test
                                // below.
                                if (ds3.hasChild("in")) {
                                    String date = ds3.child("in").child("Date").getValue().toString();
                                    String place = ds3.child("in").child("Place").getValue().toString();
                                    String time = ds3.child("in").child("Time").getValue().toString();
                                    // Client is optional; when it is absent toString throws on the
                                    // null value and "-" is kept.
                                    String client = "-";
                                    try {
                                        client = ds3.child("in").child("Client").getValue().toString();
                                    }catch (Exception e){

                                    }
                                    try {
                                        // The row leaves the name column empty, ",Check In
                                        // :,date,place,time,client", and ends with a newline so
                                        // the check-out row follows on its own line.
                                        String u1 = ",Check In :," + date + "," + place+","+time+","+client+"\n";
                                        empAttendanceWriter.append(u1);
                                        Log.d("DATA", "DONE");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Log.d("DATA", "ERROR");
                                    }

                                }
                                if (ds3.hasChild("out")) {
                                    String date = ds3.child("out").child("Date").getValue().toString();
                                    String place = ds3.child("out").child("Place").getValue().toString();
                                    String time = ds3.child("out").child("Time").getValue().toString();
                                    String client ="-";
                                    try {
                                        client = ds3.child("out").child("Client").getValue().toString();
                                    }catch (Exception e){

                                    }
                                    // Only the check-out date is rewritten from year-first to
                                    // day-first; the check-in date above is written as stored.
                                    SimpleDateFormat formatter2 = new SimpleDateFormat("yy/MM/dd");
                                    SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yy");
                                    Date date1;

                                    try {
                                        date1 = formatter2.parse(date);
                                        date = formatter1.format(date1);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // Two newlines leave an empty line after each record that
                                        // has a check-out.
                                        String u1 = ",Check Out:," + date + "," + place+","+time+","+client+"\n\n";
                                        empAttendanceWriter.append(u1);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }else {
                                    try {
                                        empAttendanceWriter.append("\n");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }


                // Dismissed after all employees are written, before the footer is appended and the
                // writer closed.
                progressDialog.dismiss();
                try {
                    empAttendanceWriter.append("\nGenerated On : ," + today1 + ",,,,,Report By : vendor.example");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    empAttendanceWriter.close();
                    finish();
                    Toast.makeText(getApplicationContext(), "Excel file created", Toast.LENGTH_LONG).show();
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    String[] recipients = {"reports@company.example"};
                    send.putExtra(Intent.EXTRA_EMAIL, recipients);
                    send.putExtra(Intent.EXTRA_SUBJECT, "Report From App:Attendance Employee Wise");
                    send.putExtra(Intent.EXTRA_TEXT, "  ");
                    Environment.getExternalStorageDirectory();
                    Uri uri = Uri.parse("file:///storage/emulated/0/ADA Project Management/" + filetoday);
                    send.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(send, "Send email..."));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Writes tasks grouped by employee from "Employee Tasks": each employee id is turned into a
     * name, and every task under it becomes one row with client, dates, status, completion date
     * and who assigned and approved it.
     */
    private void empTaskData() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading Data");
        progressDialog.setMessage("Please wait while we download data from database...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        String filetoday = "TaskEmployeeWisedt" + today21 + ".csv";
        final String location = folder.toString() + "/" + filetoday;
        try {
            empAttendanceWriter = new FileWriter(location);
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        rootRef.child("Employee Tasks").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    String productDetail = "Report : Tasks Employee Wise\n";
                    empAttendanceWriter.append(productDetail);
                    // The column titles end without a newline; each employee below starts with
                    // one, so the titles keep their own line.
                    String productDetail1 = "Employee Name,Task Name,Client Name,Assigned On,Deadline,Status,Completed On,Assigned By,Approved By";
                    empAttendanceWriter.append(productDetail1);
                } catch (IOException e) {
                    e.printStackTrace();

                }

                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    String id = ds.getKey();
                    // A missing id gives null, which Writer.append writes as the text "null".
                    String name = user_idDB.get(id);
                    try {
                        empAttendanceWriter.append("\n");
                        Log.d("DATA", id);
                        // No line end follows the name, so the employee's first task row shares
                        // its line.
                        empAttendanceWriter.append(name);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("DATA", "not written");
                    }

                    for (DataSnapshot ds1 : ds.getChildren()){
                        String task = ds1.getKey();
                        // This node uses "created" and "Completed" where the client node uses
                        // "created on" and "Completed On"; all five fields here are read without a
                        // fallback.
                        String client = ds1.child("client").getValue().toString();
                        String asigneon = ds1.child("created").getValue().toString();
                        String deadline = ds1.child("deadline").getValue().toString();
                        String taskstatus = ds1.child("Status").getValue().toString();
                        String completedon = ds1.child("Completed").getValue().toString();
                        String assignedby = "Nil";
                        SimpleDateFormat formatter2 = new SimpleDateFormat("yy/MM/dd");
                        SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yy");

                        // Commas in task or client names become " & " so the columns stay aligned.
                        if(task.contains(",")){
                            task = task.replaceAll(","," & ");
                        }
                        if(client.contains(",")){
                           client = client.replaceAll(","," & ");
                        }

                        // Assigned-by and approved-by are optional and fall back to "Nil" through
                        // the empty catch.
                        try {
                            assignedby  = ds1.child("Assigned By").getValue().toString();
                        }catch (Exception e){

                        }
                        String approvedby = "Nil";
                        try {
                            approvedby  = ds1.child("Approved By").getValue().toString();
                        }catch (Exception e){

                        }

                        Date date1,date2,date3;
                        // Assigned-on and deadline are parsed first; if either fails, both are
                        // written as stored. The completion date has its own try, so a value that
                        // is not a date stays as it is.
                        try {
                            date1 = formatter2.parse(asigneon);
                            date2 = formatter2.parse(deadline);
                            asigneon = formatter1.format(date1);
                            deadline = formatter1.format(date2);
                            try {
                                date3 = formatter2.parse(completedon);
                                completedon = formatter1.format(date3);
                            }catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The leading comma leaves the employee column empty on every task
                            // row.
                            String u1 ="," + task + "," + client + "," + asigneon + "," + deadline + "," + taskstatus + "," + completedon + ","+assignedby+","+approvedby+"\n";
                            empAttendanceWriter.append(u1);
                            Log.d("DATA", "DONE");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d("DATA", "ERROR");
                        }
                    }
                }


                progressDialog.dismiss();
                try {
                    // The footer starts on a new line after the last row.
                    empAttendanceWriter.append("\nGenerated On : ," + today1 + ",,,,,Report By : vendor.example");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    empAttendanceWriter.close();
                    finish();
                    Toast.makeText(getApplicationContext(), "Excel file created", Toast.LENGTH_LONG).show();
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    String[] recipients = {"reports@company.example"};
                    send.putExtra(Intent.EXTRA_EMAIL, recipients);
                    send.putExtra(Intent.EXTRA_SUBJECT, "Report From App:Task Employee Wise");
                    send.putExtra(Intent.EXTRA_TEXT, "  ");
                    Environment.getExternalStorageDirectory();
                    Uri uri = Uri.parse("file:///storage/emulated/0/ADA Project Management/" + filetoday);
                    send.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(send, "Send email..."));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Writes the pending-task report from "Pending Tasks": one row per task with client, dates,
     * status, who assigned it and the assignee names one per line in the last column.
     */
    private void empPending() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading Data");
        progressDialog.setMessage("Please wait while we download data from database...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // This file name contains a space; the stream URI below is built from the same string.
        String filetoday = "Pending Taskdt" + today21 + ".csv";
        final String location = folder.toString() + "/" + filetoday;
        try {
            empAttendanceWriter = new FileWriter(location);
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        rootRef.child("Pending Tasks").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    String productDetail = "Report : Pending Tasks\n";
                    empAttendanceWriter.append(productDetail);
                    // Seven column titles, with no completion or approval columns.
                    String productDetail1 = "Task Name,Client Name,Assigned On,Deadline,Status,Assigned By,Assigned To";
                    empAttendanceWriter.append(productDetail1);
                } catch (IOException e) {
                    e.printStackTrace();

                }

                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    String assignedby = "Nil";
                    String task = ds.getKey();
                    try {
                        // Each task begins on a new line with its name in the first column; commas
                        // in the name become " & ".
                        empAttendanceWriter.append("\n");
                        if(task.contains(",")){
                            task = task.replaceAll(","," & ");
                        }
                        empAttendanceWriter.append(task);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("DATA", "not written");
                    }
                    // Stays a single space when the task has no assignee nodes.
                    String usernamesfinal = " ";
                    // Client, created-on, deadline and status are read without a fallback; only
                    // "Assigned By" has the "Nil" default.
                    String client = ds.child("client").getValue().toString();
                    String asigneon = ds.child("created on").getValue().toString();
                    String deadline = ds.child("deadline").getValue().toString();
                    String taskstatus = ds.child("Status").getValue().toString();

                    if(client.contains(",")){
                        client = client.replaceAll(","," & ");
                    }
                    try {
                        assignedby  = ds.child("Assigned By").getValue().toString();
                    }catch (Exception e){
                    }
                    // x restarts at 0 for each child node, so when several child nodes hold names
                    // the list comes from the last of them.
                    for (DataSnapshot ds1 : ds.getChildren()){
                        int x = 0 ;
                        for (DataSnapshot ds2 : ds1.getChildren()){
                            String username = ds2.child("name").getValue().toString();
                            if(x == 0){
                                usernamesfinal = username;
                                x++;
                            }else {
                                // Six commas put each further name in the seventh column on the
                                // next line: names A and B give "A\n,,,,,,B".
                                usernamesfinal = usernamesfinal+"\n"+",,,,,,"+username;
                            }
                        }
                    }

                    SimpleDateFormat formatter2 = new SimpleDateFormat("yy/MM/dd");
                    SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yy");
                    Date date1,date2;
                    // Both dates are rewritten only if both parse; otherwise both stay in stored
                    // order.
                    try {
                        date1 = formatter2.parse(asigneon);
                        date2 = formatter2.parse(deadline);
                        asigneon = formatter1.format(date1);
                        deadline = formatter1.format(date2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Starts with a comma so the client falls in the second column beside the
                        // task name.
                        String u1 ="," + client + "," + asigneon + "," + deadline + "," + taskstatus+","+assignedby+","+usernamesfinal+"\n";
                        empAttendanceWriter.append(u1);
                        Log.d("DATA", "DONE");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("DATA", "ERROR");
                    }
                }


                progressDialog.dismiss();
                try {
                    // The last task row already ends with a newline, so the footer starts on its
                    // own line without a leading one.
                    empAttendanceWriter.append("Generated On : ," + today1 + ",,,,,Report By : vendor.example");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    empAttendanceWriter.close();
                    finish();
                    Toast.makeText(getApplicationContext(), "Excel file created", Toast.LENGTH_LONG).show();
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    String[] recipients = {"reports@company.example"};
                    send.putExtra(Intent.EXTRA_EMAIL, recipients);
                    send.putExtra(Intent.EXTRA_SUBJECT, "Report From App:Pending Task");
                    send.putExtra(Intent.EXTRA_TEXT, "  ");
                    Environment.getExternalStorageDirectory();
                    Uri uri = Uri.parse("file:///storage/emulated/0/ADA Project Management/" + filetoday);
                    send.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(send, "Send email..."));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Writes attendance for the range sDate to eDate, both yy/MM/dd, from "Attendance/By Date",
     * whose keys nest year, month, day and then employee id. A range inside one month is fetched
     * with a single query; any other range reads the years in range, picks the stored months that
     * fall inside it and queries each month separately, and only the last month's callback closes
     * and sends the file.
     */
    private void dateAttendace(String sDate, String eDate) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading Data");
        progressDialog.setMessage("Please wait while we download data from database...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Named by today's date, not by the range, so two date reports made on one day share a
        // file.
        String filetoday = "AttendaceByDatedt" + today21 + ".csv";
        final String location = folder.toString() + "/" + filetoday;
        try {
            empAttendanceWriter = new FileWriter(location);
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Unlike the other reports, the heading is written before the query is registered, so it
        // is in the file even when no month matches.
        try {
            empAttendanceWriter.append("Report : Attendance Date Wise\n");
            empAttendanceWriter.append("Date,Employee Name,,Place,Time,Client Name\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Month digits at positions 3–4 are compared as numbers and the year digits at 0–1 as
        // text; both must match for the single-query path.
        int startMonth = Integer.parseInt(sDate.substring(3, 5));
        int endMonth = Integer.parseInt(eDate.substring(3, 5));
        if (startMonth == endMonth && sDate.substring(0, 2).equals(eDate.substring(0, 2))){
            // Under the year and month, the day keys ordered as keys are limited to the From day
            // through the To day inclusive, e.g. From day 05 and To day 20 read day keys 05 up to
            // 20.
            rootRef.child("Attendance").child("By Date").child(sDate.substring(0, 2)).child(sDate.substring(3, 5)).orderByKey().startAt(sDate.substring(6, 8)).endAt(eDate.substring(6, 8)).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        String day = ds.getKey();
                        try {
                            empAttendanceWriter.append("\n");
                            // The date line is rebuilt day/month/year from the day key plus the
                            // month and year of sDate, which equal eDate's on this path.
                            empAttendanceWriter.append(day+"/"+sDate.substring(3,5)+"/"+sDate.substring(0,2));
                            empAttendanceWriter.append("\n");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Children of a day are employee ids; each gets a name cell followed by
                        // its check-in and check-out rows.
                        for (DataSnapshot ds1 : ds.getChildren()){
                            String idemp = ds1.getKey();
                            String empname = user_idDB.get(idemp);
                            Log.d("DATA emp",empname);
                            try {
                                // No line end follows the name, so the check-in row continues the
                                // same line.
                                empAttendanceWriter.append("," + empname);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // With a check-in the line reads ",name,Check In,place,time,client";
                            // without one a newline ends the line that holds only the name.
                            if (ds1.hasChild("in")) {

                                String place = ds1.child("in").child("Place").getValue().toString();
                                String time = ds1.child("in").child("Time").getValue().toString();
                                String client ="-";
                                try {
                                    client = ds1.child("in").child("Client").getValue().toString();
                                }catch (Exception e){

                                }


                                try {
                                    // "Check In" lands in the untitled third column of the
                                    // heading.
                                    String u1 = ",Check In," + place+","+time+","+client+"\n";
                                    empAttendanceWriter.append(u1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                try {
                                    empAttendanceWriter.append("\n");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The check-out row leaves the name column empty, ",,Check
                            // Out,place,time,client"; without a check-out an empty line is written
                            // instead.
                            if (ds1.hasChild("out")) {

                                String place = ds1.child("out").child("Place").getValue().toString();
                                String time = ds1.child("out").child("Time").getValue().toString();
                                String client ="-";
                                try {
                                    client = ds1.child("out").child("Client").getValue().toString();
                                }catch (Exception e){

                                }

                                try {
                                    String u1 = ",,Check Out," + place+","+time+","+client+"\n";
                                    empAttendanceWriter.append(u1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                try {
                                    empAttendanceWriter.append("\n");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // This path closes and sends without calling finish(), so the activity stays
                    // open behind the chooser.
                    progressDialog.dismiss();
                    try {
                        empAttendanceWriter.append("Generated On : ," + today1 + ",,,,,Report By : vendor.example");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        empAttendanceWriter.close();
                        Toast.makeText(getApplicationContext(), "Excel File Created.", Toast.LENGTH_SHORT).show();
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        String[] recipients = {"reports@company.example"};
                        send.putExtra(Intent.EXTRA_EMAIL, recipients);
                        send.putExtra(Intent.EXTRA_SUBJECT, "Report From App:Attendance Date Wise");
                        send.putExtra(Intent.EXTRA_TEXT, "  ");
                        Environment.getExternalStorageDirectory();
                        Uri uri = Uri.parse("file:///storage/emulated/0/ADA Project Management/" + filetoday);
                        send.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(send, "Send email..."));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }else {
            // the years from the From year to the To year; of each, the months (yy/MM) within the range
            Query rootRef1 = rootRef.child("Attendance").child("By Date").orderByKey().startAt(sDate.substring(0, 2)).endAt(eDate.substring(0, 2));
            Log.d("DATA","months aren't same");
            // The year query only narrows the years; months and days are filtered below by
            // comparing key strings.
            rootRef1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The first pass counts the stored months whose yy/MM text lies between the
                    // From and To months, so the second pass knows which month is the last.
                    int monthsCount = 0;
                    for (DataSnapshot year : dataSnapshot.getChildren()) {
                        for (DataSnapshot ds2 : year.getChildren()) {
                            String month = year.getKey() + "/" + ds2.getKey();
                            // Two-digit keys make string order follow calendar order: with From
                            // month 03 and To month 05 of one year, stored months 03, 04 and 05
                            // pass while 02 and 06 fail.
                            if (month.compareTo(sDate.substring(0, 5)) >= 0 && month.compareTo(eDate.substring(0, 5)) <= 0) monthsCount++;
                        }
                    }
                    // Counts in-range months during the second pass; because both passes apply the
                    // same test to the same snapshot, it reaches monthsCount exactly at the last
                    // month.
                    int currentIndex = 0;

                    // year and ds2 are final so the month callbacks below can use their keys to
                    // build each day line.
                    for (final DataSnapshot year : dataSnapshot.getChildren())
                    for (final DataSnapshot ds2 : year.getChildren()) {
                        String month = year.getKey() + "/" + ds2.getKey();
                        // The first pass's test inverted, so both passes see the same months in
                        // the same order.
                        if (month.compareTo(sDate.substring(0, 5)) < 0 || month.compareTo(eDate.substring(0, 5)) > 0) continue;
                        currentIndex++;

                        // only the listener for the last month closes the file and sends the report
                        if (currentIndex==monthsCount){
                            // Last month of a range that spans more than one stored month: days
                            // are read up to the To day, or up to "31" when this last stored month
                            // is not the To month itself.
                            if(currentIndex!=1){
                                // "31" as the key bound takes every two-digit day key of the
                                // month.
                                ds2.getRef().orderByKey().endAt(month.equals(eDate.substring(0, 5)) ? eDate.substring(6, 8) : "31").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                            String day = ds.getKey();
                                            // Each day line is built from the day, month and year
                                            // keys, day first.
                                            String datefinal = day+"/"+ds2.getKey()+"/"+year.getKey();
                                            try {
                                                empAttendanceWriter.append("\n");
                                                empAttendanceWriter.append(datefinal);
                                                empAttendanceWriter.append("\n");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                            for (DataSnapshot ds1 : ds.getChildren()){
                                                String idemp = ds1.getKey();
                                                String empname = user_idDB.get(idemp);
                                                Log.d("DATA emp",empname);
                                                try {
                                                    empAttendanceWriter.append("," + empname);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                if (ds1.hasChild("in")) {

                                                    String place = ds1.child("in").child("Place").getValue().toString();
                                                    String time = ds1.child("in").child("Time").getValue().toString();
                                                    String client ="-";
                                                    try {
                                                        client = ds1.child("in").child("Client").getValue().toString();
                                                    }catch (Exception e){

                                                    }


                                                    try {
                                                        String u1 = ",Check In," + place+","+time+","+client+"\n";
                                                        empAttendanceWriter.append(u1);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    try {
                                                        empAttendanceWriter.append("\n");
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (ds1.hasChild("out")) {

                                                    String place = ds1.child("out").child("Place").getValue().toString();
                                                    String time = ds1.child("out").child("Time").getValue().toString();
                                                    String client ="-";
                                                    try {
                                                        client = ds1.child("out").child("Client").getValue().toString();
                                                    }catch (Exception e){

                                                    }

                                                    try {
                                                        String u1 = ",,Check Out," + place+","+time+","+client+"\n";
                                                        empAttendanceWriter.append(u1);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    try {
                                                        empAttendanceWriter.append("\n");
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                        // This is the last month's callback, so it writes the
                                        // footer, closes the writer and sends the file.
                                        progressDialog.dismiss();
                                        try {
                                            empAttendanceWriter.append("\nGenerated On : ," + today1 + ",,,,,Report By : vendor.example");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            Log.d("DATA done","closing 554");
                                            empAttendanceWriter.close();
                                            finish();
                                            Toast.makeText(getApplicationContext(), "Excel file created", Toast.LENGTH_LONG).show();
                                            Intent send = new Intent(Intent.ACTION_SEND);
                                            send.setType("text/plain");
                                            String[] recipients = {"reports@company.example"};
                                            send.putExtra(Intent.EXTRA_EMAIL, recipients);
                                            send.putExtra(Intent.EXTRA_SUBJECT, "Report From App:Attendance Date Wise");
                                            send.putExtra(Intent.EXTRA_TEXT, "  ");
                                            Environment.getExternalStorageDirectory();
                                            Uri uri = Uri.parse("file:///storage/emulated/0/ADA Project Management/" + filetoday);
                                            send.putExtra(Intent.EXTRA_STREAM, uri);
                                            startActivity(Intent.createChooser(send, "Send email..."));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }else {
                                // Exactly one stored month lies in range. If it is the From month
                                // only the lower bound applies and days from the From day onward
                                // are read, since the To month lies later; it cannot also be the
                                // To month, because a From and To in the same year and month took
                                // the single-query path.
                                if (month.equals(sDate.substring(0, 5))) {
                                    ds2.getRef().orderByKey().startAt(sDate.substring(6, 8)).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                String day = ds.getKey();
                                                String datefinal = day+"/"+ds2.getKey()+"/"+year.getKey();
                                                Log.d("DATA","date"+datefinal);
                                                try {
                                                    empAttendanceWriter.append("\n");
                                                    empAttendanceWriter.append(datefinal);
                                                    empAttendanceWriter.append("\n");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                for (DataSnapshot ds1 : ds.getChildren()){
                                                    String idemp = ds1.getKey();
                                                    String empname = user_idDB.get(idemp);
                                                    Log.d("DATA emp",empname);
                                                    try {
                                                        empAttendanceWriter.append("," + empname);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (ds1.hasChild("in")) {

                                                        String place = ds1.child("in").child("Place").getValue().toString();
                                                        String time = ds1.child("in").child("Time").getValue().toString();
                                                        String client ="-";
                                                        try {
                                                            client = ds1.child("in").child("Client").getValue().toString();
                                                        }catch (Exception e){

                                                        }


                                                        try {
                                                            String u1 = ",Check In," + place+","+time+","+client+"\n";
                                                            empAttendanceWriter.append(u1);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }

                                                    } else {
                                                        try {
                                                            empAttendanceWriter.append("\n");
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    if (ds1.hasChild("out")) {

                                                        String place = ds1.child("out").child("Place").getValue().toString();
                                                        String time = ds1.child("out").child("Time").getValue().toString();
                                                        String client ="-";
                                                        try {
                                                            client = ds1.child("out").child("Client").getValue().toString();
                                                        }catch (Exception e){

                                                        }

                                                        try {
                                                            String u1 = ",,Check Out," + place+","+time+","+client+"\n";
                                                            empAttendanceWriter.append(u1);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }

                                                    } else {
                                                        try {
                                                            empAttendanceWriter.append("\n");
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }

                                            progressDialog.dismiss();
                                            try {
                                                empAttendanceWriter.append("\nGenerated On : ," + today1 + ",,,,,Report By : vendor.example");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                Log.d("DATA done","closing 641");
                                                empAttendanceWriter.close();
                                                finish();
                                                Toast.makeText(getApplicationContext(), "Excel file created", Toast.LENGTH_LONG).show();
                                                Intent send = new Intent(Intent.ACTION_SEND);
                                                send.setType("text/plain");
                                                String[] recipients = {"reports@company.example"};
                                                send.putExtra(Intent.EXTRA_EMAIL, recipients);
                                                send.putExtra(Intent.EXTRA_SUBJECT, "Report From App:Attendance Date Wise");
                                                send.putExtra(Intent.EXTRA_TEXT, "  ");
                                                Environment.getExternalStorageDirectory();
                                                Uri uri = Uri.parse("file:///storage/emulated/0/ADA Project Management/" + filetoday);
                                                send.putExtra(Intent.EXTRA_STREAM, uri);
                                                startActivity(Intent.createChooser(send, "Send email..."));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });
                                    // Logged as soon as the query is registered, before its
                                    // callback runs.
                                    Log.d("DATA start","end month doesn't exist");
                                }else {
                                    // The single stored month is not the From month: days are read
                                    // up to the To day if it is the To month, else the whole month
                                    // through "31"; with From month 03, To month 05 and only month
                                    // 04 stored, all of month 04 is read.
                                    ds2.getRef().orderByKey().endAt(month.equals(eDate.substring(0, 5)) ? eDate.substring(6, 8) : "31").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                String day = ds.getKey();
                                                String datefinal = day+"/"+ds2.getKey()+"/"+year.getKey();
                                                Log.d("DATA","date"+datefinal);
                                                try {
                                                    empAttendanceWriter.append("\n");
                                                    empAttendanceWriter.append(datefinal);
                                                    empAttendanceWriter.append("\n");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                                for (DataSnapshot ds1 : ds.getChildren()){
                                                    String idemp = ds1.getKey();
                                                    String empname = user_idDB.get(idemp);
                                                    Log.d("DATA emp",empname);
                                                    try {
                                                        empAttendanceWriter.append("," + empname);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (ds1.hasChild("in")) {

                                                        String place = ds1.child("in").child("Place").getValue().toString();
                                                        String time = ds1.child("in").child("Time").getValue().toString();
                                                        String client ="-";
                                                        try {
                                                            client = ds1.child("in").child("Client").getValue().toString();
                                                        }catch (Exception e){

                                                        }


                                                        try {
                                                            String u1 = ",Check In," + place+","+time+","+client+"\n";
                                                            empAttendanceWriter.append(u1);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }

                                                    } else {
                                                        try {
                                                            empAttendanceWriter.append("\n");
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    if (ds1.hasChild("out")) {

                                                        String place = ds1.child("out").child("Place").getValue().toString();
                                                        String time = ds1.child("out").child("Time").getValue().toString();
                                                        String client ="-";
                                                        try {
                                                            client = ds1.child("out").child("Client").getValue().toString();
                                                        }catch (Exception e){

                                                        }

                                                        try {
                                                            String u1 = ",,Check Out," + place+","+time+","+client+"\n";
                                                            empAttendanceWriter.append(u1);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }

                                                    } else {
                                                        try {
                                                            empAttendanceWriter.append("\n");
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }

                                            progressDialog.dismiss();
                                            try {
                                                // This footer has no leading newline, unlike the
                                                // footer written by the multi-month path.
                                                empAttendanceWriter.append("Generated On : ," + today1 + ",,,,,Report By : vendor.example");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                Log.d("DATA done","closing 641");
                                                empAttendanceWriter.close();
                                                finish();
                                                Toast.makeText(getApplicationContext(), "Excel file created", Toast.LENGTH_LONG).show();
                                                Intent send = new Intent(Intent.ACTION_SEND);
                                                send.setType("text/plain");
                                                String[] recipients = {"reports@company.example"};
                                                send.putExtra(Intent.EXTRA_EMAIL, recipients);
                                                send.putExtra(Intent.EXTRA_SUBJECT, "Report From App:Attendance Date Wise");
                                                send.putExtra(Intent.EXTRA_TEXT, "  ");
                                                Environment.getExternalStorageDirectory();
                                                Uri uri = Uri.parse("file:///storage/emulated/0/ADA Project Management/" + filetoday);
                                                send.putExtra(Intent.EXTRA_STREAM, uri);
                                                startActivity(Intent.createChooser(send, "Send email..."));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });
                                    Log.d("DATA end","start month doesn't exist");
                                }
                            }
                        }else {
                            // Not the last month, so this callback only writes rows and leaves the
                            // writer open for the months that follow.
                            if (currentIndex == 1) {
                                // The first month in range starts at the From day when it is the
                                // From month, otherwise at "01", the lowest two-digit day key.
                                ds2.getRef().orderByKey().startAt(month.equals(sDate.substring(0, 5)) ? sDate.substring(6, 8) : "01").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                            String day = ds.getKey();
                                            String datefinal = day+"/"+ds2.getKey()+"/"+year.getKey();
                                            try {
                                                empAttendanceWriter.append("\n");
                                                empAttendanceWriter.append(datefinal);
                                                empAttendanceWriter.append("\n");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                            for (DataSnapshot ds1 : ds.getChildren()){
                                                String idemp = ds1.getKey();
                                                String empname = user_idDB.get(idemp);
                                                Log.d("DATA emp",empname);
                                                try {
                                                    empAttendanceWriter.append("," + empname);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                if (ds1.hasChild("in")) {

                                                    String place = ds1.child("in").child("Place").getValue().toString();
                                                    String time = ds1.child("in").child("Time").getValue().toString();
                                                    String client ="-";
                                                    try {
                                                        client = ds1.child("in").child("Client").getValue().toString();
                                                    }catch (Exception e){

                                                    }


                                                    try {
                                                        String u1 = ",Check In," + place+","+time+","+client+"\n";
                                                        empAttendanceWriter.append(u1);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    try {
                                                        empAttendanceWriter.append("\n");
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (ds1.hasChild("out")) {

                                                    String place = ds1.child("out").child("Place").getValue().toString();
                                                    String time = ds1.child("out").child("Time").getValue().toString();
                                                    String client ="-";
                                                    try {
                                                        client = ds1.child("out").child("Client").getValue().toString();
                                                    }catch (Exception e){

                                                    }

                                                    try {
                                                        String u1 = ",,Check Out," + place+","+time+","+client+"\n";
                                                        empAttendanceWriter.append(u1);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    try {
                                                        empAttendanceWriter.append("\n");
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                            else {

                                // A month strictly between the first and the last is read whole,
                                // with no key bounds.
                                ds2.getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                            String day = ds.getKey();
                                            String datefinal = day+"/"+ds2.getKey()+"/"+year.getKey();
                                            try {
                                                empAttendanceWriter.append("\n");
                                                empAttendanceWriter.append(datefinal);
                                                empAttendanceWriter.append("\n");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                            for (DataSnapshot ds1 : ds.getChildren()){
                                                String idemp = ds1.getKey();
                                                String empname = user_idDB.get(idemp);
                                                Log.d("DATA emp",empname);
                                                try {
                                                    empAttendanceWriter.append("," + empname);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                if (ds1.hasChild("in")) {

                                                    String place = ds1.child("in").child("Place").getValue().toString();
                                                    String time = ds1.child("in").child("Time").getValue().toString();
                                                    String client ="-";
                                                    try {
                                                        client = ds1.child("in").child("Client").getValue().toString();
                                                    }catch (Exception e){

                                                    }


                                                    try {
                                                        String u1 = ",Check In," + place+","+time+","+client+"\n";
                                                        empAttendanceWriter.append(u1);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    try {
                                                        empAttendanceWriter.append("\n");
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (ds1.hasChild("out")) {

                                                    String place = ds1.child("out").child("Place").getValue().toString();
                                                    String time = ds1.child("out").child("Time").getValue().toString();
                                                    String client ="-";
                                                    try {
                                                        client = ds1.child("out").child("Client").getValue().toString();
                                                    }catch (Exception e){

                                                    }

                                                    try {
                                                        String u1 = ",,Check Out," + place+","+time+","+client+"\n";
                                                        empAttendanceWriter.append(u1);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    try {
                                                        empAttendanceWriter.append("\n");
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                            }
                        }
                    }

                    // no month of the range holds attendance: the report is sent with its heading only
                    if (monthsCount == 0) {
                        progressDialog.dismiss();
                        try {
                            empAttendanceWriter.append("Generated On : ," + today1 + ",,,,,Report By : vendor.example");
                            empAttendanceWriter.close();
                            finish();
                            Toast.makeText(getApplicationContext(), "Excel file created", Toast.LENGTH_LONG).show();
                            Intent send = new Intent(Intent.ACTION_SEND);
                            send.setType("text/plain");
                            String[] recipients = {"reports@company.example"};
                            send.putExtra(Intent.EXTRA_EMAIL, recipients);
                            send.putExtra(Intent.EXTRA_SUBJECT, "Report From App:Attendance Date Wise");
                            send.putExtra(Intent.EXTRA_TEXT, "  ");
                            Uri uri = Uri.parse("file:///storage/emulated/0/ADA Project Management/" + filetoday);
                            send.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(send, "Send email..."));
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    private void datePending() {


    }

    private void clientPending() {

    }

    private void dateTaskData() {

    }

    /**
     * Writes myCalendar into dateFrom in dd/MM/yy, the same pattern formatter1 parses in the
     * second button's date branch, so the picked text converts back into a date there.
     */
    private void updateLabel() {

        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateFrom.setText(""+ sdf.format(myCalendar.getTime()));

    }

    /**
     * Same as updateLabel but fills dateTo, the upper end of the range.
     */
    private void updateLabelto() {

        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateTo.setText(""+ sdf.format(myCalendar.getTime()));
    }

}
