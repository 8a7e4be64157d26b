package com.obvarix.photoeditor.collage;

import static org.junit.Assert.assertFalse;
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
public class ThreeCollageTest {
    static final int[] SLOTS = {R.id.img_main1, R.id.img_main2, R.id.img_main3};
    static final int[] SELECTS = {R.id.img_main_select1, R.id.img_main_select2, R.id.img_main_select3};

    @Test
    public void pickDecorateEditAndSaveAThreePhotoCollage() throws Exception {
        File[] picked = {Device.photo("a.jpeg", Color.RED), Device.photo("b.jpeg", Color.GREEN), Device.photo("c.jpeg", Color.BLUE)};
        picked[0].setLastModified(3000);
        picked[1].setLastModified(2000);
        picked[2].setLastModified(1000);
        ThreeCollageFrame frame = CollageFlow.open(ThreeCollageGrid.class, 4, 0, 1, 2);
        for (int i = 0; i < 3; i++) {
            CollageFlow.assertFilled(frame, SLOTS[i], SELECTS[i]);
            assertTrue(FileUtils.contentEquals(picked[i], new File(frame.tempImagePaths[i])));
        }

        CollageFlow.decorate(frame);
        CollageFlow.rotateAndDelete(frame, R.id.img_main2, R.id.img_main_select2, 4, 3);
        CollageFlow.save(frame);
    }

    @Test
    public void twoPhotosLeaveTheThirdSlotsAddPlaceholder() throws Exception {
        Device.photo("a.jpeg", Color.RED);
        Device.photo("b.jpeg", Color.GREEN);
        ThreeCollageFrame frame = CollageFlow.open(ThreeCollageGrid.class, 0, 0, 1);
        CollageFlow.assertFilled(frame, SLOTS[1], SELECTS[1]);
        assertFalse(frame.findViewById(R.id.img_main3).isShown());
        assertTrue(frame.findViewById(R.id.img_main_select3).isShown());
    }

    @Test
    public void failedPicksAndSavesAreReported() throws Exception {
        Device.photo("a.jpeg", Color.RED);
        CollageFlow.brokenPhoto();
        CollageFlow.reportsFailures(CollageFlow.open(ThreeCollageGrid.class, 0, 0), SLOTS[0], 1);
    }
}
