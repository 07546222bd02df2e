package com.elnolin.widget.sortlist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Makes the floating copy of a dragged row: a snapshot of the row drawn over the given background
 * colour (black unless set).
 */
public class SimpleFloatViewManager {

    private ListView listView;
    private int floatBgColor = Color.BLACK;
    private Bitmap floatBitmap;

    public SimpleFloatViewManager(ListView listView) {
        this.listView = listView;
    }

    public void setBackgroundColor(int color) {
        floatBgColor = color;
    }

    /**
     * position is a list position (headers included); returns null when that row is not on screen.
     */
    public View onCreateFloatView(int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
            return null;
        }
        row.setPressed(false);
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        ImageView floatView = new ImageView(listView.getContext());
        floatView.setBackgroundColor(floatBgColor);
        floatView.setImageBitmap(floatBitmap);
        floatView.setLayoutParams(new ViewGroup.LayoutParams(row.getWidth(), row.getHeight()));
        return floatView;
    }

    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
    }
}
