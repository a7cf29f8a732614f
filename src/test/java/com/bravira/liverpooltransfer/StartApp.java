package com.bravira.liverpooltransfer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bravira.liverpooltransfer.fragment.TransferNewsFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app (README: "Start"): MainActivity under Robolectric against the stand-ins, prints the
 * rows of its list once loaded and writes what the screen shows to target/screenshot.png. Its name
 * keeps it out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("Liverpool Transfer, TRANSFER NEWS tab:");
        // The rows are waited for first so the screenshot shows a loaded list. NATIVE graphics
        // mode is what makes draw produce real pixels.
        for (String row : waitForRows(fragment(TransferNewsFragment.class))) {
            System.out.println("  " + row);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist. PNG is lossless, so the quality value 100 is
        // ignored.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
