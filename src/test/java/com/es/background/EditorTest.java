/*
 * Runs the whole editor under Robolectric with native graphics and checks what a user sees. It
 * covers window setup and the permission request on start, the background catalog with its eight
 * category lists, a gallery pick cropped by uCrop, the colour dialog, saving and sharing the
 * canvas, and closing the editor. Each test starts a fresh activity through EditorRun, which
 * records media-store scans, and waits on the work the editor runs off the main thread.
 */
package com.es.background;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import static com.es.background.EditorRun.asset;
import static com.es.background.EditorRun.click;
import static com.es.background.EditorRun.field;
import static com.es.background.EditorRun.idle;
import static com.es.background.EditorRun.scanned;
import static com.es.background.EditorRun.shown;
import static com.es.background.EditorRun.start;
import static com.es.background.EditorRun.touch;
import static com.es.background.EditorRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * These are the image buttons whose drawables are loaded after start; the first test waits
     * until each one has a drawable.
     */
    private static final String[] BUTTONS = {"buttonBackEditor", "buttonColor", "buttonShare", "buttonSave",
            "buttonBackground", "buttonGallery", "buttonSticker", "buttonText"};

    @Test
    public void startShowsTheEditor() throws Exception {
        InsertBackgroundActivity activity = start();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // With no stored choice, the background is b15.
        assertTrue(shown(activity.imageViewBackground).sameAs(asset("Background/b15.jpg")));
        for (String button : BUTTONS) {
            ImageView view = field(activity, button);
            // The drawables arrive off the main thread, so each button is polled with waitFor.
            waitFor(() -> view.getDrawable() != null);
        }
        assertSame(activity.layoutMain, activity.layoutCatalo.getParent());
        assertEquals(View.VISIBLE, activity.layoutCatalo.getVisibility());
        // There are eight category buttons, and the first category's list is showing.
        assertEquals(8, activity.layoutCatalo.getChildCount());
        assertEquals(View.VISIBLE, activity.scorList1.getVisibility());
        assertEquals(View.GONE, activity.scorListMoon.getVisibility());
        // The banner loaded and lifted the bottom panel by its height.
        assertEquals(activity.convertDpToPixels(AdSize.BANNER.getHeight()), ((FrameLayout.LayoutParams) activity.layoutEdit.getLayoutParams()).bottomMargin);
    }

    @Test
    public void startShowsTheStoredBackground() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("com.es.background.photobackgroundchanger.idbackground", 3).commit();
        assertTrue(shown(start().imageViewBackground).sameAs(asset("Background/b3.jpg")));
    }

    @Test
    public void eachCategoryShowsItsListAndItsThumbnailsSetTheBackground() {
        InsertBackgroundActivity activity = start();
        HorizontalScrollView[] lists = {activity.scorList1, activity.scorListMoon, activity.scorListNatural,
                activity.scorListBeach, activity.scorListRoad, activity.scorListSpace, activity.scorListTemp,
                activity.scorListWater};
        String[] folders = {"", "Moon/", "Natural/", "Beach/", "Road/", "Space/", "Temp/", "Water/"};
        for (int category = 0; category < 8; category++) {
            activity.layoutCatalo.getChildAt(category).performClick();
            for (int list = 0; list < 8; list++)
                assertEquals(list == category ? View.VISIBLE : View.GONE, lists[list].getVisibility());
            // Each category uses a different cell, from 7 down to 0: category 0 sets
            // Background/b7.jpg, and category 7 (Water) sets Background/Water/b0.jpg.
            int index = 7 - category;
            LinearLayout cells = (LinearLayout) lists[category].getChildAt(0);
            ((FrameLayout) cells.getChildAt(index)).getChildAt(0).performClick();
            assertTrue(shown(activity.imageViewBackground).sameAs(asset("Background/" + folders[category] + "b" + index + ".jpg")));
        }
    }

    @Test
    public void backgroundButtonAndCanvasTapToggleTheCatalog() {
        InsertBackgroundActivity activity = start();
        click(activity, "buttonSticker");
        // Opening stickers hides the catalog. A tap on the background image brings it back with
        // the first list, and the background button then hides it again together with that list.
        assertEquals(View.GONE, activity.layoutCatalo.getVisibility());
        activity.imageViewBackground.performClick();
        assertEquals(View.VISIBLE, activity.layoutCatalo.getVisibility());
        assertEquals(View.VISIBLE, activity.scorList1.getVisibility());
        assertEquals(View.GONE, activity.scorList2.getVisibility());
        click(activity, "buttonBackground");
        assertEquals(View.GONE, activity.layoutCatalo.getVisibility());
        assertEquals(View.GONE, activity.scorList1.getVisibility());
    }

    @Test
    public void galleryPickIsCroppedIntoTheBackground() throws Exception {
        InsertBackgroundActivity activity = start();
        click(activity, "buttonGallery");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The pick is wrapped in a chooser, so the ACTION_PICK intent is the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        Uri picked = Uri.fromFile(writeImage(new File(activity.getCacheDir(), "picked.png"), 900, 500));
        // Hands the 900 x 500 picked file back as if the user had chosen it, which starts the
        // crop.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Bundle extras = crop.getExtras();
        assertEquals(picked, extras.getParcelable(UCrop.EXTRA_INPUT_URI));
        // The crop is limited to 1024 px wide, and its output goes to des.png in AppUtil's
        // temporary folder.
        assertEquals(1024, extras.getInt(UCrop.EXTRA_MAX_SIZE_X));
        Uri destination = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        assertEquals(AppUtil.getPath_ImageTemp("des.png"), destination.getPath());

        // uCrop writes the crop to the destination and answers with it.
        writeImage(new File(destination.getPath()), 400, 300);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        Bitmap background = shown(activity.imageViewBackground);
        // The 400 x 300 crop is shown as a 600 x 600 background.
        assertEquals(600, background.getWidth());
        assertEquals(600, background.getHeight());
    }

    @Test
    public void colourOkFillsTheCanvasAndCancelChangesNothing() {
        InsertBackgroundActivity activity = start();
        Bitmap before = shown(activity.imageViewBackground);
        click(activity, "buttonColor");
        // Cancel comes first: the shown bitmap must still be the very same object afterwards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertSame(before, shown(activity.imageViewBackground));

        click(activity, "buttonColor");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The alpha part of the colour dialog is visible.
        assertEquals(View.VISIBLE, dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_alphaCheckered).getVisibility());
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A touch a third of the way down the hue bar picks a hue.
        touch(hue, MotionEvent.ACTION_DOWN, hue.getWidth() / 2f, hue.getHeight() / 3f);
        touch(hue, MotionEvent.ACTION_UP, hue.getWidth() / 2f, hue.getHeight() / 3f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK replaces the image with a plain colour: there is no bitmap, and the background is a
        // ColorDrawable.
        assertNull(shown(activity.imageViewBackground));
        int chosen = ((ColorDrawable) activity.imageViewBackground.getBackground()).getColor();
        assertNotEquals(0xffac3342, chosen);

        // The dialog opens again with the last colour.
        click(activity, "buttonColor");
        // Pressing OK straight away keeps the dialog's starting colour, so matching chosen shows
        // that the dialog reopened with the last colour.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(chosen, ((ColorDrawable) activity.imageViewBackground.getBackground()).getColor());
    }

    @Test
    public void saveWritesTheCanvasAfterTheAdAndOpensTheDoneScreen() throws Exception {
        InsertBackgroundActivity activity = start();
        EditorRun.<View>field(activity, "buttonSave").performClick();
        // With an ad loaded at start, no progress dialog appears on the click itself.
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(InsertBackgroundDoneActivity.class.getName(), done.getComponent().getClassName());

        File saved = new File(done.getStringExtra(InsertBackgroundActivity.LINK_PHOTO));
        // The photo is saved into the Photo Background Changer ES subfolder of the app folder.
        assertEquals(new File(activity.getExternalFilesDir(""), AppConst.PACKAGE_APP + "/Photo Background Changer ES"),
                saved.getParentFile());
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0; the month and day are padded to two digits, and the year
        // follows them.
        assertTrue(saved.getName().startsWith(String.format("%02d%02d%d", now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.YEAR))));
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(activity.imageViewBackground.getWidth(), photo.getWidth());
        // The photo is square and as wide as the background view.
        assertEquals(photo.getWidth(), photo.getHeight());
        // The saved path must reach the recording media store.
        waitFor(() -> scanned.contains(saved.getPath()));
    }

    @Test
    public void saveWithNoLoadedAdRunsAtOnce() throws Exception {
        InsertBackgroundActivity activity = start();
        // mInterstitialAd is private, so it is reached by reflection and set to null.
        java.lang.reflect.Field ad = InsertBackgroundActivity.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        ad.set(activity, null);
        EditorRun.<View>field(activity, "buttonSave").performClick();
        // With no ad object at all, the progress dialog shows at once and the save still finishes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void saveRunsWhenTheLoadedAdHasExpired() throws Exception {
        InsertBackgroundActivity activity = start();
        // Advances the main looper's clock by two hours before saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        click(activity, "buttonSave");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void shareSendsTheSavedPhotoThroughTheFileProvider() throws Exception {
        InsertBackgroundActivity activity = start();
        click(activity, "buttonShare");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The send intent is wrapped in a chooser.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", photo.getScheme());
        // The photo comes as a content URI under the app's file provider authority, readable
        // through the content resolver.
        assertEquals(activity.getString(R.string.file_provider_authority), photo.getAuthority());
        Bitmap shared = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(photo));
        // The shared image is as wide as the background view, the same size as a saved photo.
        assertEquals(activity.imageViewBackground.getWidth(), shared.getWidth());
    }

    @Test
    public void failedShareOpensTheDoneScreenWithAnEmptyPath() throws Exception {
        // A file where the app folder belongs makes the save fail.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), AppConst.PACKAGE_APP).createNewFile());
        InsertBackgroundActivity activity = start();
        click(activity, "buttonShare");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(InsertBackgroundDoneActivity.class.getName(), done.getComponent().getClassName());
        // The path is empty, which the done screen shows as a photo that was not saved.
        assertEquals("", done.getStringExtra(InsertBackgroundActivity.LINK_PHOTO));
    }

    @Test
    public void backClosesTheEditor() {
        InsertBackgroundActivity activity = start();
        assertFalse(activity.isFinishing());
        click(activity, "buttonBackEditor");
        // finish() sets isFinishing, so this shows that the back button closes the editor.
        assertTrue(activity.isFinishing());
    }

    static File writeImage(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank, transparent ARGB PNG of the given size; the stream is closed even if
            // compress throws.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file so callers can chain it, for example into Uri.fromFile.
        return file;
    }
}
