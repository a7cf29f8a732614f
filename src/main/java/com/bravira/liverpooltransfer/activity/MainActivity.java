/*
 * Builds the app's main screen. After the layout is set, it stores itself in the static me, hands
 * the banner container to AdmobManager, makes itself the click listener of the five tab views and
 * opens the transfer tab. A tab tap goes one of two ways: it hands over to AdmobManager's
 * full-screen ad, or it puts that tab's fragment into frContent through openFragment. The two
 * detail methods start separate activities with bare intents.
 */
package com.bravira.liverpooltransfer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bravira.liverpooltransfer.R;
import com.bravira.liverpooltransfer.fragment.BreakingNewsFragment;
import com.bravira.liverpooltransfer.fragment.LiveScoreFragment;
import com.bravira.liverpooltransfer.fragment.MoreFragment;
import com.bravira.liverpooltransfer.fragment.StandingFragment;
import com.bravira.liverpooltransfer.fragment.TransferNewsFragment;

/**
 * The main screen: a tab bar over the tab's fragment, with the banner slot at the bottom.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance; it is set in onCreate and not cleared here.
     */
    public static MainActivity me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        me = this;
        // Runs before any tab can be tapped, since onClick reads allowShowQCFull and adFull from
        // this same instance.
        AdmobManager.getInstance().init(this, (ViewGroup) findViewById(R.id.rootadView));
        for (int id : new int[]{R.id.tvTransfer, R.id.tvBreaking, R.id.tvLiveScore, R.id.tvStanding, R.id.tvMore}) {
            findViewById(id).setOnClickListener(this);
        }
        changeTransfer();
    }

    @Override
    public void onClick(View v) {
        // As with a headline tap, the full-screen ad comes first when it is allowed and loaded;
        // its tag is the tab's position for AdmobManager.
        if (AdmobManager.getInstance().allowShowQCFull && AdmobManager.getInstance().adFull.isLoaded()) {
            // Each tab view needs a String tag holding a number, or this line throws; on this path
            // the tab switch below is skipped.
            AdmobManager.getInstance().showQuangCaoFull_Fragment(Integer.parseInt((String) v.getTag()));
            return;
        }
        switch (v.getId()) {
            case R.id.tvTransfer:
                changeTransfer();
                break;
            case R.id.tvBreaking:
                changeBreakingNews();
                break;
            case R.id.tvLiveScore:
                changeLiveScore();
                break;
            case R.id.tvStanding:
                changeStanding();
                break;
            case R.id.tvMore:
                changeMore();
                break;
        }
    }

    /**
     * All five tab methods differ only in the fragment class they pass.
     */
    public void changeTransfer() {
        openFragment(R.id.frContent, TransferNewsFragment.class, null, false);
    }

    public void changeBreakingNews() {
        openFragment(R.id.frContent, BreakingNewsFragment.class, null, false);
    }

    public void changeLiveScore() {
        openFragment(R.id.frContent, LiveScoreFragment.class, null, false);
    }

    public void changeStanding() {
        openFragment(R.id.frContent, StandingFragment.class, null, false);
    }

    public void changeMore() {
        openFragment(R.id.frContent, MoreFragment.class, null, false);
    }

    /**
     * The intent carries no extras. The detail screen takes the link from
     * TransferNewsFragment.datasend, so that field must be set before this runs.
     */
    public void changeDetailTransfer() {
        startActivity(new Intent(this, DetailTransferActivity.class));
    }

    public void changeDetailBreaking() {
        startActivity(new Intent(this, DetailBreakingActivity.class));
    }
}
