/*
 * Tests the filter maths of ImageProcessing on tiny bitmaps, plus the editor's effect strip and
 * ProcessingAsyncTask's preset table. Expected values are worked by hand from the formulas:
 * clamping to 0..255, luma weights, the mean threshold, bit masks, hue wrapping and 3x3 kernels
 * that repeat the border.
 */
package creative.photobokeh;

import static creative.photobokeh.Host.click;
import static creative.photobokeh.Host.idleUntil;
import static creative.photobokeh.Host.openEditor;
import static creative.photobokeh.Host.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {
    private static Bitmap row(int... colors) {
        Bitmap b = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
        b.setPixels(colors, 0, colors.length, 0, 0, colors.length, 1);
        return b;
    }

    private static int[] pixels(Bitmap b) {
        int[] out = new int[b.getWidth() * b.getHeight()];
        b.getPixels(out, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return out;
    }

    private static float hue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0];
    }

    @Test
    public void tappedEffectShowsTheTransformedPhoto() throws Exception {
        Creative_Photo_Activity editor = openEditor(1, 0, Color.rgb(48, 96, 160));
        click(editor, R.id.rel_effect);
        HorizontalListView list = editor.findViewById(R.id.listaDibujosFull);
        assertEquals(ImageProcessing.effectList.size(), list.getAdapter().getCount());
        // Strip positions and codes part ways after 10 because code 11 is absent, so the invert
        // code 22 is found by its index. Inverting (48, 96, 160) gives (207, 159, 95).
        int invert = ImageProcessing.effectList.indexOf(22);
        ImageView item = (ImageView) list.getAdapter().getView(invert, null, list);
        assertEquals(Color.rgb(207, 159, 95), ((BitmapDrawable) item.getDrawable()).getBitmap().getPixel(0, 0));

        list.performItemClick(item, invert, invert);
        // The main image changes only once the tapped preset has finished, so the test idles until
        // it shows the same inverted colour.
        idleUntil(() -> shown(editor, R.id.gpuimage).getPixel(0, 0) == Color.rgb(207, 159, 95));
    }

    @Test
    public void channelArithmeticClampsAndKeepsInputAndAlpha() {
        Bitmap in = row(Color.rgb(10, 250, 47), Color.argb(128, 10, 20, 30));
        int[] before = pixels(in);
        Bitmap copy = ImageProcessing.applyNormalImage(in);
        assertNotSame(in, copy);
        assertArrayEquals(before, pixels(copy));
        // Brightness 80 on (10, 250, 47) gives 90, then 330 clamped to 255, then 127.
        assertEquals(Color.rgb(90, 255, 127), pixels(ImageProcessing.applyBrightness(in, 80))[0]);
        // Depth 32 rounds 10/32 = 0.31 to 0 and 250/32 = 7.8 to 8, giving 256, which clamps to
        // 255. It rounds 47/32 = 1.47 to 1, giving 32.
        assertEquals(Color.rgb(0, 255, 32), pixels(ImageProcessing.applyColorDepth(in, 32))[0]);
        assertEquals(Color.rgb(245, 5, 208), pixels(ImageProcessing.applyInvert(in))[0]);
        assertEquals(128, Color.alpha(pixels(ImageProcessing.applyInvert(in))[1]));
        assertArrayEquals(before, pixels(in));

        Bitmap grey = row(Color.rgb(128, 160, 20));
        // Gamma 1.8 on red: 255 * (128/255)^(1/1.8) = 173.9, which rounds to 174.
        assertEquals(Color.rgb(174, 197, 62), pixels(ImageProcessing.applyGamma(grey, 1.8, 1.8, 1.8))[0]);
        // Contrast 70 scales by 1.7 squared = 2.89 around 0.5. Green becomes (0.627 - 0.5) * 2.89
        // + 0.5 = 0.868, times 255 is 221; blue falls below 0 and clamps.
        assertEquals(Color.rgb(129, 221, 0), pixels(ImageProcessing.applyContrast(grey, 70.0))[0]);
        // Each boost touches only its own channel: 128 * 1.4 = 179.2, 160 * 1.3 = 208 and 20 *
        // 1.67 = 33.4.
        assertEquals(Color.rgb(179, 160, 20), pixels(ImageProcessing.applyBoost(grey, 1, 40.0f))[0]);
        assertEquals(Color.rgb(128, 208, 20), pixels(ImageProcessing.applyBoost(grey, 2, 30.0f))[0]);
        assertEquals(Color.rgb(128, 160, 33), pixels(ImageProcessing.applyBoost(grey, 3, 67.0f))[0]);
        assertEquals(Color.rgb(0, 160, 0), pixels(ImageProcessing.applyColorFilter(grey, 0.0, 255.0, 0.0))[0]);
    }

    @Test
    public void greyFamilyUsesLumaAndTheMeanThreshold() {
        Bitmap in = row(Color.rgb(100, 150, 200), Color.rgb(130, 130, 120), Color.rgb(128, 128, 128));
        // The luma of (100, 150, 200) is 29.9 + 88.05 + 22.8 = 140.75, so 141; sepia then adds 15,
        // 6 and 1.2 to the three channels.
        assertEquals(Color.rgb(141, 141, 141), pixels(ImageProcessing.applyGreyscale(in))[0]);
        assertEquals(Color.rgb(156, 147, 142), pixels(ImageProcessing.applySepiaToningEffect(in, 10, 1.5, .6, 0.12))[0]);
        int[] black = pixels(ImageProcessing.applyBlackFilter(in));
        // The means here are 150, 126.7 and exactly 128, so the third pixel shows that the
        // threshold includes 128.
        assertEquals(Color.WHITE, black[0]);
        assertEquals(Color.BLACK, black[1]);
        assertEquals(Color.WHITE, black[2]);
    }

    @Test
    public void bitwiseFiltersMaskAndAddNoise() {
        Bitmap in = row(0xff123456, 0xff808080);
        // Masking with yellow keeps red and green and clears blue; masking with cyan clears red.
        assertEquals(0xff123400, pixels(ImageProcessing.applyShadingFilter(in, Color.YELLOW))[0]);
        assertEquals(0xff003456, pixels(ImageProcessing.applyShadingFilter(in, Color.CYAN))[0]);
        int[] flea = pixels(ImageProcessing.applyFleaEffect(in));
        // OR only sets bits, so AND-ing the noisy pixel with the input gives the input back,
        // whatever the random values were.
        assertEquals(0xff123456, flea[0] & 0xff123456);
        assertEquals(0xff808080, flea[1] & 0xff808080);
    }

    @Test
    public void hueFiltersMultiplyAndTurnWrapping() {
        Bitmap in = row(Color.HSVToColor(new float[]{100, 1, 1}), Color.HSVToColor(new float[]{250, 1, 1}));
        int[] doubled = pixels(ImageProcessing.applyHueFilter(in, 2));
        assertEquals(200, hue(doubled[0]), 2);
        // 250 doubled is 500, which wraps to 140; 250 turned by 100 gives 350.
        assertEquals(140, hue(doubled[1]), 2);
        int[] tinted = pixels(ImageProcessing.applyTintImage(in, 100));
        assertEquals(200, hue(tinted[0]), 2);
        assertEquals(350, hue(tinted[1]), 2);
    }

    @Test
    public void kernelsWeighNeighboursAndRepeatTheBorder() {
        int[] dot = new int[9];
        java.util.Arrays.fill(dot, Color.BLACK);
        dot[4] = Color.rgb(160, 160, 160);
        Bitmap in = Bitmap.createBitmap(dot, 3, 3, Bitmap.Config.ARGB_8888);
        int[] blur = pixels(ImageProcessing.applyGaussianBlur(in));
        // A lone dot of 160 on black: the centre keeps weight 4 of 16, giving 40; an edge
        // neighbour sees it at weight 2, giving 20; a corner sees it at weight 1, giving 10.
        assertEquals(40, Color.red(blur[4]));
        assertEquals(20, Color.red(blur[1]));
        assertEquals(10, Color.red(blur[0]));
        int[] smooth = pixels(ImageProcessing.applySmooth(in, 100.0));
        // Smooth with a centre weight of 100 divides by 108: 160 * 100 / 108 = 148.1, and 160 /
        // 108 = 1.48 rounds to 1.
        assertEquals(148, Color.red(smooth[4]));
        assertEquals(1, Color.red(smooth[0]));
        // On a single pixel every neighbour is the pixel itself, so the weights sum to the divisor
        // and 90 stays 90.
        assertEquals(Color.rgb(90, 90, 90), pixels(ImageProcessing.applyGaussianBlur(row(Color.rgb(90, 90, 90))))[0]);
    }

    @Test
    public void everyListedCodeHasAPresetAndCode11None() {
        Bitmap in = row(Color.rgb(100, 150, 200), Color.rgb(10, 20, 30));
        for (int code : ImageProcessing.effectList) {
            // Every listed code must return a bitmap of the input's width, while code 11 returns
            // null.
            Bitmap out = new ProcessingAsyncTask(RuntimeEnvironment.getApplication(), in, null).doInBackground(code);
            assertEquals(2, out.getWidth());
        }
        assertNull(new ProcessingAsyncTask(RuntimeEnvironment.getApplication(), in, null).doInBackground(11));
    }
}
