/*
 * A bare View with only the Context constructor; it draws and holds nothing of its own.
 */
package com.es.background;

import android.content.Context;
import android.view.View;

/**
 * Only the type of the activity's list fields, which stay unused.
 */
public class HorizontalListView extends View {
    public HorizontalListView(Context context) {
        super(context);
    }
}
