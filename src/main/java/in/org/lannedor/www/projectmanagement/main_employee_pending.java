/*
 * Shows one employee's pending tasks and red badge counts of their pending and review tasks, and
 * schedules a daily 21:30 reminder broadcast. onCreate reads the user ID and name from the
 * launching intent, builds the database references and sets the alarm. onStart attaches two value
 * listeners and a new FirebaseRecyclerAdapter, and onStop removes all three, so each start is
 * paired with one stop. Binding a row marks that task as seen in two other database nodes and
 * wires buttons that pass the task details on to the completion and daily-update screens.
 */
package in.org.lannedor.www.projectmanagement;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class main_employee_pending extends AppCompatActivity {
    DatabaseReference mDatabase;
    String mID, mName;
    TextView pendingNum, pendingNum1;
    RecyclerView recyclerView;
    /**
     * Last pending-task count, written only by the first value listener in onStart.
     */
    long num;
    DatabaseReference pendingref, pendingref1;
    DatabaseReference completeTask;
    String formattedDate;
    ValueEventListener valueEventListener, valueEventListener1;
    FirebaseRecyclerAdapter<PendingListData,PendingViewHolder> recyclerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_employee_pending);
        mID = getIntent().getStringExtra("USERID");
        mName = getIntent().getStringExtra("Name");
        Toast.makeText(this, mID, Toast.LENGTH_SHORT).show();
        // Per-employee task node that the recycler adapter lists; keepSynced keeps this subtree
        // cached locally. The code expects the USERID extra to be present, since mID is used as a
        // child key here and throughout.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Tasks By Employee").child(mID);
        mDatabase.keepSynced(true);
        pendingNum = findViewById(R.id.empPendingNum);
        pendingNum1 = findViewById(R.id.empreview);
        recyclerView = findViewById(R.id.pendList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        completeTask = FirebaseDatabase.getInstance().getReference().child("Completed Tasks").child(mID);
        Date todaysDate = Calendar.getInstance().getTime();
        Log.d("Todays date c ",todaysDate+"");
        getSupportActionBar().setElevation(0);

        SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd");
        formattedDate = df.format(todaysDate);

        getSupportActionBar().setElevation(0);
        //alarm
        Calendar calendar = Calendar.getInstance();
        // Builds today's 21:30:00 as the first trigger time; milliseconds are left as they were
        // when the Calendar was created.
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        // For example, opened at 22:05, so 21:30 today is already past.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1); // past 21:30 today: the first reminder is tomorrow's
        }

        Intent intent1 = new Intent(getApplicationContext(), NotificationReciever.class);
        // The same request code and intent yield a matching PendingIntent, so each onCreate
        // replaces the earlier repeating alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device, then repeats every day from the
        // first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The listener sits on the whole node, so a change to any employee's tasks re-runs the
        // count for this one.
        pendingref = FirebaseDatabase.getInstance().getReference("Tasks By Employee");
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child under this user's key is one pending task, so the child count is the
                // badge number.
                num = (dataSnapshot.child(mID).getChildrenCount());
                if(num !=0)
                {
                    // The span end must fit the text " "+num: a count of 7 gives " 7" (length 2,
                    // span 0–2), and 12 gives " 12" (length 3, span 0–3).
                    if(num>=10)
                    {
                        Spannable s=new SpannableString(" "+num);
                        s.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pendingNum.setText(s);
                    }
                    else {
                        Spannable s=new SpannableString(" "+num);
                        s.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pendingNum.setText(s);
                    }

                }
                else
                {
                    // A count of zero clears the badge rather than showing " 0".
                    pendingNum.setText("");
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        pendingref.addValueEventListener(valueEventListener);

        // Same badge logic as above, applied to this user's children under "Review Tasks" and
        // shown in the second badge.
        pendingref1 = FirebaseDatabase.getInstance().getReference("Review Tasks");
        valueEventListener1 = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long num1;
                num1 = (dataSnapshot.child(mID).getChildrenCount());
                if(num1 !=0)
                {
                    if(num1>=10)
                    {
                        Spannable s=new SpannableString(" "+num1);
                        s.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pendingNum1.setText(s);
                    }
                    else {
                        Spannable s=new SpannableString(" "+num1);
                        s.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pendingNum1.setText(s);
                    }

                }
                else
                {
                    pendingNum1.setText("");
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        pendingref1.addValueEventListener(valueEventListener1);

        // Each child of mDatabase becomes one row. The adapter builds PendingListData from the
        // child's fields and PendingViewHolder from the layout.
        recyclerAdapter = new FirebaseRecyclerAdapter<PendingListData, PendingViewHolder>
                (PendingListData.class,
                        R.layout.main_employee_pending_layout,
                        PendingViewHolder.class,
                        mDatabase
                ) {
            @Override
            protected void populateViewHolder(final PendingViewHolder pendingViewHolder, final PendingListData pendingListData, int i) {
                // The child's key serves as the task name: it is the row title and the key used
                // for the seen flags and the extras below.
                final String pos=getRef(i).getKey();

                Toast.makeText(getApplicationContext(), pos, Toast.LENGTH_SHORT).show();
                pendingViewHolder.desc.setText(pendingListData.getDescription());
                pendingViewHolder.jTitle.setText(pos);
                pendingViewHolder.client.setText(pendingListData.getClient());
                pendingViewHolder.deadline.setText(pendingListData.getDeadline());
                try
                {
                    String rem = pendingListData.getReason();
                    // The reason row is made visible only when a non-empty reason exists. Any
                    // exception thrown while reading or showing it is swallowed, so the row stays
                    // as it was.
                    if(!TextUtils.isEmpty(rem))
                    {
                        pendingViewHolder.reasonLL.setVisibility(View.VISIBLE);
                        pendingViewHolder.empReason.setText(rem);
                    }
                }
                catch (Exception e)
                {

                }

                // Every bind, including rebinds while scrolling, writes "1" to both seen flags:
                // one under the employee's name and task, and one under the task and employee ID.
                FirebaseDatabase.getInstance().getReference().child("SeenNotification").child(mName).child(pos).child("Seen").setValue("1");
                FirebaseDatabase.getInstance().getReference().child("Pending Tasks").child(pos).child("employee").child(mID).child("seen").setValue("1");
                // Hands the task's fields to the completion screen. The extra keys, such as "USER
                // ID" with a space, must match what that activity reads.
                pendingViewHolder.complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(getApplicationContext(), mark_complete.class);
                        intent.putExtra("USER ID",mID );
                        intent.putExtra("Name",mName );
                        intent.putExtra("TASK NAME",pos);
                        intent.putExtra("client",pendingListData.getClient());
                        intent.putExtra("deadline",pendingListData.getDeadline());
                        intent.putExtra("created", pendingListData.getcreated());
                        intent.putExtra("description", pendingListData.getDescription());
                        startActivity(intent);
                    }
                });
                // Sends the same extras as the completion button, so both target screens receive
                // an identical set of task details.
                pendingViewHolder.dailyUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("DAILY UPDATE of", mID);
                        Intent intent = new Intent(getApplicationContext(), DailyUpdate.class);
                        intent.putExtra("USER ID", mID);
                        intent.putExtra("Name", mName);
                        intent.putExtra("TASK NAME", pos);
                        intent.putExtra("client", pendingListData.getClient());
                        intent.putExtra("deadline", pendingListData.getDeadline());
                        intent.putExtra("created", pendingListData.getcreated());
                        intent.putExtra("description", pendingListData.getDescription());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onStart: without these removals, every restart would stack another pair of
        // listeners on the two nodes.
        pendingref.removeEventListener(valueEventListener);
        pendingref1.removeEventListener(valueEventListener1);
        // Detaches the adapter's own database listener; onStart builds a new adapter each time, so
        // the old one must stop here.
        recyclerAdapter.cleanup();
    }
    /**
     * FirebaseRecyclerAdapter creates holders from this class through a public constructor that
     * takes a View, which is why the class is public and static.
     */
    public static class PendingViewHolder extends RecyclerView.ViewHolder
    {
        TextView jTitle, desc, client, deadline;
        Button complete, dailyUpdate;
        TextView empReason;
        LinearLayout reasonLL;
        /**
         * Looks up each row view once per holder, so later binds reuse these references instead of
         * searching the layout again.
         */
        public PendingViewHolder(View itemView) {
            super(itemView);
            client=itemView.findViewById(R.id.empClientName);
            deadline=itemView.findViewById(R.id.empDeadline);
            jTitle=itemView.findViewById(R.id.empJobTitle);
            desc=itemView.findViewById(R.id.empDescription);
            complete = itemView.findViewById(R.id.tickButton);
            dailyUpdate = itemView.findViewById(R.id.dailyUpdate);
            empReason = itemView.findViewById(R.id.empreason);
            reasonLL = itemView.findViewById(R.id.reassignLinear);
        }
    }
}
