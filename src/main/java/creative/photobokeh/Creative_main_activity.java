package creative.photobokeh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher: a grid of the bundled overlay sets. A tapped set, or an overlay pack app that starts
 * this screen with package_name and array_size, is stored for the editor, then a photo is asked
 * for and the editor opens on it.
 */
public class Creative_main_activity extends Activity {
    /**
     * Request code matched in onActivityResult; results under any other code are ignored.
     */
    static final int PICK_IMAGE = 1;
    /**
     * web and imageId are parallel: index i labels and thumbnails the set stored as i + 1.
     */
    String[] web = {"Romantic Sky", "Night", "Dream World", "Text"};
    int[] imageId = {R.drawable.thumb_romanticsky1, R.drawable.thumb_night1, R.drawable.thumb_dream1, R.drawable.thumb_text1};
    SharedPreferences myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        myPref = PreferenceManager.getDefaultSharedPreferences(this);
        // CustomAdapter sizes its thumbnails from this width.
        myPref.edit().putInt("screenWidth", getResources().getDisplayMetrics().widthPixels).apply();

        GridView grid = (GridView) findViewById(R.id.grid_sets);
        grid.setAdapter(new CustomAdapter(this, web, imageId));
        grid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The editor knows the sets as 1 to 4.
                myPref.edit().putInt("CONNECT_OVERLAY", position + 1).apply();
                pickImage();
            }
        });

        // An overlay pack app names its package and how many main_imageN / thumb_imageN pairs it
        // holds; CONNECT_OVERLAY 0 sends the editor to those drawables.
        String packageName = getIntent().getStringExtra("package_name");
        // Only a start carrying package_name goes straight to the picker; a plain launch waits for
        // a tap. A missing array_size is stored as 0.
        if (packageName != null) {
            myPref.edit().putString("package_name", packageName)
                    .putInt("array_size", getIntent().getIntExtra("array_size", 0))
                    .putInt("CONNECT_OVERLAY", 0).apply();
            pickImage();
        }
    }

    /**
     * Both launch paths come here; the chosen photo returns through onActivityResult under
     * PICK_IMAGE.
     */
    void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or foreign result leaves bitMainImage as it was and opens nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // The editor is started with whatever this yields, including null when the data does
            // not decode.
            CommanUtil.bitMainImage = BitmapFactory.decodeStream(in);
            in.close();
            startActivity(new Intent(this, Creative_Photo_Activity.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
