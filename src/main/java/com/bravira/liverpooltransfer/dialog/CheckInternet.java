/*
 * Shows a title-less dialog built from the dialog_checkinternet layout whose only action is an OK
 * text view that closes it. The constructor stores the activity, onCreate inflates the layout, and
 * initUI wires the click listener, so the view lookup depends on setContentView having run first.
 */
package com.bravira.liverpooltransfer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravira.liverpooltransfer.R;

public class CheckInternet extends Dialog implements View.OnClickListener {
    TextView tvok;
    public Activity c;

    public CheckInternet(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_checkinternet);
        initUI();
    }

    private void initUI() {
        tvok = (TextView) findViewById(R.id.tvok);
        tvok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvok:
                dismiss();
                break;

            default:
                break;

        }
    }
}
