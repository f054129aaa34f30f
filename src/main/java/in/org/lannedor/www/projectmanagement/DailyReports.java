/*
 * Shows a user's daily task updates between a From date and a To date. The two date labels open
 * pickers that share one Calendar and write dd/MM/yy text. The search button clears the shared
 * per-day lists, parses both labels and reads the Firebase tree under "Daily Update", the user id
 * from the intent, a two-digit year, a two-digit month and a two-digit day. A range inside one
 * month takes one day query. Any other range takes one month query per year, and that query starts
 * one day query per month it returns. Each day callback appends aligned rows to the shared lists
 * and binds a new DailyRepoAdapter over them.
 */
package in.org.lannedor.www.projectmanagement;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Locale;

/**
 * The pickers, the search handler and the asynchronous database callbacks all share this
 * activity's fields. Firebase delivers these callbacks on the main thread, so lists filled by one
 * callback are already complete when the next callback reads their size.
 */
public class DailyReports extends AppCompatActivity {

    /**
     * mID keys the user's subtree. tempA and tempB hold the From and To labels as dd/MM/yy, for
     * example "05/03/24". Their fixed substrings give the day (0..2), the month (3..5) and the
     * year (6..8), and substring(3) gives the "MM/yy" part that is compared against the month and
     * year keys.
     */
    String mID, enddate, startdate, tempA,tempB;
    /**
     * dateFrom1 and dateTo1 are looked up with the same ids as dateFrom and dateTo, so each pair
     * refers to the same view objects.
     */
    TextView dateFrom, dateTo, dateFrom1, dateTo1;
    /**
     * Holds the whole-day difference between the parsed To and From dates. daysno below is its int
     * copy and is used only to reject a zero-length range.
     */
    long numdays;
    /**
     * Day, month and year numbers parsed from tempA (plain names) and tempB (the b suffix).
     * Comparing the two month and year pairs decides between the single-month query and the
     * per-year loop.
     */
    int daysno,sDate, sMonth, sYear,sDateb, sMonthb, sYearb;
    Button searchBtn;

    //RecyclerView
    RecyclerView recyclerView;

    //DatabaseReference
    DatabaseReference mDatabase,newRef;

    //Date Object
    Calendar myCalendar;

    //Date Object
    Date parsedStartDate,parsedEndDate;

    //ArrayLists
    ArrayList<ArrayList<String>> report = new ArrayList<>();
    /**
     * These nine nested-list fields, together with report just above, are parallel. Index i in
     * each holds one day, and inside that day index j is one task entry. They are cleared on each
     * search, filled by the callbacks and handed by reference to every adapter that is built.
     */
    ArrayList<ArrayList<String>> updatedDate = new ArrayList<>();
    ArrayList<ArrayList<String>> taskNames = new ArrayList<>();
    ArrayList<ArrayList<String>> deadlinelist = new ArrayList<>();
    ArrayList<ArrayList<String>> clientlist1 = new ArrayList<>();
    ArrayList<ArrayList<String>> createdon = new ArrayList<>();
    ArrayList<ArrayList<String>> status = new ArrayList<>();
    ArrayList<ArrayList<String>> hours = new ArrayList<>();
    ArrayList<ArrayList<String>> slot = new ArrayList<>();


