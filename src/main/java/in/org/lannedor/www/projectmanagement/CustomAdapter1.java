/*
 * Shows a single list of strings in the client row layout and fills only its pending text view.
 * One row is made for each entry, and the other views in the layout keep whatever the inflated
 * layout gives them.
 */
package in.org.lannedor.www.projectmanagement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter1 extends RecyclerView.Adapter<CustomAdapter1.MyViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    ArrayList<String> pending = new ArrayList<>();

    public CustomAdapter1(Context ctx, ArrayList<String> pendingBox){

        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.pending = pendingBox;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.client_list_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
    // Only the pending text is set; the name and button are left as inflated.
    holder.cPending.setText(pending.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count equals the number of pending entries.
        return pending.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView cPending;
        public MyViewHolder(View itemView) {
            super(itemView);

            cPending = (TextView)itemView.findViewById(R.id.client_txt_pending);
        }
    }
}
