package com.obvarix.photoeditor.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvarix.photoeditor.R;

import java.util.List;

/**
 * Feeds a frame's category strip: each cell shows the category's icon and keeps its id in the
 * hidden IDText, which the frames read back from the tapped cell.
 */
public class CategoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<CategoryItem> items;

    public CategoryAdapter(Context context, List<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        ((ImageView) view.findViewById(R.id.category_icon)).setImageResource(items.get(position).getIcon());
        ((TextView) view.findViewById(R.id.IDText)).setText(items.get(position).getId());
        return view;
    }
}
