/*
 * Holds one shared ad controller that every activity re-binds through init, which places a hidden
 * smart banner into the given container and starts loading an interstitial. The banner appears
 * only once its load succeeds and hides again if a later load fails. Both show methods display the
 * interstitial only when it has loaded and the cooldown flag is set. Closing it starts loading the
 * next interstitial and then calls a MainActivity navigation method picked by the pos argument.
 * After each display the flag stays false for timeAds milliseconds, so interstitials appear at
 * most once per window.
 */
package com.bravira.liverpooltransfer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravira.liverpooltransfer.R;
import com.bravira.liverpooltransfer.utils.Defi;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("NewApi")
public class AdmobManager {
    /**
     * Request used for the latest banner load; getAdRequest builds a fresh one on each call.
     */
    private AdRequest adRequestAdview;
    public InterstitialAd adFull;
    private AdView adView;
    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static AdmobManager adManager;
    public ViewGroup rootadView;
    public Activity viewParent;
    /**
     * Cooldown gate: set to false when an interstitial is shown and back to true timeAds
     * milliseconds later.
     */
    public boolean allowShowQCFull = true;
    /**
     * Cooldown length in milliseconds: 90 * 1000 = 90000, that is 90 seconds.
     */
    private int timeAds = 90 * 1000;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so state
     * such as the cooldown flag is shared by every caller.
     */
    public static AdmobManager getInstance() {
        if (adManager == null) {
            adManager = new AdmobManager();
            return adManager;
        } else
            return adManager;
    }

    /**
     * Must run before either show method, since it stores the activity used to build both ad
     * objects. Each call adds another banner view to the given container.
     */
    public void init(Activity parent, ViewGroup rootView) {
        viewParent = parent;
        rootadView = rootView;
        loadQuangCaoBanner();
        loadQuangCaoFull();
    }

    /**
     * Builds a new request with default settings.
     */
    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Creates a new AdView on the stored activity, attaches it to the stored root at full width
     * and wrapped height, and starts a load whose listener toggles its visibility.
     */
    public void loadQuangCaoBanner() {
        adView = new AdView(viewParent);
        adView.setAdUnitId(Defi.qc_banner);
        adView.setAdSize(AdSize.SMART_BANNER);
        // Starts hidden so the container shows no empty banner until onAdLoaded makes it visible.
        adView.setVisibility(View.GONE);
        rootadView.setBackgroundResource(R.color.transparent);
        if (rootadView != null) {
            // Full width and content height; the root is expected to accept RelativeLayout
            // parameters.
            RelativeLayout.LayoutParams adLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rootadView.addView(adView, adLayout);
        }
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                rootadView.setBackgroundResource(R.color.transparent);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Hides the banner only if it was showing, so a failed refresh removes a
                // previously loaded ad; a banner that never loaded is already GONE.
                if (adView.getVisibility() == View.VISIBLE) {
                    adView.setVisibility(View.GONE);
                    rootadView.setBackgroundResource(R.color.transparent);
                }
            }
        };
        adRequestAdview = getAdRequest();
        adView.setAdListener(listener);
        adView.loadAd(adRequestAdview);
    }

    /**
     * Replaces any previous interstitial with a new one on the stored activity and starts loading
     * it; isLoaded stays false until that load finishes.
     */
    public void loadQuangCaoFull() {
        AdRequest request = getAdRequest();
        if (adFull != null) {
            adFull = null;
        }
        adFull = new InterstitialAd(viewParent);
        adFull.setAdUnitId(Defi.qc_full);
        adFull.loadAd(request);
        adFull.getAdUnitId();
    }

    /**
     * pos 1 opens the transfer detail, pos 2 the breaking-news detail, and any other value only
     * reloads the ad. If the cooldown is active or no ad has loaded, nothing is shown and no
     * navigation runs.
     */
    public void showQuangCaoFull(final int pos) {
        if (allowShowQCFull) {
            if (adFull.isLoaded()) {
                AdListener listener = new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.
                        super.onAdClosed();
                        // Reloads right after closing so a later call can find a loaded ad.
                        loadQuangCaoFull();
                        // Zero delay still defers navigation to a later message on this thread's
                        // looper, after onAdClosed returns; MainActivity.me must be set by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switch (pos) {
                                    case 1:
                                        MainActivity.me.changeDetailTransfer();
                                        break;
                                    case 2:
                                        MainActivity.me.changeDetailBreaking();
                                        break;
                                }
                            }
                        }, 0);
                    }
                };
                adFull.setAdListener(listener);
                adFull.show();
                // Example: an ad shown at time t blocks further displays until t + 90000 ms, when
                // the posted runnable re-enables them.
                allowShowQCFull = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        allowShowQCFull = true;
                    }
                }, timeAds);
            }
        }
    }

    /**
     * Same gating and cooldown as showQuangCaoFull, but pos 1 to 5 select the transfer, breaking
     * news, live score, standing and more screens; other values only reload.
     */
    public void showQuangCaoFull_Fragment(final int pos) {
        if (allowShowQCFull) {
            if (adFull.isLoaded()) {
                AdListener listener = new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.
                        super.onAdClosed();
                        loadQuangCaoFull();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switch (pos) {
                                    case 1:
                                        MainActivity.me.changeTransfer();
                                        break;
                                    case 2:
                                        MainActivity.me.changeBreakingNews();
                                        break;
                                    case 3:
                                        MainActivity.me.changeLiveScore();
                                        break;
                                    case 4:
                                        MainActivity.me.changeStanding();
                                        break;
                                    case 5:
                                        MainActivity.me.changeMore();
                                        break;
                                }
                            }
                        }, 0);
                    }
                };
                adFull.setAdListener(listener);
                adFull.show();
                // Shares the flag with showQuangCaoFull, so a display from either method blocks
                // both for the cooldown.
                allowShowQCFull = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        allowShowQCFull = true;
                    }
                }, timeAds);
            }
        }
    }
}
