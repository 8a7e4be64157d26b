/*
 * Shows eight single-photo collage layouts in a grid and opens the GalleryFinal picker when one is
 * tapped. When the picker succeeds, its callback starts OneCollageFrame with the tapped index and
 * the first chosen photo's path. The click handler and the callback share state only through the
 * position and selectedPhotos fields, so position has to be set before the picker is opened. The
 * theme, loader and function settings are built once in onCreate, while the core config is rebuilt
 * on every tap. A banner ad is loaded on create and destroyed on destroy.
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

import com.facebook.ads.AdView;
import com.obvarix.photoeditor.R;
import com.obvarix.photoeditor.ThumbnailAdapter;
import com.obvarix.photoeditor.gallery.GalleryOptions;
import com.obvarix.photoeditor.items.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class OneCollageGrid extends AppCompatActivity{
    ImageView backgroundBlurLayer;
    Toolbar toolbar;

    private AdView adView;
    LinearLayout bannerAdLayer;

    /**
     * Grid order of the layouts. The tapped index (0 to 7) is what goes to the frame screen as
     * Position, so tapping the third thumbnail sends 2.
     */
    public Integer[] thumbnails = {R.drawable.thumb_collage_1_1, R.drawable.thumb_collage_1_2,
            R.drawable.thumb_collage_1_3, R.drawable.thumb_collage_1_4,
            R.drawable.thumb_collage_1_5, R.drawable.thumb_collage_1_6,
            R.drawable.thumb_collage_1_7, R.drawable.thumb_collage_1_8};

    /**
     * Runs after the picker closes and reads the position field that the grid click stored
     * earlier. The request code it receives is never checked.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback=  new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result starts nothing. The list is cleared before copying, so only the latest
            // pick is kept.
            if(resultList!=null){
                selectedPhotos.clear();
                selectedPhotos.addAll(resultList);


                // Only the first photo is used, and its path is sent as a single String rather
                // than an array.
                String path = selectedPhotos.get(0).getPhotoPath();

                Intent intent = new Intent(getApplicationContext(), OneCollageFrame.class);
                // position is a boxed Integer, so Java resolves this call to the Serializable
                // overload of putExtra. The keys and value types here have to match what
                // OneCollageFrame reads.
                intent.putExtra("Position", position);
                intent.putExtra("Path", path);
                startActivity(intent);
            }
        }

        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg) {
            // On failure the library's message is shown and the user stays on the grid, free to
            // tap again.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    CoreConfig galleryFinal;
    ThemeConfig themeConfig;
    ImageLoader imageLoader;
    FunctionConfig  functionConfig;
    /**
     * Handed to the picker and returned to both callbacks, which ignore it.
     */
    Integer requestCode;
    Integer position;
    private List<PhotoInfo> selectedPhotos;

    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView adds content, or Android
        // throws. The fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_grid_one);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("One Frame");
        // Shows the up arrow, whose android.R.id.home click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(ResourceIds.blurBackground);

        bannerAdLayer = (LinearLayout) findViewById(R.id.BannerAd);
        // Banner ad built from the ad_banner string, then added to its container before loading.
        adView = new AdView(this, getResources().getString(R.string.ad_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerAdLayer.addView(adView);
        adView.loadAd();

        GridView gridView = (GridView) findViewById(R.id.art_grid_view);
        requestCode = 1000;

        // Picker theme is built once here and reused by every core config created on tap.
        ThemeConfig.Builder themeBuilder=  new ThemeConfig.Builder();
        themeBuilder.x(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        themeBuilder.B(getApplicationContext().getResources().getDrawable(R.drawable.background_image));
        themeBuilder.D(R.color.transpent);
        themeBuilder.w(R.color.transpent);
        themeBuilder.C(R.color.transpent);
        themeBuilder.D(R.color.white);
        themeBuilder.A(R.color.transpent);
        themeBuilder.v( Color.BLACK);
        themeConfig = themeBuilder.build();


        // The loader and function config are also built once and passed into each core config.
        imageLoader = new com.obvarix.photoeditor.gallery.ImageLoader();
        FunctionConfig.Builder featherFunctionsBuilder = new FunctionConfig.Builder();
        featherFunctionsBuilder.s(true);
        featherFunctionsBuilder.u(true);
        featherFunctionsBuilder.t(true);
        featherFunctionsBuilder.w(true);
        featherFunctionsBuilder.v(true);
        featherFunctionsBuilder.r(false);
        featherFunctionsBuilder.z(false);
        featherFunctionsBuilder.x(false);
        functionConfig = featherFunctionsBuilder.build();

        // Has to exist before any picker result arrives, because the success callback clears it.
        selectedPhotos = new ArrayList<>();

        gridView.setAdapter(new ThumbnailAdapter(getApplicationContext(), thumbnails));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Stored in the field because the result arrives later, in the callback, which
                // cannot see this parameter.
                OneCollageGrid.this.position = position;
                // The core config is rebuilt and GalleryFinal re-initialised on every tap, using
                // the shared theme, loader and function settings.
                CoreConfig.Builder galleryBuilder = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                galleryBuilder.setFunctionConfig(functionConfig);
                galleryBuilder.setPauseOnScrollListener(new GalleryOptions(false, true));
                galleryFinal = galleryBuilder.build();

                GalleryFinal.init(galleryFinal);
                // Passes requestCode and the shared callback; the outcome comes back through
                // onHanlderSuccess or onHanlderFailure.
                GalleryFinal.k(requestCode, mOnHanlderResultCallback);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true keeps the options menu enabled, although nothing is added to it here.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the ad before the activity is torn down. The null check covers onCreate
        // stopping before adView was assigned.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen, and the call still falls through to super for its
            // return value.
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
