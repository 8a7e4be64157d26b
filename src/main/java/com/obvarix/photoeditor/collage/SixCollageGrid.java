/*
 * Shows eight six-photo collage layouts in a grid. Tapping one stores its index and opens the
 * GalleryFinal picker in multi-select mode with a limit of 6. The picker's success callback turns
 * every returned photo into a path and starts SixCollageFrame with the index and the path array.
 * The position and selectedPhotos fields link the click handler to the later callback. The theme,
 * loader and function settings are built once in onCreate, and the picker core config is rebuilt
 * on each tap. A banner ad lives from onCreate to onDestroy.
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

public class SixCollageGrid extends AppCompatActivity{
    ImageView backgroundBlurLayer;
    Toolbar toolbar;

    private AdView adView;
    LinearLayout bannerAdLayer;

    /**
     * Eight layout thumbnails in grid order. The tapped index, 0 to 7, is forwarded as Position;
     * tapping the first sends 0.
     */
    public Integer[] thumbnails = {R.drawable.thumb_collage_6_1, R.drawable.thumb_collage_6_2,
            R.drawable.thumb_collage_6_3, R.drawable.thumb_collage_6_4,
            R.drawable.thumb_collage_6_5, R.drawable.thumb_collage_6_6,
            R.drawable.thumb_collage_6_7, R.drawable.thumb_collage_6_8};

    /**
     * Called when the picker returns. It depends on position having been set by the grid click
     * that opened the picker.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback=  new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Nothing happens when the result is null. Clearing before addAll keeps only the
            // current pick, not earlier ones.
            if(resultList!=null){
                selectedPhotos.clear();
                selectedPhotos.addAll(resultList);
                // Sized from the result itself, not from the limit of 6, so it holds one slot per
                // photo actually returned.
                String[] path = new String[selectedPhotos.size()];


                // Copies paths in the order the picker returned them, so path[0] comes from the
                // first PhotoInfo.
                for (int j=0 ; j<path.length; j++){
                        path[j] =  selectedPhotos.get(j).getPhotoPath();
                }

                Intent intent = new Intent(getApplicationContext(), SixCollageFrame.class);
                // The receiving SixCollageFrame has to read Position as the boxed Integer (sent
                // through the Serializable overload) and Path as a String array.
                intent.putExtra("Position", position);
                intent.putExtra("Path", path);
                startActivity(intent);
            }
        }

        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg) {
            // A failure shows the library's message as a short toast and leaves the grid open.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    CoreConfig galleryFinal;
    ThemeConfig themeConfig;
    ImageLoader imageLoader;
    FunctionConfig  functionConfig;
    /**
     * Goes to the picker and comes back in the callbacks, neither of which inspects it.
     */
    Integer requestCode;
    Integer position;
    private List<PhotoInfo> selectedPhotos;

    protected void onCreate(Bundle savedInstanceState) {
        // This request has to come before setContentView, or Android rejects it. Fullscreen then
        // hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_grid_six);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Six Frame");
        // Enables the up arrow that onOptionsItemSelected turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(ResourceIds.blurBackground);

        bannerAdLayer = (LinearLayout) findViewById(R.id.BannerAd);
        // Banner ad using the ad_banner string ID, attached to the BannerAd layout and then
        // loaded.
        adView = new AdView(this, getResources().getString(R.string.ad_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerAdLayer.addView(adView);
        adView.loadAd();

        requestCode = 1000;

        // The picker theme is created once and shared by every core config built in the click
        // handler.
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


        // The loader and feature flags are built once too and reused for every picker launch.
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

        // Created before the grid is wired up, so the callback never sees a null list.
        selectedPhotos = new ArrayList<>();

        GridView gridView = (GridView) findViewById(R.id.art_grid_view);
        gridView.setAdapter(new ThumbnailAdapter(getApplicationContext(), thumbnails));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Saved on the activity because the callback runs later and can only reach this
                // value through the field.
                SixCollageGrid.this.position = position;
                // A fresh core config is built and passed to GalleryFinal.init on each tap,
                // reusing the settings made in onCreate.
                CoreConfig.Builder galleryBuilder = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig);
                galleryBuilder.setFunctionConfig(functionConfig);
                galleryBuilder.setPauseOnScrollListener(new GalleryOptions(false, true));
                galleryFinal = galleryBuilder.build();

                GalleryFinal.init(galleryFinal);
                // Multi-select picker capped at 6 photos; the result goes to
                // mOnHanlderResultCallback.
                GalleryFinal.openGalleryMuti(requestCode, 6, mOnHanlderResultCallback);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the options menu stays enabled; no items are inflated here.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Frees the ad before super.onDestroy(). The null check guards against onCreate having
        // failed before adView was set.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow finishes the activity, and super still decides the returned boolean.
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
