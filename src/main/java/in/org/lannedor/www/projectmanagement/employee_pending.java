/*
 * Shows every child of the employee_registration node as one row with name, email, phone, date of
 * birth and an approve button. onCreate prepares the list and the node reference, and onStart
 * binds a FirebaseRecyclerAdapter to that node. Approving a row copies the entry under Verified
 * User at the same key, with power set to "non", and then deletes the pending child.
 */
package in.org.lannedor.www.projectmanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class employee_pending extends AppCompatActivity {

    RecyclerView recyclerView;
    DatabaseReference pendingRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_pending);

        //RECYCLER VIEW//
        recyclerView = (RecyclerView) findViewById(R.id.pendingEmpList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The root of the pending sign-ups. onStart binds the list to its children, one row per
        // child key.
        pendingRef = FirebaseDatabase.getInstance().getReference().child("employee_registration");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is rebuilt on every onStart, so returning to the screen replaces the adapter with a
        // fresh one over the same node. Each child is read as employee_registration and bound into
        // a PendingHolder inflated from employee_pending_layout.
        FirebaseRecyclerAdapter<employee_registration, PendingHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<employee_registration, PendingHolder>(employee_registration.class, R.layout.employee_pending_layout, PendingHolder.class, pendingRef) {
            @Override
            protected void populateViewHolder(PendingHolder pendingHolder, final employee_registration registration, int i) {

                // The row's own database location. Its key is reused for the Verified User entry,
                // and it is the node that removeValue deletes.
                final DatabaseReference entry = getRef(i);

                // Every view is set on each bind, because RecyclerView reuses a holder for other
                // rows.
                pendingHolder.name.setText(registration.getName());
                pendingHolder.email.setText(registration.getEmail());
                pendingHolder.phone.setText(registration.getPhone());
                pendingHolder.dob.setText(registration.getDob());

                //APPROVE: MOVE THE ENTRY TO VERIFIED USER UNDER THE SAME KEY//
                pendingHolder.approve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Argument order is email, name, phone, power, dob. Any field missing from
                        // the pending entry stays null, and a null child is not written.
                        employee_registration verified = new employee_registration(registration.getEmail(), registration.getName(), registration.getPhone(), "non", registration.getDob());
                        FirebaseDatabase.getInstance().getReference().child("Verified User").child(entry.getKey()).setValue(verified);
                        // The delete runs after the copy is requested. Once the pending child is
                        // gone, the adapter drops this row from the list.
                        entry.removeValue();
                    }
                });
            }
        };

        recyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Caches the five views of one row. It is public and static because FirebaseRecyclerAdapter
     * creates it by reflection from PendingHolder.class through this View constructor.
     */
    public static class PendingHolder extends RecyclerView.ViewHolder {

        TextView name, email, phone, dob;
        Button approve;

        public PendingHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.pendEmpName);
            email = (TextView) itemView.findViewById(R.id.pendEmpEmail);
            phone = (TextView) itemView.findViewById(R.id.pendEmpPhone);
            dob = (TextView) itemView.findViewById(R.id.pendEmpDob);
            approve = (Button) itemView.findViewById(R.id.pendEmpApprove);
        }
    }
}
