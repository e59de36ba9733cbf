/*
 * Draws one bitmap through a Matrix that maps bitmap coordinates onto the view, and changes that
 * matrix from touches: a drag translates it, and the corner handle scales and rotates it about the
 * bitmap's centre. ACTION_DOWN chooses a mode, which the following moves and the release then act
 * on, and lastX/lastY carry the previous point from one event to the next. The controls are
 * hit-tested at the mapped corners, so they follow every transform. The bitmap itself is
 * hit-tested by mapping the touch back through the inverse matrix.
 */
package com.es.background.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap on the canvas: the cut-out or a sticker. It covers the whole canvas but takes only the
 * touches on its bitmap, and in edit mode those on its controls too; the others go to the views
 * below. In edit mode it draws a frame and three controls at the corners of the bitmap: delete
 * (top left), top (top right) and the handle that scales and rotates (bottom right).
 */
public class CutView extends View {

    /**
     * Called from touches: onEdit when a sticker that is not being edited is touched, and
     * onDeleteClick or onTop when the finger lifts from the matching control.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CutView cutView);

        void onTop(CutView cutView);
    }

    /**
     * Records which part of the sticker the current gesture began on; it is set on ACTION_DOWN and
     * reset to NONE on ACTION_UP.
     */
    private static final int NONE = 0, DRAG = 1, HANDLE = 2, DELETE = 3, TOP = 4;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * This is 14 dp in pixels. It sets the control radius and the letter size, and touches within
     * 1.5 radii of a corner count as being on that control.
     */
    private final float radius;
    private int mode = NONE;
    private float lastX, lastY;

    public CutView(Context context) {
        super(context);
        radius = 14 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * The bitmap starts centred, shrunk where needed to fit in the canvas with room for the
     * controls.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first layout, coming from zero size, places the bitmap; later size changes keep
        // the transform the user has made.
        if (oldw != 0 || oldh != 0)
            return;
        // Example: a 320 x 320 view at density 1 (radius 14) with a 600 x 300 bitmap gives min(1,
        // 292/600, 292/300) ≈ 0.487, so the bitmap is drawn 292 x 146 at (14, 87).
        float scale = Math.min(1f, Math.min((w - 2 * radius) / bitmap.getWidth(), (h - 2 * radius) / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
    }

    /**
     * Corners of the bitmap on the canvas: top left, top right, bottom right, bottom left, then
     * the centre.
     */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // The last pair, the centre, is the pivot used by the handle.
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit)
            return;
        float[] p = corners();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(radius / 6);
        for (int i = 0; i < 4; i++) {
            // j wraps from 3 back to 0, so the fourth line closes the frame at the top left.
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], paint);
        }
        drawControl(canvas, p[0], p[1], Color.rgb(211, 47, 47), "X");
        drawControl(canvas, p[2], p[3], Color.rgb(25, 118, 210), "T");
        drawControl(canvas, p[4], p[5], Color.rgb(56, 142, 60), "S");
    }

    private void drawControl(Canvas canvas, float x, float y, int color, String letter) {
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.WHITE);
        // Ascent is negative, so moving the baseline down by half of -(descent + ascent) centres
        // the letter on y.
        canvas.drawText(letter, x, y - (paint.descent() + paint.ascent()) / 2, paint);
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= radius * 1.5;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // The controls are checked in this order, so delete wins where controls overlap on
                // a tiny sticker; none of them is checked outside edit mode.
                if (inEdit && near(x, y, p[0], p[1])) {
                    mode = DELETE;
                } else if (inEdit && near(x, y, p[2], p[3])) {
                    mode = TOP;
                } else if (inEdit && near(x, y, p[4], p[5])) {
                    mode = HANDLE;
                } else {
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    float[] point = {x, y};
                    inverse.mapPoints(point);
                    // Outside the bitmap the view declines the down event, so the whole gesture
                    // goes to the views beneath it.
                    if (point[0] < 0 || point[1] < 0 || point[0] > bitmap.getWidth() || point[1] > bitmap.getHeight())
                        return false;
                    mode = DRAG;
                    // Entering edit mode is left to the listener; a sticker that is already being
                    // edited just drags.
                    if (!inEdit)
                        operationListener.onEdit(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == HANDLE) {
                    float[] c = corners();
                    float cx = c[8], cy = c[9];
                    // Example: a finger moving from (80, 0) off the centre to (0, 100) gives a
                    // scale of 100/80 = 1.25 and a turn of +90 degrees, both about the centre,
                    // which therefore stays put.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double degrees = Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) degrees, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Acts on release, wherever the finger then is.
                if (mode == DELETE)
                    operationListener.onDeleteClick();
                else if (mode == TOP)
                    operationListener.onTop(this);
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
