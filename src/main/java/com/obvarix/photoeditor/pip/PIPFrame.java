/*
 * Lets the user put one photo into one of ten picture-in-picture frame layouts, add image and text
 * stickers over it, and save the composed view as a JPEG. On start a background task copies the
 * photo named by the "Path" extra to the fixed working file imagePath; the zoomable main image and
 * a blurred copy behind it both load from that file, and the filter and gallery "Change" results
 * overwrite that same file before reloading it. Stickers are added to stickerLayout and tracked in
 * stickerViews, so focus can be moved on touch and cleared before a capture. Saving draws
 * fullImageLayout into a bitmap, writes it under PIPCollage, has the media scanner index it, then
 * opens the share screen. Text stickers (request 1) and filter edits (request 11) return through
 * onActivityResult, while gallery picks return through loadCallback.
 */
package com.obvarix.photoeditor.pip;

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

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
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

import lib.io.file.util.FileCopier;

/**
 * Most view fields are filled by bindViews, which onCreate runs after setContentView; the
 * listeners and lifecycle methods dereference them without null checks.
 */
public class PIPFrame extends AppCompatActivity {
	
	
	/**
	 * Blurred copy of the working photo, reloaded from imagePath after the first load and by the
	 * "Set as background" option.
	 */
	ImageView blurImage;
	RelativeLayout fullImageLayout;
	
	/**
	 * Zoomable view showing imagePath; a long press on it opens showOptionsDialog.
	 */
	SubsamplingScaleImageView mainImage;
	
	String sourcePath;
	CategoryItem categoryItem;
	StickerItem currentItem;
	TextView idText;
	Toolbar toolbar;
	
	/**
	 * Gears and overlay shown while CopyImageTask runs; onReady stops the gears and hides the
	 * overlay.
	 */
	ImageView smallGearImage, bigGearImage;
	RelativeLayout processLayout;
	
	ImageView imageWithoutTextView;
    ImageView imageWithTextView;
    /**
     * The unselect cards act as the visible buttons; onCreate, onPause and onResume hide both
     * select cards, and the click handlers swap one pair's visibility to mark the sticker panel as
     * open or closed.
     */
    LinearLayout selectCardOne, selectCardTwo , unselectCardOne , unselectCardTwo;
	FrameLayout stickerLayout;
	private ImageView backButton;
	private TwoWayGridView categoryGrid,itemGrid;
	ImageView backgroundBlurImage;
	/**
	 * Display height in pixels, read once in onCreate and used by dispatchTouchEvent to shift
	 * touch coordinates into stickerLayout's frame.
	 */
	int screenHeight;
	Animation jumpAnimation,unselectAnimation;
	
	/**
	 * Indexed by the "position" extra, so it must be 0 to 9; any other value throws
	 * ArrayIndexOutOfBoundsException inside onCreate.
	 */
	public Integer[] frameLayouts = new Integer[] 
	{R.layout.pip_frame1, R.layout.pip_frame2, R.layout.pip_frame3, R.layout.pip_frame4, R.layout.pip_frame5,
		R.layout.pip_frame6, R.layout.pip_frame7, R.layout.pip_frame8, R.layout.pip_frame9, R.layout.pip_frame10};
	
	/**
	 * Set only by saveAndShare. While it is false, onBackPressed shows the warning dialog; once
	 * true, that override does nothing, because it never calls super.
	 */
	Boolean saved = false;
	private ArrayList<CategoryItem> categoryItems = new ArrayList();
	private ArrayList<StickerItem> itemList = new ArrayList();
	/**
	 * Single working copy of the photo shared by CopyImageTask, the filter and gallery results and
	 * every blur reload, so each write replaces the photo the user is editing.
	 */
	String imagePath = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + 
			File.separator + "IMG1.jpeg";

	/**
	 * Stickers currently on screen; each one's delete listener removes it, so focus and hit-test
	 * loops skip deleted stickers.
	 */
	List<StickerView> stickerViews = new ArrayList<StickerView>();
	
