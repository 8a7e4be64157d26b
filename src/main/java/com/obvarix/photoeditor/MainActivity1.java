/*
 * Serves as the home screen: onCreate loads the layout, points nine image buttons at this
 * activity's onClick, starts an interstitial and a banner ad, and prepares the theme, function and
 * loader settings for the GalleryFinal picker. onClick either opens a collage, picture-in-picture
 * or settings screen, or, for the photo edit button, builds the picker configuration from the
 * fields onCreate filled, so onCreate must run first. The picker reports back through
 * photoSelectionListener, which forwards the first chosen photo's path to FilterActivity. Back
 * presses show a loaded interstitial if one is ready, and otherwise an exit dialog.
 */
package com.obvarix.photoeditor;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.obvarix.photoeditor.collage.FiveCollageGrid;
import com.obvarix.photoeditor.collage.FourCollageGrid;
import com.obvarix.photoeditor.collage.OneCollageGrid;
import com.obvarix.photoeditor.collage.SixCollageGrid;
import com.obvarix.photoeditor.collage.ThreeCollageGrid;
import com.obvarix.photoeditor.collage.TwoCollageGrid;
import com.obvarix.photoeditor.edit.FilterActivity;
import com.obvarix.photoeditor.gallery.GalleryOptions;
import com.obvarix.photoeditor.gallery.ImageLoader;
import com.obvarix.photoeditor.pip.PIPGrid;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity1 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound in bindViews; onClick tells them apart by comparing the clicked view against each
     * field by identity.
     */
    ImageView pipButton, photoEditButton, oneCollageButton, twoCollageButton, threeCollageButton, fourCollageButton, fiveCollageButton, sixCollageButton, settingButton;

    /**
     * Set to 2000 in onCreate and handed, together with photoSelectionListener, to GalleryFinal.k
     * in onClick.
     */
    Integer requestCode;
    /**
     * Created in onCreate, then cleared and refilled on each successful pick, so it holds only the
     * latest selection.
     */
    private List<PhotoInfo> selectedPhotos;
    /**
     * The loader, function and theme settings below are built once in onCreate and combined into
     * galleryConfig on every edit tap.
     */
    cn.finalteam.galleryfinal.ImageLoader imageLoader;
    FunctionConfig functionConfig;
    ThemeConfig themeConfig;
    CoreConfig galleryConfig;
    /**
     * Loaded in onCreate and loaded again after each dismissal, so a fresh ad can be ready for a
     * later back press.
     */
    private InterstitialAd interstitialAd;
    private GalleryFinal.OnHanlderResultCallback photoSelectionListener = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result is ignored without feedback. Only index 0 is read, so a result holding
            // several photos still opens just the first, and an empty list would throw at get(0).
            if (resultList != null) {
                selectedPhotos.clear();
                selectedPhotos.addAll(resultList);

                String imageFile = selectedPhotos.get(0).getPhotoPath();

                // FilterActivity receives the file path under "image" and the constant 1 under
                // "module".
                Intent returnIntent = new Intent(MainActivity1.this, FilterActivity.class);
                returnIntent.putExtra("image", imageFile);
                returnIntent.putExtra("module", 1);
                startActivity(returnIntent);

            }

        }

        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg) {
            // Shows the picker's own error text as a short toast; the selection list is left as it
            // was.
            Toast.makeText(MainActivity1.this, errorMsg, Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * For each signing signature, computes a "SHA" (SHA-1) digest and logs it as Base64 under the
     * tag "KeyHash:"; Base64.DEFAULT appends a newline to the logged text. Either exception is
     * printed and swallowed, so onCreate carries on.
     */
    private void printKeyHash() {
        try {
            String pakageName = getApplicationContext().getPackageName();
            PackageInfo info = getPackageManager().getPackageInfo(pakageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because findViewById returns null before the layout is
     * inflated; every button shares this activity as its listener.
     */
    private void bindViews() {
        pipButton = (ImageView) findViewById(R.id.pip);
        photoEditButton = (ImageView) findViewById(R.id.photoedit);
        oneCollageButton = (ImageView) findViewById(R.id.one);
        twoCollageButton = (ImageView) findViewById(R.id.two);
        threeCollageButton = (ImageView) findViewById(R.id.three);
        fourCollageButton = (ImageView) findViewById(R.id.four);
        fiveCollageButton = (ImageView) findViewById(R.id.five);
        sixCollageButton = (ImageView) findViewById(R.id.Six);
        settingButton = (ImageView) findViewById(R.id.setting);

        pipButton.setOnClickListener(this);
        photoEditButton.setOnClickListener(this);
        oneCollageButton.setOnClickListener(this);
        twoCollageButton.setOnClickListener(this);
        threeCollageButton.setOnClickListener(this);
        fourCollageButton.setOnClickListener(this);
        fiveCollageButton.setOnClickListener(this);
        sixCollageButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

    }

    /**
     * Does nothing when no ad has finished loading.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isAdLoaded()) {
            // Show the ad
            interstitialAd.show();
        }
    }

    /**
     * Offers three actions: EXIT finishes this activity, More Apps opens the address in the
     * play_more_apps string, and Rate Us opens this package's store listing.
     */
    public void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Exit App");
        dialog.setMessage("Do you want to Exit?");
        dialog.setIcon(R.drawable.icon);

        dialog.setPositiveButton(
                "EXIT",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which
                    ) {
                        finish();
                    }
                }
        );
        dialog.setNegativeButton("More Apps",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no app can open that address, the exception is only printed and the
                        // dialog closes without further feedback.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.play_more_apps)));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
        dialog.setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The store URI is built from this app's package name; the flags keep the store
                // screen out of this task's history and open it as a separate task and document.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Falls back to the Google Play web listing for the same package when no app
                    // handles the market scheme; this second start is not wrapped in a try.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });
        dialog.show();
    }


    /**
     * While an ad is loaded, back shows the ad instead of the dialog; once it is dismissed the
     * listener starts a new load, and the dialog appears only on a press where no ad is loaded.
     */
    @Override
    public void onBackPressed() {

        if (interstitialAd.isAdLoaded()) {
            showInterstitialAd();
        } else {
            showExitDialog();
        }
    }

    /**
     * Each button maps to exactly one Intent; any other view returns without starting anything.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        if (v == pipButton) {
            intent = new Intent(this, PIPGrid.class);
        } else if (v == photoEditButton) {
            // The configuration is rebuilt and passed to GalleryFinal.init on every tap, before
            // GalleryFinal.k is called; GalleryOptions(false, true) is used as the pause-on-scroll
            // listener.
            CoreConfig.Builder builder = new CoreConfig.Builder(this, imageLoader, themeConfig);
            builder.setFunctionConfig(functionConfig);
            builder.setPauseOnScrollListener(new GalleryOptions(false, true));
            galleryConfig = builder.build();
            GalleryFinal.init(galleryConfig);
            GalleryFinal.k(requestCode, photoSelectionListener);
            // Returns early because the picker result, not an Intent from this method, drives the
            // next screen.
            return;
        } else if (v == oneCollageButton) {
            intent = new Intent(this, OneCollageGrid.class);
        } else if (v == twoCollageButton) {
            intent = new Intent(this, TwoCollageGrid.class);
        } else if (v == threeCollageButton) {
            intent = new Intent(this, ThreeCollageGrid.class);
        } else if (v == fourCollageButton) {
            intent = new Intent(this, FourCollageGrid.class);
        } else if (v == fiveCollageButton) {
            intent = new Intent(this, FiveCollageGrid.class);
        } else if (v == sixCollageButton) {
            intent = new Intent(this, SixCollageGrid.class);
        } else if (v == settingButton) {
            intent = new Intent(this, SettingPrefrence.class);
        } else {
            return;
        }

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f.a.a.a.c_2.y(this, new e.c.a.a_2());
        // Inflated before bindViews and the banner_container lookup below, both of which need the
        // views to exist.
        setContentView(R.layout.activity_main);
        AdHolder.init(getResources().getString(R.string.fb_interstitial), MainActivity1.this);
        printKeyHash();
        bindViews();
        // Uses the same fb_interstitial placement string that is passed to AdHolder.init above.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Starts the next load as soon as the user closes the ad, so onBackPressed can
                // find it loaded again later.
                interstitialAd.loadAd();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression-logged callback
            }
        });
        // The first load; until it completes, isAdLoaded is false and back opens the exit dialog.
        interstitialAd.loadAd();

        // A 50-high banner added to banner_container; loading starts right away, with no listener
        // attached.
        AdView adView = new AdView(this, getResources().getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        AdsInitializer.init(getApplicationContext());

/*----gallery config*/

        requestCode = 2000;

        // The finished theme is stored in themeConfig and read only when the edit button builds
        // the picker configuration.
        ThemeConfig.Builder themeBuilder = new ThemeConfig.Builder();
        themeBuilder.x(getResources().getDrawable(R.drawable.background_image));
        themeBuilder.B(getResources().getDrawable(R.drawable.background_image));
        themeBuilder.D(R.color.transpent);
        themeBuilder.w(R.color.transpent);
        themeBuilder.C(R.color.transpent);
        themeBuilder.D(R.color.white);
        themeBuilder.A(R.color.transpent);
        themeBuilder.v(Color.BLACK);


        themeConfig = themeBuilder.build();

        imageLoader = new ImageLoader();

        FunctionConfig.Builder function_setting_builder = new FunctionConfig.Builder();
        function_setting_builder.s(true);
        function_setting_builder.u(true);
        function_setting_builder.w(true);
        function_setting_builder.v(true);
        function_setting_builder.z(false);
        function_setting_builder.x(false);
        function_setting_builder.y(10);
        function_setting_builder.build();

        // This builder's result is the one kept in functionConfig for onClick.
        FunctionConfig.Builder functionBuilder = new FunctionConfig.Builder();
        functionBuilder.s(true);
        functionBuilder.u(true);
        functionBuilder.w(true);
        functionBuilder.v(true);
        functionBuilder.z(false);
        functionBuilder.x(false);
        functionConfig = functionBuilder.build();


        // Created before any pick can arrive, since the picker can only open from onClick after
        // onCreate returns.
        selectedPhotos = new ArrayList<>();


        e.d.a.b_2.h(new e.d.a.b_2.g_2(3, 5));
        e.d.a.b_2.i(new e.d.a.b_2.f_2() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }
        });
        e.d.a.b_2.k(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
