/*
 * Lists employees for a RecyclerView, one row each, with a name and a completed-task figure. Each
 * row's button opens completedTask and passes that row's entry from the node list. The three lists
 * are read by the same position, and Elist sets the row count, so the other two must be at least
 * as long.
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

public class CompleteCustomAdapter extends RecyclerView.Adapter<CompleteCustomAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    ArrayList<String> Elist = new ArrayList<>();
    ArrayList<String> cnumber = new ArrayList<>();
    ArrayList<String> node = new ArrayList<>();

    /**
     * Keeps the caller's lists themselves, so later changes to them show on the next bind.
     */
    public CompleteCustomAdapter(Context ctx, ArrayList<String> listEmployee, ArrayList<String> completeNumber, ArrayList<String> nodeList){

        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.Elist = listEmployee;
        this.cnumber = completeNumber;
        this.node = nodeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.complete_task_employee, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Captured as final so the click listener opens the row it was bound for.
        final Integer pos = position;

        holder.comName.setText(Elist.get(pos));
        // The empty-string prefix turns the stored value into the text shown.
        holder.comNumber.setText(""+cnumber.get(pos));

        holder.comTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,completedTask.class);
                // Sends the node entry for the row, not the displayed name, under the "EMPLOYEE
                // NAME" extra.
                intent.putExtra("EMPLOYEE NAME", node.get(pos));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the name list alone.
        return Elist.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView comName;
        TextView comNumber;
        Button comTask;


        public MyViewHolder(View itemView) {
            super(itemView);

            comName = (TextView)itemView.findViewById(R.id.employee_txt_name);
            comTask = (Button)itemView.findViewById(R.id.btnTask_employee);
            comNumber = (TextView)itemView.findViewById(R.id.employee_txt_complete);

        }
    }
}
