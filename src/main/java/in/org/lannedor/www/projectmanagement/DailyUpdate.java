/*
 * Records one day's work on a task: the user adds numbered start/end time slots on screen, fills
 * in a description and hours/minutes, and saves. onCreate reads the user, task and task details
 * from the launching Intent and builds two database references from them and today's date. addSlot
 * creates the time fields with sequential view ids, and dailyDesc later finds those fields again
 * by the same id sequences. It writes each slot and the details to both references, then closes
 * the screen.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DailyUpdate extends AppCompatActivity {
    TextInputEditText dailyDesc,hours,minutes;
    LinearLayout slot1,slot2;
    DatabaseReference mDatabase,mDatabase1;
    /**
     * mDate (yy/MM/dd) becomes part of the database path, while updateDate (dd/MM/yy) is only
     * stored as a value; mID comes from the "USER ID" extra and mID1 from the "Name" extra.
     */
    String mID,mDate,updateDate,mID1,mdeadline,mclient,mdescription,mcreated,taskName;
    /**
     * startTimeId/endTimeId are the next ids addSlot will assign (starting at 1 and 100),
     * startViewId/endViewId are the read cursor dailyDesc walks over those same ids, slotCount
     * counts added slots and number is the next slot label.
     */
    int number =1,startTimeId=1,endTimeId =100,slotCount=0,startViewId=1,endViewId=100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_update);
        dailyDesc = (TextInputEditText)findViewById(R.id.dailyDesc);
        hours = (TextInputEditText)findViewById(R.id.updateHours);
        minutes = (TextInputEditText)findViewById(R.id.updateminutes);
        mID = getIntent().getStringExtra("USER ID");
        mID1 = getIntent().getStringExtra("Name");

        mclient = getIntent().getStringExtra("client");
        mdeadline = getIntent().getStringExtra("deadline");
        mcreated = getIntent().getStringExtra("created");
        mdescription = getIntent().getStringExtra("description");

        taskName = getIntent().getStringExtra("TASK NAME");
        SimpleDateFormat mdformat = new SimpleDateFormat("yy/MM/dd");
        SimpleDateFormat mdformat1 = new SimpleDateFormat("dd/MM/yy");
        mDate = mdformat.format(Calendar.getInstance().getTime());
        updateDate = mdformat1.format(Calendar.getInstance().getTime());
        // The slashes in mDate make child() create nested year, month and day nodes, so the entry
        // lands at Daily Update/<user id>/<yy>/<MM>/<dd>/<task name>.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Daily Update").child(mID).child(mDate).child(taskName);
        // push() is called once here, so every save made from this screen instance writes under
        // the same generated key, then under the user's name.
        mDatabase1 = FirebaseDatabase.getInstance().getReference().child("Timeline").child(taskName).child(mDate).push().child(mID1);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Click handler that validates the form and, only if every check passes, writes the update and
     * closes the screen; each failed check shows a toast and returns with nothing written to the
     * database.
     */
    public void dailyDesc(View v){
        if (dailyDesc.getText().toString().equals("")){
            Toast.makeText(this,"Please Fill All the Details ", Toast.LENGTH_SHORT).show();

        }
        else{

            if (hours.getText().toString().equals("")|| (minutes.getText().toString().equals(""))){
                Toast.makeText(this,"Please Fill All the Details ", Toast.LENGTH_SHORT).show();
                return;
            }
            int minute = Integer.parseInt(minutes.getText().toString());
            // Only the upper bound of minutes is checked; hours have no range check.
            if (minute >59){
                Toast.makeText(this,"Minutes cannot greater than 59 " , Toast.LENGTH_SHORT).show();
                return;
            }if (slotCount == 0){
                Toast.makeText(this,"Please Fill Slots " , Toast.LENGTH_SHORT).show();
                return;
            }
            else{

                int i= 0;
                // Slot i is read from the views with ids startViewId and endViewId, which advance
                // together from 1 and 100, the ids addSlot gave the first slot; e.g. the third
                // slot is read from ids 3 and 102 and saved under key "2".
                while (i<slotCount){
                    String slotKey;
                    slotKey = Integer.toString(i);

                    TextView starttime = (TextView)findViewById(startViewId);
                    TextView endtime = (TextView)findViewById(endViewId);
                    String start1= starttime.getText().toString();
                    String end1 = endtime.getText().toString();
                    if (start1.equals("")){
                        Toast.makeText(this, "Please Fill Start time " , Toast.LENGTH_SHORT).show();
                        // Resetting the cursor lets the next save attempt start again from the
                        // first slot; slots already written in this pass stay in the database.
                        startViewId = 1;endViewId =100;
                        return;
                    }
                    if (end1.equals("")){
                        Toast.makeText(this, "Please Fill End Time " , Toast.LENGTH_SHORT).show();
                        startViewId = 1;endViewId =100;
                        return;
                    }
                    // A slot is stored as one string, e.g. start "9:00" and end "11:30" become
                    // "9:00-11:30".
                    String temp = start1+"-"+end1;

                    mDatabase.child("Slots").child(slotKey).setValue(temp);
                    mDatabase1.child("Slots").child(slotKey).setValue(temp);

                    i++;
                    startViewId++;
                    endViewId++;}

                // The two nodes use different key names for the same values: the description is
                // "data" here but "remarks" on the timeline, and the creation value is "created
                // on" here but "created" there.
                mDatabase.child("data").setValue(dailyDesc.getText().toString());
                mDatabase.child("hour").setValue(hours.getText().toString());
                mDatabase.child("minutes").setValue(minutes.getText().toString());
                mDatabase1.child("remarks").setValue(dailyDesc.getText().toString());
                mDatabase1.child("hours").setValue(hours.getText().toString());
                mDatabase1.child("minutes").setValue(minutes.getText().toString());
                mDatabase1.child("deadline").setValue(mdeadline);
                mDatabase1.child("description").setValue(mdescription);
                mDatabase1.child("client").setValue(mclient);
                // Every new timeline entry starts as "Pending" with an empty "Completed" field.
                mDatabase1.child("Status").setValue("Pending");
                mDatabase1.child("created").setValue(mcreated);
                mDatabase1.child("Completed").setValue("");

                mDatabase.child("deadline").setValue(mdeadline);
                mDatabase.child("description").setValue(mdescription);
                mDatabase.child("client").setValue(mclient);
                mDatabase.child("Status").setValue("Pending");
                mDatabase.child("created on").setValue(mcreated);
                mDatabase.child("name").setValue(mID1);
                mDatabase.child("date").setValue(updateDate);

                // setValue calls are queued by the Firebase client, so finishing here does not
                // wait for the server to confirm the writes.
                finish();
            }
        }

    }

    /**
     * Adds one slot as a label plus start field in the update_slot1 column and a spacer plus end
     * field in update_slot2, so the two fields of a slot line up side by side.
     */
    public void addSlot(View v){
        slot1 = (LinearLayout)findViewById(R.id.update_slot1);
        slot2 = (LinearLayout)findViewById(R.id.update_slot2);
        TextInputEditText startTime  = new TextInputEditText(this);
        TextView txt1 = new TextView(this);
        txt1.setText("Slot "+number+"  ");
        startTime.setHint("Start Time ");
        // These ids are how dailyDesc finds the fields later; e.g. the second call gives "Slot 2"
        // with start id 2 and end id 101.
        startTime.setId(startTimeId);
        txt1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        startTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView txt2 = new TextView(this);
        txt2.setText(" ");
        txt2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextInputEditText endTime  = new TextInputEditText(this);
        endTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        endTime.setHint("End Time ");
        endTime.setId(endTimeId);
        slot1.addView(txt1);
        slot1.addView(startTime);

        slot2.addView(txt2);
        slot2.addView(endTime);
        startTimeId++;endTimeId++;slotCount++;
        number=number+1;

    }
}
