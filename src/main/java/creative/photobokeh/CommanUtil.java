package creative.photobokeh;

import android.graphics.Bitmap;

/**
 * State shared between screens: the launcher puts the picked photo here and the editor reads it.
 */
public class CommanUtil {
    /**
     * Null until set; each pick replaces it, with null when decoding fails.
     */
    public static Bitmap bitMainImage;
}
