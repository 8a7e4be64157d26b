package com.obvarix.photoeditor.collage;

import com.obvarix.photoeditor.R;

/**
 * Five Frame Collage: the six-photo editor on the five-photo layouts, whose sixth slot is present
 * but hidden.
 */
public class FiveCollageFrame extends SixCollageFrame {

    public FiveCollageFrame() {
        layoutIds = new Integer[]{R.layout.five_collage_frame1, R.layout.five_collage_frame2,
                R.layout.five_collage_frame3, R.layout.five_collage_frame4, R.layout.five_collage_frame5,
                R.layout.five_collage_frame6, R.layout.five_collage_frame7, R.layout.five_collage_frame8};
    }
}
