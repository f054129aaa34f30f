/*
 * Fills an outer RecyclerView whose rows each hold an inner RecyclerView, driven by
 * CSRecycleAdapter. Row i hands the inner adapter entry i of the task, client, employee and
 * description lists, plus the id at index i. The row count comes from empsList, so every list must
 * have at least that many entries.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CustomAdapterSuggest extends RecyclerView.Adapter<CustomAdapterSuggest.SuggestHolder> {
    ArrayList<ArrayList<String>> tasksList = new ArrayList<>();
    ArrayList<ArrayList<String>> clientsList = new ArrayList<>();
    ArrayList<ArrayList<String>> empsList = new ArrayList<>();
    ArrayList<ArrayList<String>> descList = new ArrayList<>();
    ArrayList<String> childid = new ArrayList<>();

    private LayoutInflater inflater;

    private Context context;

    public CustomAdapterSuggest(Context context,  ArrayList<ArrayList<String>> tasksList, ArrayList<ArrayList<String>> clientsList, ArrayList<ArrayList<String>> empsList, ArrayList<ArrayList<String>> descList, ArrayList<String> childid)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.tasksList = tasksList;
        this.clientsList = clientsList;
        this.empsList = empsList;
        this.descList = descList;
        this.childid = childid;
    }

    @Override
    public CustomAdapterSuggest.SuggestHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.daily_repo_layout,parent,false);
        CustomAdapterSuggest.SuggestHolder holder = new CustomAdapterSuggest.SuggestHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomAdapterSuggest.SuggestHolder holder, int position)
    {
        // A new layout manager and inner adapter are made on each bind, so a recycled row shows
        // the new position's data rather than the previous one's.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        CSRecycleAdapter recy_adapter = new CSRecycleAdapter(context, empsList.get(position), tasksList.get(position), clientsList.get(position), descList.get(position), childid.get(position));
        holder.recyclerView.setAdapter(recy_adapter);
        recy_adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts rows by empsList; tasksList, clientsList, descList and childid are read at the
        // same index.
        return empsList.size();
    }

    class SuggestHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public SuggestHolder(View itemView)
        {
            super(itemView);
            // Reuses the daily_repo_layout row, whose repoList view hosts the inner list.
            recyclerView = (RecyclerView) itemView.findViewById(R.id.repoList);
        }
    }
}
