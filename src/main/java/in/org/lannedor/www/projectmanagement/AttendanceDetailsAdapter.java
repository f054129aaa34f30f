/*
 * Lists one employee's attendance day by day and opens the map for a tapped day. The constructor
 * takes eleven parallel lists indexed by day, and getItemCount follows latList, so the others need
 * at least as many entries. Each row shows the date, the check-in and check-out places, and the
 * times. A tap sends that day's coordinates, places, times and client names to AttendaceLocaion
 * under the keys it reads.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class AttendanceDetailsAdapter  extends RecyclerView.Adapter<AttendanceDetailsAdapter.AttendanceDetailsHolder> {
    private LayoutInflater inflater;
    private Context context;
    ArrayList<String> latList =new ArrayList<>();
    ArrayList<String> latoList =new ArrayList<>();
    ArrayList<String> lngList =new ArrayList<>();
    ArrayList<String> lngoList =new ArrayList<>();
    ArrayList<String> placeList =new ArrayList<>();
    ArrayList<String> dateList =new ArrayList<>();
    ArrayList<String> timeList =new ArrayList<>();
    ArrayList<String> timeoList =new ArrayList<>();
    ArrayList<String> placeoList =new ArrayList<>();

    ArrayList<String> client1List =new ArrayList<>();
    ArrayList<String> cliento1List =new ArrayList<>();

    /**
     * All parameters share one type, so the order matters: in and out latitudes, in and out
     * longitudes, in and out places, in and out times, dates, then the two client lists. The lists
     * are kept by reference.
     */
    public AttendanceDetailsAdapter(Context context,ArrayList<String> latList,ArrayList<String> latoList,ArrayList<String> lngList,ArrayList<String> lngoList,ArrayList<String> placeList,ArrayList<String> placeoList,ArrayList<String> timeList,ArrayList<String> timeoList,ArrayList<String> dateList,ArrayList<String> client1List,ArrayList<String> cliento1List){

        this.inflater= LayoutInflater.from(context);
        this.context=context;
        this.latList=latList;
        this.latoList=latoList;
        this.lngList=lngList;
        this.lngoList=lngoList;
        this.placeList=placeList;
        this.placeoList=placeoList;
        this.timeList=timeList;
        this.timeoList=timeoList;
        this.dateList=dateList;
        this.client1List =client1List;
        this.cliento1List=cliento1List;
    }

    @Override
    public AttendanceDetailsAdapter.AttendanceDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.attendancedetail,parent,false);
        return new AttendanceDetailsAdapter.AttendanceDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendanceDetailsAdapter.AttendanceDetailsHolder holder, final int position) {
        // Only five lists are shown here; coordinates and client names are used only when the row
        // is tapped.
        holder.adate.setText(dateList.get(position));
        holder.acheckin.setText(placeList.get(position));
        holder.acheckout.setText(placeoList.get(position));
        holder.aintime.setText(timeList.get(position));
        holder.aouttime.setText(timeoList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no Present check, unlike AttendanceAdapter, so a day without
                // coordinates still opens the map, which then shows its not-marked toasts.
                Intent intent = new Intent(context, AttendaceLocaion.class);
                intent.putExtra("LATITUDEIN",latList.get(position));
                intent.putExtra("LATITUDEOUT",latoList.get(position));
                intent.putExtra("LONGITUDEIN",lngList.get(position));
                intent.putExtra("LONGITUDEOUT",lngoList.get(position));
                intent.putExtra("PLACEIN",placeList.get(position));
                intent.putExtra("PLACEOUT",placeoList.get(position));
                intent.putExtra("TIMEIN",timeList.get(position));
                intent.putExtra("TIMEOUT",timeoList.get(position));
                intent.putExtra("Clientin", client1List.get(position));
                intent.putExtra("Clientout", cliento1List.get(position));
                context.startActivity(intent);

            }
        });
    }
  @Override
    public int getItemCount() {
        // The row count follows latList alone.
        return latList.size();
    }

    class AttendanceDetailsHolder extends RecyclerView.ViewHolder{
        TextView adate,acheckin,acheckout,aintime,aouttime;
        public AttendanceDetailsHolder(View itemView) {
            super(itemView);
            adate=(TextView)itemView.findViewById(R.id.attendance_date);
            acheckin=(TextView)itemView.findViewById(R.id.checkin);
            acheckout=(TextView)itemView.findViewById(R.id.checkout);
            aintime=(TextView)itemView.findViewById(R.id.checkintime);
            aouttime=(TextView)itemView.findViewById(R.id.checkouttime);
        }
    }


}
