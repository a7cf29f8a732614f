/*
 * Opens a package's store listing through a market: URI with ACTION_VIEW; if no app handles it,
 * startActivity throws ActivityNotFoundException.
 */
package com.bravira.liverpooltransfer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Utils {
    /** Opens the store listing of the package. */
    public static void loadPackageFromPlay(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
