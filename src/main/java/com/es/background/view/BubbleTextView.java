/*
 * A CutView subtype with no behaviour of its own beyond the constructor.
 */
package com.es.background.view;

import android.content.Context;

/**
 * A text sticker. Texts are added as CutViews, so this only names the kind.
 */
public class BubbleTextView extends CutView {
    public BubbleTextView(Context context) {
        super(context);
    }
}
