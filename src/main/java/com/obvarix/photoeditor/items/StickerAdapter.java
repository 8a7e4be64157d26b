/*
 * Supplies a strip with one image cell per item, showing the item's thumbnail rather than the
 * image applied when it is picked.
 */
package com.obvarix.photoeditor.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvarix.photoeditor.R;

import java.util.List;

/**
 * Feeds a frame's item strip: each cell shows the item's thumbnail.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final List<StickerItem> items;

    public StickerAdapter(Context context, List<StickerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the StickerItem itself, so a click handler can read its image and category.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; a new one is inflated from item_sticker, whose root must be
        // an ImageView for the cast to succeed.
        ImageView view = convertView != null ? (ImageView) convertView
                : (ImageView) LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        view.setImageResource(items.get(position).getThumbnail());
        return view;
    }
}
