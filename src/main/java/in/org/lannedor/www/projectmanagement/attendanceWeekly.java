/*
 * Shows how many attendance days each employee has in one Sunday-to-Saturday week, and lets the
 * user step a week forward or back. onCreate places a shared Calendar on today's week, and onClick
 * moves it by one week. recycler() then reads the week's Sunday and Saturday from it and lists the
 * employees under Attendance/By Employee. For each employee it looks up the name under Verified
 * User and counts the day keys inside the week in that employee's year/month/day nodes. Every
 * finished count rebuilds an AttendanceAdapter2 over three parallel lists of IDs, names and
 * counts.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment that is also the click listener for its two week buttons.
 */
public class attendanceWeekly extends Fragment implements View.OnClickListener{
    String formattedDate,formatteddate1 = "0";
    Button nextweek,previousweek;
    TextView todayDate;
    /**
     * sdate and edate hold the week's first and last day as dd/MM/yy; they label the header and
     * are passed to every adapter built.
     */
    String formattedSDate, formattedEDate,sdate,edate;
    /**
     * Single calendar that carries the selected week between calls; recycler() leaves it on
     * Saturday.
     */
    Calendar cal;
    Date currentDate,startdate,enddate;
    int week, counting;
    DatabaseReference newRef1;
    RecyclerView recyclerView1;
    long no;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view =  inflater.inflate(R.layout.fragment_attendance_weekly, container, false);

        recyclerView1 = (RecyclerView)view.findViewById(R.id.weeklyRecycler);
        nextweek = (Button)view.findViewById(R.id.nextweek) ;
        previousweek = (Button)view.findViewById(R.id.previousweek) ;
        todayDate = (TextView)view.findViewById(R.id.week) ;

        nextweek.setOnClickListener(this);
        previousweek.setOnClickListener(this);


        // recycler() writes todayDate and later sets recyclerView1's adapter, so it must run after
        // the lookups above; cal is already set because onCreate runs first.
        recycler();


