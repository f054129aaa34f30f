/*
 * Shows the entries of one daily report in a RecyclerView, one row per remark, with matching task,
 * client, deadline, creation, status, hours and update date taken from parallel lists at the same
 * index. The time-slot string for a row is split into "From … To …" lines and shown in a nested
 * ListView sized at 200 pixels per slot. When no update date exists at an index, the report date
 * passed in tempDate stays on screen and a toast is shown.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DRRecycleAdapter extends RecyclerView.Adapter<DRRecycleAdapter.DRViewHolder> {
    private LayoutInflater inflater;

    private Context context;
    ArrayList<String> recycleData;
    /**
     * Fallback date shown on every row unless updatedDate has an entry at that position.
     */
    String tempDate;
    ArrayList<String> taskNames;
    ArrayList<String> taskclient = new ArrayList<>();
    ArrayList<String> taskdeadline = new ArrayList<>();
    ArrayList<String> taskcreated = new ArrayList<>();
    ArrayList<String> taskstatus = new ArrayList<>();
    ArrayList<String> taskhours = new ArrayList<>();
    ArrayList<String> taskslot = new ArrayList<>();
    ArrayList<String> updatedDate = new ArrayList<>();
    SimpleDateFormat sdf;


    /**
     * Apart from updatedDate, every list must have at least as many entries as recycleData, since
     * each one is read unguarded during binding.
     */
    public DRRecycleAdapter(Context context, ArrayList<String> recycleData,String TempDate,ArrayList<String> taskNames, ArrayList<String> taskclient, ArrayList<String> taskdeadline, ArrayList<String> taskcreated,ArrayList<String> taskstatus,ArrayList<String> taskhours, ArrayList<String> taskslot, ArrayList<String> updatedDate)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.recycleData = recycleData;
        this.tempDate = TempDate;
        this.taskNames = taskNames;
        this.taskclient = taskclient;
        this.taskdeadline = taskdeadline;
        this.taskcreated = taskcreated;
        this.taskstatus = taskstatus;
        this.taskhours = taskhours;
        this.taskslot = taskslot;
        this.updatedDate = updatedDate;
    }

    @Override
    public DRRecycleAdapter.DRViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.daily_report_layout,parent,false);
        DRRecycleAdapter.DRViewHolder holder = new DRRecycleAdapter.DRViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DRRecycleAdapter.DRViewHolder holder, int position)
    {
        ArrayList<String> slotdata = new ArrayList<>();
        ViewGroup.LayoutParams params = holder.reposlot.getLayoutParams();
        // Changes the height to the specified *pixels*
        params.height = 0;
        holder.remarks.setText(recycleData.get(position));
        // tempDate is written first so that it remains visible when the lookup below throws.
        holder.repoDate.setText(tempDate);

        try {
            // Any exception, such as an index past the end of updatedDate, is caught: the toast
            // appears and the row keeps tempDate.
            holder.repoDate.setText(updatedDate.get(position));

        } catch (Exception e) {
            Toast.makeText(context, "Date isn't present in DB", Toast.LENGTH_SHORT).show();
        }
        holder.repoTask.setText(taskNames.get(position));
        holder.repoclient.setText(taskclient.get(position));
        holder.repodeadline.setText(taskdeadline.get(position));
        holder.repocreated.setText(taskcreated.get(position));
        holder.repostatus.setText(taskstatus.get(position));
        holder.repohour.setText(taskhours.get(position));

        if(taskslot.get(position).toString() !=null) {

            // Brackets become spaces and the text is split on commas; for example "[9-10,11-12]"
            // gives " 9-10" and "11-12 ", which then become "From  9  To 10" and "From 11  To 12
            // ".
            String data1 = taskslot.get(position).toString();
            String[] temp = data1.replace("[", " ").replace("]", " ").split(",");

            for(int i=0; i<temp.length;i++)
            {
                // A piece with no dash gives a single-element array, so only the "From" part is
                // added.
                String[] temp1 = temp[i].split("-");
                String temp2 = "From " + temp1[0];
                String temp3 = temp1.length > 1 ? "  To " + temp1[1] : "";
                // Since i always equals the list's current size, add(i, …) simply appends in
                // order.
                slotdata.add( i,temp2 +temp3);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1,
                    slotdata);

        // Both branches give 200 pixels per slot, so two slots make the list 400 pixels tall.
        if (params.height<= (slotdata.size()) * 200) {
            params.height = (slotdata.size()) * 200;
        } else {
            params.height = (slotdata.size()) * 200;

        }

        Log.d("DATA height",""+params.height);
        holder.reposlot.setLayoutParams(params);
        holder.reposlot.setAdapter(adapter);


    }

    @Override
    public int getItemCount() {
        // The row count comes from recycleData; the other lists are read at the same position.
        return recycleData.size();
    }

    class DRViewHolder extends RecyclerView.ViewHolder {

        TextView remarks;
        TextView repoDate;
        TextView repoTask;
        TextView repoclient;
        TextView repodeadline;
        TextView repocreated;
        TextView repostatus;
        TextView repohour;
        ListView reposlot;

        public DRViewHolder(View itemView) {
            super(itemView);
            remarks = (TextView) itemView.findViewById(R.id.remarks);
            repoDate = (TextView) itemView.findViewById(R.id.repoDate);
            repoTask = (TextView) itemView.findViewById(R.id.repoTask);
            repoclient = (TextView) itemView.findViewById(R.id.repoClient);
            repodeadline = (TextView) itemView.findViewById(R.id.repodeadline);
            repocreated = (TextView) itemView.findViewById(R.id.repocreated);
            repostatus = (TextView) itemView.findViewById(R.id.repostatus);
            repohour = (TextView) itemView.findViewById(R.id.repoHours);
            reposlot = (ListView) itemView.findViewById(R.id.reposlot);
        }
    }
}
