/*
 * Helpers that start the editor as the launcher would, with the media store replaced by a provider
 * that records scans. They reach the activity's private fields by reflection and feed it clicks
 * and raw touch events, running the main looper after each so that posted work completes. waitFor
 * also sleeps between looper runs, for work done on background threads.
 */
package com.es.background;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the editor as the app does, under Robolectric, and touches it as a user would.
 */
final class EditorRun {
    /** Paths that the device's media store was asked to scan. */
    static final List<String> scanned = Collections.synchronizedList(new ArrayList<>());

    static InsertBackgroundActivity start() {
        // The list is static and shared by every test, so it is emptied on each start.
        scanned.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        InsertBackgroundActivity activity = Robolectric.buildActivity(InsertBackgroundActivity.class).setup().get();
        // The storage permission request is the first activity started.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the owner's own class, not at its superclasses; any
            // failed lookup fails the test.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void click(Object owner, String name) {
        EditorRun.<View>field(owner, name).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until done holds, for work that runs on other threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries up to 200 rounds of 50 ms, about 10 seconds, before the final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean touch(View view, int action, float x, float y) {
        // Uses down time and event time 0 and no meta state; dispatchTouchEvent lets a parent pass
        // the event on to the child under the point.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // Moves in two steps through the midpoint, so a handle drag is measured twice, as a finger
        // would give it.
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    static void tap(View view, float x, float y) {
        // With equal points each move is zero, so a tap on a sticker leaves its matrix unchanged.
        drag(view, x, y, x, y);
    }

    static Bitmap asset(String path) {
        // Decodes through the activity's own helper, so comparisons with shown images use the same
        // decoding.
        return InsertBackgroundActivity.getBitmapFromAsset(RuntimeEnvironment.getApplication(), path);
    }

    static Bitmap shown(ImageView view) {
        // Works only for image views that show a BitmapDrawable; any other drawable fails the
        // cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The device's media store, as far as MediaScannerConnection uses it. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the path the scanner was asked about; the save test in EditorTest waits for
            // that path to appear here.
            scanned.add(arg);
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
