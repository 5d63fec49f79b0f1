/*
 * Test helpers that set up the editor the way the launcher leaves it, then click views, read the
 * bitmaps they show and run queued main-thread work. Each helper that changes the UI idles the
 * main looper afterwards, so callers see the result straight away.
 */
package creative.photobokeh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: opens the editor as the launcher leaves it, clicks views and reads what they show.
 */
final class Host {
    /**
     * The preferences and a solid 200 by 150 photo are stored before the activity is built, as the
     * launcher would leave them.
     */
    static Creative_Photo_Activity openEditor(int set, int position, int photoColor) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("CONNECT_OVERLAY", set).putInt("DRPOS", position).commit();
        CommanUtil.bitMainImage = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        CommanUtil.bitMainImage.eraseColor(photoColor);
        Creative_Photo_Activity editor = Robolectric.buildActivity(Creative_Photo_Activity.class).setup().get();
        idle();
        return editor;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static Bitmap shown(Activity activity, int id) {
        // Expects an ImageView that holds a BitmapDrawable; anything else fails with
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    static Bitmap decode(int id) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, while Glide or an AsyncTask works on another thread. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of 10 ms, about ten seconds, before the final assert fails the
        // test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
