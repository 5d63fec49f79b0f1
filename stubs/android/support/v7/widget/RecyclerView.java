/*
 * Stand-in for the support library's RecyclerView (android.support.v7.widget), which no reachable
 * registry serves: just the Adapter and ViewHolder members that GridElementAdapter uses. The
 * recycling list itself is not rebuilt; whoever shows the cells calls the adapter directly.
 */
package android.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;

public class RecyclerView {
    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }
    }

    public abstract static class ViewHolder {
        /**
         * Drops itemView and accepts null; the library's throws.
         */
        public ViewHolder(View itemView) {
        }
    }
}
