/*
 * Builds a three-photo collage on one of eight layouts, chosen by the "Position" intent extra, and
 * saves it as a JPEG. LoadPhotosTask copies the photos from the "Path" extra in the background
 * into three fixed temp files, and the three SubsamplingScaleImageView slots show those files.
 * Later gallery picks and filter results rewrite the same files and reload the slot, so
 * tempImagePaths is the state that the callbacks, dialogs and onActivityResult share. Four bottom
 * cards open the background, overlay and sticker panels, which fill two TwoWayGridViews from
 * ResourceIds arrays, or open the text screen; stickers are StickerViews kept in mStickerViews for
 * focus and hit testing. Saving draws rlout_full_img to a bitmap, writes it under PIPCollage, asks
 * the media scanner to index it and opens the share screen.
 */
package com.obvarix.photoeditor.collage;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.obvarix.photoeditor.AdHolder;
import com.obvarix.photoeditor.R;
import com.obvarix.photoeditor.ShareActivitySingle;
import com.obvarix.photoeditor.TextFormatActivity;
import com.obvarix.photoeditor.edit.FilterActivity;
import com.obvarix.photoeditor.items.CategoryAdapter;
import com.obvarix.photoeditor.items.CategoryItem;
import com.obvarix.photoeditor.items.ResourceIds;
import com.obvarix.photoeditor.items.StickerAdapter;
import com.obvarix.photoeditor.items.StickerItem;
import com.obvarix.photoeditor.gallery.GalleryOptions;
import com.obvarix.photoeditor.gallery.ImageLoader;
import com.obvarix.photoeditor.sticker.StickerView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import lib.color.select.dialog.ColorSelectDialog;
import lib.io.file.util.FileCopier;

/**
 * Three Frame Collage
 */
public class ThreeCollageFrame extends AppCompatActivity implements ColorSelectDialog.ColorSelectListener {
    /**
     * selectImage1 to selectImage3 are the empty-slot placeholders; tapping one starts a pick for
     * that slot, and a successful pick hides it. blurImage is the background layer, which gets a
     * solid color, a gallery photo, a blurred slot photo or a bundled resource.
     */
    private ImageView selectImage1, selectImage2, selectImage3, overlayImage, blurImage, backButton;
    /**
     * Cards come in pairs: a visible cardUnselectN means panel N is closed, a visible cardSelectN
     * means it is open. The handlers show one and hide the other. cardSelect4 is only ever set to
     * GONE here, because card 4 opens another screen instead of a panel.
     */
    LinearLayout cardSelect1, cardSelect2,cardSelect3,cardSelect4,cardUnselect1,cardUnselect2,cardUnselect3,cardUnselect4;
    /**
     * Request code for the background photo pick. blurCallback compares against it. It is static,
     * so every instance of this activity shares the value 150.
     */
    private static int galleryRequestCode = 150;
    /**
     * Shared by all three panels. Each setup*Categories call replaces the adapters and click
     * listeners on both grids, so clicks go to whichever panel ran setup last.
     */
    private TwoWayGridView categoryGrid, itemGrid;
    private AdView adView;
    /**
     * Three slots, indexed 0 to 2. The same index picks the temp file in tempImagePaths, the
     * placeholder, the pick code and the filter request code (11 + index).
     */
    SubsamplingScaleImageView photoView[];
    ImageView bigGear, smallGear;
    /**
     * Holds the result list of the most recent gallery callback; both callbacks clear it and
     * refill it before reading the first entry.
     */
    private List<PhotoInfo> mSelectList;
    /**
     * Set to 1000, 2000 and 3000 in onCreate before any click listener can fire. editCallback
     * unboxes them when it compares them with the incoming request code, so they must be non-null
     * by then.
     */
    Integer pickCode1, pickCode2, pickCode3;
    /**
     * Rebuilt before each GalleryFinal.init call, from the same loader, theme and function config.
     */
    CoreConfig mGalleryHandle;
    cn.finalteam.galleryfinal.ImageLoader mGFImageLoader;
    ThemeConfig mGFThemeConfig;
    FunctionConfig mGFFunctionConfig;
    Toolbar toolbar;
    ImageView imageWithoutTextSticker, imageWithTextSticker, imageWithoutTextBackground, imageWithTextBackground, imageWithoutTextOverlay, imageWithTextOverlay;
    /**
     * Each card icon has its own Animation instance, so one card's jump can restart without
     * resetting another's.
     */
    Animation stickerAnim, unselectAnim, backgroundAnim, overlayAnim;
    /**
     * processLout is the loading overlay with the two gears and is hidden once the last photo is
     * ready. rlout_full_img is the view drawn into the saved image. rlout_background is hidden for
     * layout 0.
     */
    RelativeLayout processLout, rlout_full_img, rlout_background;
    /**
     * Loaded together with the banner when the last photo finishes loading; it is shown after the
     * back-press dialog finishes the activity.
     */
    private InterstitialAd fbInterstitialAd;
    LinearLayout BannerAd;
    ImageView BackgroundBlurLayer;
    TextView IDText;
    /**
     * Full display height in pixels. dispatchTouchEvent uses it to find where StickerLayout starts
     * on screen.
     */
    int screenHeight;
    FrameLayout StickerLayout;
    /**
     * Indexed by the "Position" extra. Each layout has to contain every id that findViews looks
     * up, because findViewById returns null for a missing id and the first call on that field
     * would throw.
     */
    public Integer[] frameLayoutIds = { R.layout.three_collage_frame1, R.layout.three_collage_frame2, R.layout.three_collage_frame3,
            R.layout.three_collage_frame4, R.layout.three_collage_frame5, R.layout.three_collage_frame6, R.layout.three_collage_frame7, R.layout.three_collage_frame8 };
    /**
     * Null until onCreate reads the "Path" extra. Its length decides how many slots LoadPhotosTask
     * fills.
     */
    String[] imagePaths;
    /**
     * Scratch references reused by the setup loops; each loop iteration assigns a new object and
     * adds it to a list, so these end up pointing only at the last item built.
     */
    StickerItem stickerItem, frameItem, overlayItem;
    CategoryItem frameCategoryItem, overlayCategoryItem, stickerCategoryItem;
    /**
     * onBackPressed shows its confirmation dialog only while this is false.
     */
    Boolean backPressedHandled = false;
    Boolean blurStatus;
    /**
     * True for any layout but 0. It selects the long-press dialog: showEditDialog, which has the
     * background option, or showBasicEditDialog, which does not.
     */
    Boolean isCustomPosition;

    /**
     * Each panel keeps its own category and item lists. The item grid listeners index into these
     * lists by position, so the list must match the adapter that is showing. onPause, onResume and
     * the text result clear them.
     */
    private ArrayList<CategoryItem> frameCategoryItemsList = new ArrayList<CategoryItem>();
    private ArrayList<StickerItem> frameItemList = new ArrayList<StickerItem>();

