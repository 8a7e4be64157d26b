package com.obvarix.photoeditor.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.obvarix.photoeditor.Device;
import com.obvarix.photoeditor.R;
import com.obvarix.photoeditor.ShareActivitySingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    private FilterActivity open(Intent intent) throws Exception {
        File photo = Device.photo(RuntimeEnvironment.getApplication().getCacheDir(), "in.jpeg", Color.rgb(200, 40, 20));
        intent.setClass(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("image", photo.getPath());
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
    }

    @Test
    public void greyFilterIsSavedAndReturnedUnderImageUri() throws Exception {
        FilterActivity activity = open(new Intent());
        ((ViewGroup) activity.findViewById(R.id.filter_strip)).getChildAt(1).performClick();
        shadowOf(activity).clickMenuItem(R.id.save);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = Uri.parse(shadowOf(activity).getResultIntent().getStringExtra("ImageUri")).getPath();
        int pixel = BitmapFactory.decodeFile(path).getPixel(20, 15);
        assertTrue(Math.abs(Color.red(pixel) - Color.green(pixel)) <= 2 && Math.abs(Color.green(pixel) - Color.blue(pixel)) <= 2);
        assertTrue(Color.red(pixel) > 60 && Color.red(pixel) < 140);
    }

    @Test
    public void fromHomeTheSaveGoesToPipCollageAndOpensTheShareScreen() throws Exception {
        FilterActivity activity = open(new Intent().putExtra("module", 1));
        shadowOf(activity).clickMenuItem(R.id.save);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PIPCollage"), saved.getParentFile());
        assertTrue(saved.length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnreadablePhotoIsToastedAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("image", "/no/such.jpeg");
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("Cannot read this photo", ShadowToast.getTextOfLatestToast());
    }
}
