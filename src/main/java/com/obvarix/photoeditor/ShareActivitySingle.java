package com.obvarix.photoeditor;

import android.os.Bundle;

/**
 * The share screen for one saved picture: ShareActivity with no other files, so its pager holds
 * the "ImagePath" picture alone.
 */
public class ShareActivitySingle extends ShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("FilePathStrings", new String[0]);
        super.onCreate(savedInstanceState);
    }
}
