package creative.photobokeh;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: launches the app's launcher screen under Robolectric, the host here, and
 * saves a screenshot of its window. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Creative_main_activity main = Robolectric.buildActivity(Creative_main_activity.class).setup().get();
        // Glide loads the thumbnails on its own threads, then fades them in.
        for (int i = 0; i < 100; i++) {
            // Idling alone would not wait for Glide's threads, and sleeping alone would not run
            // what they post back; 100 rounds of 20 ms give about two seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        View window = main.getWindow().getDecorView();
        // The decor view has its size from setup(), so the shot covers the whole window.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts Glide's fade; the second, a second later, shows its end.
        window.draw(new Canvas(shot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.draw(new Canvas(shot));
        // Relative to the working directory; printed absolute so it can be found.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the launcher: " + file);
    }
}