    ArrayList<String> tempList = new ArrayList<>();
    /**
     * Holds one dd/MM/yy label per day, aligned by index with the nested lists. Its size is the
     * append position used by the multi-month callbacks.
     */
    ArrayList<String> repoDate = new ArrayList<>();
    /**
     * temp through tempslot, plus tempupdatedDate, are pointed at the lists of the day currently
     * being read. This lets the append step after the entry loop add that day's lists to the outer
     * lists.
     */
    ArrayList<String> temp = new ArrayList<>();
    ArrayList<String> temphour = new ArrayList<>();
    ArrayList<String> tempupdatedDate = new ArrayList<>();
    ArrayList<String> temptask = new ArrayList<>();
    ArrayList<String> tempclient = new ArrayList<>();
    ArrayList<String> tempdeadline = new ArrayList<>();
    ArrayList<String> tempcreated = new ArrayList<>();
    ArrayList<String> tempstatus = new ArrayList<>();
    ArrayList<String> tempslot = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_reports);

        //Getting intent
        mID = getIntent().getStringExtra("USER ID");

        //TextView
        dateFrom = (TextView) findViewById(R.id.dateFrom);
        dateTo = (TextView) findViewById(R.id.dateTo);
        dateFrom1 = (TextView) findViewById(R.id.dateFrom);
        dateTo1 = (TextView) findViewById(R.id.dateTo);

        //Button
        searchBtn = (Button) findViewById(R.id.dailyRepoBtn);

        //RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.dailyRepoRecyc);
        // Lays the days out as a vertical list. No adapter is set until a search callback builds
        // one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //Removing AppBar Shadow
        getSupportActionBar().setElevation(0);

        // One Calendar backs both pickers. Each picker therefore opens at whichever date was
        // chosen last on either side, and each choice overwrites the same year, month and day
        // fields.
        myCalendar = Calendar.getInstance();
    }

    @Override
    protected void onStart() {
        // Listeners are attached every time the activity starts, replacing any listeners set on
        // the same views before.
        super.onStart();

        //DatePicker From
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Only the year, month and day are set. The time of day stays at whatever
                // Calendar.getInstance() gave, and the label format leaves it out.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Copies the chosen date into tempA and the From label.
                updateLabel();
            }

        };

        //DatePicker To
        final DatePickerDialog.OnDateSetListener dateto = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Copies the chosen date into tempB and the To label.
                updateLabelto();
            }

        };

        //Dialog Picker On click
        dateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the shared Calendar's current date and reports the choice back through
                // the From listener.
                new DatePickerDialog(DailyReports.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        dateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the same shared date but reports through the To listener.
                new DatePickerDialog(DailyReports.this, dateto, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        //Dialog Picker On click
        dateFrom1.setOnClickListener(new View.OnClickListener() {
            // dateFrom1 is the same view as dateFrom, so this call replaces the listener set above
            // with one that behaves the same way.
            @Override
            public void onClick(View v) {
                new DatePickerDialog(DailyReports.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Replaces the listener on the To view in the same way.
        dateTo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(DailyReports.this, dateto, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        //Btn On Click
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Clearing
                recyclerView.setAdapter(null);
                // Clearing has to happen before any query starts. The multi-month callbacks append
                // from repoDate.size(), so rows left over from a previous search would sit in
                // front of the new rows. The adapter is detached first so the view is not bound to
                // lists while they are being emptied.
                repoDate.clear();
                report.clear();
                taskNames.clear();
                clientlist1.clear();
                deadlinelist.clear();
                createdon.clear();
                status.clear();
                updatedDate.clear();
                hours.clear();
                slot.clear();

                //Getting Date
                startdate = dateFrom.getText().toString();
                // The label text is what the search uses. tempA and tempB are overwritten from it
                // here even though the pickers set them as well.
                enddate = dateTo.getText().toString();
                tempA = startdate;
                tempB = enddate;

                SimpleDateFormat myFormat = new SimpleDateFormat("yy/MM/dd");
                // newFormat uses the default locale and SimpleDateFormat's two-digit-year rule,
                // which places the parsed year within 80 years before and 20 years after the
                // present.
                SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yy");

                try {
                    // If either label does not hold dd/MM/yy text, parse throws, the user is asked
                    // to pick both dates, and no query runs.
                    parsedStartDate = newFormat.parse(startdate);
                    parsedEndDate = newFormat.parse(enddate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(DailyReports.this, "Select From and To Dates", Toast.LENGTH_SHORT).show();
                    // Returning here leaves the lists cleared and no adapter set.
                    return;
                }

                // Gives the number of whole days between the two parsed midnights, truncated by
                // integer division. For example, 05/03/24 to 08/03/24 gives 3, and the same date
                // twice gives 0. Only a result of zero is rejected below.
                numdays = (parsedEndDate.getTime() - parsedStartDate.getTime()) / DateUtils.DAY_IN_MILLIS;
                daysno = (int) numdays;

                Log.d("DATE temp", tempA+" & "+tempB);

                //Getting DatabaseReference
                mDatabase = FirebaseDatabase.getInstance().getReference().child("Daily Update").child(mID);

                //Getting tempA Year, Day and Month
                sYear = Integer.parseInt(tempA.substring(6,8));
                // These fixed offsets rely on the dd/MM/yy shape that parsed above. For
                // "05/03/24", substring(6,8) is "24", (0,2) is "05" and (3,5) is "03", which gives
                // year 24, day 5 and month 3.
                sDate = Integer.parseInt(tempA.substring(0,2));
                sMonth = Integer.parseInt(tempA.substring(3,5));
                Log.d("DATES", sYear+""+sDate+""+sMonth);

                //Getting tempB Year, Day and Month
                sYearb = Integer.parseInt(tempB.substring(6,8));
                // Applies the same offsets to the To label. For "08/04/24" this gives day 8, month
                // 4 and year 24.
                sDateb = Integer.parseInt(tempB.substring(0,2));
                sMonthb = Integer.parseInt(tempB.substring(3,5));

                // When both dates are equal the search ends with a message and no database read.
                if (daysno == 0){
                    Toast.makeText(DailyReports.this, "From and To Dates cannot be same", Toast.LENGTH_SHORT).show();
                }
                else {
                    // A change of month or year takes the per-year path. Otherwise a single query
                    // reads the days of one month.
                    if (sMonth != sMonthb || sYear != sYearb){
                        //If From is different Month or Year: each year's months, From year to To year
                        for (int y = sYear; y <= sYearb; y++) {
                        // Pads the loop year back to two digits, so 5 becomes "05" and matches the
                        // year part of the labels.
                        final String year = String.format(Locale.US, "%02d", y);
                        // For each year, months are read by key. A single year covers the From
                        // month to the To month. Otherwise the first year reads the From month to
                        // "12", the last year reads "01" to the To month, and any year in between
                        // reads "01" to "12". Example: 28/12/23 to 03/01/24 asks year "23" for
                        // "12".."12" and year "24" for "01".."01".
                        FirebaseDatabase.getInstance().getReference().child("Daily Update")
                                .child(mID)
                                .child(year)
                                .orderByKey().startAt(y == sYear ? tempA.substring(3,5) : "01").endAt(y == sYearb ? tempB.substring(3,5) : "12"). addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // count records which of this year's returned months is
                                        // being handled. Compared with sizeOfDateTemp, it picks
                                        // the first-month, last-month or middle-month branch.
                                        int count = 0;
                                        long sizeOfDateTemp = dataSnapshot.getChildrenCount();
                                        // Months come back in key order, so count 1 is the
                                        // earliest month returned for this year and count ==
                                        // sizeOfDateTemp is the latest.
                                        for (DataSnapshot inside : dataSnapshot.getChildren()) {
                                            count++;
                                            Log.d("DATA new Date", inside.getKey());
                                            // The earliest month returned. Its days start at the
                                            // From day only if key/year equals the From label's
                                            // "MM/yy", and otherwise at "01". They end at the To
                                            // day only if it equals the To label's "MM/yy", and
                                            // otherwise at "31". A year that returns one month
                                            // enters only this branch, so both bounds can apply.
                                            // In the 28/12/23..03/01/24 example, year 23 reads
                                            // days "28".."31" and year 24 reads "01".."03".
                                            if (count == 1) {
                                                Log.d("DATA new1 date", inside.getKey());
                                                mDatabase.child(year).child(inside.getKey()).orderByKey().startAt((inside.getKey() + "/" + year).equals(tempA.substring(3)) ? tempA.substring(0, 2) : "01").endAt((inside.getKey() + "/" + year).equals(tempB.substring(3)) ? tempB.substring(0, 2) : "31").addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        // Starting at the current size lets several month
                                                        // callbacks, arriving in any order, add to the
                                                        // shared lists without overwriting each other. Days
                                                        // therefore appear in the order the callbacks
                                                        // return.
                                                        int i = repoDate.size();
                                                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                                                            //Making New ArrayList for One Day
                                                            ArrayList<String> tempList = new ArrayList<>();
                                                            // Fresh lists are made for each day because the
                                                            // outer lists keep references to them. Reusing one
                                                            // list across days would make every day show the
                                                            // same entries.
                                                            ArrayList<String> temptaskid = new ArrayList<>();
                                                            ArrayList<String> tempclientlist = new ArrayList<>();
                                                            ArrayList<String> tempdeadlinelist = new ArrayList<>();
                                                            ArrayList<String> tempcreatedlist = new ArrayList<>();
                                                            ArrayList<String> tempstatuslist = new ArrayList<>();
                                                            ArrayList<String> temphourlist = new ArrayList<>();
                                                            ArrayList<String> tempslotlist = new ArrayList<>();
                                                            ArrayList<String> tempupdatelist = new ArrayList<>();
                                                            int j = 0;

                                                            // Each child of a day is one task entry keyed by its
                                                            // id. All eight fields are read with
                                                            // getValue().toString(), so every entry must carry
                                                            // data, client, created on, deadline, Status, hour,
                                                            // Slots and date. A missing field yields null from
                                                            // getValue(), and toString() on that null throws.
                                                            for (DataSnapshot child1 : child.getChildren()) {
                                                                String data = child1.child("data").getValue().toString();
                                                                String clik = child1.child("client").getValue().toString();
                                                                String creat = child1.child("created on").getValue().toString();
                                                                String dead = child1.child("deadline").getValue().toString();
                                                                String sta = child1.child("Status").getValue().toString();
                                                                String hou = child1.child("hour").getValue().toString();
                                                                String slo = child1.child("Slots").getValue().toString();
                                                                String updated = child1.child("date").getValue().toString();

                                                                SimpleDateFormat myFormat = new SimpleDateFormat("yy/MM/dd");
                                                                SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yy");

                                                                try {
                                                                    // The deadline is stored as yy/MM/dd and shown as
                                                                    // dd/MM/yy, so "24/03/15" becomes "15/03/24". If
                                                                    // parsing fails, the stored text is kept unchanged.
                                                                    dead = newFormat.format(myFormat.parse(dead));
                                                                } catch (ParseException e) {
                                                                    e.printStackTrace();
                                                                }

                                                                try {
                                                                    // The created-on date gets the same yy/MM/dd to
                                                                    // dd/MM/yy conversion, with the same fallback to the
                                                                    // stored text.
                                                                    creat = newFormat.format(myFormat.parse(creat));
                                                                } catch (ParseException e) {
                                                                    e.printStackTrace();
                                                                }

                                                                // The entry's key is its task id and is kept
                                                                // alongside its fields at the same index.
                                                                String taskId = child1.getKey();

                                                                // j is the entry's position within the day, which
                                                                // keeps the nine per-day lists aligned entry by
                                                                // entry.
                                                                tempList.add(j, data);
                                                                temptaskid.add(j, taskId);
                                                                tempclientlist.add(j, clik);
                                                                tempdeadlinelist.add(j, dead);
                                                                tempcreatedlist.add(j, creat);
                                                                tempstatuslist.add(j, sta);
                                                                temphourlist.add(j, hou);
                                                                tempslotlist.add(j, slo);
                                                                tempupdatelist.add(j, updated);
                                                                Log.d("DATA R", data);
                                                                Log.d("DATA R", taskId);
                                                                j++;
                                                                // Pointing the fields at this day's lists is what
                                                                // carries them to the append step after the loop.
                                                                temp = tempList;
                                                                temptask = temptaskid;
                                                                tempclient = tempclientlist;
                                                                tempcreated = tempcreatedlist;
                                                                tempdeadline = tempdeadlinelist;
                                                                tempstatus = tempstatuslist;
                                                                temphour = temphourlist;
                                                                tempslot = tempslotlist;
                                                                tempupdatedDate = tempupdatelist;
                                                            }

                                                            Log.d("DATA R", temp + "");

                                                            SimpleDateFormat myFormat = new SimpleDateFormat("yy/MM/dd");
                                                            SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yy");

                                                            String startdate = null;
                                                            try {
                                                                startdate = newFormat.format(myFormat.parse(child.getKey()));
                                                            } catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }

                                                            //Adding New Date To ArrayList
                                                            repoDate.add(i, child.getKey() + "/" + inside.getKey() + "/" + year);
                                                            // The day label is built from the day, month and
                                                            // year keys, giving for example "05/03/24". Every
                                                            // outer list receives its row at the same index i,
                                                            // so the lists stay aligned.
                                                            report.add(i, temp);
                                                            taskNames.add(i, temptask);
                                                            clientlist1.add(i, tempclient);
                                                            deadlinelist.add(i, tempdeadline);
                                                            createdon.add(i, tempcreated);
                                                            hours.add(i, temphour);
                                                            status.add(i, tempstatus);
                                                            slot.add(i, tempslot);
                                                            updatedDate.add(i, tempupdatedDate);
                                                            i++;
                                                        }

                                                        Log.d("DATA REPO", report + "");
                                                        Log.d("DATE REPO", repoDate + "");
                                                        // A new adapter is built after every day query over
                                                        // the same shared lists, so the view shows every day
                                                        // gathered so far. This branch passes the From month
                                                        // number.
                                                        DailyRepoAdapter dailyRepoAdapter = new DailyRepoAdapter(getApplicationContext(), report, taskNames, repoDate, sMonth, clientlist1, deadlinelist, createdon, status, hours, slot, updatedDate);
                                                        recyclerView.setAdapter(dailyRepoAdapter);
                                                        dailyRepoAdapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                            } else if (count == sizeOfDateTemp) {
                                                // The latest month returned, in a year where more
                                                // than one month came back. Its days run from the
                                                // lowest key up to the To day if this is the To
                                                // label's month, and otherwise up to "31". No lower
                                                // bound is needed because the month query started at
                                                // the From month, so a later month cannot be the
                                                // From month.
                                                Log.d("DATA new2 date", inside.getKey());

                                                //If Month is the last one
                                                Log.d("DATA date", "last month");
                                                mDatabase.child(year).child(inside.getKey()).orderByKey().endAt((inside.getKey() + "/" + year).equals(tempB.substring(3)) ? tempB.substring(0, 2) : "31").addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        int i = repoDate.size();
                                                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                                                            //Making New ArrayList for One Day
                                                            ArrayList<String> tempList = new ArrayList<>();
                                                            ArrayList<String> temptaskid = new ArrayList<>();
                                                            ArrayList<String> tempclientlist = new ArrayList<>();
                                                            ArrayList<String> tempdeadlinelist = new ArrayList<>();
                                                            ArrayList<String> tempcreatedlist = new ArrayList<>();
                                                            ArrayList<String> tempstatuslist = new ArrayList<>();
                                                            ArrayList<String> temphourlist = new ArrayList<>();
                                                            ArrayList<String> tempslotlist = new ArrayList<>();
                                                            ArrayList<String> tempupdatelist = new ArrayList<>();
                                                            int j = 0;

                                                            // Entry reading here matches the first-month branch.
                                                            // Any change to the stored fields has to be made in
                                                            // all four copies of this loop.
                                                            for (DataSnapshot child1 : child.getChildren()) {
                                                                String data = child1.child("data").getValue().toString();
                                                                String clik = child1.child("client").getValue().toString();
                                                                String creat = child1.child("created on").getValue().toString();
                                                                String dead = child1.child("deadline").getValue().toString();
                                                                String sta = child1.child("Status").getValue().toString();
                                                                String hou = child1.child("hour").getValue().toString();
                                                                String slo = child1.child("Slots").getValue().toString();
                                                                String updated = child1.child("date").getValue().toString();

                                                                SimpleDateFormat myFormat = new SimpleDateFormat("yy/MM/dd");
                                                                SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yy");

                                                                try {
                                                                    dead = newFormat.format(myFormat.parse(dead));
                                                                } catch (ParseException e) {
                                                                    e.printStackTrace();
                                                                }

                                                                try {
                                                                    creat = newFormat.format(myFormat.parse(creat));
                                                                } catch (ParseException e) {
                                                                    e.printStackTrace();
                                                                }

                                                                String taskId = child1.getKey();

                                                                tempList.add(j, data);
                                                                temptaskid.add(j, taskId);
                                                                tempclientlist.add(j, clik);
                                                                tempdeadlinelist.add(j, dead);
                                                                tempcreatedlist.add(j, creat);
                                                                tempstatuslist.add(j, sta);
                                                                temphourlist.add(j, hou);
                                                                tempslotlist.add(j, slo);
                                                                tempupdatelist.add(j, updated);
                                                                tempupdatedDate = tempupdatelist;
                                                                Log.d("DATA R", data);
                                                                Log.d("DATA R", taskId);
                                                                j++;
                                                                temp = tempList;
                                                                temptask = temptaskid;
                                                                tempclient = tempclientlist;
                                                                tempcreated = tempcreatedlist;
                                                                tempdeadline = tempdeadlinelist;
                                                                tempstatus = tempstatuslist;
                                                                temphour = temphourlist;
                                                                tempslot = tempslotlist;
                                                            }
                                                            Log.d("DATA R", temp + "");

                                                            SimpleDateFormat myFormat = new SimpleDateFormat("yy/MM/dd");
                                                            SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yy");

                                                            String startdate = null;
                                                            try {
                                                                startdate = newFormat.format(myFormat.parse(child.getKey()));
                                                            } catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }

                                                            //Adding New Date To ArrayList
                                                            repoDate.add(i, child.getKey() + "/" + inside.getKey() + "/" + year);
                                                            report.add(i, temp);
                                                            taskNames.add(i, temptask);
                                                            clientlist1.add(i, tempclient);
                                                            deadlinelist.add(i, tempdeadline);
                                                            createdon.add(i, tempcreated);
                                                            hours.add(i, temphour);
                                                            status.add(i, tempstatus);
                                                            slot.add(i, tempslot);
                                                            updatedDate.add(i, tempupdatedDate);
                                                            i++;
                                                        }

                                                        Log.d("DATA REPO", report + "");
                                                        Log.d("DATE REPO", repoDate + "");
                                                        // Like the first-month branch, this passes the From
                                                        // month number to the adapter.
                                                        DailyRepoAdapter dailyRepoAdapter = new DailyRepoAdapter(getApplicationContext(), report, taskNames, repoDate, sMonth, clientlist1, deadlinelist, createdon, status, hours, slot, updatedDate);
                                                        recyclerView.setAdapter(dailyRepoAdapter);
                                                        dailyRepoAdapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                            } else {
                                                //If Month is within range
                                                Log.d("DATA new else date", inside.getKey());
                                                // A month strictly between the first and last months
                                                // returned for this year. Every day in it lies
                                                // inside the range, so the whole month is read with
                                                // no day bounds. tempmonth is its number, for
                                                // example key "07" gives 7, and it is passed to the
                                                // adapter in place of the From month.
                                                final int tempmonth = Integer.parseInt(inside.getKey());
                                                mDatabase.child(year).child(inside.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        int i = repoDate.size();
                                                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                                                            //Making New ArrayList for One Day
                                                            ArrayList<String> tempList = new ArrayList<>();
                                                            ArrayList<String> temptaskid = new ArrayList<>();
                                                            ArrayList<String> tempclientlist = new ArrayList<>();
                                                            ArrayList<String> tempdeadlinelist = new ArrayList<>();
                                                            ArrayList<String> tempcreatedlist = new ArrayList<>();
                                                            ArrayList<String> tempstatuslist = new ArrayList<>();
                                                            ArrayList<String> temphourlist = new ArrayList<>();
                                                            ArrayList<String> tempslotlist = new ArrayList<>();
                                                            ArrayList<String> tempupdatelist = new ArrayList<>();
                                                            int j = 0;

                                                            // This is the third copy of the entry-reading loop
                                                            // and follows the same field and date rules.
                                                            for (DataSnapshot child1 : child.getChildren()) {
                                                                String data = child1.child("data").getValue().toString();
                                                                String clik = child1.child("client").getValue().toString();
                                                                String creat = child1.child("created on").getValue().toString();
                                                                String dead = child1.child("deadline").getValue().toString();
                                                                String sta = child1.child("Status").getValue().toString();
                                                                String hou = child1.child("hour").getValue().toString();
                                                                String slo = child1.child("Slots").getValue().toString();
                                                                String updated = child1.child("date").getValue().toString();

                                                                SimpleDateFormat myFormat = new SimpleDateFormat("yy/MM/dd");
                                                                SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yy");

                                                                try {
                                                                    dead = newFormat.format(myFormat.parse(dead));
                                                                } catch (ParseException e) {
                                                                    e.printStackTrace();
                                                                }

                                                                try {
                                                                    creat = newFormat.format(myFormat.parse(creat));
                                                                } catch (ParseException e) {
                                                                    e.printStackTrace();
                                                                }

                                                                String taskId = child1.getKey();

                                                                tempList.add(j, data);
                                                                temptaskid.add(j, taskId);
                                                                tempclientlist.add(j, clik);
                                                                tempdeadlinelist.add(j, dead);
                                                                tempcreatedlist.add(j, creat);
                                                                tempstatuslist.add(j, sta);
                                                                temphourlist.add(j, hou);
                                                                tempslotlist.add(j, slo);
                                                                Log.d("DATA R", data);
                                                                Log.d("DATA R", taskId);
                                                                tempupdatelist.add(j, updated);
                                                                j++;
                                                                tempupdatedDate = tempupdatelist;
                                                                temp = tempList;
                                                                temptask = temptaskid;
                                                                tempclient = tempclientlist;
                                                                tempcreated = tempcreatedlist;
                                                                tempdeadline = tempdeadlinelist;
                                                                tempstatus = tempstatuslist;
                                                                temphour = temphourlist;
                                                                tempslot = tempslotlist;
                                                            }
                                                            Log.d("DATA R", temp + "");

                                                            SimpleDateFormat myFormat = new SimpleDateFormat("yy/MM/dd");
                                                            SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yy");

                                                            String startdate = null;
                                                            try {
                                                                startdate = newFormat.format(myFormat.parse(child.getKey()));
                                                            } catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }

                                                            //Adding New Date To ArrayList
                                                            repoDate.add(i, child.getKey() + "/" + inside.getKey() + "/" + year);
                                                            report.add(i, temp);
                                                            taskNames.add(i, temptask);
                                                            clientlist1.add(i, tempclient);
                                                            deadlinelist.add(i, tempdeadline);
                                                            createdon.add(i, tempcreated);
                                                            hours.add(i, temphour);
                                                            status.add(i, tempstatus);
                                                            slot.add(i, tempslot);
                                                            updatedDate.add(i, tempupdatedDate);
                                                            i++;
                                                        }

                                                        Log.d("DATA REPO", report + "");
                                                        Log.d("DATE REPO", repoDate + "");
                                                        // Builds the adapter with this month's own number
                                                        // rather than sMonth.
                                                        DailyRepoAdapter dailyRepoAdapter = new DailyRepoAdapter(getApplicationContext(), report, taskNames, repoDate, tempmonth, clientlist1, deadlinelist, createdon, status, hours, slot, updatedDate);
                                                        recyclerView.setAdapter(dailyRepoAdapter);
                                                        dailyRepoAdapter.notifyDataSetChanged();
                                                        Log.d("TEMP month", tempmonth+"");
                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                        }
                    }
                    else {
                        //Same Month
                        mDatabase.child(tempA.substring(6,8)).child(tempA.substring(3,5)).orderByKey().startAt(tempA.substring(0,2)).endAt(tempB.substring(0,2)). addListenerForSingleValueEvent(new ValueEventListener() {
                            // Handles the single-month case. One query reads the day keys from the
                            // From day to the To day under that year and month. For
                            // 05/03/24..08/03/24 it reads days "05".."08" of month "03" in year
                            // "24".
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                //Sending Data to ArrayList
                                int i = 0;
                                // Only this one callback fills the lists in this case, so indexing
                                // starts at 0 on the lists the click just cleared.
                                for (DataSnapshot child : dataSnapshot.getChildren()) {
                                    //Making New ArrayList for One Day
                                    ArrayList<String> tempList = new ArrayList<>();
                                    ArrayList<String> temptaskid = new ArrayList<>();
                                    ArrayList<String> tempclientlist = new ArrayList<>();
                                    ArrayList<String> tempdeadlinelist = new ArrayList<>();
                                    ArrayList<String> tempcreatedlist = new ArrayList<>();
                                    ArrayList<String> tempstatuslist = new ArrayList<>();
                                    ArrayList<String> temphourlist = new ArrayList<>();
                                    ArrayList<String> tempslotlist = new ArrayList<>();
                                    ArrayList<String> tempupdatelist = new ArrayList<>();
                                    int j = 0;

                                    // This is the fourth copy of the entry-reading loop, with the
                                    // same required fields and the same date conversion.
                                    for (DataSnapshot child1 : child.getChildren()) {
                                        String data = child1.child("data").getValue().toString();
                                        String clik = child1.child("client").getValue().toString();
                                        String creat = child1.child("created on").getValue().toString();
                                        String dead = child1.child("deadline").getValue().toString();
                                        String sta = child1.child("Status").getValue().toString();
                                        String hou = child1.child("hour").getValue().toString();
                                        String slo = child1.child("Slots").getValue().toString();
                                        String updated = child1.child("date").getValue().toString();

                                        SimpleDateFormat myFormat = new SimpleDateFormat("yy/MM/dd");
                                        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yy");

                                        try {
                                            dead = newFormat.format(myFormat.parse(dead));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            creat = newFormat.format(myFormat.parse(creat));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        String taskId = child1.getKey();

                                        tempList.add(j, data);
                                        temptaskid.add(j, taskId);
                                        tempclientlist.add(j, clik);
                                        tempdeadlinelist.add(j, dead);
                                        tempcreatedlist.add(j, creat);
                                        tempstatuslist.add(j, sta);
                                        temphourlist.add(j, hou);
                                        tempslotlist.add(j, slo);
                                        tempupdatelist.add(j, updated);
                                        tempupdatedDate = tempupdatelist;
                                        Log.d("DATA R", data);
                                        Log.d("DATA R", taskId);
                                        j++;
                                        temp = tempList;
                                        temptask = temptaskid;
                                        tempclient = tempclientlist;
                                        tempcreated = tempcreatedlist;
                                        tempdeadline = tempdeadlinelist;
                                        tempstatus = tempstatuslist;
                                        temphour = temphourlist;
                                        tempslot = tempslotlist;
                                    }

                                    Log.d("DATA R", temp + "");

                                    SimpleDateFormat myFormat = new SimpleDateFormat("yy/MM/dd");
                                    SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yy");

                                    String startdate = null;
                                    try {
                                        startdate = newFormat.format(myFormat.parse(child.getKey()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    //Adding New Date To ArrayList
                                    repoDate.add(i, child.getKey() + "/" + tempA.substring(3));
                                    // The label reuses the From label's "MM/yy" because both dates
                                    // share it, so day key "06" becomes "06/03/24".
                                    report.add(i, temp);
                                    taskNames.add(i, temptask);
                                    clientlist1.add(i, tempclient);
                                    deadlinelist.add(i, tempdeadline);
                                    createdon.add(i, tempcreated);
                                    hours.add(i, temphour);
                                    status.add(i, tempstatus);
                                    slot.add(i, tempslot);
                                    updatedDate.add(i, tempupdatedDate);
                                    i++;
                                }

                                Log.d("DATA REPO", report + "");
                                Log.d("DATE REPO", repoDate + "");
                                // Both dates share one month here, so sMonth is that month's
                                // number.
                                DailyRepoAdapter dailyRepoAdapter = new DailyRepoAdapter(getApplicationContext(), report, taskNames, repoDate, sMonth, clientlist1, deadlinelist, createdon, status, hours, slot, updatedDate);
                                recyclerView.setAdapter(dailyRepoAdapter);
                                dailyRepoAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }
                }

            }
        });

    }

    /**
     * Formats the shared Calendar as dd/MM/yy in the US locale and writes it to tempA and the From
     * label. The search handler later reads the label text back, so the label is what the query
     * uses.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tempA = sdf.format(myCalendar.getTime());
        dateFrom.setText(""+ sdf.format(myCalendar.getTime()));

    }

    /**
     * Does the same for the To side, writing tempB and the To label from the shared Calendar.
     */
    private void updateLabelto() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tempB = sdf.format(myCalendar.getTime());
        dateTo.setText(""+ sdf.format(myCalendar.getTime()));

    }
}
