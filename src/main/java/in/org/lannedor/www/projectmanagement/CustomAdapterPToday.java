/*
 * Shows pending tasks as RecyclerView rows with title, client, deadline, created date and a nested
 * list of employee names. Edit opens CreateTask filled with the row's fields and its employee
 * names and ids. Delete removes the task from several database branches, and for each assigned
 * employee writes a "Deleted" daily-update record and a timeline entry. It then finishes the
 * hosting activity and starts pendingTask again. All lists are read by the same position, and
 * ttasklist1 sets the row count.
 */
package in.org.lannedor.www.projectmanagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CustomAdapterPToday extends RecyclerView.Adapter<CustomAdapterPToday.ClientHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds per-task lists: templist1 has employee names and tempid has employee ids, both taken
     * at the row's index.
     */
    ArrayList<ArrayList<String>> templist1 = new ArrayList<>();
    ArrayList<ArrayList<String>> tempid = new ArrayList<>();
    ArrayList<String> ttasklist1 = new ArrayList<>();
    ArrayList<String> tlist_client1 = new ArrayList<>();
    ArrayList<String> tlist_deadline1 = new ArrayList<>();
    ArrayList<String> tcreated = new ArrayList<>();
    ArrayList<String> tdescription = new ArrayList<>();

    public CustomAdapterPToday(Context ctx, ArrayList<ArrayList<String>> list1, ArrayList<String> tasklist1, ArrayList<String> listClient1, ArrayList<String> deadline1, ArrayList<String> created, ArrayList<ArrayList<String>> id,ArrayList<String>  description){

        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.templist1 = list1;
        this.ttasklist1 = tasklist1;
        this.tcreated = created;
        this.tlist_client1 = listClient1;
        this.tlist_deadline1 = deadline1;
        this.tempid = id;
        this.tdescription = description;
    }

    @Override
    public ClientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pending_today_layout, parent, false);
        ClientHolder holder = new ClientHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(ClientHolder holder, int position) {
        final Integer pos = position;
        // The row's name and id lists are captured as final for the edit and delete listeners.
        final ArrayList<String> temp1 = templist1.get(pos);
        final ArrayList<String> tempid1 = tempid.get(pos);
        holder.ptName1.setText(ttasklist1.get(pos));
        holder.ptClient1.setText(tlist_client1.get(pos));
        holder.ptDeadline1.setText(tlist_deadline1.get(pos));
        holder.ptcreated.setText(tcreated.get(pos));
        ArrayAdapter arrayAdapter1 = new ArrayAdapter(context, android.R.layout.simple_list_item_1, temp1);
        ViewGroup.LayoutParams listviewParam = holder.tempList1.getLayoutParams();
        // Sets the nested ListView to 200 pixels per employee so it fits every name inside the
        // row; for example, 3 names give a height of 600.
        listviewParam.height = temp1.size() * 200;
        holder.tempList1.setLayoutParams(listviewParam);
        holder.tempList1.setAdapter(arrayAdapter1);

        holder.tedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CreateTask.class);
                intent.putExtra("created", tcreated.get(pos));
                intent.putExtra("Title", ttasklist1.get(pos));
                intent.putExtra("Client", tlist_client1.get(pos));
                intent.putExtra("Description", tdescription.get(pos));
                // Both employee lists go to CreateTask as whole ArrayLists, next to the
                // single-value task fields.
                intent.putStringArrayListExtra("EMPLOYEE ID", tempid1);
                intent.putStringArrayListExtra("EMPLOYEE NAME", temp1);
                intent.putExtra("Deadline", tlist_deadline1.get(pos));
                // Marks this launch of CreateTask with Flag "FROMEDIT".
                intent.putExtra("Flag", "FROMEDIT");
                context.startActivity(intent);
            }
        });
        holder.tdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                Date dt1 = c.getTime();
                // The yy/MM/dd date becomes a child key below, and its slashes make it a path
                // three levels deep: year, month, day.
                SimpleDateFormat df1 = new SimpleDateFormat("yy/MM/dd");
                final String date1 = df1.format(dt1);
                DatabaseReference removeRef = FirebaseDatabase.getInstance().getReference().child("Tasks By Employee");

                // For each assigned employee id, removes this task from both "Tasks By Employee"
                // and "Employee Tasks".
                for (int i = 0; i < tempid1.size(); i++) {
                    removeRef.child(tempid1.get(i)).child(ttasklist1.get(pos)).removeValue();
                    FirebaseDatabase.getInstance().getReference().child("Employee Tasks").child(tempid1.get(i)).child(ttasklist1.get(pos)).removeValue();
                }
                    // Task-level copies are removed from "Pending Tasks", from the client branch
                    // under this row's client, and from the deadline branch under this row's
                    // deadline.
                    DatabaseReference removePending = FirebaseDatabase.getInstance().getReference().child("Pending Tasks");
                    removePending.child(ttasklist1.get(pos)).removeValue();
                    DatabaseReference removeTaskClient = FirebaseDatabase.getInstance().getReference().child("Tasks By Client");
                    removeTaskClient.child(tlist_client1.get(pos)).child(ttasklist1.get(pos)).removeValue();
                    DatabaseReference removeTaskDeadline = FirebaseDatabase.getInstance().getReference().child("Tasks by Deadline");
                    removeTaskDeadline.child(tlist_deadline1.get(pos)).child(ttasklist1.get(pos)).removeValue();
                    final DatabaseReference aProgress = FirebaseDatabase.getInstance().getReference().child("Daily Update");


                    // Each assigned employee gets a record for today's date marked "Deleted", with
                    // client, deadline and created date copied from the row; every field is a
                    // separate setValue.
                    for (int i = 0; i < tempid1.size(); i++) {
                        aProgress.child(tempid1.get(i)).child(date1).child("" + ttasklist1.get(pos)).child("name").setValue(" ");
                        aProgress.child(tempid1.get(i)).child(date1).child("" + ttasklist1.get(pos)).child("Status").setValue("Deleted");
                        aProgress.child(tempid1.get(i)).child(date1).child("" + ttasklist1.get(pos)).child("client").setValue(tlist_client1.get(pos));
                        aProgress.child(tempid1.get(i)).child(date1).child("" + ttasklist1.get(pos)).child("data").setValue("Deleted by Admin");
                        aProgress.child(tempid1.get(i)).child(date1).child("" + ttasklist1.get(pos)).child("deadline").setValue(tlist_deadline1.get(pos));
                        aProgress.child(tempid1.get(i)).child(date1).child("" + ttasklist1.get(pos)).child("created on").setValue(tcreated.get(pos));
                        aProgress.child(tempid1.get(i)).child(date1).child("" + ttasklist1.get(pos)).child("Slots").child("0").setValue(" - ");
                        aProgress.child(tempid1.get(i)).child(date1).child("" + ttasklist1.get(pos)).child("hour").setValue(" ");
                        aProgress.child(tempid1.get(i)).child(date1).child("" + ttasklist1.get(pos)).child("description").setValue("  ");
                        // The stored date field uses dd/MM/yy, a different order from the yy/MM/dd
                        // key above.
                        aProgress.child(tempid1.get(i)).child(date1).child("" + ttasklist1.get(pos)).child("date").setValue(new SimpleDateFormat("dd/MM/yy").format(dt1));
                    }
                    DatabaseReference timeline = FirebaseDatabase.getInstance().getReference().child("Timeline");
                    // The timeline for the task gets an admin entry for today's date, marked
                    // "Deleted".
                    timeline.child(ttasklist1.get(pos)).child(date1).child("admin").child("remarks").setValue("Deleted");
                    timeline.child(ttasklist1.get(pos)).child(date1).child("admin").child("hours").setValue(" ");

                    Intent intent = new Intent(context, pendingTask.class);
                    ((Activity) context).finish();
                    context.startActivity(intent);
                }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the task-name list, so every other list must be at least as
        // long.
        return ttasklist1.size();
    }

    class ClientHolder extends RecyclerView.ViewHolder{

        TextView ptName1;
        TextView ptClient1;
        TextView ptDeadline1;
        TextView ptcreated;
        ListView tempList1;
        Button tedit,tdelete;

        public ClientHolder(View itemView) {
            super(itemView);

            ptName1 = (TextView)itemView.findViewById(R.id.tpending_title);
            ptClient1 = (TextView)itemView.findViewById(R.id.tpending_client);
            ptDeadline1 = (TextView)itemView.findViewById(R.id.tpending_deadline);
            ptcreated = (TextView)itemView.findViewById(R.id.tpending_created);
            tempList1 = (ListView)itemView.findViewById(R.id.tpending_listview);
            tedit = (Button)itemView.findViewById(R.id.tpending_edit);
            tdelete = (Button)itemView.findViewById(R.id.tpending_delete);
        }
    }
}