        return view;
    }

    /**
     * Positions cal before any view exists, so the first recycler() call shows the week that
     * contains today.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY); // the week's last day: its year is the year its week number counts in
        week = cal.get(Calendar.WEEK_OF_YEAR);
        cal.set(Calendar.WEEK_OF_YEAR, week);


    }

    /**
     * Builds the list for the week cal points at. Each call starts new lists and fills them only
     * from asynchronous database callbacks, so rows appear as the reads return.
     */
    public void recycler(){


        // Moving to Sunday and then Saturday within cal's current week gives the range's two ends;
        // cal stays on Saturday afterwards.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        // getting date item
        startdate = cal.getTime();

        cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

        enddate = cal.getTime();

        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yy");
        sdate= df1.format(startdate);
        edate = df1.format(enddate);
        todayDate.setText("From : "+sdate+" To : "+edate);
        DatabaseReference newsRef = FirebaseDatabase.getInstance().getReference().child("Verified User");

        // Keeps the Verified User node synchronised locally, so the per-employee name reads below
        // can be answered from the local copy.
        newsRef.keepSynced(true);

        // Parallel lists handed to the adapter: IDs and names are appended as lookups return,
        // while counts are inserted by employee position.
        final ArrayList empNames = new ArrayList();
        final ArrayList empID = new ArrayList();
        final ArrayList empAttendaceCount = new ArrayList();

        // yy/MM/dd puts year, month and day at fixed offsets 0-2, 3-5 and 6-8, which the
        // substrings below and the database keys depend on.
        SimpleDateFormat df2 = new SimpleDateFormat("yy/MM/dd");
        final String startDate =df2.format(startdate);
        final String endDate =df2.format(enddate);
        final int sMonth = Integer.parseInt(startDate.substring(3,5));
        final int eMonth = Integer.parseInt(endDate.substring(3,5));
        // End day minus start day, so it is negative when the week crosses a month: 31 to 06 gives
        // -25. It is zero only when both day numbers match.
        final int daysCount = Integer.parseInt(endDate.substring(6,8))-Integer.parseInt(startDate.substring(6,8));



        // Each child key is an employee ID, and the child holds that employee's attendance tree,
        // keyed by two-digit year, then month, then day.
        FirebaseDatabase.getInstance().getReference().child("Attendance").child("By Employee").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Starts at -1 so that the first employee gets index 0.
                int i= -1;
                for( final DataSnapshot data:dataSnapshot.getChildren()){

                    i++;
                    String empId =data.getKey();
                    // Final copy of this employee's position in By Employee order, for the inner
                    // listeners to use as the count's insert index.
                    final int tempNo = i;
                    newsRef.child(empId).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            empID.add(""+dataSnapshot.getKey());
                            // A Verified User node without a name child yields a null value here,
                            // and toString() then throws.
                            String name = dataSnapshot.child("name").getValue().toString();
                            empNames.add(""+name);
                            Log.d("DATA name", ""+String.valueOf(empNames));

                            // In this branch the employee's name is listed but no count is added.
                            if(daysCount ==0){
                                Log.d("DATA data","unfetched");
                            }
                            else if(sMonth == eMonth){
                                // Example: 24/03/03 to 24/03/09 reads data/24/03 and takes the day
                                // keys from 03 to 09 inclusive; the number of keys found is the
                                // attendance count.
                                data.getRef().child(startDate.substring(0,2)).child(startDate.substring(3,5)).orderByKey().startAt(startDate.substring(6,8)).endAt(endDate.substring(6,8)).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        int counting = (int) dataSnapshot.getChildrenCount();
                                        // ArrayList.add at an index shifts later entries right,
                                        // and it throws if tempNo is larger than the list's
                                        // current size.
                                        empAttendaceCount.add(tempNo, counting);
                                        Log.d("DATA sMonth", ""+dataSnapshot.getRef().toString()+"        "+counting);
                                        Log.d("DATA smonth at adap", ""+String.valueOf(empNames)+String.valueOf(empAttendaceCount));



                                        // The adapter is rebuilt after every single count arrives,
                                        // so the list grows employee by employee.
                                        AttendanceAdapter2 adapter = new AttendanceAdapter2(getContext(),empID,empNames,empAttendaceCount,sdate,edate);
                                        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
                                        recyclerView1.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                            else{
                                // week spans two months: sum the days of each month node, one year's node after another, into a shared counter
                                data.getRef().child(startDate.substring(0,2)).orderByKey().startAt(startDate.substring(3,5)).endAt(startDate.startsWith(endDate.substring(0,2)) ? endDate.substring(3,5) : "12").addListenerForSingleValueEvent(new ValueEventListener() {
                                    // These are fields of one listener per employee. Because the
                                    // same listener is registered again for the next year, year
                                    // advances and the running total keeps growing across both
                                    // reads.
                                    String year = startDate.substring(0,2);
                                    int tempAttendace[] ={0};

                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        // Number of month nodes in the queried year range; the
                                        // loop below uses it to tell the last month from the
                                        // others.
                                        int monthcount = (int) dataSnapshot.getChildrenCount();
                                        int monthnumber =0;
                                        // True once the year being read is the week's end year;
                                        // only then is a total stored.
                                        final boolean lastYear = year.equals(endDate.substring(0,2));
                                        // Reached when the end year has no month nodes up to the
                                        // end month, so the total gathered so far is stored as it
                                        // is.
                                        if(monthcount == 0 && lastYear){
                                            // no month of the week left: the days of the year before, counted before the employees whose months are still being read
                                            empAttendaceCount.add(Math.min(tempNo, empAttendaceCount.size()), tempAttendace[0]);
                                            recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
                                            recyclerView1.setAdapter(new AttendanceAdapter2(getContext(),empID,empNames,empAttendaceCount,sdate,edate));
                                        }
                                        // monthnumber counts 1 to monthcount in key order and
                                        // decides which bounds each month's day query gets.
                                        for(final DataSnapshot monthlyData: dataSnapshot.getChildren()){
                                            monthnumber ++;
                                            Log.d("DATA ran",""+monthnumber+monthcount);
                                            Log.d("DATA emp",""+String.valueOf(empAttendaceCount));
                                            // Last month of the end year: its read is the one that
                                            // stores the total and refreshes the list.
                                            if(monthnumber == monthcount && lastYear){
                                                if(monthnumber !=1){
                                                    // This month is not also the first one returned, so
                                                    // its days run from the month's start up to the end
                                                    // day. The stored total includes whatever earlier
                                                    // month reads have already returned.
                                                    monthlyData.getRef().orderByKey().endAt(endDate.substring(6,8)).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                                            tempAttendace[0] += (int) dataSnapshot.getChildrenCount();
                                                            empAttendaceCount.add(tempNo,tempAttendace[0]);
                                                            Log.d("DATA at last adap",""+String.valueOf(empNames)+String.valueOf(empAttendaceCount));
                                                            AttendanceAdapter2 adapter = new AttendanceAdapter2(getContext(),empID,empNames,empAttendaceCount,sdate,edate);
                                                            recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
                                                            recyclerView1.setAdapter(adapter);
                                                            adapter.notifyDataSetChanged();
                                                        }

                                                        @Override
                                                        public void onCancelled(DatabaseError databaseError) {

                                                        }
                                                    });
                                                }
                                                else{
                                                    // The only month returned for the end year may be
                                                    // either end of the week, so each bound is clipped
                                                    // only when the key matches that end. Example
                                                    // 23/12/31 to 24/01/06: the second pass returns
                                                    // month 01 alone, which is not the start month, so
                                                    // days 01 to 06 are counted.
                                                    monthlyData.getRef().orderByKey().startAt(monthlyData.getKey().equals(startDate.substring(3,5)) ? startDate.substring(6,8) : "01").endAt(monthlyData.getKey().equals(endDate.substring(3,5)) ? endDate.substring(6,8) : "31").addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                                            tempAttendace[0] += (int) dataSnapshot.getChildrenCount();
                                                            empAttendaceCount.add(tempNo,tempAttendace[0]);
                                                            Log.d("DATA at last adap",""+String.valueOf(empNames)+String.valueOf(empAttendaceCount));
                                                            AttendanceAdapter2 adapter = new AttendanceAdapter2(getContext(),empID,empNames,empAttendaceCount,sdate,edate);
                                                            recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
                                                            recyclerView1.setAdapter(adapter);
                                                            adapter.notifyDataSetChanged();
                                                        }

                                                        @Override
                                                        public void onCancelled(DatabaseError databaseError) {

                                                        }
                                                    });
                                                }

                                            }
                                            else if(monthnumber == 1){
                                                // First month of the range: counts from the start
                                                // day to the month's last key, for example only key
                                                // 31 when the week starts on the 31st.
                                                monthlyData.getRef().orderByKey().startAt(startDate.substring(6,8)).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        tempAttendace[0] += (int) dataSnapshot.getChildrenCount();
                                                        Log.d("DATA emp",""+String.valueOf(empAttendaceCount)+tempAttendace);
                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                            }
                                            else {
                                                // A month strictly inside the range is counted
                                                // whole.
                                                monthlyData.getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        tempAttendace[0] += (int) dataSnapshot.getChildrenCount();
                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                            }

                                        }
                                        // Example: year "23" becomes "24". The next query has no
                                        // lower month bound and stops at the end month, and
                                        // reusing this listener reruns onDataChange with lastYear
                                        // true.
                                        if(!lastYear){
                                            year = String.format("%02d", Integer.parseInt(year) + 1);
                                            data.getRef().child(year).orderByKey().endAt(endDate.substring(3,5)).addListenerForSingleValueEvent(this);
                                        }


                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                    // Runs before this employee's callbacks, so it logs the lists only as far as
                    // earlier replies have filled them.
                    Log.d("DATA adap", ""+String.valueOf(empNames)+String.valueOf(empAttendaceCount));

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }

    /**
     * Both buttons move cal by one week and reload. Because recycler() leaves cal on Saturday, the
     * week number read is the one of the shown week's Saturday.
     */
    @Override
    public void onClick(View view) {

        if(view.getId() ==R.id.nextweek){

                week = cal.get(Calendar.WEEK_OF_YEAR) + 1;
                cal.set(Calendar.WEEK_OF_YEAR, week);

            recycler();
        }

        if(view.getId() ==R.id.previousweek){

            // One week back from the shown week, resolved from the Saturday that cal currently
            // sits on.
            week = cal.get(Calendar.WEEK_OF_YEAR) - 1;
            cal.set(Calendar.WEEK_OF_YEAR, week);

            recycler();

        }

    }
}
