package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Loads the "Suggestion" node from Firebase Realtime Database and lists its entries. A first
 * one-shot read walks the node's direct children. For each child key, a second one-shot read
 * fetches that child and collects the key, Employee, client and description of each of its
 * children into four per-child lists. When a second read arrives, those lists go into four outer
 * lists at the child's position. A new CustomAdapterSuggest is then built over the outer lists and
 * the keys list, so the screen is rebuilt once per child.
 */
public class admin_suggested extends AppCompatActivity
{


    /**
     * newRef1 is reassigned on each loop pass; each inner listener is registered on it straight
     * away, so a later reassignment does not affect an earlier read.
     */
    DatabaseReference rootRef, newRef1;
    ArrayList<String> childid = new ArrayList<String>();
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_suggested);


        //recycler view objects
        recyclerView = (RecyclerView) findViewById(R.id.recycler_suggested);

        rootRef = FirebaseDatabase.getInstance().getReference();
        final DatabaseReference newsRef = rootRef.child("Suggestion");

        // Asks the client to keep the whole tree below the root synchronised in its local cache,
        // not only the Suggestion node.
        rootRef.keepSynced(true);



        ValueEventListener menuListener = new ValueEventListener()
        {

            @Override
            public void onCancelled(DatabaseError arg0)
            {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot)
            {



                // The outer lists are created anew for each top-level snapshot; row j of each list
                // holds the data of the j-th Suggestion child.
                ArrayList <ArrayList <String >> emp_task = new ArrayList<ArrayList <String >>();

                ArrayList <ArrayList <String >> emp_client = new ArrayList<ArrayList <String >>();

                ArrayList <ArrayList <String >> emp_description = new ArrayList<ArrayList <String >>();

                ArrayList <ArrayList <String >> emp_name = new ArrayList<ArrayList <String >>();

                int k=0;

                for(DataSnapshot data : snapshot.getChildren())
                {

                    String temp=data.getKey();                //get base id key
                    childid.add(k,temp);


                    newRef1=newsRef.child(temp);     //finds children of "Suggestion"

                    final ArrayList<String> temptask = new ArrayList<String>();

                    final ArrayList<String> tempemp = new ArrayList<String>();

                    final ArrayList<String> tempclient = new ArrayList<String>();

                    final ArrayList<String> tempdesc = new ArrayList<String>();

                    // These final aliases let the inner callback, which runs later, add to the
                    // same outer lists; every child of one top-level snapshot shares them.
                    final ArrayList <ArrayList <String >> taskList = emp_task;
                    final ArrayList <ArrayList <String >> emp_names = emp_name;
                    final ArrayList <ArrayList <String >> emp_clients = emp_client;
                    final ArrayList <ArrayList <String >> emp_descriptions = emp_description;

                    // Copies the loop counter into a final so the callback knows which position
                    // its rows belong at; for example, the third child captures i = 2.
                    final int i=k;

                    newRef1.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onCancelled(DatabaseError databaseError){
                        }
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot2){
                            for(DataSnapshot data1: dataSnapshot2.getChildren()) {

                                String tasks=data1.getKey();    //get the tasks id

                                // Each grandchild needs Employee, client and description values,
                                // since each getValue() result is converted to text directly.
                                String empname=data1.child("Employee").getValue().toString();
                                String client=data1.child("client").getValue().toString();
                                String description=data1.child("description").getValue().toString();

                                // Prefixing with "" turns each value into its String form before
                                // it is stored.
                                temptask.add(""+tasks);     //store the data at temporary arraylist
                                tempemp.add(""+empname);
                                tempclient.add(""+client);
                                tempdesc.add(""+description);

                            }

                            // Inserts at index i rather than appending, so the row position
                            // matches the child's position among the children of Suggestion.
                            taskList.add(i,temptask);       //store an entire row in a temporary arraylist to bigger arraylist
                            emp_names.add(i,tempemp);
                            emp_clients.add(i,tempclient);
                            emp_descriptions.add(i,tempdesc);

                            childid.add(i,dataSnapshot2.getKey());      //adding the suggestion's key at the same position in childid as in the other arraylists

                            Log.d("DATA at adap", String.valueOf(taskList)+String.valueOf(emp_names)+String.valueOf(emp_descriptions)+String.valueOf(emp_clients));
                            //call the custom adapter to organise each of the arraylists
                            CustomAdapterSuggest adapter = new CustomAdapterSuggest(admin_suggested.this,taskList,emp_clients,emp_names,emp_descriptions,childid);
                            // Both the layout manager and the adapter are replaced each time a
                            // child read finishes, so the list grows as each child's data arrives.
                            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            recyclerView.setAdapter(adapter);


                            adapter.notifyDataSetChanged();

                        }
                    });
                    k++;
                }
            }
        };
        // Registers the top-level listener as a one-shot read; it fires once with the current
        // contents of Suggestion and then detaches.
        newsRef.addListenerForSingleValueEvent(menuListener);

        newsRef.addListenerForSingleValueEvent(menuListener);

    }
}
