/*
 * Lists daily reports in an outer RecyclerView, one row per report date, each row holding an inner
 * RecyclerView driven by DRRecycleAdapter. For row i it takes the i-th inner list from each nested
 * list and passes the date at index i as the fallback date. The row count comes from repoDate, so
 * every nested list needs at least that many entries, and the inner lists at one index must be
 * aligned with each other.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class DailyRepoAdapter extends RecyclerView.Adapter<DailyRepoAdapter.RepoViewHolder> {
    /**
     * Each outer entry holds one date's remarks; the other nested lists hold that date's task
     * fields in the same order.
     */
    ArrayList<ArrayList<String>> report = new ArrayList<>();
    ArrayList<ArrayList<String>> taskNames = new ArrayList<>();
    ArrayList<ArrayList<String>> taskclient = new ArrayList<>();
    ArrayList<ArrayList<String>> taskdeadline = new ArrayList<>();
    ArrayList<ArrayList<String>> taskcreated = new ArrayList<>();
    ArrayList<ArrayList<String>> taskstatus = new ArrayList<>();
    ArrayList<ArrayList<String>> taskhours = new ArrayList<>();
    ArrayList<ArrayList<String>> taskslot = new ArrayList<>();
    ArrayList<ArrayList<String>> updatedDate = new ArrayList<>();
    ArrayList<String> repoDate = new ArrayList<>();

    int month;


    private LayoutInflater inflater;
    private Context context;


    /**
     * Note the parameter order: repoDate and month come between taskNames and taskclient, unlike
     * the field declarations.
     */
    public DailyRepoAdapter(Context context,  ArrayList<ArrayList<String>> report,  ArrayList<ArrayList<String>> taskNames, ArrayList<String> repoDate, int month, ArrayList<ArrayList<String>> taskclient, ArrayList<ArrayList<String>> taskdeadline, ArrayList<ArrayList<String>> taskcreated, ArrayList<ArrayList<String>> taskstatus, ArrayList<ArrayList<String>> taskhours, ArrayList<ArrayList<String>> taskslot, ArrayList<ArrayList<String>> updatedDate)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.report = report;
        this.taskNames = taskNames;
        this.repoDate = repoDate;
        this.month = month;
        this.taskhours = taskhours;
        this.taskclient = taskclient;
        this.taskdeadline = taskdeadline;
        this.taskcreated = taskcreated;
        this.taskstatus = taskstatus;
        this.taskslot = taskslot;
        this.updatedDate = updatedDate;

    }

    @Override
    public RepoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.daily_repo_layout,parent,false);
        RepoViewHolder holder = new RepoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RepoViewHolder holder, int position)
    {
        // The nine lists fetched for this position are handed on together, so their entries must
        // line up index by index inside the inner adapter.
        ArrayList<String> temp = report.get(position);
        ArrayList<String> taskData = taskNames.get(position);
        ArrayList<String> clientData = taskclient.get(position);
        ArrayList<String> deadlineData = taskdeadline.get(position);
        ArrayList<String> createdData = taskcreated.get(position);
        ArrayList<String> statusData = taskstatus.get(position);
        ArrayList<String> hourData = taskhours.get(position);
        ArrayList<String> slotData = taskslot.get(position);
        ArrayList<String> previousdate = updatedDate.get(position);

        String date =repoDate.get(position);

        // A new inner adapter is created on every bind, so a recycled row never keeps another
        // date's entries.
        DRRecycleAdapter recy_adapter = new DRRecycleAdapter(context, temp,date,taskData, clientData, deadlineData, createdData, statusData, hourData, slotData, previousdate);
        holder.repoList.setLayoutManager(new LinearLayoutManager(context));


        holder.repoList.setAdapter(recy_adapter);
    }

    @Override
    public int getItemCount()
    {
        // Counts rows by repoDate; every nested list is indexed by the same position.
        return repoDate.size();
    }

    class RepoViewHolder extends RecyclerView.ViewHolder

    {
        RecyclerView repoList;
        public RepoViewHolder(View itemView)
        {
            super(itemView);
            repoList = (RecyclerView) itemView.findViewById(R.id.repoList);
        }
    }
}
