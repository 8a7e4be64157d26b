/*
 * Checks the home screen, MainActivity1, by driving it as a user would and reading what it asks
 * the system to do. Each test builds a fresh resumed activity through launch(). It then clicks
 * views or presses back, and reads the intents and dialogs that Robolectric's shadows record. The
 * picker and photo steps go through Device, which writes a photo into Pictures before the activity
 * starts. The rate-prompt test depends on launch count and on the first_start time the app keeps
 * in the rate_prompt preferences.
 */
package com.obvarix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;

import com.obvarix.photoeditor.collage.FiveCollageGrid;
import com.obvarix.photoeditor.collage.FourCollageGrid;
import com.obvarix.photoeditor.collage.OneCollageGrid;
import com.obvarix.photoeditor.collage.SixCollageGrid;
import com.obvarix.photoeditor.collage.ThreeCollageGrid;
import com.obvarix.photoeditor.collage.TwoCollageGrid;
import com.obvarix.photoeditor.edit.FilterActivity;
import com.obvarix.photoeditor.pip.PIPGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

    /**
     * Gives the app a signing certificate before each build, then runs the activity through
     * create, start and resume; a second call builds a second activity over the same preferences.
     */
    private MainActivity1 launch() {
        Device.signApp();
        return Robolectric.buildActivity(MainActivity1.class).setup().get();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity1 home = launch();
        int[] buttons = {R.id.pip, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.Six, R.id.setting};
        Class<?>[] screens = {PIPGrid.class, OneCollageGrid.class, TwoCollageGrid.class, ThreeCollageGrid.class,
                FourCollageGrid.class, FiveCollageGrid.class, SixCollageGrid.class, SettingPrefrence.class};
        // Both arrays are read by index, so a button and its screen must sit at the same position;
        // getNextStartedActivity removes the intent it returns, so each round sees only the start
        // made by its own click.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void editPicksAPhotoForTheFilterEditor() throws Exception {
        File photo = Device.photo("sea.jpeg", Color.CYAN);
        MainActivity1 home = launch();
        home.findViewById(R.id.photoedit).performClick();
        // Opens the picker that the edit button started, taps position 0 (the only photo in
        // Pictures) and confirms, so the home activity's next start is the editor.
        Device.pick(0);

        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.getPath(), edit.getStringExtra("image"));
        // The default of 0 makes this pass only if the editor intent really carries module 1.
        assertEquals(1, edit.getIntExtra("module", 0));
    }

    @Test
    public void backWithNoAdShowsTheExitDialog() throws Exception {
        MainActivity1 home = launch();
        // Each back press shows a new exit dialog, and getLatestDialog returns the newest one, so
        // every press is answered by one button.
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the click's posted work run on the main looper before the started intent is read.
        Device.idle(10);
        Intent moreApps = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals(home.getString(R.string.play_more_apps), moreApps.getDataString());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Device.idle(10);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.obvarix.photoeditor", rate.getDataString());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle(10);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theRatePromptShowsAtTheFifthLaunchThreeDaysAfterTheFirstAndNotAfterNoThanks() throws Exception {
        launch();
        SharedPreferences prompt = RuntimeEnvironment.getApplication().getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
        // Moves the recorded first start three days into the past: a stored time T becomes T minus
        // 259200000 ms, which meets the three-day condition.
        prompt.edit().putLong("first_start", prompt.getLong("first_start", 0) - Duration.ofDays(3).toMillis()).commit();
        for (int i = 2; i <= 4; i++) {
            launch();
        }
        // Launches one to four, counting the first, show no dialog, because the launch count is
        // still under five.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle(10);
        launch();
        // The count stays at one, so the sixth launch showed no prompt after no-thanks.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
