/*
 * Lists each employee's name with an attendance count and, on a tap, opens attendance_details with
 * that employee's ID and name plus one shared start and end date. The ID, name and count lists are
 * read by the same index, and getItemCount uses the count list, so the other two must be at least
 * that long.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AttendanceAdapter3 extends RecyclerView.Adapter<AttendanceAdapter3.ClientHolder> {
    private LayoutInflater inflater;
    private Context context;
    String check="Present";
    ArrayList<String> empName=new ArrayList<>();
    ArrayList<Integer> empAttendaceCount =new ArrayList<>();
    ArrayList<String> empID =new ArrayList<>();
    String sdate,edate;

    /**
     * The parameter order is IDs, names, counts, then the two dates; the lists are kept by
     * reference, not copied.
     */
    public AttendanceAdapter3(Context context, ArrayList<String> empID, ArrayList<String> empName, ArrayList<Integer> empAttendaceCount, String sdate, String edate){
        this.inflater=LayoutInflater.from(context);
        this.context=context;
        this.empName=empName;
        this.empAttendaceCount=empAttendaceCount;
        this.empID=empID;
        this.sdate=sdate;
        this.edate=edate;
    }

    @Override
    public AttendanceAdapter3.ClientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.monthly_layout,parent,false);
        return new AttendanceAdapter3.ClientHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendanceAdapter3.ClientHolder holder, final int position) {
        holder.pName1.setText(empName.get(position));
        // String.valueOf turns the Integer into text, for example 7 into "7"; setText with a bare
        // int would look up a resource id instead.
        holder.pTotal.setText(""+String.valueOf(empAttendaceCount.get(position)));
        // The listener is attached to the full row view and keeps the position from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(context, attendance_details.class);
                    intent.putExtra("ID", empID.get(position));//send employee id to employees detail activity
                    intent.putExtra("NAME", empName.get(position));//send employee name
                    intent.putExtra("Start", sdate);
                    intent.putExtra("End", edate);
                    context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size of the count list sets how many rows appear.
        return empAttendaceCount.size();
    }

    class ClientHolder extends RecyclerView.ViewHolder{

        TextView pName1, pTotal;
        LinearLayout monthlyLayout;

        public ClientHolder(View itemView) {
            super(itemView);
            pName1 =(TextView)itemView.findViewById(R.id.mattendance_name);
            pTotal =(TextView)itemView.findViewById(R.id.attendance_total);
            monthlyLayout=(LinearLayout)itemView.findViewById(R.id.monthlyLayout);
        }
    }
}
