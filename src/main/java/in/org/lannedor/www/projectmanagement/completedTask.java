/*
 * Shows the completed tasks of one user as a live list. onCreate resolves "Completed Tasks"/<id>
 * from the intent extra. onStart builds a FirebaseRecyclerAdapter over that node, which maps each
 * child to CompleteTData and fills a CompletedViewHolder. onStop calls cleanup, so each start gets
 * a fresh adapter.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class completedTask extends AppCompatActivity {

    DatabaseReference mDatabase;
    RecyclerView recyclerView;
    /**
     * Child key of the user's node under "Completed Tasks", taken from the extra named "EMPLOYEE
     * NAME".
     */
    String empNode;
    FirebaseRecyclerAdapter<CompleteTData,  CompletedViewHolder> firebaseRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_task);

        //GET USER ID FROM THE PREVIOUS ACTIVITY//

        empNode= getIntent().getStringExtra("EMPLOYEE NAME");

        recyclerView = (RecyclerView)findViewById(R.id.completeTaskList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that its size can change as the adapter's content changes.
        recyclerView.setHasFixedSize(false);

        //DATABASE AND SYNCING NODE TO THE ONLINE DATABASE//

        mDatabase= FirebaseDatabase.getInstance().getReference().child("Completed Tasks").child(empNode);
        mDatabase.keepSynced(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // FirebaseUI creates CompletedViewHolder from its class, so the holder is a public static
        // class with a (View) constructor.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<CompleteTData, CompletedViewHolder>(CompleteTData.class,R.layout.complete_task_layout,CompletedViewHolder.class,mDatabase) {
            // The task name comes from the child's key, not from CompleteTData, and the other
            // fields come from the mapped object. The created and completed values are
            // concatenated with "" so that non-String values still show as text.
            @Override
            protected void populateViewHolder(CompletedViewHolder completedViewHolder, CompleteTData completeTData, int i) {

                //GET NODE//
                String list_user_id = getRef(i).getKey();

                //SET TASK NAME

                completedViewHolder.tName.setText(list_user_id);

                //SET CLIENT NAME

                completedViewHolder.cName.setText(completeTData.getClient());

                //SET DEADLINE

                completedViewHolder.dName.setText((completeTData.getDeadline()));

                //SET DATE ON WHICH TASK CREATED

                completedViewHolder.dcreated.setText("" + completeTData.getCreated());

                //SET DATE ON WHICH TASK COMPLETED

                completedViewHolder.dCompleted.setText(""+completeTData.getCompleted());

                Log.d("DATA",list_user_id);

            }
        };
        recyclerView.setAdapter(firebaseRecyclerAdapter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // cleanup stops the adapter listening to mDatabase. The next onStart builds a new adapter.
        firebaseRecyclerAdapter.cleanup();
    }

    /**
     * Looks up the five row TextViews once in the constructor, and populateViewHolder then only
     * sets their text.
     */
    public static class CompletedViewHolder extends RecyclerView.ViewHolder{

        TextView cName,dName, tName, dcreated, dCompleted;


        public CompletedViewHolder(View itemView) {
            super(itemView);

            dcreated = (TextView)itemView.findViewById(R.id.task_created1);
            tName = (TextView)itemView.findViewById(R.id.comtaskName);
            cName = (TextView)itemView.findViewById(R.id.task_comClient);
            dName = (TextView)itemView.findViewById(R.id.task_comDeadline);
            dCompleted = (TextView)itemView.findViewById(R.id.task_comOnDate);

        }

    }

}
