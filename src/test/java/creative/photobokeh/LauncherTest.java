/*
 * Robolectric tests of the launcher: the grid of four sets, a tapped set followed by a picked
 * photo, a cancelled pick, and an overlay pack app that starts the launcher with package_name and
 * array_size. Photos are small solid PNG files in a temporary folder, handed back through the
 * picker's result. The editor is then built from the intent the launcher started.
 */
package creative.photobokeh;

import static creative.photobokeh.Host.decode;
import static creative.photobokeh.Host.idle;
import static creative.photobokeh.Host.idleUntil;
import static creative.photobokeh.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * TemporaryFolder.newFile throws if the name already exists, so a test may call this only
     * once.
     */
    private Uri photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Answers the launcher's picture request with a photo and opens the editor it starts. */
    private Creative_Photo_Activity pickPhoto(Creative_main_activity main, int color) throws Exception {
        // The first started intent must be the picture request; the second, sent after the result,
        // must target the editor.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(color)));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(Creative_Photo_Activity.class.getName(), edit.getComponent().getClassName());
        // Robolectric records started intents without running them, so the editor is built by hand
        // from the recorded intent.
        Creative_Photo_Activity editor = Robolectric.buildActivity(Creative_Photo_Activity.class, edit).setup().get();
        idle();
        return editor;
    }

    @Test
    public void gridShowsTheFourSetsWithTheirThumbnails() throws Exception {
        Creative_main_activity main = Robolectric.buildActivity(Creative_main_activity.class).setup().get();
        GridView grid = main.findViewById(R.id.grid_sets);
        // Grid children appear only after layout and idling, so the test waits until all four
        // exist.
        idleUntil(() -> grid.getChildCount() == 4);
        String[] labels = {"Romantic Sky", "Night", "Dream World", "Text"};
        int[] thumbs = {R.drawable.thumb_romanticsky1, R.drawable.thumb_night1, R.drawable.thumb_dream1, R.drawable.thumb_text1};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) grid.getChildAt(i).findViewById(R.id.txt_grid_name)).getText().toString());
            ImageView thumb = grid.getChildAt(i).findViewById(R.id.imgView_grid);
            // The placeholder is a BitmapDrawable; Glide's result is not, and fades in unless cached.
            idleUntil(() -> !(thumb.getDrawable() instanceof BitmapDrawable));
            Drawable shown = thumb.getDrawable();
            // A fade gives a TransitionDrawable whose layer 1 is the loaded image; that image is
            // drawn into a bitmap so its pixels can be read.
            Bitmap loaded = Utils.getBitmapFromDrawable(shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown);
            // Only one pixel is compared: the decoded resource's top-left against the centre of
            // what the grid shows.
            assertEquals(decode(thumbs[i]).getPixel(0, 0), loaded.getPixel(loaded.getWidth() / 2, loaded.getHeight() / 2));
        }
    }

    @Test
    public void tappedSetAndPickedPhotoOpenTheEditor() throws Exception {
        Creative_main_activity main = Robolectric.buildActivity(Creative_main_activity.class).setup().get();
        GridView grid = main.findViewById(R.id.grid_sets);
        idleUntil(() -> grid.getChildCount() == 4);
        // Tapping the second cell stores set 2, Night, whose strip the test expects to hold 11
        // thumbnails.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Creative_Photo_Activity editor = pickPhoto(main, Color.rgb(20, 140, 60));
        // The editor shows the picked 60 by 40 photo, read at (10, 10) in its own colour.
        assertEquals(Color.rgb(20, 140, 60), shown(editor, R.id.gpuimage).getPixel(10, 10));
        assertEquals(11, ((LinearLayout) editor.findViewById(R.id.lin_home_plugin)).getChildCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = shadowOf(main).getNextStartedActivity();
        // A cancelled pick must start nothing further.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void overlayPackAppOpensTheEditorOnItsDrawables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The pack's resources are loaded from target/pack.apk through AssetManager.addAssetPath,
        // a hidden method reached by reflection.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, new File("target/pack.apk").getAbsolutePath());
        Resources pack = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        PackageInfo info = new PackageInfo();
        info.packageName = "test.overlaypack";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The package is registered as installed and mapped to those resources, so lookups by its
        // name reach the pack's drawables.
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowPackageManager.resources.put(info.packageName, pack);

        // The extras name the pack and the count of its image pairs, as a pack app would send
        // them.
        Intent start = new Intent(app, Creative_main_activity.class)
                .putExtra("package_name", info.packageName).putExtra("array_size", 2);
        Creative_main_activity main = Robolectric.buildActivity(Creative_main_activity.class, start).setup().get();
        Creative_Photo_Activity editor = pickPhoto(main, Color.GRAY);
        // array_size 2 gives two thumbnails, and the overlay shown first is the pack's
        // main_image0.
        assertEquals(2, ((LinearLayout) editor.findViewById(R.id.lin_home_plugin)).getChildCount());
        Bitmap main0 = ((BitmapDrawable) pack.getDrawable(pack.getIdentifier("main_image0", "drawable", info.packageName))).getBitmap();
        assertTrue(shown(editor, R.id.gpuimage1).sameAs(main0));
    }
}
