/*
 * Inflates fragment_more and routes taps on its two text views through one onClick: tvPrivacy
 * shows a PrivateDialog and tvPro a ProDialog. Both go through DialogUtil, so they open untitled,
 * centred and closable by a touch outside.
 */
package com.bravira.liverpooltransfer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravira.liverpooltransfer.R;
import com.bravira.liverpooltransfer.dialog.PrivateDialog;
import com.bravira.liverpooltransfer.utils.DialogUtil;

/**
 * Offers the privacy policy and the Pro version.
 */
public class MoreFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_more, container, false);
        parentView.findViewById(R.id.tvPrivacy).setOnClickListener(this);
        parentView.findViewById(R.id.tvPro).setOnClickListener(this);
        return parentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPrivacy:
                DialogUtil.showDialog(new PrivateDialog(getActivity()));
                break;
            case R.id.tvPro:
                // The ProDialog's ok button opens the store listing of Defi.PACKAGE_NAME_PRO, as
                // TransferNewsTest checks.
                DialogUtil.loadProDialog(getActivity());
                break;
        }
    }
}
