/*
 * Supplies a grid with one image cell per drawable id, each cell kept square by taking its height
 * from the width the grid gives it.
 */
package com.obvarix.photoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Feeds the layout grids: one square thumbnail per layout.
 */
public class ThumbnailAdapter extends BaseAdapter {
    private final Context context;
    private final Integer[] thumbnails;

    public ThumbnailAdapter(Context context, Integer[] thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    @Override
    public int getCount() {
        return thumbnails.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the drawable resource id itself, and the item id is just the position.
        return thumbnails[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells were created by this same method, so they already carry the
        // square-measuring subclass.
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height too makes each cell as tall as its column
                // is wide.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(8, 8, 8, 8);
        view.setImageResource(thumbnails[position]);
        return view;
    }
}
