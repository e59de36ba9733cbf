/*
 * Builds the cells of the horizontal thumbnail lists: a fixed-size FrameLayout placed in a
 * LinearLayout row, and a fixed-size ImageView placed inside such a frame.
 */
package com.es.background;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Util {
    /**
     * A w x h cell for a horizontal LinearLayout list, x and y from its start.
     */
    public static FrameLayout createLayerFrameContainerOfLine(Context context, int x, int y, int w, int h) {
        FrameLayout frame = new FrameLayout(context);
        // These are LinearLayout params, so the frame must be added to a LinearLayout for its size
        // and margins to apply.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        frame.setLayoutParams(params);
        return frame;
    }

    /**
     * A w x h image for a cell, x and y from the cell's corner.
     */
    public static ImageView createImageView(Context context, int x, int y, int w, int h) {
        ImageView img = new ImageView(context);
        // These are FrameLayout params, which match the frame cell the image goes into.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        img.setLayoutParams(params);
        return img;
    }
}
