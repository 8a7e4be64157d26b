/*
 * Runs a single-photo collage screen. The "Position" extra picks one of eight frame layouts and
 * whether a blurred copy of the photo sits behind it. The "Path" photo is copied into
 * tempImagePath, which every later edit reads and rewrites. Four tab cards drive two shared grids:
 * each show*Tab method rebuilds its lists and replaces both grids' click listeners, so the last
 * tab opened decides what an item click does. Stickers and text stickers are StickerViews kept in
 * stickerViews, which touch dispatch, focus clearing and the delete listeners share. Saving draws
 * fullImageLayout to a JPEG and then moves on to the share screen.
 */
package com.obvarix.photoeditor.collage;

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

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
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
import com.obvarix.photoeditor.gallery.GalleryOptions;
import com.obvarix.photoeditor.gallery.ImageLoader;
import com.obvarix.photoeditor.items.CategoryAdapter;
import com.obvarix.photoeditor.items.CategoryItem;
import com.obvarix.photoeditor.items.ResourceIds;
import com.obvarix.photoeditor.items.StickerAdapter;
import com.obvarix.photoeditor.items.StickerItem;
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
 * Implements ColorSelectListener so the colour dialog opened from background category 1 can report
 * its choice to onColorSelected, which paints the background layer.
 */
public class OneCollageFrame extends AppCompatActivity implements ColorSelectDialog.ColorSelectListener {
    /**
     * Tells background picks (150) from main-photo picks (photoRequestCode, 1000) in the shared
     * gallery callbacks.
     */
    private static int galleryRequestCode = 150;
    /**
     * blurImage is the background layer behind the photo. It can hold a picked gallery image, a
     * plain colour, a bundled background resource or a blurred copy of the photo. mainSelectImage
     * is the placeholder shown when no photo is present; tapping it starts a new main-photo pick.
     */
    private ImageView blurImage, mainSelectImage, overlayImage, backButton;
    /**
     * Indexed by the "Position" extra in onCreate, so valid positions are 0 to 7. A larger value
     * throws ArrayIndexOutOfBoundsException before any view exists. blurFlags is indexed the same
     * way and must stay the same length.
     */
    public Integer[] frameLayoutIds = {R.layout.one_collage_frame1, R.layout.one_collage_frame2,
            R.layout.one_collage_frame3, R.layout.one_collage_frame4, R.layout.one_collage_frame5, R.layout.one_collage_frame6,
            R.layout.one_collage_frame7, R.layout.one_collage_frame8};
    /**
     * onBackPressed shows its save-or-exit dialog only while this is false. While it is true, the
     * back key does nothing, because super.onBackPressed is never called.
     */
    Boolean backPressLocked = Boolean.FALSE;
    String sourcePath;
    ImageView backgroundBlurView, imageWithoutTextSticker, imageWithoutTextBackground, imageWithoutTextOverlay,
            imageWithTextSticker, imageWithTextBackground, imageWithTextOverlay, bigGear, smallGear;
    TextView idText;
    LinearLayout selectedCard1, selectedCard2, selectedCard3, selectedCard4,
            unselectedCard1, unselectedCard2, unselectedCard3, unselectedCard4, bannerContainer;
    RelativeLayout backgroundLayout, processLayout, fullImageLayout;
    FrameLayout stickerLayout;
    StickerItem overlayItem, borderItem;
    StickerItem stickerItem;
    CategoryItem effectItem;
    CategoryItem frameItem;
    List<StickerView> stickerViews;
    Boolean loadPending;
    Animation stickerAnim, unselectAnim, backgroundAnim, overlayAnim;
    /**
     * Set once in onCreate from the display metrics. dispatchTouchEvent uses it to shift touch
     * points into the vertically centred sticker layer.
     */
    int screenHeight;
    /**
     * Boxed, so the comparison with the int code in photoPickCallback unboxes it. It has to be set
     * before that callback can run.
     */
    Integer photoRequestCode;
    Toolbar toolbar;
    /**
     * Copied from blurFlags for the chosen position. It decides which long-press menu opens and
     * whether onReady fills blurImage with a blurred copy of the photo.
     */
    Boolean blurEnabled;
    // Per frame layout: whether a blurred copy of the photo is shown behind it
    Boolean[] blurFlags = {true, true, false, false, true, false, false, true};
    /**
     * galleryConfig is rebuilt from imageLoader, themeConfig and functionConfig before every
     * gallery request. themeConfig and functionConfig are built once in onCreate and reused.
     */
    CoreConfig galleryConfig;
    ThemeConfig themeConfig;
    FunctionConfig functionConfig;
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    private TwoWayGridView categoryGrid, itemGrid;

    cn.finalteam.galleryfinal.ImageLoader imageLoader;

