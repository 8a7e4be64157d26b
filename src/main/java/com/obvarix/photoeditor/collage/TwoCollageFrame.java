package com.obvarix.photoeditor.collage;

import com.obvarix.photoeditor.R;

/**
 * Two Frame Collage: the three-photo editor on the two-photo layouts, whose third slot is present
 * but hidden.
 */
public class TwoCollageFrame extends ThreeCollageFrame {

    public TwoCollageFrame() {
        frameLayoutIds = new Integer[]{R.layout.two_collage_frame1, R.layout.two_collage_frame2,
                R.layout.two_collage_frame3, R.layout.two_collage_frame4, R.layout.two_collage_frame5,
                R.layout.two_collage_frame6, R.layout.two_collage_frame7, R.layout.two_collage_frame8};
    }
}
