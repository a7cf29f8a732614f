/*
 * Finds the fragment the user now sees among those held by the activity's support FragmentManager.
 */
package com.bravira.liverpooltransfer.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

public class FragmentUtils {
    /** The fragment now shown, or null. */
    public static Fragment getCurrentFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                // Null slots are skipped. If several fragments are added and not hidden, the first
                // in the manager's list is returned.
                if (f != null && f.isAdded() && !f.isHidden()) {
                    return f;
                }
            }
        }
        return null;
    }
}
