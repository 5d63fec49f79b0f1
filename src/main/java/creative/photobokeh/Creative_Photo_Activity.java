/*
 * Lays a semi-transparent overlay picture over a photo, lets the user adjust both, and saves the
 * combined view as a PNG. onCreate takes the photo from CommanUtil.bitMainImage and reads from
 * default shared preferences which overlay set to use and which overlay starts selected. It then
 * builds a strip of thumbnails and wires toolbar buttons that each open one tool panel and reset
 * the rest. Brightness and contrast redraw a snapshot of the photo view through a ColorMatrix,
 * opacity sets the overlay alpha, rotate and flip transform the overlay bitmap kept in bit, and
 * effects run on the untouched bmOriginal in a background task. Saving hides every panel,
 * snapshots the image container, writes it in LoadData off the UI thread and then opens the share
 * screen; when an interstitial ad is loaded, saving waits until the ad is dismissed.
 */
package creative.photobokeh;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.BadTokenException;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is the click listener for every overlay thumbnail, which onClick tells apart by
 * tag. It is also the ad listener used only during a save, so that dismissing the ad starts
 * LoadData.
 */
public class Creative_Photo_Activity extends Activity implements OnClickListener, InterstitialAdListener {
    /**
     * Toolbar icons; each toolbar handler switches them between a normal and a hover drawable to
     * show which tool is active.
     */
    ImageView imgCamera, imgView_cateogory, imgView_adjustment, imgView_rotate, imgView_opacity, imgView_effect, imgView_brighness, imgView_contras, imgView_left_rotate, imgView_right_rotate, imgView_flip_left, imgView_flip_right;
    TextView txt_name, txt_category, txt_adjustment, txt_rotate, txt_opacity, txt_effect, txt_brightness, txt_contras, txt_save;
    /**
     * Panels and buttons. rel_cameraImage is the container that holds the photo and the overlay,
     * and it is the view drawn into the saved file.
     */
    RelativeLayout rel_cameraImage, rel_category, rel_adjustment, rel_rotate, rel_opacity, rel_effect, rel_adjustment_seek, rel_seekOpacity, rel_rotate_scroll;
    RelativeLayout rel_effect_scroll, rel_left_rotate, rel_right_rotate, rel_flip_left, rel_flip_right;
    LinearLayout lin_save, lin_home_plugin, lin_text, lin_cameraImage, lin_backbtn;
    ImageView img_home_plugin;
    /**
     * Thumbnails for overlay set 1. Each thumbnail array lines up index by index with its
     * full-size array: a thumbnail built from index i is tagged i, and that tag picks the
     * full-size overlay.
     */
    static int[] romantic_sky_thumb = {R.drawable.thumb_romanticsky1, R.drawable.thumb_romanticsky2, R.drawable.thumb_romanticsky3,
            R.drawable.thumb_romanticsky4, R.drawable.thumb_romanticsky5, R.drawable.thumb_romanticsky6,
            R.drawable.thumb_romanticsky7, R.drawable.thumb_romanticsky8, R.drawable.thumb_romanticsky9,
            R.drawable.thumb_romanticsky10};

    /**
     * Full-size overlays for set 1, with the same 10 entries as romantic_sky_thumb, so any tag
     * from that strip is a valid index here.
     */
    static int[] romantic_sky_original = {R.drawable.romantic_sky_main1, R.drawable.romantic_sky_main2, R.drawable.romantic_sky_main3,
            R.drawable.romantic_sky_main4, R.drawable.romantic_sky_main5, R.drawable.romantic_sky_main6,
            R.drawable.romantic_sky_main7, R.drawable.romantic_sky_main8, R.drawable.romantic_sky_main9,
            R.drawable.romantic_sky_main10};

    /**
     * Thumbnails for overlay set 2; 11 entries, matching night_original.
     */
    static int[] night_thumb = {R.drawable.thumb_night1, R.drawable.thumb_night2, R.drawable.thumb_night3, R.drawable.thumb_night4,
            R.drawable.thumb_night5, R.drawable.thumb_night6, R.drawable.thumb_night7, R.drawable.thumb_night8, R.drawable.thumb_night9,
            R.drawable.thumb_night10, R.drawable.thumb_night11};

    /**
     * Full-size overlays for set 2, indexed by the tag of the tapped thumbnail or by the stored
     * starting position.
     */
    static int[] night_original = {R.drawable.night_main1, R.drawable.night_main2, R.drawable.night_main3, R.drawable.night_main4,
            R.drawable.night_main5, R.drawable.night_main6, R.drawable.night_main7, R.drawable.night_main8, R.drawable.night_main9,
            R.drawable.night_main10, R.drawable.night_main11};


    /**
     * Full-size overlays for set 3, declared before their thumbnails; both arrays have 10 entries.
     */
    static int[] dream_world_original = {R.drawable.dream_main1, R.drawable.dream_main2, R.drawable.dream_main3, R.drawable.dream_main4, R.drawable.dream_main5, R.drawable.dream_main6, R.drawable.dream_main7,
            R.drawable.dream_main8, R.drawable.dream_main9,
            R.drawable.dream_main10};

    static int[] dream_world_thumb = {R.drawable.thumb_dream1, R.drawable.thumb_dream2, R.drawable.thumb_dream3, R.drawable.thumb_dream4,
            R.drawable.thumb_dream5, R.drawable.thumb_dream6, R.drawable.thumb_dream7, R.drawable.thumb_dream8, R.drawable.thumb_dream9,
            R.drawable.thumb_dream10};

    /**
     * Thumbnails for overlay set 4; 13 entries, matching text_original.
     */
    static int[] text_thumb = {R.drawable.thumb_text1, R.drawable.thumb_text2, R.drawable.thumb_text3, R.drawable.thumb_text4,
            R.drawable.thumb_text5, R.drawable.thumb_text6, R.drawable.thumb_text7, R.drawable.thumb_text8, R.drawable.thumb_text9,
            R.drawable.thumb_text10, R.drawable.thumb_text11, R.drawable.thumb_text12, R.drawable.thumb_text13};

    static int[] text_original = {R.drawable.text_main1, R.drawable.text_main2, R.drawable.text_main3, R.drawable.text_main4,
            R.drawable.text_main5, R.drawable.text_main6, R.drawable.text_main7, R.drawable.text_main8, R.drawable.text_main9,
            R.drawable.text_main10, R.drawable.text_main11, R.drawable.text_main12, R.drawable.text_main13};

