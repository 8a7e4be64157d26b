/*
 * Collage layout picker: a grid of layout thumbnails over a blurred background, with a banner ad.
 * A tap stores the tapped index, configures the GalleryFinal picker and opens it for several
 * photos; on success the picked paths and the stored index go in an intent to the frame screen,
 * and a failure shows the picker's message. Subclasses change the screen only by reassigning the
 * protected fields and thumbnails in their constructors, which run before onCreate reads them, and
 * may override frameIntent.
 */
package com.obvarix.photoeditor.collage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.obvarix.photoeditor.R;
import com.obvarix.photoeditor.ThumbnailAdapter;
import com.obvarix.photoeditor.gallery.GalleryOptions;
import com.obvarix.photoeditor.items.ResourceIds;

import java.util.List;

/**
 * Picks one of eight four-photo layouts, then up to four gallery photos, and opens
 * FourCollageFrame with the layout index and the paths. FiveCollageGrid is this screen for five
 * photos, PIPGrid for one.
 */
public class FourCollageGrid extends AppCompatActivity {
    ImageView backgroundBlurLayer;
    Toolbar toolbar;
    private AdView adView;
    LinearLayout bannerAdLayer;

    /**
     * Layout set by onCreate; it must contain the tool_bar, BackgroundBlurLayer, BannerAd and
     * art_grid_view views that onCreate looks up, or those lookups give null.
     */
    protected int layoutId = R.layout.collage_grid_four;
    protected String title = "Four Frame";
    /**
     * Passed to the picker as the most photos it may return.
     */
    protected int photoCount = 4;
    protected Class<?> frameClass = FourCollageFrame.class;
    /**
     * "Position" indexes this array, which follows the frame's layout list.
     */
    public Integer[] thumbnails = {R.drawable.thumb_collage_4_1, R.drawable.thumb_collage_4_2,
            R.drawable.thumb_collage_4_3, R.drawable.thumb_collage_4_4,
            R.drawable.thumb_collage_4_5, R.drawable.thumb_collage_4_6,
            R.drawable.thumb_collage_4_7, R.drawable.thumb_collage_4_8};

    /**
     * Runs after the picker closes; success goes straight to the frame with whatever list came
     * back.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            startActivity(frameIntent(resultList));
        }

        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /** The frame with the layout index under "Position" and the picked paths under "Path". */
    protected Intent frameIntent(List<PhotoInfo> photos) {
        // Paths keep the order of the picker's list; an empty list gives an empty array.
        String[] path = new String[photos.size()];
        for (int j = 0; j < path.length; j++) {
            path[j] = photos.get(j).getPhotoPath();
        }
        Intent intent = new Intent(getApplicationContext(), frameClass);
        intent.putExtra("Path", path);
        // position is an Integer set by the grid tap before the picker opens, so it holds the
        // tapped layout by the time this runs.
        intent.putExtra("Position", position);
        return intent;
    }

    ThemeConfig themeConfig;
    ImageLoader imageLoader;
    FunctionConfig functionConfig;
    Integer requestCode;
    protected Integer position;

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, hence ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(ResourceIds.blurBackground);

        bannerAdLayer = (LinearLayout) findViewById(R.id.BannerAd);
        // The banner uses the placement id from the ad_banner string resource; onDestroy releases
        // it.
        adView = new AdView(this, getResources().getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);
        bannerAdLayer.addView(adView);
        adView.loadAd();

        // Given back to the callback as its request code.
        requestCode = 1000;
        ThemeConfig.Builder themeBuilder = new ThemeConfig.Builder();
        themeBuilder.x(getResources().getDrawable(R.drawable.background_image));
        themeBuilder.w(R.color.transpent);
        themeBuilder.v(Color.BLACK);
        themeConfig = themeBuilder.build();
        imageLoader = new com.obvarix.photoeditor.gallery.ImageLoader();
        functionConfig = new FunctionConfig.Builder().build();

        GridView gridView = (GridView) findViewById(R.id.art_grid_view);
        gridView.setAdapter(new ThumbnailAdapter(getApplicationContext(), thumbnails));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The listener's position parameter shadows the field, so the outer instance is
                // named to store it.
                FourCollageGrid.this.position = position;
                // The picker is configured again on every tap, with this screen's image loader and
                // theme; the scroll listener pauses image loading only while the grid flings.
                GalleryFinal.init(new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new GalleryOptions(false, true))
                        .build());
                GalleryFinal.openGalleryMuti(requestCode, photoCount, mOnHanlderResultCallback);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items; the up arrow is handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen, returning to whichever screen opened it; the item still goes
            // on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // Releases the banner's resources when the screen goes away.
            adView.destroy();
        }
        super.onDestroy();
    }
}
