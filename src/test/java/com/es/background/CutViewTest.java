/*
 * Checks CutView inside the running editor: adding stickers from the sticker list, dragging, the
 * handle's scaling and rotation, the delete and top controls, how edit mode passes between
 * stickers, touches that fall through to the canvas, the cut-out loaded at start, and the saved
 * photo. Touches go to the sticker frame through EditorRun's tap and drag, so the framework picks
 * the receiving child from the top down, as it would on a device.
 */
package com.es.background;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.es.background.view.CutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.es.background.EditorRun.asset;
import static com.es.background.EditorRun.click;
import static com.es.background.EditorRun.drag;
import static com.es.background.EditorRun.field;
import static com.es.background.EditorRun.idle;
import static com.es.background.EditorRun.start;
import static com.es.background.EditorRun.tap;
import static com.es.background.EditorRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stickers on the 320 x 320 canvas of the default screen. A 160 x 160 sticker starts at
 * (80, 80)-(240, 240), with delete at (80, 80), top at (240, 80) and the handle at (240, 240).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutViewTest {
    private InsertBackgroundActivity activity;
    private FrameLayout canvas;

    private void startEditor() {
        activity = start();
        // The canvas holds one child before any sticker is added, so one sticker makes two.
        canvas = field(activity, "frameLayoutSticker");
    }

    private CutView addSticker(int index) {
        // Clicks the image in the chosen cell of the sticker list, then returns the canvas's last
        // child, which is where the new sticker was added.
        LinearLayout cells = (LinearLayout) activity.scorList2.getChildAt(0);
        ((FrameLayout) cells.getChildAt(index)).getChildAt(0).performClick();
        idle();
        return (CutView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private static void assertNear(int expected, int actual) {
        // Each colour channel may differ by less than 12; alpha is not compared.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 12);
        assertTrue(Math.abs(Color.green(expected) - Color.green(actual)) < 12);
        assertTrue(Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    @Test
    public void stickerButtonTogglesTheListAndATapPutsTheStickerOnTheCanvas() {
        startEditor();
        View layer = ((FrameLayout) activity.scorList2.getParent()).getChildAt(0);
        click(activity, "buttonSticker");
        assertEquals(View.VISIBLE, activity.scorList2.getVisibility());
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(View.GONE, activity.layoutCatalo.getVisibility());
        assertEquals(31, ((LinearLayout) activity.scorList2.getChildAt(0)).getChildCount());

        CutView sticker = addSticker(2);
        assertEquals(2, canvas.getChildCount());
        assertSame(sticker, InsertBackgroundActivity.mCurrentView);
        Bitmap shown = InsertBackgroundActivity.getBitmapFromView(canvas);
        // The sticker sits at scale 1 from (80, 80), so canvas pixel (160, 160) is its own pixel
        // (80, 80).
        assertNear(asset("Sticker/sticker_2.png").getPixel(80, 80), shown.getPixel(160, 160));

        click(activity, "buttonSticker");
        assertEquals(View.GONE, activity.scorList2.getVisibility());
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void dragMovesTheStickerWithItsControlsAndDeleteRemovesIt() {
        startEditor();
        addSticker(0);
        // Moved by (20, 30), the sticker now spans (100, 110)-(260, 270), with its delete control
        // at (100, 110).
        drag(canvas, 160, 160, 180, 190);
        // (80, 80) is 36 px from the moved delete control and off the bitmap, so nothing is
        // removed.
        tap(canvas, 80, 80);
        assertEquals(2, canvas.getChildCount());
        tap(canvas, 100, 110);
        assertEquals(1, canvas.getChildCount());
    }

    @Test
    public void handleScalesAndRotatesTheStickerAboutItsCentre() {
        startEditor();
        addSticker(0);
        // From (80, 80) off the centre to (-100, 100): turned a quarter and 1.25 times as big, so
        // the delete control goes from (80, 80) to (260, 60).
        drag(canvas, 240, 240, 60, 260);
        // (80, 80) is still inside the turned square, which now spans 60-260 on both axes, so this
        // tap drags instead of deleting.
        tap(canvas, 80, 80);
        assertEquals(2, canvas.getChildCount());
        tap(canvas, 260, 60);
        assertEquals(1, canvas.getChildCount());
    }

    @Test
    public void topAddsACopyAboveAllInEditMode() {
        startEditor();
        CutView sticker = addSticker(0);
        // This taps the top control at the top right; the copy becomes the third child and the
        // view being edited.
        tap(canvas, 240, 80);
        assertEquals(3, canvas.getChildCount());
        CutView copy = (CutView) canvas.getChildAt(2);
        assertNotSame(sticker, copy);
        assertSame(copy, InsertBackgroundActivity.mCurrentView);
    }

    @Test
    public void tapOnAnotherStickerMovesEditModeThere() {
        startEditor();
        CutView first = addSticker(0);
        CutView second = addSticker(1);
        // Moves the second sticker, which is being edited and lies on top, 60 px to the right.
        drag(canvas, 200, 160, 260, 160);
        // The second now spans x 140-300; (100, 160) is on the first alone.
        tap(canvas, 100, 160);
        assertSame(first, InsertBackgroundActivity.mCurrentView);
        // Out of edit mode the second has no delete control: a tap on its corner edits it.
        tap(canvas, 140, 80);
        assertEquals(3, canvas.getChildCount());
        // Neither tap removed a sticker.
        assertSame(second, InsertBackgroundActivity.mCurrentView);
    }

    @Test
    public void touchOutsideEveryStickerReachesTheCanvas() {
        startEditor();
        click(activity, "buttonSticker");
        addSticker(0);
        assertEquals(View.GONE, activity.layoutCatalo.getVisibility());
        // (20, 300) lies outside the sticker at (80, 80)-(240, 240), so the sticker declines it
        // and the tap opens the catalog.
        tap(canvas, 20, 300);
        assertEquals(View.VISIBLE, activity.layoutCatalo.getVisibility());
    }

    @Test
    public void cutOutAtStartStandsAndItsDeleteOnlyShowsAToast() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), AppConst.PACKAGE_APP);
        folder.mkdirs();
        // A 100 x 100 cut-out starts centred at (110, 110)-(210, 210), with its delete control at
        // (110, 110).
        EditorTest.writeImage(new File(folder, "temporary_new_cut_out_tai.png"), 100, 100);
        startEditor();
        assertEquals(2, canvas.getChildCount());
        // At start the cut-out is the view being edited.
        assertSame(canvas.getChildAt(1), InsertBackgroundActivity.mCurrentView);
        tap(canvas, 110, 110);
        assertEquals("Not me >.<", ShadowToast.getTextOfLatestToast());
        assertEquals(2, canvas.getChildCount());
    }

    @Test
    public void savedPhotoShowsTheStickerWithoutControls() throws Exception {
        startEditor();
        addSticker(0);
        click(activity, "buttonSave");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Bitmap photo = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity()
                .getStringExtra(InsertBackgroundActivity.LINK_PHOTO));
        // The delete control's red disc round (80, 80), beside its letter and the frame, would
        // cover the light ground of the background there.
        int pixel = photo.getPixel(86, 90);
        // High green and blue rule out the red disc, so the controls are not drawn into the photo.
        assertTrue(Color.green(pixel) > 200 && Color.blue(pixel) > 200);
    }
}
