package com.obvarix.photoeditor.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private FrameLayout parent;
    private StickerView sticker;

    @Before
    public void setUp() {
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        sticker = new StickerView(RuntimeEnvironment.getApplication());
        parent.addView(sticker, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sticker.setWaterMark(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        parent.measure(spec, spec);
        parent.layout(0, 0, 400, 400);
    }

    private boolean touch(int action, float x, float y) {
        return sticker.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void dragMovesPicture() {
        assertEquals(new RectF(150, 150, 250, 250), sticker.getContentRect());
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 200));
        touch(MotionEvent.ACTION_MOVE, 230, 210);
        touch(MotionEvent.ACTION_UP, 230, 210);
        assertEquals(new RectF(180, 160, 280, 260), sticker.getContentRect());
    }

    @Test
    public void scaleHandleEnlargesPicture() {
        sticker.setFocusable(true);
        assertTrue(touch(MotionEvent.ACTION_DOWN, 250, 250));
        touch(MotionEvent.ACTION_MOVE, 300, 300);
        touch(MotionEvent.ACTION_UP, 300, 300);
        RectF rect = sticker.getContentRect();
        assertEquals(200, rect.width(), 0.5f);
        assertEquals(200, rect.centerX(), 0.5f);
    }

    @Test
    public void deleteHandleRemovesStickerAndNotifies() {
        final StickerView[] deleted = new StickerView[1];
        sticker.setOnStickerDeleteListener(v -> deleted[0] = v);
        sticker.setFocusable(true);
        assertTrue(touch(MotionEvent.ACTION_DOWN, 150, 150));
        touch(MotionEvent.ACTION_UP, 150, 150);
        assertNull(sticker.getParent());
        assertEquals(0, parent.getChildCount());
        assertSame(sticker, deleted[0]);
    }

    @Test
    public void handlesIgnoredWhileNotFocusable() {
        final StickerView[] deleted = new StickerView[1];
        sticker.setOnStickerDeleteListener(v -> deleted[0] = v);
        sticker.setFocusable(false);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 145, 145));
        touch(MotionEvent.ACTION_UP, 145, 145);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 255, 255));
        touch(MotionEvent.ACTION_MOVE, 300, 300);
        touch(MotionEvent.ACTION_UP, 300, 300);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
        assertSame(parent, sticker.getParent());
        assertNull(deleted[0]);
        assertEquals(new RectF(150, 150, 250, 250), sticker.getContentRect());
    }
}
