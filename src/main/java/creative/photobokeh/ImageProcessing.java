package creative.photobokeh;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The preset filters that ProcessingAsyncTask applies. Each one returns a new ARGB_8888 bitmap of
 * the input's size and leaves the input as it was; alpha is kept and every colour channel is
 * rounded and clamped to 0..255.
 */
public class ImageProcessing {
    /**
     * The preset codes the effect strip offers, in strip order. Code 11 has no preset.
     */
    public static final List<Integer> effectList = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
            12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26);

    /**
     * Called once per pixel with its packed ARGB int; the result replaces that pixel.
     */
    private interface PixelFilter {
        int apply(int color);
    }

    public static Bitmap applyNormalImage(Bitmap src) {
        return filter(src, c -> c);
    }

    /**
     * White where the mean of R, G and B is 128 or more, black elsewhere.
     */
    public static Bitmap applyBlackFilter(Bitmap src) {
        return filter(src, c -> {
            // The integer sum is divided by 3.0, so the mean keeps its fraction: (130, 130, 120)
            // averages 126.67 and goes black.
            int v = (Color.red(c) + Color.green(c) + Color.blue(c)) / 3.0 >= 128 ? 255 : 0;
            return argb(c, v, v, v);
        });
    }

    public static Bitmap applyBrightness(Bitmap src, int value) {
        // A negative value darkens. Results clamp, so 250 + 80 gives 255.
        return filter(src, c -> argb(c, Color.red(c) + value, Color.green(c) + value, Color.blue(c) + value));
    }

    /**
     * Rounds each channel to the nearest multiple of offset.
     */
    public static Bitmap applyColorDepth(Bitmap src, int offset) {
        // With offset 32, red 10 gives 0, green 250 gives 256 and clamps to 255, and blue 47 (1.47
        // steps) gives 32.
        return filter(src, c -> argb(c, Math.round(Color.red(c) / (double) offset) * offset,
                Math.round(Color.green(c) / (double) offset) * offset,
                Math.round(Color.blue(c) / (double) offset) * offset));
    }

    /**
     * Noise: each pixel's RGB is OR-ed with a random RGB value.
     */
    public static Bitmap applyFleaEffect(Bitmap src) {
        Random random = new Random();
        // The bound 0x1000000 keeps the noise in the RGB bits, so alpha is untouched and bits are
        // only ever set.
        return filter(src, c -> c | random.nextInt(0x1000000));
    }

    public static Bitmap applyGamma(Bitmap src, double red, double green, double blue) {
        // The exponent is 1 / value, so values above 1 brighten: 128 at 1.8 gives 255 *
        // 0.502^0.556, about 174.
        return filter(src, c -> argb(c, 255 * Math.pow(Color.red(c) / 255.0, 1 / red),
                255 * Math.pow(Color.green(c) / 255.0, 1 / green),
                255 * Math.pow(Color.blue(c) / 255.0, 1 / blue)));
    }

    public static Bitmap applyGaussianBlur(Bitmap src) {
        // The weights sum to 16, so a flat area keeps its colour.
        return convolve(src, new double[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16);
    }

    /**
     * Multiplies each pixel's hue by level, wrapped into 0..360; saturation and value are kept.
     */
    public static Bitmap applyHueFilter(Bitmap src, int level) {
        // Level 2 turns hue 250 into 500, which wraps to 140.
        return turnHue(src, level, 0);
    }

    /**
     * ANDs each pixel with the colour; alpha is kept.
     */
    public static Bitmap applyShadingFilter(Bitmap src, int color) {
        // OR-ing 0xff000000 makes the mask's alpha all ones, so the pixel's alpha survives the
        // AND. YELLOW turns 0xff123456 into 0xff123400.
        return filter(src, c -> c & (color | 0xff000000));
    }

    public static Bitmap applySmooth(Bitmap src, double value) {
        // The divisor is the kernel's sum, so flat areas keep their colour. A larger centre weight
        // blurs less.
        return convolve(src, new double[]{1, 1, 1, 1, value, 1, 1, 1, 1}, value + 8);
    }

    /**
     * Scales each channel around mid-grey by ((100 + value) / 100) squared.
     */
    public static Bitmap applyContrast(Bitmap src, double value) {
        // A value of 0 keeps the image, -100 flattens it to mid-grey, and 70 scales by 1.7
        // squared, which is 2.89.
        double contrast = Math.pow((100 + value) / 100, 2);
        return filter(src, c -> argb(c, ((Color.red(c) / 255.0 - 0.5) * contrast + 0.5) * 255,
                ((Color.green(c) / 255.0 - 0.5) * contrast + 0.5) * 255,
                ((Color.blue(c) / 255.0 - 0.5) * contrast + 0.5) * 255));
    }

    public static Bitmap applyGreyscale(Bitmap src) {
        return filter(src, c -> argb(c, grey(c), grey(c), grey(c)));
    }

    /**
     * Greyscale, then depth times red, green and blue added to the matching channel.
     */
    public static Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
        // Luma 140.75 plus 10 * 1.5 gives red 155.75, stored as 156.
        return filter(src, c -> argb(c, grey(c) + depth * red, grey(c) + depth * green, grey(c) + depth * blue));
    }

    /**
     * Raises one channel by percent: type 1 is red, 2 green and 3 blue.
     */
    public static Bitmap applyBoost(Bitmap src, int type, float percent) {
        // Percent 40 multiplies by 1.4, so red 128 becomes 179.2 and is stored as 179. Any other
        // type leaves the pixel as it was.
        double f = 1 + percent / 100.0;
        return filter(src, c -> argb(c, Color.red(c) * (type == 1 ? f : 1), Color.green(c) * (type == 2 ? f : 1),
                Color.blue(c) * (type == 3 ? f : 1)));
    }

    /**
     * Scales each channel by its value / 255.
     */
    public static Bitmap applyColorFilter(Bitmap src, double red, double green, double blue) {
        // 255 keeps a channel and 0 removes it.
        return filter(src, c -> argb(c, Color.red(c) * red / 255, Color.green(c) * green / 255,
                Color.blue(c) * blue / 255));
    }

    public static Bitmap applyInvert(Bitmap src) {
        return filter(src, c -> argb(c, 255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c)));
    }

    /**
     * Turns each pixel's hue by degree degrees.
     */
    public static Bitmap applyTintImage(Bitmap src, int degree) {
        return turnHue(src, 1, degree);
    }

    private static Bitmap turnHue(Bitmap src, float factor, float degrees) {
        return filter(src, c -> {
            float[] hsv = new float[3];
            Color.colorToHSV(c, hsv);
            // Java's % keeps the sign, so a negative hue gets 360 added and % again to land in
            // 0..360.
            hsv[0] = ((hsv[0] * factor + degrees) % 360 + 360) % 360;
            return Color.HSVToColor(Color.alpha(c), hsv);
        });
    }

    /**
     * Applies a 3x3 kernel, row by row, divided by divisor; the border pixels repeat at the edges.
     */
    private static Bitmap convolve(Bitmap src, double[] kernel, double divisor) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = pixels(src);
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double r = 0, g = 0, b = 0;
                for (int k = 0; k < 9; k++) {
                    // k / 3 - 1 and k % 3 - 1 are the row and column offsets, -1..1. Clamping
                    // repeats the edge pixels, so a corner of a 3x3 image gets its diagonal
                    // neighbour at weight 1.
                    int px = in[Math.min(Math.max(y + k / 3 - 1, 0), h - 1) * w + Math.min(Math.max(x + k % 3 - 1, 0), w - 1)];
                    r += Color.red(px) * kernel[k];
                    g += Color.green(px) * kernel[k];
                    b += Color.blue(px) * kernel[k];
                }
                // Alpha comes from the centre pixel only; the neighbours contribute RGB alone.
                out[y * w + x] = argb(in[y * w + x], r / divisor, g / divisor, b / divisor);
            }
        }
        return toBitmap(out, w, h);
    }

    private static Bitmap filter(Bitmap src, PixelFilter f) {
        int[] pixels = pixels(src);
        for (int i = 0; i < pixels.length; i++) {
            // This writes into the fresh array from getPixels, so src itself is never modified.
            pixels[i] = f.apply(pixels[i]);
        }
        return toBitmap(pixels, src.getWidth(), src.getHeight());
    }

    private static int[] pixels(Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        // The stride equals the width, so row y starts at index y * width.
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private static Bitmap toBitmap(int[] pixels, int w, int h) {
        // The output is always ARGB_8888, whatever src's config.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static double grey(int c) {
        // The weights sum to 1, so a grey pixel keeps its level.
        return 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
    }

    private static int argb(int color, double r, double g, double b) {
        return Color.argb(Color.alpha(color), clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(double c) {
        // The value is rounded before bounding: 255.4 gives 255, -0.6 gives 0, and NaN gives 0.
        return (int) Math.max(0, Math.min(255, Math.round(c)));
    }
}
