/*
 * Shows one employee's attendance records between two dates, read from the Firebase Realtime
 * Database and passed to AttendanceDetailsAdapter for a RecyclerView. onCreate takes the employee
 * ID and the Start and End dates (dd/MM/yy, going by the substrings taken and the "MM/yy"
 * comparison) from the intent, and points at that employee's node. That node's children are keyed
 * by year, then month, then day. onStart builds eleven parallel lists and fills them in one of two
 * ways: it reads one month's day range directly, or it walks month and year nodes with chained
 * single-value queries. Each day's check-in and check-out records add one entry to every list, so
 * an index means the same day in all of them.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the intent extras and the database node; the record lists live in onStart and are captured
 * by its listeners, not kept as fields.
 */
public class attendance_details extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Start and End need the day at characters 0-1, the month at 3-4 and the two-digit year at
     * 6-7. onStart cuts them with fixed substrings, so a shorter or null string throws there.
     */
    String ID,Name,Start,End;
    DatabaseReference attendanceRef;
    Date date4,date5;
    /**
     * Parsed from Start and End in onStart and used only to choose between the single-month read
     * and the walking branch.
     */
    int sMonth,eMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_details);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_details);
        // Extras are read once; onStart depends on Start and End being present, because it calls
        // substring on both without a check.
        ID = getIntent().getStringExtra("ID");
        Name = getIntent().getStringExtra("NAME");
        Start = getIntent().getStringExtra("Start");
        End = getIntent().getStringExtra("End");

        // Every query in onStart starts below this node. Its children are two-digit year keys,
        // each holding two-digit month keys, each holding two-digit day keys with "in" and "out"
        // records.
        attendanceRef = FirebaseDatabase.getInstance().getReference().child("Attendance")
                .child("By Employee").child(ID);
    }

    @Override
    protected void onStart() {
        // Runs each time the activity comes to the foreground, so new lists and new queries are
        // made on every start. The listeners are single-value, so later database changes are not
        // shown until the next start.
        super.onStart();
        // The eleven lists share one index per day record. Every listener below captures them, so
        // results from separate month and year queries pile up in the same lists, and any adapter
        // built later sees every entry added so far.
        ArrayList<String> latList = new ArrayList<>();
        ArrayList<String> dateList = new ArrayList<>();
        ArrayList<String> outLatList = new ArrayList<>();
        ArrayList<String> longList = new ArrayList<>();
        ArrayList<String> outlongList = new ArrayList<>();
        ArrayList<String> placeList = new ArrayList<>();
        ArrayList<String> outplaceList = new ArrayList<>();
        ArrayList<String> timeList = new ArrayList<>();
        ArrayList<String> outtimeList = new ArrayList<>();
        ArrayList<String> clientList = new ArrayList<>();
        ArrayList<String> outclientList = new ArrayList<>();

        // Example: Start "28/03/21" gives sMonth 3 and End "02/04/21" gives eMonth 4.
        sMonth = Integer.parseInt(Start.substring(3,5));
        eMonth = Integer.parseInt(End.substring(3,5));

        Log.d("DATA Months ",Start +" "+ End);
        // Debug output only; this logs the sum of the two months, not either month.
        Log.d("DATA Months ",""+(sMonth+eMonth));

        // The direct read in the else branch only fits when both dates share month and year. Any
        // other pair takes this branch, e.g. "28/03/21" to "02/04/21", or "10/03/20" to
        // "05/03/21", whose months match but whose years do not. The first query here reads months
        // from Start's month up to End's month when both years match, otherwise up to "12".
        if(sMonth != eMonth || !Start.endsWith(End.substring(6,8))){
            // one year's node after another; the days of the earlier years are listed before the last year's
            attendanceRef.child(Start.substring(6,8)).orderByKey().startAt(Start.substring(3,5)).endAt(Start.endsWith(End.substring(6,8)) ? End.substring(3,5) : "12")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        // year names the year node whose months the current callback holds. It
                        // starts at Start's year and is advanced at the end of onDataChange. The
                        // same listener object is registered again for the next year, so the value
                        // carries from one year's callback to the next.
                        String year = Start.substring(6,8);

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Count of month nodes in this year's result, used to spot the final
                            // month, which needs End's day as its upper bound.
                            int totalChild = ((int) dataSnapshot.getChildrenCount());
                            int i=0;
                            // Two-digit year strings compare in numeric order, so this turns true
                            // once year reaches End's year. Example: year "20" against End year
                            // "21" gives false and the walk continues.
                            final boolean lastYear = year.compareTo(End.substring(6,8)) >= 0;
                            // Shows what earlier years collected before this year's months are
                            // read. If the final year has no months at all, the loop below does
                            // nothing and this is the only adapter set. In a walk within a single
                            // year the lists are still empty on this first call, so nothing
                            // happens here.
                            if(lastYear && !dateList.isEmpty()){
                                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                recyclerView.setAdapter(new AttendanceDetailsAdapter(getApplicationContext(), latList, outLatList, longList, outlongList,
                                        placeList, outplaceList, timeList, outtimeList, dateList, clientList, outclientList));
                            }
                            // Months arrive in key order. i counts them from 1, so the first month
                            // can take Start's day as its lower bound and the last month can take
                            // End's day as its upper bound.
                            for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                                i++;
                                // Last month of the final year: its days are capped at End's day
                                // when its key matches End's month, otherwise at "31".
                                if(i == totalChild && lastYear){
                                    // More than one month came back, so the first month was
                                    // already bounded by Start at i == 1 and only the upper bound
                                    // is needed here.
                                    if(i!=1) {
                                        // Example: End "10/02/21" with month key "02" reads days
                                        // up to "10"; any other month key gets the cap "31", which
                                        // takes in the whole month.
                                        snapshot.getRef().orderByKey().endAt(snapshot.getKey().equals(End.substring(3,5)) ? End.substring(0, 2) : "31")
                                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        // This is the closing fetch of the walk, so the
                                                        // adapter is built once, after all of this month's
                                                        // days are added.
                                                        for (DataSnapshot individual : dataSnapshot.getChildren()) {
                                                            // A single space marks a missing value. The adapter
                                                            // receives it for any field the record lacks, and
                                                            // the date check further down relies on it.
                                                            String lati = " ", longi = " ", place = " ", outlat = " ", outlong = " ", outPlace = " ",
                                                                    time = " ", outTime = " ", date = " ",
                                                                    client = " ", outClient = " ",outdate;
                                                            // check-in values are only kept when the whole check-in record is present
                                                            try {
                                                                // getValue() yields null for an absent child, so
                                                                // toString() throws and the catch skips the rest of
                                                                // this block.
                                                                String inDate = individual.child("in").child("Date").getValue().toString();
                                                                String inLat = individual.child("in").child("Latitude").getValue().toString();
                                                                String inPlace = individual.child("in").child("Place").getValue().toString();
                                                                String inLong = individual.child("in").child("Longitude").getValue().toString();
                                                                time = individual.child("in").child("Time").getValue().toString();
                                                                // Client is optional: a missing check-in client
                                                                // leaves " " but still keeps the other check-in
                                                                // values.
                                                                try {
                                                                    client = individual.child("in").child("Client").getValue().toString();
                                                                } catch (Exception e) {
                                                                }
                                                                // The check-in date is stored exactly as read, with
                                                                // no reformatting, unlike the check-out date below.
                                                                date = inDate;
                                                                lati = inLat;
                                                                place = inPlace;
                                                                longi = inLong;
                                                            } catch (Exception e) {
                                                            }
                                                            // Check-out fields are set one at a time. A missing
                                                            // field keeps the fields read before it and leaves
                                                            // the rest as " "; e.g. a record without out Place
                                                            // still shows the out latitude but no out longitude,
                                                            // time or client.
                                                            try {
                                                                outdate = individual.child("out").child("Date").getValue().toString();
                                                                // Out dates are parsed as yy/MM/dd and rewritten as
                                                                // dd/MM/yy, so "21/03/05" becomes "05/03/21". If the
                                                                // parse fails, the catch skips every check-out
                                                                // field, not just the date.
                                                                SimpleDateFormat input2 = new SimpleDateFormat("yy/MM/dd");
                                                                SimpleDateFormat output2 = new SimpleDateFormat("dd/MM/yy");
                                                                String formattedDate = output2.format(input2.parse(outdate));
                                                                // The check-out date is only used when no check-in
                                                                // date was read, so a day with only a check-out
                                                                // still gets a date in dd/MM/yy form.
                                                                if(date.equals(" ")){
                                                                    date = formattedDate;
                                                                }
                                                                outlat = individual.child("out").child("Latitude").getValue().toString();
                                                                outPlace = individual.child("out").child("Place").getValue().toString();
                                                                outlong = individual.child("out").child("Longitude").getValue().toString();
                                                                outTime = individual.child("out").child("Time").getValue().toString();
                                                                outClient = individual.child("out").child("Client").getValue().toString();
                                                            } catch (Exception e) {
                                                            }
                                                            // Every one of the eleven lists gets one entry per
                                                            // day, even a day with neither record, which keeps
                                                            // the indexes aligned.
                                                            latList.add("" + lati);
                                                            outLatList.add("" + outlat);
                                                            longList.add("" + longi);
                                                            outlongList.add("" + outlong);
                                                            placeList.add("" + place);
                                                            outplaceList.add("" + outPlace);
                                                            timeList.add("" + time);
                                                            outtimeList.add("" + outTime);
                                                            dateList.add(date);
                                                            clientList.add(client);
                                                            outclientList.add(outClient);
                                                        }
                                                        Log.d("DATA adap", "start");
                                                        // The adapter receives the shared lists, which may
                                                        // by now also hold days from earlier month and year
                                                        // fetches.
                                                        AttendanceDetailsAdapter adapter = new AttendanceDetailsAdapter(getApplicationContext(),
                                                                latList, outLatList, longList, outlongList, placeList, outplaceList,
                                                                timeList, outtimeList, dateList, clientList, outclientList);
                                                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                                        recyclerView.setAdapter(adapter);
                                                        adapter.notifyDataSetChanged();
                                                    }

                                                    // Cancelled reads are ignored, so a failed read just
                                                    // leaves this month's days out.
                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                    }else {
                                        // Only month of the final year, so both bounds may apply.
                                        // Start's day is used only when key plus year equals
                                        // Start's "MM/yy". Example: Start "15/12/20" and End
                                        // "10/01/21" reach year "21" with the single month "01",
                                        // so days "01" to "10" are read.
                                        snapshot.getRef().orderByKey().startAt((snapshot.getKey() + "/" + year).equals(Start.substring(3,8)) ? Start.substring(0,2) : "01").endAt(snapshot.getKey().equals(End.substring(3,5)) ? End.substring(0,2) : "31").addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                // Unlike the branch above, the adapter is rebuilt
                                                // inside the loop after each day, so the last build
                                                // holds all of them. With no days in range, no
                                                // adapter is set here.
                                                for (DataSnapshot individual : dataSnapshot.getChildren()) {
                                                    String lati = " ", longi = " ", place = " ", outlat = " ", outlong = " ", outPlace = " ",
                                                            time = " ", outTime = " ", date = " ", client = " "
                                                            , outClient = " ",outdate;
                                                    // check-in values are only kept when the whole check-in record is present
                                                    try {
                                                        String inDate = individual.child("in").child("Date").getValue().toString();
                                                        String inLat = individual.child("in").child("Latitude").getValue().toString();
                                                        String inPlace = individual.child("in").child("Place").getValue().toString();
                                                        String inLong = individual.child("in").child("Longitude").getValue().toString();
                                                        time = individual.child("in").child("Time").getValue().toString();
                                                        try {
                                                            client = individual.child("in").child("Client").getValue().toString();
                                                        } catch (Exception e) {
                                                        }
                                                        date = inDate;
                                                        lati = inLat;
                                                        place = inPlace;
                                                        longi = inLong;
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        // A day with no check-out record has a null out
                                                        // Date, which throws at once and leaves every out
                                                        // field as " ".
                                                        outdate = individual.child("out").child("Date").getValue().toString();
                                                        SimpleDateFormat input2 = new SimpleDateFormat("yy/MM/dd");
                                                        SimpleDateFormat output2 = new SimpleDateFormat("dd/MM/yy");
                                                        String formattedDate = output2.format(input2.parse(outdate));
                                                        if(date.equals(" ")){
                                                            date = formattedDate;
                                                        }
                                                        outlat = individual.child("out").child("Latitude").getValue().toString();
                                                        outPlace = individual.child("out").child("Place").getValue().toString();
                                                        outlong = individual.child("out").child("Longitude").getValue().toString();
                                                        outTime = individual.child("out").child("Time").getValue().toString();
                                                        outClient = individual.child("out").child("Client").getValue().toString();
                                                    } catch (Exception e) {
                                                    }
                                                    // dateList is filled first in this branch, but each
                                                    // list still gets exactly one entry per day.
                                                    dateList.add(date);
                                                    latList.add("" + lati);
                                                    outLatList.add("" + outlat);
                                                    longList.add("" + longi);
                                                    outlongList.add("" + outlong);
                                                    placeList.add("" + place);
                                                    outplaceList.add("" + outPlace);
                                                    timeList.add("" + time);
                                                    outtimeList.add("" + outTime);
                                                    clientList.add(client);
                                                    outclientList.add(outClient);
                                                    // Logged once per day, since this sits inside the
                                                    // loop.
                                                    Log.d("DATA adap", "start");
                                                    // Each new adapter is built over the same list
                                                    // objects, so the final one shows every day read so
                                                    // far.
                                                    AttendanceDetailsAdapter adapter = new AttendanceDetailsAdapter(getApplicationContext()
                                                            , latList, outLatList, longList, outlongList, placeList, outplaceList, timeList,
                                                            outtimeList, dateList, clientList, outclientList);
                                                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                                    recyclerView.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {
                                            }
                                        });
                                    }
                                }else if(i == 1){
                                    // First month of a year that is not the end of the range. It
                                    // starts at Start's day only in Start's own month and year,
                                    // otherwise at "01", and has no upper bound because End lies
                                    // in a later month. Example: Start "15/11/20" makes key "11"
                                    // in year "20" match "11/20", so days from "15" on are read;
                                    // in year "21" the first month starts at "01".
                                    snapshot.getRef().orderByKey().startAt((snapshot.getKey() + "/" + year).equals(Start.substring(3,8)) ? Start.substring(0, 2) : "01")
                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    // No adapter is built here. These days only appear
                                                    // once a later adapter build runs over the shared
                                                    // lists, either in a final-month fetch or in the
                                                    // check at the top of a later year's callback.
                                                    for (DataSnapshot individual : dataSnapshot.getChildren()) {
                                                        String lati = " ", longi = " ", place = " ", outlat = " ", outlong = " ", outPlace = " ",
                                                                time = " ", outTime = " ", date = " "
                                                                , client = " ", outClient = " ",outdate;
                                                        // check-in values are only kept when the whole check-in record is present
                                                        try {
                                                            String inDate = individual.child("in").child("Date").getValue().toString();
                                                            String inLat = individual.child("in").child("Latitude").getValue().toString();
                                                            String inPlace = individual.child("in").child("Place").getValue().toString();
                                                            String inLong = individual.child("in").child("Longitude").getValue().toString();
                                                            time = individual.child("in").child("Time").getValue().toString();
                                                            try {
                                                                client = individual.child("in").child("Client").getValue().toString();
                                                            } catch (Exception e) {
                                                            }
                                                            date = inDate;
                                                            lati = inLat;
                                                            place = inPlace;
                                                            longi = inLong;
                                                        } catch (Exception e) {
                                                        }
                                                        try {
                                                            outdate = individual.child("out").child("Date").getValue().toString();
                                                            SimpleDateFormat input2 = new SimpleDateFormat("yy/MM/dd");
                                                            SimpleDateFormat output2 = new SimpleDateFormat("dd/MM/yy");
                                                            // formattedDate is computed even when a check-in
                                                            // date exists; it is only used while date is still "
                                                            // ".
                                                            String formattedDate = output2.format(input2.parse(outdate));
                                                            if(date.equals(" ")){
                                                                date = formattedDate;
                                                            }
                                                            outlat = individual.child("out").child("Latitude").getValue().toString();
                                                            outPlace = individual.child("out").child("Place").getValue().toString();
                                                            outlong = individual.child("out").child("Longitude").getValue().toString();
                                                            outTime = individual.child("out").child("Time").getValue().toString();
                                                            outClient = individual.child("out").child("Client").getValue().toString();
                                                        } catch (Exception e) {
                                                        }
                                                        dateList.add(date);
                                                        latList.add("" + lati);
                                                        outLatList.add("" + outlat);
                                                        longList.add("" + longi);
                                                        outlongList.add("" + outlong);
                                                        placeList.add("" + place);
                                                        outplaceList.add("" + outPlace);
                                                        timeList.add("" + time);
                                                        outtimeList.add("" + outTime);
                                                        clientList.add(client);
                                                        outclientList.add(outClient);
                                                    }
                                                }
                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {
                                                }
                                            });
                                }else {
                                    // Middle month: the whole month is read with no day bounds.
                                    // This also covers the last month of a year that is not the
                                    // final year, as with month "12" of year "20" for Start
                                    // "15/11/20" and End "10/02/21".
                                    snapshot.getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            // As in the first-month branch, no adapter is built
                                            // here; the days wait in the shared lists for a later
                                            // build.
                                            for (DataSnapshot individual : dataSnapshot.getChildren()) {
                                                String lati = " ", longi = " ", place = " ", outlat = " ", outlong = " ", outPlace = " ",
                                                        time = " ", outTime = " ", date = " ",
                                                        client = " ", outClient = " ",outdate;
                                                // check-in values are only kept when the whole check-in record is present
                                                try {
                                                    String inDate = individual.child("in").child("Date").getValue().toString();
                                                    String inLat = individual.child("in").child("Latitude").getValue().toString();
                                                    String inPlace = individual.child("in").child("Place").getValue().toString();
                                                    String inLong = individual.child("in").child("Longitude").getValue().toString();
                                                    time = individual.child("in").child("Time").getValue().toString();
                                                    try {
                                                        client = individual.child("in").child("Client").getValue().toString();
                                                    } catch (Exception e) {
                                                    }
                                                    date = inDate;
                                                    lati = inLat;
                                                    place = inPlace;
                                                    longi = inLong;
                                                } catch (Exception e) {
                                                }
                                                try {
                                                    // A check-out whose Date fails to parse is dropped
                                                    // whole, because the parse comes before the other
                                                    // out reads.
                                                    outdate = individual.child("out").child("Date").getValue().toString();
                                                    SimpleDateFormat input2 = new SimpleDateFormat("yy/MM/dd");
                                                    SimpleDateFormat output2 = new SimpleDateFormat("dd/MM/yy");
                                                    String formattedDate = output2.format(input2.parse(outdate));
                                                    if(date.equals(" ")){
                                                        date = formattedDate;
                                                    }
                                                    outlat = individual.child("out").child("Latitude").getValue().toString();
                                                    outPlace = individual.child("out").child("Place").getValue().toString();
                                                    outlong = individual.child("out").child("Longitude").getValue().toString();
                                                    outTime = individual.child("out").child("Time").getValue().toString();
                                                    outClient = individual.child("out").child("Client").getValue().toString();
                                                } catch (Exception e) {
                                                }
                                                // Entries are appended when this callback runs. Each
                                                // month is its own query, so a month's position in
                                                // the lists follows the order in which the reads
                                                // return.
                                                dateList.add(date);
                                                latList.add("" + lati);
                                                outLatList.add("" + outlat);
                                                longList.add("" + longi);
                                                outlongList.add("" + outlong);
                                                placeList.add("" + place);
                                                outplaceList.add("" + outPlace);
                                                timeList.add("" + time);
                                                outtimeList.add("" + outTime);
                                                clientList.add(client);
                                                outclientList.add(outClient);
                                            }
                                        }
                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                        }
                                    });

                                }
                            }
                            // After this year's months, the walk moves to the next year node. It
                            // caps months at End's month once that year is End's, otherwise at
                            // "12", and sets no lower bound, since later years begin with their
                            // first month.
                            if(!lastYear){
                                // %02d keeps the two-digit key form, e.g. "09" plus 1 gives "10"
                                // and "20" plus 1 gives "21".
                                year = String.format("%02d", Integer.parseInt(year) + 1);
                                // Registering this same listener again keeps year, so the next
                                // callback sees the advanced value; the chain ends when lastYear
                                // becomes true.
                                attendanceRef.child(year).orderByKey().endAt(year.equals(End.substring(6,8)) ? End.substring(3,5) : "12").addListenerForSingleValueEvent(this);
                            }
                        }
                        // An ignored cancellation here ends the walk: no further years are queried
                        // and nothing more is shown.
                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
        }else{
            // Same month and year: one query on that month node for days from Start's day to End's
            // day; e.g. "05/03/21" to "10/03/21" reads node 21/03, days "05" to "10".
            attendanceRef.child(Start.substring(6, 8)).child(Start.substring(3,5)).orderByKey().startAt(Start.substring(0, 2)).endAt(End.substring(0, 2))
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The adapter is rebuilt after each day, so an empty range leaves the
                            // RecyclerView without an adapter.
                            for (DataSnapshot individual : dataSnapshot.getChildren()) {
                                String lati = " ", longi = " ", place = " ", outlat = " ", outlong = " ", outPlace = " ", time = " ", outTime = " ", date = " ", client = " "
                                        , outClient = " ",outdate;
                                // check-in values are only kept when the whole check-in record is present
                                try {
                                    String inDate = individual.child("in").child("Date").getValue().toString();
                                    String inLat = individual.child("in").child("Latitude").getValue().toString();
                                    String inPlace = individual.child("in").child("Place").getValue().toString();
                                    String inLong = individual.child("in").child("Longitude").getValue().toString();
                                    time = individual.child("in").child("Time").getValue().toString();
                                    try {
                                        client = individual.child("in").child("Client").getValue().toString();
                                    } catch (Exception e) {
                                    }
                                    date = inDate;
                                    lati = inLat;
                                    place = inPlace;
                                    longi = inLong;
                                } catch (Exception e) {
                                }
                                try {
                                    // As in the walking branch, an out Date that will not parse as
                                    // yy/MM/dd leaves all check-out fields as " ".
                                    outdate = individual.child("out").child("Date").getValue().toString();
                                    SimpleDateFormat input2 = new SimpleDateFormat("yy/MM/dd");
                                    SimpleDateFormat output2 = new SimpleDateFormat("dd/MM/yy");
                                    String formattedDate = output2.format(input2.parse(outdate));
                                    if (date.equals(" ")) {
                                        date = formattedDate;
                                    }
                                    outlat = individual.child("out").child("Latitude").getValue().toString();
                                    outPlace = individual.child("out").child("Place").getValue().toString();
                                    outlong = individual.child("out").child("Longitude").getValue().toString();
                                    outTime = individual.child("out").child("Time").getValue().toString();
                                    outClient = individual.child("out").child("Client").getValue().toString();
                                } catch (Exception e) {
                                }
                                // One entry per list per day keeps the adapter's indexes aligned.
                                dateList.add(date);
                                latList.add("" + lati);
                                outLatList.add("" + outlat);
                                longList.add("" + longi);
                                outlongList.add("" + outlong);
                                placeList.add("" + place);
                                outplaceList.add("" + outPlace);
                                timeList.add("" + time);
                                outtimeList.add("" + outTime);
                                clientList.add(client);
                                outclientList.add(outClient);
                                Log.d("DATA adap", "start");
                                // Each pass replaces the layout manager as well as the adapter;
                                // the last pass holds every day in the range.
                                AttendanceDetailsAdapter adapter = new AttendanceDetailsAdapter(getApplicationContext(),
                                        latList, outLatList, longList, outlongList, placeList, outplaceList, timeList,
                                        outtimeList, dateList, clientList, outclientList);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Failed reads are ignored, and the list stays empty.
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
        }
    }
}
