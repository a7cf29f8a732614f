/*
 * Shows one web page under a title bar. The view inflates fragment_web, sets the title from
 * getTitleBar and loads getUrl into the WebView with JavaScript on. Subclasses such as
 * StandingFragment change only those two methods.
 */
package com.bravira.liverpooltransfer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bravira.liverpooltransfer.R;
import com.bravira.liverpooltransfer.dialog.CheckInternet;
import com.bravira.liverpooltransfer.utils.Defi;
import com.bravira.liverpooltransfer.utils.DialogUtil;
import com.bravira.liverpooltransfer.utils.SmartNetworkUtility;

/**
 * Shows one public web page under the title bar: the club's live scores.
 */
@SuppressLint("SetJavaScriptEnabled")
public class LiveScoreFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_web, container, false);
        ((TextView) parentView.findViewById(R.id.tvTitleBar)).setText(getTitleBar());
        WebView wvWeb = (WebView) parentView.findViewById(R.id.wvWeb);
        // With a WebViewClient set, links followed in the page load inside this view instead of
        // being handed to another app.
        wvWeb.setWebViewClient(new WebViewClient());
        wvWeb.getSettings().setJavaScriptEnabled(true);
        // Connectivity is checked once, when the view is made. Offline, the CheckInternet dialog
        // shows and the WebView stays empty, with no retry here.
        if (SmartNetworkUtility.isConnected(getActivity())) {
            wvWeb.loadUrl(getUrl());
        } else {
            DialogUtil.showDialog(new CheckInternet(getActivity()));
        }
        return parentView;
    }

    protected String getUrl() {
        return Defi.URL_LIVE_SCORE;
    }

    protected String getTitleBar() {
        return "LIVE SCORE";
    }
}
