package creative.photobokeh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontal, scrolling list of the effect panel. Gallery already lays its adapter's items out
 * in a scrolling row and reports a tapped item's position to the OnItemClickListener.
 */
public class HorizontalListView extends Gallery {
    /**
     * Only the XML-inflation constructor is declared, so this view is created from a layout.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
