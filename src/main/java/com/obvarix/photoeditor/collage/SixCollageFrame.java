/*
 * Builds a six-slot photo collage: one of eight layouts is inflated by the "Position" extra, the
 * incoming photo paths are copied into six fixed temp JPEG files, and each file is shown in a
 * zoomable slot view. A long press on a slot opens a menu to edit, re-pick, blur into the
 * background, clear or rotate that slot. Four bottom cards open tools that share one category grid
 * and one item grid: background images or colour, overlays, stickers and text stickers. Each
 * tool's setup method swaps in its own adapters and click listeners, so only the most recently
 * opened tool answers grid taps. The temp files are the shared state: the loader task, the picker
 * callback and the filter results all write them, and the slot views read them back by path until
 * the canvas is flattened into a JPEG and handed to the share screen.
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
 * Implements ColorSelectListener so the colour dialog opened from position 1 of the
 * setupFrameCategory grid can report the chosen colour back through onColorSelected.
 */
public class SixCollageFrame extends AppCompatActivity implements ColorSelectDialog.ColorSelectListener {
    /**
     * One layout per collage style, indexed by the "Position" intent extra in onCreate; the extra
     * must be 0 to 7 or the lookup throws ArrayIndexOutOfBoundsException before anything is shown.
     */
    public Integer[] layoutIds;
    /**
     * Each tool has a card pair: the select card is visible while the tool is open and the
     * unselect card while it is closed. Card 1 opens setupFrameCategory, card 2
     * setupBackgroundCategory, card 3 setupStickerCategory and card 4 the text editor.
     */
    LinearLayout cardSelect1; LinearLayout cardSelect2; LinearLayout cardSelect3; LinearLayout cardSelect4;
    LinearLayout cardUnselect1; LinearLayout cardUnselect2; LinearLayout cardUnselect3; LinearLayout cardUnselect4;
    LinearLayout bannerAdContainer;
    /**
     * fullImageLayout is the view flattened into the saved JPEG; processLayout is the gear overlay
     * shown while LoadImagesTask copies and loads the slot images.
     */
    RelativeLayout fullImageLayout; RelativeLayout processLayout;
    /**
     * Slot views, in the same order as tempImagePaths: frameImage1 shows tempImagePaths[0],
     * frameImage6 shows tempImagePaths[5].
     */
    SubsamplingScaleImageView frameImage1; SubsamplingScaleImageView frameImage2; SubsamplingScaleImageView frameImage3; SubsamplingScaleImageView frameImage4; SubsamplingScaleImageView frameImage5; SubsamplingScaleImageView frameImage6;
    ImageView blurLayerBackground; ImageView bigGear; ImageView smallGear; ImageView backgroundIcon; ImageView textBackgroundIcon; ImageView frameIcon; ImageView textFrameIcon; ImageView stickerIcon; ImageView textStickerIcon;
    private TwoWayGridView categoryGrid; private TwoWayGridView itemGrid; TextView selectedIdText; private ImageView backButton; private ImageView selectImage1; private ImageView selectImage2; private ImageView selectImage3;
    private ImageView selectImage4; private ImageView selectImage5; private ImageView selectImage6; private ImageView overlayImage; private ImageView blurImage; Boolean blurPending;
    FrameLayout stickerLayout;
    /**
     * screenHeight, in pixels, is read by dispatchTouchEvent to map touches into the vertically
     * centred sticker layer.
     */
    Toolbar toolbar;Boolean isExiting =false; int screenHeight; StickerItem stickerSelection; StickerItem frameSelection; StickerItem backgroundSelection;
    Animation stickerOptionAnimation; Animation backgroundOptionAnimation; Animation frameOptionAnimation; Animation textOptionAnimation;
    CategoryItem stickerOption; CategoryItem frameOption; CategoryItem backgroundOption;private AdView adView;private InterstitialAd interstitialAd;
    /**
     * Every sticker added to stickerLayout, from the sticker grid or the text editor. Each
     * sticker's delete listener removes it from this list, so the list drives focus clearing and
     * hit-testing in dispatchTouchEvent.
     */
    List <StickerView> stickerViews = new ArrayList<>();
    cn.finalteam.galleryfinal.ImageLoader imageLoader; ThemeConfig themeConfig; FunctionConfig galleryFunctionConfig; CoreConfig galleryConfig;
    /**
     * One fixed temp file per slot under .pipcollagetemp; each new collage or pick overwrites the
     * file for that slot. Index i belongs to frameImage(i+1), selectImage(i+1), slot code
     * (i+1)*1000 and edit request code 11+i.
     */
    String[] inputPaths; String[] tempImagePaths = {Environment.getExternalStorageDirectory()+File.separator+".pipcollagetemp"+File.separator+"IMG1.jpeg", Environment.getExternalStorageDirectory()+File.separator+".pipcollagetemp"+File.separator+"IMG2.jpeg", Environment.getExternalStorageDirectory()+File.separator+".pipcollagetemp"+File.separator+"IMG3.jpeg", Environment.getExternalStorageDirectory()+File.separator+".pipcollagetemp"+File.separator+"IMG4.jpeg", Environment.getExternalStorageDirectory()+File.separator+".pipcollagetemp"+File.separator+"IMG5.jpeg", Environment.getExternalStorageDirectory()+File.separator+".pipcollagetemp"+File.separator+"IMG6.jpeg"};
    /**
     * Slot codes are assigned 1000 to 6000 in onCreate; collageCallback unboxes them to compare
     * against the returned request code and decide which slot receives the photo.
     */
    Integer slot1Code; Integer slot2Code; Integer slot3Code; Integer slot4Code; Integer slot5Code; Integer slot6Code; private List<PhotoInfo> photoList;
    /**
     * Request code for picking a background photo; blurCallback loads the pick into blurImage only
     * when this code, 150, comes back.
     */
    private static int blurRequestCode = 150;
    /**
     * Backing lists for the two shared grids. They are rebuilt by the setup methods and cleared in
     * onPause, onResume and after the text editor returns.
     */
    private ArrayList<CategoryItem> frameOptionList = new ArrayList<>(); private ArrayList<StickerItem> frameSelectionList = new ArrayList<>(); private ArrayList<CategoryItem> backgroundOptionList = new ArrayList<>();
    private ArrayList<StickerItem> backgroundSelectionList = new ArrayList<>(); private ArrayList<CategoryItem> stickerOptionList = new ArrayList<>(); private ArrayList<StickerItem> stickerSelectionList = new ArrayList<>();


    /**
     * layoutIds is filled here, in the constructor, so it is already set when onCreate indexes
     * into it.
     */
    public SixCollageFrame() {
        layoutIds =new Integer[]{R.layout.six_collage_frame1, R.layout.six_collage_frame2, R.layout.six_collage_frame3,R.layout.six_collage_frame4,R.layout.six_collage_frame5,R.layout.six_collage_frame6,R.layout.six_collage_frame7,R.layout.six_collage_frame8};
    }


