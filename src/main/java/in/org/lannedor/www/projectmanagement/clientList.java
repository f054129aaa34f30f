/*
 * Shows each client under "Tasks By Client" together with how many tasks that client has. onStart
 * reads the client keys once. For each client it attaches a live listener on that client's node,
 * which writes the child count into a parallel list and rebuilds the adapter. Every count listener
 * is stored with its reference in countListeners so that onStop can detach it. The list stays
 * hidden behind the progress bar until the first count arrives.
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

public class clientList extends AppCompatActivity {

    RecyclerView clientList1;
    DatabaseReference tClient, newsRef, rootRef;
    ProgressBar progressBar;
    long number;
    final ArrayList<String> childNames = new ArrayList<String>();
    final ArrayList<String> childpending = new ArrayList<String>();
    /**
     * Maps each per-client count listener to the reference it was added to, because
     * removeEventListener has to be called on that same reference. onStart fills the map and
     * onStop empties it.
     */
    final HashMap<ValueEventListener, DatabaseReference> countListeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_list);

        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        clientList1 = (RecyclerView)findViewById(R.id.clientList);
        clientList1.setVisibility(View.GONE);

        rootRef = FirebaseDatabase.getInstance().getReference();
        newsRef = rootRef.child("Tasks By Client");
        // keepSynced keeps the data at this location cached and synced locally, so reads can be
        // answered from the local copy.
        rootRef.keepSynced(true);

        FirebaseDatabase firebaseDatabase1 = FirebaseDatabase.getInstance();
        DatabaseReference databaseReferenceClient = firebaseDatabase1.getReference().child("Tasks By Client");
        databaseReferenceClient.keepSynced(true);


    }

    @Override
    protected void onStart() {
        super.onStart();
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                 // Fresh lists are made each time the single read fires. These locals, not the
                 // fields with the same names, are what the count listeners and the adapter use.
                 // Both lists grow together and stay aligned by index.
                 final ArrayList<String> childNames = new ArrayList<String>();
                 final ArrayList<String> childpending = new ArrayList<String>();

                for (DataSnapshot ds : dataSnapshot.getChildren()){

                    final String cName = ds.getKey();
                    childNames.add(""+ ds.getKey());
                    // Reserves the client's slot before its count arrives, so the later set() at
                    // that index is in range. Example: clients A and B give names [A, B] and
                    // counts ["", ""].
                    childpending.add("");

                    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                    DatabaseReference databaseReferenceNumber1 = firebaseDatabase.getReference().child("Tasks By Client").child(cName);

                    countListeners.put(databaseReferenceNumber1.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot1) {

                            long number = dataSnapshot1.getChildrenCount();

                            // indexOf finds this client's slot by key, and sibling keys are
                            // unique. Example: with names [A, B] and B holding 3 tasks, the counts
                            // become ["", "3"].
                            childpending.set(childNames.indexOf(cName), ""+number);

                            // The adapter is rebuilt on every count update, so the list shows
                            // whatever counts have arrived so far. The first update also reveals
                            // the list and hides the progress bar.
                            CustomAdapter customAdapter= new CustomAdapter(clientList.this,childNames,childpending);
                            clientList1.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            clientList1.setAdapter(customAdapter);
                            clientList1.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);


                            customAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    }), databaseReferenceNumber1);

                    Log.d("number",""+childpending);

                }



            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // This is a one-shot read, so clients added later appear only after the next onStart. Each
        // client's count stays live through its own listener.
        newsRef.addListenerForSingleValueEvent(valueEventListener);




    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes each count listener from its own reference, then clears the map so the next
        // onStart begins empty.
        for (ValueEventListener listener : countListeners.keySet()) {
            countListeners.get(listener).removeEventListener(listener);
        }
        countListeners.clear();
    }


}
