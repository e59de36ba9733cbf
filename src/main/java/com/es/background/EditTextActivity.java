/*
 * Takes one line of text in a plain vertical layout. On OK it draws the text as a black, 64 px,
 * anti-aliased image that fits the text exactly, writes the image as a PNG into the app folder,
 * sets the editor's text flag and closes. The editor reads that file and that flag when it comes
 * back to the front.
 */
package com.es.background;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Text screen. The typed text is rendered on a transparent ground to
 * temporary_new_cut_out_text_tai.png in the app folder and isTextOK is set, so the editor adds it
 * as a sticker when it resumes.
 */
public class EditTextActivity extends Activity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(this);
        editText.setHint("Text");
        layout.addView(editText);
        Button buttonOk = new Button(this);
        buttonOk.setText("OK");
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveText(editText.getText().toString());
            }
        });
        layout.addView(buttonOk);
        setContentView(layout);
    }

    private void saveText(String text) {
        // Only the empty string is refused, and the screen then stays open; text made only of
        // spaces still goes on.
        if (text.isEmpty()) {
            Toast.makeText(this, "Type a text first", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        // The width is the measured advance and the height is the font's descent minus its ascent,
        // both rounded up so that no glyph pixel is cut off.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(paint.descent() - paint.ascent()), Bitmap.Config.ARGB_8888);
        // Ascent is negative, so a baseline at -ascent puts the top of the tallest glyph at row 0.
        new Canvas(bitmap).drawText(text, 0, -paint.ascent(), paint);

        File folder = new File(getExternalFilesDir("") + "/" + AppConst.PACKAGE_APP);
        folder.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, "temporary_new_cut_out_text_tai.png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The flag is set only after the PNG has been written and closed, so when the write
            // throws the editor gets no new text.
            InsertBackgroundActivity.isTextOK = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs whether or not the write worked, so the screen always returns to the editor.
        finish();
    }
}
