/*
 * Drives the six-slot collage editor through its own grid and through the four- and five-photo
 * grids that reuse it. Each test first writes photos with staggered modified times, which fixes
 * their picker positions. It then opens a layout, checks which slots hold photos and which are
 * hidden, and runs the shared CollageFlow steps.
 */
package com.obvarix.photoeditor.collage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import com.obvarix.photoeditor.Device;
import com.obvarix.photoeditor.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SixCollageTest {
    static final int[] SLOTS = {R.id.img_main1, R.id.img_main2, R.id.img_main3, R.id.img_main4, R.id.img_main5, R.id.img_main6};
    static final int[] SELECTS = {R.id.img_main_select1, R.id.img_main_select2, R.id.img_main_select3,
            R.id.img_main_select4, R.id.img_main_select5, R.id.img_main_select6};

    /** Puts n photos on the device, newest first in picker order, and returns them in that order. */
    static File[] photos(int n) throws Exception {
        File[] photos = new File[n];
        for (int i = 0; i < n; i++) {
            // The colour differs for each i, so each slot's copy can be matched to one file. For i
            // = 3 it is rgb(120, 110, 90), and all channels stay within 0..255 up to i = 5.
            photos[i] = Device.photo("p" + i + ".jpeg", Color.rgb(40 * i, 200 - 30 * i, 90));
            // Times fall by 1000 per photo, so p0 is newest and lands at picker position 0.
            photos[i].setLastModified(10000 - 1000 * i);
        }
        return photos;
    }

    /** The first n slots hold the photos; the rest of the layout's slots are hidden. */
    static void assertSlots(Activity frame, int n) {
        for (int i = 0; i < 6; i++) {
            if (i < n) {
                CollageFlow.assertFilled(frame, SLOTS[i], SELECTS[i]);
            } else {
                // Four- and five-photo layouts keep the extra slots and placeholders but hide
                // them, so neither may be shown.
                assertFalse(frame.findViewById(SLOTS[i]).isShown() || frame.findViewById(SELECTS[i]).isShown());
            }
        }
    }

    @Test
    public void pickDecorateEditAndSaveWithFewerPhotosThanSlots() throws Exception {
        File[] picked = photos(4);
        SixCollageFrame frame = CollageFlow.open(SixCollageGrid.class, 3, 0, 1, 2, 3);
        for (int i = 0; i < 4; i++) {
            CollageFlow.assertFilled(frame, SLOTS[i], SELECTS[i]);
            assertTrue(FileUtils.contentEquals(picked[i], new File(frame.tempImagePaths[i])));
        }
        // The six-photo layout shows every slot, so the two slots left unfilled show their Add
        // placeholders.
        assertTrue(frame.findViewById(SELECTS[4]).isShown() && frame.findViewById(SELECTS[5]).isShown());

        CollageFlow.decorate(frame);
        // Option 4 is Rotate and 3 is Delete in the slot's long-press list, here on the third
        // filled slot.
        CollageFlow.rotateAndDelete(frame, R.id.img_main3, R.id.img_main_select3, 4, 3);
        CollageFlow.save(frame);
    }

    @Test
    public void fourPhotosFillTheFourVisibleSlots() throws Exception {
        photos(4);
        assertSlots(CollageFlow.open(FourCollageGrid.class, 2, 0, 1, 2, 3), 4);
    }

    @Test
    public void fivePhotosFillTheFiveVisibleSlots() throws Exception {
        photos(5);
        assertSlots(CollageFlow.open(FiveCollageGrid.class, 6, 0, 1, 2, 3, 4), 5);
    }

    @Test
    public void failedPicksAndSavesAreReported() throws Exception {
        photos(1);
        CollageFlow.brokenPhoto();
        // With one photo at time 10000 and the broken file at time 1, the broken file is picker
        // position 1.
        CollageFlow.reportsFailures(CollageFlow.open(SixCollageGrid.class, 3, 0), SLOTS[0], 1);
    }
}
