/*
 * Lists every user who has completed tasks, with the user's name and number of completed tasks.
 * onCreate reads "Completed Tasks" once. For each user key it reserves a slot in three parallel
 * lists, reads that user's node once to count the tasks, then adds a live listener on the user's
 * name under "Verified User" that fills in the name and rebuilds the adapter. The name listeners
 * are kept with their references in nameListeners and detached in onDestroy. The whole chain
 * starts in onCreate, so it runs once per activity instance.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class complete_list extends AppCompatActivity {

    RecyclerView completeEList;
    ProgressBar progressBar11;
    long totalcomplete;


    /**
     * completeEmployee, completeNumber and temp are parallel lists. A user's row is the index of
     * that user's id in temp.
     */
    final ArrayList<String> completeEmployee = new ArrayList<String>();
    final ArrayList<String> completeNumber = new ArrayList<String>();
    ArrayList<String> temp = new ArrayList<String>();
    /**
     * Maps each name listener to the reference it is attached to, so onDestroy can remove it
     * there.
     */
    final HashMap<ValueEventListener, DatabaseReference> nameListeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_list);

        progressBar11 = (ProgressBar)findViewById(R.id.completeListProgress);
        completeEList = (RecyclerView)findViewById(R.id.completeTaskListEmployee);
        completeEList.setVisibility(View.GONE);

        //GET USER IDS FROM COMPLETED TASKS DATABASE//
        FirebaseDatabase.getInstance().getReference().child("Completed Tasks").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot ds : dataSnapshot.getChildren()){

                    final String userId = ds.getKey().toString();

                    // Puts the id and two empty placeholders at the same index in all three lists
                    // before any inner callback runs, so set() at temp.indexOf(userId) always has
                    // a slot. Example: users u1 and u2 give temp [u1, u2], counts ["", ""] and
                    // names ["", ""].
                    temp.add(""+userId);
                    completeNumber.add("");
                    completeEmployee.add("");

                    // One-shot read of this user's completed tasks. Its callback records the count
                    // and then starts the name lookup for the same user.
                    FirebaseDatabase.getInstance().getReference().child("Completed Tasks").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            //COUNT COMPLETED TASKS FOR A PARTICULAR USER AND STORE IN completeNumber//

                            totalcomplete = dataSnapshot.getChildrenCount();
                            // totalcomplete is shared by all users' callbacks but is read right
                            // after being set here. Example: u2 with 4 completed tasks gives
                            // completeNumber ["", "4"].
                            completeNumber.set(temp.indexOf(userId), ""+totalcomplete);

                            Log.d("DATA",""+completeNumber);

                            //GET NAME OF EMPLOYEES/CLIENTS....FROM VERIFIED USER DATABAE OF THOSE WHO HAVE COMPLETED THE TASK//

                            DatabaseReference databaseReferenceName = FirebaseDatabase.getInstance().getReference().child("Verified User").child(userId).child("name");
                            databaseReferenceName.keepSynced(true);

                            // The name listener is added only after this user's count is stored,
                            // so the user's row already has its number when the adapter is built.
                            // Rows whose callbacks have not run yet still hold empty strings.
                            nameListeners.put(databaseReferenceName.addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // Expects a name value to exist for every listed id, because
                                    // getValue() returns null for a missing node.
                                    String impName = dataSnapshot.getValue().toString();

                                    completeEmployee.set(temp.indexOf(userId), "" + impName);

                                    Log.d("impDATA1",""+completeEmployee);

                                    // The adapter is rebuilt on each name update and is also given
                                    // temp, the user ids in row order.
                                    CompleteCustomAdapter customAdapter= new CompleteCustomAdapter(getApplicationContext(),completeEmployee,completeNumber,temp);
                                    completeEList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    completeEList.setAdapter(customAdapter);
                                    completeEList.setVisibility(View.VISIBLE);
                                    progressBar11.setVisibility(View.GONE);

                                    customAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            }), databaseReferenceName);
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
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the live name listeners need removing. The count reads were one-shot.
        for (ValueEventListener listener : nameListeners.keySet()) {
            nameListeners.get(listener).removeEventListener(listener);
        }
    }

}
