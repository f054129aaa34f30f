/*
 * Lists the tasks whose deadline is today. onCreate formats today's date, reads that date's node
 * under "Tasks by Deadline" once, and fills parallel lists of task key, client, creation date,
 * description and deadline, all kept at the same index per task. For each task it then attaches a
 * lasting listener on the task's "employee" child, which fills that task's slot in tempid
 * (employee keys) and tempList1 (names). Every time any of those listeners fires, a new
 * CustomAdapterPToday is built from all the shared lists and set on the recycler. The recycler
 * stays hidden until the first employee callback.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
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

public class pendingToday extends AppCompatActivity {

    RecyclerView tclientList, tpending_recycler;
    TextView tpending_title, tpending_client, tpending_deadline;
    DatabaseReference tnewRef1; //Reference for a task's employee node
    DatabaseReference tpendingTask1;
    DatabaseReference ttClient;
    DatabaseReference tempNames1; //reference for today's deadline node
    long number;
    ProgressBar tpending_bar, tprogressBar;
    final ArrayList<String> tchildNames = new ArrayList<>();
    ArrayList<String> ttitle1 = new ArrayList<>();
    ArrayList<String> tclient1 = new ArrayList<>();
    ArrayList<String> tdescription = new ArrayList<>();
    ArrayList<String> created = new ArrayList<>();
    ArrayList<String> tdeadline1 = new ArrayList<>();
    String ttemp1, formattedDate;
    final ArrayList<String> ttaskNames1 = new ArrayList<>(); //list of names of tasks
    final ArrayList<ArrayList<String>> tempList1 = new ArrayList<>(); //List of Assigned emplyees
    final ArrayList<ArrayList<String>> tempid = new ArrayList<>(); //List for storing the ID of employees assigned
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_today);
        tprogressBar = (ProgressBar) findViewById(R.id.progress_pendingToday);
        tpending_recycler = (RecyclerView) findViewById(R.id.tpending_recycler);
        tpending_recycler.setVisibility(View.GONE);
        tpending_title = (TextView) findViewById(R.id.tpending_title);
        tpending_client = (TextView) findViewById(R.id.tpending_client);
        tpending_deadline = (TextView) findViewById(R.id.tpending_deadline);

      // The "yy/MM/dd" pattern contains slashes, so passing formattedDate to child() addresses
      // three nested nodes (year, then month, then day), matching how deadlines are stored.
      Date tc =  Calendar.getInstance().getTime();
        SimpleDateFormat dft = new SimpleDateFormat("yy/MM/dd");
          formattedDate = dft.format(tc);

        tempNames1 = FirebaseDatabase.getInstance().getReference()
                .child("Tasks by Deadline").child(formattedDate); // node for task AssignedList
        ValueEventListener tvalueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot tdataSnapshot) {
                //retriving task names list from the database
                for(DataSnapshot ds : tdataSnapshot.getChildren())
                {
                    // Each child of today's node is one task, keyed by its name.
                    String names1 = ds.getKey().toString();
                    ttaskNames1.add(names1+"");

                    String client = ds.child("client").getValue(String.class);
                    String cr = ds.child("created on").getValue(String.class);
                    String desc = ds.child("description").getValue(String.class);

                    // Appending "" turns a missing field into the text "null" rather than a null
                    // entry, so every list still gains one element per task and the indices stay
                    // aligned.
                    tclient1.add(client+"");
                    // Every task under this node is due today, so its deadline is always today's
                    // formatted date.
                    tdeadline1.add(formattedDate+"");
                    created.add(cr+"");
                    tdescription.add(desc+"");
                }
                // With no tasks, no employee listener is attached, so this is the only place the
                // spinner is hidden; the recycler stays GONE.
                if (ttaskNames1.isEmpty()) {
                    tprogressBar.setVisibility(View.GONE);
                }
                // retrieving the assigned employees corresponding to the tasks

                for(int i=0;i<ttaskNames1.size();i++)
                {
                    // A fresh pair of lists per task is captured by that task's listener, so later
                    // callbacks update only this task's slot in tempid and tempList1.
                    final ArrayList<String> input1 = new ArrayList<>();
                    final ArrayList<String> tempInput1 = new ArrayList<>();

                    // ttemp1 is a shared field that is overwritten on each pass; the reference is
                    // built from it immediately, so each listener is bound to the correct task
                    // node.
                    ttemp1 = ttaskNames1.get(i);

                    tnewRef1 = tempNames1.child(ttemp1).child("employee");
                    // The lists start empty and i rises by one each pass, so add(i, …) appends and
                    // keeps tempid and tempList1 aligned with ttaskNames1.
                    tempid.add(i,tempInput1);
                    tempList1.add(i, input1); // updating the assignedList
                    // addValueEventListener stays registered, so this fires once with the current
                    // data and again on every later change to that task's employees.
                    tnewRef1.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Cleared first so that a repeated callback replaces the task's
                            // employees instead of appending duplicates.
                            tempInput1.clear();
                            input1.clear();
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                String e_email = ds.getKey();
                                // A child holding a map prints as "{name=X}"; the two replace
                                // calls strip the wrapper to leave X, and a plain string value
                                // passes through unchanged.
                                String list = ds.getValue().toString();
                                tempInput1.add(e_email+"");
                                String newlist = list.replace("{name=", "");
                                String finList = newlist.replace("}", "");
                                input1.add(finList + "");

                            }
                            Log.d("receive data", " " + tempList1);


                            // Built from every shared list, so tasks whose employee data has not
                            // arrived yet appear with empty employee lists.
                            CustomAdapterPToday customAdapterPToday = new CustomAdapterPToday(pendingToday.this, tempList1, ttaskNames1, tclient1, tdeadline1,created, tempid, tdescription); // custom adpter call
                            tpending_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            tprogressBar.setVisibility(View.GONE);
                            tpending_recycler.setVisibility(View.VISIBLE);
                            tpending_recycler.setAdapter(customAdapterPToday); //setting adapter to recycler
                            customAdapterPToday.notifyDataSetChanged();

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
        };
        // A single-value read: tasks added to today's node later are not picked up, while employee
        // changes still are, through the listeners above.
        tempNames1.addListenerForSingleValueEvent(tvalueEventListener);

    }
}
