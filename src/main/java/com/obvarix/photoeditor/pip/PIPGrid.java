package com.obvarix.photoeditor.pip;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.obvarix.photoeditor.R;
import com.obvarix.photoeditor.collage.FourCollageGrid;

import java.util.List;

/**
 * Picks one of the ten PIP layouts, then one gallery photo, and opens PIPFrame with both.
 */
public class PIPGrid extends FourCollageGrid {

    public PIPGrid() {
        layoutId = R.layout.pip_grid;
        title = "PIP Frame";
        photoCount = 1;
        frameClass = PIPFrame.class;
        thumbnails = new Integer[]{R.drawable.thumb_pip_1, R.drawable.thumb_pip_2, R.drawable.thumb_pip_3,
                R.drawable.thumb_pip_4, R.drawable.thumb_pip_5, R.drawable.thumb_pip_6, R.drawable.thumb_pip_7,
                R.drawable.thumb_pip_8, R.drawable.thumb_pip_9, R.drawable.thumb_pip_10};
    }

    /** PIPFrame reads the layout index under "position" and the one photo's path under "Path". */
    @Override
    protected Intent frameIntent(List<PhotoInfo> photos) {
        return new Intent(getApplicationContext(), frameClass)
                .putExtra("position", position)
                .putExtra("Path", photos.get(0).getPhotoPath());
    }
}
