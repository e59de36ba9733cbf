/*
 * Ends the editor flow: it reads the saved photo's path from the start intent and shows either the
 * decoded image or a one-line message.
 */
package com.es.background;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Done screen: shows the photo saved under LINK_PHOTO, or, for an empty path, that the photo was
 * not saved.
 */
public class InsertBackgroundDoneActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String linkPhoto = getIntent().getStringExtra(InsertBackgroundActivity.LINK_PHOTO);
        // The editor passes an empty path when saving failed, as the failed-share test in
        // EditorTest checks.
        if (linkPhoto.equals("")) {
            TextView textView = new TextView(this);
            textView.setText("The photo was not saved.");
            setContentView(textView);
        } else {
            ImageView imageView = new ImageView(this);
            // The file is decoded at its full size straight into the view.
            imageView.setImageBitmap(BitmapFactory.decodeFile(linkPhoto));
            setContentView(imageView);
        }
    }
}