    private ArrayList<CategoryItem> overlayCategoryItemsList = new ArrayList<CategoryItem>();
    private ArrayList<StickerItem> overlayItemList = new ArrayList<StickerItem>();

    private ArrayList<CategoryItem> stickerCategoryItemsList = new ArrayList<CategoryItem>();
    private ArrayList<StickerItem> stickerItemList = new ArrayList<StickerItem>();

    /**
     * One fixed file per slot inside a hidden folder on external storage. The slot's photo is read
     * from here whenever it is loaded, edited or used as a background, and a new pick or filter
     * result overwrites it.
     */
    String tempImagePaths[] = new String[] {
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG1.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG2.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG3.jpeg" };


    /**
     * Every StickerView added to StickerLayout goes in here. The delete listener removes it again,
     * so hit testing and focus clearing cover only stickers still on screen.
     */
    List<StickerView> mStickerViews = new ArrayList<StickerView>();

    /**
     * Nothing to do when the color dialog closes; the chosen color arrives through
     * onColorSelected.
     */
    @Override
    public void onDialogClosed(int i) {

    }

    /**
     * The second argument is used as the color. The drawable is cleared first because an ImageView
     * draws its drawable over its background, so a previous photo would hide the new color.
     */
    @Override
    public void onColorSelected(int i, int i2) {
        blurImage.setImageDrawable(null);
        blurImage.setBackgroundColor(i2);
    }

    /**
     * Handles only galleryRequestCode. The first picked file is loaded into blurImage and
     * blurStatus is reset to false. Any other request code is ignored here.
     */
    private GalleryFinal.OnHanlderResultCallback blurCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            mSelectList.clear();
            mSelectList.addAll(resultList);
            String path = mSelectList.get(0).getPhotoPath();
            // Only the background pick code is handled; a result for any other code only refreshes
            // mSelectList.
            if (reqeustCode == galleryRequestCode) {
                if (resultList == null) {
                    return;
                }
                File file = new File(path);
                // Picasso loads the file asynchronously and sets it on blurImage when done,
                // replacing whatever drawable was there.
                RequestCreator requestCreator = Picasso.with(getApplicationContext()).load(file);
                requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                requestCreator.into(blurImage);
                blurStatus = false;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String s) {
            // Shows the library's failure message; blurImage keeps its previous content.
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Turns a picked photo into a slot's temp file. Each branch decodes the picked file,
     * re-encodes it as JPEG at quality 100 into that slot's temp file, hides the placeholder and
     * reloads the slot. Example: a pick made with pickCode2 (2000) writes IMG2.jpeg and shows it
     * in photoView[1]. Re-encoding means the slot file is a JPEG whatever format the source was. A
     * request code that matches none of the three is ignored.
     */
    private GalleryFinal.OnHanlderResultCallback editCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            mSelectList.clear();
            mSelectList.addAll(resultList);
            String path = mSelectList.get(0).getPhotoPath();
            if (reqeustCode == pickCode1)// gallery
            {
                if (resultList == null) {
                    return;
                }
                // decodeFile returns null for a missing or undecodable file. In that case the slot
                // keeps its old photo and only a toast is shown.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    onHanlderFailure(reqeustCode, "Cannot read this photo");
                    return;
                }
                File file = null;
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory + File.separator + ".pipcollagetemp");
                // mkdir creates only the last folder level. If it cannot be created, the
                // FileOutputStream below throws FileNotFoundException and that path reports the
                // failure.
                if (!folder.exists()) {
                    folder.mkdir();
                }
                file = new File(extStorageDirectory + File.separator + ".pipcollagetemp" + File.separator + "IMG1" + ".jpeg");
                FileOutputStream outputStream = null;
                try {

                    outputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(reqeustCode, "Could not copy the photo");
                    return;
                }
                // The whole file is rewritten at full JPEG quality, so the slot reads back
                // essentially the picked image at its decoded size.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The placeholder is hidden only after the temp file is written, so a failed write
                // leaves the slot as it was.
                selectImage1.setVisibility(View.GONE);

                photoView[0].setVisibility(View.VISIBLE);
                // recycle drops the slot's current image and tiles before the new source is set.
                // Otherwise the view could keep tiles decoded from the old contents of the same
                // path.
                photoView[0].recycle();
                photoView[0].setImage(ImageSource.uri(tempImagePaths[0]));
            }

            else if (reqeustCode == pickCode2)// gallery
            {
                if (resultList == null) {
                    return;
                }
                // Same steps as the first slot, writing IMG2.jpeg and loading it into
                // photoView[1].
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    onHanlderFailure(reqeustCode, "Cannot read this photo");
                    return;
                }

