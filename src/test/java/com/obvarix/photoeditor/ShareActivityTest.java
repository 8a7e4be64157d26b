/*
 * Checks ShareActivity, which pages through photos and shares or edits the page in view. open()
 * writes three JPEGs into the cache directory, passes two as FilePathStrings and one as ImagePath,
 * and starts on page 1. Share buttons are checked through the chooser intent they start. Edit
 * starts FilterActivity for a result, and the tests feed a result back through the shadow. That
 * result either replaces the current page's file or, if unreadable, leaves it as it was.
 */
package com.obvarix.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.obvarix.photoeditor.edit.FilterActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Photos are written here because open() only needs real files at known paths, not files the
     * picker can find.
     */
    File dir = RuntimeEnvironment.getApplication().getCacheDir();

    private ShareActivity open() throws Exception {
        // With current set to 1, the page in view is b.jpeg, the second of the two
        // FilePathStrings.
        String[] paths = {Device.photo(dir, "a.jpeg", Color.RED).getPath(),
                Device.photo(dir, "b.jpeg", Color.GREEN).getPath()};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("FilePathStrings", paths)
                .putExtra("ImagePath", Device.photo(dir, "c.jpeg", Color.BLUE).getPath())
                .putExtra("current", 1);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void holdsThePathsAndTheImageAndOpensOnCurrent() throws Exception {
        ViewPager pager = (ViewPager) open().findViewById(R.id.pager);
        // Three pages: the two FilePathStrings followed by the ImagePath photo.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void eachShareButtonSendsTheCurrentFile() throws Exception {
        ShareActivity activity = open();
        int[] buttons = {R.id.facebook, R.id.instagram, R.id.whatsapp, R.id.more};
        // The null entry pairs with the More button: its send intent names no package, so every
        // app that takes the share is offered.
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            // Each button must share the file of the current page, b.jpeg, as a file Uri in
            // EXTRA_STREAM.
            assertEquals(Uri.fromFile(new File(dir, "b.jpeg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void editOpensTheFilterEditorAndItsResultReplacesTheFile() throws Exception {
        ShareActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(new File(dir, "b.jpeg").getPath(), edit.intent.getStringExtra("image"));

        File edited = Device.photo(dir, "edited.jpeg", Color.YELLOW);
        // Hands the result to the activity as if the editor had finished OK, with the edited
        // file's Uri string under ImageUri.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(edited).toString()));
        // Byte-for-byte equality shows that b.jpeg was overwritten with the edited file's
        // contents.
        assertArrayEquals(FileUtils.readFileToByteArray(edited), FileUtils.readFileToByteArray(new File(dir, "b.jpeg")));
    }

    @Test
    public void anEditResultThatCannotBeReadIsReportedAndThePageKept() throws Exception {
        ShareActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The page's bytes are kept before the result arrives, to prove below that the failed
        // result left the file untouched.
        byte[] page = FileUtils.readFileToByteArray(new File(dir, "b.jpeg"));
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(new File(dir, "gone.jpeg")).toString()));
        assertEquals("Could not save the photo", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(page, FileUtils.readFileToByteArray(new File(dir, "b.jpeg")));
    }
}
