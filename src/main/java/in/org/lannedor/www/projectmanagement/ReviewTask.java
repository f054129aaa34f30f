/*
 * Lists every task waiting under Review Tasks, grouped by employee, so an admin can approve or
 * reject it. onCreate resolves the admin's display name from the Verified User entry whose email
 * matches the signed-in account. onStart reads Review Tasks once, splits each employee's tasks
 * into parallel per-field lists and hands them to ReviewTaskAdap, which nests one RTRecycleAdap
 * per employee. The outer index of every list is the employee and the inner index is the task. The
 * same outer index must refer to the same employee in every list, including userID.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class ReviewTask extends AppCompatActivity {
    RecyclerView recyclerView;
    DatabaseReference databaseReference;
    /**
     * Outer index is the employee and inner index the task; each group lines up with userID at the
     * same outer index.
     */
    ArrayList<ArrayList<String>> clientName = new ArrayList<>();
    ArrayList<ArrayList<String>> completedList = new ArrayList<>();
    ArrayList<ArrayList<String>> createdOnList = new ArrayList<>();
    ArrayList<ArrayList<String>> deadlineList = new ArrayList<>();
    ArrayList<ArrayList<String>> taskNames = new ArrayList<>();
    ArrayList<ArrayList<String>> emname = new ArrayList<>();
    ArrayList<ArrayList<String>> descriptions = new ArrayList<>();
    ArrayList<ArrayList<String>> remark = new ArrayList<>();
    ArrayList<String> userID = new ArrayList<>();
    String adminName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_task);
        databaseReference = FirebaseDatabase.getInstance().getReference().child("Review Tasks");
        recyclerView = (RecyclerView) findViewById(R.id.reviewTaskRecycler);
        // Initial admin name from the launching intent; the lookup below overwrites it when its
        // result arrives.
        adminName = getIntent().getStringExtra("Name");
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // getCurrentUser() must be non-null here, so a user has to be signed in before this
        // activity starts.
        String email = auth.getCurrentUser().getEmail();
        // addValueEventListener stays registered, so adminName is updated whenever the matching
        // entry changes. When several entries match, the last child's name wins.
        FirebaseDatabase.getInstance().getReference("Verified User").orderByChild("email").equalTo(email).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    adminName = postSnapshot.child("name").getValue(String.class);


                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, such as on return from
        // CreateTask, so the data is read afresh each time.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first stops a repeated onStart from appending a second copy of every
                // group.
                clientName.clear();
                completedList.clear();
                createdOnList.clear();
                deadlineList.clear();
                taskNames.clear();
                userID.clear();
                emname.clear();
                descriptions.clear();
                remark.clear();
                // Each child of Review Tasks is keyed by employee id and holds that employee's
                // tasks, keyed by task name.
                for (DataSnapshot keys : dataSnapshot.getChildren()) {
                    ArrayList<String> clientNames = new ArrayList<>();
                    ArrayList<String> completedLists = new ArrayList<>();
                    ArrayList<String> createdOnLists = new ArrayList<>();
                    ArrayList<String> deadlineLists = new ArrayList<>();
                    ArrayList<String> taskNamesss = new ArrayList<>();
                    ArrayList<String> emnames = new ArrayList<>();
                    ArrayList<String> descriptionss = new ArrayList<>();
                    ArrayList<String> remarkss = new ArrayList<>();

                    for (DataSnapshot dataSnapshot1 : keys.getChildren()) {
                        // getValue() is null for a missing field, so every task entry must carry
                        // all seven fields or toString() throws.
                        String client = dataSnapshot1.child("client").getValue().toString();
                        String completed = dataSnapshot1.child("completed").getValue().toString();
                        String created = dataSnapshot1.child("created").getValue().toString();
                        String deadline = dataSnapshot1.child("deadline").getValue().toString();
                        String name = dataSnapshot1.child("name").getValue().toString();
                        String remarks = dataSnapshot1.child("remarks").getValue().toString();
                        String description = dataSnapshot1.child("description").getValue().toString();
                        String taskName = dataSnapshot1.getKey();

                        clientNames.add(""+client);
                        completedLists.add(""+completed);
                        createdOnLists.add(""+created);
                        deadlineLists.add(""+deadline);
                        taskNamesss.add(""+taskName);
                        emnames.add(""+name);
                        descriptionss.add(""+description);
                        remarkss.add(""+remarks);

                    }
                    // Inserting at index 0 reverses the snapshot order: employee keys A, B, C end
                    // up as C, B, A. All nine inserts must stay together so that the groups remain
                    // aligned.
                    clientName.add(0,clientNames);
                    completedList.add(0,completedLists);
                    createdOnList.add(0,createdOnLists);
                    deadlineList.add(0,deadlineLists);
                    taskNames.add(0,taskNamesss);
                    userID.add(0,keys.getKey());
                    emname.add(0,emnames);
                    descriptions.add(0,descriptionss);
                    remark.add(0,remarkss);
                    Log.d("DATA recieved",""+clientName+completedList+createdOnList+deadlineList);
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                // adminName is whatever value is current when this read returns: either the intent
                // extra or the name already looked up.
                ReviewTaskAdap adap = new ReviewTaskAdap(ReviewTask.this,clientName,completedList,createdOnList,deadlineList,userID,taskNames,emname,descriptions,remark,adminName);
                recyclerView.setAdapter(adap);
                adap.notifyDataSetChanged();




            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
