// Stand-in for the Android support library's LinearLayoutManager (not served by any registry here):
// the RecyclerView stand-in always lists its items vertically, so this only names that choice.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
