/*
 * Shows pending tasks in a RecyclerView, one card per task, drawn from parallel lists that all
 * share the same index. Each card shows the title, client, deadline, creation and assignment text,
 * plus a nested ListView of the assigned employees. The edit button opens CreateTask with the
 * card's fields and closes the current Activity. The delete button removes the task from each
 * Firebase index keyed by employee id, client and deadline. It also writes a "Deleted" record into
 * each assigned employee's daily update for today, then restarts pendingTask so the list is
 * rebuilt from the database.
 */
package in.org.lannedor.www.projectmanagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CustomAdapterPending2 extends RecyclerView.Adapter<CustomAdapterPending2.ClientHolder> {
    /**
     * Per-task lists of employee names; entry i belongs to the task at tasklist1 index i and is
     * also sent to CreateTask as "EMPLOYEE NAME".
     */
    ArrayList<ArrayList<String>> emplist1 = new ArrayList<>();
    /**
     * Per-task employee ids, aligned with emplist1; the delete handler uses each id as a child key
     * under the per-employee Firebase nodes.
     */
    ArrayList<ArrayList <String>> empid = new ArrayList<>();
    ArrayList<String> tasklist1   = new ArrayList<>();
    ArrayList<String> list_client1 = new ArrayList<>();
    ArrayList<String> list_deadline1 = new ArrayList<>();
    ArrayList<String> created = new ArrayList<>();
    ArrayList<String> assign = new ArrayList<>();
    ArrayList<String> description1 = new ArrayList<>();
    /**
     * Per-task lists handed to the nested listview adapter together with the names; they are never
     * read directly here.
     */
    ArrayList<ArrayList<String>> seen = new ArrayList<>();

    private LayoutInflater inflater;

    private Context context;


        /**
         * Keeps the caller's list references rather than copies, so every list must hold at least
         * as many entries as tasklist1, or binding throws IndexOutOfBoundsException.
         */
        public CustomAdapterPending2(Context context, ArrayList<ArrayList<String>> emplist1, ArrayList<String> tasklist1, ArrayList<String> list_client1, ArrayList<String> list_deadline1, ArrayList<String> created, ArrayList<ArrayList<String>> empid, ArrayList<ArrayList<String>> seen, ArrayList<String> description1, ArrayList<String> assign) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.emplist1 = emplist1;
            this.tasklist1 = tasklist1;
            this.created = created;
            this.list_client1 = list_client1;
            this. list_deadline1 =  list_deadline1;
            this. empid =  empid;
            this. seen =  seen;
            this.assign = assign;
            this.description1 = description1;

        }

        @Override
        public ClientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.pending_task_layout,parent,false);
                    ClientHolder holder = new ClientHolder(view);
                    return holder;
            }

        @Override
        public void onBindViewHolder(ClientHolder holder, int position) {
                // Declared final because the edit and delete listeners below capture these two
                // lists.
                final ArrayList<String> temp= emplist1.get(position);
                final ArrayList<String> tempid= empid.get(position);
                ArrayList<String> templist = seen.get(position);
                holder.pName1.setText(tasklist1.get(position));
                holder.pClient1.setText(list_client1.get(position));
                holder.pDeadline1.setText(list_deadline1.get(position));
                holder.pCreated.setText(created.get(position));
                holder.pAssign.setText(assign.get(position));
                // The context is cast to Activity here and in both listeners, so the adapter only
                // works when it is built with an Activity.
                listview listadapter= new listview((Activity) context,temp,templist);
                ViewGroup.LayoutParams params = holder.empList1.getLayoutParams();
               // Changes the height to the specified *pixels*
                params.height = (temp.size())*200;
                // Gives the nested list 200 pixels per employee, so three employees make it 600
                // pixels tall and an empty list makes it 0.
                holder.empList1.setLayoutParams(params);
                holder.empList1.setAdapter(listadapter);

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras mirror the card's values; "Flag" is set to "FROMEDIT" and the id
                    // and name lists go as string array lists.
                    Intent editIntent = new Intent(context, CreateTask.class);
                    editIntent.putExtra("created", created.get(position));
                    editIntent.putExtra("Title", tasklist1.get(position));
                    editIntent.putExtra("Client", list_client1.get(position));
                    editIntent.putExtra("Description", description1.get(position));
                    editIntent.putStringArrayListExtra("EMPLOYEE ID", tempid);
                    editIntent.putStringArrayListExtra("EMPLOYEE NAME", temp);
                    editIntent.putExtra("Deadline", list_deadline1.get(position));
                    editIntent.putExtra("Flag","FROMEDIT");
                    // finish() runs after startActivity, so this screen leaves the back stack and
                    // a fresh one must be opened to see changes.
                    context.startActivity(editIntent);
                    ((Activity)context).finish();
                }
            });

