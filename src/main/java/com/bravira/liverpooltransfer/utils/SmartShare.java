package com.bravira.liverpooltransfer.utils;

import android.app.Activity;
import android.content.Intent;

public class SmartShare {
    /** Opens a share chooser, titled title, for the text. */
    public static void share(Activity activity, String text, String title) {
        // The chooser appears even when a default app for text/plain exists.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
