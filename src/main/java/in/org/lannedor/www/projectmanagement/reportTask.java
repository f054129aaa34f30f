/*
 * Lets an employee record a self-reported task with its client, description, time spent and a
 * number of time slots. addRepoSlot adds one start-time field and one end-time field per slot,
 * with view ids counting up from 1 and from 100, and increases slotCount. createreport checks the
 * form, including every slot, before writing anything. It then writes the report under "Daily
 * Update/<user>/<date>/<task>" and a summary under "Employee Tasks/<user>/<task>", and closes the
 * activity. At least one slot must be added before createreport will write.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class reportTask extends AppCompatActivity {
    /**
     * mIDcom and mID1com come from the "USERID" and "Name" intent extras; formattedDate is
     * yy/MM/dd and newDate is dd/MM/yy for today.
     */
    String mID1com, mIDcom, formattedDate, Status1, newDate;
    DatabaseReference mDatabase;
    DatabaseReference emptask;
    TextInputEditText reporttask, reportdescription, reportclient, hourscom, minutescom;
     /**
      * numbercom is the number shown on the next slot's label, starting at 1.
      */
     int numbercom =1;
     /**
      * startTimeId and endTimeId are the ids given to the next slot's fields; startViewId and
      * endViewId are the ids read back when slots are written; slotCount is how many slots exist.
      */
     int startTimeId=1, endTimeId=100,slotCount=0,startViewId=1,endViewId=100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_task);
        reportdescription = (TextInputEditText)findViewById(R.id.report_description);
        hourscom = (TextInputEditText) findViewById(R.id.report_hour);
        minutescom = (TextInputEditText) findViewById(R.id.report_minutes);
        mIDcom = getIntent().getStringExtra("USERID");
        mID1com = getIntent().getStringExtra("Name");
        reporttask = (TextInputEditText) findViewById(R.id.report_task);
        reportclient = (TextInputEditText) findViewById(R.id.report_client);

        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd");
        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yy");
         formattedDate = df.format(c);
         newDate  = df1.format(c);
    }

    public void createreport(View view) {
     if(reporttask.getText().toString().equals(""))
     {
         Toast.makeText(this, "Please Fill All the Details ", Toast.LENGTH_SHORT).show();
     }
     else if(reporttask.getText().toString().matches("(?s).*[.#$\\[\\]].*"))
     {
         Toast.makeText(this, "Task cannot contain . # $ [ ] ", Toast.LENGTH_SHORT).show();
     }
     else if(reportclient.getText().toString().equals(""))
     {
         Toast.makeText(this, "Please Fill All the Details ", Toast.LENGTH_SHORT).show();
     }
     else if(reportdescription.getText().toString().equals(""))
     {
         Toast.makeText(this, "Please Fill All the Details ", Toast.LENGTH_SHORT).show();
     }
     else if(hourscom.getText().toString().equals("") || minutescom.getText().toString().equals(""))
     {
         Toast.makeText(this, "Please Fill All the Details ", Toast.LENGTH_SHORT).show();
     }
     else if(slotCount==0)
     {
         Toast.makeText(this, "Please Fill Slots ", Toast.LENGTH_SHORT).show();
     }
     else {
         // Checking every slot before any write means a blank later slot cannot leave a partial
         // report; with 2 slots this checks ids 1, 100, 2 and 101.
         for (int m = 0; m < slotCount; m++) { // every slot is checked before anything is written
             if (((TextView) findViewById(1 + m)).getText().toString().equals("")) {
                 Toast.makeText(this, "Please Fill Start time ", Toast.LENGTH_SHORT).show();
                 return;
             }
             else if (((TextView) findViewById(100 + m)).getText().toString().equals("")) {
                 Toast.makeText(this, "Please Fill End Time ", Toast.LENGTH_SHORT).show();
                 return;
             }
         }
         // Writes slot m using startViewId/endViewId, which start at 1 and 100 and step once per
         // written slot, so they track 1+m and 100+m from the check above.
         for (int m = 0; m < slotCount; m++) {
             String slotKey= Integer.toString(m);

                 TextView startTime = (TextView) findViewById(startViewId);
                 TextView endTime = (TextView) findViewById(endViewId);
                 String value1 = startTime.getText().toString();
                 String value2 = endTime.getText().toString();

                 if(value1.equals(""))
                 {
                     Toast.makeText(this, "Please Fill Start time ", Toast.LENGTH_SHORT).show();
                 }
                 else if(value2.equals(""))
                 {
                     Toast.makeText(this, "Please Fill End Time ", Toast.LENGTH_SHORT).show();
                 }
                 else
                 {
                     RadioGroup radioGroup;
                     radioGroup = findViewById(R.id.report_group);
                     // -1 means no status button is checked; returning here leaves the database
                     // untouched because the first slot is not yet written.
                     if(radioGroup.getCheckedRadioButtonId()==-1)
                     {
                         Toast.makeText(this, "Please Select Task Status ", Toast.LENGTH_SHORT).show();
                         return;
                     }
                     else
                     {
                         RadioButton radioButton = findViewById(radioGroup.getCheckedRadioButtonId());
                         Status1 = radioButton.getText().toString();
                         // Stored as "start-end", so slot fields holding 10:00 and 11:30 give
                         // "10:00-11:30".
                         String timeslot = value1 + "-" + value2;
                         // formattedDate contains slashes, so the date becomes nested
                         // year/month/day nodes under the user.
                         mDatabase = FirebaseDatabase.getInstance().getReference().child("Daily Update")
                                 .child(mIDcom)
                                 .child(formattedDate).child(reporttask.getText().toString()); // getting today's data
                         mDatabase.keepSynced(true);

                         emptask = FirebaseDatabase.getInstance().getReference().child("Employee Tasks")
                                 .child(mIDcom).child(reporttask.getText().toString());

                         // Slots are keyed "0", "1", … in the order they were added.
                         mDatabase.child("Slots").child(slotKey).setValue(timeslot);
                         ++startViewId;
                         ++endViewId;

                         // Both "data" and "description" receive the description text.
                         mDatabase.child("data").setValue(reportdescription.getText().toString());
                         mDatabase.child("hour").setValue(hourscom.getText().toString());
                         mDatabase.child("minutes").setValue(minutescom.getText().toString());
                         mDatabase.child("deadline").setValue("NA");
                         mDatabase.child("description").setValue(reportdescription.getText().toString());
                         mDatabase.child("client").setValue(reportclient.getText().toString());
                         mDatabase.child("Status").setValue(Status1);
                         mDatabase.child("created on").setValue(formattedDate);
                         mDatabase.child("name").setValue(mID1com);
                         mDatabase.child("date").setValue(newDate);

                         emptask.child("name").setValue(mID1com);
                         emptask.child("Status").setValue(Status1);
                         emptask.child("client").setValue(reportclient.getText().toString());
                         emptask.child("description").setValue(reportdescription.getText().toString());
                         emptask.child("deadline").setValue("NA");
                         emptask.child("created").setValue(formattedDate);
                         // Only the status button labelled exactly "Completed" records today's
                         // date; any other status stores "-".
                         if (Status1.equals("Completed")) {
                             emptask.child("Completed").setValue(formattedDate);
                         } else {
                             emptask.child("Completed").setValue("-");
                         }
                         // Marks the task as self-assigned rather than given by someone else.
                         emptask.child("Assigned By").setValue("Himself");

                         Status1 = " ";
                         // finish() does not leave the loop, so the remaining slots are still
                         // written in this call; each pass rewrites the same fields and re-reads
                         // Status1 from the checked button.
                         finish();

                     }
                 }

             }
         }




  }

    public void addRepoSlot(View view) {
        LinearLayout add1 = (LinearLayout) findViewById(R.id.rupdate_slot1);
        LinearLayout add2 = (LinearLayout) findViewById(R.id.rupdate_slot2);
        TextInputEditText editText = new TextInputEditText(this);
        TextInputEditText editText1 = new TextInputEditText(this);
        TextView t = new TextView(this);
        TextView u = new TextView(this);

        // Labels run "Slot 1", "Slot 2", … in step with the ids assigned below.
        t.setText("Slot "+ numbercom+"  "); // number according to slot
        editText.setHint("Start Time ");
        // createreport finds this field by its id (1, 2, 3, … per slot).
        editText.setId(startTimeId);
        t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        u.setText(" ");
        u.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        editText1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        editText1.setHint("End Time ");
        // End-time fields take ids 100, 101, … so they are found at 100 + slot index.
        editText1.setId(endTimeId);

        add1.addView(t);
        add1.addView(editText);

        // The blank TextView sits in the end-time column opposite the slot label in the start
        // column.
        add2.addView(u);
        add2.addView(editText1);
        startTimeId++;
        endTimeId++;
        // The ids and counters advance together, so slot n (from 0) always has ids 1+n and 100+n.
        slotCount++;
        numbercom++;

    }
}
