/*
 * Shows each verified employee's attendance for one day, with buttons to step a day forward or
 * back. recycler() reads all employees under Verified User. For each one it then reads
 * Attendance/By Date for the shown day and fills thirteen parallel lists with status, check-in and
 * check-out details, building a fresh AttendanceAdapter after each reply. The shown day lives in
 * currentDate; onClick moves a Calendar and calls recycler() again, and replies for a day no
 * longer shown are dropped.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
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

public class attendanceToday extends Fragment implements View.OnClickListener{

    DatabaseReference newRef1;

    View view;

    String formattedtime;
    String formattedDate;
    TextView total;

    Button nextday,previousday;
    TextView todayDate;

    /**
     * Day-stepping calendar, created in onCreateView; currentDate is copied from it on each step.
     */
    Calendar cal = null;
    /**
     * The day currently shown; recycler() builds its database key from it.
     */
    Date currentDate;

    long no;

    ListView listView;

    RecyclerView recyclerView1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_attendance_today,container,false);
        recyclerView1=(RecyclerView)view.findViewById(R.id.todayRecycler);
        // The layout manager is set once here; recycler() only swaps adapters.
        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        nextday=view.findViewById(R.id.nextday);
        previousday=view.findViewById(R.id.previousday);
        todayDate=view.findViewById(R.id.today);
        nextday.setOnClickListener(this);
        previousday.setOnClickListener(this);
        // cal starts at the current time, separately from currentDate set in onCreate, so the
        // first step moves one day from now.
        cal = Calendar.getInstance();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load is started here, before onCreateView has run; recyclerView1 is only
        // touched inside the database replies.
        currentDate = Calendar.getInstance().getTime();
        recycler();
    }

    public void recycler(){

        // yy/MM/dd keys the By Date branch; used as a child path, the slashes make year, month and
        // day nested nodes.
        final SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");

        // formattedDate is a field overwritten by each call, while shownDate is this call's own
        // copy; comparing the two lets a reply tell whether it is stale.
        formattedDate = sdf.format(currentDate);
        formattedtime=sdf2.format(currentDate);
        final String shownDate = formattedDate;

        final DatabaseReference newsRef = FirebaseDatabase.getInstance().getReference().child("Verified User");
        newsRef.keepSynced(true);
        // The lists are fields of this listener, so every recycler() call starts from empty lists.
        newsRef.addListenerForSingleValueEvent(new ValueEventListener() {

            ArrayList<String> empNames = new ArrayList<String>();
            ArrayList<String> empStatus = new ArrayList<String>();
            ArrayList<String> empID = new ArrayList<String>();
            ArrayList<String> emptime = new ArrayList<String>();
            ArrayList<String> empplace = new ArrayList<String>();
            ArrayList<String> emplong = new ArrayList<String>();
            ArrayList<String> emplati = new ArrayList<String>();

            ArrayList<String> emptimeo = new ArrayList<String>();
            ArrayList<String> empplaceo = new ArrayList<String>();
            ArrayList<String> emplongo = new ArrayList<String>();
            ArrayList<String> emplatio = new ArrayList<String>();

            ArrayList<String> empclient =new ArrayList<String>();
            ArrayList<String> empcliento =new ArrayList<String>();

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (final DataSnapshot employees : dataSnapshot.getChildren()) {

                    final String tempid = employees.getKey();
                    final String empname=employees.child("name").getValue().toString();
                    // newRef1 is a field reassigned for each employee; it is used right below in
                    // the same iteration, so each listener is attached to its own employee's path.
                    newRef1 = FirebaseDatabase.getInstance().getReference().child("Attendance").child("By Date").child(shownDate).child(tempid);

                    ValueEventListener postListener = new ValueEventListener() {


                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (!shownDate.equals(formattedDate)) {
                                return; // a reply for a day no longer shown
                            }
                            String times=" ";
                            String pl=" ";
                            String lng=" ";
                            String lat=" ";
                            String timeout=" ";
                            String plout=" ";
                            String lngout=" ";
                            String latout=" ";
                            String client=" ";
                            String clientout=" ";

                            String present = "";
                            // An in entry marks the employee Present. Its Time, Place, Longitude
                            // and Latitude are read without a guard, while Client is optional and
                            // stays blank if absent.
                            if (dataSnapshot.hasChild("in")) {
                                present="Present";
                                     times=dataSnapshot.child("in").child("Time").getValue().toString();
                                     pl=dataSnapshot.child("in").child("Place").getValue().toString();
                                     lng=dataSnapshot.child("in").child("Longitude").getValue().toString();
                                     lat=dataSnapshot.child("in").child("Latitude").getValue().toString();
                                    try {
                                        client = dataSnapshot.child("in").child("Client").getValue().toString();
                                    }catch (Exception e){
                                    }
                                    // Each "out" value is read only if the ones before it were present
                                    try{
                                        timeout=dataSnapshot.child("out").child("Time").getValue().toString();
                                        plout=dataSnapshot.child("out").child("Place").getValue().toString();
                                        try{
                                            lngout=dataSnapshot.child("out").child("Longitude").getValue().toString();
                                            try{latout=dataSnapshot.child("out").child("Latitude").getValue().toString();
                                            clientout=dataSnapshot.child("out").child("Client").getValue().toString();}catch (Exception e){}
                                        }catch (Exception e){}
                                    }catch (Exception e){
                                        // Only the place is reset; timeout keeps any value read
                                        // before the failing step.
                                        plout=" ";
                                    }

                            } else {
                                // With no in entry, every detail field keeps the single-space
                                // placeholder.
                                present = "Not Marked";
                            }
                            // One entry per employee is appended to all thirteen lists together,
                            // which keeps them aligned by index in reply order.
                            empID.add("" + tempid);
                            empNames.add("" + empname);
                            empStatus.add(""+present);
                            empplace.add(""+pl);
                            emptime.add(""+times);
                            emplong.add(""+lng);
                            emplati.add(""+lat);

                            empplaceo.add(""+plout);
                            emptimeo.add(""+timeout);
                            emplongo.add(""+lngout);
                            emplatio.add(""+latout);
                            empclient.add(""+client);
                            empcliento.add(""+clientout);

                            // Rebuilt after every reply from the shared lists, so rows appear as
                            // replies come in.
                            AttendanceAdapter adapter = new AttendanceAdapter(getActivity(), empNames,empStatus,empID,empplace,emplong,emplati,emptime,empplaceo,emplongo,emplatio,emptimeo,empclient,empcliento);
                            recyclerView1.setAdapter(adapter);

                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    };
                    newRef1.addListenerForSingleValueEvent(postListener);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Label format dd/MM/yy, unlike the yy/MM/dd database key.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        if(view.getId()==R.id.nextday){
            // Calendar.add rolls over months and years, so 31/12/24 plus one day gives 01/01/25.
            cal.add(Calendar.DATE, 1);
            currentDate = cal.getTime();
            todayDate.setText(sdf.format(currentDate)+"");
            recycler();

        }

        if(view.getId()==R.id.previousday){
            cal.add(Calendar.DATE, -1);
            currentDate = cal.getTime();
            todayDate.setText(sdf.format(currentDate)+"");
            // Each step reloads; replies still pending for the previous day are ignored by the
            // shownDate check.
            recycler();

        }
    }
}
