/*
 * Builds the settings screen, finds the preference fragment in content_frame and checks its first
 * two entries. The first is Rate Us, which opens the app's store page, and the second is More
 * Apps, which opens the URL held in play_more_apps.
 */
package com.obvarix.photoeditor;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingPrefrenceTest {

    @Test
    public void listsRateUsAndMoreApps() {
        SettingPrefrence settings = Robolectric.buildActivity(SettingPrefrence.class).setup().get();
        // The fragment is looked up only after setup, so its preference screen is already
        // inflated.
        PreferenceScreen screen = ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.content_frame)).getPreferenceScreen();

        assertEquals("Rate Us", screen.getPreference(0).getTitle());
        assertEquals("market://details?id=com.obvarix.photoeditor", screen.getPreference(0).getIntent().getDataString());
        assertEquals("More Apps", screen.getPreference(1).getTitle());
        assertEquals(settings.getString(R.string.play_more_apps), screen.getPreference(1).getIntent().getDataString());
    }
}
