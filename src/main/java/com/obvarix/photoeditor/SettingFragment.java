package com.obvarix.photoeditor;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings list: Rate Us and More Apps, each opening its store page.
 */
public class SettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
