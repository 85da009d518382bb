/*
 * Starts the app through TestSupport, lists the texts found on its decor view, then renders that
 * same view into an ARGB bitmap and writes it as a PNG. NATIVE graphics mode is what makes draw
 * produce real pixels.
 */
package net.lannovik.krru;

import alib.wordcommon.navigation.TestSupport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README): launches the app as a launcher does, prints what the main screen
 * shows and saves a picture of it as target/main-screen.png. Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        MainActivity_ main = TestSupport.launch();
        View screen = main.getWindow().getDecorView();
        System.out.println("Main screen (" + main.getClass().getSimpleName() + ") shows:");
        for (String text : TestSupport.visibleTexts(screen)) {
            System.out.println("  " + text);
        }

        // The w360dp-h640dp xhdpi qualifiers, with xhdpi's factor of 2, give a 720 by 1280 pixel
        // display, and that sets the size the view is laid out to.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or the stream constructor throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
