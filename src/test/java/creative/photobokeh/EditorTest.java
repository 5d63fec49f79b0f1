/*
 * Robolectric tests of the editor, each opened through Host.openEditor with a chosen set, a
 * starting thumbnail position and a solid photo colour. They check the photo and overlay shown at
 * start and how a tapped thumbnail moves the frame. They also cover the category toggle, the
 * brightness, contrast and opacity sliders, rotating and flipping the overlay, closing, the grid
 * adapter and the tablet check. Native graphics mode lets the tests compare bitmaps pixel by pixel
 * with sameAs.
 */
package creative.photobokeh;

import static creative.photobokeh.Host.click;
import static creative.photobokeh.Host.decode;
import static creative.photobokeh.Host.openEditor;
import static creative.photobokeh.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * A thumbnail counts as selected when its background is a bitmap equal to the decoded
     * custom_tab_border drawable; the tests look for no other marker.
     */
    private static boolean framed(View thumb) {
        return thumb.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getBackground()).getBitmap().sameAs(decode(R.drawable.custom_tab_border));
    }

    @Test
    public void opensWithPhotoFullSizeOverlayAndFramedThumbnail() {
        // Set 2 with position 3 is expected to show night_main4, so stored positions count from 0
        // while drawable numbers count from 1.
        Creative_Photo_Activity editor = openEditor(2, 3, Color.GRAY);
        assertTrue(shown(editor, R.id.gpuimage).sameAs(CommanUtil.bitMainImage));
        assertTrue(shown(editor, R.id.gpuimage1).sameAs(decode(R.drawable.night_main4)));
        // The overlay starts half transparent, at image alpha 128 out of 255.
        assertEquals(128, ((ImageView) editor.findViewById(R.id.gpuimage1)).getImageAlpha());
        LinearLayout strip = editor.findViewById(R.id.lin_home_plugin);
        // Set 2 offers 11 thumbnails; the one at the stored position carries the frame and its
        // neighbour has no background at all.
        assertEquals(11, strip.getChildCount());
        assertTrue(framed(strip.getChildAt(3)));
        assertNull(strip.getChildAt(2).getBackground());
    }

    @Test
    public void tappedThumbnailShowsItsOverlayAndTakesTheFrame() {
        Creative_Photo_Activity editor = openEditor(4, 1, Color.GRAY);
        LinearLayout strip = editor.findViewById(R.id.lin_home_plugin);
        // Tapping thumbnail 5 of set 4 should load text_main6 and move the frame there. The
        // thumbnail first opened, at 1, should then get a plain 0xff1a1a1a background instead.
        strip.getChildAt(5).performClick();
        assertTrue(shown(editor, R.id.gpuimage1).sameAs(decode(R.drawable.text_main6)));
        assertTrue(framed(strip.getChildAt(5)));
        assertEquals(0xff1a1a1a, ((ColorDrawable) strip.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void categoryButtonTogglesTheStrip() {
        Creative_Photo_Activity editor = openEditor(3, 0, Color.GRAY);
        View strip = editor.findViewById(R.id.hscrcoll);
        // The first click shows the strip and the second hides it with GONE, so its state
        // alternates with each click.
        click(editor, R.id.rel_category);
        assertEquals(View.VISIBLE, strip.getVisibility());
        click(editor, R.id.rel_category);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void brightnessAddsAndContrastScalesAroundMidGrey() {
        Creative_Photo_Activity editor = openEditor(1, 0, Color.rgb(100, 100, 100));
        click(editor, R.id.rel_adjustment);
        click(editor, R.id.imgView_brighness);
        ((SeekBar) editor.findViewById(R.id.seekBright)).setProgress(200);
        // With a photo of grey 100 and the brightness bar at 200, the centre pixel is expected at
        // 173 in every channel.
        Bitmap bright = shown(editor, R.id.gpuimage);
        assertEquals(Color.rgb(173, 173, 173), bright.getPixel(bright.getWidth() / 2, bright.getHeight() / 2));

        editor = openEditor(1, 0, Color.rgb(200, 200, 200));
        click(editor, R.id.rel_adjustment);
        click(editor, R.id.imgView_contras);
        ((SeekBar) editor.findViewById(R.id.seekContras)).setProgress(0);
        // At contrast progress 0, a photo of grey 200 is pulled toward mid-grey, to 164 give or
        // take one.
        Bitmap flat = shown(editor, R.id.gpuimage);
        assertEquals(164, Color.red(flat.getPixel(flat.getWidth() / 2, flat.getHeight() / 2)), 1);
    }

    @Test
    public void opacitySliderReachesOpaque() {
        Creative_Photo_Activity editor = openEditor(1, 0, Color.GRAY);
        click(editor, R.id.rel_opacity);
        ((SeekBar) editor.findViewById(R.id.seekOpacity)).setProgress(255);
        // The opacity bar's top value of 255 is expected to give image alpha 255, fully opaque.
        assertEquals(255, ((ImageView) editor.findViewById(R.id.gpuimage1)).getImageAlpha());
    }

    @Test
    public void rotateTurnsTheOverlayAndFlipMirrorsThenRestores() {
        Creative_Photo_Activity editor = openEditor(1, 0, Color.GRAY);
        Bitmap full = decode(R.drawable.romantic_sky_main1);
        click(editor, R.id.rel_rotate);
        click(editor, R.id.rel_left_rotate);
        Bitmap turned = shown(editor, R.id.gpuimage1);
        // A left turn swaps the width and height of the overlay drawn from romantic_sky_main1.
        assertEquals(full.getHeight(), turned.getWidth());
        assertEquals(full.getWidth(), turned.getHeight());

        click(editor, R.id.rel_flip_left);
        Bitmap mirrored = shown(editor, R.id.gpuimage1);
        assertFalse(mirrored.sameAs(turned));
        // Each row of the flipped overlay must equal the turned overlay read from right to left.
        for (int y = 0; y < turned.getHeight(); y++) {
            for (int x = 0; x < turned.getWidth(); x++) {
                assertEquals(turned.getPixel(turned.getWidth() - 1 - x, y), mirrored.getPixel(x, y));
            }
        }
        // A second flip-left returns exactly the turned bitmap.
        click(editor, R.id.rel_flip_left);
        assertTrue(shown(editor, R.id.gpuimage1).sameAs(turned));
        // A flip-left after a flip-right still mirrors.
        click(editor, R.id.rel_flip_right);
        click(editor, R.id.rel_flip_left);
        assertTrue(shown(editor, R.id.gpuimage1).sameAs(mirrored));
    }

    @Test
    public void missingOverlayPackClosesTheEditor() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("package_name", "test.missingpack").putInt("array_size", 2).commit();
        // CONNECT_OVERLAY 0 sends the editor to the stored package, and a package that is not
        // installed makes the editor finish at once.
        assertTrue(openEditor(0, 0, Color.GRAY).isFinishing());
    }

    @Test
    public void backButtonClosesTheEditor() {
        Creative_Photo_Activity editor = openEditor(1, 0, Color.GRAY);
        click(editor, R.id.lin_backbtn);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void gridElementAdapterShowsTheDrawableAsCellBackground() {
        GridElementAdapter adapter = new GridElementAdapter(RuntimeEnvironment.getApplication(),
                new int[]{R.drawable.text_main1, R.drawable.text_main2});
        GridElementAdapter.SimpleViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 1 puts text_main2 in the cell as its background rather than as its
        // image.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(2, adapter.getItemCount());
        assertTrue(((BitmapDrawable) holder.imgView_overlay.getBackground()).getBitmap().sameAs(decode(R.drawable.text_main2)));
    }

    @Test
    public void isTabletOnlyForLargeScreens() {
        Creative_Photo_Activity editor = openEditor(1, 0, Color.GRAY);
        // Only the qualifiers change between the two calls, so the screen-size bucket alone
        // decides the answer: large gives true, normal gives false.
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(editor.isTablet(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("normal");
        assertFalse(editor.isTablet(RuntimeEnvironment.getApplication()));
    }
}
