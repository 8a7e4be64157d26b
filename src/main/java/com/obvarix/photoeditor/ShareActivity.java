/*
 * Shows a swipeable pager of image files and lets the user share the one in view or send it for
 * editing. onCreate builds the path list from intent extras, attaches four share buttons and opens
 * the pager at the "current" index. Each share action reads the pager's current item, turns that
 * path into a file URI and launches an ACTION_SEND chooser, some aimed at a single app package.
 * The edit menu item sends that file to FilterActivity for a result; onActivityResult copies the
 * returned file over the current path, and onResume rebinds the adapter so the pager shows the new
 * content at currentIndex.
 */
package com.obvarix.photoeditor;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.obvarix.photoeditor.edit.FilterActivity;
import com.obvarix.photoeditor.items.ResourceIds;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance and replaced on each onCreate. On the ImagePath
     * branch it is a growable ArrayList; otherwise it is the fixed-size Arrays.asList view of the
     * extra.
     */
    static List<String> filePaths;
    ImagePagerAdapter adapter;
    ViewPager pager;
    /**
     * The pager position restored in onResume; it starts from the "current" extra and is updated
     * on each share click and when editing starts.
     */
    Integer currentIndex;
    Toolbar toolBar;
    ImageView instagramButton, facebookButton, whatsappButton, moreButton, backgroundBlurLayer;

    /**
     * Limits the send to the Facebook app package. The chooser itself always resolves, so no
     * exception is thrown here, but it offers no target if that app is absent.
     */
    private void shareToFacebook(String type, Uri uriToImage, String CaptionShare) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Made with #" + getResources().getString(R.string.app_name) + " android app");
        shareIntent.setPackage("com.facebook.katana");

        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    /**
     * Same as the Facebook share, but aimed at the Instagram package.
     */
    private void shareToInstagram(String type, Uri uriToImage, String CaptionShare) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Made with #" + getResources().getString(R.string.app_name) + " android app");
        shareIntent.setPackage("com.instagram.android");

        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    /**
     * Aimed at the WhatsApp package; unlike the other two, the text sent is the caption the caller
     * passed in.
     */
    private void shareToWhatsapp(String type, Uri uriToImage, String CaptionShare) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        shareIntent.putExtra(Intent.EXTRA_TEXT, CaptionShare);

        shareIntent.setPackage("com.whatsapp");


        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent returnIntent) {
        // Cancelled or failed edits leave the file untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 0 is the one the edit menu item uses.
            case 0:
                if (requestCode == 0 && resultCode == RESULT_OK) {
                    // Copy the edited image over the file currently shown in the pager
                    String filePath = Uri.parse(returnIntent.getStringExtra("ImageUri")).getPath();
                    BufferedInputStream originalStream = null;
                    BufferedOutputStream remodifiedStream = null;
                    try {
                        originalStream = new BufferedInputStream(new FileInputStream(filePath));
                        // Opening with append false truncates the target first, so the file at the
                        // pager's current position is fully replaced by the edited bytes; this
                        // assumes the pager has not moved since the edit began.
                        remodifiedStream = new BufferedOutputStream(new FileOutputStream(filePaths.get(pager.getCurrentItem()), false));
                        byte[] buff = new byte[1024];
                        int read;
                        // Writes only the count actually read, so the last partial chunk is not
                        // padded; for example, a 2500-byte file is copied as 1024, 1024 and 452
                        // bytes.
                        while ((read = originalStream.read(buff)) != -1) {
                            remodifiedStream.write(buff, 0, read);
                        }
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
                    } finally {
                        // Closing the output stream flushes its buffer, so a failed final write
                        // surfaces here and shows the same toast.
                        try {
                            if (originalStream != null) {
                                originalStream.close();
                            }
                            if (remodifiedStream != null) {
                                remodifiedStream.close();
                            }
                        } catch (IOException e) {
                            Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView; the banner is loaded before the rest of the screen is set
        // up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        AdView adView = new AdView(this, getResources().getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        getSupportActionBar().setTitle("Photo Share");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        this.backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);

        this.facebookButton = (ImageView) findViewById(R.id.facebook);
        this.instagramButton = (ImageView) findViewById(R.id.instagram);
        this.whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        this.moreButton = (ImageView) findViewById(R.id.more);

        this.backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        this.backgroundBlurLayer.setImageResource(ResourceIds.blurBackground);


        // Defaults to position 0 when the extra is absent.
        this.currentIndex = getIntent().getIntExtra("current", 0);
        // FilePathStrings is read on both branches. With ImagePath present, paths ["a","b"] and
        // ImagePath "c" become ["a","b","c"], and "current" indexes into that combined list.
        if (getIntent().hasExtra("ImagePath")) {
            String imagePath = getIntent().getStringExtra("ImagePath");
            filePaths = new ArrayList<>(Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings")));
            filePaths.add(imagePath);
        } else {
            filePaths = Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings"));
        }
        getIntent().getStringArrayExtra("FileNameStrings");
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each share listener reads the pager's position at click time and saves it in
                // currentIndex, so onResume returns to the same image after the target app closes.
                currentIndex = pager.getCurrentItem();
                Uri fileUriToImage = Uri.fromFile(new File(filePaths.get(ShareActivity.this.pager.getCurrentItem())));
                String CaptionShare = "#" + getResources().getString(R.string.app_name);
                shareToFacebook("image/*", fileUriToImage, CaptionShare);
            }
        });
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currentIndex = pager.getCurrentItem();
                ShareActivity.this.currentIndex = ShareActivity.this.pager.getCurrentItem();
                Uri fileUriToImage = Uri.fromFile(new File(filePaths.get(ShareActivity.this.pager.getCurrentItem())));
                String CaptionShare = "Made with #" + getResources().getString(R.string.app_name) + " android app";
                shareToInstagram("image/*", fileUriToImage, CaptionShare);
            }
        });
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currentIndex = pager.getCurrentItem();
                Uri fileUriToImage = Uri.fromFile(new File(filePaths.get(ShareActivity.this.pager.getCurrentItem())));
                String CaptionShare = "Made with #" + getResources().getString(R.string.app_name) + " android app";
                shareToWhatsapp("image/*", fileUriToImage, CaptionShare);
            }
        });
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currentIndex = pager.getCurrentItem();
                Uri fileUriToImage = Uri.fromFile(new File(filePaths.get(ShareActivity.this.pager.getCurrentItem())));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUriToImage);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Made with #" + getResources().getString(R.string.app_name) + " android app");
                startActivity(Intent.createChooser(shareIntent, "Share photo"));
            }
        });


        // The adapter wraps the same list object that the listeners and onActivityResult index
        // into. The pager is looked up only after the listeners are attached, which is safe
        // because they read it only when clicked.
        this.adapter = new ImagePagerAdapter(this, filePaths);
        this.pager = (ViewPager) findViewById(R.id.pager);
        this.pager.setAdapter(this.adapter);
        // Scrolls to the requested image with animation.
        this.pager.setCurrentItem(this.currentIndex, true);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu resource supplies the action_edit item handled below.
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_edit:
                // Passes the current file's path, rebuilt from a file URI, under "image", and uses
                // request code 0 so onActivityResult knows it is the edit result.
                Intent editImageIntent = new Intent(ShareActivity.this, FilterActivity.class);

                Uri myImageUri = Uri.fromFile(new File(filePaths.get(this.pager.getCurrentItem())));
                Log.e("ImageUri", "" + myImageUri.toString());
                editImageIntent.putExtra("image", myImageUri.getPath());
                startActivityForResult(editImageIntent, 0);
                this.currentIndex = this.pager.getCurrentItem();
                break;
        }

        // Both handled items still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Also runs right after onCreate. After an edit, onActivityResult has already rewritten the
     * file by this point; setting the adapter again makes the pager rebuild its pages from the
     * files, and then it jumps back to currentIndex.
     */
    protected void onResume() {
        super.onResume();
        this.adapter.notifyDataSetChanged();
        this.pager.setAdapter(this.adapter);
        this.pager.setCurrentItem(this.currentIndex, true);
    }
}
