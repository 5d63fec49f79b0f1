package creative.photobokeh;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Effect strip adapter: one item per code of ImageProcessing.effectList, each a small copy of the
 * photo with that code's preset.
 */
public class ListEffectAdapter extends BaseAdapter {
    Context context;
    Bitmap bitSmall;

    public ListEffectAdapter(Context context, Bitmap bitmap) {
        this.context = context;
        // The previews are made from a copy 64 pixels high, so every preset runs quickly.
        bitSmall = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 64 / bitmap.getHeight()), 64, true);
    }

    @Override
    public int getCount() {
        return ImageProcessing.effectList.size();
    }

    @Override
    public Object getItem(int position) {
        return ImageProcessing.effectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only ImageViews are ever created here, so a recycled view can be cast.
        ImageView img = convertView == null ? new ImageView(context) : (ImageView) convertView;
        img.setPadding(4, 4, 4, 4);
        // The preset table of ProcessingAsyncTask, run here on the small copy.
        img.setImageBitmap(new ProcessingAsyncTask(context, bitSmall, null).doInBackground(ImageProcessing.effectList.get(position)));
        return img;
    }
}