    /**
     * Used only when the overlay set is not 1 to 4. These hold the resource ids and drawables
     * loaded from the plugin package, all sized to arrayasize.
     */
    int[] mainDrawableResID;
    Drawable[] mainDrawable;
    int[] thumbDrawableResID;
    Drawable[] thumbDrawable;
    String packplugin;
    /**
     * overlayPosition is the index of the overlay selected at start, mainOverlay picks the set (1
     * to 4 built in, any other value means the plugin), and arrayasize is the number of plugin
     * images.
     */
    int overlayPosition, arrayasize, mainOverlay;
    ImageView imgOverlay;
    /**
     * The effects strip, filled with a new ListEffectAdapter each time the effect panel is opened.
     */
    public HorizontalListView listaDibujosFull;
    private ListEffectAdapter gridAdapter = null;
    /**
     * bmOriginal is the photo as it was loaded, and every effect starts from it. mainBit is not
     * read by any shown code.
     */
    Bitmap bmOriginal, mainBit;
    /**
     * Shared by the two flip buttons: 0 when no flip is shown, 1 after flip-left, 2 after
     * flip-right.
     */
    int flag = 0;
    SeekBar seekBright, seekContras, seekOpacity;
    /**
     * Values passed to flipImage as its type; any other value makes flipImage return null.
     */
    public static final int FLIP_VERTICAL = 1;
    public static final int FLIP_HORIZONTAL = 2;
    /**
     * bit is the current overlay bitmap that rotate and flip work from, and bitSeek is the
     * snapshot of the photo view that the brightness and contrast sliders redraw from. bmp holds
     * the latest slider output.
     */
    Bitmap bitImage, bitmapImage, bitSeek, bitmapOne, bmp, bit;
    SharedPreferences sharedPreference;
    /**
     * Holds whichever progress dialog is open, either for an effect or for a save, so the code
     * that finishes the work can dismiss it.
     */
    Dialog pDialog;
    HorizontalScrollView hscrcoll;
    /**
     * name is the timestamp file name of the last save. It is written in doInBackground and read
     * in onPostExecute, which AsyncTask runs after doInBackground.
     */
    String name, packName;
    private InterstitialAd interstitialAd;

    String packname;

