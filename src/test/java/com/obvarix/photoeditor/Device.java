package com.obvarix.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The device and its user, for the screen tests: photos on storage, the picker, taps, waiting. */
public class Device {

    /** Writes a solid-coloured 40x30 JPEG into dir. */
    public static File photo(File dir, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // Reading it back here, on the main thread, sets up the native graphics' JNI class cache
        // before any background decoder needs it (Robolectric aborts if a worker thread does it first).
        BitmapFactory.decodeFile(file.getPath());
        return file;
    }

    /** Writes a photo into the device's Pictures folder, where the picker finds it. */
    public static File photo(String name, int color) throws Exception {
        return photo(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name, color);
    }

    /** Gives the app the signing certificate a device's package manager reports for it. */
    public static void signApp() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};
    }

    /** Starts the activity the intent names, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /** Opens the picker that was just started and picks the photos at these positions. */
    public static void pick(int... positions) throws Exception {
        Activity picker = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        for (int position : positions) {
            grid.performItemClick(grid.getChildAt(position), position, position);
        }
        if (grid.getCount() > 0 && ((ViewGroup) root.getChildAt(0)).getChildCount() > 1) {
            ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        }
        idle(100);
    }

    /** Advances the main looper by ms, letting background work land. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
    }

    /**
     * Draws the activity frame by frame, with the frame time a device's display would give (Robolectric
     * draws nothing itself), until done holds.
     */
    public static void drawUntil(Activity activity, Callable<Boolean> done) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; !done.call(); i++) {
            if (i == 300) {
                throw new AssertionError("the screen never got there");
            }
            ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            decor.draw(new Canvas(frame));
            idle(20);
        }
    }

    /** Draws the activity until it starts another for a result (after a card's animation, say). */
    public static ShadowActivity.IntentForResult drawUntilStartedForResult(Activity activity) throws Exception {
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        drawUntil(activity, () -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            while (next != null && next.requestCode < 0) {
                next = shadowOf(activity).getNextStartedActivityForResult();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    public static void clickStrip(Activity activity, int stripId, int position) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(stripId)).getChildAt(0)).getChildAt(position).performClick();
    }

    /** Presses on the view until the long press fires. */
    public static void longPress(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(700);
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Chooses an entry of the options dialog that is showing. */
    public static void chooseOption(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
