/*
 * Lists clients for a RecyclerView, one row each, with a name and a pending figure. Each row's
 * button opens ClientTasks and passes the client name under "CLIENT NAME", the extra that
 * ClientTasks reads. The two lists are read by the same position, and the client list sets the row
 * count.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    ArrayList<String> list = new ArrayList<>();
    ArrayList<String> pending = new ArrayList<>();

    /**
     * Keeps the caller's lists themselves, so later changes to them show on the next bind.
     */
    public CustomAdapter(Context ctx, ArrayList<String> listClient, ArrayList<String> pendingBox){

        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.list = listClient;
        this.pending = pendingBox;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.client_list_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Captured as final so the click listener reads the name for the row it was bound for.
        final Integer pos = position;
        holder.cName.setText(list.get(position));
        holder.cPending.setText(pending.get(position));
        holder.cTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ClientTasks.class);
                // The displayed name doubles as the key ClientTasks uses to find the client's
                // tasks.
                intent.putExtra("CLIENT NAME", list.get(pos));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the client list, so pending must be at least as long.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView cName;
        TextView cPending;
        Button cTask;


        public MyViewHolder(View itemView) {
            super(itemView);

            cPending = (TextView)itemView.findViewById(R.id.client_txt_pending);
            cName = (TextView)itemView.findViewById(R.id.client_txt_name);
            cTask = (Button)itemView.findViewById(R.id.btnTask_client);

        }
    }
}
