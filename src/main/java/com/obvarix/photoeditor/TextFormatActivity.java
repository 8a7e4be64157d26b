/*
 * Builds a text sticker: the typed text is drawn in the chosen colour onto a transparent bitmap
 * cropped to the text's width and line height, encoded as PNG and handed back as the activity
 * result, while empty input keeps the screen open.
 */
package com.obvarix.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

/**
 * Text editor: the user types a text and picks its colour; Done returns the text drawn on a
 * transparent bitmap just large enough for it, as PNG bytes under "Bitmap".
 */
public class TextFormatActivity extends AppCompatActivity {
    /**
     * Swatch colours in strip order; the first entry is also the starting colour.
     */
    static final int[] COLOURS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};

    EditText textInput;
    int colour = COLOURS[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_format);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Text");

        textInput = (EditText) findViewById(R.id.text_input);
        textInput.setTextColor(colour);
        LinearLayout swatches = (LinearLayout) findViewById(R.id.text_colours);
        // 40 dp turned into pixels, so on a density of 2.0 each square swatch is 80 pixels a side;
        // the 4-pixel margins are not scaled.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (final int c : COLOURS) {
            View swatch = new View(this);
            swatch.setBackgroundColor(c);
            swatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Each listener captures its own swatch colour c, and done() reads the colour
                    // field when it draws.
                    colour = c;
                    textInput.setTextColor(c);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(4, 4, 4, 4);
            swatches.addView(swatch, lp);
        }
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                done();
            }
        });
    }

    private void done() {
        // Surrounding spaces are trimmed so a blank entry counts as empty and spaces are not
        // measured into the bitmap width.
        String text = textInput.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Type some text first", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(72);
        paint.setColor(colour);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height: with ascent -67 and
        // descent 18 the bitmap is 85 pixels tall, and drawing the baseline at 67 puts the tallest
        // glyphs at the top edge.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG keeps the transparent background; the quality argument has no effect for this
        // lossless format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        setResult(RESULT_OK, new Intent().putExtra("Bitmap", bytes.toByteArray()));
        finish();
    }
}