    private HorizontalGridView horizontalGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below can find the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_photo_activity);
        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);

        // An interstitial is loaded only when the ad switch in creatveConst is on. If it is off,
        // interstitialAd stays null and the save button saves at once.
        if (creatveConst.isActive_adMob) {

            interstitialAd = new InterstitialAd(Creative_Photo_Activity.this, creatveConst.FB_INTRESTITIAL_AD_PUB_ID);
            interstitialAd.loadAd();
            try {
                // The listener is attached right after loadAd is called; it shows the ad as soon
                // as it loads, so an ad may appear while the editor opens.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Clearing the field makes the save button skip the ad and save directly
                        // from then on.
                        interstitialAd = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // If the user saves before this ad loads, the save handler replaces this
                        // listener with the activity, so this show does not run for that ad.
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }
                });
            } catch (Exception e) {

            }
        }

        imgCamera = (ImageView) findViewById(R.id.gpuimage);

        // imgOverlay sits over imgCamera and shows the chosen overlay at alpha 128 out of 255,
        // about half opacity.
        imgOverlay = (ImageView) findViewById(R.id.gpuimage1);
        // The keys are read with defaults of 0, so a missing value means the first overlay, plugin
        // mode, and no plugin images.
        overlayPosition = sharedPreference.getInt("DRPOS", 0);
        mainOverlay = sharedPreference.getInt("CONNECT_OVERLAY", 0);
        // Package name of the plugin app whose drawables supply the overlays when mainOverlay is
        // not 1 to 4.
        packplugin = sharedPreference.getString("package_name", null);

        arrayasize = sharedPreference.getInt("array_size", 0);

        // The photo arrives through a static field in CommanUtil and not through the Intent.
        bitImage = CommanUtil.bitMainImage;

        imgView_cateogory = (ImageView) findViewById(R.id.imgView_cateogory);
        imgView_adjustment = (ImageView) findViewById(R.id.imgView_adjustment);
        imgView_rotate = (ImageView) findViewById(R.id.imgView_rotate);
        imgView_opacity = (ImageView) findViewById(R.id.imgView_opacity);
        imgView_effect = (ImageView) findViewById(R.id.imgView_effect);
        imgView_contras = (ImageView) findViewById(R.id.imgView_contras);
        imgView_brighness = (ImageView) findViewById(R.id.imgView_brighness);
        imgView_left_rotate = (ImageView) findViewById(R.id.imgView_left_rotate);
        imgView_right_rotate = (ImageView) findViewById(R.id.imgView_right_rotate);
        imgView_flip_left = (ImageView) findViewById(R.id.imgView_flip_left);
        imgView_flip_right = (ImageView) findViewById(R.id.imgView_flip_right);

        txt_name = (TextView) findViewById(R.id.txt_name);
        lin_home_plugin = (LinearLayout) findViewById(R.id.lin_home_plugin);

        lin_text = (LinearLayout) findViewById(R.id.lin_text);

        listaDibujosFull = (HorizontalListView) findViewById(R.id.listaDibujosFull);

        seekBright = (SeekBar) findViewById(R.id.seekBright);
        seekContras = (SeekBar) findViewById(R.id.seekContras);
        seekOpacity = (SeekBar) findViewById(R.id.seekOpacity);
        lin_backbtn = (LinearLayout) findViewById(R.id.lin_backbtn);

        hscrcoll = (HorizontalScrollView) findViewById(R.id.hscrcoll);

        txt_category = (TextView) findViewById(R.id.txt_category);
        txt_adjustment = (TextView) findViewById(R.id.txt_adjustment);
        txt_rotate = (TextView) findViewById(R.id.txt_rotate);
        txt_opacity = (TextView) findViewById(R.id.txt_opacity);
        txt_effect = (TextView) findViewById(R.id.txt_effect);
        txt_brightness = (TextView) findViewById(R.id.txt_brightness);
        txt_contras = (TextView) findViewById(R.id.txt_contras);
        rel_category = (RelativeLayout) findViewById(R.id.rel_category);
        rel_adjustment = (RelativeLayout) findViewById(R.id.rel_adjustment);
        rel_rotate = (RelativeLayout) findViewById(R.id.rel_rotate);
        rel_opacity = (RelativeLayout) findViewById(R.id.rel_opacity);
        rel_effect = (RelativeLayout) findViewById(R.id.rel_effect);
        rel_rotate_scroll = (RelativeLayout) findViewById(R.id.rel_rotate_scroll);
        rel_cameraImage = (RelativeLayout) findViewById(R.id.rel_cameraImage);
        rel_left_rotate = (RelativeLayout) findViewById(R.id.rel_left_rotate);
        rel_right_rotate = (RelativeLayout) findViewById(R.id.rel_right_rotate);
        rel_flip_left = (RelativeLayout) findViewById(R.id.rel_flip_left);
        rel_flip_right = (RelativeLayout) findViewById(R.id.rel_flip_right);

        txt_save = (TextView) findViewById(R.id.txt_save);
        lin_save = (LinearLayout) findViewById(R.id.lin_save);

        rel_seekOpacity = (RelativeLayout) findViewById(R.id.rel_seekOpacity);
        rel_adjustment_seek = (RelativeLayout) findViewById(R.id.rel_adjustment_seek);
        rel_effect_scroll = (RelativeLayout) findViewById(R.id.rel_effect_scroll);

        // All labels share one font loaded from the app's assets.
        Typeface type = Typeface.createFromAsset(getAssets(), "OratorStd.otf");
        txt_name.setTypeface(type);
        txt_save.setTypeface(type);
        txt_category.setTypeface(type);
        txt_adjustment.setTypeface(type);
        txt_rotate.setTypeface(type);
        txt_opacity.setTypeface(type);
        txt_effect.setTypeface(type);
        txt_brightness.setTypeface(type);
        txt_contras.setTypeface(type);


        imgCamera.setImageBitmap(bitImage);

        // The four built-in branches differ only in their arrays. Each adds one tagged thumbnail
        // per entry to lin_home_plugin, shows the overlay at overlayPosition, and decodes the same
        // overlay into bit for rotate and flip. For example, with mainOverlay 2 and
        // overlayPosition 3, the strip gets 11 thumbnails and the overlay is night_original[3].
        if (mainOverlay == 1) {
            for (int i = 0; i < romantic_sky_thumb.length; i++) {
                // The thumbnail views use the application context; tapping them is handled by this
                // activity's onClick.
                img_home_plugin = new ImageView(getApplicationContext());
                img_home_plugin.setImageResource(romantic_sky_thumb[i]);
                // The overlay and bit are set again on every pass with the same index, so after
                // the loop they hold the overlay at overlayPosition. overlayPosition must be
                // smaller than the array length, or an ArrayIndexOutOfBoundsException ends
                // onCreate.
                imgOverlay.setImageResource(romantic_sky_original[overlayPosition]);
                bit = BitmapFactory.decodeResource(getResources(), romantic_sky_original[overlayPosition]);
                imgOverlay.setAlpha(128);
                // The tag is the array index that onClick reads back to pick the full-size
                // overlay.
                img_home_plugin.setTag(i);
                img_home_plugin.setPadding(5, 5, 5, 5);
                img_home_plugin.setOnClickListener(this);
                lin_home_plugin.addView(img_home_plugin);
                // bmOriginal is rebuilt from bitImage on every pass; after the loop it is the
                // starting photo that effects process.
                Drawable drawable = new BitmapDrawable(getResources(), bitImage);
                bmOriginal = Utils.getBitmapFromDrawable(drawable);
                // Marks the starting thumbnail with the border. previousSelectedPosition begins at
                // -1 from its field initializer, so the reset below is skipped here, and the index
                // is then saved so the first tap can clear this border.
                if (i == overlayPosition) {
                    img_home_plugin.setBackgroundResource(R.drawable.custom_tab_border);
                    ImageView previousSelectedView = (ImageView) lin_home_plugin.getChildAt(previousSelectedPosition);
                    if (previousSelectedPosition != -1) {
                        previousSelectedView.setSelected(false);
                        previousSelectedView.setBackgroundColor(Color.parseColor("#1a1a1a"));
                    }
                    previousSelectedPosition = i;
                }
            }
        } else if (mainOverlay == 2) {
            // Same steps as set 1, using the night arrays.
            for (int i = 0; i < night_thumb.length; i++) {
                img_home_plugin = new ImageView(getApplicationContext());
                img_home_plugin.setImageResource(night_thumb[i]);
                imgOverlay.setImageResource(night_original[overlayPosition]);
                bit = BitmapFactory.decodeResource(getResources(), night_original[overlayPosition]);
                imgOverlay.setAlpha(128);
                img_home_plugin.setTag(i);
                img_home_plugin.setPadding(5, 5, 5, 5);
                img_home_plugin.setOnClickListener(this);
                lin_home_plugin.addView(img_home_plugin);
                Drawable drawable = new BitmapDrawable(getResources(), bitImage);
                bmOriginal = Utils.getBitmapFromDrawable(drawable);
                if (i == overlayPosition) {
                    img_home_plugin.setBackgroundResource(R.drawable.custom_tab_border);

                    ImageView previousSelectedView = (ImageView) lin_home_plugin.getChildAt(previousSelectedPosition);
                    if (previousSelectedPosition != -1) {
                        previousSelectedView.setSelected(false);
                        previousSelectedView.setBackgroundColor(Color.parseColor("#1a1a1a"));
                    }
                    previousSelectedPosition = i;
                }
            }
        } else if (mainOverlay == 3) {
            // Same steps as set 1, using the dream_world arrays.
            for (int i = 0; i < dream_world_thumb.length; i++) {
                img_home_plugin = new ImageView(getApplicationContext());
                img_home_plugin.setImageResource(dream_world_thumb[i]);
                imgOverlay.setImageResource(dream_world_original[overlayPosition]);
                bit = BitmapFactory.decodeResource(getResources(), dream_world_original[overlayPosition]);
                imgOverlay.setAlpha(128);
                img_home_plugin.setTag(i);
                img_home_plugin.setPadding(5, 5, 5, 5);
                img_home_plugin.setOnClickListener(this);
                lin_home_plugin.addView(img_home_plugin);
                Drawable drawable = new BitmapDrawable(getResources(), bitImage);
                bmOriginal = Utils.getBitmapFromDrawable(drawable);
                if (i == overlayPosition) {
                    img_home_plugin.setBackgroundResource(R.drawable.custom_tab_border);

                    ImageView previousSelectedView = (ImageView) lin_home_plugin.getChildAt(previousSelectedPosition);
                    if (previousSelectedPosition != -1) {
                        previousSelectedView.setSelected(false);
                        previousSelectedView.setBackgroundColor(Color.parseColor("#1a1a1a"));
                    }
                    previousSelectedPosition = i;
                }
            }
        } else if (mainOverlay == 4) {
            // Same steps as set 1, using the text arrays.
            for (int i = 0; i < text_thumb.length; i++) {
                img_home_plugin = new ImageView(getApplicationContext());
                img_home_plugin.setImageResource(text_thumb[i]);
                imgOverlay.setImageResource(text_original[overlayPosition]);
                bit = BitmapFactory.decodeResource(getResources(), text_original[overlayPosition]);
                imgOverlay.setAlpha(128);
                img_home_plugin.setTag(i);
                img_home_plugin.setPadding(5, 5, 5, 5);
                img_home_plugin.setOnClickListener(this);
                lin_home_plugin.addView(img_home_plugin);
                Drawable drawable = new BitmapDrawable(getResources(), bitImage);
                bmOriginal = Utils.getBitmapFromDrawable(drawable);
                if (i == overlayPosition) {
                    img_home_plugin.setBackgroundResource(R.drawable.custom_tab_border);
                    ImageView previousSelectedView = (ImageView) lin_home_plugin.getChildAt(previousSelectedPosition);
                    if (previousSelectedPosition != -1) {
                        previousSelectedView.setSelected(false);
                        previousSelectedView.setBackgroundColor(Color.parseColor("#1a1a1a"));
                    }
                    previousSelectedPosition = i;
                }
            }


        } else {
            // In plugin mode the thumbnail strip starts visible. In the built-in modes its
            // starting visibility comes from the layout.
            hscrcoll.setVisibility(View.VISIBLE);
            // All four arrays are sized from the stored array_size; with 0 the loop adds nothing
            // and mainDrawable[overlayPosition] below is out of bounds.
            mainDrawableResID = new int[arrayasize];
            mainDrawable = new Drawable[arrayasize];
            thumbDrawableResID = new int[arrayasize];
            thumbDrawable = new Drawable[arrayasize];
            packName = packplugin;
            try {
                // overlays come from the installed plugin package's drawables
                for (int i = 0; i < arrayasize; i++) {

                    // Resources of the other package are fetched through the PackageManager.
                    // getResourcesForApplication throws NameNotFoundException when that package is
                    // not installed.
                    PackageManager pkgManager = getPackageManager();
                    Resources mApk1Resources = pkgManager
                            .getResourcesForApplication(packName);
                    // Plugin images are found by name: with arrayasize 3, the names are
                    // main_image0 to main_image2 and thumb_image0 to thumb_image2 in that
                    // package's drawables.
                    mainDrawableResID[i] = mApk1Resources.getIdentifier(
                            "main_image" + i, "drawable", packName);
                    mainDrawable[i] = mApk1Resources
                            .getDrawable(mainDrawableResID[i]);

                    thumbDrawableResID[i] = mApk1Resources.getIdentifier(
                            "thumb_image" + i, "drawable", packName);
                    thumbDrawable[i] = mApk1Resources
                            .getDrawable(thumbDrawableResID[i]);
                    // Each plugin thumbnail is tagged with its index, the same way as in the
                    // built-in sets, so onClick can look up mainDrawable[pos].
                    img_home_plugin = new ImageView(this);
                    img_home_plugin.setImageDrawable(thumbDrawable[i]);
                    img_home_plugin.setTag(i);
                    img_home_plugin.setPadding(5, 5, 5, 5);
                    img_home_plugin.setOnClickListener(this);
                    lin_home_plugin.addView(img_home_plugin);

                    // Same selection marking as in the built-in branches: the thumbnail at
                    // overlayPosition gets the border and its index is saved.
                    if (i == overlayPosition) {
                        img_home_plugin
                                .setBackgroundResource(R.drawable.custom_tab_border);
                        ImageView previousSelectedView = (ImageView) lin_home_plugin.getChildAt(previousSelectedPosition);
                        if (previousSelectedPosition != -1) {

                            previousSelectedView.setSelected(false);
                            previousSelectedView.setBackgroundColor(Color.parseColor("#1a1a1a"));
                        }
                        previousSelectedPosition = i;

                    }
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
                // Without the plugin package there is no overlay to show, so the editor closes.
                finish();
                return;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }


            // Only the overlay chosen at start is shown. Its bitmap becomes bit, which requires
            // the plugin drawable to be a BitmapDrawable, or the cast fails.
            imgOverlay.setImageDrawable(mainDrawable[overlayPosition]);
            imgOverlay.setAlpha(128);
            Drawable drawable = new BitmapDrawable(getResources(), bitImage);
            bit = ((BitmapDrawable) imgOverlay.getDrawable()).getBitmap();
            bmOriginal = Utils.getBitmapFromDrawable(drawable);


        }

        // The brightness offset is progress minus 127, so 0 to 255 on this slider maps to -127 to
        // +128, and the starting value 127 leaves the photo unchanged.
        seekBright.setMax(255);
        seekBright.setProgress(127);
        // Progress is passed straight to ImageView.setAlpha, which takes 0..255. Its starting
        // value of 128 matches the 128 set on the overlay.
        seekOpacity.setMax(255);
        seekOpacity.setProgress(128);
        // Contrast is (progress + 64) / 128, so 0 to 127 on this slider maps to 0.5 to about 1.49,
        // and the starting value 63 gives about 0.99. These setProgress calls come before the
        // listeners are attached, so they do not redraw anything.
        seekContras.setMax(127);
        seekContras.setProgress(63);

        // Every toolbar handler follows one pattern: toggle its own panel and hover state, then
        // hide the other panels and set the other icons and labels back to normal, so only one
        // tool looks active at a time.
        rel_category.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (hscrcoll.getVisibility() == View.GONE) {
                    hscrcoll.setVisibility(View.VISIBLE);
                    imgView_cateogory.setImageResource(R.drawable.category_btn_hover);
                    txt_category.setTextColor(Color.parseColor("#00c4ff"));
                } else {
                    hscrcoll.setVisibility(View.GONE);
                    imgView_cateogory.setImageResource(R.drawable.category_btn);
                    txt_category.setTextColor(Color.parseColor("#ffffff"));
                }
                /**************** UPDATE OTHER VIEW DATA ****************/
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_effect.setImageResource(R.drawable.effect_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);
                imgView_left_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_effect.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));

                rel_adjustment_seek.setVisibility(View.GONE);
                rel_effect_scroll.setVisibility(View.GONE);
                rel_rotate_scroll.setVisibility(View.GONE);
                rel_seekOpacity.setVisibility(View.GONE);
            }
        });
        // Closes the editor without saving.
        lin_backbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });
        // ****************** CONTRAST *************************************************
        imgView_contras.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The two sliders take turns in the adjustment panel. A new snapshot of what
                // imgCamera shows now becomes the base for the contrast slider, so earlier
                // brightness or effect changes are kept.
                seekContras.setVisibility(View.VISIBLE);
                seekBright.setVisibility(View.GONE);
                bitSeek = loadBitmapFromView(imgCamera);

                /**************** UPDATE OTHER VIEW DATA ****************/
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn_hover);
                imgView_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_effect.setImageResource(R.drawable.effect_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon_hover);
                imgView_left_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#00c4ff"));
                txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_effect.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#00c4ff"));
            }
        });


        //**************** SAVE **********************
        lin_save.setOnClickListener(new OnClickListener() {
            // Saving goes through LoadData in both branches; the only difference is whether an ad
            // is shown first.
            @Override
            public void onClick(View v) {


                // When the ad is ready, saving is deferred until it is dismissed: the activity
                // becomes the ad's listener, and its onInterstitialDismissed starts LoadData.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.setAdListener(Creative_Photo_Activity.this);
                    interstitialAd.show();
                } else {
                    LoadData task = new LoadData();
                    task.execute();
                }
            }
        });
        //**************** BRIGHTNESS **********************
        imgView_brighness.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same as the contrast button but for brightness: the brightness slider is shown,
                // and bitSeek is set to the picture as it looks now.
                seekBright.setVisibility(View.VISIBLE);
                seekContras.setVisibility(View.GONE);
                bitSeek = loadBitmapFromView(imgCamera);

                /**************** UPDATE OTHER VIEW DATA ****************/
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn_hover);
                imgView_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_effect.setImageResource(R.drawable.effect_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon_hover);
                imgView_contras.setImageResource(R.drawable.contras_icon);
                imgView_left_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#00c4ff"));
                txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_effect.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#00c4ff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        //**************** OPACITY **********************
        rel_opacity.setOnClickListener(new OnClickListener() {

            @Override

            public void onClick(View v) {


                // Opens or closes the opacity slider, which acts only on the overlay view.
                if (rel_seekOpacity.getVisibility() == View.GONE) {
                    rel_seekOpacity.setVisibility(View.VISIBLE);
                    imgView_opacity.setImageResource(R.drawable.opacity_btn_hover);
                    txt_opacity.setTextColor(Color.parseColor("#00c4ff"));
                } else {
                    rel_seekOpacity.setVisibility(View.GONE);
                    imgView_opacity.setImageResource(R.drawable.opacity_btn);
                    txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                }


                /**************** UPDATE OTHER VIEW DATA ****************/
                rel_effect_scroll.setVisibility(View.GONE);
                rel_adjustment_seek.setVisibility(View.GONE);
                rel_rotate_scroll.setVisibility(View.GONE);
                hscrcoll.setVisibility(View.GONE);

                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_effect.setImageResource(R.drawable.effect_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);
                imgView_left_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                txt_effect.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));

            }
        });
        //**************** ADJUSTMENT **********************
        rel_adjustment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opening or closing the adjustment panel also takes a new bitSeek, so whichever
                // slider is showing works from the current picture.
                if (rel_adjustment_seek.getVisibility() == View.GONE) {
                    rel_adjustment_seek.setVisibility(View.VISIBLE);
                    imgView_adjustment.setImageResource(R.drawable.adjustment_btn_hover);
                    txt_adjustment.setTextColor(Color.parseColor("#00c4ff"));
                } else {
                    rel_adjustment_seek.setVisibility(View.GONE);
                    imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                    txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                }

                /**************** UPDATE OTHER VIEW DATA ****************/
                hscrcoll.setVisibility(View.GONE);
                rel_effect_scroll.setVisibility(View.GONE);
                rel_seekOpacity.setVisibility(View.GONE);
                rel_rotate_scroll.setVisibility(View.GONE);

                bitSeek = loadBitmapFromView(imgCamera);

                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_effect.setImageResource(R.drawable.effect_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon_hover);
                imgView_left_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_effect.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#00c4ff"));
            }
        });
        //************** SEEK BAR BRIGHTNESS CHANGE ***********************
        seekBright.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change draws from bitSeek and not from the last output, so sliding back to
                // the starting value shows the snapshot again instead of adding offsets.
                try {
                    bmp = Bitmap.createBitmap(bitSeek.getWidth(),
                            bitSeek.getHeight(), Bitmap.Config.ARGB_8888);
                    // The offset is added to red, green and blue while alpha stays the same. For
                    // example, progress 177 gives +50, so a channel at 100 becomes 150; results
                    // are clamped to 0 to 255.
                    int brightness = progress - 127;
                    ColorMatrix cMatrix = new ColorMatrix();
                    cMatrix.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0,
                            brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0});
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                    Canvas canvas = new Canvas(bmp);
                    canvas.drawBitmap(bitSeek, 0, 0, paint);
                    imgCamera.setImageBitmap(bmp);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
        //******************* CONTRAST SEEK CHANGE ***********************
        seekContras.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                try {
                    // As with brightness, each step redraws from bitSeek, so the effect does not
                    // build up while dragging.
                    bmp = Bitmap.createBitmap(bitSeek.getWidth(),
                            bitSeek.getHeight(), Bitmap.Config.ARGB_8888);
                    // Worked example: progress 0 gives contrast 0.5 and offset 64, so a channel at
                    // 200 becomes 164, one at 28 becomes 78, and one at 128 stays 128.
                    final float contrast = (float) ((progress + 64) / 128.0);
                    // RGB is scaled around mid-grey: the offset keeps 128 at 128.
                    final float offset = (1 - contrast) * 128;
                    ColorMatrix cMatrix = new ColorMatrix();
                    cMatrix.set(new float[]{contrast, 0, 0, 0, offset, 0, contrast,
                            0, 0, offset, 0, 0, contrast, 0, offset, 0, 0, 0, 1, 0});
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                    Canvas canvas = new Canvas(bmp);
                    canvas.drawBitmap(bitSeek, 0, 0, paint);
                    imgCamera.setImageBitmap(bmp);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
        //****************** OPACITY SEEK CHANGE **********************
        seekOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the overlay's alpha changes; the overlay bitmap and bit are left as they
                // are.
                imgOverlay.setAlpha(progress);
            }
        });
        //**************** ROTATION **********************
        rel_rotate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens or closes the panel with the rotate and flip buttons for the overlay.
                if (rel_rotate_scroll.getVisibility() == View.GONE) {
                    rel_rotate_scroll.setVisibility(View.VISIBLE);
                    imgView_rotate.setImageResource(R.drawable.rotate_btn_hover);
                    txt_rotate.setTextColor(Color.parseColor("#00c4ff"));
                } else {
                    rel_rotate_scroll.setVisibility(View.GONE);
                    imgView_rotate.setImageResource(R.drawable.rotate_btn);
                    txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                }

                /**************** UPDATE OTHER VIEW DATA ****************/
                rel_adjustment_seek.setVisibility(View.GONE);
                rel_seekOpacity.setVisibility(View.GONE);
                rel_effect_scroll.setVisibility(View.GONE);
                hscrcoll.setVisibility(View.GONE);

                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_effect.setImageResource(R.drawable.effect_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_effect.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        //************* ROTATE LEFT *************
        rel_left_rotate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                imgView_left_rotate.setImageResource(R.drawable.rotate_left_btn_hover);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);


                /**************** UPDATE OTHER VIEW DATA ****************/
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn_hover);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_effect.setImageResource(R.drawable.effect_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#00c4ff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_effect.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));
                try {
                    Matrix matrix = new Matrix();
                    // The rotation is applied to bit and its result is stored back into bit, so
                    // rotations build up: each press turns the overlay another 90 degrees, and
                    // four presses bring it back. A 400x300 overlay becomes 300x400.
                    matrix.postRotate(90);
                    bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
                    imgOverlay.setImageBitmap(bit);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }


            }
        });
        //**************** ROTATE RIGHT *************
        rel_right_rotate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                imgView_left_rotate.setImageResource(R.drawable.rotate_left_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn_hover);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);


                /**************** UPDATE OTHER VIEW DATA ****************/
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn_hover);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_effect.setImageResource(R.drawable.effect_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#00c4ff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_effect.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));
                try {
                    Matrix matrix = new Matrix();

                    // Turns by 90 degrees the other way, also stored back into bit, so one press
                    // of each rotate button cancels out.
                    matrix.postRotate(-90);
                    bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
                    imgOverlay.setImageBitmap(bit);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            }


        });
        //************* FLIP LEFT *************
        rel_flip_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                imgView_left_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn_hover);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);


                /**************** UPDATE OTHER VIEW DATA ****************/
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn_hover);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_effect.setImageResource(R.drawable.effect_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#00c4ff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_effect.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));
                try {
                    // The flag is shared by both flip buttons: 1 after a flip-left, 2 after a
                    // flip-right, so each button restores only its own flip. Flips never update
                    // bit, so a later rotate starts from the unflipped image.
                    if (flag != 1) {
                        // FLIP_HORIZONTAL mirrors the overlay left to right. The mirrored bitmap
                        // is only shown, while bit keeps the unflipped image.
                        Bitmap bitrotate = flipImage(bit, Creative_Photo_Activity.FLIP_HORIZONTAL);
                        imgOverlay.setImageBitmap(bitrotate);
                        flag = 1;
                    } else {
                        // A scale of (1, 1) changes nothing, so this is a plain copy of bit, which
                        // shows the overlay unflipped again.
                        Matrix matrix = new Matrix();
                        matrix.preScale(1, 1);
                        Bitmap bit1 = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
                        imgOverlay.setImageBitmap(bit1);
                        flag = 0;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            }
        });
        //*************** FLIP RIGHT ***************
        rel_flip_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                imgView_left_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn_hover);


                /**************** UPDATE OTHER VIEW DATA ****************/
                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn_hover);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_effect.setImageResource(R.drawable.effect_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#00c4ff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_effect.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));
                try {
                    // FLIP_VERTICAL mirrors the overlay top to bottom. Starting from flag 1, this
                    // shows only the vertical flip of bit, not both flips, because flips never
                    // change bit.
                    if (flag != 2) {
                        Bitmap bitrotate = flipImage(bit, Creative_Photo_Activity.FLIP_VERTICAL);
                        imgOverlay.setImageBitmap(bitrotate);
                        flag = 2;
                    } else {
                        // The same unscaled copy of bit as in flip-left, which undoes this
                        // button's flip and sets flag back to 0.
                        Matrix matrix = new Matrix();
                        matrix.preScale(1, 1);
                        Bitmap bit1 = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
                        imgOverlay.setImageBitmap(bit1);
                        flag = 0;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }


        });
        //**************** EFFECT **********************
        rel_effect.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rel_effect_scroll.getVisibility() == View.GONE) {
                    rel_effect_scroll.setVisibility(View.VISIBLE);
                    imgView_effect.setImageResource(R.drawable.effect_btn_hover);
                    txt_effect.setTextColor(Color.parseColor("#00c4ff"));
                } else {
                    rel_effect_scroll.setVisibility(View.GONE);
                    imgView_effect.setImageResource(R.drawable.effect_btn);
                    txt_effect.setTextColor(Color.parseColor("#ffffff"));
                }
                /**************** UPDATE OTHER VIEW DATA ****************/
                hscrcoll.setVisibility(View.GONE);
                rel_adjustment_seek.setVisibility(View.GONE);
                rel_seekOpacity.setVisibility(View.GONE);
                rel_rotate_scroll.setVisibility(View.GONE);

                imgView_cateogory.setImageResource(R.drawable.category_btn);
                imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
                imgView_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_opacity.setImageResource(R.drawable.opacity_btn);
                imgView_brighness.setImageResource(R.drawable.brightness_icon);
                imgView_contras.setImageResource(R.drawable.contras_icon);
                imgView_left_rotate.setImageResource(R.drawable.rotate_btn);
                imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
                imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
                imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

                txt_category.setTextColor(Color.parseColor("#ffffff"));
                txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
                txt_rotate.setTextColor(Color.parseColor("#ffffff"));
                txt_opacity.setTextColor(Color.parseColor("#ffffff"));
                txt_brightness.setTextColor(Color.parseColor("#ffffff"));
                txt_contras.setTextColor(Color.parseColor("#ffffff"));

                // A new adapter is built from bmOriginal each time the panel is toggled, so the
                // effect previews come from the photo as it was loaded and not from the picture
                // currently shown.
                gridAdapter = new ListEffectAdapter(getApplicationContext(), bmOriginal);

                listaDibujosFull.setAdapter(gridAdapter);

                listaDibujosFull.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent1, View view, int position, long id) {

                        // The dialog is kept in pDialog so that onFinish can dismiss it when the
                        // result arrives.
                        pDialog = createProgressDialog(Creative_Photo_Activity.this);
                        pDialog.show();
                        // Each effect is applied to bmOriginal, so choosing a second effect
                        // replaces the first instead of stacking on it, and the result also
                        // replaces any brightness or contrast change shown in imgCamera.
                        new ProcessingAsyncTask(Creative_Photo_Activity.this, bmOriginal, new ProcessingAsyncTask.ProcessingListener() {

                            @Override
                            public void onFinish(Bitmap bm) {
                                pDialog.dismiss();
                                imgCamera.setImageBitmap(bm);
                            }
                        }).execute(ImageProcessing.effectList.get(position));

                    }
                });
            }
        });
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's size. If the view has not been
     * measured yet, it is measured and laid out at the origin first so the bitmap has a size;
     * otherwise its current size and position are used again.
     */
    private Bitmap loadBitmapFromView(ImageView imgEff) {
        Bitmap b;
        if (imgEff.getMeasuredHeight() <= 0) {
            imgEff.measure(WRAP_CONTENT, WRAP_CONTENT);
            b = Bitmap.createBitmap(imgEff.getMeasuredWidth(),
                    imgEff.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            imgEff.layout(0, 0, imgEff.getMeasuredWidth(),
                    imgEff.getMeasuredHeight());
            imgEff.draw(c);
        } else {
            b = Bitmap.createBitmap(imgEff.getWidth(), imgEff.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            imgEff.layout(imgEff.getLeft(), imgEff.getTop(),
                    imgEff.getRight(),
                    imgEff.getBottom());
            imgEff.draw(c);

        }
        return b;
    }

    /**
     * Same capture steps as the ImageView version, for a LinearLayout.
     */
    private Bitmap loadBitmapFromView(LinearLayout realimag) {
        Bitmap b;
        if (realimag.getMeasuredHeight() <= 0) {
            realimag.measure(WRAP_CONTENT, WRAP_CONTENT);
            b = Bitmap.createBitmap(realimag.getMeasuredWidth(),
                    realimag.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            realimag.layout(0, 0, realimag.getMeasuredWidth(),
                    realimag.getMeasuredHeight());
            realimag.draw(c);
        } else {
            b = Bitmap.createBitmap(realimag.getWidth(), realimag.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            realimag.layout(realimag.getLeft(), realimag.getTop(),
                    realimag.getRight(),
                    realimag.getBottom());
            realimag.draw(c);

        }
        return b;
    }

    /**
     * Same capture steps again, for a RelativeLayout. LoadData uses it on rel_cameraImage, which
     * holds both the photo and the overlay.
     */
    private Bitmap loadBitmapFromView1(RelativeLayout realimag) {
        Bitmap b;
        if (realimag.getMeasuredHeight() <= 0) {
            realimag.measure(WRAP_CONTENT, WRAP_CONTENT);
            b = Bitmap.createBitmap(realimag.getMeasuredWidth(),
                    realimag.getMeasuredHeight(), ARGB_8888);
            final Canvas c = new Canvas(b);
            realimag.layout(0, 0, realimag.getMeasuredWidth(),
                    realimag.getMeasuredHeight());
            realimag.draw(c);
        } else {
            b = Bitmap.createBitmap(realimag.getWidth(), realimag.getHeight(),
                    ARGB_8888);
            final Canvas c = new Canvas(b);
            realimag.layout(realimag.getLeft(), realimag.getTop(),
                    realimag.getRight(),
                    realimag.getBottom());
            realimag.draw(c);

        }
        return b;
    }


    /**
     * This writes the bitmap as a PNG named name2 + ".png" into a fixed folder on external
     * storage. It returns false when an IOException stops the write.
     */
    public boolean saveImg(Bitmap bitt, String name2) {
        // The whole PNG is encoded into memory first and then written in one call. PNG is
        // lossless, so the quality value 100 has no effect.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitt.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // mkdirs leaves an existing folder alone, and its result is not checked; a failed create
        // shows up as an IOException when the file is opened.
        File wallpaperDirectory = new File("/sdcard/Insta Bokeh_CD/");
        wallpaperDirectory.mkdirs();
        File f = new File(wallpaperDirectory, name2 + ".png");
        try {
            // createNewFile returns false when the file already exists. FileOutputStream then
            // truncates it, so a second save with the same name replaces the first.
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Returns a mirrored copy of src and leaves src unchanged. FLIP_VERTICAL mirrors top to
     * bottom, FLIP_HORIZONTAL mirrors left to right, and any other type returns null.
     */
    public Bitmap flipImage(Bitmap src, int type) {
        // create new matrix for transformation
        Matrix matrix = new Matrix();
        // if vertical
        if (type == FLIP_VERTICAL) {
            // y = y * -1
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if (type == FLIP_HORIZONTAL) {
            // x = x * -1
            matrix.preScale(-1.0f, 1.0f);
        } else {
            // unknown type
            return null;
        }

        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Shown before it is returned, and callers call show again. BadTokenException, which happens
     * when the window can no longer be attached, is ignored so the caller still gets a dialog.
     */
    public ProgressDialog createSaveDailog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);

        try {
            dialog.show();
        } catch (BadTokenException e) {
        }
        dialog.setCancelable(false);
        // ProgressDialog builds its own view when it is first shown, so the custom layout is set
        // after show to replace it. The dialog cannot be cancelled, so it stays until the task
        // dismisses it.
        dialog.setContentView(R.layout.save_progressdialog);
        dialog.setMessage("Please wait...");
        return dialog;
    }

    /**
     * Same steps as createSaveDailog with a different layout; used while an effect is processed.
     */
    public ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);

        try {
            dialog.show();
        } catch (BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progressdialog);
        dialog.setMessage("Please wait...");
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the extra finish call has no further
        // effect.
        super.onBackPressed();
        finish();

    }

    /**
     * Index of the thumbnail that has the border, or -1 for none. Instance field initializers run
     * before onCreate, so it is already -1 when the first loop runs.
     */
    private int previousSelectedPosition = -1;

    /**
     * Handles taps on overlay thumbnails only, since only those views get this activity as their
     * listener and only they carry an Integer tag; any other view would fail the cast.
     */
    @Override
    public void onClick(View v) {
        // The tag is the index set when the thumbnail was built, so it is valid for both arrays of
        // the current set.
        int pos = (Integer) v.getTag();

        if (mainOverlay == 1) {

            // Picking an overlay resets its alpha to 128 and reloads bit, so any rotation done to
            // the old overlay is dropped. The opacity slider's position is not changed.
            imgOverlay.setImageResource(romantic_sky_original[pos]);

            imgOverlay.setAlpha(128);
            v.setBackgroundResource(R.drawable.custom_tab_border);
            // The new thumbnail gets the border and the old one gets the plain background. Tapping
            // the same thumbnail again sets and then clears the border on that one view, so it
            // ends up without a border.
            ImageView previousSelectedView = (ImageView) lin_home_plugin.getChildAt(previousSelectedPosition);
            bit = BitmapFactory.decodeResource(getResources(), romantic_sky_thumb[pos]);
            if (previousSelectedPosition != -1) {
                previousSelectedView.setSelected(false);
                previousSelectedView.setBackgroundColor(Color.parseColor("#1a1a1a"));
            }
            previousSelectedPosition = pos;
            // bit was decoded from the thumbnail a few lines above; this second decode replaces it
            // with the full-size overlay, so rotate and flip work on that.
            bit = BitmapFactory.decodeResource(getResources(), romantic_sky_original[pos]);
        } else if (mainOverlay == 2) {

            // Same steps for set 2; bit is decoded twice from the same full-size resource.
            imgOverlay.setImageResource(night_original[pos]);
            imgOverlay.setAlpha(128);
            bit = BitmapFactory.decodeResource(getResources(), night_original[pos]);
            v.setBackgroundResource(R.drawable.custom_tab_border);
            ImageView previousSelectedView = (ImageView) lin_home_plugin.getChildAt(previousSelectedPosition);
            if (previousSelectedPosition != -1) {
                previousSelectedView.setSelected(false);
                previousSelectedView.setBackgroundColor(Color.parseColor("#1a1a1a"));
            }
            previousSelectedPosition = pos;
            bit = BitmapFactory.decodeResource(getResources(), night_original[pos]);
        } else if (mainOverlay == 3) {
            imgOverlay.setImageResource(dream_world_original[pos]);
            imgOverlay.setAlpha(128);
            bit = BitmapFactory.decodeResource(getResources(), dream_world_original[pos]);
            v.setBackgroundResource(R.drawable.custom_tab_border);
            ImageView previousSelectedView = (ImageView) lin_home_plugin.getChildAt(previousSelectedPosition);
            if (previousSelectedPosition != -1) {
                previousSelectedView.setSelected(false);
                previousSelectedView.setBackgroundColor(Color.parseColor("#1a1a1a"));
            }
            previousSelectedPosition = pos;
            bit = BitmapFactory.decodeResource(getResources(), dream_world_original[pos]);
        } else if (mainOverlay == 4) {
            imgOverlay.setImageResource(text_original[pos]);
            imgOverlay.setAlpha(128);
            bit = BitmapFactory.decodeResource(getResources(), text_original[pos]);
            v.setBackgroundResource(R.drawable.custom_tab_border);
            ImageView previousSelectedView = (ImageView) lin_home_plugin.getChildAt(previousSelectedPosition);
            if (previousSelectedPosition != -1) {
                previousSelectedView.setSelected(false);
                previousSelectedView.setBackgroundColor(Color.parseColor("#1a1a1a"));
            }
            previousSelectedPosition = pos;
            bit = BitmapFactory.decodeResource(getResources(), text_original[pos]);
        } else {
            // Plugin overlays come from mainDrawable, loaded in onCreate, and bit is the bitmap
            // inside that drawable and not a new decode.
            imgOverlay.setImageDrawable(mainDrawable[pos]);
            imgOverlay.setAlpha(128);
            bit = ((BitmapDrawable) imgOverlay.getDrawable()).getBitmap();
            v.setBackgroundResource(R.drawable.custom_tab_border);
            ImageView previousSelectedView = (ImageView) lin_home_plugin.getChildAt(previousSelectedPosition);
            if (previousSelectedPosition != -1) {
                previousSelectedView.setSelected(false);
                previousSelectedView.setBackgroundColor(Color.parseColor("#1a1a1a"));
            }
            previousSelectedPosition = pos;
        }


    }


    /**
     * True when the screen size class is large or xlarge; values are compared after masking
     * screenLayout with SCREENLAYOUT_SIZE_MASK.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Reached only after the save button made the activity the ad listener and showed the ad, so
     * closing the ad carries on with the save.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        LoadData task = new LoadData();
        task.execute();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * This hides every panel and resets the toolbar before snapshotting the image container, so
     * only the photo and overlay end up in the saved file. It then opens the share screen with the
     * saved file name, or tells that the image was not saved.
     */
    public class LoadData extends AsyncTask<Void, Void, Void> {

        /**
         * MainBitmap3 is captured on the UI thread in onPreExecute and only written out in
         * doInBackground; saved carries the result to onPostExecute.
         */
        ProgressDialog mProgress;
        Bitmap MainBitmap3;
        boolean saved;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Every tool panel and slider is hidden so that none of them appears in the capture;
            // the toolbar is reset so the screen matches.
            rel_adjustment_seek.setVisibility(View.GONE);
            rel_seekOpacity.setVisibility(View.GONE);
            rel_rotate_scroll.setVisibility(View.GONE);
            rel_effect_scroll.setVisibility(View.GONE);
            hscrcoll.setVisibility(View.GONE);
            seekBright.setVisibility(View.GONE);
            seekContras.setVisibility(View.GONE);
            seekOpacity.setVisibility(View.GONE);


            imgView_cateogory.setImageResource(R.drawable.category_btn);
            imgView_adjustment.setImageResource(R.drawable.adjustment_btn);
            imgView_rotate.setImageResource(R.drawable.rotate_btn);
            imgView_opacity.setImageResource(R.drawable.opacity_btn);
            imgView_brighness.setImageResource(R.drawable.brightness_icon);
            imgView_contras.setImageResource(R.drawable.contras_icon);
            imgView_effect.setImageResource(R.drawable.effect_btn);
            imgView_left_rotate.setImageResource(R.drawable.rotate_btn);
            imgView_right_rotate.setImageResource(R.drawable.rotate_right_btn);
            imgView_flip_left.setImageResource(R.drawable.flip_left_btn);
            imgView_flip_right.setImageResource(R.drawable.flip_right_btn);

            txt_category.setTextColor(Color.parseColor("#ffffff"));
            txt_adjustment.setTextColor(Color.parseColor("#ffffff"));
            txt_rotate.setTextColor(Color.parseColor("#ffffff"));
            txt_opacity.setTextColor(Color.parseColor("#ffffff"));
            txt_brightness.setTextColor(Color.parseColor("#ffffff"));
            txt_contras.setTextColor(Color.parseColor("#ffffff"));
            txt_effect.setTextColor(Color.parseColor("#ffffff"));

            // The views are laid out again without the hidden panels and drawn here, on the UI
            // thread.
            View root = rel_cameraImage.getRootView();
            // The root is measured with EXACTLY at its current size and laid out again, so the
            // hidden panels no longer take space before the container is drawn.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            // This capture has to happen here because drawing views is done on the UI thread;
            // doInBackground only encodes and writes it.
            MainBitmap3 = loadBitmapFromView1(rel_cameraImage);

            // The save dialog is stored in the shared pDialog field, so onPostExecute dismisses
            // this dialog and not the effect one.
            pDialog = createSaveDailog(Creative_Photo_Activity.this);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The name is built from the current time in the pattern yyyyMMdd_HHmmss, so two saves
            // in the same second get the same name and the later file replaces the earlier one.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            name = sdf.format(new Date());

            // saveImg returns false only when it hits an IOException, and the result decides which
            // branch onPostExecute takes.
            saved = Creative_Photo_Activity.this.saveImg(MainBitmap3, name);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // On success the share screen opens; otherwise a short toast says the image was not
            // saved and the editor stays open.
            if (saved) {
                Intent intent = new Intent(Creative_Photo_Activity.this, Creative_share_activity.class);
                // The share screen gets only the file name with .png, not the folder.
                intent.putExtra("name", name + ".png");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Creative_Photo_Activity.this.startActivity(intent);
            } else {
                Toast.makeText(Creative_Photo_Activity.this, "Image not saved", Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed in both branches, after the share screen has been started.
            pDialog.dismiss();
        }

    }


}
