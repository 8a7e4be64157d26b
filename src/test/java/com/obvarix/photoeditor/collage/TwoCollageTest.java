package com.obvarix.photoeditor.collage;

import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import com.obvarix.photoeditor.Device;
import com.obvarix.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoCollageTest {

    @Test
    public void twoPhotosLandInTheTwoVisibleSlots() throws Exception {
        Device.photo("a.jpeg", Color.RED);
        Device.photo("b.jpeg", Color.GREEN);
        TwoCollageFrame frame = CollageFlow.open(TwoCollageGrid.class, 5, 0, 1);
        CollageFlow.assertFilled(frame, R.id.img_main1, R.id.img_main_select1);
        CollageFlow.assertFilled(frame, R.id.img_main2, R.id.img_main_select2);
        assertFalse(frame.findViewById(R.id.img_main3).isShown());
        assertFalse(frame.findViewById(R.id.img_main_select3).isShown());
    }
}
