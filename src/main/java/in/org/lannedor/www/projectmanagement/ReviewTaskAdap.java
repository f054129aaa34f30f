/*
 * Outer list of the review screen, with one row per employee id. Each row holds its own
 * RecyclerView, filled by an RTRecycleAdap built from that employee's slice of the grouped lists.
 * The lists arrive from ReviewTask aligned by outer index, and userID supplies both the row count
 * and the employee key passed down.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ReviewTaskAdap extends RecyclerView.Adapter<ReviewTaskAdap.ReviewTaskHolder> {
    ArrayList<ArrayList<String>> clientName = new ArrayList<>();
    ArrayList<ArrayList<String>> completedList = new ArrayList<>();
    ArrayList<ArrayList<String>> createdOnList = new ArrayList<>();
    ArrayList<ArrayList<String>> dealineList = new ArrayList<>();
    ArrayList<ArrayList<String>> taskNames = new ArrayList<>();
    ArrayList<ArrayList<String>> emname = new ArrayList<>();
    ArrayList<ArrayList<String>> descriptions = new ArrayList<>();
    ArrayList<ArrayList<String>> remark = new ArrayList<>();
    ArrayList<String> userID = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    String adminName;


    /**
     * Keeps the caller's list references, so the field initialisers are replaced and the grouped
     * lists are shared with ReviewTask.
     */
    public ReviewTaskAdap(Context context, ArrayList<ArrayList<String>> clientName, ArrayList<ArrayList<String>>
            completedList, ArrayList<ArrayList<String>> createdOnList, ArrayList<ArrayList<String>> dealineList, ArrayList<String> userID, ArrayList<ArrayList<String>> taskNames, ArrayList<ArrayList<String>> emname, ArrayList<ArrayList<String>> descriptions, ArrayList<ArrayList<String>> remark,String adminName) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.clientName = clientName;
        this.completedList = completedList;
        this.createdOnList = createdOnList;
        this.dealineList = dealineList;
        this.userID = userID;
        this.taskNames = taskNames;
        this.emname = emname;
        this.descriptions = descriptions;
        this.remark = remark;
        this.adminName = adminName;

    }

    @Override
    public ReviewTaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates activity_review_task, the same layout the activity uses, and takes its
        // reviewTaskRecycler as the nested list.
        View view = inflater.inflate(R.layout.activity_review_task, parent, false);
        ReviewTaskHolder reviewTaskHolder = new ReviewTaskHolder(view);
        return reviewTaskHolder;
    }

    @Override
    public void onBindViewHolder(ReviewTaskHolder holder, final int position) {
        // A fresh inner adapter is created on every bind, so a recycled row is rebuilt for the
        // employee now at this position.
        RTRecycleAdap adap = new RTRecycleAdap(context,clientName.get(position),completedList.get(position),createdOnList.get(position),
                dealineList.get(position),userID.get(position),taskNames.get(position),emname.get(position),descriptions.get(position),remark.get(position),adminName);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adap);



    }

    @Override
    public int getItemCount() {
        // Counted by userID, so every other outer list must hold at least as many groups.
        return (userID.size());
    }

    class ReviewTaskHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public ReviewTaskHolder(View itemView) {
            super(itemView);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.reviewTaskRecycler);
        }
    }
}
