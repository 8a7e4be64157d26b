package com.obvarix.photoeditor.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obvarix.photoeditor.AdHolder;
import com.obvarix.photoeditor.Device;
import com.obvarix.photoeditor.R;
import com.obvarix.photoeditor.ShareActivitySingle;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The steps every collage test takes: from a grid into a frame, its tabs, a slot's options, save. */
class CollageFlow {
    static final int CATEGORIES = R.id.gridviewForBOSTCatagory;
    static final int ITEMS = R.id.gridviewForBOSTItem;

    /** From the grid: taps the layout, picks the photos at those picker positions, opens the frame. */
    static <T extends Activity> T open(Class<? extends Activity> gridClass, int layout, int... photos) throws Exception {
        AdHolder.init("home", RuntimeEnvironment.getApplication());
        Activity grid = Device.start(new Intent(RuntimeEnvironment.getApplication(), gridClass));
        ((GridView) grid.findViewById(R.id.art_grid_view)).performItemClick(null, layout, layout);
        Device.pick(photos);
        Intent frameIntent = shadowOf(grid).getNextStartedActivity();
        assertEquals(layout, frameIntent.getIntExtra("Position", -1));
        final T frame = Device.start(frameIntent);
        final View progress = frame.findViewById(R.id.processLout);
        Device.drawUntil(frame, () -> progress.getVisibility() == View.GONE);
        return frame;
    }

    static boolean shows(ImageView view, int drawable) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) view.getResources().getDrawable(drawable)).getBitmap());
    }

    /** The photo is in its slot and its Add placeholder is hidden. */
    static void assertFilled(Activity frame, int slot, int select) {
        assertTrue(((SubsamplingScaleImageView) frame.findViewById(slot)).isImageLoaded());
        assertTrue(frame.findViewById(slot).isShown());
        assertFalse(frame.findViewById(select).isShown());
    }

    /** Background colour and set, overlay set and none, one sticker. */
    static void decorate(Activity frame) throws Exception {
        ImageView background = (ImageView) frame.findViewById(R.id.img_blur);
        frame.findViewById(R.id.card_view_unselect1).performClick();
        Device.clickStrip(frame, CATEGORIES, 1);
        Device.idle(50);
        ViewGroup swatches = (ViewGroup) ((ViewGroup) Device.latestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        swatches.getChildAt(2).performClick();
        assertEquals(Color.RED, ((ColorDrawable) background.getBackground()).getColor());
        Device.clickStrip(frame, CATEGORIES, 2);
        Device.clickStrip(frame, ITEMS, 0);
        assertTrue(shows(background, R.drawable.bg1_1));

        ImageView overlay = (ImageView) frame.findViewById(R.id.Overlay);
        frame.findViewById(R.id.card_view_unselect2).performClick();
        Device.clickStrip(frame, CATEGORIES, 2);
        Device.clickStrip(frame, ITEMS, 1);
        assertTrue(shows(overlay, R.drawable.ov2_2));
        frame.findViewById(R.id.back).performClick();
        Device.clickStrip(frame, CATEGORIES, 0);
        assertTrue(shows(overlay, R.drawable.none));

        frame.findViewById(R.id.card_view_unselect3).performClick();
        Device.clickStrip(frame, CATEGORIES, 1);
        Device.clickStrip(frame, ITEMS, 2);
        assertEquals(1, ((ViewGroup) frame.findViewById(R.id.StickerLayout)).getChildCount());
    }

    /** Long press on the slot: Rotate turns it by 90, Delete shows its Add placeholder. */
    static void rotateAndDelete(Activity frame, int slot, int select, int rotate, int delete) throws Exception {
        SubsamplingScaleImageView photo = (SubsamplingScaleImageView) frame.findViewById(slot);
        Device.longPress(photo);
        Device.chooseOption(rotate);
        assertEquals(90, photo.getOrientation());
        Device.longPress(photo);
        Device.chooseOption(delete);
        assertFalse(photo.isShown());
        assertTrue(frame.findViewById(select).isShown());
    }

    /** Save writes a JPEG into a PIPCollage folder that did not exist before and opens the share screen. */
    static void save(Activity frame) {
        File folder = new File(Environment.getExternalStorageDirectory(), "PIPCollage");
        assertFalse(folder.exists());
        shadowOf(frame).clickMenuItem(R.id.save);
        Intent share = shadowOf(frame).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("ImagePath"));
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpeg") && saved.length() > 0);
        assertTrue(frame.isFinishing());
    }

    /** Puts a file that is no photo into Pictures, last in picker order. */
    static void brokenPhoto() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "broken.jpeg");
        FileUtils.writeStringToFile(file, "not a photo", "UTF-8");
        file.setLastModified(1);
    }

    /**
     * Change to the broken photo (picker position broken), Change with the temp folder's name taken
     * by a file, then Save from the menu and from the back dialog with the PIPCollage folder's name
     * taken: each is reported and the frame stays open.
     */
    static void reportsFailures(Activity frame, int slot, int broken) throws Exception {
        Device.longPress(frame.findViewById(slot));
        Device.chooseOption(1);
        Device.pick(broken);
        assertEquals("Cannot read this photo", ShadowToast.getTextOfLatestToast());

        File temp = new File(Environment.getExternalStorageDirectory(), ".pipcollagetemp");
        FileUtils.deleteDirectory(temp);
        temp.createNewFile();
        Device.longPress(frame.findViewById(slot));
        Device.chooseOption(1);
        Device.pick(0);
        assertEquals("Could not copy the photo", ShadowToast.getTextOfLatestToast());

        new File(Environment.getExternalStorageDirectory(), "PIPCollage").createNewFile();
        shadowOf(frame).clickMenuItem(R.id.save);
        assertEquals("Could not save the photo", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        frame.onBackPressed();
        Device.latestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("Could not save the photo", ShadowToast.getTextOfLatestToast());
        assertFalse(frame.isFinishing());
    }
}
