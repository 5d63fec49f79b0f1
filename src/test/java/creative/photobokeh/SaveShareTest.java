/*
 * Robolectric tests drive the photo editor's save button and the share screen it opens. Each test
 * builds a screen, clicks views by id through Host's helpers, then idles the main looper until the
 * expected effect appears: a started activity or a toast. Saved images land in
 * Creative_share_activity.SAVE_FOLDER, and the tests delete the files they write so later runs
 * start clean. The ad test swaps the editor's private ad field by reflection, and the failure test
 * replaces the folder with a plain file and restores it in finally.
 */
package creative.photobokeh;

import static creative.photobokeh.Host.click;
import static creative.photobokeh.Host.idleUntil;
import static creative.photobokeh.Host.openEditor;
import static creative.photobokeh.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    @Test
    public void saveWritesPhotoWithOverlayAndOpensShare() throws Exception {
        Creative_Photo_Activity editor = openEditor(2, 0, Color.rgb(40, 40, 200));
        // A one-element array lets the anonymous drawable record the drawing thread, since a plain
        // local can't be assigned from the inner class.
        Thread[] drawnOn = new Thread[1];
        // The replacement background records which thread draws the image view, so the test can
        // require that saving renders on the main looper's thread.
        editor.findViewById(R.id.rel_cameraImage).setBackground(new ColorDrawable(Color.TRANSPARENT) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn[0] = Thread.currentThread();
            }
        });
        click(editor, R.id.rel_opacity);
        click(editor, R.id.lin_save);
        // Saving can finish off the main thread, so the looper is idled until the share activity
        // is queued rather than checked once.
        idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(View.GONE, editor.findViewById(R.id.rel_seekOpacity).getVisibility());
        assertEquals(Looper.getMainLooper().getThread(), drawnOn[0]);

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Creative_share_activity.class.getName(), share.getComponent().getClassName());
        String name = share.getStringExtra("name");
        // The name must be eight digits, an underscore, six digits and .png, and the message shows
        // the actual name on failure.
        assertTrue(name, name.matches("\\d{8}_\\d{6}\\.png"));
        File file = new File(Creative_share_activity.SAVE_FOLDER, name);
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The file is deleted right after decoding, before any assertion can fail and leave it
        // behind.
        file.delete();
        View image = editor.findViewById(R.id.rel_cameraImage);
        assertEquals(image.getWidth(), saved.getWidth());
        assertEquals(image.getHeight(), saved.getHeight());
        // Low on the left the half-opaque overlay triangle lies over the photo.
        int overlay = Host.decode(R.drawable.night_main1).getPixel(0, 63);
        // The sample sits a quarter across and three-fifths down, so a 400 by 500 view is sampled
        // at (100, 300).
        int blended = saved.getPixel(saved.getWidth() / 4, saved.getHeight() * 3 / 5);
        // A half-opaque overlay averages its channel with the photo's: an overlay blue of 100 over
        // the photo's 200 gives 150, within 3 for rounding.
        assertEquals((Color.blue(overlay) + 200) / 2.0, Color.blue(blended), 3);
        assertEquals((Color.red(overlay) + 40) / 2.0, Color.red(blended), 3);
    }

    @Test
    public void saveWaitsForTheLoadedAdToClose() throws Exception {
        Creative_Photo_Activity editor = openEditor(1, 0, Color.GRAY);
        // The replacement ad reports itself loaded, and its show fires the dismissal at once, so
        // the share screen only opens if saving continues from that callback.
        Field ad = Creative_Photo_Activity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        ad.set(editor, new InterstitialAd(editor, null) {
            InterstitialAdListener listener;

            @Override
            public void setAdListener(InterstitialAdListener listener) {
                this.listener = listener;
            }

            @Override
            public boolean isAdLoaded() {
                return true;
            }

            @Override
            public boolean show() {
                // This relies on setAdListener having been called before show; otherwise listener
                // is still null here.
                listener.onInterstitialDismissed(this);
                return true;
            }
        });
        click(editor, R.id.lin_save);
        idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        new File(Creative_share_activity.SAVE_FOLDER, shadowOf(editor).getNextStartedActivity().getStringExtra("name")).delete();
    }

    @Test
    public void failedSaveOpensNoShareScreen() throws Exception {
        File folder = new File(Creative_share_activity.SAVE_FOLDER);
        File aside = new File(folder.getPath() + ".aside");
        // An existing folder is moved aside first; if that rename fails the test stops before
        // changing anything.
        assertTrue(!folder.exists() || folder.renameTo(aside));
        try {
            // A plain file where the folder should be makes the write fail.
            folder.getParentFile().mkdirs();
            assertTrue(folder.createNewFile());
            Creative_Photo_Activity editor = openEditor(1, 0, Color.GRAY);
            click(editor, R.id.lin_save);
            idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(editor).getNextStartedActivity());
        } finally {
            // The plain file is removed before the original folder is renamed back, since the
            // rename needs the path free.
            folder.delete();
            aside.renameTo(folder);
        }
    }

    @Test
    public void shareScreenShowsTheFileAndSendsItAsPng() throws Exception {
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        File file = new File(Creative_share_activity.SAVE_FOLDER, "share_test.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Creative_share_activity.class).putExtra("name", file.getName());
        Creative_share_activity screen = Robolectric.buildActivity(Creative_share_activity.class, start).setup().get();
        // Deleting the file right after setup means the 30-pixel width below can only come from a
        // bitmap loaded during setup.
        file.delete();
        assertEquals(30, shown(screen, R.id.img_share).getWidth());

        click(screen, R.id.btn_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The stream extra must be the file's own file URI, built from the same path the screen
        // was given by name.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
