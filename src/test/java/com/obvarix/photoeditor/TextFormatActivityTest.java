/*
 * Checks the text screen, whose done button turns the typed text into a PNG returned under the
 * Bitmap extra. The first test types text, picks a colour and decodes the result to look for its
 * pixels. The second presses done with nothing typed.
 */
package com.obvarix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextFormatActivityTest {

    @Test
    public void doneReturnsTheTextDrawnInTheChosenColour() {
        TextFormatActivity activity = Robolectric.buildActivity(TextFormatActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.text_input)).setText("Hello");
        ((ViewGroup) activity.findViewById(R.id.text_colours)).getChildAt(2).performClick();
        activity.findViewById(R.id.done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("Bitmap");
        Bitmap text = BitmapFactory.decodeByteArray(png, 0, png.length);
        boolean red = false;
        // Scans every pixel for exact Color.RED, since antialiased edges blend and only the glyph
        // bodies keep the pure colour.
        for (int x = 0; x < text.getWidth(); x++) {
            for (int y = 0; y < text.getHeight(); y++) {
                red |= text.getPixel(x, y) == Color.RED;
            }
        }
        assertTrue(red);
        // A transparent corner shows that only the text is drawn, with no filled background.
        assertEquals(Color.TRANSPARENT, text.getPixel(0, 0));
    }

    @Test
    public void emptyTextIsRefusedAndTheScreenStays() {
        TextFormatActivity activity = Robolectric.buildActivity(TextFormatActivity.class).setup().get();
        // Nothing is typed, so the text is empty when done is pressed.
        activity.findViewById(R.id.done).performClick();

        assertFalse(activity.isFinishing());
        // RESULT_CANCELED is what the shadow reports when no result was ever set, so this proves
        // done set none.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
