/*
 * Keeps one static ProgressDialog. Showing a new one first dismisses any that is showing, and
 * hiding drops the reference either way.
 */
package com.bravira.liverpooltransfer.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog shared by the whole app.
 */
public class SmartDialog {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity) {
        hideProgressDialog();
        // No title, indeterminate, and cancelable with the back button.
        progressDialog = ProgressDialog.show(activity, null, "Loading...", true, true);
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
