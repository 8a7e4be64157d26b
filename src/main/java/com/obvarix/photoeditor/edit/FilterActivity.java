/*
 * Photo filter screen: the photo at the "image" path is read scaled down, a strip shows a small
 * copy under each FILTERS entry, and tapping one redraws the full photo through it. The current
 * result lives in filtered, which starts as the unfiltered photo, so Save writes the original when
 * no filter was picked. Save stores either a dated JPEG in PIPCollage and opens the share screen,
 * or a cache JPEG whose URI is returned.
 */
package com.obvarix.photoeditor.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvarix.photoeditor.R;
import com.obvarix.photoeditor.ShareActivitySingle;
import com.obvarix.photoeditor.items.ResourceIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Photo filter editor. Opened with the "image" path; a strip of filter thumbnails (the original and
 * a few ColorMatrix filters) changes the shown photo. Save writes the filtered photo as a JPEG:
 * with "module" 1 into PIPCollage, then the share screen opens; otherwise the file's URI goes back
 * to the caller under "ImageUri".
 */
public class FilterActivity extends AppCompatActivity {
    /**
     * Each non-null entry is a 4x5 ColorMatrix in row order for R, G, B and A, the fifth value of
     * each row added as an offset; null means the photo as it is. The second gives R, G and B the
     * same weighted sum, the fourth turns each channel c into 255 - c, and the fifth adds 50 to
     * each channel.
     */
    static final float[][] FILTERS = {
            null,
            {0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0}};

    Bitmap photo;
    Bitmap filtered;
    ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ImageView) findViewById(R.id.BackgroundBlurLayer)).setImageResource(ResourceIds.blurBackground);

        // decode gives null for a missing or unreadable file, and the screen then closes at once
        // rather than work on no photo.
        photo = decode(getIntent().getStringExtra("image"));
        if (photo == null) {
            Toast.makeText(this, "Cannot read this photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        filtered = photo;
        photoView = (ImageView) findViewById(R.id.filter_image);
        photoView.setImageBitmap(photo);

        // Thumbnails are 96 pixels wide with the photo's aspect; the integer height is floored
        // then raised by 1, so 1000x750 gives 96x73 and a very wide photo never asks for zero
        // height.
        Bitmap thumb = Bitmap.createScaledBitmap(photo, 96, 96 * photo.getHeight() / photo.getWidth() + 1, true);
        LinearLayout strip = (LinearLayout) findViewById(R.id.filter_strip);
        for (final float[] filter : FILTERS) {
            ImageView item = new ImageView(this);
            item.setPadding(4, 4, 4, 4);
            item.setImageBitmap(apply(thumb, filter));
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Each tap filters the unfiltered photo, so filters replace one another rather
                    // than stack.
                    filtered = apply(photo, filter);
                    photoView.setImageBitmap(filtered);
                }
            });
            strip.addView(item);
        }
    }

    /** Reads the photo scaled down to at most about 1600 pixels a side; null if it cannot be read. */
    public static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size into outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles until the longer side divided by it fits 1600: 4000x3000 goes 1,
        // 2, 4 and decodes at about 1000x750. An unreadable file leaves the sizes at -1, so the
        // loop stops at 1 and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1600) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    static Bitmap apply(Bitmap source, float[] filter) {
        if (filter == null) {
            // With no filter the same bitmap comes back, not a copy.
            return source;
        }
        // The matrix is applied by drawing the source through a paint with a colour filter into a
        // new bitmap of the same size.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(filter)));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // module 1 picks the gallery-folder path; any other value, or none, picks the cache path
        // and a result for the caller.
        boolean fromHome = getIntent().getIntExtra("module", 0) == 1;
        try {
            File file;
            if (fromHome) {
                File folder = new File(Environment.getExternalStorageDirectory() + "/PIPCollage/");
                folder.mkdirs();
                // Named from the current local time down to the second.
                file = new File(folder, new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".jpeg");
            } else {
                file = File.createTempFile("filter", ".jpeg", getCacheDir());
            }
            FileOutputStream out = new FileOutputStream(file);
            filtered.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            if (fromHome) {
                // The media scan broadcast makes the new file show up in gallery apps.
                Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scan.setData(Uri.fromFile(file));
                sendBroadcast(scan);
                Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                Intent share = new Intent(getApplicationContext(), ShareActivitySingle.class);
                share.putExtra("ImagePath", file.getAbsolutePath());
                startActivity(share);
            } else {
                setResult(RESULT_OK, new Intent().putExtra("ImageUri", Uri.fromFile(file).toString()));
            }
            // The screen closes only after a successful write; on IOException it stays open with
            // the photo as edited.
            finish();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
        }
    }
}
