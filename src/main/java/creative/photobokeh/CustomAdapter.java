/*
 * Builds grid rows that pair a caption with a drawable thumbnail, sized from a screen width saved
 * in the default shared preferences. The constructor computes one thumbnail size and a scaled
 * loading bitmap once. getView then reuses both for every row, letting Glide load each drawable at
 * that size with the loading image as placeholder. Rows are recycled through a Holder kept in the
 * view tag.
 */
package creative.photobokeh;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class CustomAdapter extends BaseAdapter {
    Context context;
    private final int[] Imageid;
    private final String[] web;
    SharedPreferences myPref;
    Drawable dr;
    Bitmap bit;
    Bitmap bit_final;
    int fix_width=0;
    int  fix_w=0;
    int final_width=0;
    int img_height=0;

    public CustomAdapter(Creative_main_activity mainActivity, String[] web, int[] Imageid) {
        context = mainActivity;
        this.Imageid = Imageid;
        this.web = web;
        myPref =  PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to 480 when no width was saved, which gives fix_width 240, fix_w 60 and
        // final_width 180.
        int img_width = myPref.getInt("screenWidth", 480);
        // thumbnail is 75% of half the screen width, square
        fix_width = img_width/2;
        fix_w = fix_width*25/100;
        final_width = fix_width-fix_w;
        // Multiplying and then dividing by the same 372 leaves final_width unchanged, so the
        // height equals the width. With integer math a width of 1081 gives 540, 135 and 405.
        img_height = ((final_width*372)/372);
        bit= BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_img);
        bit_final = Bitmap.createScaledBitmap(bit, final_width , img_height, true);
        dr = new BitmapDrawable(context.getResources(), bit_final);
    }

    @Override
    public int getCount() {
        return web.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the caption or the image id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=new Holder();
        View row=convertView;
        if(row == null)
        {
            // The cast needs the context to be an Activity, which the constructor ensures by
            // taking the main activity.
            LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
            row=  mInflater.inflate(R.layout.grid_items, parent ,false);
            holder.tv=(TextView) row.findViewById(R.id.txt_grid_name);
            holder.img=(ImageView) row.findViewById(R.id.imgView_grid);
            row.setTag(holder);
        }
        else
        {
            holder=(Holder)row.getTag();
        }
        Glide.with(context).load(Imageid[position]).override(final_width, img_height).placeholder(dr).into(holder.img);
        holder.tv.setText(web[position]);
        return row;
    }

    public class Holder
    {
        TextView tv;
        ImageView img;
    }
}
