package com.obvarix.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would: launches the home screen, MainActivity1, to the resumed state
 * and saves a picture of its window as target/home.png. Run with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Device.signApp();
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        View window = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        FileOutputStream out = new FileOutputStream(new File("target", "home.png"));
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
