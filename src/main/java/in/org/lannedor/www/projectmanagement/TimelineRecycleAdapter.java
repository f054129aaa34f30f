/*
 * Shows one timeline row per employee entry for a single task date. Each row shows the shared date
 * plus the employee, hours and remarks at the same index of three parallel lists. The adapter
 * keeps the caller's lists rather than copying them, so the row count follows the employee list.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

//custom adapter class for timeline
public class TimelineRecycleAdapter  extends RecyclerView.Adapter<TimelineRecycleAdapter.TimelineRecycleHolder> {
    ArrayList<String> tempEmp=new ArrayList<String>();
    ArrayList<String> tempHours=new ArrayList<String>();
    ArrayList<String> tempRemarks=new ArrayList<String>();
    String tempDate,tempMonth;
    private LayoutInflater inflater;
    private Context context;

    public TimelineRecycleAdapter(Context context, ArrayList<String> employee, ArrayList<String> hours, ArrayList<String> remarks, String taskdate, String month) {
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.tempEmp=employee;
        this.tempHours=hours;
        this.tempRemarks=remarks;
        this.tempDate=taskdate;
        this.tempMonth=month;
    }
    @Override
    public TimelineRecycleAdapter.TimelineRecycleHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v=inflater.inflate(R.layout.timeline_layout,parent,false);
        return new TimelineRecycleHolder(v);
    }

    @Override
    public void onBindViewHolder(TimelineRecycleHolder holder, int i) {
        // Every row repeats the same date string, because one adapter instance serves exactly one
        // date.
        holder.dateTV.setText(tempDate);
        holder.empTV.setText(tempEmp.get(i));
        holder.hourTV.setText(tempHours.get(i));
        holder.remarksTV.setText(tempRemarks.get(i));
    }

    @Override
    public int getItemCount() {
        // The count comes from the employee list alone, so hours and remarks need an entry at
        // every employee index; with 3 employees, positions 0 to 2 are read from all three lists.
        return tempEmp.size();
    }

    class TimelineRecycleHolder extends RecyclerView.ViewHolder
    {

        TextView empTV,remarksTV,hourTV,dateTV;
        /**
         * Looks up the four text views once per inflated timeline_layout row, so binding only sets
         * their text.
         */
        public TimelineRecycleHolder(View itemView) {
            super(itemView);
            dateTV=(TextView)itemView.findViewById(R.id.timeline_date);
            empTV = (TextView) itemView.findViewById(R.id.timeline_emp);
            hourTV=(TextView)itemView.findViewById(R.id.timeline_hour);
            remarksTV=(TextView)itemView.findViewById(R.id.timeline_remarks);
        }
    }
}