    /**
     * Must run after setContentView, because findViewById searches the inflated layout; every
     * layout listed in layoutIds needs all of these ids, or the matching field stays null and the
     * first call on it throws.
     */
    private void initViews() {
        frameImage1 = (SubsamplingScaleImageView) findViewById(R.id.img_main1);
        frameImage2 = (SubsamplingScaleImageView) findViewById(R.id.img_main2);
        frameImage3 = (SubsamplingScaleImageView) findViewById(R.id.img_main3);
        frameImage4 = (SubsamplingScaleImageView) findViewById(R.id.img_main4);
        frameImage5 = (SubsamplingScaleImageView) findViewById(R.id.img_main5);
        frameImage6 = (SubsamplingScaleImageView) findViewById(R.id.img_main6);
        blurImage = (ImageView) findViewById(R.id.img_blur);
        selectImage1 = (ImageView) findViewById(R.id.img_main_select1);
        selectImage2 = (ImageView) findViewById(R.id.img_main_select2);
        selectImage3 = (ImageView) findViewById(R.id.img_main_select3);
        selectImage4 = (ImageView) findViewById(R.id.img_main_select4);
        selectImage5 = (ImageView) findViewById(R.id.img_main_select5);
        selectImage6 = (ImageView) findViewById(R.id.img_main_select6);
        overlayImage = (ImageView) findViewById(R.id.Overlay);
        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        backButton = (ImageView) findViewById(R.id.back);
        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        cardSelect1 = (LinearLayout) findViewById(R.id.card_view_select1);
        cardSelect2 = (LinearLayout) findViewById(R.id.card_view_select2);
        cardSelect3 = (LinearLayout) findViewById(R.id.card_view_select3);
        cardSelect4 = (LinearLayout) findViewById(R.id.card_view_select4);
        cardUnselect1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        cardUnselect2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        cardUnselect3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        cardUnselect4 = (LinearLayout) findViewById(R.id.card_view_unselect4);
        blurLayerBackground = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        FrameLayout stickerCanvas = (FrameLayout) findViewById(R.id.TextLayout);
        stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);
        processLayout = (RelativeLayout) findViewById(R.id.processLout);
        bigGear = (ImageView) findViewById(R.id.bigGear);
        smallGear = (ImageView) findViewById(R.id.smallGear);
        bannerAdContainer = (LinearLayout) findViewById(R.id.BannerAd);
        stickerIcon = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        textStickerIcon = (ImageView) findViewById(R.id.ImageWithTextSticker);
        frameIcon = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        textFrameIcon = (ImageView) findViewById(R.id.ImageWithTextBackground);
        backgroundIcon = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        textBackgroundIcon = (ImageView) findViewById(R.id.ImageWithTextOverlay);
    }
    /**
     * Called only from the last slot's onReady, so the interstitial starts loading once the
     * collage images are on screen.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd();
    }

    /**
     * Makes every sticker unfocusable so none stays selected. Callers run it before a capture,
     * before adding a sticker and whenever a tool card opens.
     */
    private void clearStickerFocus() {
        for (StickerView x : stickerViews
                ) {

            x.setFocusable(false);

        }
    }
    /**
     * Turns the slot at Position (0 to 5) a quarter turn by adding 90 degrees to its current
     * orientation.
     */
    private void rotateFrameImage(int Position){
        SubsamplingScaleImageView[] frames=new SubsamplingScaleImageView[]{frameImage1, frameImage2, frameImage3, frameImage4, frameImage5, frameImage6};
        int orientation=frames[Position].getOrientation();
        orientation=(orientation+90);
        // Keeps the angle under 360, so repeated taps cycle 0, 90, 180, 270, then 270 + 90 = 360,
        // and 360 % 360 = 0.
        orientation=(orientation<360)? orientation:orientation%360;
        frames[Position].setOrientation(orientation);
    }

    /**
     * Flattens fullImageLayout through captureView and writes it as a quality-100 JPEG under
     * PIPCollage. It then asks the media scanner to index the file, opens ShareActivitySingle with
     * the path and finishes this screen. If opening or closing the stream fails, a toast appears
     * and the activity stays open.
     */
    private  void saveCollage() {
        // Focus is cleared first so no sticker is left in its selected state when the canvas is
        // drawn.
        clearStickerFocus();
        FileOutputStream outStream = null;
        try {
            Bitmap bitmap = captureView(fullImageLayout);
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // The name resolves only to the second, so two saves within one second write the same
            // file.
            new File(Environment.getExternalStorageDirectory() + "/PIPCollage/").mkdirs();
            // Builds a name such as PIPCollage/2020-01-31_14-05-09.jpeg from the current time.
            String filePath = Environment.getExternalStorageDirectory() + "/PIPCollage/" + sdf.format(date) + ".jpeg";
            outStream = new FileOutputStream(filePath);
            // Quality 100 is the highest JPEG setting. The stream is written in full before it is
            // closed and the scan is requested.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
            File file = new File(filePath);
            Intent intent =
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            // The scan broadcast lets gallery apps list the new file without waiting for a full
            // media rescan.
            sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Intent shareIntent=new Intent(getApplicationContext(),ShareActivitySingle.class);
            shareIntent.putExtra("ImagePath",filePath);
            startActivity(shareIntent);
            // The activity finishes right after the share screen starts, so Back from sharing does
            // not return to the editor.
            SixCollageFrame.this.finish();

            // Uses the interstitial held by AdHolder, not the one this activity creates in
            // onCreate.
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
     * Wires the back arrow and the eight tool cards. Opening a card closes the others and rebuilds
     * the shared grids through that tool's setup method.
     */
    private void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow leaves an item grid for its category grid. The open select card
                // shows which tool is active, and that tool's setup method runs again because it
                // also re-attaches the category click listener.
                if(cardSelect1.getVisibility()== View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupFrameCategory();
                }
                else if(cardSelect2.getVisibility()== View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupBackgroundCategory();
                }
                else if(cardSelect3.getVisibility()== View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupStickerCategory();
                }
            }
        });
        // Tapping an open card closes the tool: its select card hides, every unselect card shows,
        // and both grids and the back arrow are hidden.
        cardSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                frameIcon.startAnimation(frameOptionAnimation);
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
        cardSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundIcon.startAnimation(backgroundOptionAnimation);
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
        cardSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerIcon.startAnimation(stickerOptionAnimation);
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
        // Opens the first tool. Icons of other open tools bounce as they close, and the category
        // grid is filled by setupFrameCategory.
        cardUnselect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Animation Start
                if(cardSelect2.getVisibility()==View.VISIBLE)backgroundIcon.startAnimation(backgroundOptionAnimation);
                if(cardSelect3.getVisibility()==View.VISIBLE)stickerIcon.startAnimation(stickerOptionAnimation);
                textFrameIcon.startAnimation(frameOptionAnimation);
                //Views
                cardUnselect1.setVisibility(View.GONE);
                cardSelect1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                //Setup Grid
                setupFrameCategory();

                //Hide Other Cards
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect2.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                // Any sticker that was selected loses focus when a tool opens.
                clearStickerFocus();
            }

        });
        // Opens the second tool (overlays) through setupBackgroundCategory and closes the first
        // and third tools.
        cardUnselect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Animation Start
                backgroundIcon.startAnimation(backgroundOptionAnimation);
                if(cardSelect1.getVisibility()==View.VISIBLE)frameIcon.startAnimation(frameOptionAnimation);
                if(cardSelect3.getVisibility()==View.VISIBLE)stickerIcon.startAnimation(stickerOptionAnimation);
                textBackgroundIcon.startAnimation(backgroundOptionAnimation);
                //Views
                cardUnselect2.setVisibility(View.GONE);
                cardSelect2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                //Setup Grid
                setupBackgroundCategory();

                //Hide Other Cards
                cardUnselect1.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect1.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                clearStickerFocus();
            }

        });
        // Opens the sticker tool through setupStickerCategory; the first and second tools are
        // closed.
        cardUnselect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Animation Start
                textStickerIcon.startAnimation(stickerOptionAnimation);
                if(cardSelect1.getVisibility()==View.VISIBLE)frameIcon.startAnimation(frameOptionAnimation);
                if(cardSelect2.getVisibility()==View.VISIBLE)backgroundIcon.startAnimation(backgroundOptionAnimation);

                //Views
                cardUnselect3.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                //Setup Grid
                setupStickerCategory();

                //Hide Other Cards
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect1.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect2.setVisibility(View.GONE);
                cardSelect1.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        // The text tool waits for its bounce animation to end before it resets the cards and
        // launches TextFormatActivity, whose result comes back in onActivityResult with code 1.
        cardUnselect4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardUnselect4.startAnimation(textOptionAnimation);
                // The listener is set on the shared textOptionAnimation on every tap, replacing
                // the one set by the previous tap, so each tap opens the editor once.
                textOptionAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only when both grids are visible at once does this collapse the item
                        // grid back into the category grid.
                        if(itemGrid.getVisibility()==View.VISIBLE&&categoryGrid.getVisibility()==View.VISIBLE){
                            itemGrid.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                            categoryGrid.setVisibility(View.VISIBLE);
                        }
                        cardUnselect2.setVisibility(View.VISIBLE);
                        cardUnselect3.setVisibility(View.VISIBLE);
                        cardUnselect1.setVisibility(View.VISIBLE);

                        //Hide Other Cards
                        cardSelect2.setVisibility(View.GONE);
                        cardSelect3.setVisibility(View.GONE);
                        cardSelect1.setVisibility(View.GONE);
                        openTextFormat();
                        clearStickerFocus();
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });




    }

    /**
     * Fills the category grid from backgroundCategoryIcons, using each index as the item id.
     * Position 0 starts a background photo pick handled by blurCallback; position 1 opens a colour
     * dialog; positions 2 and 3 list the matching background sets in the item grid. An item tap
     * sets the chosen image on blurImage.
     */
    private void setupFrameCategory() {
        frameOptionList.clear();
        frameSelectionList.clear();
        for (int i = 0; i < ResourceIds.backgroundCategoryIcons.length; i ++)
        {
            frameOption = new CategoryItem();
            frameOption.setIcon(ResourceIds.backgroundCategoryIcons[i]);
            frameOption.setEnabled(true);
            frameOption.setId((""+i));
            frameOptionList.add(frameOption);
        }
        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), frameOptionList));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {

                selectedIdText = (TextView)v.findViewById(R.id.IDText);
                // The item list is emptied on every category tap, so item positions always index
                // the set that is currently shown.
                frameSelectionList.clear();
                if (position == 0)
                {
                    // A fresh CoreConfig is built from the shared loader, theme and function
                    // config, then passed to GalleryFinal.init before GalleryFinal.j is called
                    // with blurRequestCode and blurCallback.
                    CoreConfig.Builder configBuilder = new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                    configBuilder.setFunctionConfig(galleryFunctionConfig);
                    configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                    galleryConfig= configBuilder.build();
                    GalleryFinal.init(galleryConfig);
                    GalleryFinal.j(blurRequestCode, galleryFunctionConfig,blurCallback);
                    return;
                }
                else if (position == 1)
                {
                    // The dialog is shown with tag "d"; the chosen colour arrives in
                    // onColorSelected, and onDialogClosed handles the close.
                    DialogFragment dialog =ColorSelectDialog.newInstance(Color.TRANSPARENT,null,null,Color.BLACK,true);
                    dialog.setStyle(DialogFragment.STYLE_NORMAL,R.style.Theme_AppCompat_Light_Dialog);
                    dialog.show(getFragmentManager(), "d");
                    return;
                }
                else if (position == 2)
                {
                    // Thumbnails and full images are paired by index, so backgroundImages1 must
                    // have at least as many entries as backgroundThumbs1.
                    for(int j = 0; j < ResourceIds.backgroundThumbs1.length; j++)
                    {
                        frameSelection = new StickerItem();
                        frameSelection.setCategoryId("0");
                        frameSelection.setEnabled(true);
                        frameSelection.setThumbnail(ResourceIds.backgroundThumbs1[j]);
                        frameSelection.setImage(ResourceIds.backgroundImages1[j]);
                        frameSelectionList.add(frameSelection);
                    }
                    // The category grid gives way to the item grid, and the back arrow is shown so
                    // the user can return.
                    categoryGrid.setVisibility(View.GONE);
                    itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), frameSelectionList));
                    itemGrid.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                }
                else if (position == 3)
                {
                    for(int j = 0; j < ResourceIds.backgroundThumbs2.length; j++)
                    {
                        frameSelection = new StickerItem();
                        frameSelection.setCategoryId("1");
                        frameSelection.setEnabled(true);
                        frameSelection.setThumbnail(ResourceIds.backgroundThumbs2[j]);
                        frameSelection.setImage(ResourceIds.backgroundImages2[j]);
                        frameSelectionList.add(frameSelection);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), frameSelectionList));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Positions index frameSelectionList, which holds only the set chosen last; every item
        // built above is enabled, so any tap applies.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
                if (frameSelectionList.get(position).isEnabled() == true)
                {
                    // The image is cleared before the resource is set. A colour set earlier
                    // through onColorSelected stays as the view background behind the new image.
                    blurImage.setImageDrawable(null);
                    blurImage.setImageResource(frameSelectionList.get(position).getImage());
                    return;
                }
            }
        });

    }
    /**
     * Same flow as setupFrameCategory, but for overlays drawn on overlayImage. Position 0 sets the
     * "none" drawable and opens no item grid, and positions 1 and 2 list the two overlay sets.
     */
    private void setupBackgroundCategory() {
        backgroundOptionList.clear();
        backgroundSelectionList.clear();
        for (int i = 0; i < ResourceIds.overlayCategoryIcons.length; i ++)
        {
            backgroundOption = new CategoryItem();
            backgroundOption.setIcon(ResourceIds.overlayCategoryIcons[i]);
            backgroundOption.setEnabled(true);
            backgroundOption.setId((""+i));
            backgroundOptionList.add(backgroundOption);
        }
        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), backgroundOptionList));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {

                selectedIdText = (TextView)v.findViewById(R.id.IDText);
                backgroundSelectionList.clear();
                if (position == 0)
                {
                    // Selecting the first category replaces any overlay with R.drawable.none and
                    // keeps the category grid on screen.
                    overlayImage.setImageResource(R.drawable.none);
                    return;
                }
                else if (position == 1)
                {
                    // Thumbnails and overlay images are paired by index; each pass rebinds the
                    // item grid to the growing list, so the last pass shows the full set.
                    for(int j = 0; j < ResourceIds.overlayThumbs1.length; j++)
                    {
                        backgroundSelection = new StickerItem();
                        backgroundSelection.setCategoryId("0");
                        backgroundSelection.setEnabled(true);
                        backgroundSelection.setThumbnail(ResourceIds.overlayThumbs1[j]);
                        backgroundSelection.setImage(ResourceIds.overlayImages1[j]);
                        backgroundSelectionList.add(backgroundSelection);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), backgroundSelectionList));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                else if (position == 2)
                {
                    // Second overlay set, tagged with category id "1"; built the same way as the
                    // first.
                    for(int j = 0; j < ResourceIds.overlayThumbs2.length; j++)
                    {
                        backgroundSelection = new StickerItem();
                        backgroundSelection.setCategoryId("1");
                        backgroundSelection.setEnabled(true);
                        backgroundSelection.setEnabled(true);
                        backgroundSelection.setThumbnail(ResourceIds.overlayThumbs2[j]);
                        backgroundSelection.setImage(ResourceIds.overlayImages2[j]);
                        backgroundSelectionList.add(backgroundSelection);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), backgroundSelectionList));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
        // An item tap shows the full-size overlay image that matches the tapped thumbnail's
        // position.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
                if (backgroundSelectionList.get(position).isEnabled() == true)
                {
                    overlayImage.setImageResource(backgroundSelectionList.get(position).getImage());
                }
            }
        });

    }
    /**
     * Sticker tool: categories come from stickerCategoryIcons. Positions 0 and 1 list the two
     * sticker sets, and any other position only empties the item list. Each item tap adds a new
     * movable sticker to stickerLayout.
     */
    private void setupStickerCategory() {
        stickerOptionList.clear();
        stickerSelectionList.clear();
        for (int i = 0; i < ResourceIds.stickerCategoryIcons.length; i ++)
        {
            stickerOption = new CategoryItem();
            stickerOption.setIcon(ResourceIds.stickerCategoryIcons[i]);
            stickerOption.setEnabled(true);
            stickerOption.setId((""+i));
            stickerOptionList.add(stickerOption);
        }
        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), stickerOptionList));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {

                selectedIdText = (TextView)v.findViewById(R.id.IDText);
                stickerSelectionList.clear();
                if (position == 0)
                {
                    // Sticker thumbnails and images are paired by index; the item grid is rebound
                    // on each pass, so after the loop it shows every sticker in the set.
                    for(int j = 0; j < ResourceIds.stickerThumbs1.length; j++)
                    {
                        stickerSelection = new StickerItem();
                        stickerSelection.setCategoryId("0");
                        stickerSelection.setEnabled(true);
                        stickerSelection.setThumbnail(ResourceIds.stickerThumbs1[j]);
                        stickerSelection.setImage(ResourceIds.stickerImages1[j]);
                        stickerSelectionList.add(stickerSelection);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), stickerSelectionList));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
                else if (position == 1)
                {
                    for(int j = 0; j < ResourceIds.stickerThumbs2.length; j++)
                    {
                        stickerSelection = new StickerItem();
                        stickerSelection.setCategoryId("1");
                        stickerSelection.setEnabled(true);
                        stickerSelection.setThumbnail(ResourceIds.stickerThumbs2[j]);
                        stickerSelection.setImage(ResourceIds.stickerImages2[j]);
                        stickerSelectionList.add(stickerSelection);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), stickerSelectionList));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Each tap adds a separate sticker, so tapping the same item twice gives two independent
        // stickers on the canvas.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
                // Stickers already on the canvas lose focus before the new one is added.
                clearStickerFocus();
                StickerView stickerView = new StickerView(getApplicationContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                stickerLayout.addView(stickerView, params);
                // The full-size resource for the tapped thumbnail is decoded into a bitmap and
                // handed to the sticker view.
                stickerView.setWaterMark(BitmapFactory.decodeResource(getResources(), stickerSelectionList.get(position).getImage()));
                // Registering the view in stickerViews lets dispatchTouchEvent find it and lets
                // clearStickerFocus reach it; the delete listener below removes it again.
                stickerViews.add(stickerView);
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDeleted(StickerView childAt) {
                        if (stickerViews.contains(childAt)) {
                            stickerViews.remove(childAt);
                        }
                    }
                });
            }
        });
    }

    /**
     * Request code 1 sends the result to onActivityResult, which expects a "Bitmap" byte-array
     * extra and turns it into a sticker.
     */
    public void openTextFormat(){
        Intent keepText = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(keepText,1);
        overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
    }


    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap, 4 bytes per pixel: a 1080 by
     * 1500 view takes about 6.5 MB. The view must already be laid out, because a zero width or
     * height makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    @Override
    public void onDialogClosed(int i) {

    }

    @Override
    public void onColorSelected(int i, int color) {
        blurImage.setImageDrawable(null);
        blurImage.setBackgroundColor(color);
    }

    /**
     * Handles slot picks keyed by slot codes 1000 to 6000. The first chosen photo is decoded and
     * re-encoded at quality 100 into that slot's temp JPEG, the slot view replaces its
     * placeholder, and the view reloads from the temp path. For example, a pick made from slot 3
     * returns 3000, writes IMG3.jpeg and shows tempImagePaths[2] in frameImage3.
     */
    private GalleryFinal.OnHanlderResultCallback collageCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int i,  List<PhotoInfo> SelectedimageList) {
            // photoList takes the new selection and only index 0 is used; get(0) needs at least
            // one picked photo.
            photoList.clear();
            photoList.addAll(SelectedimageList);
            String collageImagePath=photoList.get(0).getPhotoPath();
            // slot1Code is an Integer, so it is unboxed here and compared by value against the
            // returned code.
            if (i == slot1Code) {

                if(SelectedimageList==null){return;}
                Bitmap bitmap = BitmapFactory.decodeFile(collageImagePath);
                // decodeFile returns null for files it cannot decode; the failure handler shows a
                // toast and the slot keeps its current content.
                if(bitmap==null){onHanlderFailure(i,"Cannot read this photo");return;}
                FileOutputStream tempOut=null;
                String tempPath=Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                File tempDir=new File(tempPath);
                // mkdir creates only the final directory level; its parent is the external storage
                // root.
                if(!tempDir.exists()){tempDir.mkdir();}
                File tempFile=new File(tempPath+File.separator+"IMG1.jpeg");
                try {
                    tempOut = new FileOutputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(i,"Could not copy the photo");
                    return;
                }
                // Re-encoding to JPEG overwrites any earlier photo for this slot, so the temp file
                // is a JPEG whatever the source format was.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, tempOut);
                try { tempOut.close(); } catch (IOException e) { e.printStackTrace(); }

                selectImage1.setVisibility(View.GONE);
                frameImage1.setVisibility(View.VISIBLE);
                // The view drops its previous image before it reloads the temp file, whose path
                // does not change between picks.
                frameImage1.recycle();
                frameImage1.setImage( ImageSource.uri(tempImagePaths[0]));

            } else if (i == slot2Code) {

                if(SelectedimageList==null){return;}
                Bitmap bitmap = BitmapFactory.decodeFile(collageImagePath);
                if(bitmap==null){onHanlderFailure(i,"Cannot read this photo");return;}
                FileOutputStream tempOut=null;
                String tempPath=Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                File tempDir=new File(tempPath);
                if(!tempDir.exists()){tempDir.mkdir();}
                File tempFile=new File(tempPath+File.separator+"IMG2.jpeg");
                try {
                    tempOut = new FileOutputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(i,"Could not copy the photo");
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, tempOut);
                try { tempOut.close(); } catch (IOException e) { e.printStackTrace(); }

                selectImage2.setVisibility(View.GONE);
                frameImage2.setVisibility(View.VISIBLE);
                frameImage2.recycle();
                frameImage2.setImage( ImageSource.uri(tempImagePaths[1]));

            } else if (i == slot3Code) {

                if(SelectedimageList==null){return;}
                Bitmap bitmap = BitmapFactory.decodeFile(collageImagePath);
                if(bitmap==null){onHanlderFailure(i,"Cannot read this photo");return;}
                FileOutputStream tempOut=null;
                String tempPath=Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                File tempDir=new File(tempPath);
                if(!tempDir.exists()){tempDir.mkdir();}
                File tempFile=new File(tempPath+File.separator+"IMG3.jpeg");
                try {
                    tempOut = new FileOutputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(i,"Could not copy the photo");
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, tempOut);
                try { tempOut.close(); } catch (IOException e) { e.printStackTrace(); }

                selectImage3.setVisibility(View.GONE);
                frameImage3.setVisibility(View.VISIBLE);
                frameImage3.recycle();
                frameImage3.setImage( ImageSource.uri(tempImagePaths[2]));

            } else if (i == slot4Code) {

                if(SelectedimageList==null){return;}
                Bitmap bitmap = BitmapFactory.decodeFile(collageImagePath);
                if(bitmap==null){onHanlderFailure(i,"Cannot read this photo");return;}
                FileOutputStream tempOut=null;
                String tempPath=Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                File tempDir=new File(tempPath);
                if(!tempDir.exists()){tempDir.mkdir();}
                File tempFile=new File(tempPath+File.separator+"IMG4.jpeg");
                try {
                    tempOut = new FileOutputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(i,"Could not copy the photo");
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, tempOut);
                try { tempOut.close(); } catch (IOException e) { e.printStackTrace(); }

                selectImage4.setVisibility(View.GONE);
                frameImage4.setVisibility(View.VISIBLE);
                frameImage4.recycle();
                frameImage4.setImage( ImageSource.uri(tempImagePaths[3]));

            } else if (i == slot5Code) {

                if(SelectedimageList==null){return;}
                Bitmap bitmap = BitmapFactory.decodeFile(collageImagePath);
                if(bitmap==null){onHanlderFailure(i,"Cannot read this photo");return;}
                FileOutputStream tempOut=null;
                String tempPath=Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                File tempDir=new File(tempPath);
                if(!tempDir.exists()){tempDir.mkdir();}
                File tempFile=new File(tempPath+File.separator+"IMG5.jpeg");
                try {
                    tempOut = new FileOutputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(i,"Could not copy the photo");
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, tempOut);
                try { tempOut.close(); } catch (IOException e) { e.printStackTrace(); }

                selectImage5.setVisibility(View.GONE);
                frameImage5.setVisibility(View.VISIBLE);
                frameImage5.recycle();
                frameImage5.setImage( ImageSource.uri(tempImagePaths[4]));

            } else if (i == slot6Code) {

                if(SelectedimageList==null){return;}
                Bitmap bitmap = BitmapFactory.decodeFile(collageImagePath);
                if(bitmap==null){onHanlderFailure(i,"Cannot read this photo");return;}
                FileOutputStream tempOut=null;
                String tempPath=Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                File tempDir=new File(tempPath);
                if(!tempDir.exists()){tempDir.mkdir();}
                File tempFile=new File(tempPath+File.separator+"IMG6.jpeg");
                try {
                    tempOut = new FileOutputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(i,"Could not copy the photo");
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, tempOut);
                try { tempOut.close(); } catch (IOException e) { e.printStackTrace(); }

                selectImage6.setVisibility(View.GONE);
                frameImage6.setVisibility(View.VISIBLE);
                frameImage6.recycle();
                frameImage6.setImage( ImageSource.uri(tempImagePaths[5]));

            }



        }

        @Override
        public void onHanlderFailure(int i, String s) {
            Toast.makeText(getApplicationContext(),s,Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Handles the background photo pick. The first chosen photo is loaded through Picasso straight
     * into blurImage, without the blur transform that the slot menu's blur option applies.
     */
    private GalleryFinal.OnHanlderResultCallback blurCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int i,  List<PhotoInfo> SelectedimageList) {
            photoList.clear();
            photoList.addAll(SelectedimageList);
            String collageImagePath=photoList.get(0).getPhotoPath();
            // Only request code 150 is acted on; any other code leaves blurImage as it is.
            if (i == blurRequestCode) {

                if(SelectedimageList==null){return;}
                RequestCreator blurReq = Picasso.with(getApplicationContext())
                        .load(new File(collageImagePath));
                blurReq.networkPolicy(NetworkPolicy.NO_CACHE);
                // Picasso loads the file off the main thread and sets the result on blurImage when
                // it is ready.
                blurReq.into(blurImage);
                blurPending=false;
            }




        }

        @Override
        public void onHanlderFailure(int i, String s) {
            Toast.makeText(getApplicationContext(),s,Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch point shifted into the vertically centred sticker layer
                int x = (int) ev.getX();
                // Shifts the y value by (screenHeight/2 - layerHeight/2): with a 1920 px screen
                // and a 1080 px layer the shift is 420, so a touch at y = 500 becomes 80 inside
                // the layer.
                int y = (int) ev.getY() - ((screenHeight / 2) - (stickerLayout.getHeight() / 2));

                // Every hit clears all focus before focusing the sticker, so when stickers overlap
                // the last one in the list that contains the point stays focused and on top.
                for (StickerView childAt : stickerViews) {
                    if (childAt.getContentRect().contains(x, y)) {
                        clearStickerFocus();
                        childAt.setFocusable(true);
                        childAt.bringToFront();
                    }
                }
                break;
        }
        // The event is always passed on, so stickers and slot views still receive the touch after
        // this selection.
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Long-press menu for one slot; position is the slot index 0 to 5 from the gesture detectors
     * in onCreate. The five menu entries map to cases 0 to 4 below.
     */
    public void showImageOptions(final int position){
        List<String> optionList=new ArrayList<String>();
        optionList.add("Edit");
        optionList.add("Change");
        optionList.add("Set as dslerrrrr background");
        optionList.add("Delete");
        optionList.add("Rotate");

        final CharSequence[] listSequence = optionList.toArray(new String[optionList.size()]);

        AlertDialog.Builder builder= new AlertDialog.Builder(SixCollageFrame.this);
        builder.setTitle("Choose Option");
        builder.setItems(listSequence, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i){
                    // Edit sends the slot's temp path to FilterActivity with request code 11 +
                    // position, which onActivityResult maps back to the slot. Slot 5 starts its
                    // activity directly with 15, the same code the formula gives.
                    case 0:
                        Intent intent =new Intent(getApplicationContext(),FilterActivity.class);
                        int reqCode=0;
                        switch (position){
                            case 0:
                                intent.putExtra("image",tempImagePaths[0]);
                                reqCode=11;
                                break;
                            case 1:
                                intent.putExtra("image",tempImagePaths[1]);
                                reqCode=12;
                                break;
                            case 2:
                                intent.putExtra("image",tempImagePaths[2]);
                                reqCode=13;
                                break;
                            case 3:
                                intent.putExtra("image",tempImagePaths[3]);
                                reqCode=14;
                                break;
                            case 4:
                                intent.putExtra("image",tempImagePaths[4]);
                                startActivityForResult(intent,15);
                                return;

                            case 5:
                                intent.putExtra("image",tempImagePaths[5]);
                                reqCode=16;
                                break;

                            default:
                                return;
                        }
                        startActivityForResult(intent,reqCode);
                    break;
                    // Change rebuilds the picker config and calls GalleryFinal.j with the slot's
                    // code and collageCallback, which replaces that slot's temp file and image.
                    case 1:
                        Integer changeRequestID=0;
                        switch (position){
                            case 0:
                                CoreConfig.Builder configBuilder=new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                                configBuilder.setFunctionConfig(galleryFunctionConfig);
                                configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                                galleryConfig= configBuilder.build();
                                GalleryFinal.init(galleryConfig);
                                changeRequestID=slot1Code;
                                break;
                            case 1:
                                configBuilder=new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                                configBuilder.setFunctionConfig(galleryFunctionConfig);
                                configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                                galleryConfig= configBuilder.build();
                                GalleryFinal.init(galleryConfig);
                                changeRequestID=slot2Code;
                                break;
                            case 2:
                                configBuilder=new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                                configBuilder.setFunctionConfig(galleryFunctionConfig);
                                configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                                galleryConfig= configBuilder.build();
                                GalleryFinal.init(galleryConfig);
                                changeRequestID=slot3Code;
                                break;
                            case 3:
                                configBuilder=new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                                configBuilder.setFunctionConfig(galleryFunctionConfig);
                                configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                                galleryConfig= configBuilder.build();
                                GalleryFinal.init(galleryConfig);
                                changeRequestID=slot4Code;
                                break;
                            case 4:
                                configBuilder=new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                                configBuilder.setFunctionConfig(galleryFunctionConfig);
                                configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                                galleryConfig= configBuilder.build();
                                GalleryFinal.init(galleryConfig);
                                changeRequestID=slot5Code;
                                break;
                            case 5:
                                configBuilder=new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                                configBuilder.setFunctionConfig(galleryFunctionConfig);
                                configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                                galleryConfig= configBuilder.build();
                                GalleryFinal.init(galleryConfig);
                                changeRequestID=slot6Code;
                                break;

                            default:
                                return;
                        }
                        GalleryFinal.j(changeRequestID, galleryFunctionConfig,collageCallback);
                        break;
                    // Blurs the slot's temp file through Picasso with a blur radius of 5 and a
                    // sampling of 5, then sets the result as the collage background on blurImage.
                    case 2:
                        blurImage.setImageDrawable(null);
                        RequestCreator backgroundReq = Picasso.with(getApplicationContext())
                                .load(new File(tempImagePaths[position]));
                        backgroundReq.transform(new BlurTransformation(getApplicationContext(), 5, 5));
                        backgroundReq.networkPolicy(NetworkPolicy.NO_CACHE);
                        backgroundReq.into(blurImage);
                        break;
                    // Delete hides the slot view and brings back its tap-to-pick placeholder; the
                    // temp file stays on disk until the next pick for that slot overwrites it.
                    case 3:

                        if(position==0){
                            frameImage1.setVisibility(View.GONE);
                            selectImage1.setVisibility(View.VISIBLE);
                        }
                        else if(position==1){
                            frameImage2.setVisibility(View.GONE);
                            selectImage2.setVisibility(View.VISIBLE);
                        }
                        else if(position==2){
                            frameImage3.setVisibility(View.GONE);
                            selectImage3.setVisibility(View.VISIBLE);
                        }
                        else if(position==3){
                            frameImage4.setVisibility(View.GONE);
                            selectImage4.setVisibility(View.VISIBLE);
                        }
                        else if(position==4){
                            frameImage5.setVisibility(View.GONE);
                            selectImage5.setVisibility(View.VISIBLE);
                        }
                        else if(position==5){
                            frameImage6.setVisibility(View.GONE);
                            selectImage6.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        // Rotate turns this slot by a quarter turn through rotateFrameImage.
                        rotateFrameImage(position);
                        break;

                }
            }
        });
        AlertDialog optionsAlert =builder.create();
        optionsAlert.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, so only RESULT_OK reaches the switch.
        if(resultCode!= Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 1:
                if(resultCode == Activity.RESULT_OK)
                {
                    clearStickerFocus();
                    // Needs the result to carry a "Bitmap" byte array; the bytes are decoded, and
                    // a null decode adds no sticker.
                    byte[] byteArray = data.getByteArrayExtra("Bitmap");
                    Bitmap img = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                    if (img != null)
                    {
                        // The text image becomes a sticker in the same way as grid stickers, so it
                        // can be focused, moved and deleted like them.
                        StickerView stickerView = new StickerView(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                        params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                        stickerLayout.addView(stickerView, params);
                        stickerView.setWaterMark(img);
                        stickerViews.add(stickerView);
                        stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                            @Override
                            public void onStickerDeleted(StickerView childAt) {
                                if (stickerViews.contains(childAt))
                                {
                                    stickerViews.remove(childAt);
                                }
                            }
                        });
                    }
                    // After the text editor returns, every tool is shown closed and all grid lists
                    // are emptied.
                    cardUnselect1.setVisibility(View.VISIBLE);
                    cardUnselect2.setVisibility(View.VISIBLE);
                    cardUnselect3.setVisibility(View.VISIBLE);
                    cardUnselect4.setVisibility(View.VISIBLE);
                    stickerOptionList.clear();
                    frameOptionList.clear();
                    frameSelectionList.clear();
                    backgroundSelectionList.clear();
                    stickerSelectionList.clear();
                    backgroundOptionList.clear();
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.GONE);
                    return;
                }
                return;

            // Edit results: request code minus 11 gives the slot index, so 11 updates
            // tempImagePaths[0] and 16 updates tempImagePaths[5]. The edited file named by
            // "ImageUri" is copied over the slot's temp file.
            case 11:
                if(resultCode!= Activity.RESULT_OK)return;
                String imageTempPath= Uri.parse(data.getStringExtra("ImageUri")).getPath();
                File imageTempFile=new File(imageTempPath);
                File tempFile=new File(tempImagePaths[0]);
                try {
                    FileCopier.copy(imageTempFile,tempFile);
                } catch (IOException e) {
                    // If the copy fails the error is only logged; the view below then reloads the
                    // unchanged temp file.
                    e.printStackTrace();
                }
                // The slot reloads from its temp path, so the edited image is what it shows.
                frameImage1.setImage( ImageSource.uri(tempImagePaths[0]));
                return;
            // Same as 11 for slot index 1: the edited file replaces tempImagePaths[1] and
            // frameImage2 reloads.
            case 12:
                if(resultCode!= Activity.RESULT_OK)return;
                 imageTempPath= Uri.parse(data.getStringExtra("ImageUri")).getPath();
                 imageTempFile=new File(imageTempPath);
                 tempFile=new File(tempImagePaths[1]);
                try {
                    FileCopier.copy(imageTempFile,tempFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                frameImage2.setImage( ImageSource.uri(tempImagePaths[1]));
                return;
            // Slot index 2: tempImagePaths[2] is overwritten and frameImage3 reloads.
            case 13:
                if(resultCode!= Activity.RESULT_OK)return;
                 imageTempPath= Uri.parse(data.getStringExtra("ImageUri")).getPath();
                 imageTempFile=new File(imageTempPath);
                 tempFile=new File(tempImagePaths[2]);
                try {
                    FileCopier.copy(imageTempFile,tempFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                frameImage3.setImage( ImageSource.uri(tempImagePaths[2]));
                return;
            // Slot index 3: tempImagePaths[3] is overwritten and frameImage4 reloads.
            case 14:
                if(resultCode!= Activity.RESULT_OK)return;
                 imageTempPath= Uri.parse(data.getStringExtra("ImageUri")).getPath();
                 imageTempFile=new File(imageTempPath);
                 tempFile=new File(tempImagePaths[3]);
                try {
                    FileCopier.copy(imageTempFile,tempFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                frameImage4.setImage( ImageSource.uri(tempImagePaths[3]));
                return;
            // Slot index 4, started from showImageOptions with code 15: tempImagePaths[4] and
            // frameImage5.
            case 15:
                if(resultCode!= Activity.RESULT_OK)return;
                 imageTempPath= Uri.parse(data.getStringExtra("ImageUri")).getPath();
                 imageTempFile=new File(imageTempPath);
                 tempFile=new File(tempImagePaths[4]);
                try {
                    FileCopier.copy(imageTempFile,tempFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                frameImage5.setImage( ImageSource.uri(tempImagePaths[4]));
                return;
            // Slot index 5: tempImagePaths[5] is overwritten and frameImage6 reloads.
            case 16:
                if(resultCode!= Activity.RESULT_OK)return;
                 imageTempPath= Uri.parse(data.getStringExtra("ImageUri")).getPath();
                 imageTempFile=new File(imageTempPath);
                 tempFile=new File(tempImagePaths[5]);
                try {
                    FileCopier.copy(imageTempFile,tempFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                frameImage6.setImage( ImageSource.uri(tempImagePaths[5]));
                return;

            // Code 10 sets the returned image URI straight on blurImage, after clearing the
            // previous drawable.
            case 10:
                if (resultCode == Activity.RESULT_OK)
                {
                    Uri resultURI = Uri.parse(data.getStringExtra("ImageUri"));
                    blurImage.setImageDrawable(null);
                    blurImage.setImageURI(resultURI);
                }
                break;

            default:
                // Do nothing
        }
    }

    @Override
    public void onBackPressed() {
        if (!isExiting) {
            try {
                SweetAlertDialog imageDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                imageDialog.setTitleText("Are you sure?");
                imageDialog.setContentText("Won't be able to recover this file!");
                imageDialog.setConfirmText("Save");
                // Save repeats the saveCollage steps inside the dialog, then turns the same dialog
                // into a success prompt offering Share or Not now instead of opening the share
                // screen at once.
                imageDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        try {
                            clearStickerFocus();

                            FileOutputStream outStream = null;
                            Bitmap bitmap = captureView(fullImageLayout);
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                            new File(Environment.getExternalStorageDirectory() + "/PIPCollage/").mkdirs();
                            // final so the Share listener below can read the path after this
                            // method has returned.
                            final String filePath = Environment.getExternalStorageDirectory() + "/PIPCollage/" + sdf.format(date) + ".jpeg";
                            try {
                                outStream = new FileOutputStream(filePath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
                                // A file that cannot be opened leaves the warning dialog on screen
                                // with its original buttons.
                                return;
                            }
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                            try {
                                outStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            File file = new File(filePath);
                            Intent intent =
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(file));
                            sendBroadcast(intent);
                            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

                            // The same dialog instance is reused: its title, text and both buttons
                            // are replaced before its type changes to success.
                            sweetAlertDialog.setTitleText("Image Saved");
                            sweetAlertDialog.setContentText("Share Image?");
                            sweetAlertDialog.setConfirmText("Share");
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog shareDialog) {
                                    sweetAlertDialog.cancel();
                                    Intent shareIntent=new Intent(getApplicationContext(),ShareActivitySingle.class);
                                    shareIntent.putExtra("ImagePath",filePath);
                                    startActivity(shareIntent);
                                    SixCollageFrame.this.finish();

                                    // This is the activity's own interstitial, which starts
                                    // loading only once the slot images are ready; if it has not
                                    // loaded, the screen closes with no ad.
                                    if (interstitialAd.isAdLoaded()) {
                                        interstitialAd.show();
                                    }
                                }
                            });
                            sweetAlertDialog.setCancelText("Not now");
                            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog notNowDialog) {
                                    SixCollageFrame.this.finish();

                                    if (interstitialAd.isAdLoaded()) {
                                        interstitialAd.show();
                                    }
                                }
                            });
                            // Switches the dialog to its success style once the file has been
                            // written and scanned.
                            sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                imageDialog.setCancelText("Exit");
                // Exit closes the editor without saving; the temp slot files stay on disk.
                imageDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        SixCollageFrame.this.finish();

                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
                imageDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                this.finish();
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView; the platform throws if a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // An extra outside 0 to 7 throws here; a missing extra falls back to the first layout.
        setContentView(layoutIds[getIntent().getIntExtra("Position",0)]);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");

        initViews();
        setupClickListeners();
        //Ad
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Both ads are created here but load only from LoadImagesTask's onReady, once the images
        // are on screen.
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.ad_interstial));
        adView = new AdView(getApplicationContext(), getResources().getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);
        bannerAdContainer.addView(adView);
        // One entry per filled slot, in slot order. LoadImagesTask copies entry i into
        // tempImagePaths[i], so there can be at most six entries.
        inputPaths = getIntent().getStringArrayExtra("Path");
        blurLayerBackground.setImageResource(ResourceIds.blurBackground);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Full display height in pixels; dispatchTouchEvent uses it to centre the sticker layer.
        screenHeight = displaymetrics.heightPixels;
        // Tapping the background clears sticker focus, the usual way to deselect a sticker.
        blurLayerBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
            }
        });
        // Starts copying and loading the incoming photos while the rest of the screen is set up.
        new LoadImagesTask().execute();
        // Slot codes must stay distinct and different from 150, or collageCallback and
        // blurCallback could treat a pick as the wrong slot or as a background.
        slot1Code=1000;slot2Code=2000;slot3Code=3000;slot4Code=4000;slot5Code=5000;slot6Code=6000;

        //Album Picture Pick fn
        photoList=new ArrayList<>();
        photoList.clear();

        // All tools start closed; onResume applies the same state again.
        cardSelect1.setVisibility(View.GONE);
        cardSelect2.setVisibility(View.GONE);
        cardSelect3.setVisibility(View.GONE);
        cardSelect4.setVisibility(View.GONE);

        // The theme and function configs are built once and reused by every CoreConfig created
        // before each GalleryFinal call.
        ThemeConfig.Builder builder= new ThemeConfig.Builder();
        builder.x(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        builder.B(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        builder.D(R.color.transpent);
        builder.w(R.color.transpent);
        builder.C(R.color.transpent);
        builder.D(R.color.white);
        builder.A(R.color.transpent);
        builder.v(Color.BLACK);

        themeConfig= builder.build();


        imageLoader=new ImageLoader();
        final FunctionConfig.Builder functionConfigBuilder=new FunctionConfig.Builder();
        functionConfigBuilder.s(true);
        functionConfigBuilder.u(true);
        functionConfigBuilder.t(true);
        functionConfigBuilder.w(true);
        functionConfigBuilder.v(true);
        functionConfigBuilder.r(false);
        functionConfigBuilder.z(false);
        functionConfigBuilder.x(false);


        galleryFunctionConfig=functionConfigBuilder.build();
        // Each icon gets its own Animation instance from the same resource, so one bounce does not
        // disturb another, and the text card's listener stays attached to textOptionAnimation
        // alone.
        stickerOptionAnimation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_jump);
        textOptionAnimation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_jump);
        frameOptionAnimation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_jump);
        backgroundOptionAnimation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_jump);
        // Tapping an empty slot's placeholder starts a pick with that slot's code; the result
        // lands in collageCallback, which fills the slot.
        selectImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreConfig.Builder configBuilder=new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                configBuilder.setFunctionConfig(galleryFunctionConfig);
                configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                galleryConfig=configBuilder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.j(slot1Code, galleryFunctionConfig,collageCallback);
            }
        });
        selectImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreConfig.Builder configBuilder=new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                configBuilder.setFunctionConfig(galleryFunctionConfig);
                configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                galleryConfig=configBuilder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.j(slot2Code, galleryFunctionConfig,collageCallback);
            }
        });
        selectImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreConfig.Builder configBuilder=new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                configBuilder.setFunctionConfig(galleryFunctionConfig);
                configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                galleryConfig=configBuilder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.j(slot3Code, galleryFunctionConfig,collageCallback);
            }
        });
        selectImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreConfig.Builder configBuilder=new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                configBuilder.setFunctionConfig(galleryFunctionConfig);
                configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                galleryConfig=configBuilder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.j(slot4Code, galleryFunctionConfig,collageCallback);
            }
        });
        selectImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreConfig.Builder configBuilder=new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                configBuilder.setFunctionConfig(galleryFunctionConfig);
                configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                galleryConfig=configBuilder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.j(slot5Code, galleryFunctionConfig,collageCallback);
            }
        });
        selectImage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreConfig.Builder configBuilder=new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig);
                configBuilder.setFunctionConfig(galleryFunctionConfig);
                configBuilder.setPauseOnScrollListener(new GalleryOptions(false,true));
                galleryConfig=configBuilder.build();
                GalleryFinal.init(galleryConfig);
                GalleryFinal.j(slot6Code, galleryFunctionConfig,collageCallback);
            }
        });

        // One detector per slot, so a long press knows which slot index to pass to
        // showImageOptions; gestureDetector handles index 0 and gestureDetector5 index 5.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public void onLongPress(MotionEvent e) {
                showImageOptions(0);
            }

        });

        final GestureDetector gestureDetector1 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public void onLongPress(MotionEvent e) {
                showImageOptions(1);
            }

        });

        final GestureDetector gestureDetector2 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public void onLongPress(MotionEvent e) {
                showImageOptions(2);
            }

        });

        final GestureDetector gestureDetector3 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public void onLongPress(MotionEvent e) {
                showImageOptions(3);
            }

        });

        final GestureDetector gestureDetector4 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public void onLongPress(MotionEvent e) {

                showImageOptions(4);

            }

        });

        final GestureDetector gestureDetector5 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public void onLongPress(MotionEvent e) {
                showImageOptions(5);
            }

        });



        // Each slot view sends its touches to its own detector. When the detector returns false,
        // the event also goes on to the view's own touch handling.
        frameImage1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }

        });

        frameImage2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector1.onTouchEvent(event);
            }

        });
        frameImage3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector2.onTouchEvent(event);
            }

        });
        frameImage4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector3.onTouchEvent(event);
            }

        });
        frameImage5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector4.onTouchEvent(event);
            }

        });
        frameImage6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector5.onTouchEvent(event);
            }

        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu holding the save action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.save:
                saveCollage();
               break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    protected void onPause() {
        cardUnselect1.setVisibility(View.VISIBLE);
        cardUnselect2.setVisibility(View.VISIBLE);
        cardUnselect3.setVisibility(View.VISIBLE);
        cardUnselect4.setVisibility(View.VISIBLE);

        frameOptionList.clear();
        frameSelectionList.clear();
        backgroundSelectionList.clear();
        backgroundOptionList.clear();
        stickerSelectionList.clear();
        stickerOptionList.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onPause();
    }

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

        frameOptionList.clear();
        frameSelectionList.clear();
        backgroundSelectionList.clear();
        backgroundOptionList.clear();
        stickerSelectionList.clear();
        stickerOptionList.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * Copies the incoming photos on a worker thread and then loads them into their slots.
     * onPreExecute shows the gear overlay and caches the slot views, doInBackground copies input
     * path i into tempImagePaths[i], and onPostExecute shows each filled slot and hides its
     * placeholder.
     */
    public class LoadImagesTask extends AsyncTask<Void,Void,Void>
    {
        /**
         * Built in onPreExecute on the main thread; onPostExecute indexes them by slot, and both
         * arrays hold six entries.
         */
        SubsamplingScaleImageView[] frameViews;
        ImageView[] selectViews;
        /**
         * Set on the worker thread when any copy fails and read once in onPostExecute, so a single
         * toast covers any number of failed copies.
         */
        boolean copyFailed;
        @Override
        protected Void doInBackground(Void... params) {
            // Copy the picked images into the temp folder
            for (int i=0;i<inputPaths.length;i++){
                String mPath= inputPaths[i];
                File imageFile=new File(mPath);
                // Entry i is always copied into slot i's temp file, so the incoming order decides
                // the slot layout.
                File tempFile=new File(tempImagePaths[i]);
                try {
                    FileCopier.copy(imageFile,tempFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    // No earlier collage's photo may show in this slot.
                    tempFile.delete();
                    copyFailed=true;
                }

            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay covers the collage until the last filled slot reports ready or fails to
            // load.
            processLayout.setVisibility(View.VISIBLE);
            Animation clockwiseRotation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_clockwise);
            Animation anticlockwiseRotation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_anticlockwise);
            bigGear.startAnimation(clockwiseRotation);
            smallGear.startAnimation(anticlockwiseRotation);
            // The arrays list the slots in the same order as tempImagePaths, so index j matches
            // throughout onPostExecute.
            frameViews=new SubsamplingScaleImageView[]{frameImage1, frameImage2, frameImage3, frameImage4, frameImage5, frameImage6};
            selectViews=new ImageView[]{selectImage1, selectImage2, selectImage3, selectImage4, selectImage5, selectImage6};
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(copyFailed){Toast.makeText(getApplicationContext(),"Cannot read this photo",Toast.LENGTH_SHORT).show();}
            for (int j = 0; j < selectViews.length; j++) {
                // Only the first inputPaths.length slots are filled. With four paths, slots 0 to 3
                // show images, slots 4 and 5 keep their placeholders, and the listener goes on
                // slot 3.
                if(j<inputPaths.length){
                    // Slots whose copy failed are still loaded from their temp path; the file was
                    // deleted, so that load ends in an error.
                    frameViews[j].setImage(ImageSource.uri(tempImagePaths[j]));
                    frameViews[j].setVisibility(View.VISIBLE);
                    selectViews[j].setVisibility(View.GONE);
                    // The progress overlay is removed and the ads loaded only from this listener,
                    // which is attached to the last filled slot alone, once that slot is ready or
                    // fails to load. With an empty path array no listener is attached, so the
                    // overlay stays.
                    if(j==inputPaths.length-1){
                        frameViews[j].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                            public void onPreviewReleased() {
                            }

                            @Override
                            public void onImageLoaded() {

                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                // A load error is handled like a ready image, so a failed last
                                // slot still clears the overlay and loads the ads.
                                onReady();
                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {

                            }

                            @Override
                            public void onReady() {
                                // Stops both gear animations before their overlay is hidden.
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLayout.setVisibility(View.GONE);
                                // The banner and the interstitial load only after the images are
                                // visible, so ad loading does not compete with the first image
                                // load.
                                adView.loadAd();
                                loadInterstitialAd();
                            }

                            @Override
                            public void onTileLoadError(Exception e) {

                            }
                        });
                    }

                }
            }



        }
    }

}
