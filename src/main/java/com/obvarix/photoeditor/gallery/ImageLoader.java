package com.obvarix.photoeditor.gallery;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows the picker's pictures with Picasso: the file, resized to the size asked, into the view.
 * Requests carry GalleryOptions.TAG so that scrolling can pause them.
 */
public class ImageLoader implements cn.finalteam.galleryfinal.ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView, int width, int height) {
        Picasso.with(context).load(new File(path)).resize(width, height).centerCrop()
                .tag(GalleryOptions.TAG).into(imageView);
    }
}
