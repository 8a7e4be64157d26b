/*
 * The sticker's placement is one Matrix from bitmap to view coordinates, and drawing, hit tests
 * and handle positions all map the bitmap's corners or centre through it. ACTION_DOWN picks a mode
 * by handle first, then by whether the finger is on the picture; moves then translate, or scale
 * and rotate about the centre, and lifting on the delete handle removes the view and tells the
 * listener. A bitmap set before layout is centred once the view has a size.
 */
package com.obvarix.photoeditor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A single bitmap sticker that can be dragged, scaled and rotated with a handle at its
 * bottom-right corner, and deleted with a handle at its top-left corner. The border and
 * handles are shown, and the handles respond, only while the view is focusable.
 */
public class StickerView extends View {

    public interface OnStickerDeleteListener {
        void onStickerDeleted(StickerView stickerView);
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE_ROTATE = 2;
    private static final int DELETE = 3;

    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /**
     * Scratch for the four mapped corners as x, y pairs: top-left, top-right, bottom-right,
     * bottom-left; refreshed by mapCorners before each use.
     */
    private final float[] corners = new float[8];
    /**
     * Shared scratch point: mapCentre and onPicture both overwrite it, so its value is read right
     * after the call that filled it.
     */
    private final float[] point = new float[2];
    private final Path border = new Path();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch and drawing radius of both handles, 14 dp: 42 pixels at a density of 3.
     */
    private final float handleRadius;

    private Bitmap bitmap;
    private boolean centrePending;
    private OnStickerDeleteListener deleteListener;
    private int mode = NONE;
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 14 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
        setFocusable(true);
    }

    public void setWaterMark(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before the first layout the size is zero, so centring waits for onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            centre(getWidth(), getHeight());
        } else {
            centrePending = true;
        }
        invalidate();
    }

    public void setOnStickerDeleteListener(OnStickerDeleteListener listener) {
        deleteListener = listener;
    }

    public RectF getContentRect() {
        RectF rect = new RectF();
        if (bitmap != null) {
            mapCorners();
            // Bounds start at the first corner so the union leaves out the origin; a 100x100
            // sticker rotated 45 degrees gives about 141 pixels a side.
            rect.set(corners[0], corners[1], corners[0], corners[1]);
            for (int i = 2; i < 8; i += 2) {
                rect.union(corners[i], corners[i + 1]);
            }
        }
        return rect;
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (centrePending && w > 0 && h > 0) {
            centre(w, h);
        }
    }

    private void centre(int w, int h) {
        centrePending = false;
        // Resetting drops any earlier drag, scale or rotation; a 200x100 bitmap in a 1080x1920
        // view is moved to 440, 910.
        matrix.reset();
        if (bitmap != null) {
            matrix.postTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
        }
    }

    private void mapCorners() {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        corners[0] = 0;  corners[1] = 0;
        corners[2] = bw; corners[3] = 0;
        corners[4] = bw; corners[5] = bh;
        corners[6] = 0;  corners[7] = bh;
        matrix.mapPoints(corners);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!isFocusable()) {
            return;
        }
        mapCorners();
        border.reset();
        border.moveTo(corners[0], corners[1]);
        border.lineTo(corners[2], corners[3]);
        border.lineTo(corners[4], corners[5]);
        border.lineTo(corners[6], corners[7]);
        border.close();
        canvas.drawPath(border, borderPaint);
        canvas.drawCircle(corners[0], corners[1], handleRadius, deletePaint);
        canvas.drawCircle(corners[4], corners[5], handleRadius, scalePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                if (isFocusable()) {
                    mapCorners();
                    // The delete handle is tested first, so where both handles overlap on a tiny
                    // sticker the press deletes rather than scales.
                    if (near(x, y, corners[0], corners[1])) {
                        mode = DELETE;
                    } else if (near(x, y, corners[4], corners[5])) {
                        mode = SCALE_ROTATE;
                        mapCentre();
                        lastDistance = (float) Math.hypot(x - point[0], y - point[1]);
                        lastAngle = angle(x - point[0], y - point[1]);
                    }
                }
                // Dragging needs no focus; a press off the picture returns false, so this view
                // gets no more events from that gesture.
                if (mode == NONE && onPicture(x, y)) {
                    mode = DRAG;
                }
                lastX = x;
                lastY = y;
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == SCALE_ROTATE) {
                    mapCentre();
                    float cx = point[0];
                    float cy = point[1];
                    float distance = (float) Math.hypot(x - cx, y - cy);
                    // Below 1 pixel from the centre the ratio and angle are unstable, so the step
                    // is skipped and the last values are kept for the next move.
                    if (distance >= 1f && lastDistance >= 1f) {
                        float angle = angle(x - cx, y - cy);
                        // A finger moving from 100 to 150 pixels from the centre scales by 1.5,
                        // and from 0 to 30 degrees rotates 30; both pivot on the centre, so it
                        // stays put.
                        float scale = distance / lastDistance;
                        matrix.postScale(scale, scale, cx, cy);
                        // Crossing the atan2 wrap, say from 179 to -179 degrees, gives a -358
                        // step, which turns the sticker the same as +2.
                        matrix.postRotate(angle - lastAngle, cx, cy);
                        lastDistance = distance;
                        lastAngle = angle;
                        invalidate();
                    }
                }
                return mode != NONE;
            case MotionEvent.ACTION_UP:
                boolean handled = mode != NONE;
                if (mode == DELETE) {
                    mapCorners();
                    // Deletion needs the release on the handle too, so sliding off it before
                    // lifting cancels.
                    if (near(x, y, corners[0], corners[1])) {
                        delete();
                    }
                }
                mode = NONE;
                return handled;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                // Other actions, such as a second finger going down, keep the current claim; only
                // the first pointer's coordinates are used.
                return mode != NONE;
        }
    }

    private void delete() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (deleteListener != null) {
            deleteListener.onStickerDeleted(this);
        }
    }

    private boolean near(float x, float y, float hx, float hy) {
        float dx = x - hx;
        float dy = y - hy;
        return dx * dx + dy * dy <= handleRadius * handleRadius;
    }

    private boolean onPicture(float x, float y) {
        // A matrix that cannot be inverted, such as one scaled to zero, gives no hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        point[0] = x;
        point[1] = y;
        // Mapping the touch back into bitmap coordinates tests the rotated picture itself, not its
        // bounding box.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth()
                && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    private void mapCentre() {
        point[0] = bitmap.getWidth() / 2f;
        point[1] = bitmap.getHeight() / 2f;
        matrix.mapPoints(point);
    }

    private static float angle(float dx, float dy) {
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
