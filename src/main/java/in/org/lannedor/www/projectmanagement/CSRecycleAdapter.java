/*
 * Shows suggested tasks with employee, client and description, and lets an admin turn one into a
 * task or discard it. The four lists are parallel by index, getItemCount follows empNames, and
 * every row shares the single childID. Create passes the row's fields to CreateTask. Discard
 * deletes the row's suggestion from the Firebase Realtime Database and restarts admin_suggested so
 * the list is rebuilt.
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
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

public class CSRecycleAdapter extends RecyclerView.Adapter<CSRecycleAdapter.CSRecycleHolder> {
    ArrayList<String> empNames=new ArrayList<>();

    ArrayList<String> taskNames =new ArrayList<>();
    ArrayList<String> clientNames =new ArrayList<>();
    ArrayList<String> descNames =new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Key of the Suggestion child that all rows belong to; also sent to CreateTask as KEY.
     */
    String  childID ;

    public CSRecycleAdapter(Context context,ArrayList<String> empNames,ArrayList<String> taskNames,ArrayList<String> clientNames,ArrayList<String> descNames,String childID){
        this.context=context;

        inflater=LayoutInflater.from(context);
        this.empNames=empNames;
        this.taskNames =taskNames;
        this.clientNames=clientNames;
        this.descNames=descNames;
        this.childID=childID;

    }

    @Override
    public CSRecycleAdapter.CSRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.suggested_layout,parent,false);
        return new CSRecycleAdapter.CSRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(CSRecycleAdapter.CSRecycleHolder holder, final int position) {
        holder.taskTV.setText(taskNames.get(position));
        holder.nameTV.setText(empNames.get(position));
        holder.clientTV.setText(clientNames.get(position));
        holder.descTV.setText(descNames.get(position));

        holder.pCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,CreateTask.class);
                intent.putExtra("Title",taskNames.get(position));
                intent.putExtra("Client",clientNames.get(position));
                intent.putExtra("Description",descNames.get(position));
                // The task name goes out twice, as Title and as TASKNAME.
                intent.putExtra("KEY", childID);
                intent.putExtra("TASKNAME",taskNames.get(position));
                context.startActivity(intent);
            }
        });
        holder.pDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The task name is the child key, so this removes Suggestion/childID/taskName;
                // removeValue is not awaited before the screen restarts.
                FirebaseDatabase.getInstance().getReference().child("Suggestion").child(childID).child(taskNames.get(position)).removeValue();
                // The context must be an Activity for the cast below. The current screen is
                // finished and a new admin_suggested is started, so the list reloads instead of
                // the adapter changing in place.
                Intent intent=new Intent(context,admin_suggested.class);
                ((Activity) context).finish();
                context.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows empNames alone.
        return empNames.size();
    }

    class CSRecycleHolder extends RecyclerView.ViewHolder{
        TextView taskTV,nameTV,clientTV,descTV;
        Button pCreate,pDiscard;
        public CSRecycleHolder(View itemView) {
            super(itemView);

            taskTV=(TextView)itemView.findViewById(R.id.suggested_task);
            nameTV=(TextView)itemView.findViewById(R.id.suggested_name);
            clientTV=(TextView)itemView.findViewById(R.id.suggested_client);
            descTV=(TextView)itemView.findViewById(R.id.suggested_description);
            pCreate=(Button)itemView.findViewById(R.id.suggested_create);
            pDiscard=(Button)itemView.findViewById(R.id.suggested_discard);

        }
    }



}
