package com.bravira.liverpooltransfer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;

import com.bravira.liverpooltransfer.dialog.ProDialog;
import com.bravira.liverpooltransfer.dialog.ProDialogLv;

public class DialogUtil {
    public static void loadProDialog(Activity activity) {
        showDialog(new ProDialog(activity));
    }

    /**
     * The list goes with the dialog so that closing the dialog can end the list's load-more state.
     */
    public static void loadProDialogLv(Activity activity, LoadMoreListView lv) {
        showDialog(new ProDialogLv(activity, lv));
    }

    /** Shows a dialog the way the screens show CheckInternet: no title, centred, closed by a touch outside. */
    public static void showDialog(Dialog dialog) {
        // Window features can only be requested before a dialog's content is set, so a dialog
        // passed here must not have called setContentView yet.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
    }
}
