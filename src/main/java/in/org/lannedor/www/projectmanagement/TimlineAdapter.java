/*
 * Shows one block per task date, each holding its own nested list of employee entries. For block
 * i, the date comes from taskdate and the employee, hours and remarks lists at index i go to a new
 * TimelineRecycleAdapter. That adapter fills the block's inner RecyclerView, so the outer lists
 * form a two-level structure: date position first, then entry position.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

//class for custom adapter for timeline
public class TimlineAdapter extends RecyclerView.Adapter<TimlineAdapter.TimelineHolder> {
    ArrayList<ArrayList<String>>taskemployee=new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>>taskhours=new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>>taskremarks=new ArrayList<ArrayList<String>>();
    ArrayList<String>taskdate=new ArrayList<String>();
    String tempMonth;
    private LayoutInflater inflater;
    private Context context;

    public TimlineAdapter(Context context, ArrayList<ArrayList<String>> employee, ArrayList<ArrayList<String>> hours, ArrayList<ArrayList<String>> remarks, ArrayList<String> tempDate, String monthNo) {
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.taskemployee=employee;
        this.taskhours=hours;
        this.taskremarks=remarks;
        this.taskdate=tempDate;
        this.tempMonth=monthNo;
    }
    @Override
    public TimlineAdapter.TimelineHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v=inflater.inflate(R.layout.daily_repo_layout,viewGroup,false);
        return new TimelineHolder(v);
    }

    @Override
    public void onBindViewHolder(TimelineHolder holder, int i) {
        // All three outer lists need an element at every position below taskdate.size(), since
        // getItemCount uses taskdate alone.
        ArrayList<String> tempEmp=taskemployee.get(i);
        ArrayList<String> tempHours=taskhours.get(i);
        ArrayList<String> tempRemarks=taskremarks.get(i);
        String tempDate=taskdate.get(i);
        // A fresh inner adapter is built on each bind, so a recycled holder drops the rows of the
        // date it showed before and shows only the new date's entries.
        TimelineRecycleAdapter adapter=new TimelineRecycleAdapter(context,tempEmp,tempHours,tempRemarks,tempDate,tempMonth);
        // The layout manager is also replaced on every bind, so the inner list always lays out as
        // a vertical linear list.
        holder.timeLineList.setLayoutManager(new LinearLayoutManager(context));
        holder.timeLineList.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return taskdate.size();
    }

    class TimelineHolder extends RecyclerView.ViewHolder
    {

        RecyclerView timeLineList;
        public TimelineHolder(View itemView) {
            super(itemView);
            // The inner RecyclerView is found in the daily_repo_layout block inflated for this
            // holder.
            timeLineList=(RecyclerView)itemView.findViewById(R.id.repoList);
        }
    }
}
