/*
 * Records the completion of an employee's task. It collects remarks, hours, minutes and any number
 * of start/end time slots, then writes them to several trees in Firebase Realtime Database.
 * onCreate reads the task details from the launching Intent and builds the database references.
 * addComSlot adds slot input pairs and counts them. finalComplete validates the input, writes the
 * slots, then reads the task's employee list once. If this employee is the only one left, it
 * closes the task everywhere; otherwise it removes only this employee. The slot view ids and
 * slotCount are state shared between addComSlot and finalComplete.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class mark_complete extends AppCompatActivity {
    TextInputEditText dailyDesccom,hourscom,minutescom;
    /**
     * Start fields get ids counting up from 1 and end fields from 100, so slot n (counted from 0)
     * uses ids 1+n and 100+n. startTimeId and endTimeId are the next ids to hand out. startViewId
     * and endViewId are read cursors used while writing, and are reset afterwards.
     */
    int numbercom=1,startTimeId=1,endTimeId=100,slotCount=0,startViewId=1,endViewId=100;
    String mclientcom,mdeadlinecom,mcreatedcom,mdescriptioncom,taskNamecom,mIDcom,mID1com,mDatecom,formattedDate,newDate;
    DatabaseReference mDatabasecom,completeTask,mDatabase1com,delclient,mDatabase,emptask,notification;
    /**
     * Set inside the Pending Tasks listener to the number of employees under the task, but only
     * when that node has at least one child; otherwise it keeps its earlier value, which starts at
     * 0.
     */
    long no;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_complete);
        dailyDesccom=(TextInputEditText)findViewById(R.id.dailyComDesc);
        hourscom=(TextInputEditText)findViewById(R.id.updateComHours);
        minutescom=(TextInputEditText)findViewById(R.id.updateComMinutes);
        // These extras come from the launching Intent; mIDcom, mID1com and taskNamecom are used as
        // path keys in the references built below.
        mIDcom= getIntent().getStringExtra("USER ID");
        mID1com=getIntent().getStringExtra("Name");
        mclientcom=  getIntent().getStringExtra("client");
        mdeadlinecom= getIntent().getStringExtra("deadline");
        mcreatedcom= getIntent().getStringExtra("created");
        mdescriptioncom=getIntent().getStringExtra("description");
        taskNamecom= getIntent().getStringExtra("TASK NAME");


        // yy/MM/dd is used in database keys and as the completion date; dd/MM/yy is stored as the
        // daily update's date field. Firebase child() treats '/' as a path separator, so a
        // yy/MM/dd key nests as three levels: year, then month, then day.
        SimpleDateFormat mdformat= new SimpleDateFormat("yy/MM/dd");

        SimpleDateFormat mdformat1= new SimpleDateFormat("dd/MM/yy");
        mDatecom =  mdformat.format(Calendar.getInstance().getTime());
        newDate =  mdformat1.format(Calendar.getInstance().getTime());
        mDatabasecom = FirebaseDatabase.getInstance().getReference().child("Daily Update").child(mIDcom).child(mDatecom).child(taskNamecom);
        // push() generates a new unique key each time onCreate runs, so every opening of this
        // screen writes a separate timeline entry, keyed further by the employee name.
        mDatabase1com=FirebaseDatabase.getInstance().getReference().child("Timeline").child(taskNamecom).child(mDatecom).push().child(mID1com);
        completeTask=FirebaseDatabase.getInstance().getReference().child("Review Tasks").child(mIDcom);
        mDatabase=FirebaseDatabase.getInstance().getReference().child("Tasks By Employee").child(mIDcom);
        notification=FirebaseDatabase.getInstance().getReference().child("comNotification");
        mDatabase.keepSynced(true);
        Date c = Calendar.getInstance().getTime();
        Log.d("Todays date c ",""+c);
         // Same pattern and same day as mDatecom; this value is stored as the completion date.
         formattedDate = mdformat.format(c);

    }

    @Override
    protected void onStart() {
        super.onStart();



    }
    /**
     * Click handler for submit. The checks run in order, and the first one that fails shows a
     * toast and stops. Nothing is written unless remarks, hours and minutes are filled, minutes
     * are at most 59, at least one slot exists, and every slot has both a start and an end.
     */
    public void finalComplete(View v)
    {

        if(dailyDesccom.getText().toString().equals(""))
        {
            Toast.makeText(mark_complete.this,"Please Fill All the Details ",Toast.LENGTH_SHORT).show();
        }
        else if(hourscom.getText().toString().equals("")||minutescom.getText().toString().equals(""))
        {
            Toast.makeText(mark_complete.this,"Please Fill All the Details ",Toast.LENGTH_SHORT).show();

        }
        else if(Integer.parseInt(minutescom.getText().toString())>59)
        {
            Toast.makeText(mark_complete.this,"Minutes cannot greater than 59 ",Toast.LENGTH_SHORT).show();

        }
        else if(slotCount==0)
        {
            Toast.makeText(mark_complete.this,"Please Fill Slots ",Toast.LENGTH_SHORT).show();

        }
        else
        {
            for(int o=0;o<slotCount;o++) // every slot is checked before anything is written
            {
                if(((TextView) findViewById(1+o)).getText().toString().equals(""))
                {
                    Toast.makeText(mark_complete.this,"Please Fill Start time ",Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(((TextView) findViewById(100+o)).getText().toString().equals(""))
                {
                    Toast.makeText(mark_complete.this,"Please Fill End Time ",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Writes each slot as "start-end" under Slots/<index> in both the daily update and the
            // timeline entry. Example: with two slots, ids 1 and 100 become Slots/0, and ids 2 and
            // 101 become Slots/1.
            for(int o=0;o<slotCount;o++)
            {
                String slotKey=Integer.toString(o);
                TextView startTime=(TextView) findViewById(startViewId);
                TextView endTime=(TextView) findViewById(endViewId);
                String start1=startTime.getText().toString();
                String end1=endTime.getText().toString();
                // Repeats the first loop's check on the same ids. On failure the cursors go back
                // to 1 and 100 so a later tap starts at slot 0 again; slots written before the
                // empty one stay written.
                if(start1.equals(""))
                {
                    Toast.makeText(mark_complete.this,"Please Fill Start time ",Toast.LENGTH_SHORT).show();
                    startViewId=1;
                    endViewId=100;
                    return;
                }
                else if(end1.equals(""))
                {
                    Toast.makeText(mark_complete.this,"Please Fill End Time ",Toast.LENGTH_SHORT).show();
                    startViewId=1;
                    endViewId=100;
                    return;
                }
                String s1=start1+"-"+end1;
                mDatabasecom.child("Slots").child(slotKey).setValue(s1);
                mDatabase1com.child("Slots").child(slotKey).setValue(s1);
                startViewId++;
                endViewId++;

            }
            // Reset so that a repeated submit reads from the first slot again instead of
            // continuing past the last one.
            startViewId=1;
            endViewId=100;
            emptask=FirebaseDatabase.getInstance().getReference().child("Employee Tasks");
            // The employee's own task status is set before the read below, so it changes whichever
            // branch runs.
            emptask.child(mIDcom).child(taskNamecom).child("Status").setValue("Pending For Review");


            FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
            DatabaseReference emproot = mFirebaseDatabase.getReference();

            // Employees still assigned to this task; reading them once decides whether this
            // submission closes the whole task.
            DatabaseReference newRef = emproot.child("Pending Tasks").child(taskNamecom).child("employee");

            emproot.keepSynced(true);

            ValueEventListener vale= new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {


                    // The loop only copies the whole snapshot's child count into no. With no
                    // children it never runs, and no keeps its previous value.
                    for (DataSnapshot var : dataSnapshot.getChildren())
                    {
                        no = dataSnapshot.getChildrenCount();
                    }
                    // This employee is the last one assigned. The whole Pending Tasks and Tasks by
                    // Deadline entries for the task are removed, and the client's entry is set to
                    // Pending For Review.
                    if(no==1)
                    {

                        // A copy of the task goes under Review Tasks for this user, including the
                        // remarks typed on this screen.
                        completeTask.child(taskNamecom).child("created").setValue(mcreatedcom);
                        completeTask.child(taskNamecom).child("client").setValue(mclientcom);
                        completeTask.child(taskNamecom).child("deadline").setValue(mdeadlinecom);
                        completeTask.child(taskNamecom).child("completed").setValue(formattedDate);
                        completeTask.child(taskNamecom).child("name").setValue(mID1com);
                        completeTask.child(taskNamecom).child("remarks").setValue(dailyDesccom.getText().toString());
                        completeTask.child(taskNamecom).child("description").setValue(mdescriptioncom);

                        FirebaseDatabase.getInstance().getReference().child("Tasks By Employee").child(mIDcom).child(taskNamecom).removeValue();

                        FirebaseDatabase.getInstance().getReference().child("Pending Tasks").child(taskNamecom).removeValue();
                        delclient=FirebaseDatabase.getInstance().getReference().child("Tasks By Client");
                        delclient.child(mclientcom).child(taskNamecom).child("Status").setValue("Pending For Review");
                        delclient.child(mclientcom).child(taskNamecom).child("Completed On").setValue(formattedDate);
                        FirebaseDatabase.getInstance().getReference().child("Tasks by Deadline").child(mdeadlinecom).child(taskNamecom).removeValue();

                        mDatabasecom.child("data").setValue(dailyDesccom.getText().toString());
                        mDatabasecom.child("hour").setValue(hourscom.getText().toString());
                        mDatabasecom.child("minutes").setValue(minutescom.getText().toString());

                        mDatabase1com.child("remarks").setValue(dailyDesccom.getText().toString());
                        mDatabase1com.child("hours").setValue(hourscom.getText().toString());
                        mDatabase1com.child("minutes").setValue(minutescom.getText().toString());
                        mDatabase1com.child("deadline").setValue(mdeadlinecom);
                        mDatabase1com.child("description").setValue(mdescriptioncom);
                        mDatabase1com.child("client").setValue(mclientcom);
                        mDatabase1com.child("Status").setValue("Pending For Review");
                        mDatabase1com.child("created").setValue(mcreatedcom);
                        mDatabase1com.child("Completed").setValue("");

                        mDatabasecom.child("deadline").setValue(mdeadlinecom);
                        mDatabasecom.child("description").setValue(mdescriptioncom);
                        mDatabasecom.child("client").setValue(mclientcom);
                        mDatabasecom.child("Status").setValue("Pending For Review");
                        mDatabasecom.child("created on").setValue(mcreatedcom);
                        mDatabasecom.child("date").setValue(newDate);
                        mDatabasecom.child("name").setValue(mID1com);
                        notification.child(mID1com).child(taskNamecom).child("desc").setValue(mdescriptioncom);
                        // Writes made with setValue and removeValue are applied to the local cache
                        // and synced by the Firebase client, so the screen closes without waiting
                        // for them to finish.
                        finish();

                    }
                    else
                    {
                        // Other employees remain on the task. Only this employee's entries under
                        // Pending Tasks and Tasks by Deadline are removed, and the client status
                        // and daily status stay Pending. Remarks get a "Task Submitted : " prefix.
                        completeTask.child(taskNamecom).child("created").setValue(mcreatedcom);
                        completeTask.child(taskNamecom).child("client").setValue(mclientcom);
                        completeTask.child(taskNamecom).child("deadline").setValue(mdeadlinecom);
                        completeTask.child(taskNamecom).child("completed").setValue(formattedDate);
                        completeTask.child(taskNamecom).child("name").setValue(mID1com);
                        completeTask.child(taskNamecom).child("remarks").setValue(dailyDesccom.getText().toString());
                        completeTask.child(taskNamecom).child("description").setValue(mdescriptioncom);

                        FirebaseDatabase.getInstance().getReference().child("Tasks By Employee").child(mIDcom).child(taskNamecom).removeValue();

                        FirebaseDatabase.getInstance().getReference().child("Pending Tasks").child(taskNamecom).child("employee").child(mIDcom).removeValue();
                        delclient=FirebaseDatabase.getInstance().getReference().child("Tasks By Client");
                        delclient.child(mclientcom).child(taskNamecom).child("Status").setValue("Pending");
                        delclient.child(mclientcom).child(taskNamecom).child("Completed On").setValue(formattedDate);
                        FirebaseDatabase.getInstance().getReference().child("Tasks by Deadline").child(mdeadlinecom).child(taskNamecom).child("employee").child(mIDcom).removeValue();

                        mDatabasecom.child("data").setValue("Task Submitted : "+dailyDesccom.getText().toString());
                        mDatabasecom.child("hour").setValue(hourscom.getText().toString());
                        mDatabasecom.child("minutes").setValue(minutescom.getText().toString());
                        mDatabase1com.child("remarks").setValue("Task Submitted  : "+dailyDesccom.getText().toString());
                        mDatabase1com.child("hours").setValue(hourscom.getText().toString());
                        mDatabase1com.child("minutes").setValue(minutescom.getText().toString());
                        mDatabase1com.child("deadline").setValue(mdeadlinecom);
                        mDatabase1com.child("description").setValue(mdescriptioncom);
                        mDatabase1com.child("client").setValue(mclientcom);
                        mDatabase1com.child("Status").setValue("Pending For Review");
                        mDatabase1com.child("created").setValue(mcreatedcom);
                        mDatabase1com.child("Completed").setValue(formattedDate);

                        mDatabasecom.child("deadline").setValue(mdeadlinecom);
                        mDatabasecom.child("description").setValue(mdescriptioncom);
                        mDatabasecom.child("client").setValue(mclientcom);
                        mDatabasecom.child("Status").setValue("Pending");
                        mDatabasecom.child("created on").setValue(mcreatedcom);
                        mDatabasecom.child("name").setValue(mID1com);
                        mDatabasecom.child("date").setValue(newDate);
                        notification.child(mID1com).child(taskNamecom).child("desc").setValue(mdescriptioncom);
                        finish();

                    }

                }
                // If the read is cancelled, only the slots and the Employee Tasks status already
                // written remain, and the screen stays open.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }


            };
            // A single read, so the decision is made once per submit and is not repeated when the
            // employee node changes later.
            newRef.addListenerForSingleValueEvent(vale);


        }
    }
    /**
     * Adds one slot: a "Slot n" label and a start field go into the first row layout, and a spacer
     * and an end field go into the second. Example: the third call assigns ids 3 and 102 and
     * raises slotCount to 3.
     */
    public void addComSlot(View view) {
        LinearLayout llLayout1 = (LinearLayout) findViewById(R.id.cupdate_slot1);
        LinearLayout llLayout2 = (LinearLayout) findViewById(R.id.cupdate_slot2);
        TextInputEditText startTime = new TextInputEditText(this);
        TextView startTxt =  new TextView(this);
        startTxt.setText("Slot " + numbercom+"  ");
        startTime.setHint("Start Time ");
        startTime.setId(startTimeId);
        startTxt.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        startTime.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView startTxt1 =  new TextView(this);
        startTxt1.setText(" ");
        startTxt1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextInputEditText endTime = new TextInputEditText(this);
        endTime.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        endTime.setHint("End Time ");
        endTime.setId(endTimeId);

        llLayout1.addView(startTxt);
        llLayout1.addView(startTime);
        llLayout2.addView(startTxt1);
        llLayout2.addView(endTime);
        // Increments happen after the ids are used, which keeps slot n at ids 1+n and 100+n as
        // finalComplete expects.
        startTimeId++;
        endTimeId++;
        slotCount++;
        numbercom++;
    }

}
