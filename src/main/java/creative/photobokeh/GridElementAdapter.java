/*
 * Supplies a RecyclerView with one image cell per drawable id in OverlayArray, and the array
 * length sets the item count. Each bound cell shows its drawable as the ImageView background
 * rather than as its image content.
 */
package creative.photobokeh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GridElementAdapter extends RecyclerView.Adapter<GridElementAdapter.SimpleViewHolder> {
    private Context context;
    int[] OverlayArray ;
    
    public GridElementAdapter(Context c, int[] OverlayArray){
        context = c;
        this.OverlayArray=OverlayArray;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.grid_element, parent, false);
        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {

        // Positions come from getItemCount, so they always fall within OverlayArray.
        holder.imgView_overlay.setBackgroundResource(OverlayArray[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getItemCount() {
        return OverlayArray.length;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imgView_overlay;

        public SimpleViewHolder(View view) {
            super(view);
            // The lookup happens once per holder, so binding avoids repeated findViewById calls.
            imgView_overlay = (ImageView) view.findViewById(R.id.imgView_overlay);

        }
    }
}
