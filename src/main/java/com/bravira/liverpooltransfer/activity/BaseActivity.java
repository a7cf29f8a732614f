/*
 * Base activity for screens that host fragments. openFragment keeps at most one instance per
 * fragment class, tagged with the class name, hiding the current fragment when adding a new one
 * and re-showing an existing one instead of recreating it. A second back press within three
 * seconds ends the process. A simple progress dialog helper is shared by subclasses.
 */
package com.bravira.liverpooltransfer.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.bravira.liverpooltransfer.R;
import com.bravira.liverpooltransfer.utils.FragmentUtils;

import java.util.List;

@SuppressLint("DefaultLocale")
public class BaseActivity extends FragmentActivity {
    protected ProgressDialog progressDialog;
    /**
     * Time of the last back press in milliseconds; 0 until the first press, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    protected Context baseActivity;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Integer division truncates to whole seconds: a gap of 2999 ms gives 2 and exits, while
        // 3000 ms gives 3 and only shows the toast again.
        boolean needFinish = (currentTime - lastBackPressTime) / 1000 < 3;
        if (needFinish) {
            System.exit(1);
        } else {
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_LONG).show();
        }
        // Updated on every press, so the three-second window is measured from the previous press.
        lastBackPressTime = currentTime;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * The class name serves as the tag, identifying the fragment in both the add and show paths.
     * newInstance needs an accessible no-argument constructor; if it throws, the exception is
     * printed and the transaction is never committed.
     */
    public void openFragment(int containerViewId,
                             Class<? extends Fragment> newFragment,
                             Bundle data, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        String tag = newFragment.getName();
        try {
            if (!isFragmentAdded(tag)) {
                Fragment fragment = newFragment
                        .newInstance();
                if (data != null) {
                    fragment.setArguments(data);
                }

                Fragment current = FragmentUtils
                        .getCurrentFragment(this);
                if (current != null) {
                    // Hides the visible fragment instead of replacing it, so its state stays in
                    // the manager.
                    ft.hide(current);
                }
                ft.add(containerViewId, fragment, tag);
                if (addToBackStack) {
                    ft.addToBackStack(tag);
                }
                // Commits even after state has been saved, so the change can be lost if the
                // activity is later restored.
                ft.commitAllowingStateLoss();
            } else {
                showFragment(tag, ft);
            }
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Scans newest first and counts a match only if that fragment is not being removed, so one
     * mid-removal gets a fresh instance added rather than being shown.
     */
    private Boolean isFragmentAdded(String fragmentTag) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        boolean result = false;
        if (fragments != null) {
            for (int i = fragments.size() - 1; i > -1; i--) {
                Fragment f = fragments.get(i);
                if (f != null && f.getClass().getName().equals(fragmentTag)) {
                    if (!f.isRemoving()) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Shows every fragment of the matching class, hides all others, then commits the passed
     * transaction.
     */
    private void showFragment(String fragmentTag,
                              FragmentTransaction ft) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    if (f.getClass().getName().equals(fragmentTag)) {
                        ft.show(f);
                    } else {
                        ft.hide(f);

                    }
                }

            }
        }

        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
    }

    /**
     * Builds a new dialog on each call and overwrites the field, so hideProgressDialog cancels
     * only the latest one; calling hide before any show fails on the null field.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(baseActivity,
                R.style.MyTheme);
        progressDialog.setCancelable(true);
        progressDialog
                .setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

    }

    public void hideProgressDialog() {
        progressDialog.cancel();
    }

}
