/*
 * Admin screen that lists verified users and shows a live count of pending registrations. onCreate
 * attaches the pending-count listener for the activity's whole life and removes it in onDestroy.
 * onStart builds a FirebaseRecyclerAdapter over "Verified User", whose row buttons open
 * employeeDetails with that row's key, and onStop cleans it up. The asemployee button forwards the
 * id, name and email this activity received to main_employee.
 */
package in.org.lannedor.www.projectmanagement;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class employee_list extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    DatabaseReference mDatabase,verifiedRef1,pendingref;
    Button pending,asemployee;
    ProgressBar progressBar;
    Dialog myDialog;
    /**
     * Latest count of pending registrations, overwritten on each update.
     */
    long num;
    String mID,mName,mEmail;
    ValueEventListener pendingListener;
    FirebaseRecyclerAdapter<EmployeeData,RecyclerviewHolder> firebaseRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_list);


        //PENDING REQUESTS BUTTON//
        pending=findViewById(R.id.btn_pending_employee);


        //RECYCLER VIEW//
        recyclerView=(RecyclerView)findViewById(R.id.empList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));



        mDatabase= FirebaseDatabase.getInstance().getReference().child("Verified User");
        mDatabase.keepSynced(true);

        myDialog = new Dialog(this);

        asemployee=(Button)findViewById(R.id.btn_asemployee);
        mID=getIntent().getStringExtra("mID");
        mName= getIntent().getStringExtra("Name");
        mEmail= getIntent().getStringExtra("Email");

        verifiedRef1 = FirebaseDatabase.getInstance().getReference().child("Verified User");
        verifiedRef1.keepSynced(true);

        pendingref= FirebaseDatabase.getInstance().getReference("employee_registration");

        // Attached in onCreate and removed only in onDestroy, so the button label keeps updating
        // even while the activity is stopped.
        pendingListener = pendingref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                num = dataSnapshot.getChildrenCount();
                // The spannable is a space plus the digits, so its length is the digit count plus
                // one, and the red span covers all of it. Example: num = 12 gives " 12", i = 2 and
                // an end of 3. num = 0 gives " 0" and an end of 2.
                int i= String.valueOf(num).length();
                int intToEmphasize = i+1;
                Spannable spannable = new SpannableString(" "+num);
                spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, intToEmphasize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // concat keeps the colour span on the count
                pending.setText(TextUtils.concat("Pending Request ", spannable));

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        asemployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forwards the three extras this activity received. Any extra that was absent is
                // passed on as null.
                Intent intent= new Intent(employee_list.this,main_employee.class);
                intent.putExtra("USERID",mID);
                intent.putExtra("Name",mName);
                intent.putExtra("Email",mEmail);
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<EmployeeData, RecyclerviewHolder>(EmployeeData.class,R.layout.employee_list_layout,RecyclerviewHolder.class,verifiedRef1) {
            @Override
            protected void populateViewHolder(RecyclerviewHolder recyclerviewHolder, EmployeeData employeeData, int i) {

                // The row's key is captured as final for the click listener. employeeDetails uses
                // it as the user's child key through the "POSITION" extra.
                final String pos = getRef(i).getKey();

                recyclerviewHolder.setName(employeeData.getName());
                recyclerviewHolder.setEmail(employeeData.getEmail());
                recyclerviewHolder.setPhone(employeeData.getPhone());


                // Set on every bind, replacing the listener left from the row a recycled holder
                // showed before.
                recyclerviewHolder.taskbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent= new Intent(getApplicationContext(),employeeDetails.class);
                        intent.putExtra("POSITION",pos);
                        startActivity(intent);



                    }
                });

            }
        };

        recyclerView.setAdapter(firebaseRecyclerAdapter);


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the adapter listening to verifiedRef1. onStart creates a new one.
        firebaseRecyclerAdapter.cleanup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate from the same reference.
        pendingref.removeEventListener(pendingListener);
    }

    public static class RecyclerviewHolder extends RecyclerView.ViewHolder{

        /**
         * Field initializers run after super(itemView) in the constructor, so itemView is already
         * set when findViewById is called here.
         */
        Button taskbtn = (Button)itemView.findViewById(R.id.btnTask);

        public RecyclerviewHolder(View itemView) {
            super(itemView);


        }
        /**
         * Each setter looks up its TextView on every call instead of caching it.
         */
        public void setName(String name){

            TextView TName = (TextView)itemView.findViewById(R.id.vEmpName);
            TName.setText(name);
        }
        public void setEmail(String email){

            TextView TEmail = (TextView)itemView.findViewById(R.id.vEmpEmail);
            TEmail.setText(email);
        }
        public void setPhone(String phone){

            TextView TPhone = (TextView)itemView.findViewById(R.id.vEmpPhone);
            TPhone.setText(phone);
        }


    }

    @Override
    public void onClick(View v) {
        // Acts only on the pending-requests button's id and ignores any other view.
        if(v.getId()==R.id.btn_pending_employee)
            startActivity(new Intent(employee_list.this,employee_pending.class));


    }
}
