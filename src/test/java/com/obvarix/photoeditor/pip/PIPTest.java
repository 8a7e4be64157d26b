package com.obvarix.photoeditor.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obvarix.photoeditor.Device;
import com.obvarix.photoeditor.R;
import com.obvarix.photoeditor.ShareActivitySingle;
import com.obvarix.photoeditor.TextFormatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PIPTest {

    @Test
    public void pickEditAndSaveAPipPhoto() throws Exception {
        Device.photo("beach.jpeg", Color.rgb(30, 120, 200));
        PIPGrid grid = Device.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PIPGrid.class));
        GridView layouts = (GridView) grid.findViewById(R.id.art_grid_view);
        layouts.performItemClick(null, 2, 2);
        Device.pick(0);

        Intent frameIntent = shadowOf(grid).getNextStartedActivity();
        assertEquals(2, frameIntent.getIntExtra("position", -1));
        final PIPFrame frame = Device.start(frameIntent);
        final View progress = frame.findViewById(R.id.processLout);
        Device.drawUntil(frame, () -> progress.getVisibility() == View.GONE);
        assertTrue(new File(frame.imagePath).length() > 0);
        ViewGroup stickers = (ViewGroup) frame.findViewById(R.id.StickerLayout);

        frame.findViewById(R.id.card_view_unselect1).performClick();
        Device.clickStrip(frame, R.id.gridviewForBOSTCatagory, 0);
        Device.clickStrip(frame, R.id.gridviewForBOSTItem, 1);
        assertEquals(1, stickers.getChildCount());

        frame.findViewById(R.id.card_view_unselect2).performClick();
        ShadowActivity.IntentForResult textRequest = Device.drawUntilStartedForResult(frame);
        assertEquals(1, textRequest.requestCode);
        TextFormatActivity text = Robolectric.buildActivity(TextFormatActivity.class, textRequest.intent).setup().get();
        ((EditText) text.findViewById(R.id.text_input)).setText("Hi");
        text.findViewById(R.id.done).performClick();
        shadowOf(frame).receiveResult(textRequest.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertEquals(2, stickers.getChildCount());

        SubsamplingScaleImageView photo = (SubsamplingScaleImageView) frame.findViewById(R.id.img_main);
        Device.longPress(photo);
        Device.chooseOption(3);
        assertEquals(90, photo.getOrientation());

        shadowOf(frame).clickMenuItem(R.id.save);
        Intent share = shadowOf(frame).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PIPCollage"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpeg") && saved.length() > 0);
        assertTrue(frame.isFinishing());
    }

    @Test
    public void backAsksToSaveAndExitCloses() throws Exception {
        File photo = Device.photo("hill.jpeg", Color.GREEN);
        PIPFrame frame = Device.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PIPFrame.class)
                .putExtra("position", 0).putExtra("Path", photo.getPath()));
        frame.onBackPressed();
        Device.latestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(frame.isFinishing());
    }
}
