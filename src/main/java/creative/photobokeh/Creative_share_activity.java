/*
 * Shows a saved picture and lets the user share it. onCreate joins the "name" extra to SAVE_FOLDER
 * and decodes that file into the preview. The share button then hands the same file to a chooser
 * as an image/png ACTION_SEND stream.
 */
package creative.photobokeh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture the editor saved, named by the extra "name", and shares it as a PNG.
 */
public class Creative_share_activity extends Activity {
    // The folder Creative_Photo_Activity.saveImg writes to.
    static final String SAVE_FOLDER = "/sdcard/Insta Bokeh_CD/";
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        // Java's File constructor throws NullPointerException when the child name is null, so the
        // "name" extra must be set.
        file = new File(SAVE_FOLDER, getIntent().getStringExtra("name"));

        ImageView img_share = (ImageView) findViewById(R.id.img_share);
        // decodeFile returns null when the file is absent or cannot be decoded, and
        // setImageBitmap(null) leaves the preview empty.
        img_share.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));

        findViewById(R.id.btn_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }
}
