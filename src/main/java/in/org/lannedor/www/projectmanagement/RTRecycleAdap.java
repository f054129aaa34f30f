/*
 * Shows one employee's tasks that are waiting for review as rows, each with an approve and a
 * not-approve button, using parallel lists that share one index per task. Approving reads once how
 * many employees are still attached to the task under Pending Tasks. It then writes the outcome to
 * several Realtime Database trees (Employee Tasks, Review Tasks, Tasks By Client, Timeline, Daily
 * Update, Approve Notification, and Completed Tasks when that count is zero) and restarts
 * ReviewTask. Not approving passes the row's data to CreateTask instead. ReviewTaskAdap builds one
 * instance of this adapter per employee id.
 */
package in.org.lannedor.www.projectmanagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/**
 * Rows are addressed by position into the lists. Every list must hold at least as many entries as
 * clients, because getItemCount counts clients alone while binding and clicks read every list at
 * the same index.
 */
public class RTRecycleAdap extends RecyclerView.Adapter<RTRecycleAdap.RTRecycleHolder> {
    ArrayList<String> clients = new ArrayList<>();
    ArrayList<String> completed = new ArrayList<>();
    ArrayList<String> createdOn = new ArrayList<>();
    ArrayList<String> dealine = new ArrayList<>();
    ArrayList<String> taskName = new ArrayList<>();
    ArrayList<String> emname = new ArrayList<>();
    ArrayList<String> descriptions = new ArrayList<>();
    ArrayList<String> remark = new ArrayList<>();
    private LayoutInflater inflater;
    String adminName;
    /**
     * Child count of the task's employee node under Pending Tasks, set on each approve read; it
     * decides which branch of the approval runs.
     */
    long num3;
    DatabaseReference mDatabase,notification,createTask,delclient,emptask,mDatabasecom,mDatabase1com,mDatabasecomreview,cmpNode;
    private Context context;
    /**
     * mID is the employee key these tasks belong to and is the second path segment under Employee
     * Tasks, Review Tasks, Completed Tasks, Daily Update and Approve Notification. formattedDate
     * is reassigned on every approve click and is shared by all rows.
     */
    String mID,formattedDate;
    /**
     * Stores the caller's list references, replacing the empty initialisers above. descriptions is
     * never shown in a row, but it is written to the timeline and passed to CreateTask.
     */
    public RTRecycleAdap(Context context, ArrayList<String> clients, ArrayList<String> completed, ArrayList<String> createdOn, ArrayList<String> dealine, String mID, ArrayList<String> taskName, ArrayList<String> emname, ArrayList<String> descriptions, ArrayList<String> remark, String adminName) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.clients = clients;
        this.completed = completed;
        this.createdOn = createdOn;
        this.dealine = dealine;
        this.mID = mID;
        this.taskName = taskName;
        this.emname = emname;
        this.descriptions = descriptions;
        this.remark = remark;
        this.adminName = adminName;

    }

    @Override
    public RTRecycleHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.review_task_layout, parent, false);
        RTRecycleHolder rtRecycleHolder = new RTRecycleHolder(view);
        return rtRecycleHolder;
    }

    @Override
    public void onBindViewHolder(RTRecycleHolder holder, final int position) {
        holder.clientTV.setText(clients.get(position));
        holder.deadlineTV.setText(dealine.get(position));
        holder.createdOnTV.setText(createdOn.get(position));
        holder.completedTV.setText(completed.get(position));
        holder.taskNameTV.setText(taskName.get(position));
        holder.empTV.setText(emname.get(position));
        holder.remarkTV.setText(remark.get(position));


        holder.approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The approval date is formatted as two-digit year, month and day separated by
                // slashes. child() treats slashes as path separators, so the Timeline entry below
                // nests under year, month and day nodes rather than under one key.
                Date c = Calendar.getInstance().getTime();

                SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd");
                formattedDate = df.format(c);



                // Built before the read but written only in the branch that completes the task.
                cmpNode = FirebaseDatabase.getInstance().getReference().child("Completed Tasks").child(mID).child(taskName.get(position));
                Log.d("DATA cmp",""+cmpNode);

                // One-time read of the employees still listed on the task in Pending Tasks. All
                // writes happen in this callback, so nothing is changed if the read is cancelled.
                FirebaseDatabase.getInstance().getReference("Pending Tasks").child(taskName.get(position)).child("employee").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing node yields 0. Example: two employee children give 2 and take
                        // the first branch, which leaves the task pending; none gives 0 and
                        // completes the task.
                        num3 = dataSnapshot.getChildrenCount();

                        emptask = FirebaseDatabase.getInstance().getReference().child("Employee Tasks");


                        // These three writes run in both branches. They mark this employee's own
                        // copy of the task complete, using the date from the review entry and the
                        // approver's name.
                        emptask.child(mID).child(taskName.get(position)).child("Status").setValue("Completed");
                        emptask.child(mID).child(taskName.get(position)).child("Completed").setValue(completed.get(position));
                        emptask.child(mID).child(taskName.get(position)).child("Approved By").setValue(adminName);
                        // While another employee on the task has not submitted it, it stays pending for the client
                        if (num3 > 0) {

                            mDatabasecom = FirebaseDatabase.getInstance().getReference().child("Daily Update").child(mID).child(completed.get(position)).child(taskName.get(position));

                            // push() adds a fresh unique key, so approvals on the same task and
                            // day add separate timeline entries instead of overwriting one
                            // another.
                            mDatabase1com = FirebaseDatabase.getInstance().getReference().child("Timeline").child(taskName.get(position)).child(formattedDate).push().child("admin");
                            mDatabasecomreview = FirebaseDatabase.getInstance().getReference().child("Review Tasks").child(mID).child(taskName.get(position));
                            // Removing the review entry is what drops this row once ReviewTask
                            // reloads.
                            mDatabasecomreview.removeValue();
                            delclient = FirebaseDatabase.getInstance().getReference("Tasks By Client");

                            // The client's view is reset to Pending and any completion date is
                            // removed, because work on the task is still outstanding.
                            delclient.child(clients.get(position)).child(taskName.get(position)).child("Status").setValue("Pending");
                            delclient.child(clients.get(position)).child(taskName.get(position)).child("Completed On").removeValue();


                            mDatabase1com.child("remarks").setValue("Task Approved For " + emname.get(position));
                            mDatabase1com.child("hours").setValue("0");
                            mDatabase1com.child("minutes").setValue("0");
                            mDatabase1com.child("deadline").setValue(dealine.get(position));
                            mDatabase1com.child("description").setValue(descriptions.get(position));
                            mDatabase1com.child("client").setValue(clients.get(position));
                            mDatabase1com.child("Status").setValue("Completed From " + emname.get(position));
                            mDatabase1com.child("created").setValue(createdOn.get(position));
                            mDatabase1com.child("Approved By").setValue(adminName);
                            mDatabase1com.child("Completed").setValue(completed.get(position));
                            mDatabase1com.child("Slots").child("0").setValue(" - ");
                            // Daily Update is keyed by the completion date string from the review
                            // entry.
                            mDatabasecom.child("Status").setValue("Completed From Employee Side");
                            notification = FirebaseDatabase.getInstance().getReference().child("Approve Notification").child(mID).child(taskName.get(position));
                            // The approval notice is written in both branches, keyed by employee
                            // and task.
                            notification.child("Employee Name").setValue(emname.get(position));

                        } else {

                            mDatabasecom = FirebaseDatabase.getInstance().getReference().child("Daily Update").child(mID).child(completed.get(position)).child(taskName.get(position));
                            mDatabase1com = FirebaseDatabase.getInstance().getReference().child("Timeline").child(taskName.get(position)).child(formattedDate).push().child("admin");
                            mDatabasecomreview = FirebaseDatabase.getInstance().getReference().child("Review Tasks").child(mID).child(taskName.get(position));
                            mDatabasecomreview.removeValue();

                            // Only this branch records the task under Completed Tasks. Here
                            // completed is the approval date, while the timeline's Completed below
                            // keeps the date from the review entry.
                            cmpNode.child("created").setValue(createdOn.get(position));
                            cmpNode.child("client").setValue(clients.get(position));
                            cmpNode.child("deadline").setValue(dealine.get(position));
                            cmpNode.child("completed").setValue(formattedDate);
                            cmpNode.child("Approved By").setValue(adminName);

                            delclient = FirebaseDatabase.getInstance().getReference("Tasks By Client");

                            // Status, approver and approval date are written to the client's copy
                            // of the task.
                            delclient.child(clients.get(position)).child(taskName.get(position)).child("Status").setValue("Completed");
                            delclient.child(clients.get(position)).child(taskName.get(position)).child("Approved By").setValue(adminName);
                            delclient.child(clients.get(position)).child(taskName.get(position)).child("Completed On").setValue(formattedDate);



                            mDatabase1com.child("remarks").setValue("Task Approved & Completed");
                            mDatabase1com.child("hours").setValue("0");
                            mDatabase1com.child("minutes").setValue("0");
                            mDatabase1com.child("deadline").setValue(dealine.get(position));
                            mDatabase1com.child("description").setValue(descriptions.get(position));
                            mDatabase1com.child("client").setValue(clients.get(position));
                            mDatabase1com.child("Status").setValue("Completed");
                            mDatabase1com.child("Approved By").setValue(adminName);
                            mDatabase1com.child("created").setValue(createdOn.get(position));
                            mDatabase1com.child("Completed").setValue(completed.get(position));
                            mDatabase1com.child("Slots").child("0").setValue(" - ");
                            mDatabasecom.child("Status").setValue("Completed");
                            notification = FirebaseDatabase.getInstance().getReference().child("Approve Notification").child(mID).child(taskName.get(position));
                            notification.child("Employee Name").setValue(emname.get(position));

                        }
                        // Finishing and restarting ReviewTask makes it read Review Tasks again, so
                        // the approved row is gone. The new instance gets no Name extra and takes
                        // the admin name from its own Verified User lookup.
                        Intent intent = new Intent(context, ReviewTask.class);
                        ((Activity)context).finish();
                        context.startActivity(intent);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        });

        holder.notApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not approving writes nothing to the database here. CreateTask receives the row's
                // values plus the FROMREVIEW flag, and the review entry stays in place. This
                // activity is not finished, so coming back runs ReviewTask.onStart and reloads the
                // list.
                Intent intent = new Intent(context, CreateTask.class);
                intent.putExtra("created", createdOn.get(position));
                intent.putExtra("completed", completed.get(position));
                intent.putExtra("Title", taskName.get(position));
                intent.putExtra("Client", clients.get(position));
                intent.putExtra("EMPLOYEE ID1", mID);
                intent.putExtra("EMPLOYEE NAME1", emname.get(position));
                intent.putExtra("Deadline", dealine.get(position));
                intent.putExtra("Name", adminName);
                intent.putExtra("Description", descriptions.get(position));
                intent.putExtra("Flag", "FROMREVIEW");

                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from clients alone.
        return (clients.size());
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets text and
     * listeners.
     */
    class RTRecycleHolder extends RecyclerView.ViewHolder {
        Button approve, notApprove;
        TextView clientTV,deadlineTV,completedTV,createdOnTV,taskNameTV,empTV,remarkTV;

        public RTRecycleHolder(View itemView) {
            super(itemView);
            remarkTV = (TextView) itemView.findViewById(R.id.reviewTaskremark);
            clientTV = (TextView) itemView.findViewById(R.id.reviewTaskClient);
            deadlineTV = (TextView) itemView.findViewById(R.id.reviewTaskDeadline);
            completedTV = (TextView) itemView.findViewById(R.id.reviewTaskOnDate);
            createdOnTV = (TextView) itemView.findViewById(R.id.reviewTaskcreated1);
            taskNameTV = (TextView) itemView.findViewById(R.id.reviewTaskName);
            // approve and notApprove get new listeners on every bind, replacing those left from
            // the row's previous position.
            approve = (Button) itemView.findViewById(R.id.reviewTaskOkbbtn);
            notApprove = (Button) itemView.findViewById(R.id.reviewTaskNotOkbtn);
            empTV = (TextView) itemView.findViewById(R.id.reviewTaskOnname);
        }
    }

}
