package com.obvarix.photoeditor.collage;

import com.obvarix.photoeditor.R;

/**
 * Four Frame Collage: the six-photo editor on the four-photo layouts, whose fifth and sixth slots
 * are present but hidden.
 */
public class FourCollageFrame extends SixCollageFrame {

    public FourCollageFrame() {
        layoutIds = new Integer[]{R.layout.four_collage_frame1, R.layout.four_collage_frame2,
                R.layout.four_collage_frame3, R.layout.four_collage_frame4, R.layout.four_collage_frame5,
                R.layout.four_collage_frame6, R.layout.four_collage_frame7, R.layout.four_collage_frame8};
    }
}
