/*
 * An ArrayAdapter over two parallel lists that builds each row from listview_layout. It shows
 * names[i] and a seen label derived from seen[i], so both lists must keep the same order.
 */
package in.org.lannedor.www.projectmanagement;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// one row per employee of a pending task: the name and whether the task was seen ("1")
public class listview extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> names;
    private final ArrayList<String> seen;

    public listview(Activity context, ArrayList<String> names, ArrayList<String> seen) {
        // The superclass counts rows from names alone. seen therefore needs an entry for every
        // name, or getView throws at the first position it lacks.
        super(context, R.layout.listview_layout, names);
        this.context = context;
        this.names = names;
        this.seen = seen;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, attached to parent only for its layout parameters.
        View rowView = inflater.inflate(R.layout.listview_layout, parent, false);

        TextView txtName = (TextView) rowView.findViewById(R.id.listview_name);
        TextView txtSeen = (TextView) rowView.findViewById(R.id.listview_seen);

        txtName.setText(names.get(position));
        // Only the exact string "1" counts as seen; null, "0" or anything else shows Not Seen.
        // Putting the constant first keeps a null entry from throwing.
        if ("1".equals(seen.get(position))) {
            txtSeen.setText("Seen");
        } else {
            txtSeen.setText("Not Seen");
        }
        return rowView;
    }
}
