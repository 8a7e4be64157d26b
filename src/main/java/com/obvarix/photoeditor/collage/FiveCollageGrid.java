package com.obvarix.photoeditor.collage;

import com.obvarix.photoeditor.R;

/**
 * Picks one of eight five-photo layouts, then up to five gallery photos, and opens
 * FiveCollageFrame with the layout index and the paths.
 */
public class FiveCollageGrid extends FourCollageGrid {

    public FiveCollageGrid() {
        layoutId = R.layout.collage_grid_five;
        title = "Five Frame";
        photoCount = 5;
        frameClass = FiveCollageFrame.class;
        thumbnails = new Integer[]{R.drawable.thumb_collage_5_1, R.drawable.thumb_collage_5_2,
                R.drawable.thumb_collage_5_3, R.drawable.thumb_collage_5_4,
                R.drawable.thumb_collage_5_5, R.drawable.thumb_collage_5_6,
                R.drawable.thumb_collage_5_7, R.drawable.thumb_collage_5_8};
    }
}
