/*
 * Shows the settings screen: a full-screen activity with a toolbar titled Setting, a banner ad, a
 * blurred background image and a SettingFragment placed into content_frame. The toolbar's up arrow
 * finishes the activity, and onDestroy releases the banner.
 */
package com.obvarix.photoeditor;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.obvarix.photoeditor.items.ResourceIds;

public class SettingPrefrence extends AppCompatActivity {
    Toolbar toolBar;
    ImageView BackgroundBlurLayer;
    LinearLayout bannerContainer;
    private AdView adView;
    private void bindViews() {
        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        bannerContainer = (LinearLayout) findViewById(R.id.BannerAd);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags must be requested before content is set, and the
        // theme is applied before super.onCreate so the inflated views pick it up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(R.style.Theme_DarkText);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        // The toolbar must be installed as the action bar before getSupportActionBar is used, or
        // that call returns null.
        setSupportActionBar(toolBar);
        getSupportActionBar().setTitle("Setting");

        toolBar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bindViews();
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        adView = new AdView(this, getResources().getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);
        // bannerContainer comes from bindViews, which therefore has to run before this line.
        bannerContainer.addView(adView);
        adView.loadAd();


        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        BackgroundBlurLayer.setImageResource(ResourceIds.blurBackground);


        // Uses the platform fragment manager rather than the support one, placing the settings
        // fragment into content_frame.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new SettingFragment())
                .commit();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows only the up arrow.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes the activity, then the item still passes on to the superclass.
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

}
