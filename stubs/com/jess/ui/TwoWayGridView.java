/* Stand-in for the two-way grid library (com.jess.ui): a one-row horizontal strip of the adapter's views. */
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {
    private final LinearLayout row;

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(final ListAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Each item view is built once, with no view to reuse, and later adapter changes are
            // not followed; the library's grid recycles views and reacts to data changes.
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(TwoWayGridView.this, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }
}