    /**
     * Created in onCreate. Both gallery callbacks clear it and refill it with the returned list,
     * and only its first entry is read.
     */
    private List<PhotoInfo> galleryPhotoList;
    /**
     * Reused by showBackgroundTab as a scratch reference. After the loop it holds only the last
     * category item built.
     */
    CategoryItem filterItem;
    /**
     * Working copy of the main photo. PrepareImageTask fills it from the "Path" extra,
     * photoPickCallback rewrites it, and filter results are copied onto it. The edit menu, the blur
     * and the main image all read from here, so they always show the same picture.
     */
    String tempImagePath = Environment.getExternalStorageDirectory() + File.separator +
            ".pipcollagetemp" + File.separator + "IMG1.jpeg";
    /**
     * Handles main-photo picks. It decodes the first picked file and re-encodes it as JPEG at
     * quality 100 into the temp folder, so the working copy is a JPEG whatever format was picked.
     * It then swaps the placeholder for mainImage. Codes other than photoRequestCode still clear
     * and refill galleryPhotoList but change nothing else.
     */
    private GalleryFinal.OnHanlderResultCallback photoPickCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int i, List<PhotoInfo> list) {
            galleryPhotoList.clear();
            galleryPhotoList.addAll(list);
            String path = galleryPhotoList.get(0).getPhotoPath();
            if (i == photoRequestCode && list != null) {
                // decodeFile returns null when the file cannot be decoded. That case goes to the
                // failure toast, and the working copy is left as it was.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    onHanlderFailure(i, "Cannot read this photo");
                    return;
                }
                FileOutputStream fileOutputStream = null;

                // Same folder and file name as tempImagePath, so this write replaces the working
                // copy that the edit menu and the blur read.
                String path1 = Environment.getExternalStorageDirectory() + File.separator +
                        ".pipcollagetemp";
                File dir = new File(path1);
                // mkdir creates only the last folder. Its result is not checked, so a failure
                // shows up as the stream-open exception below, which is reported.
                if (!dir.exists())
                    dir.mkdir();

                File file = new File(path1 + File.separator + "IMG1.jpeg");
                try {
                    fileOutputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(i, "Could not copy the photo");
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mainSelectImage.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                // The path is unchanged, so recycle drops the old picture's bitmaps before the
                // rewritten file is loaded from the same URI.
                mainImage.recycle();
                mainImage.setImage(ImageSource.uri(tempImagePath));
            }
        }

        @Override
        public void onHanlderFailure(int i, String s) {
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }
    };
    SubsamplingScaleImageView mainImage;
    private ArrayList<CategoryItem> filterItems = new ArrayList<>();
    private ArrayList<StickerItem> gridItems = new ArrayList<>();
    private ArrayList<CategoryItem> effectCategoryItems = new ArrayList<>();
    private ArrayList<StickerItem> effectItems = new ArrayList<>();
    private ArrayList<CategoryItem> frameCategoryItems = new ArrayList<>();
    private ArrayList<StickerItem> frameItems = new ArrayList<>();
    /**
     * Handles background picks with galleryRequestCode (150). The first picked file is loaded into
     * blurImage unblurred, and loadPending is cleared. A colour set earlier by onColorSelected
     * stays as the view background, underneath the new image.
     */
    private GalleryFinal.OnHanlderResultCallback blurCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int i, List<PhotoInfo> list) {
            galleryPhotoList.clear();
            galleryPhotoList.addAll(list);
            String uri = galleryPhotoList.get(0).getPhotoPath();
            if (i == galleryRequestCode && list != null) {
                RequestCreator requestCreator = Picasso.with(getApplicationContext()).load(new File(uri));
                // NetworkPolicy.NO_CACHE keeps Picasso from reading its disk cache for this
                // request, so a repeated pick of the same path reloads the file.
                requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                requestCreator.into(blurImage);
                loadPending = Boolean.FALSE;
            }
        }

        @Override
        public void onHanlderFailure(int i, String s) {
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Creates stickerViews at construction, before onCreate, so touch dispatch and
     * clearStickerFocus never meet a null list.
     */
    public OneCollageFrame() {
        stickerViews = new ArrayList<>();

    }

    /**
     * Must run after setContentView. Every one of the eight frame layouts has to contain these
     * ids, or the fields stay null and the first use throws.
     */
    private void initViews() {
        mainImage = (SubsamplingScaleImageView) findViewById(R.id.img_main);
        blurImage = (ImageView) findViewById(R.id.img_blur);
        mainSelectImage = (ImageView) findViewById(R.id.img_main_select);
        overlayImage = (ImageView) findViewById(R.id.Overlay);
        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        backButton = (ImageView) findViewById(R.id.back);
        selectedCard1 = (LinearLayout) findViewById(R.id.card_view_select1);
        selectedCard2 = (LinearLayout) findViewById(R.id.card_view_select2);
        selectedCard3 = (LinearLayout) findViewById(R.id.card_view_select3);
        selectedCard4 = (LinearLayout) findViewById(R.id.card_view_select4);
        unselectedCard1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        unselectedCard2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        unselectedCard3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        unselectedCard4 = (LinearLayout) findViewById(R.id.card_view_unselect4);
        backgroundBlurView = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rlout_background);
        FrameLayout textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);
        processLayout = (RelativeLayout) findViewById(R.id.processLout);
        bigGear = (ImageView) findViewById(R.id.bigGear);
        smallGear = (ImageView) findViewById(R.id.smallGear);
        bannerContainer = (LinearLayout) findViewById(R.id.BannerAd);
        imageWithoutTextSticker = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        imageWithTextSticker = (ImageView) findViewById(R.id.ImageWithTextSticker);
        imageWithoutTextBackground = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        imageWithTextBackground = (ImageView) findViewById(R.id.ImageWithTextBackground);
        imageWithoutTextOverlay = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        imageWithTextOverlay = (ImageView) findViewById(R.id.ImageWithTextOverlay);

    }

    /**
     * Called only from onReady, after the main image has loaded or failed to load.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd();
    }

    /**
     * Clears focusability on every sticker before a capture, a tab switch or a new sticker.
     * dispatchTouchEvent then marks at most one sticker focusable again.
     */
    private void clearStickerFocus() {
        for (StickerView s : stickerViews) {
            s.setFocusable(false);
        }
    }

    /**
     * Saves what is on screen, not the source photo. Stickers lose focus first. File names go down
     * to the second, so two saves in the same second write to the same file.
     */
    private void saveCollage() {
        // Focus is cleared first so the capture shows no sticker as selected.
        clearStickerFocus();
        try {
            // Draws the whole editing area (background, photo, overlay and stickers) into a new
            // bitmap the size of fullImageLayout.
            Bitmap bitmap = captureView(fullImageLayout);
            Date now = new Date();
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // mkdirs creates any missing parent folders and is a no-op when the folder already
            // exists.
            new File(Environment.getExternalStorageDirectory() + "/PIPCollage/").mkdirs();
            // Example: a save at 14:05:09 on the first day of a month produces a name like
            // yyyy-MM-01_14-05-09.jpeg inside PIPCollage.
            String path = Environment.getExternalStorageDirectory() + "/PIPCollage/" + dateformat.format(now) + ".jpeg";
            FileOutputStream fileout = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileout);
            fileout.close();
            File savedFile = new File(path);
            // The media scanner broadcast asks the system to index the new file so gallery apps
            // can list it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(savedFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + savedFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            intent.putExtra("ImagePath", path);
            startActivity(intent);
            // The activity finishes before the ad is shown. The ad comes from the static AdHolder,
            // not this activity's own interstitialAd, so it is checked for null as well as for
            // being loaded.
            finish();
            if (AdHolder.interstitialAd != null && AdHolder.interstitialAd.isAdLoaded()) {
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
     * Each card has a selected and an unselected form; a visible selectedCardN means tab N is
     * open. Tabs 1 to 3 fill categoryGrid through the show*Tab methods. Tab 4 opens the text
     * editor instead, which is why the back button has no case for it.
     */
    private void setupClickListeners() {
        // The back button returns from the item grid to the category grid of the open tab. It does
        // this by re-running that tab's show method, which rebuilds the lists and re-attaches both
        // grid listeners.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCard1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    showBackgroundTab();
                } else if (selectedCard2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    showOverlayTab();
                } else if (selectedCard3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    showStickerTab();
                }
            }
        });
        // Tapping an already selected card closes its tab: its icon animates, every card returns
        // to the unselected state, and both grids and the back button are hidden.
        selectedCard1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageWithoutTextBackground.startAnimation(backgroundAnim);
                selectedCard1.setVisibility(View.GONE);
                unselectedCard1.setVisibility(View.VISIBLE);
                unselectedCard2.setVisibility(View.VISIBLE);
                unselectedCard3.setVisibility(View.VISIBLE);
                unselectedCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        selectedCard2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageWithoutTextOverlay.startAnimation(overlayAnim);
                selectedCard2.setVisibility(View.GONE);
                unselectedCard2.setVisibility(View.VISIBLE);
                unselectedCard2.setVisibility(View.VISIBLE);
                unselectedCard3.setVisibility(View.VISIBLE);
                unselectedCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        selectedCard3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageWithoutTextSticker.startAnimation(stickerAnim);
                selectedCard3.setVisibility(View.GONE);
                unselectedCard3.setVisibility(View.VISIBLE);
                unselectedCard2.setVisibility(View.VISIBLE);
                unselectedCard3.setVisibility(View.VISIBLE);
                unselectedCard4.setVisibility(View.VISIBLE);

                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        // Opens the background tab. The icon of any other open tab animates as it closes, card 1
        // switches to selected, and the other selected cards are hidden, so only one tab is open
        // at a time.
        unselectedCard1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedCard2.getVisibility() == View.VISIBLE) {
                    imageWithoutTextOverlay.startAnimation(overlayAnim);
                }
                if (selectedCard3.getVisibility() == View.VISIBLE) {
                    imageWithoutTextSticker.startAnimation(stickerAnim);
                }
                imageWithTextBackground.startAnimation(backgroundAnim);

                unselectedCard1.setVisibility(View.GONE);
                selectedCard1.setVisibility(View.VISIBLE);

                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                showBackgroundTab();

                unselectedCard2.setVisibility(View.VISIBLE);
                unselectedCard3.setVisibility(View.VISIBLE);
                unselectedCard4.setVisibility(View.VISIBLE);

                selectedCard2.setVisibility(View.GONE);
                selectedCard3.setVisibility(View.GONE);
                selectedCard4.setVisibility(View.GONE);

                clearStickerFocus();
            }
        });
        // Opens the overlay tab, following the same pattern as card 1: animate the closing tab,
        // select card 2, rebuild the overlay categories, then reset the other cards.
        unselectedCard2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageWithoutTextOverlay.startAnimation(overlayAnim);
                if (selectedCard1.getVisibility() == View.VISIBLE) {
                    imageWithoutTextBackground.startAnimation(backgroundAnim);
                }
                if (selectedCard3.getVisibility() == View.VISIBLE) {
                    imageWithoutTextSticker.startAnimation(stickerAnim);
                }
                imageWithTextOverlay.startAnimation(overlayAnim);

                unselectedCard2.setVisibility(View.GONE);
                selectedCard2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                showOverlayTab();


                unselectedCard1.setVisibility(View.VISIBLE);
                unselectedCard3.setVisibility(View.VISIBLE);
                unselectedCard4.setVisibility(View.VISIBLE);


                selectedCard1.setVisibility(View.GONE);
                selectedCard3.setVisibility(View.GONE);
                selectedCard4.setVisibility(View.GONE);

                clearStickerFocus();
            }
        });
        // Opens the sticker tab in the same way, with showStickerTab attaching the listener that
        // adds a sticker per item click.
        unselectedCard3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageWithTextSticker.startAnimation(stickerAnim);
                if (selectedCard1.getVisibility() == View.VISIBLE) {
                    imageWithoutTextBackground.startAnimation(backgroundAnim);
                }
                if (selectedCard2.getVisibility() == View.VISIBLE) {
                    imageWithoutTextOverlay.startAnimation(overlayAnim);
                }

                unselectedCard3.setVisibility(View.GONE);
                selectedCard3.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                showStickerTab();

                unselectedCard2.setVisibility(View.VISIBLE);
                unselectedCard1.setVisibility(View.VISIBLE);
                unselectedCard4.setVisibility(View.VISIBLE);

                selectedCard2.setVisibility(View.GONE);
                selectedCard1.setVisibility(View.GONE);
                selectedCard4.setVisibility(View.GONE);

                clearStickerFocus();
            }
        });
        // The text editor starts only when the jump animation ends. The listener is attached to
        // the shared unselectAnim on each click, and each attachment replaces the previous one.
        unselectedCard4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unselectedCard4.startAnimation(unselectAnim);
                unselectAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // If a tab was showing its item list, the grid is returned to the category
                        // view before every card is reset.
                        if (itemGrid.getVisibility() == View.VISIBLE && categoryGrid.getVisibility() == View.VISIBLE) {
                            itemGrid.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                            categoryGrid.setVisibility(View.VISIBLE);

                        }
                        unselectedCard2.setVisibility(View.VISIBLE);
                        unselectedCard3.setVisibility(View.VISIBLE);
                        unselectedCard1.setVisibility(View.VISIBLE);

                        selectedCard2.setVisibility(View.GONE);
                        selectedCard3.setVisibility(View.GONE);
                        selectedCard1.setVisibility(View.GONE);
                        openTextEditor();
                        clearStickerFocus();
                    }
                });
            }
        });
    }

    /**
     * Builds one category per backgroundCategoryIcons entry, with ids "0", "1" and so on. Category
     * 0 starts a gallery pick for the background, 1 opens the colour dialog, and 2 and 3 list
     * bundled backgrounds. Any other position only clears gridItems.
     */
    private void showBackgroundTab() {
        filterItems.clear();
        gridItems.clear();
        for (int i = 0; i < ResourceIds.backgroundCategoryIcons.length; i++) {

            filterItem = new CategoryItem();
            filterItem.setIcon(ResourceIds.backgroundCategoryIcons[i]);
            filterItem.setEnabled(true);
            filterItem.setId("" + i);
            filterItems.add(filterItem);
        }
        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), filterItems));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                gridItems.clear();
                if (position == 0) {
                    // The gallery is configured again on every request. blurCallback is passed
                    // along with galleryRequestCode, and it acts only on results carrying that
                    // code.
                    galleryConfig = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                            .setFunctionConfig(functionConfig)
                            .setPauseOnScrollListener(new GalleryOptions(false, true))
                            .build();
                    GalleryFinal.init(galleryConfig);
                    GalleryFinal.j(galleryRequestCode, functionConfig, blurCallback);

                } else if (position == 1) {
                    // The chosen colour reaches onColorSelected, which this activity implements to
                    // paint blurImage.
                    DialogFragment dialogFragment = ColorSelectDialog.newInstance(0, null, null, Color.BLACK, true);
                    dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                    dialogFragment.show(getFragmentManager(), "d");
                } else if (position == 2) {
                    // Thumbnails and full images share an index, so backgroundImages1 must be at
                    // least as long as backgroundThumbs1.
                    for (int i = 0; i < ResourceIds.backgroundThumbs1.length; i++) {

                        stickerItem = new StickerItem();
                        stickerItem.setCategoryId("0");
                        stickerItem.setEnabled(true);
                        stickerItem.setThumbnail(ResourceIds.backgroundThumbs1[i]);
                        stickerItem.setImage(ResourceIds.backgroundImages1[i]);
                        gridItems.add(stickerItem);
                    }
                    categoryGrid.setVisibility(View.GONE);
                    itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), gridItems));
                    itemGrid.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    // Uses the second thumbnail and image arrays, which must match in length the
                    // same way as the first pair.
                    for (int i = 0; i < ResourceIds.backgroundThumbs2.length; i++) {

                        stickerItem = new StickerItem();
                        stickerItem.setCategoryId("1");
                        stickerItem.setEnabled(true);
                        stickerItem.setThumbnail(ResourceIds.backgroundThumbs2[i]);
                        stickerItem.setImage(ResourceIds.backgroundImages2[i]);
                        gridItems.add(stickerItem);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), gridItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // position indexes gridItems, which holds the list built by the last category tap in this
        // tab. The current drawable is cleared before the resource is set.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (gridItems.get(position).isEnabled()) {
                    blurImage.setImageDrawable(null);
                    blurImage.setImageResource(gridItems.get(position).getImage());
                }
            }
        });

    }

    /**
     * Builds the overlay categories the same way. Category 0 clears the overlay to the none
     * drawable, 1 and 2 list bundled overlays, and any other position only clears effectItems.
     */
    private void showOverlayTab() {
        effectCategoryItems.clear();
        effectItems.clear();
        for (int i = 0; i < ResourceIds.overlayCategoryIcons.length; i++) {
            effectItem = new CategoryItem();
            effectItem.setIcon(ResourceIds.overlayCategoryIcons[i]);
            effectItem.setEnabled(true);
            effectItem.setId("" + i);
            effectCategoryItems.add(effectItem);
        }
        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), effectCategoryItems));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                effectItems.clear();
                if (position == 0) {
                    overlayImage.setImageResource(R.drawable.none);
                } else if (position == 1) {
                    for (int i = 0; i < ResourceIds.overlayThumbs1.length; i++) {

                        overlayItem = new StickerItem();
                        overlayItem.setCategoryId("0");
                        overlayItem.setEnabled(true);
                        overlayItem.setThumbnail(ResourceIds.overlayThumbs1[i]);
                        overlayItem.setImage(ResourceIds.overlayImages1[i]);
                        effectItems.add(overlayItem);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), effectItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                } else if (position == 2) {
                    for (int i = 0; i < ResourceIds.overlayThumbs2.length; i++) {

                        overlayItem = new StickerItem();
                        overlayItem.setCategoryId("1");
                        overlayItem.setEnabled(true);
                        overlayItem.setThumbnail(ResourceIds.overlayThumbs2[i]);
                        overlayItem.setImage(ResourceIds.overlayImages2[i]);
                        effectItems.add(overlayItem);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), effectItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // position indexes effectItems. An overlay tap replaces the current overlay rather than
        // stacking a new one.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (effectItems.get(position).isEnabled()) {
                    overlayImage.setImageResource(effectItems.get(position).getImage());
                }
            }
        });

    }

    /**
     * Builds the sticker categories. Categories 0 and 1 list bundled stickers, and any other
     * position only clears frameItems. The item listener adds a new sticker on every tap, so
     * tapping the same item twice gives two independent stickers.
     */
    private void showStickerTab() {
        frameCategoryItems.clear();
        frameItems.clear();
        for (int i = 0; i < ResourceIds.stickerCategoryIcons.length; i++) {
            frameItem = new CategoryItem();
            frameItem.setIcon(ResourceIds.stickerCategoryIcons[i]);
            frameItem.setEnabled(true);
            frameItem.setId("" + i);
            frameCategoryItems.add(frameItem);
        }
        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), frameCategoryItems));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                frameItems.clear();
                if (position == 0) {
                    for (int i = 0; i < ResourceIds.stickerThumbs1.length; i++) {

                        borderItem = new StickerItem();
                        borderItem.setCategoryId("0");
                        borderItem.setEnabled(true);
                        borderItem.setThumbnail(ResourceIds.stickerThumbs1[i]);
                        borderItem.setImage(ResourceIds.stickerImages1[i]);
                        frameItems.add(borderItem);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), frameItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("1", "1");
                    }
                } else if (position == 1) {
                    for (int i = 0; i < ResourceIds.stickerThumbs2.length; i++) {

                        borderItem = new StickerItem();
                        borderItem.setCategoryId("1");
                        borderItem.setEnabled(true);
                        borderItem.setThumbnail(ResourceIds.stickerThumbs2[i]);
                        borderItem.setImage(ResourceIds.stickerImages2[i]);
                        frameItems.add(borderItem);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), frameItems));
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

                // Focus is cleared before the new sticker is added, so no older sticker stays
                // marked as selected.
                clearStickerFocus();
                final StickerView sv = new StickerView(getApplicationContext());
                // MATCH_PARENT makes the sticker view cover the whole sticker layer, so it can be
                // dragged anywhere over the photo.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                stickerLayout.addView(sv, params);
                // The chosen resource is decoded at full size each time, so every sticker carries
                // its own bitmap.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), frameItems.get(position).getImage());
                sv.setWaterMark(bm);
                stickerViews.add(sv);
                // Removing deleted stickers keeps the touch and focus loops from visiting them.
                // The contains check makes a repeated delete call harmless.
                sv.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDeleted(StickerView stickerView) {
                        if (stickerViews.contains(stickerView)) {
                            stickerViews.remove(stickerView);
                        }

                    }


                });
            }
        });

    }

    /**
     * Request code 1 ties the text editor's result to the text-sticker branch of onActivityResult,
     * which reads a "Bitmap" byte array extra.
     */
    public void openTextEditor() {
        Intent addTextIntent = new Intent(this.getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(addTextIntent, 1);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * The view must already be laid out: a width or height of 0 makes createBitmap throw
     * IllegalArgumentException. At ARGB_8888, a 1080 x 1080 layout needs 1080 * 1080 * 4 =
     * 4,665,600 bytes.
     */
    public Bitmap captureView(View view) {
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bigcanvas = new Canvas(bm);
        // The canvas wraps the new bitmap, so draw paints the view and its children straight into
        // it.
        view.draw(bigcanvas);

        return bm;
    }

    /**
     * The colour dialog is the only dialog that reports here, and closing it needs no action.
     */
    @Override
    public void onDialogClosed(int dialogId) {
    }


    /**
     * The drawable is cleared so the colour, set as the view background, becomes visible. dialogId
     * is ignored because only one colour dialog is opened.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {

        blurImage.setImageDrawable(null);
        blurImage.setBackgroundColor(color);

    }


    /**
     * On ACTION_DOWN, every sticker whose content rect holds the touch point is focused and
     * brought to front in turn. Each hit clears the others first, so only the last hit in list
     * order stays focusable. The event is always passed on, so stickers and other views still get
     * the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // Shift the touch point into the vertically centred sticker layout
            int touchedX = (int) event.getX();
            // Example: with screenHeight 1920 and a sticker layer 1080 tall, the offset is 960 -
            // 540 = 420, so a touch at y 600 becomes 180 inside the layer.
            int touchedY = (int) event.getY() - (screenHeight / 2 - stickerLayout.getHeight() / 2);

            for (StickerView item : stickerViews) {

                if (item.getContentRect().contains(touchedX, touchedY)) {
                    clearStickerFocus();
                    item.setFocusable(true);
                    item.bringToFront();

                }

            }
        }
        return super.dispatchTouchEvent(event);

    }

    /**
     * Long-press menu for frames with a blurred background. Choices map by index: 0 sends
     * tempImagePath to FilterActivity with request 11, 1 picks a new main photo, 2 blurs the
     * working copy into the background, 3 hides the photo behind the placeholder, and 4 rotates
     * it.
     */
    public void showEditDialog(int position) {

        List<String> tempL = new ArrayList<String>();

        tempL.add("Edit");
        tempL.add("Change");
        tempL.add("Set as dslerrrrr background");
        tempL.add("Delete");
        tempL.add("Rotate");

        String[] temp = tempL.toArray(new String[tempL.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(temp, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The filter screen works on the working copy. Its result is copied back
                        // over tempImagePath in onActivityResult.
                        Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                        intent.putExtra("image", tempImagePath);
                        Log.e("Path ONE", tempImagePath + "");
                        startActivityForResult(intent, 11);
                        break;
                    case 1:

                        // Same gallery setup as the placeholder tap. The result is handled by
                        // photoPickCallback, which checks the code against photoRequestCode.
                        galleryConfig = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                .setFunctionConfig(functionConfig)
                                .setPauseOnScrollListener(new GalleryOptions(false, true))
                                .build();
                        GalleryFinal.init(galleryConfig);
                        GalleryFinal.j(photoRequestCode, functionConfig, photoPickCallback);
                        break;
                    case 2:
                        blurImage.setImageDrawable(null);
                        // Uses the same blur settings as onReady, so a background rebuilt from the
                        // menu matches the one made at start-up.
                        RequestCreator requestCreator = Picasso.with(getApplicationContext()).load(new File(tempImagePath));
                        requestCreator.transform(new BlurTransformation(getApplicationContext(), 5, 5));
                        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                        requestCreator.into(blurImage);
                        break;
                    case 3:
                        // Delete only hides the view and shows the placeholder. The working copy
                        // file stays on disk until a new pick overwrites it.
                        mainImage.setVisibility(View.GONE);
                        mainSelectImage.setVisibility(View.VISIBLE);

                        break;
                    case 4:
                        // Steps the orientation through 0, 90, 180 and 270 degrees. For example,
                        // (270 + 90) % 360 = 0 wraps back to upright.
                        mainImage.setOrientation((mainImage.getOrientation() + 90) % 360);
                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Long-press menu for frames without a blurred background. It has no "Set as background"
     * entry, so Delete is 2 and Rotate is 3 here, one lower than in showEditDialog.
     */
    public void showBasicEditDialog(int position) {

        List<String> tempL = new ArrayList<String>();

        tempL.add("Edit");
        tempL.add("Change");

        tempL.add("Delete");
        tempL.add("Rotate");

        String[] temp = tempL.toArray(new String[tempL.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(temp, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Same action as Edit in showEditDialog, sending the working copy to
                    // FilterActivity with request code 11.
                    case 0:
                        Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                        intent.putExtra("image", tempImagePath);
                        Log.e("Path ONE", tempImagePath + "");
                        startActivityForResult(intent, 11);
                        break;
                    case 1:

                        galleryConfig = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                .setFunctionConfig(functionConfig)
                                .setPauseOnScrollListener(new GalleryOptions(false, true))
                                .build();
                        GalleryFinal.init(galleryConfig);
                        GalleryFinal.j(photoRequestCode, functionConfig, photoPickCallback);
                        break;
                    case 2:
                        // Delete here matches Delete in showEditDialog: the photo is hidden and
                        // the placeholder shown.
                        mainImage.setVisibility(View.GONE);
                        mainSelectImage.setVisibility(View.VISIBLE);

                        break;
                    case 3:
                        mainImage.setOrientation((mainImage.getOrientation() + 90) % 360);
                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Any result other than RESULT_OK returns at once, so the inner resultCode checks always hold.
     * The codes come from this class: 1 from openTextEditor, 11 from the edit menus, and 10 for a
     * background image URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                clearStickerFocus();
                // The text editor sends its rendered text as compressed bitmap bytes. A null
                // decode adds no sticker, but the tab bar is still reset.
                byte[] byteArray = data.getByteArrayExtra("Bitmap");
                Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                if (bm != null) {
                    // The text sticker is added exactly like a bundled sticker, with the same
                    // layout params and delete listener, so it moves and deletes the same way.
                    final StickerView sv = new StickerView(getApplicationContext());
                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                    params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                    stickerLayout.addView(sv, params);
                    sv.setWaterMark(bm);
                    stickerViews.add(sv);
                    sv.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {

                        @Override
                        public void onStickerDeleted(StickerView stickerView) {
                            if (stickerViews.contains(stickerView)) {
                                stickerViews.remove(stickerView);
                            }
                        }
                    });

                }
                // Closes every tab and empties all item lists, so the bar comes back with no tab
                // open.
                unselectedCard1.setVisibility(View.VISIBLE);
                unselectedCard2.setVisibility(View.VISIBLE);
                unselectedCard3.setVisibility(View.VISIBLE);
                unselectedCard4.setVisibility(View.VISIBLE);
                gridItems.clear();
                filterItems.clear();
                effectItems.clear();
                effectCategoryItems.clear();
                frameItems.clear();
                frameCategoryItems.clear();
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                // The "ImageUri" extra is parsed as a URI and shown directly in blurImage,
                // replacing any earlier background drawable.
                String mImageUri = data.getStringExtra("ImageUri");
                final Uri imageUri = Uri.parse(mImageUri);
                blurImage.setImageDrawable(null);
                blurImage.setImageURI(imageUri);

            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // Only the path part of the returned URI is used, so the result must point at a
                // local file.
                String mImageUri = data.getStringExtra("ImageUri");
                final Uri cropUri = Uri.parse(mImageUri);
                String fileLoc = cropUri.getPath();
                File source = new File(fileLoc);
                File destination = new File(tempImagePath);
                try {
                    // A failed copy is only logged; mainImage then reloads whatever file is still
                    // at tempImagePath.
                    FileCopier.copy(source, destination);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mainImage.setImage(ImageSource.uri(tempImagePath));
            }
        }
    }

    /**
     * Back never closes the screen directly. The dialog offers Save, which captures and saves like
     * saveCollage, and Exit, which finishes without saving. An exception while building the dialog
     * finishes the activity instead.
     */
    @Override
    public void onBackPressed() {
        if (!backPressLocked) {
            try {
                final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);

                pDialog.setTitleText("Are you sure?")
                        .setContentText("Won't be able to recover this file!")
                        .setConfirmText("Save")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {
                                try {
                                    clearStickerFocus();

                                    // Same capture and save as saveCollage. A failed stream open
                                    // is reported and the dialog stays as it was.
                                    Bitmap bitmap = captureView(fullImageLayout);
                                    Date now = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                                    new File(Environment.getExternalStorageDirectory() + "/PIPCollage/").mkdirs();
                                    final String savedPath = Environment.getExternalStorageDirectory() + "/PIPCollage/" + dateFormat.format(now) + ".jpeg";
                                    FileOutputStream fileOutputStream = null;
                                    try {
                                        fileOutputStream = new FileOutputStream(savedPath);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    File savedFile = new File(savedPath);
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri contentUri = Uri.fromFile(savedFile);
                                    mediaScanIntent.setData(contentUri);
                                    sendBroadcast(mediaScanIntent);
                                    Toast.makeText(getApplicationContext(), "Image Saved in " + savedFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                                    // After a successful save, the same dialog is reused for a
                                    // share prompt: new texts and listeners are set first, then
                                    // the alert type is switched.
                                    sDialog.setTitleText("Image Saved");
                                    sDialog.setContentText("Share Image?");
                                    sDialog.setConfirmText("Share");
                                    sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog shareDialog) {
                                            sDialog.cancel();
                                            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                                            intent.putExtra("ImagePath", savedPath);
                                            startActivity(intent);
                                            finish();
                                            // interstitialAd is created in onCreate and loaded in
                                            // onReady, so it is never null here. isAdLoaded
                                            // decides whether an ad is shown.
                                            if (interstitialAd.isAdLoaded()) {
                                                interstitialAd.show();
                                            }

                                        }
                                    });
                                    sDialog.setCancelText("Not now");
                                    sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            finish();
                                            if (interstitialAd.isAdLoaded()) {
                                                interstitialAd.show();
                                            }
                                        }
                                    });
                                    sDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                // Exit finishes without saving anything, then shows the interstitial if it has
                // loaded.
                pDialog.setCancelText("Exit");
                pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        finish();
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * The title and fullscreen window features are requested before super.onCreate and
     * setContentView, since window features must be set before content is added. Example: Position
     * 2 loads one_collage_frame3, and blurFlags[2] is false, so the background layout is hidden
     * and the long-press opens the basic menu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, which gives the first frame with a blurred background.
        setContentView(frameLayoutIds[getIntent().getIntExtra("Position", 0)]);
        blurEnabled = blurFlags[getIntent().getIntExtra("Position", 0)];

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");

        // Views must be found before listeners are wired and before PrepareImageTask touches them.
        initViews();
        setupClickListeners();

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.ad_interstial));
        bannerAdView = new AdView(getApplicationContext(), getResources().getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(bannerAdView);
        // Read before PrepareImageTask starts, since its background copy uses this path as the
        // source.
        sourcePath = getIntent().getStringExtra("Path");
        // Must be set before any main-photo pick starts, since photoPickCallback compares the
        // returned code against it.
        photoRequestCode = 1000;

        // The fixed background image sits behind everything. Tapping it clears sticker focus so no
        // sticker stays selected.
        backgroundBlurView.setImageResource(ResourceIds.blurBackground);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;

        backgroundBlurView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearStickerFocus();
            }
        });


        if (!blurFlags[getIntent().getIntExtra("Position", 0)]) {
            backgroundLayout.setVisibility(View.GONE);
        }

        // Started after initViews because onPreExecute and onPostExecute use the progress views
        // and mainImage.
        new PrepareImageTask().execute();

        // All selected cards start hidden, so the screen opens with no tab open.
        selectedCard1.setVisibility(View.GONE);
        selectedCard2.setVisibility(View.GONE);
        selectedCard3.setVisibility(View.GONE);
        selectedCard4.setVisibility(View.GONE);
        galleryPhotoList = new ArrayList<>();
        galleryPhotoList.clear();

        // themeConfig and functionConfig are built once here and then reused by every gallery
        // request, from the placeholder, the edit menus and background category 0.
        ThemeConfig.Builder builder = new ThemeConfig.Builder();
        builder.x(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        builder.B(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        builder.D(R.color.transpent);
        builder.w(R.color.transpent);
        builder.C(R.color.transpent);
        builder.D(R.color.white);
        builder.A(R.color.transpent);
        builder.v(Color.BLACK);
        themeConfig = builder.build();

        // The app's own ImageLoader is stored in a field typed as the gallery library's
        // ImageLoader, so it must implement that type.
        imageLoader = new ImageLoader();

        FunctionConfig.Builder functionBuilder = new FunctionConfig.Builder();
        functionBuilder.s(true);
        functionBuilder.u(true);
        functionBuilder.t(true);
        functionBuilder.w(true);
        functionBuilder.v(true);
        functionBuilder.r(false);
        functionBuilder.z(false);
        functionBuilder.x(false);
        functionConfig = functionBuilder.build();

        // Four separate Animation objects are loaded from one resource so each view has its own
        // animation state. unselectAnim also carries the listener set by card 4.
        stickerAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        unselectAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        backgroundAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        overlayAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        // Tapping the placeholder starts a new main-photo pick, which photoPickCallback writes
        // into the working copy.
        mainSelectImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                galleryConfig = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new GalleryOptions(false, true))
                        .build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.j(photoRequestCode, functionConfig, photoPickCallback);
            }
        });
        // A long press on the photo opens the menu that matches the frame: with a blurred
        // background it includes the set-as-background choice.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                if (blurEnabled) {
                    showEditDialog(0);
                } else {
                    showBasicEditDialog(0);
                }
            }
        });
        // Touches that the detector reports as handled are not passed on to the image view's own
        // touch handling; the others still reach its pan and zoom.
        mainImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                return gestureDetector.onTouchEvent(e);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns false after starting the save. On success saveCollage has already finished the
        // activity.
        if (item.getItemId() == R.id.save) {
            saveCollage();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every pause resets the tab bar to closed and empties all item lists, so a trip to the
     * gallery, text editor or filter screen always comes back with no tab open.
     */
    @Override
    protected void onPause() {
        unselectedCard1.setVisibility(View.VISIBLE);
        unselectedCard2.setVisibility(View.VISIBLE);
        unselectedCard3.setVisibility(View.VISIBLE);
        unselectedCard4.setVisibility(View.VISIBLE);

        selectedCard1.setVisibility(View.GONE);
        selectedCard2.setVisibility(View.GONE);
        selectedCard3.setVisibility(View.GONE);
        selectedCard4.setVisibility(View.GONE);

        gridItems.clear();
        filterItems.clear();
        effectItems.clear();
        effectCategoryItems.clear();
        frameItems.clear();
        frameCategoryItems.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Performs the same reset as onPause, which covers returns where a result has just added a
     * sticker.
     */
    @Override
    protected void onResume() {
        unselectedCard1.setVisibility(View.VISIBLE);
        unselectedCard2.setVisibility(View.VISIBLE);
        unselectedCard3.setVisibility(View.VISIBLE);
        unselectedCard4.setVisibility(View.VISIBLE);

        selectedCard1.setVisibility(View.GONE);
        selectedCard2.setVisibility(View.GONE);
        selectedCard3.setVisibility(View.GONE);
        selectedCard4.setVisibility(View.GONE);

        gridItems.clear();
        filterItems.clear();
        effectItems.clear();
        effectCategoryItems.clear();
        frameItems.clear();
        frameCategoryItems.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * Copies the source photo into the working copy on a background thread. onPreExecute and
     * onPostExecute run on the main thread and show the progress layout and the loaded photo.
     */
    public class PrepareImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs these in order, so
         * the value set by the copy is the one seen.
         */
        boolean copyFailed;

        @Override
        protected Void doInBackground(Void... params) {
            File source = new File(sourcePath);
            File destination = new File(tempImagePath);
            try {
                FileCopier.copy(source, destination);
            } catch (IOException e) {
                e.printStackTrace();
                // No earlier photo may show in its place.
                destination.delete();
                copyFailed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (copyFailed) {
                Toast.makeText(getApplicationContext(), "Cannot read this photo", Toast.LENGTH_SHORT).show();
            }
            // The load is started even after a failed copy. The missing file then triggers
            // onImageLoadError, whose onReady call still hides the progress layout.
            mainImage.setImage(ImageSource.uri(tempImagePath));
            mainImage.setVisibility(View.VISIBLE);
            mainSelectImage.setVisibility(View.GONE);
            // The blur, hiding the progress layout and both ad loads all wait for onReady, which a
            // failed load runs as well.
            mainImage.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {

                @Override
                public void onPreviewReleased() {
                }

                @Override
                public void onPreviewLoadError(Exception e) {
                }

                @Override
                public void onImageLoaded() {
                }

                @Override
                public void onImageLoadError(Exception e) {
                    onReady();
                }

                @Override
                public void onTileLoadError(Exception e) {
                }

                @Override
                public void onReady() {

                    // Only frames flagged in blurFlags get a blurred copy of the photo behind
                    // them; the others keep blurImage as it is.
                    if (blurEnabled) {
                        RequestCreator requestCreator = Picasso.with(getApplicationContext()).load(new File(tempImagePath));
                        requestCreator.transform(new BlurTransformation(getApplicationContext(), 5, 5));
                        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                        requestCreator.into(blurImage);
                    }

                    bigGear.clearAnimation();
                    smallGear.clearAnimation();
                    processLayout.setVisibility(View.GONE);
                    // The banner and the interstitial start loading only once the photo is ready,
                    // so ads do not compete with the first image load.
                    bannerAdView.loadAd();
                    loadInterstitialAd();
                }
            });

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress layout stays up until the main image finishes loading or fails to.
            processLayout.setVisibility(View.VISIBLE);
            // The two gears turn in opposite directions until onReady clears their animations.
            Animation clockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            Animation antiClockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);

            bigGear.startAnimation(clockwise);
            smallGear.startAnimation(antiClockwise);
        }
    }
}
