/*
 * Shows a task's timeline: its name, dates and status come from the intent, and per-day work
 * entries come from "Timeline/<task>/<year>". The year key is the first two characters of the
 * task's created date. onCreate reads that year node once and walks month, day and entry children.
 * For each day it builds lists of employee keys, hour texts and remarks, and appends them at the
 * same index to the parallel outer lists. Hours and minutes are summed into totalhour and
 * totalminutes. After each month the adapter is rebuilt from all days collected so far, and the
 * running total is shown as hours and minutes.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class task_timeline extends AppCompatActivity {
    String mtask, mstatus, mdeadline, mcreated, startdate, enddate;
    TextView tasktitle, taskstatus, taskcreated, taskdeadline,thours;
    ArrayList<ArrayList<String>> taskemployee = new ArrayList<>();
    ArrayList<ArrayList<String>> taskhours = new ArrayList<>();
    ArrayList<ArrayList<String>> taskremarks = new ArrayList<>();
    ArrayList<String> taskdate = new ArrayList<>();
    ArrayList<String> tempremarks = new ArrayList<>();
    ArrayList<String> tempemp = new ArrayList<>();
    ArrayList<String> temphours = new ArrayList<>();
    ArrayList<String> tempminute = new ArrayList<>();
    String tempA, tempB;
    DatabaseReference mDatabase;
    RecyclerView recyclerView;
    /**
     * totalminutes and totalhour start at 0 and accumulate across every entry read; minutes are
     * folded into hours only when displayed.
     */
    int sYear, sMonth, sDate,totalminutes,totalhour;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_timeline);
        mtask = getIntent().getStringExtra("task name"); // getting task's value
        mdeadline = getIntent().getStringExtra("task deadline");
        mcreated = getIntent().getStringExtra("task created");
        mstatus = getIntent().getStringExtra("task status");
        tasktitle = (TextView) findViewById(R.id.timeline_taskname);
        taskcreated = (TextView)findViewById(R.id.timeline_created);
        taskdeadline = (TextView)findViewById(R.id.timeline_deadline);
        taskstatus = (TextView)findViewById(R.id.timeline_status);
        thours = (TextView)findViewById(R.id.timeline_totalhours);
        tasktitle.setText(mtask);
        taskdeadline.setText(mdeadline);
        taskcreated.setText(mcreated);
        taskstatus.setText(mstatus);
        recyclerView = (RecyclerView) findViewById(R.id.timeline_recycler); // recylcer for timeline adapter

        startdate = mcreated;
        tempA = startdate;
        tempB = mdeadline;
        // Each task has its own node under "Timeline", keyed by the task name from the intent.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Timeline").child(mtask); // Timeline Node for all tasks

        Log.d("DATA", mtask);
        // Assumes the created date starts with a two-character year, as in yy/MM/dd; a shorter
        // string makes substring throw.
        mDatabase.child(tempA.substring(0,2)).addListenerForSingleValueEvent(new ValueEventListener() {  // retriving year data
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for(DataSnapshot snapshot : dataSnapshot.getChildren())
                {
                    // Starting p at the current size means each month's days are appended after
                    // those of earlier months, keeping the four outer lists aligned.
                    int p=taskdate.size();// day index

                    for(DataSnapshot snapshot1 : snapshot.getChildren())
                    {
                        ArrayList<String> tempremark = new ArrayList <>();
                        ArrayList<String> tempemail = new ArrayList <>();
                        ArrayList<String> temptotalhours = new ArrayList <>();
                        // j indexes the current day's lists; since they start empty, add(j, …)
                        // appends.
                        int j=0;
                        for (DataSnapshot snapshot2 : snapshot1.getChildren()) {
                            try {
                                // Nested layout: each child of snapshot2 is an employee id holding
                                // remarks, hours and minutes.
                                for (DataSnapshot snapshot3 : snapshot2.getChildren()) {
                                    String key = snapshot3.getKey();  // employee id
                                    // If snapshot2's children are the leaf fields themselves,
                                    // child("remarks") has no value, getValue() returns null and
                                    // toString() throws, sending control to the fallback below.
                                    String rem = snapshot3.child("remarks").getValue().toString();// retriving the remarks from time line
                                    String hour = snapshot3.child("hours").getValue().toString(); //retriving hours
                                    String minute = snapshot3.child("minutes").getValue().toString();
                                    String inputValue = hour.replaceAll("\\s+","");// replacing the extra spaces from the values
                                    // The cast truncates fractions, so "1.5" adds 1; a non-numeric
                                    // value throws and also goes to the fallback.
                                    totalminutes = totalminutes + (int)Float.parseFloat(minute);
                                    Log.d("DATA minutes",totalminutes+"");
                                   totalhour = totalhour + (int)Float.parseFloat(inputValue); // calculating the total hour values
                                    String hoursText = inputValue +" Hours "+ minute +" Minutes";
                                    tempremark.add(j, rem);
                                    tempemail.add(j, key);
                                    temptotalhours.add(j, hoursText);
                                j++;
                                tempremarks = tempremark;
                                tempemp = tempemail;
                                temphours = temptotalhours;
                                }
                            }catch (Exception e){
                                // entry stored directly under the date, without per-employee children
                                try {
                                    // Flat layout: snapshot2 itself carries remarks and hours,
                                    // with its key used as the employee key; only hours are added
                                    // to the total, and the bare hour value is stored as the hour
                                    // text.
                                    String key = snapshot2.getKey();
                                    String rem = snapshot2.child("remarks").getValue().toString();
                                    String hour = snapshot2.child("hours").getValue().toString().replaceAll("\\s+","");
                                    Log.d("DATA minutes",totalminutes+"");
                                    totalhour = totalhour + (int)Float.parseFloat(hour);
                                    tempremark.add(j, rem);
                                    tempemail.add(j, key);
                                    temptotalhours.add(j, hour);
                                    j++;
                                    tempremarks = tempremark;
                                    tempemp = tempemail;
                                    temphours = temptotalhours;
                                } catch (Exception e1) {
                                }
                                }
                            }

                            // Built as "<day>/<month>/<year>" from the three node keys, reversing
                            // the stored year/month/day order.
                            String day = snapshot1.getKey()+"/"+snapshot.getKey()+"/"+dataSnapshot.getKey(); //Date value
                            taskdate.add(p, day);
                            taskemployee.add(p,tempemail);
                            taskhours.add(p,temptotalhours);
                            taskremarks.add(p,tempremark); //This loops adds values to both the inner array and outer arrays
                                                    // to set custom adapter input;
                            Log.d("DATA", taskdate+"");
                            Log.d("DATA", taskemployee+"");
                        Log.d("DATA", taskhours+"");
                            Log.d("DATA", taskremarks+"");
                            p++;

                        }

                        // The month key is passed to the adapter, so each rebuild carries the key
                        // of the month just processed.
                        String key = snapshot.getKey();
                        Log.d("DATA", key);
                        // A new adapter is built after each month, so the last one holds every day
                        // of the year.
                        TimlineAdapter timelineAdapter = new TimlineAdapter(getApplicationContext(), taskemployee, taskhours, taskremarks, taskdate,key);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext())); // setting up the recycler view
                        recyclerView.setAdapter(timelineAdapter);
                        // Minutes are carried into hours: totalhour 3 with totalminutes 135 gives
                        // 3 + 2 = 5 hours and 135 % 60 = 15 minutes.
                        int h = totalhour + (totalminutes/60);
                        int m = totalminutes%60;
                        timelineAdapter.notifyDataSetChanged();
                         Log.d("DATA ",totalminutes+"");
                        String hours = Integer.toString(h);
                        thours.setText(hours+" Hours "+m+" Minutes");
                    }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
}
