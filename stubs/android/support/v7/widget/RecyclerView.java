// Stand-in for the Android support library's RecyclerView (not served by any registry here):
// a vertical container that makes and binds a view for every item whenever an adapter is set
// or the adapter reports a change, at its next layout pass (a task on the main looper), as the real one does.
package android.support.v7.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    private Adapter adapter;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // items are always laid out in a vertical list
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // nothing to optimise
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter != null) {
            adapter.recyclerView = this;
            adapter.bindLater();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null && recyclerView.adapter == this) {
                bindLater();
            }
        }

        private boolean bindPosted;

        /** One layout pass for all the changes made before it. */
        void bindLater() {
            if (bindPosted) {
                return;
            }
            bindPosted = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    bindPosted = false;
                    if (recyclerView.adapter == Adapter.this) {
                        bindAll();
                    }
                }
            });
        }

        void bindAll() {
            recyclerView.removeAllViews();
            for (int i = 0; i < getItemCount(); i++) {
                VH holder = onCreateViewHolder(recyclerView, 0);
                onBindViewHolder(holder, i);
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                if (params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // a vertical list gives each item its own height, as the real one does
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                recyclerView.addView(holder.itemView);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