holder.delete.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

        // The "yy/MM/dd" string is used as a child key below, and Firebase child() treats each
        // slash as a path separator, so the year, month and day become nested levels.
        Date cDate = Calendar.getInstance().getTime();
        SimpleDateFormat ft = new SimpleDateFormat("yy/MM/dd");
        String curr = ft.format(cDate);


        DatabaseReference delete1 =  FirebaseDatabase.getInstance().getReference().child("Tasks By Employee");
        DatabaseReference delete2 =  FirebaseDatabase.getInstance().getReference().child("Employee Tasks");

        //Remove values from database linked with Task that is selected for deletion
        for(int i=0;i<tempid.size();i++) {
            delete1.child(tempid.get(i)).child(tasklist1.get(position)).removeValue();
            delete2.child(tempid.get(i)).child(tasklist1.get(position)).removeValue();
        }

        // Clears the task from the pending, per-client and per-deadline indexes; the client and
        // deadline strings act as parent keys, so they must match the stored ones exactly.
        FirebaseDatabase.getInstance().getReference().child("Pending Tasks").child(tasklist1.get(position)).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Tasks By Client").child(list_client1.get(position)).child(tasklist1.get(position)).removeValue();
        FirebaseDatabase.getInstance().getReference().child("Tasks by Deadline").child(list_deadline1.get(position)).child(tasklist1.get(position)).removeValue();

        DatabaseReference daily_update = FirebaseDatabase.getInstance().getReference().child("Daily Update");

        // Each field of the deletion record is a separate setValue write, so a failure partway
        // leaves a partial record; "date" uses dd/MM/yy, unlike the yy/MM/dd key.
        for(int i=0; i<tempid.size();i++)
        {
            daily_update.child(tempid.get(i)).child(curr).child(""+tasklist1.get(position)).child("name").setValue(" ");
            daily_update.child(tempid.get(i)).child(curr).child(""+tasklist1.get(position)).child("Status").setValue("Deleted");
            daily_update.child(tempid.get(i)).child(curr).child(""+tasklist1.get(position)).child("client").setValue(list_client1.get(position));
            daily_update.child(tempid.get(i)).child(curr).child(""+tasklist1.get(position)).child("data").setValue("Deleted by Admin");
            daily_update.child(tempid.get(i)).child(curr).child(""+tasklist1.get(position)).child("deadline").setValue(list_deadline1.get(position));
            daily_update.child(tempid.get(i)).child(curr).child(""+tasklist1.get(position)).child("created on").setValue(created.get(position));
            daily_update.child(tempid.get(i)).child(curr).child(""+tasklist1.get(position)).child("Slots").child("0").setValue(" - ");
            daily_update.child(tempid.get(i)).child(curr).child(""+tasklist1.get(position)).child("hour").setValue(" ");
            daily_update.child(tempid.get(i)).child(curr).child(""+tasklist1.get(position)).child("description").setValue("  ");
            daily_update.child(tempid.get(i)).child(curr).child(""+tasklist1.get(position)).child("date").setValue(new SimpleDateFormat("dd/MM/yy").format(cDate));
        }



        FirebaseDatabase.getInstance().getReference().child("Timeline").child(tasklist1.get(position)).removeValue();


        // The adapter's lists are not edited, so the screen is finished and pendingTask is started
        // again to reload the remaining tasks.
        Intent a = new Intent(context, pendingTask.class);
        ((Activity)context).finish();
        context.startActivity(a);
    }
});
            }
    // total count of items to be added to the list
    @Override
    public int getItemCount() {
        // The row count comes from tasklist1; the other lists are indexed by the same position.
        return tasklist1.size();
    }
    /**
     * Caches the card's views once per inflated layout so that binding only sets their contents.
     */
    class ClientHolder extends RecyclerView.ViewHolder {
        TextView pName1;
        TextView pClient1;
        TextView pDeadline1;
        TextView pCreated;
        Button delete;
        ListView empList1;
        Button edit;
        TextView pAssign;


        public ClientHolder(View itemView)
            {
                super(itemView);
                pName1     =  (TextView) itemView.findViewById(R.id.pending_title);
                pClient1   =  (TextView) itemView.findViewById(R.id.pending_client);
                pDeadline1 =  (TextView) itemView.findViewById(R.id.pending_deadline);
                pCreated   =  (TextView) itemView.findViewById(R.id.pending_created);
                delete     =  (Button) itemView.findViewById(R.id.pending_delete);
                empList1   =  (ListView) itemView.findViewById(R.id.pending_listview);
                edit  =  (Button) itemView.findViewById(R.id.pending_edit);
                pAssign = (TextView) itemView.findViewById(R.id.pending_assign);

            }
        }
}
