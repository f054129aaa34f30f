/*
 * Shows pending tasks and their assigned employees in a RecyclerView. onCreate first reads Tasks
 * By Client once to collect client keys. It then reads Pending Tasks once and fills parallel
 * per-task lists (name, client, deadline, created, description, assigner) that share an index. For
 * each task it attaches a lasting listener on the task's employee node. Each listener refills that
 * task's employee name, id and seen lists in place and rebuilds the adapter over all the lists, so
 * the view refreshes whenever any task's employees change.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class pendingTask extends AppCompatActivity {
    RecyclerView clientList;
    DatabaseReference pendingTask1,newRef1, tClient;
    ProgressBar progressBar;
    long number;
    ProgressBar pending_bar;
    DatabaseReference empNames1;
    String temp1;
    TextView pending_title,pending_client,pending_deadline;

    /**
     * Parallel lists: index i in every per-task list refers to the i-th task read from Pending
     * Tasks.
     */
    final ArrayList<String> childNames=new ArrayList<String>();
    ArrayList<String> title1= new ArrayList<String>();
    ArrayList<String> client1 = new ArrayList<String>();
    ArrayList<String> assign = new ArrayList<>();
    ArrayList<String> created = new ArrayList<String>();
    ArrayList<String> deadline1 = new ArrayList<String>();
    ArrayList<String> description1 = new ArrayList<>();
    final ArrayList<String> taskNames1=new ArrayList<String>();
    /**
     * One inner list per task, stored at that task's index and filled only by that task's own
     * listener.
     */
    final ArrayList<ArrayList<String>> empList1 = new ArrayList<ArrayList<String>>();
    final ArrayList<ArrayList<String>> empid = new ArrayList<ArrayList<String>>();
    final ArrayList<ArrayList<String>> empseen = new ArrayList<ArrayList<String>>();
    RecyclerView pending_recycler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_task);
        pending_recycler= (RecyclerView)findViewById(R.id.pending_recycler);
        pending_title=(TextView)findViewById(R.id.pending_title);
        pending_client=(TextView)findViewById(R.id.pending_client);
        pending_deadline=(TextView) findViewById(R.id.pending_deadline);

        FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
        final DatabaseReference root=mFirebaseDatabase.getReference();

        DatabaseReference clientTasks = root.child("Tasks By Client");
        root.keepSynced(true);

        clientTasks.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {



                for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {

                    // Client keys are collected here but not read elsewhere in this class.
                    childNames.add(childDataSnapshot.getKey() + "");

                    String key=childDataSnapshot.getKey();
                    // Counts the children of a nested child whose key equals this client's own
                    // key; the result is only logged.
                    number=childDataSnapshot.child(key).getChildrenCount();
                    Log.d("number",""+number);

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        FirebaseDatabase mFirebaseDatabase1 = FirebaseDatabase.getInstance();
        final DatabaseReference emproot1 = mFirebaseDatabase1.getReference();
        empNames1 = emproot1.child("Pending Tasks");

        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {

                    String taskNameChild1 = childDataSnapshot.getKey() + "";

                    taskNames1.add(taskNameChild1);
                    // A missing field reads as null, and the + "" below stores it as the text
                    // "null".
                    String client = childDataSnapshot.child("client").getValue(String.class);

                    String deadline = childDataSnapshot.child("deadline").getValue(String.class);
                    String created1 = childDataSnapshot.child("created on").getValue(String.class);
                    String desc1 = childDataSnapshot.child("description").getValue(String.class);
                    // A missing Assigned By gives null from getValue(String.class), and that null
                    // is added as is. "--" is used only when the read throws, for example when the
                    // stored value cannot be converted to a String.
                    try {
                        String assigned = childDataSnapshot.child("Assigned By").getValue(String.class);
                        assign.add(assigned);
                    }
                    catch (Exception e)
                    {
                        assign.add("--");
                    }

                    client1.add(client + "");
                    deadline1.add(deadline + "");
                    created.add(created1 + "");
                    description1.add(desc1 + "");


                }

                // Runs after all task fields are collected, so taskNames1.size() matches the
                // length of every parallel list.
                for (int i = 0; i < taskNames1.size(); i++) {
                    final ArrayList<String> tempList1 = new ArrayList<String>();
                    final ArrayList<String> tempid1= new ArrayList<String>();
                    final ArrayList<String> seen = new ArrayList<String>();
                    temp1 = taskNames1.get(i);

                    newRef1 = empNames1.child(temp1).child("employee");
                    // The inner lists are registered before any data arrives. The listener fills
                    // these same objects, so the adapter reads their contents by reference.
                    empList1.add(i, tempList1);
                    empseen.add(i, seen);
                    empid.add(i, tempid1);
                    // addValueEventListener stays attached and fires again on every change to this
                    // task's employee node.
                    newRef1.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot1) {
                            // Clearing first makes each change replace the task's employee data
                            // instead of appending to it.
                            tempid1.clear();
                            seen.clear();
                            tempList1.clear();

                            for (DataSnapshot data : dataSnapshot1.getChildren())
                            {
                                String empid1 = data.getKey();
                                String seen1="";
                                // A missing seen or name gives null from getValue(), whose
                                // toString() throws; the catch leaves the empty string in place.
                                try{
                                    seen1=data.child("seen").getValue().toString();
                                }catch (Exception e){
                                }
                                String name1="";
                                try{
                                    name1 = data.child("name").getValue().toString();
                                }catch (Exception e){
                                }
                                tempid1.add(empid1+"");
                                seen.add(seen1+"");
                                tempList1.add(name1+"");
                            }
                            Log.d("receive data"," "+empList1);






                            // Rebuilt on every callback from any task and given all the lists.
                            // Tasks whose listener has not fired yet show empty employee lists.
                            CustomAdapterPending2 ca1= new CustomAdapterPending2(pendingTask.this,empList1,taskNames1,client1,deadline1,created,empid,empseen,description1,assign);
                            pending_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            pending_recycler.setAdapter(ca1);
                            ca1.notifyDataSetChanged();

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
        // Pending Tasks is read only once, so tasks added later do not appear until the screen is
        // created again.
        empNames1.addListenerForSingleValueEvent(listener);




    }
}
