/*
 * Shows the tasks of one client, whose name arrives as the "CLIENT NAME" intent extra. A single
 * read of "Tasks By Client"/<client> fills parallel lists of task name, deadline, status, created
 * date and description. Then each task gets a lasting listener on its "employee" child, which
 * fills that task's slot in empList with employee names and rebuilds the list's adapter. Those
 * listeners are kept in a map with the reference each was added to, so onDestroy can detach them
 * all.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ClientTasks extends AppCompatActivity {

    String clientName;
    public RecyclerView clientTaskView;
    DatabaseReference empNames;
    DatabaseReference newRef;
    DatabaseReference newRef2;
    String temp;
    /**
     * These five lists are parallel: index i in each describes the same task, in the order the
     * snapshot returned its children, and the adapter reads them together by position.
     */
    final ArrayList<String> taskNames = new ArrayList<>();
    final ArrayList<String> udeadline = new ArrayList<>();
    final ArrayList<String> ucreated = new ArrayList<>();
    final ArrayList<String> udescription = new ArrayList<>();
    final ArrayList<String> uStatus = new ArrayList<>();
    /**
     * Holds one list of employee names per task, at the same index as taskNames.
     */
    ArrayList<ArrayList<String>> empList = new ArrayList<>();
    /**
     * Pairs each listener with the reference it was added to, because removeEventListener must be
     * called on that same reference.
     */
    final HashMap<ValueEventListener, DatabaseReference> empListeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_tasks);
        clientTaskView = (RecyclerView) findViewById(R.id.clientTaskList);
        clientName = getIntent().getStringExtra("CLIENT NAME");

        // The client name from the intent becomes a child key, so it picks which client's tasks
        // are read.
        empNames = FirebaseDatabase.getInstance().getReference().child("Tasks By Client").child(clientName);
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot ids:dataSnapshot.getChildren()) {
                    // The child key is the task name, used again later to build the task's
                    // "employee" path.
                    taskNames.add("" + ids.getKey());
                    String deadline = ids.child("deadline").getValue().toString();
                    String status = ids.child("Status").getValue().toString();
                    String created_on = ids.child("created on").getValue().toString();
                    String description = ids.child("description").getValue().toString();
                    udeadline.add(""+deadline);
                    uStatus.add(""+status);
                    ucreated.add(""+created_on);
                    udescription.add(""+description);
                }

                // Runs only after the loop above has filled every parallel list, so each adapter
                // built below sees the full task data.
                for (int i=0; i<taskNames.size();i++){
                    final ArrayList<String> tempList = new ArrayList<>();
                    // A placeholder goes in before the listener is added, so empList.set(finalI,
                    // ...) has a slot even if a later task's callback arrives first.
                    empList.add(tempList);
                    // temp and newRef are fields overwritten on each pass; the callback relies on
                    // the captured finalI and tempList instead.
                    temp = taskNames.get(i);
                    newRef = empNames.child(temp).child("employee");
                    final int finalI = i;
                    // addValueEventListener returns the listener it was given, so that object is
                    // the map key; it fires once now and again on every change under the task's
                    // employees.
                    empListeners.put(newRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The callback repeats on each change, so the list is rebuilt from
                            // scratch instead of appended to.
                            tempList.clear();
                            for (DataSnapshot ds1:dataSnapshot.getChildren()){
                                String data =  ds1.child("name").getValue().toString();
                                tempList.add(""+data);
                                Log.d("receive data", " " + data);
                            }
                            // For example, if task 2 has employees A and B, empList.get(2) becomes
                            // [A, B]; the same list object already sits there.
                            empList.set(finalI,tempList);
                            Log.d("receive data", " " + empList);
                            // A new adapter is set on every employee callback, so with n tasks the
                            // first load sets it n times.
                            CustomClientAdapter customClientAdapter = new CustomClientAdapter(getApplicationContext(), empList, taskNames, udeadline, uStatus, ucreated, udescription);
                            clientTaskView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            clientTaskView.setAdapter(customClientAdapter);
                            customClientAdapter.notifyDataSetChanged();
                            // Shows how many employees the task just updated has.
                            Toast.makeText(getApplicationContext(), "" + tempList.size(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    }), newRef);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // The task list itself is read once; only the per-task employee lists stay live.
        empNames.addListenerForSingleValueEvent(valueEventListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the client name each time the screen becomes visible.
        Toast.makeText(getApplicationContext(), clientName, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches every lasting employee listener added in onCreate.
        for (ValueEventListener listener : empListeners.keySet()) {
            empListeners.get(listener).removeEventListener(listener);
        }
    }
}
