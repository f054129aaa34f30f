/*
 * Lists tasks in a RecyclerView from parallel lists indexed by position: title, status, deadline,
 * creation, description and the employees for each task. Any status of exactly eight characters is
 * drawn in red. A timeline button opens task_timeline with that task's name, deadline, creation
 * and status. The employee names go into a nested ListView through a plain ArrayAdapter, and its
 * height is the layout's original height multiplied by the number of names.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomClientAdapter extends RecyclerView.Adapter<CustomClientAdapter.ClientHolder> {
    ArrayList<ArrayList<String>> emplist = new ArrayList<>();
    ArrayList<String> tasklist   = new ArrayList<>();
    ArrayList<String> udeadline = new ArrayList<>();
    ArrayList<String> uStatus = new ArrayList<>();
    ArrayList<String> ucreated = new ArrayList<>();
    ArrayList<String> udescription = new ArrayList<>();

    private LayoutInflater inflater;

    private Context context;


    /**
     * Keeps the passed lists by reference; each must have at least as many entries as tasklist.
     */
    public CustomClientAdapter(Context context, ArrayList<ArrayList<String>> emplist, ArrayList<String> tasklist,ArrayList<String> udeadline, ArrayList<String> uStatus, ArrayList<String> ucreated, ArrayList<String> udescription)
    {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.emplist = emplist;
        this.tasklist = tasklist;
        this.udeadline = udeadline;
        this.uStatus = uStatus;
        this.ucreated = ucreated;
        this.udescription = udescription;

    }

    @Override
    public ClientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.client_taskbyemp, parent, false);
        ClientHolder holder = new ClientHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClientHolder holder, final int position) {




        holder.taskName.setText(tasklist.get(position));
        // The plain status text is set first, and only the eight-character case below replaces it.
        holder.uStatus.setText(uStatus.get(position)+"");

        // Chooses by length alone: an eight-character status gets a leading space and a red span
        // over all nine characters, while any other length keeps the plain text.
        if (uStatus.get(position).length() == 8) {
            String name = " " + uStatus.get(position);
            Spannable spannableString = new SpannableString(name);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            spannableString.setSpan(foregroundColorSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.uStatus.setText(spannableString);
        }

        holder.uDeadline.setText(udeadline.get(position)+"");
        holder.uCreated.setText(ucreated.get(position)+"");
        holder.uDescription.setText(udescription.get(position)+"");



        // The listener captures this bind's position and reads all four values when it is clicked.
        holder.timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent timelineViewer = new Intent(context, task_timeline.class);
                timelineViewer.putExtra("task name", tasklist.get(position));
                timelineViewer.putExtra("task deadline", udeadline.get(position));
                timelineViewer.putExtra("task created", ucreated.get(position));
                timelineViewer.putExtra("task status",uStatus.get(position));
                context.startActivity(timelineViewer);
            }
        });




        // Entry i of emplist holds the employee names for the task at the same index.
        ArrayList<String> temp = emplist.get(position);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1,
                temp);

        ViewGroup.LayoutParams params = holder.empList.getLayoutParams();
        // Scales the height by the number of employees
        params.height = holder.empHeight * (temp.size());
        holder.empList.setLayoutParams(params);
        holder.empList.setAdapter(adapter);

    }

    // total count of items to be added to the list
    @Override
    public int getItemCount() {
        // The row count comes from tasklist; the other lists are read at the same positions.
        return tasklist.size();
    }

    class ClientHolder extends RecyclerView.ViewHolder
    {
        TextView uCreated;
        TextView uDescription;
        TextView taskName;
        ListView empList;
        TextView uDeadline;
        TextView uStatus;
        Button timeline;
        int empHeight;

        public ClientHolder(View itemView)
        {
            super(itemView);
            uCreated        = (TextView) itemView.findViewById(R.id.task_uCreated);
            uDescription    = (TextView) itemView.findViewById(R.id.task_cdescription);
            taskName        = (TextView) itemView.findViewById(R.id.taskName);
            empList         = (ListView) itemView.findViewById(R.id.taskEmpList);
            uDeadline       = (TextView) itemView.findViewById(R.id.task_uDeadline);
            uStatus         = (TextView) itemView.findViewById(R.id.task_uStatus);
            timeline        = (Button)itemView.findViewById(R.id.btn_timeline);
            // The height is copied as an int before any bind resizes the list, so a recycled row
            // still scales from the layout's original value rather than from an earlier result.
            empHeight       = empList.getLayoutParams().height;
        }
    }
}