	private InterstitialAd interstitialAd;
	private AdView bannerAdView;
	LinearLayout bannerAdLayout;
	
	/**
	 * Gallery picker settings built once in onCreate and reused every time the "Change" option
	 * rebuilds the gallery config.
	 */
	cn.finalteam.galleryfinal.ImageLoader imageLoader;
	ThemeConfig themeConfig;
	FunctionConfig functionConfig;
	private List<PhotoInfo> photoList;
	
	/**
	 * Must run after bindViews, since every listener here dereferences the bound cards, grids and
	 * back button.
	 */
	private void setupClickListeners() {
		
		// Returns from a sticker list to the category list; setupGrids rebuilds both lists, which
		// onPause and onResume may have emptied.
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				itemGrid.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				categoryGrid.setVisibility(View.VISIBLE);
				setupGrids();
			}
		});
		
		// Collapses the sticker panel: every grid is hidden and the card pair returns to its
		// unselected look.
		selectCardOne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imageWithoutTextView.startAnimation(jumpAnimation);
				selectCardOne.setVisibility(View.GONE);
	            unselectCardOne.setVisibility(View.VISIBLE);
				unselectCardTwo.setVisibility(View.VISIBLE);
				
				itemGrid.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				categoryGrid.setVisibility(View.GONE);
			}
		});
		
		// Opens the sticker panel on the category grid and unfocuses any sticker, so the next tap
		// on an item adds a sticker while none is active.
		unselectCardOne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imageWithTextView.startAnimation(jumpAnimation);
				unselectCardOne.setVisibility(View.GONE);
				selectCardOne.setVisibility(View.VISIBLE);
				
				itemGrid.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				categoryGrid.setVisibility(View.VISIBLE);
				setupGrids();
				
				unselectCardTwo.setVisibility(View.VISIBLE);
				selectCardTwo.setVisibility(View.GONE);
				clearStickerFocus();
				
			}
		});
		
		// The text editor opens only when this card's jump animation ends, not on the tap itself.
		unselectCardTwo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				unselectCardTwo.startAnimation(unselectAnimation);
				unselectAnimation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}
					public void onAnimationRepeat(Animation animation) {
					}
					// Besides opening TextFormatActivity, this hides every grid, since
					// onActivityResult case 1 later resets the panel state.
					public void onAnimationEnd(Animation animation) {
						openTextFormat();
					itemGrid.setVisibility(View.GONE);
					backButton.setVisibility(View.GONE);
					categoryGrid.setVisibility(View.GONE);
					selectCardOne.setVisibility(View.GONE);
					clearStickerFocus();
					}
       		      });
			}
		});
		
	}
	
	/**
	 * Both lists are cleared first, so calling this on every panel open rebuilds the categories
	 * instead of appending duplicates.
	 */
	private void setupGrids() {
		categoryItems.clear();
		itemList.clear();
		
		for(int i =0; i < ResourceIds.stickerCategoryIcons.length; i++)
		{
			categoryItem = new CategoryItem();
			categoryItem.setIcon(ResourceIds.stickerCategoryIcons[i]);
			categoryItem.setEnabled(true);
			// The id is the index as a string, for example "0" for the first icon, matching the
			// position branches in the click listener below.
			categoryItem.setId(""+i);
			categoryItems.add(categoryItem);
		}
		
		categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), categoryItems));
		categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
			public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
				idText = (TextView) view.findViewById(R.id.IDText);
				// Only positions 0 and 1 load stickers; any other position just empties itemList
				// and leaves the category grid showing.
				itemList.clear();
				if(position == 0)
				{
					for(int i = 0; i < ResourceIds.stickerThumbs1.length; i++)
					{
						currentItem = new StickerItem();
						currentItem.setCategoryId("0");
						currentItem.setEnabled(true);
						currentItem.setThumbnail(ResourceIds.stickerThumbs1[i]);
						currentItem.setImage(ResourceIds.stickerImages1[i]);
						itemList.add(currentItem);
						// The adapter and visibility are reset on each pass, and the last pass
						// leaves an adapter over the full list; an empty thumbnail array skips the
						// loop, so the grid does not switch at all.
						categoryGrid.setVisibility(View.GONE);
						itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), itemList));
						itemGrid.setVisibility(View.VISIBLE);
						backButton.setVisibility(View.VISIBLE);
					}
				}
				else if(position == 1)
				{
					// Same as position 0 but over the second thumbnail and image arrays; both
					// arrays are indexed by i, so stickerImages2 needs at least as many entries as
					// stickerThumbs2.
					for(int i = 0; i < ResourceIds.stickerThumbs2.length; i++)
					{
						currentItem = new StickerItem();
						currentItem.setCategoryId("1");
						currentItem.setEnabled(true);
						currentItem.setThumbnail(ResourceIds.stickerThumbs2[i]);
						currentItem.setImage(ResourceIds.stickerImages2[i]);
						itemList.add(currentItem);
						categoryGrid.setVisibility(View.GONE);
						itemGrid.setAdapter(new StickerAdapter(getApplicationContext(), itemList));
						itemGrid.setVisibility(View.VISIBLE);
						backButton.setVisibility(View.VISIBLE);
						
					}
				}
				}
			
		});
		
		itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
			public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
					// Unfocusing the existing stickers first leaves the new sticker as the only
					// one that can take focus.
					clearStickerFocus();
					
					StickerView stickerView = new StickerView(getApplicationContext());
					RelativeLayout.LayoutParams lp = 
							new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					// The new StickerView fills StickerLayout, then gets the full-size image
					// decoded from the resource paired with the tapped thumbnail.
					lp.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.StickerLayout);
		            lp.addRule(RelativeLayout.ALIGN_TOP,R.id.StickerLayout);
		            stickerLayout.addView(stickerView, lp);
		            stickerView.setWaterMark(BitmapFactory.decodeResource(getResources(), itemList.get(position).getImage()));
		            
		            stickerViews.add(stickerView);
		            
		            // Drops the sticker from stickerViews when its own delete control fires;
		            // contains is checked first so a repeated callback only removes once.
		            stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
						public void onStickerDeleted(StickerView stickerView) {
							if(stickerViews.contains(stickerView))
								stickerViews.remove(stickerView);
						}
					});
		            
				}
		  });
	}
	
	/**
	 * Every ID here must exist in each of the ten frame layouts; findViewById returns null for a
	 * missing ID, and the later dereferences would throw.
	 */
	private void bindViews() {
		this.mainImage = (SubsamplingScaleImageView) findViewById(R.id.img_main);
		this.blurImage = (ImageView) findViewById(R.id.img_blur);
		this.fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
		this.categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
		this.itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
		backButton = (ImageView)findViewById(R.id.back);
		this.selectCardOne = (LinearLayout)findViewById(R.id.card_view_select1);
    	this.selectCardTwo = (LinearLayout)findViewById(R.id.card_view_select2);
    	this.unselectCardOne = (LinearLayout)findViewById(R.id.card_view_unselect1);
    	this.unselectCardTwo = (LinearLayout)findViewById(R.id.card_view_unselect2);
		this.backgroundBlurImage = (ImageView)findViewById(R.id.BackgroundBlurLayer);
		this.stickerLayout = (FrameLayout)findViewById(R.id.StickerLayout);
		FrameLayout textLayout = (FrameLayout)findViewById(R.id.TextLayout);
		
		this.processLayout = (RelativeLayout) findViewById(R.id.processLout);
		this.bigGearImage = (ImageView) findViewById(R.id.bigGear);
		this.smallGearImage = (ImageView) findViewById(R.id.smallGear);
		this.imageWithoutTextView = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
	    this.imageWithTextView = (ImageView) findViewById(R.id.ImageWithTextSticker);
	    this.bannerAdLayout = (LinearLayout) findViewById(R.id.BannerAd);
	}
	
	/**
	 * Called before captures, before a sticker is added, when a new panel opens and on taps on the
	 * background layer, so a saved image is drawn with no sticker focused.
	 */
	private void clearStickerFocus()
	{
		for(StickerView stickerView : stickerViews)
		{
			stickerView.setFocusable(false);
		}
	}
	
	/**
	 * Runs from onReady, so the interstitial starts loading only after the photo is on screen.
	 */
	private void loadInterstitialAd()
	{
		interstitialAd.loadAd();
	}
	
	/**
	 * Same capture and write steps as the Save button in onBackPressed, but this path marks the
	 * work saved and leaves for the share screen at once.
	 */
	private void saveAndShare()
	{
		clearStickerFocus();
		try
		{
			Bitmap bitmap = captureView(fullImageLayout);
			Date date = new Date();
			
			// Names follow yyyy-MM-dd_HH-mm-ss.jpeg, so two saves in the same second write to the
			// same file.
			SimpleDateFormat sdf = 
					new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			
			String pictureName = sdf.format(date) + ".jpeg";
			System.out.println("KKKKK-------->>"+Environment.getExternalStorageDirectory()+"----"+pictureName);
			// The mkdirs result is ignored; if the folder still cannot be made, the
			// FileOutputStream below throws FileNotFoundException and the first catch shows the
			// failure toast.
			new File(Environment
			        .getExternalStorageDirectory() + "/PIPCollage/")
			        .mkdirs();
			String pictureImagePath = Environment.getExternalStorageDirectory() + "/PIPCollage/" + pictureName;
			FileOutputStream fos = new FileOutputStream(pictureImagePath);
	        // Quality 100 keeps the most detail; the bitmap is the ARGB_8888 capture from
	        // captureView.
	        bitmap.compress(Bitmap.CompressFormat.JPEG,100, fos);
	        fos.close();
	        
	        File file = new File(pictureImagePath);
	        // Asks the media scanner to index the file so gallery apps list it without a rescan.
	        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	        Uri uri = Uri.fromFile(file);
	        scanFileIntent.setData(uri);
	        sendBroadcast(scanFileIntent);
	        Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
	        saved = true;
	        
	        Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
			intent.putExtra("ImagePath", pictureImagePath);
			intent.putExtra("FileName", pictureName);
			startActivity(intent);
			// The interstitial shown afterwards is the shared AdHolder instance, not this
			// activity's interstitialAd, and only when it has finished loading.
			finish();
			
			if (AdHolder.interstitialAd != null && AdHolder.interstitialAd.isAdLoaded()) {
				AdHolder.interstitialAd.show();
			}
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {
        // Only ACTION_DOWN picks a sticker; moves and ups pass straight through to the normal
        // dispatch below.
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            int x = ((int) ev.getX());
            // Converts screen y to stickerLayout's frame, assuming the layout is centred
            // vertically on the screen: with screenHeight 1920 and a layout 1080 tall the offset
            // is 960 - 540 = 420, so a touch at y = 500 becomes 80. x is not shifted, so the
            // layout is taken to start at the left edge.
            int y = ((int) ev.getY()) - (screenHeight / 2 - (stickerLayout.getHeight() / 2));
            
            for(StickerView stickerView : stickerViews)
			{
				// Each sticker whose content rect holds the point is focused and raised in turn,
				// so with overlapping hits the last one in stickerViews stays focused and on top.
				if(stickerView.getContentRect().contains(x, y))
					{
					clearStickerFocus();
					stickerView.setFocusable(true);
					stickerView.bringToFront();
					}
			}
        }
        return super.dispatchTouchEvent(ev);
    }
	
	/**
	 * Only option 0 is passed in this class; Edit, Change and Set background act only for 0, while
	 * Rotate runs for any value.
	 */
	public void showOptionsDialog(final int option)
	{
		List<String> optionsList = new ArrayList<String>();
		
		optionsList.add("Edit");
		optionsList.add("Change");
		optionsList.add("Set as dslerrrrr background");
		optionsList.add("Rotate");
		
		
		final CharSequence[] options = optionsList.toArray(new String[optionsList.size()]);
		AlertDialog.Builder optionsBuilder = new AlertDialog.Builder(this);
		optionsBuilder.setTitle("Choose Option");
		optionsBuilder.setItems(options, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// which follows the order of optionsList: 0 Edit, 1 Change, 2 Set as background, 3
				// Rotate.
				switch(which)
				{
				case 0:
					if(option == 0)
					{
						// The filter screen works on the temp file; its result comes back as
						// request 11, and onActivityResult copies it over imagePath.
						Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
						intent.putExtra("image", imagePath);
						startActivityForResult(intent, 11);
					}
					break;
				case 1:
					if(option == 0)
					{
						// The gallery config is rebuilt and GalleryFinal initialised on each
						// Change tap; the picked photo arrives in loadCallback, which checks it
						// against requestCode.
						CoreConfig.Builder configBuilder =
								new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
						configBuilder.setFunctionConfig(functionConfig);
						configBuilder.setPauseOnScrollListener(new GalleryOptions(false, true));
						galleryConfig = configBuilder.build();
						GalleryFinal.init(galleryConfig);
						GalleryFinal.j(requestCode, functionConfig, loadCallback);
					}
				break;
					
				case 2:
					if(option == 0)
					{
						blurImage.setImageDrawable(null);
						RequestCreator requestCreator = Picasso.with(getApplicationContext()).load(new File(imagePath));
						// Blur radius 5 with downsampling 5, the same settings onReady uses, so
						// the backdrop looks the same after a reset.
						requestCreator.transform(new BlurTransformation(getApplicationContext(), 5, 5));
						requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
						requestCreator.into(blurImage);	
					}
					break;
					
				case 3:
					// Rotates clockwise in 90-degree steps and wraps: 270 + 90 gives 360 % 360 =
					// 0.
					mainImage.setOrientation((mainImage.getOrientation()+90) % 360);
					break;
					
				}
			}
		});
		AlertDialog optionsDialog = optionsBuilder.create();
		optionsDialog.show();
	}
	
	/**
	 * Set to 1000 in onCreate and passed to the gallery request; loadCallback ignores results
	 * carrying any other code.
	 */
	Integer requestCode;
	
	CoreConfig galleryConfig;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and fullscreen flag are set before super.onCreate and setContentView,
		// since a window feature cannot be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(frameLayouts[getIntent().getIntExtra("position", 0)]);
		
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("PIP Photo");
		
		// bindViews must precede setupClickListeners and everything below, which use the bound
		// views.
		this.bindViews();
		setupClickListeners();

		AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
		
		// Both ads are created here but loaded only in onReady, after the photo has been shown.
		interstitialAd = new InterstitialAd(this, getResources().getString(R.string.ad_interstial));
		
		bannerAdView = new AdView(getApplicationContext(), getResources().getString(R.string.ad_banner),
    			 AdSize.BANNER_HEIGHT_50);
		bannerAdLayout.addView(bannerAdView);
		sourcePath = getIntent().getStringExtra("Path");
		
		backgroundBlurImage=(ImageView)findViewById(R.id.BackgroundBlurLayer);
		backgroundBlurImage.setImageResource(ResourceIds.blurBackground);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		backgroundBlurImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearStickerFocus();
			}
		});
		// Starts with the sticker panel collapsed: only the two unselect cards are visible.
		selectCardOne.setVisibility(View.GONE);
    	selectCardTwo.setVisibility(View.GONE);
		// Copies the source photo off the UI thread; the main image and blur layer load only when
		// the copy finishes.
		new CopyImageTask().execute();
		
		photoList = new ArrayList<>();
		photoList.clear();
		requestCode = 1000;
    	
    	// Theme and function configs are built once here and reused by every Change tap.
    	ThemeConfig.Builder themeBuilder = new ThemeConfig.Builder();
		themeBuilder.x(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
		themeBuilder.B(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
		themeBuilder.D(R.color.transpent);
		themeBuilder.w(R.color.transpent);
		themeBuilder.C(R.color.transpent);
		themeBuilder.D(R.color.white);
		themeBuilder.A(R.color.transpent);
		themeBuilder.v(Color.BLACK);
		themeConfig = themeBuilder.build();
		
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
		
		// A long press on the main image opens the options dialog; other gestures are left to the
		// view's own pan and zoom handling.
		final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
		{
			public void onLongPress(MotionEvent e) 
			{
				showOptionsDialog(0);
			}
		});
		mainImage.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				return gestureDetector.onTouchEvent(event);
			}
		});
		
		jumpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_jump);
		// A separate instance from jumpAnimation, so the listener that opens the text editor fires
		// only for the second card's animation, not for the jumps of the other views.
		unselectAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_jump);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * A handled save returns false; other items go to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
			case R.id.save:
			{
				saveAndShare();
			
				break;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
		return false;
	}
	
	/**
	 * Puts the panel back to its collapsed state and empties both lists, so returning from another
	 * screen shows no stale grid; setupGrids refills them on the next open.
	 */
	@Override
	protected void onPause() {
		unselectCardOne.setVisibility(View.VISIBLE);
 	   	unselectCardTwo.setVisibility(View.VISIBLE);
		selectCardOne.setVisibility(View.GONE);
    	selectCardTwo.setVisibility(View.GONE);
 	   	itemList.clear();
 	   	categoryItems.clear();
 	   	itemGrid.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		categoryGrid.setVisibility(View.GONE);
		super.onPause();
	}
	
	/**
	 * Same reset as onPause, so the panel is collapsed whenever the activity comes back to the
	 * foreground.
	 */
	@Override
	protected void onResume() {
		unselectCardOne.setVisibility(View.VISIBLE);
 	   	unselectCardTwo.setVisibility(View.VISIBLE);
		selectCardOne.setVisibility(View.GONE);
    	selectCardTwo.setVisibility(View.GONE);
 	   	itemList.clear();
 	   	categoryItems.clear();
 	    itemGrid.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		categoryGrid.setVisibility(View.GONE);
		super.onResume();
	}
	
	/**
	 * Request code 1; the formatted text comes back in onActivityResult as PNG or JPEG bytes under
	 * the "Bitmap" extra.
	 */
	public void openTextFormat()
	{
		Intent i = new Intent(getApplicationContext(), TextFormatActivity.class);
		startActivityForResult(i, 1);
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
	}
	
	/**
	 * Draws the view at its current laid-out size, so a 1080 by 1080 layout gives a 1080 * 1080 *
	 * 4 = 4,665,600-byte ARGB_8888 bitmap; a view not yet laid out has width 0, which createBitmap
	 * rejects.
	 */
	public Bitmap captureView(View view)
	{
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		view.draw(c);
		return b;
	}
	
	/**
	 * Runs setup on the UI thread in onPreExecute, the file copy on a worker thread, and the image
	 * load back on the UI thread in onPostExecute.
	 */
	public class CopyImageTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Written on the worker thread and read in onPostExecute; AsyncTask makes writes from
		 * doInBackground visible there.
		 */
		boolean copyFailed;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(copyFailed)
				Toast.makeText(getApplicationContext(), "Cannot read this photo", Toast.LENGTH_SHORT).show();
			mainImage.setImage(ImageSource.uri(imagePath));
			mainImage.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
				public void onPreviewReleased() {
				}

				public void onImageLoadError(Exception e) {
					onReady();
				}
				
				public void onImageLoaded() {
				}
				
				public void onPreviewLoadError(Exception e) {
				}
				
				// The gears and progress overlay stay up until this callback, which a failed load
				// runs as well. The blur layer and both ad loads start only here.
				public void onReady() {
					RequestCreator requestCreator = Picasso.with(getApplicationContext()).load(new File(imagePath));
					requestCreator.transform(new BlurTransformation(getApplicationContext(), 5, 5));
					requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
					requestCreator.into(blurImage);
					// Stops the rotations started in onPreExecute before the overlay is hidden.
					bigGearImage.clearAnimation();
			        smallGearImage.clearAnimation();
			        processLayout.setVisibility(View.GONE);
			        bannerAdView.loadAd();
					loadInterstitialAd();
				}
				
				public void onTileLoadError(Exception e) {
				}
			});
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the overlay with the two gears turning in opposite directions until onReady
			// runs.
			processLayout.setVisibility(View.VISIBLE);
			Animation rotation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
			Animation rotation2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_anticlockwise);
			bigGearImage.startAnimation(rotation1);
			smallGearImage.startAnimation(rotation2);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// sourcePath comes from the "Path" extra and must be non-null, since the File
			// constructor rejects null.
			String toSave = sourcePath;
			File source = new File(toSave);
			String path = imagePath;
			File dest = new File(path);
			try 
			{
				// A failed copy deletes imagePath, so no earlier photo shows, and onPostExecute
				// says so.
				FileCopier.copy(source, dest);
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				dest.delete();
				copyFailed = true;
			}
			return null;
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1 is the text editor, 11 the filter screen; results for any other code are ignored.
		switch(requestCode)
		{
			case 1:
				if(resultCode == RESULT_OK)
				{
					clearStickerFocus();
					
					// The extra must be present; a byte array that does not decode leaves text
					// null, so no sticker is added, though the panel is still reset below.
					byte[] toDraw = data.getByteArrayExtra("Bitmap");
					Bitmap text = BitmapFactory.decodeByteArray(toDraw, 0, toDraw.length);
					if(text != null)
					{
						 StickerView stickerView = new StickerView(getApplicationContext());
						 
						 RelativeLayout.LayoutParams lp = 
									new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						 lp.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.StickerLayout);
				            lp.addRule(RelativeLayout.ALIGN_TOP,R.id.StickerLayout);
				            stickerLayout.addView(stickerView, lp);
				            stickerView.setWaterMark(text);
				            
				            
				            stickerViews.add(stickerView);
				            
				            stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
								public void onStickerDeleted(StickerView stickerView) {
									if(stickerViews.contains(stickerView))
										stickerViews.remove(stickerView);
								}
							});
					}
					// Resets the sticker panel to its collapsed state, as onResume does, since the
					// card tap that led here hid the grids.
					unselectCardOne.setVisibility(View.VISIBLE);
					unselectCardTwo.setVisibility(View.VISIBLE);
					itemList.clear();
					categoryItems.clear();
					itemGrid.setVisibility(View.GONE);
					backButton.setVisibility(View.GONE);
					categoryGrid.setVisibility(View.GONE);
				}
				
				break;
			case 10:
				if(resultCode == RESULT_OK)
				{
					// Replaces the backdrop image with the returned ImageUri.
					Uri selected = Uri.parse(data.getStringExtra("ImageUri"));
					blurImage.setImageDrawable(null);
					blurImage.setImageURI(selected);
				}
				break;
			case 11:
				if(resultCode == RESULT_OK)
				{
					// Only the path of the returned URI is used, so the result must be a
					// file-style URI for the copy to find the filtered image.
					String selectedPath = Uri.parse(data.getStringExtra("ImageUri")).getPath();
					String toSave = selectedPath;
					File source = new File(toSave);
					String currentPath =imagePath;
					File dest = new File(currentPath);
					try 
					{
						// A failed copy is only printed; the reload below then shows whatever
						// imagePath already held.
						FileCopier.copy(source, dest);
					} 
					catch (IOException e)
					{
						e.printStackTrace();
					}
					mainImage.setImage(ImageSource.uri(imagePath));
				}
				break;
	}
	}
	
	/**
	 * Receives the photo picked through the Change option and writes it to the working file.
	 */
	private GalleryFinal.OnHanlderResultCallback loadCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderFailure(int i, String s) {
			Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHanlderSuccess(int i, List<PhotoInfo> list) {
			// photoList keeps the latest picks; only the first entry is used.
			photoList.clear();
			photoList.addAll(list);
			
			String selectedPath = photoList.get(0).getPhotoPath();
			
			if(i == requestCode) 
			{
				if(list!=null)
				{
					// Decodes the whole photo into memory and re-encodes it below as a quality-100
					// JPEG, so any format BitmapFactory can read ends up as JPEG at the working
					// path.
					Bitmap selectedImage =BitmapFactory.decodeFile(selectedPath);
					if(selectedImage == null)
					{
						onHanlderFailure(i, "Cannot read this photo");
						return;
					}
					
					// Builds the same path as the imagePath field; mkdir makes only this one
					// level, under the external storage root.
					String toSave = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
				   
					File dir = new File(toSave);
					
					if(!dir.exists())
						dir.mkdir();
					
				    File dest = new File(toSave + File.separator + "IMG1.jpeg");
				    FileOutputStream outputStream = null;
					try
					{
						outputStream = new FileOutputStream(dest);
					}
					catch (FileNotFoundException e1) 
					{ 
						e1.printStackTrace();
						onHanlderFailure(i, "Could not copy the photo");
						return;
					}
					selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					try 
					{
						outputStream.close();
					}
					catch (IOException e) 
					{
						e.printStackTrace();
					}
					
					mainImage.setVisibility(View.VISIBLE);
					// Recycling clears the previous image before setImage loads the rewritten file
					// at the same path.
					mainImage.recycle();
					mainImage.setImage(ImageSource.uri(imagePath));
					
					
				}
			}
			
		}
	};
	
	@Override
	public void onBackPressed() {
		// The warning dialog appears only while the work is unsaved; its Save and Exit buttons
		// both end by finishing the activity.
		if(!saved)
		{
			SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
			pDialog.setTitleText("Are you sure?");
			pDialog.setContentText("Won't be able to recover this file!");
			pDialog.setConfirmText("Save");
			pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				public void onClick(final SweetAlertDialog sDialog) {
					try {

						clearStickerFocus();
						Bitmap bitmap = captureView(fullImageLayout);
						Date date = new Date();
						SimpleDateFormat sdf = 
								new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
						new File(Environment.getExternalStorageDirectory() + "/PIPCollage/").mkdirs();
						final String picturePath = 
								Environment.getExternalStorageDirectory()
								+ "/PIPCollage/"+sdf.format(date)+".jpeg";
						FileOutputStream fos = null;
						try
						{
							fos = new FileOutputStream(picturePath);
						}
						catch (FileNotFoundException e) 
						{
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
							// A failed open leaves the warning dialog on screen, so the user can
							// retry or exit.
							return;
						}
				        bitmap.compress(Bitmap.CompressFormat.JPEG,100, fos);
				        try 
				        {
							fos.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
				        
				        File file = new File(picturePath);
				        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				        Uri uri = Uri.fromFile(file);
				        scanFileIntent.setData(uri);
				        sendBroadcast(scanFileIntent);
				        Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
				        
				        
				        	// The same dialog is turned into a success prompt that offers Share or
				        	// Not now, instead of leaving at once as saveAndShare does.
				        	sDialog.setTitleText("Image Saved");
				        	sDialog.setContentText("Share Image?");
				        	sDialog.setConfirmText("Share");
							sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								public void onClick(SweetAlertDialog shareDialog) {
									sDialog.cancel();
									// Unlike saveAndShare, only ImagePath is sent, with no
									// FileName extra.
									Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
									intent.putExtra("ImagePath", picturePath);
									startActivity(intent);
									finish();
									
									// Uses this activity's own interstitialAd, shown only when it
									// has finished loading.
									if(interstitialAd.isAdLoaded())
										interstitialAd.show();
								}
							});
							sDialog.setCancelText("Not now");
							sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									finish();
									 if(interstitialAd.isAdLoaded())
											interstitialAd.show();
								}
							});
				        
							sDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			pDialog.setCancelText("Exit");
			// Exit closes without saving; the interstitial shows only when it has loaded.
			pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				public void onClick(SweetAlertDialog sDialog) {
					finish();
					if(interstitialAd.isAdLoaded())
						interstitialAd.show();
				}
			});
			pDialog.show();
		}
	}

}
