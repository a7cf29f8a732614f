/*
 * Asks the user, in a title-less dialog built from dialog_pro, whether to get the pro package. OK
 * closes the dialog and hands the activity and Defi.PACKAGE_NAME_PRO to Utils.loadPackageFromPlay;
 * cancel only closes it.
 */
package com.bravira.liverpooltransfer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravira.liverpooltransfer.R;
import com.bravira.liverpooltransfer.utils.Defi;
import com.bravira.liverpooltransfer.utils.Utils;

public class ProDialog extends Dialog implements View.OnClickListener {
    TextView tvok, tvcancel;
    public Activity c;

    public ProDialog(Activity a) {
        super(a);
        this.c = a;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_pro);
        initUI();
    }

    private void initUI() {
        tvok = (TextView) findViewById(R.id.tvok);
        tvcancel = (TextView) findViewById(R.id.tvcancel);
        tvok.setOnClickListener(this);
        tvcancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvok:
                // Dismissing first closes the dialog before the pro package is requested. The
                // stored activity c, not the dialog, is passed on, so the call does not depend on
                // the dismissed window.
                dismiss();
                Utils.loadPackageFromPlay(c, Defi.PACKAGE_NAME_PRO);
                break;

            case R.id.tvcancel:
                dismiss();
                break;

            default:
                break;

        }
    }
}
