/*
 * Takes the one-photo collage from its grid to the share screen with the first picker photo in
 * layout 1, then checks that an unreadable photo, a blocked temp folder and a blocked save folder
 * are each reported.
 */
package com.obvarix.photoeditor.collage;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.obvarix.photoeditor.Device;
import com.obvarix.photoeditor.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OneCollageTest {

    @Test
    public void pickDecorateEditAndSaveAOnePhotoCollage() throws Exception {
        File picked = Device.photo("one.jpeg", Color.BLUE);
        OneCollageFrame frame = CollageFlow.open(OneCollageGrid.class, 1, 0);
        CollageFlow.assertFilled(frame, R.id.img_main, R.id.img_main_select);
        // The frame edits a copy, so byte-equal contents show the copy is the picked file
        // unchanged.
        assertTrue(FileUtils.contentEquals(picked, new File(frame.tempImagePath)));

        CollageFlow.decorate(frame);
        CollageFlow.rotateAndDelete(frame, R.id.img_main, R.id.img_main_select, 4, 3);
        CollageFlow.save(frame);
    }

    @Test
    public void failedPicksAndSavesAreReported() throws Exception {
        Device.photo("one.jpeg", Color.BLUE);
        CollageFlow.brokenPhoto();
        // The broken file's modified time of 1 is older than the photo's, so it sits at picker
        // position 1.
        CollageFlow.reportsFailures(CollageFlow.open(OneCollageGrid.class, 1, 0), R.id.img_main, 1);
    }
}
