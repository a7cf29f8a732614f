package com.bravira.liverpooltransfer.fragment;

import com.bravira.liverpooltransfer.utils.Defi;

/**
 * The league table, shown the way LiveScoreFragment shows its page.
 */
public class StandingFragment extends LiveScoreFragment {
    /**
     * Only the page and title differ; loading and the offline dialog come from LiveScoreFragment.
     */
    @Override
    protected String getUrl() {
        return Defi.URL_STANDING;
    }

    @Override
    protected String getTitleBar() {
        return "STANDING";
    }
}
