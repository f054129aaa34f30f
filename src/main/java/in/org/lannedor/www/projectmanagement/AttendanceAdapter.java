/*
 * Lists employees with their attendance status and opens the location map for a chosen one. The
 * constructor takes thirteen parallel lists that share one index per employee, and getItemCount
 * follows empName1, so every other list needs at least as many entries. Each bound row shows a
 * name and a status. Its location button sends that employee's check-in and check-out data to
 * AttendaceLocaion only when the status reads Present; otherwise it shows a toast.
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
import android.widget.Toast;

import java.util.ArrayList;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ClientHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Status a row must match exactly, case included, for its location button to open the map.
     */
    String check="Present";
    ArrayList<String> empName1=new ArrayList<>();
    ArrayList<String> empStatus =new ArrayList<>();
    ArrayList<String> empID =new ArrayList<>();
    ArrayList<String> empplace =new ArrayList<>();
    ArrayList<String> emplong =new ArrayList<>();
    ArrayList<String> emplati =new ArrayList<>();
    ArrayList<String> emptime =new ArrayList<>();
    ArrayList<String> empplaceo =new ArrayList<>();
    ArrayList<String> emplongo =new ArrayList<>();
    ArrayList<String> emplatio =new ArrayList<>();
    ArrayList<String> emptimeo =new ArrayList<>();
    ArrayList<String> empclient = new ArrayList<>();

    ArrayList<String> empcliento =new ArrayList<>();

    /**
     * Every argument is an ArrayList<String>, so a swapped order still compiles; note that
     * longitude comes before latitude here. The lists are stored by reference, so later changes
     * made by the caller are seen by the adapter.
     */
    public AttendanceAdapter(Context context, ArrayList<String> empName, ArrayList<String> empStatus, ArrayList<String> empID, ArrayList<String> empplace, ArrayList<String> emplong, ArrayList<String> emplati, ArrayList<String> emptime, ArrayList<String> empplaceo, ArrayList<String> emplongo, ArrayList<String> emplatio, ArrayList<String> emptimeo, ArrayList<String> empclient, ArrayList<String> empcliento){
        this.inflater=LayoutInflater.from(context);
        this.context=context;
        this.empName1 =empName;
        this.empStatus=empStatus;
        this.empID=empID;

        this.empplace=empplace;
        this.emplong=emplong;
        this.emplati=emplati;
        this.emptime=emptime;

        this.empplaceo=empplaceo;
        this.emplongo=emplongo;
        this.emplatio=emplatio;
        this.emptimeo=emptimeo;
        this.empclient=empclient;
        this.empcliento=empcliento;
    }

    @Override
    public AttendanceAdapter.ClientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.attendance_layout,parent,false);
        return new AttendanceAdapter.ClientHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendanceAdapter.ClientHolder holder, final int position) {
        holder.pName1.setText(empName1.get(position));
        holder.pStatus.setText(empStatus.get(position));
        holder.locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // compareTo returns 0 only for identical strings: "Present" opens the map, while
                // "Absent" or "present" shows the toast.
                if (check.compareTo(empStatus.get(position))==0) {

                    // The extra keys below must match those read in AttendaceLocaion.onCreate; a
                    // key renamed on one side leaves that field null on the map screen.
                    Intent intent = new Intent(context, AttendaceLocaion.class);

                    intent.putExtra("LONGITUDEIN", emplong.get(position));//send latitude and longitude to user location activity
                    intent.putExtra("LONGITUDEOUT", emplongo.get(position));//send latitude and longitude to user location activity
                    intent.putExtra("LATITUDEIN", emplati.get(position));
                    intent.putExtra("LATITUDEOUT", emplatio.get(position));

                    intent.putExtra("PLACEIN",empplace.get(position));
                    intent.putExtra("PLACEOUT", empplaceo.get(position));
                    intent.putExtra("TIMEIN",emptime.get(position));
                    intent.putExtra("TIMEOUT",emptimeo.get(position));
                    intent.putExtra("Clientin", empclient.get(position));
                    intent.putExtra("Clientout", empcliento.get(position));
                    context.startActivity(intent);
                }
                else {
                    Toast.makeText(context, "Attendance isn't marked", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count comes from the name list alone.
        return empName1.size();
    }

    class ClientHolder extends RecyclerView.ViewHolder{

        TextView pName1, pStatus;
        Button locationBtn;

        public ClientHolder(View itemView) {
            super(itemView);
            pName1 =(TextView)itemView.findViewById(R.id.attendance_name);
            pStatus =(TextView)itemView.findViewById(R.id.attendance_Status);
            locationBtn =(Button)itemView.findViewById(R.id.atdLytLBtn);
        }
    }
}
