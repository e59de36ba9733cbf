/*
 * Tests the text screen and the done screen. EditTextActivity turns typed text into a PNG under
 * the external files dir and sets the static InsertBackgroundActivity.isTextOK flag. The editor
 * adds that text as a sticker when it resumes and clears the flag. Empty text writes nothing and
 * shows a toast. The done screen shows the photo at the LINK_PHOTO path, or a message when the
 * path is empty. The flag and mCurrentView are static, so one test's state can reach the next.
 */
package com.es.background;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.es.background.EditorRun.click;
import static com.es.background.EditorRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAndDoneScreenTest {

    /**
     * Sets the private editText field, then clicks the view at index 1 inside the root layout. The
     * tests rely on that view being the button that accepts the text.
     */
    private static EditTextActivity type(Intent intent, String text) {
        EditTextActivity screen = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        EditorRun.<EditText>field(screen, "editText").setText(text);
        ((ViewGroup) content(screen).getChildAt(0)).getChildAt(1).performClick();
        return screen;
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void typedTextBecomesAStickerInTheEditor() {
        ActivityController<InsertBackgroundActivity> editor = Robolectric.buildActivity(InsertBackgroundActivity.class).setup();
        click(editor.get(), "buttonText");
        // The intent the editor started is reused to launch the text screen, so that screen gets
        // the editor's own extras.
        Intent intent = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), intent.getComponent().getClassName());
        EditTextActivity screen = type(intent, "Hello");
        assertTrue(screen.isFinishing());
        assertTrue(InsertBackgroundActivity.isTextOK);
        Bitmap text = BitmapFactory.decodeFile(new File(screen.getExternalFilesDir(""),
                AppConst.PACKAGE_APP + "/temporary_new_cut_out_text_tai.png").getPath());
        // A single short word renders wider than it is tall, and pixel (0, 0) equal to 0 means the
        // background is fully transparent.
        assertTrue(text.getWidth() > text.getHeight());
        assertEquals(0, text.getPixel(0, 0));

        // Pausing and resuming lets the editor pick up the flag. The new sticker becomes child 1
        // of the canvas and the current view, and the flag is cleared.
        editor.pause().resume();
        FrameLayout canvas = field(editor.get(), "frameLayoutSticker");
        assertEquals(2, canvas.getChildCount());
        assertSame(canvas.getChildAt(1), InsertBackgroundActivity.mCurrentView);
        assertFalse(InsertBackgroundActivity.isTextOK);
    }

    @Test
    public void emptyTextWritesNothingAndSaysSo() {
        // The flag is static and may still be true from an earlier test, so it is cleared before
        // checking that empty text leaves it false.
        InsertBackgroundActivity.isTextOK = false;
        EditTextActivity screen = type(new Intent(), "");
        assertFalse(screen.isFinishing());
        assertFalse(InsertBackgroundActivity.isTextOK);
        assertFalse(new File(screen.getExternalFilesDir(""), AppConst.PACKAGE_APP + "/temporary_new_cut_out_text_tai.png").exists());
        assertEquals("Type a text first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneScreenShowsTheSavedPhoto() throws Exception {
        File photo = EditorTest.writeImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png"), 120, 90);
        Intent intent = new Intent().putExtra(InsertBackgroundActivity.LINK_PHOTO, photo.getPath());
        Activity done = Robolectric.buildActivity(InsertBackgroundDoneActivity.class, intent).setup().get();
        ImageView image = (ImageView) content(done).getChildAt(0);
        // A width of 120 matches the written 120x90 image, which shows the file at that path is
        // the one displayed.
        assertEquals(120, EditorRun.shown(image).getWidth());
    }

    @Test
    public void doneScreenForAFailedSaveSaysSo() {
        // An empty path stands for a failed save, so a message view takes the image's place as the
        // first child.
        Intent intent = new Intent().putExtra(InsertBackgroundActivity.LINK_PHOTO, "");
        Activity done = Robolectric.buildActivity(InsertBackgroundDoneActivity.class, intent).setup().get();
        assertEquals("The photo was not saved.", ((TextView) content(done).getChildAt(0)).getText().toString());
    }
}
