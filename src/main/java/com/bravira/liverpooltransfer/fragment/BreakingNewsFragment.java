package com.bravira.liverpooltransfer.fragment;

import com.bravira.liverpooltransfer.activity.MainActivity;

/**
 * The club's news feed page, listed the same way as the transfer news; a headline opens
 * DetailBreakingActivity, which reads the shared datasend.
 */
public class BreakingNewsFragment extends TransferNewsFragment {
    /**
     * The feed page that TransferNewsFragment's loading reads in place of its own.
     */
    @Override
    protected String getUrl() {
        return "https://www.newsnow.co.uk/h/Sport/Football/Premier+League/Liverpool?type=ln";
    }

    @Override
    protected String getTitleBar() {
        return "BREAKING NEWS";
    }

    @Override
    protected int getAdPosition() {
        return 2;
    }

    /**
     * Assumes the host is MainActivity; any other host throws ClassCastException here.
     */
    @Override
    protected void changeDetail() {
        ((MainActivity) getActivity()).changeDetailBreaking();
    }
}