                File file = null;
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory + File.separator + ".pipcollagetemp");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                file = new File(extStorageDirectory + File.separator + ".pipcollagetemp" + File.separator + "IMG2" + ".jpeg");
                FileOutputStream outputStream = null;
                try {

                    outputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(reqeustCode, "Could not copy the photo");
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                selectImage2.setVisibility(View.GONE);
                photoView[1].setVisibility(View.VISIBLE);
                photoView[1].recycle();
                photoView[1].setImage(ImageSource.uri(tempImagePaths[1]));
            }

            else if (reqeustCode == pickCode3)// gallery
            {
                if (resultList == null) {
                    return;
                }
                // Same steps as the first slot, writing IMG3.jpeg and loading it into
                // photoView[2].
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    onHanlderFailure(reqeustCode, "Cannot read this photo");
                    return;
                }

                File file = null;
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory + File.separator + ".pipcollagetemp");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                file = new File(extStorageDirectory + File.separator + ".pipcollagetemp" + File.separator + "IMG3" + ".jpeg");
                FileOutputStream outputStream = null;
                try {

                    outputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(reqeustCode, "Could not copy the photo");
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                selectImage3.setVisibility(View.GONE);
                photoView[2].setVisibility(View.VISIBLE);
                photoView[2].recycle();
                photoView[2].setImage(ImageSource.uri(tempImagePaths[2]));
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String s) {
            // Also reached directly from the branches above for decode and write failures, with
            // their own messages.
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature has to be requested before any content view is set, so these two
        // lines come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // A missing "Position" extra falls back to layout 0. A value outside 0 to 7 throws when
        // indexing frameLayoutIds.
        setContentView(frameLayoutIds[getIntent().getIntExtra("Position", 0)]);
        // The toolbar exists only after setContentView inflates the chosen layout.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");

        // findViews must run before setupClickListeners and before LoadPhotosTask is built,
        // because both read the view fields it assigns.
        findViews();
        setupClickListeners();
        //initializing AD
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Instantiate an InterstitialAd object.
        fbInterstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.ad_interstial));
        //banner ad
        adView = new AdView(getApplicationContext(), getResources().getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);
        // The banner view is attached here but not loaded; loadAd runs only after the last photo
        // is ready.
        BannerAd.addView(adView);



        // Must be read before LoadPhotosTask runs, because both doInBackground and onPostExecute
        // read its length.
        imagePaths = getIntent().getStringArrayExtra("Path");

        // Tapping the background layer removes focus from all stickers, so it works as the place
        // to tap away from a sticker.
        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        BackgroundBlurLayer.setImageResource(ResourceIds.blurBackground);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        BackgroundBlurLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearStickerFocus();
            }
        });
        // Layout 0 has no background panel.
        if (getIntent().getIntExtra("Position", 0) == 0) {
            rlout_background.setVisibility(View.GONE);
        }
        isCustomPosition = !(getIntent().getIntExtra("Position", 0) == 0);
        // Runs asynchronously. The pick codes and mSelectList are set right after it, on the main
        // thread, before any listener can fire.
        new LoadPhotosTask().execute();
        pickCode1 = 1000;
        pickCode2 = 2000;
        pickCode3 = 3000;
        // Both gallery callbacks clear and refill this list, so it has to exist before the first
        // pick.
        mSelectList = new ArrayList<PhotoInfo>();
        mSelectList.clear();
        // All panels start closed; onResume also enforces this.
        cardSelect1.setVisibility(View.GONE);
        cardSelect2.setVisibility(View.GONE);
        cardSelect3.setVisibility(View.GONE);
        cardSelect4.setVisibility(View.GONE);

        //IMAGE PICKER
        ThemeConfig.Builder themeBuilder = new ThemeConfig.Builder();
        themeBuilder.x(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        themeBuilder.B(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        themeBuilder.D(R.color.transpent);
        themeBuilder.w(R.color.transpent);
        themeBuilder.C(R.color.transpent);
        themeBuilder.D(R.color.white);
        themeBuilder.A(R.color.transpent);
        themeBuilder.v(Color.BLACK);
        // The theme and function configs are built once and reused for every gallery request in
        // this activity, including those started from the panels and the dialogs.
        mGFThemeConfig = themeBuilder.build();
        // The app's own gallery ImageLoader, held through the library's ImageLoader type so it can
        // go into CoreConfig.
        mGFImageLoader = new ImageLoader();
        FunctionConfig.Builder functionBuilder = new FunctionConfig.Builder();
        functionBuilder.s(true);
        functionBuilder.u(true);
        functionBuilder.t(true);
        functionBuilder.w(true);
        functionBuilder.v(true);
        functionBuilder.r(false);
        functionBuilder.z(false);
        functionBuilder.x(false);
        mGFFunctionConfig = functionBuilder.build();



        // Four separate instances, so each card's jump can run independently. unselectAnim also
        // carries the listener that opens the text screen.
        stickerAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        unselectAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        backgroundAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        overlayAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);

        // Builds a fresh CoreConfig and calls GalleryFinal.init before the request, so the library
        // holds this activity's loader and theme when the request is made. The result comes back
        // to editCallback tagged with pickCode1.
        selectImage1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                mGalleryHandle = new CoreConfig.Builder(getApplicationContext(), mGFImageLoader, mGFThemeConfig)
                        .setFunctionConfig(mGFFunctionConfig).setPauseOnScrollListener(new GalleryOptions(false, true)).build();
                GalleryFinal.init(mGalleryHandle);
                GalleryFinal.j(pickCode1, mGFFunctionConfig, editCallback);
            }
        });

        selectImage2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mGalleryHandle = new CoreConfig.Builder(getApplicationContext(), mGFImageLoader, mGFThemeConfig)
                        .setFunctionConfig(mGFFunctionConfig).setPauseOnScrollListener(new GalleryOptions(false, true)).build();
                GalleryFinal.init(mGalleryHandle);
                GalleryFinal.j(pickCode2, mGFFunctionConfig, editCallback);
            }
        });

        selectImage3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mGalleryHandle = new CoreConfig.Builder(getApplicationContext(), mGFImageLoader, mGFThemeConfig)
                        .setFunctionConfig(mGFFunctionConfig).setPauseOnScrollListener(new GalleryOptions(false, true)).build();
                GalleryFinal.init(mGalleryHandle);
                GalleryFinal.j(pickCode3, mGFFunctionConfig, editCallback);
            }
        });

        // Each slot has its own detector, so its long press can pass the slot index. Layouts other
        // than 0 get the longer dialog.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                if(isCustomPosition)
                    showEditDialog(0);
                else
                    showBasicEditDialog(0);
            }
        });

        final GestureDetector gestureDetector1 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                if(isCustomPosition)
                    showEditDialog(1);
                else
                    showBasicEditDialog(1);

            }
        });

        final GestureDetector gestureDetector2 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {


                if(isCustomPosition)
                    showEditDialog(2);
                else
                    showBasicEditDialog(2);

            }
        });

        // The detector's result is returned to the view. When it reports the event as not handled,
        // the slot's own touch handling still gets it.
        photoView[0].setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        photoView[1].setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector1.onTouchEvent(event);
            }
        });

        photoView[2].setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector2.onTouchEvent(event);
            }
        });

        // Replaces the backButton listener that setupClickListeners attached, with the same
        // branches. It returns from the item grid to the category grid of whichever panel's select
        // card is showing and rebuilds that panel's categories. With no panel open it does
        // nothing.
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                if (cardSelect1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupFrameCategories();
                } else if (cardSelect2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupOverlayCategories();
                }

                else if (cardSelect3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupStickerCategories();
                }
            }
        });
    }

    /**
     * The save item inflated here is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    /**
     * Frees the banner ad view before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Only the save item is handled here. saveCollage finishes the activity when the write
     * succeeds.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.save:
                saveCollage();
                return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs whenever another screen covers this one, such as the filter or text screen. It closes
     * all panels and empties the item lists, so on return the user sees the collage with no panel
     * open.
     */
    @Override
    protected void onPause() {
        Log.i("ON_PAUSE", "CALLED-------------------------");
        cardUnselect1.setVisibility(View.VISIBLE);
        cardUnselect2.setVisibility(View.VISIBLE);
        cardUnselect3.setVisibility(View.VISIBLE);
        cardUnselect4.setVisibility(View.VISIBLE);
        cardSelect1.setVisibility(View.GONE);
        cardSelect2.setVisibility(View.GONE);
        cardSelect3.setVisibility(View.GONE);
        cardSelect4.setVisibility(View.GONE);
        frameItemList.clear();
        frameCategoryItemsList.clear();
        overlayItemList.clear();
        overlayCategoryItemsList.clear();
        stickerItemList.clear();
        stickerCategoryItemsList.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onPause();

    }

    /**
     * Repeats the reset from onPause, so the panels are closed on first start as well as after
     * returning. The lists are rebuilt only when a card is tapped.
     */
    @Override
    protected void onResume() {
        cardUnselect1.setVisibility(View.VISIBLE);
        cardUnselect2.setVisibility(View.VISIBLE);
        cardUnselect3.setVisibility(View.VISIBLE);
        cardUnselect4.setVisibility(View.VISIBLE);
        cardSelect1.setVisibility(View.GONE);
        cardSelect2.setVisibility(View.GONE);
        cardSelect3.setVisibility(View.GONE);
        cardSelect4.setVisibility(View.GONE);
        frameItemList.clear();
        frameCategoryItemsList.clear();
        overlayItemList.clear();
        overlayCategoryItemsList.clear();
        stickerItemList.clear();
        stickerCategoryItemsList.clear();

        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * Every id here must be present in all eight layouts. The photo slot array is created here,
     * and LoadPhotosTask's constructor copies its entries.
     */
    private void findViews() {
        photoView = new SubsamplingScaleImageView[3];
        photoView[0] = (SubsamplingScaleImageView) findViewById(R.id.img_main1);
        photoView[1] = (SubsamplingScaleImageView) findViewById(R.id.img_main2);
        photoView[2] = (SubsamplingScaleImageView) findViewById(R.id.img_main3);
        blurImage = (ImageView) findViewById(R.id.img_blur);
        selectImage1 = (ImageView) findViewById(R.id.img_main_select1);
        selectImage2 = (ImageView) findViewById(R.id.img_main_select2);
        selectImage3 = (ImageView) findViewById(R.id.img_main_select3);
        overlayImage = (ImageView) findViewById(R.id.Overlay);
        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        backButton = (ImageView) findViewById(R.id.back);
        rlout_full_img = (RelativeLayout) findViewById(R.id.rlout_full_img);
        cardSelect1 = (LinearLayout) findViewById(R.id.card_view_select1);
        cardSelect2 = (LinearLayout) findViewById(R.id.card_view_select2);
        cardSelect3 = (LinearLayout) findViewById(R.id.card_view_select3);
        cardSelect4 = (LinearLayout) findViewById(R.id.card_view_select4);
        cardUnselect1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        cardUnselect2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        cardUnselect3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        cardUnselect4 = (LinearLayout) findViewById(R.id.card_view_unselect4);

        rlout_background = (RelativeLayout) findViewById(R.id.rlout_background);
        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        FrameLayout textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        StickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);
        processLout = (RelativeLayout) findViewById(R.id.processLout);
        bigGear = (ImageView) findViewById(R.id.bigGear);
        smallGear = (ImageView) findViewById(R.id.smallGear);
        BannerAd = (LinearLayout) findViewById(R.id.BannerAd);
        imageWithoutTextSticker = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        imageWithTextSticker = (ImageView) findViewById(R.id.ImageWithTextSticker);
        imageWithoutTextBackground = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        imageWithTextBackground = (ImageView) findViewById(R.id.ImageWithTextBackground);
        imageWithoutTextOverlay = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        imageWithTextOverlay = (ImageView) findViewById(R.id.ImageWithTextOverlay);
    }

    //displaying dialog box
    public void showEditDialog(final int position) {

        List<String> list = new ArrayList<String>();
        list.add("Edit");
        list.add("Change");
        list.add("Set as dslerrrrr background");
        list.add("Delete");
        list.add("Rotate");
        CharSequence[] cs = list.toArray(new String[list.size()]);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ThreeCollageFrame.this);
        dialogBuilder.setTitle("Choose Option");

        dialogBuilder.setItems(cs, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {

                if (item == 0) {

                    // The filter screen gets the temp file path, not the original photo, so its
                    // result builds on earlier edits to this slot.
                    if (position == 0) {
                        Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                        intent.putExtra("image", tempImagePaths[0]);
                        startActivityForResult(intent, 11);

                    } else if (position == 1) {
                        Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                        intent.putExtra("image", tempImagePaths[1]);
                        startActivityForResult(intent, 12);
                    } else if (position == 2) {
                        Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                        intent.putExtra("image", tempImagePaths[2]);
                        startActivityForResult(intent, 13);
                    }

                }

                else if (item == 1)// Choose from gallery
                {
                    if (position == 0) {
                        mGalleryHandle = new CoreConfig.Builder(getApplicationContext(), mGFImageLoader, mGFThemeConfig)
                                .setFunctionConfig(mGFFunctionConfig).setPauseOnScrollListener(new GalleryOptions(false, true)).build();
                        GalleryFinal.init(mGalleryHandle);
                        GalleryFinal.j(pickCode1, mGFFunctionConfig, editCallback);

                    } else if (position == 1) {
                        mGalleryHandle = new CoreConfig.Builder(getApplicationContext(), mGFImageLoader, mGFThemeConfig)
                                .setFunctionConfig(mGFFunctionConfig).setPauseOnScrollListener(new GalleryOptions(false, true)).build();
                        GalleryFinal.init(mGalleryHandle);
                        GalleryFinal.j(pickCode2, mGFFunctionConfig, editCallback);

                    } else if (position == 2) {

                        mGalleryHandle = new CoreConfig.Builder(getApplicationContext(), mGFImageLoader, mGFThemeConfig)
                                .setFunctionConfig(mGFFunctionConfig).setPauseOnScrollListener(new GalleryOptions(false, true)).build();
                        GalleryFinal.init(mGalleryHandle);
                        GalleryFinal.j(pickCode3, mGFFunctionConfig, editCallback);
                    }
                }

                else if (item == 2) {

                    // Uses the slot's temp file, so the background matches what the slot shows
                    // now. BlurTransformation is given 5 and 5, and the drawable is cleared first
                    // so nothing old shows while Picasso loads.
                    blurImage.setImageDrawable(null);
                    RequestCreator requestCreator = Picasso.with(getApplicationContext()).load(new File(tempImagePaths[position]));
                    requestCreator.transform(new BlurTransformation(getApplicationContext(), 5, 5));
                    requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                    requestCreator.into(blurImage);

                } else if (item == 3) {
                    // Only the visibility changes: the slot view is hidden and its placeholder
                    // shown. The temp file stays until the next pick overwrites it.
                    if (position == 0) {
                        photoView[0].setVisibility(View.GONE);
                        selectImage1.setVisibility(View.VISIBLE);
                    } else if (position == 1) {
                        photoView[1].setVisibility(View.GONE);
                        selectImage2.setVisibility(View.VISIBLE);
                    } else if (position == 2) {
                        photoView[2].setVisibility(View.GONE);
                        selectImage3.setVisibility(View.VISIBLE);
                    }
                }

                else if (item == 4) {
                    // Rotation changes only the view's display orientation; the temp file is not
                    // rewritten.
                    rotatePhoto(position);

                }

            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    //displaying dialog box
    public void showBasicEditDialog(final int position) {

        List<String> list = new ArrayList<String>();
        list.add("Edit");
        list.add("Change");
        list.add("Delete");
        list.add("Rotate");
        CharSequence[] cs = list.toArray(new String[list.size()]);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ThreeCollageFrame.this);
        dialogBuilder.setTitle("Choose Option");

        dialogBuilder.setItems(cs, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {

                if (item == 0) {

                    if (position == 0) {
                        Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                        intent.putExtra("image", tempImagePaths[0]);
                        startActivityForResult(intent, 11);

                    } else if (position == 1) {
                        Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                        intent.putExtra("image", tempImagePaths[1]);
                        startActivityForResult(intent, 12);
                    } else if (position == 2) {
                        Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                        intent.putExtra("image", tempImagePaths[2]);
                        startActivityForResult(intent, 13);
                    }

                }

                else if (item == 1)// Choose from gallery
                {
                    if (position == 0) {
                        mGalleryHandle = new CoreConfig.Builder(getApplicationContext(), mGFImageLoader, mGFThemeConfig)
                                .setFunctionConfig(mGFFunctionConfig).setPauseOnScrollListener(new GalleryOptions(false, true)).build();
                        GalleryFinal.init(mGalleryHandle);
                        GalleryFinal.j(pickCode1, mGFFunctionConfig, editCallback);

                    } else if (position == 1) {
                        mGalleryHandle = new CoreConfig.Builder(getApplicationContext(), mGFImageLoader, mGFThemeConfig)
                                .setFunctionConfig(mGFFunctionConfig).setPauseOnScrollListener(new GalleryOptions(false, true)).build();
                        GalleryFinal.init(mGalleryHandle);
                        GalleryFinal.j(pickCode2, mGFFunctionConfig, editCallback);

                    } else if (position == 2) {

                        mGalleryHandle = new CoreConfig.Builder(getApplicationContext(), mGFImageLoader, mGFThemeConfig)
                                .setFunctionConfig(mGFFunctionConfig).setPauseOnScrollListener(new GalleryOptions(false, true)).build();
                        GalleryFinal.init(mGalleryHandle);
                        GalleryFinal.j(pickCode3, mGFFunctionConfig, editCallback);
                    }
                }

                else if (item == 2) {
                    if (position == 0) {
                        photoView[0].setVisibility(View.GONE);
                        selectImage1.setVisibility(View.VISIBLE);
                    } else if (position == 1) {
                        photoView[1].setVisibility(View.GONE);
                        selectImage2.setVisibility(View.VISIBLE);
                    } else if (position == 2) {
                        photoView[2].setVisibility(View.GONE);
                        selectImage3.setVisibility(View.VISIBLE);
                    }
                } 

                else if (item == 3) {
                    rotatePhoto(position);

                }

            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    // On activity for result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) { // activity result ok

            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {

                    // Existing stickers lose focus, so only the new text sticker can be the
                    // focused one.
                    clearStickerFocus();
                    byte[] byteArray = data.getByteArrayExtra("Bitmap");
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    if (bitmap != null) {
                        // The sticker view fills StickerLayout; its content rect, not its bounds,
                        // is what dispatchTouchEvent tests against.
                        final StickerView stickerView = new StickerView(getApplicationContext());
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                        StickerLayout.addView(stickerView, lp);
                        stickerView.setWaterMark(bitmap);
                        mStickerViews.add(stickerView);
                        // Removing the sticker from the list keeps dispatchTouchEvent and
                        // clearStickerFocus from touching a deleted view.
                        stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                            @Override
                            public void onStickerDeleted(StickerView v) {
                                if (mStickerViews.contains(v)) {

                                    mStickerViews.remove(v);

                                }
                            }
                        });
                    }
                    // After a text sticker is added, the panels are reset the same way onResume
                    // does it.
                    cardUnselect1.setVisibility(View.VISIBLE);
                    cardUnselect2.setVisibility(View.VISIBLE);
                    cardUnselect3.setVisibility(View.VISIBLE);
                    cardUnselect4.setVisibility(View.VISIBLE);
                    frameItemList.clear();
                    frameCategoryItemsList.clear();
                    overlayItemList.clear();
                    overlayCategoryItemsList.clear();
                    stickerItemList.clear();
                    stickerCategoryItemsList.clear();
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.GONE);

                }
            }

            else if (requestCode == 10) {

                // blurImage's drawable is cleared first, then the image at the returned URI is
                // set.
                Uri ImageUri = Uri.parse(data.getStringExtra("ImageUri"));
                blurImage.setImageDrawable(null);
                blurImage.setImageURI(ImageUri);

            } else if (requestCode == 11) {

                // The filter screen returns a URI string; its path is copied over the slot's temp
                // file. If the copy throws, the slot reloads whatever the temp file still holds.
                Uri name = Uri.parse(data.getStringExtra("ImageUri"));
                String first_path = name.getPath();

                final File file1 = new File(first_path);
                final File file2 = new File(tempImagePaths[0]);
                try {
                    FileCopier.copy(file1, file2);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                photoView[0].setImage(ImageSource.uri(tempImagePaths[0]));
                return;

            }

            else if (requestCode == 12) {

                Uri name = Uri.parse(data.getStringExtra("ImageUri"));
                String first_path = name.getPath();
                final File file1 = new File(first_path);
                final File file2 = new File(tempImagePaths[1]);
                try {
                    FileCopier.copy(file1, file2);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                photoView[1].setImage(ImageSource.uri(tempImagePaths[1]));

            } else if (requestCode == 13) {

                Uri name = Uri.parse(data.getStringExtra("ImageUri"));
                String first_path = name.getPath();
                final File file1 = new File(first_path);
                final File file2 = new File(tempImagePaths[2]);
                try {
                    FileCopier.copy(file1, file2);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                photoView[2].setImage(ImageSource.uri(tempImagePaths[2]));

            }

        }

    }

    /**
     * Fills the category grid with one item per background category icon, each with its index as
     * id. Category clicks work by position: 0 picks a photo through blurCallback, 1 opens the
     * color dialog, 2 and 3 fill the item grid from backgroundImages1 or backgroundImages2. Any
     * other position only clears the item list.
     */
    private void setupFrameCategories() {
        frameCategoryItemsList.clear();
        frameItemList.clear();
        for (int i = 0; i < ResourceIds.backgroundCategoryIcons.length; i++) {
            frameCategoryItem = new CategoryItem();
            frameCategoryItem.setIcon(ResourceIds.backgroundCategoryIcons[i]);
            frameCategoryItem.setEnabled(true);
            frameCategoryItem.setId("" + i);
            frameCategoryItemsList.add(frameCategoryItem);
        }
        CategoryAdapter categoryAdapter = new CategoryAdapter(getApplicationContext(), frameCategoryItemsList);
        categoryGrid.setAdapter(categoryAdapter);

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // IDText is reassigned from the clicked cell on every category click; the three
                // panels share this field.
                IDText = (TextView) view.findViewById(R.id.IDText);

                frameItemList.clear();
                if (position == 0) {
                    mGalleryHandle = new CoreConfig.Builder(getApplicationContext(), mGFImageLoader, mGFThemeConfig).setFunctionConfig(mGFFunctionConfig)
                            .setPauseOnScrollListener(new GalleryOptions(false, true)).build();
                    GalleryFinal.init(mGalleryHandle);
                    GalleryFinal.j(galleryRequestCode, mGFFunctionConfig, blurCallback);

                } else if (position == 1) {

                    // The color picked in this dialog comes back through onColorSelected, which
                    // this activity implements.
                    DialogFragment cDialogObject = ColorSelectDialog.newInstance(0, null, null, Color.BLACK, true);

                    cDialogObject.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);

                    // ColorSelectDialog is a platform android.app.DialogFragment, so it is shown
                    // with the platform fragment manager, not the support one.
                    cDialogObject.show(getFragmentManager(), "d");
                    Log.e("1", "1");

                } else if (position == 2) {
                    // backgroundThumbs1 is read with the backgroundImages1 index, so both arrays
                    // must be the same length.
                    for (int i = 0; i < ResourceIds.backgroundImages1.length; i++) {
                        frameItem = new StickerItem();
                        frameItem.setCategoryId("0");
                        frameItem.setEnabled(true);
                        frameItem.setImage(ResourceIds.backgroundImages1[i]);
                        frameItem.setThumbnail(ResourceIds.backgroundThumbs1[i]);
                        frameItemList.add(frameItem);
                    }
                    categoryGrid.setVisibility(View.GONE);
                    itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), frameItemList));
                    itemGrid.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);

                } else if (position == 3) {
                    // backgroundThumbs2 must be at least as long as backgroundImages2.
                    for (int i = 0; i < ResourceIds.backgroundImages2.length; i++) {
                        // The adapter and grid swap run inside the loop, so they repeat once per
                        // item with the same end state. If backgroundImages2 were empty, the
                        // category grid would stay showing.
                        frameItem = new StickerItem();
                        frameItem.setCategoryId("1");
                        frameItem.setEnabled(true);
                        frameItem.setEnabled(true);
                        frameItem.setImage(ResourceIds.backgroundImages2[i]);
                        frameItem.setThumbnail(ResourceIds.backgroundThumbs2[i]);
                        frameItemList.add(frameItem);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), frameItemList));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Indexes into frameItemList as the last category click filled it. setImageResource
        // replaces any photo or blur on blurImage.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (frameItemList.get(position).isEnabled()) {
                    blurImage.setImageDrawable(null);
                    blurImage.setImageResource(frameItemList.get(position).getImage());
                }
            }
        });
    }

    /**
     * Fills the category grid with overlay categories. Position 0 clears the overlay by setting
     * R.drawable.none; positions 1 and 2 fill the item grid from overlayImages1 or overlayImages2.
     * An item click sets that overlay resource on overlayImage.
     */
    private void setupOverlayCategories() {
        overlayCategoryItemsList.clear();
        overlayItemList.clear();
        for (int i = 0; i < ResourceIds.overlayCategoryIcons.length; i++) {
            overlayCategoryItem = new CategoryItem();
            overlayCategoryItem.setIcon(ResourceIds.overlayCategoryIcons[i]);
            overlayCategoryItem.setEnabled(true);
            overlayCategoryItem.setId("" + i);
            overlayCategoryItemsList.add(overlayCategoryItem);
        }
        CategoryAdapter categoryAdapter = new CategoryAdapter(getApplicationContext(), overlayCategoryItemsList);
        categoryGrid.setAdapter(categoryAdapter);

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                IDText = (TextView) view.findViewById(R.id.IDText);

                overlayItemList.clear();
                if (position == 0) {
                    overlayImage.setImageResource(R.drawable.none);

                } else if (position == 1) {
                    // overlayThumbs1 is read with the overlayImages1 index, so it must be at least
                    // as long. As in the frame panel, the grid swap repeats on every iteration.
                    for (int i = 0; i < ResourceIds.overlayImages1.length; i++) {
                        overlayItem = new StickerItem();
                        overlayItem.setCategoryId("0");
                        overlayItem.setEnabled(true);
                        overlayItem.setImage(ResourceIds.overlayImages1[i]);
                        overlayItem.setThumbnail(ResourceIds.overlayThumbs1[i]);
                        overlayItemList.add(overlayItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), overlayItemList));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }

                } else if (position == 2) {
                    for (int i = 0; i < ResourceIds.overlayImages2.length; i++) {
                        overlayItem = new StickerItem();
                        overlayItem.setCategoryId("1");
                        overlayItem.setEnabled(true);
                        overlayItem.setImage(ResourceIds.overlayImages2[i]);
                        overlayItem.setThumbnail(ResourceIds.overlayThumbs2[i]);
                        overlayItemList.add(overlayItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), overlayItemList));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The overlay replaces the previous one; no overlay stack is kept.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (overlayItemList.get(position).isEnabled()) {
                    overlayImage.setImageResource(overlayItemList.get(position).getImage());

                }
            }
        });
    }

    /**
     * Fills the category grid with sticker categories. Positions 0 and 1 fill the item grid from
     * stickerImages1 or stickerImages2. Any other position only clears the list. An item click
     * adds a new StickerView showing that resource.
     */
    private void setupStickerCategories() {
        stickerCategoryItemsList.clear();
        stickerItemList.clear();
        for (int i = 0; i < ResourceIds.stickerCategoryIcons.length; i++) {
            stickerCategoryItem = new CategoryItem();
            stickerCategoryItem.setIcon(ResourceIds.stickerCategoryIcons[i]);
            stickerCategoryItem.setEnabled(true);
            stickerCategoryItem.setId("" + i);
            stickerCategoryItemsList.add(stickerCategoryItem);
        }
        CategoryAdapter categoryAdapter = new CategoryAdapter(getApplicationContext(), stickerCategoryItemsList);
        categoryGrid.setAdapter(categoryAdapter);

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                IDText = (TextView) view.findViewById(R.id.IDText);

                stickerItemList.clear();
                if (position == 0) {
                    // stickerThumbs1 is read with the stickerImages1 index. The adapter reset
                    // repeats on each iteration, as in the other panels.
                    for (int i = 0; i < ResourceIds.stickerImages1.length; i++) {
                        stickerItem = new StickerItem();
                        stickerItem.setCategoryId("0");
                        stickerItem.setEnabled(true);
                        stickerItem.setImage(ResourceIds.stickerImages1[i]);
                        stickerItem.setThumbnail(ResourceIds.stickerThumbs1[i]);
                        stickerItemList.add(stickerItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), stickerItemList));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("1", "1");
                    }

                } else if (position == 1) {
                    for (int i = 0; i < ResourceIds.stickerImages2.length; i++) {
                        stickerItem = new StickerItem();
                        stickerItem.setCategoryId("1");
                        stickerItem.setEnabled(true);
                        stickerItem.setImage(ResourceIds.stickerImages2[i]);
                        stickerItem.setThumbnail(ResourceIds.stickerThumbs2[i]);
                        stickerItemList.add(stickerItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), stickerItemList));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("2", "2");
                    }
                }
            }
        });

        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Each tap on an item adds another sticker, even for the same item; existing
                // stickers lose focus first.
                clearStickerFocus();
                final StickerView stickerView = new StickerView(getApplicationContext());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                lp.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                StickerLayout.addView(stickerView, lp);
                // The resource is decoded at full size for each sticker added.
                stickerView
                        .setWaterMark(BitmapFactory.decodeResource(getResources(), stickerItemList.get(position).getImage()));

                mStickerViews.add(stickerView);
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDeleted(StickerView v) {
                        if (mStickerViews.contains(v)) {

                            mStickerViews.remove(v);

                        }
                    }
                });

            }
        });
    }

    // On touch down, focus the sticker under the touch point
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int X = (int) event.getX();
            int Y = (int) event.getY();
            int stickerLayoutTop = screenHeight / 2 - StickerLayout.getHeight() / 2;
            Y = Y - stickerLayoutTop;
            // Focus is cleared before each hit, so when stickers overlap, the last matching one in
            // the list ends up focused and on top.
            for (StickerView v : mStickerViews) {
                if (v.getContentRect().contains(X, Y)) {
                    clearStickerFocus();
                    v.setFocusable(true);
                    v.bringToFront();
                }
            }
        }

        // The event always continues to normal dispatch, so the focused sticker also receives the
        // press that selected it.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Clears sticker focus so focus decorations stay out of the image, then draws rlout_full_img,
     * writes it as a full-quality JPEG under PIPCollage, asks the media scanner to index it, opens
     * ShareActivitySingle and finishes. If the file cannot be opened or written, a toast is shown
     * and the activity stays open.
     */
    public void saveCollage() {

        // If Sticker Focused, Then Clear Focus
        clearStickerFocus();

        try {

            // Capture the collage layout as a bitmap
            Bitmap captureView = captureView(rlout_full_img);
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // Names have second resolution, so two saves in the same second write the same file.
            new File(Environment.getExternalStorageDirectory() + "/PIPCollage/").mkdirs();
            String path = Environment.getExternalStorageDirectory() + "/PIPCollage/" + simpleDateFormat.format(date) + ".jpeg";
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            captureView.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
            File file = new File(path);
            // The media scanner broadcast makes the new file visible to gallery apps without
            // waiting for a rescan.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            shareIntent.putExtra("ImagePath", path);
            startActivity(shareIntent);
            // The activity finishes right after starting the share screen, so back from sharing
            // does not return to the collage.
            finish();
            // The interstitial shown here is the one held in AdHolder, not fbInterstitialAd.
            if (AdHolder.interstitialAd.isAdLoaded() && AdHolder.interstitialAd != null) {
                AdHolder.interstitialAd.show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Request code 1 routes the returned bitmap to the sticker branch of onActivityResult.
     */
    public void openTextFormat() {
        Intent i = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Draws the view as it is now, at its laid-out size, into an ARGB_8888 bitmap with 4 bytes per
     * pixel. Example: a 1080 by 1080 collage takes 1080 * 1080 * 4 = 4,665,600 bytes.
     */
    public Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;

    }

    /**
     * Called before saving, before adding a sticker and on panel changes, so no sticker stays
     * focused at those points.
     */
    private void clearStickerFocus() {
        for (StickerView v : mStickerViews) {
            v.setFocusable(false);
        }

    }

    /**
     * Wires the four card pairs. Tapping an unselect card opens that panel: its icon jumps, the
     * category grid is rebuilt, and the other panels close. Tapping a select card closes its panel
     * and hides both grids. Card 4 instead plays its animation and then opens the text screen.
     */
    private void setupClickListeners() {
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                if (cardSelect1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupFrameCategories();
                } else if (cardSelect2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupOverlayCategories();
                }

                else if (cardSelect3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupStickerCategories();
                }
            }
        });
        // Closes the background panel. Only pair 1 is swapped; the other cards' visibility is set
        // again without change.
        cardSelect1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageWithoutTextBackground.startAnimation(backgroundAnim);
                cardSelect1.setVisibility(View.GONE);
                cardUnselect1.setVisibility(View.VISIBLE);
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        // Closes the overlay panel and hides both grids.
        cardSelect2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageWithoutTextOverlay.startAnimation(overlayAnim);
                cardSelect2.setVisibility(View.GONE);
                cardUnselect2.setVisibility(View.VISIBLE);

                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        // Closes the sticker panel and hides both grids.
        cardSelect3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageWithoutTextSticker.startAnimation(stickerAnim);
                cardSelect3.setVisibility(View.GONE);
                cardUnselect3.setVisibility(View.VISIBLE);

                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        // Opens the background panel. The icons of any other open panel jump as they close, the
        // category grid shows the background categories, and sticker focus is cleared.
        cardUnselect1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cardSelect2.getVisibility() == View.VISIBLE) {
                    imageWithoutTextOverlay.startAnimation(overlayAnim);
                }
                if (cardSelect3.getVisibility() == View.VISIBLE) {
                    imageWithoutTextSticker.startAnimation(stickerAnim);
                }
                imageWithTextBackground.startAnimation(backgroundAnim);
                cardUnselect1.setVisibility(View.GONE);
                cardSelect1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                setupFrameCategories();
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect2.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                if (mStickerViews.size() > 0) {

                    clearStickerFocus();
                }
            }
        });
        // Opens the overlay panel, jumping the icons of any other open panel and rebuilding the
        // grid with overlay categories.
        cardUnselect2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageWithoutTextOverlay.startAnimation(overlayAnim);
                if (cardSelect1.getVisibility() == View.VISIBLE) {
                    imageWithoutTextBackground.startAnimation(backgroundAnim);
                }

                if (cardSelect3.getVisibility() == View.VISIBLE) {
                    imageWithoutTextSticker.startAnimation(stickerAnim);
                }
                imageWithTextOverlay.startAnimation(overlayAnim);
                cardUnselect2.setVisibility(View.GONE);
                cardSelect2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                setupOverlayCategories();
                cardUnselect1.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect1.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                if (mStickerViews.size() > 0) {
                    clearStickerFocus();
                }
            }
        });
        // Opens the sticker panel the same way, with sticker categories in the grid.
        cardUnselect3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageWithTextSticker.startAnimation(stickerAnim);
                if (cardSelect1.getVisibility() == View.VISIBLE) {
                    imageWithoutTextBackground.startAnimation(backgroundAnim);
                }
                if (cardSelect2.getVisibility() == View.VISIBLE) {
                    imageWithoutTextOverlay.startAnimation(overlayAnim);
                }
                cardUnselect3.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                setupStickerCategories();
                cardUnselect1.setVisibility(View.VISIBLE);
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect2.setVisibility(View.GONE);
                cardSelect1.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                if (mStickerViews.size() > 0) {
                    clearStickerFocus();
                }
            }
        });
        // The listener is attached to the shared unselectAnim on each tap, replacing the previous
        // one. Only its onAnimationEnd does anything: it closes the other panels, clears sticker
        // focus and opens the text screen, so the screen appears only after the jump finishes.
        cardUnselect4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cardUnselect4.startAnimation(unselectAnim);
                unselectAnim.setAnimationListener(new Animation.AnimationListener(){

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        if (itemGrid.getVisibility() == View.VISIBLE && categoryGrid.getVisibility() == View.VISIBLE) {
                            itemGrid.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                            categoryGrid.setVisibility(View.VISIBLE);
                        }
                        cardUnselect2.setVisibility(View.VISIBLE);
                        cardUnselect3.setVisibility(View.VISIBLE);
                        cardUnselect1.setVisibility(View.VISIBLE);
                        cardSelect2.setVisibility(View.GONE);
                        cardSelect3.setVisibility(View.GONE);
                        cardSelect1.setVisibility(View.GONE);
                        openTextFormat();
                        if (mStickerViews.size() > 0) {
                            clearStickerFocus();
                        }
                        
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }});
                
            }
        });
    }

    /**
     * Steps the orientation by 90 and wraps at 360. Example: 270 gives (270 + 90) % 360 = 0, back
     * to upright.
     */
    private void rotatePhoto(int index) {
        photoView[index].setOrientation((photoView[index].getOrientation() + 90) % 360);
    }

    /**
     * Called from the last slot's ready or error event, together with the banner load.
     */
    private void loadInterstitialAd() {
        // Load ads into Interstitial Ads
        fbInterstitialAd.loadAd();
    }

    /**
     * Copies the incoming photos into the slot temp files off the main thread, then binds them to
     * the slots. It must be built after findViews, because the constructor copies the slot and
     * placeholder references right away.
     */
    public class LoadPhotosTask extends AsyncTask<Void, Void, Void> {
        SubsamplingScaleImageView photoViewsLoad[];
        ImageView selectImgViews[];
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes background-thread
         * writes visible to onPostExecute.
         */
        boolean copyFailed;

        public LoadPhotosTask() {
            photoViewsLoad = new SubsamplingScaleImageView[] { photoView[0], photoView[1], photoView[2] };
            selectImgViews = new ImageView[] { selectImage1, selectImage2, selectImage3 };
        }

        @Override
        protected Void doInBackground(Void... args) {

            // imagePaths must hold one to three entries. Index i is written to tempImagePaths[i],
            // so a fourth path would be out of range. If the call throws IOException, that slot's
            // temp file is deleted, so no earlier photo shows there, and onPostExecute says so.
            for (int i = 0; i < imagePaths.length; i++) {
                String first_path = imagePaths[i];
                final File file1 = new File(first_path);
                // Copying into the hidden folder lets later edits and picks overwrite the slot
                // file without touching the user's original photo.
                final File file2 = new File(tempImagePaths[i]);
                try {
                    FileCopier.copy(file1, file2);
                } catch (IOException e) {
                    e.printStackTrace();
                    file2.delete();
                    copyFailed = true;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (copyFailed) {
                Toast.makeText(getApplicationContext(), "Cannot read this photo", Toast.LENGTH_SHORT).show();
            }
            // Loops over all three slots. Slots beyond imagePaths keep their placeholder, for
            // example with two paths slot 2 still shows selectImage3. The view set for a slot
            // whose copy failed gets a load error instead.
            for (int i = 0; i < selectImgViews.length; i++) {

                if (i < imagePaths.length) {
                    photoViewsLoad[i].setImage(ImageSource.uri(tempImagePaths[i]));
                    photoViewsLoad[i].setVisibility(View.VISIBLE);
                    selectImgViews[i].setVisibility(View.GONE);
                    // Only the last loaded slot gets the listener. Once that slot is ready or fails
                    // to load, it stops the gears, hides processLout and starts both ad loads. With an empty imagePaths
                    // no listener is attached, so processLout stays visible.
                    if (i == imagePaths.length - 1) {
                        photoViewsLoad[i].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                            public void onPreviewReleased() {
                            }


                            @Override
                            public void onReady() {
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLout.setVisibility(View.GONE);
                                adView.loadAd();
                                loadInterstitialAd();
                            }

                            @Override
                            public void onTileLoadError(Exception e) {

                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {

                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                onReady();
                            }

                            @Override
                            public void onImageLoaded() {

                            }
                        });
                    }
                }

            }
        }

        /**
         * Runs on the main thread before doInBackground, so the overlay and spinning gears are up
         * before copying starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processLout.setVisibility(View.VISIBLE);
            Animation myRotationClockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);

            Animation myRotationAntiClockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGear.startAnimation(myRotationClockwise);
            smallGear.startAnimation(myRotationAntiClockwise);

        }

    }

    /**
     * super.onBackPressed is never called, so back never closes the screen directly. It shows a
     * warning dialog whose Save button saves and then offers sharing, and whose Exit button
     * finishes without saving. If building or showing the dialog throws, the activity finishes.
     */
    @Override
    public void onBackPressed() {

        if (!backPressedHandled) {


            try {

                final SweetAlertDialog pDialog = new SweetAlertDialog(ThreeCollageFrame.this, SweetAlertDialog.WARNING_TYPE);


                pDialog.setTitleText("Are you sure?");
                pDialog.setContentText("Won't be able to recover this file!");
                pDialog.setConfirmText("Save");
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        try {

                            clearStickerFocus();


                            // Same capture and write steps as saveCollage, but the dialog handles
                            // the outcome instead of going straight to the share screen.
                            Bitmap captureView = captureView(rlout_full_img);
                            Date date = new Date();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                            new File(Environment.getExternalStorageDirectory() + "/PIPCollage/").mkdirs();
                            final String savePath = Environment.getExternalStorageDirectory() + "/PIPCollage/" + simpleDateFormat.format(date) + ".jpeg";
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(savePath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
                                // On this path the dialog stays open in its warning state with a
                                // toast, so the user can try again or exit.
                                return;
                            }
                            captureView.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            File file = new File(savePath);
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(file));
                            sendBroadcast(intent);
                            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();


                            // The same dialog is reused: its texts and buttons are replaced, then
                            // changeAlertType switches it to the success style.
                            sDialog.setTitleText("Image Saved");
                            sDialog.setContentText("Share Image?");
                            sDialog.setConfirmText("Share");
                            sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog shareDialog) {
                                    sDialog.cancel();
                                    Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                                    shareIntent.putExtra("ImagePath", savePath);
                                    startActivity(shareIntent);
                                    // The activity finishes before the interstitial is shown,
                                    // which is only done if the ad has already loaded.
                                    finish();
                                    if (fbInterstitialAd.isAdLoaded()) {
                                        fbInterstitialAd.show();
                                    }


                                }
                            });
                            sDialog.setCancelText("Not now");
                            sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog notNowDialog) {
                                    // Not now finishes without sharing; the file stays saved and
                                    // indexed.
                                    finish();
                                    if (fbInterstitialAd.isAdLoaded()) {
                                        fbInterstitialAd.show();
                                    }


                                }
                            });
                            sDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
                // Exit finishes without saving, so the collage is lost.
                pDialog.setCancelText("Exit");
                pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        finish();
                        if (fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                        }


                    }
                });
                // Shown on each back press while backPressedHandled is false.
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }


        }
    }
}
