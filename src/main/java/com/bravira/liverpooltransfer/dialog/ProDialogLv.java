/*
 * Offers the pro package like the plain pro dialog, but is tied to a LoadMoreListView. Each way of
 * closing it that this code handles calls onLoadMoreComplete on that list: OK, cancel, the back
 * key and an outside touch. This releases the list's load-more state. OK also passes the activity
 * and the pro package name to Utils.loadPackageFromPlay.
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
import com.bravira.liverpooltransfer.utils.LoadMoreListView;
import com.bravira.liverpooltransfer.utils.Utils;

public class ProDialogLv extends Dialog implements View.OnClickListener {
    TextView tvok, tvcancel;
    public Activity c;
    /**
     * List whose pending load-more this dialog ends.
     */
    LoadMoreListView lv;

    public ProDialogLv(Activity a, LoadMoreListView lv) {
        super(a);
        this.c = a;
        // lv must not be null: both buttons and a cancel call onLoadMoreComplete on it.
        this.lv = lv;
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

    /** The back key and a touch outside cancel the dialog; that too ends the pending load-more. */
    @Override
    public void cancel() {
        super.cancel();
        lv.onLoadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvok:
                // dismiss() does not go through the cancel() override above. That is why
                // onLoadMoreComplete is called explicitly here and in the cancel branch; without
                // it the list would keep waiting.
                dismiss();
                lv.onLoadMoreComplete();
                Utils.loadPackageFromPlay(c, Defi.PACKAGE_NAME_PRO);
                break;

            case R.id.tvcancel:
                dismiss();
                lv.onLoadMoreComplete();
                break;

            default:
                break;

        }
    }
}
