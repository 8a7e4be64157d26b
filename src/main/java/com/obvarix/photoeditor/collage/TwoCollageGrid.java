/*
 * Presents eight two-photo collage layouts in a grid. A tap records the cell index, initialises
 * GalleryFinal, and opens a multi-select picker limited to 2 photos. The success callback builds
 * an array of the chosen paths and starts TwoCollageFrame with that array and the recorded index.
 * The click handler and the callback share only the position and selectedPhotos fields, so the
 * order is always tap, then pick, then result. Theme, loader and function configs come from
 * onCreate and are reused; the core config is rebuilt per tap. A banner ad is loaded and later
 * destroyed.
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

public class TwoCollageGrid extends AppCompatActivity {
    ImageView backgroundBlurLayer;
    Toolbar toolbar ;
    private AdView adView;
    LinearLayout bannerAdLayer;
    /**
     * The position of a cell in this array (0 to 7) is sent as Position, so the last thumbnail
     * sends 7.
     */
    public Integer[] thumbnails = {R.drawable.thumb_collage_2_1, R.drawable.thumb_collage_2_2,
            R.drawable.thumb_collage_2_3, R.drawable.thumb_collage_2_4,
            R.drawable.thumb_collage_2_5, R.drawable.thumb_collage_2_6,
            R.drawable.thumb_collage_2_7, R.drawable.thumb_collage_2_8};

    /**
     * Fires once the picker returns. It uses the position recorded by the tap that launched the
     * picker.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback=  new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result is skipped. Clearing first means selectedPhotos holds only this pick.
            if(resultList!=null){
                selectedPhotos.clear();
                selectedPhotos.addAll(resultList);
                // Array length equals the number of returned photos, not the limit of 2.
                String[] path = new String[selectedPhotos.size()];


                // Keeps the picker's order, so path[1] is the second returned photo.
                for (int j=0 ; j<path.length; j++){
                        path[j] =  selectedPhotos.get(j).getPhotoPath();
                }

                Intent intent = new Intent(getApplicationContext(), TwoCollageFrame.class);
                // Extras are put in the opposite order from the other grids, which makes no
                // difference to Intent. Path is a String array, and Position is an Integer sent
                // through the Serializable overload.
                intent.putExtra("Path", path);
                intent.putExtra("Position", position);
                startActivity(intent);
            }
        }

        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg) {
            // Reports the library's error in a short toast and stays on the grid.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    CoreConfig galleryFinal;
    ThemeConfig themeConfig;
    ImageLoader imageLoader;
    FunctionConfig  functionConfig;
    /**
     * Sent to the picker and returned to the callbacks unchecked.
     */
    Integer requestCode;
    Integer position;
    private List<PhotoInfo> selectedPhotos;

    protected void onCreate(Bundle savedInstanceState) {
        // Has to be requested before setContentView, or Android throws. The fullscreen flag hides
        // the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_grid_two);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Two Frame");
        // Turns on the up arrow, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(ResourceIds.blurBackground);

        bannerAdLayer = (LinearLayout) findViewById(R.id.BannerAd);
        // Banner ad using the ad_banner ID, inserted into BannerAd and loaded right away.
        adView = new AdView(this, getResources().getString(R.string.ad_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerAdLayer.addView(adView);
        adView.loadAd();

        requestCode = 1000;
        GridView gridView = (GridView) findViewById(R.id.art_grid_view);

        // The picker theme is built once and handed to every core config made on tap.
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


        // The loader and function config are likewise created once for all later picker launches.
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

        // Initialised here so the first picker result can clear and fill it.
        selectedPhotos = new ArrayList<>();

        gridView.setAdapter(new ThumbnailAdapter(getApplicationContext(), thumbnails));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Stored in the field because the callback runs later and cannot see this
                // parameter.
                TwoCollageGrid.this.position = position;
                // Each tap builds a new core config from the shared theme, loader and function
                // settings, then re-initialises GalleryFinal.
                CoreConfig.Builder galleryBuilder = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                galleryBuilder.setFunctionConfig(functionConfig);
                galleryBuilder.setPauseOnScrollListener(new GalleryOptions(false, true));
                galleryFinal = galleryBuilder.build();


                GalleryFinal.init(galleryFinal);
                // Lets the user pick at most 2 photos, with the result delivered to
                // mOnHanlderResultCallback.
                GalleryFinal.openGalleryMuti(requestCode, 2, mOnHanlderResultCallback);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true leaves the options menu enabled without adding items.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the ad before super.onDestroy(). The null check covers onCreate exiting before
        // adView was set.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow ends this activity, and super still determines the result.
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
