package com.obvarix.photoeditor.gallery;

import android.content.Context;

import com.squareup.picasso.Picasso;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * Pauses the picker's Picasso requests while its grid scrolls or flings, as configured, and
 * resumes them when it settles.
 */
public class GalleryOptions extends PauseOnScrollListener {
    static final Object TAG = "gallery";

    public GalleryOptions(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void pause(Context context) {
        Picasso.with(context).pauseTag(TAG);
    }

    @Override
    public void resume(Context context) {
        Picasso.with(context).resumeTag(TAG);
    }
}
