/*
 * Lists eight three-photo collage layouts in a grid. Tapping one saves its index, sets up
 * GalleryFinal, and opens a multi-select picker that allows up to 3 photos. When the picker
 * succeeds, its callback collects the chosen photo paths into an array and starts
 * ThreeCollageFrame with them and the saved index. The two steps communicate through the position
 * and selectedPhotos fields. Theme, loader and function configs are made once in onCreate; only
 * the core config is rebuilt per tap. A banner ad is created on start and destroyed with the
 * activity.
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

public class ThreeCollageGrid extends AppCompatActivity {
    ImageView backgroundBlurLayer;
    Toolbar toolbar;

    private AdView adView;
    LinearLayout bannerAdLayer;

    /**
     * Thumbnail order defines the index sent as Position: the fifth cell sends 4, and the range is
     * 0 to 7.
     */
    public Integer[] thumbnails = {R.drawable.thumb_collage_3_1, R.drawable.thumb_collage_3_2,
            R.drawable.thumb_collage_3_3, R.drawable.thumb_collage_3_4,
            R.drawable.thumb_collage_3_5, R.drawable.thumb_collage_3_6,
            R.drawable.thumb_collage_3_7, R.drawable.thumb_collage_3_8};

    /**
     * Picker result handler. Its position value comes from the last grid tap, which always runs
     * before the picker opens.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback=  new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null list is ignored. Otherwise the old selection is dropped and replaced by this
            // result.
            if(resultList!=null){
                selectedPhotos.clear();
                selectedPhotos.addAll(resultList);
                // One slot per returned photo, so the array length follows the result rather than
                // the cap of 3.
                String[] path = new String[selectedPhotos.size()];


                // Fills paths in result order, so the frame gets photos in the order the picker
                // listed them.
                for (int j=0 ; j<path.length; j++){
                    path[j] =  selectedPhotos.get(j).getPhotoPath();
                }

                Intent intent = new Intent(getApplicationContext(), ThreeCollageFrame.class);
                // Position travels as a boxed Integer through the Serializable putExtra overload,
                // and Path as a String array. ThreeCollageFrame has to read both with matching
                // keys and types.
                intent.putExtra("Position", position);
                intent.putExtra("Path", path);
                startActivity(intent);
            }
        }

        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg) {
            // Shows the library's error text as a toast; no screen change happens.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    CoreConfig galleryFinal;
    ThemeConfig themeConfig;
    ImageLoader imageLoader;
    FunctionConfig  functionConfig;
    /**
     * Forwarded to the picker and echoed back to the callbacks without being compared.
     */
    Integer requestCode;
    Integer position;
    private List<PhotoInfo> selectedPhotos;

    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before setContentView adds content, otherwise Android throws. The flag makes
        // the window fullscreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_grid_three);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Three Frame");
        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(ResourceIds.blurBackground);

        bannerAdLayer = (LinearLayout) findViewById(R.id.BannerAd);
        // Banner ad keyed by the ad_banner string, placed in BannerAd, then loaded.
        adView = new AdView(this, getResources().getString(R.string.ad_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerAdLayer.addView(adView);
        adView.loadAd();

        requestCode = 1000;

        // Theme for the picker, built once and reused by each core config.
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


        // The loader and function config are made here once and shared by every later tap.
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

        // Set up before clicks are possible, since the success callback clears and refills it.
        selectedPhotos = new ArrayList<>();

        GridView gridView = (GridView) findViewById(R.id.art_grid_view);
        gridView.setAdapter(new ThumbnailAdapter(getApplicationContext(), thumbnails));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Copied to the field so the callback, which fires after the picker closes, can
                // send it on.
                ThreeCollageGrid.this.position = position;
                // GalleryFinal is re-initialised on every tap with a newly built core config that
                // reuses the shared theme, loader and function settings.
                CoreConfig.Builder galleryBuilder = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                galleryBuilder.setFunctionConfig(functionConfig);
                galleryBuilder.setPauseOnScrollListener(new GalleryOptions(false, true));
                galleryFinal = galleryBuilder.build();

                GalleryFinal.init(galleryFinal);
                // Allows up to 3 photos and routes the outcome to mOnHanlderResultCallback.
                GalleryFinal.openGalleryMuti(requestCode, 3, mOnHanlderResultCallback);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // True keeps the options menu enabled; no items are added here.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Destroys the ad before super.onDestroy(). The null check covers onCreate aborting before
        // adView was assigned.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation closes this screen, and the super call still supplies the return
            // value.
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
