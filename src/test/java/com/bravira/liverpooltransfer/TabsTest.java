/*
 * Drives the main screen through its tab bar under Robolectric, as AppTestBase sets it up. It
 * checks the breaking-news rows and the article behind one, the URLs the two web tabs load, and
 * the dialogs the More tab opens. It also checks that switching tabs hides and reuses fragments,
 * and what the first back press does.
 */
package com.bravira.liverpooltransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bravira.liverpooltransfer.activity.DetailBreakingActivity;
import com.bravira.liverpooltransfer.dialog.PrivateDialog;
import com.bravira.liverpooltransfer.dialog.ProDialog;
import com.bravira.liverpooltransfer.fragment.BreakingNewsFragment;
import com.bravira.liverpooltransfer.fragment.LiveScoreFragment;
import com.bravira.liverpooltransfer.fragment.MoreFragment;
import com.bravira.liverpooltransfer.fragment.StandingFragment;
import com.bravira.liverpooltransfer.fragment.TransferNewsFragment;
import com.bravira.liverpooltransfer.utils.Defi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class TabsTest extends AppTestBase {
    @Test
    public void breakingNewsListsTheClubFeedAndOpensDetailBreaking() throws Exception {
        // Passes only if onClick reaches the tab switch rather than the full-screen ad branch.
        activity.findViewById(R.id.tvBreaking).performClick();
        BreakingNewsFragment breaking = fragment(BreakingNewsFragment.class);
        assertEquals(Arrays.asList(
                "[Saturday 12 December]",
                "Reds agree fee for Dutch midfielder Joris van Leeuwen",
                "Manager confirms captain fit for the weekend",
                "Young full-back Tomas Rell set for loan move",
                "Scouts watch Brazilian forward Caio Mendes again"), waitForRows(breaking));
        // Position 0 is the header, so 2 is the second headline, whose article the check below
        // expects.
        tap(list(breaking), 2);
        String html = waitForArticle(startedActivity(DetailBreakingActivity.class));
        assertTrue(html, html.contains("<p>The manager told his press conference"));
    }

    @Test
    public void liveScoreAndStandingLoadTheirPages() {
        activity.findViewById(R.id.tvLiveScore).performClick();
        // The shadow WebView records the URL without fetching it. The URL is only recorded if a
        // connection is reported; otherwise CheckInternet shows instead.
        assertEquals(Defi.URL_LIVE_SCORE, loadedUrl(fragment(LiveScoreFragment.class).getView()));
        activity.findViewById(R.id.tvStanding).performClick();
        assertEquals(Defi.URL_STANDING, loadedUrl(fragment(StandingFragment.class).getView()));
    }

    @Test
    public void moreOpensThePrivacyPolicyAndTheProOffer() {
        activity.findViewById(R.id.tvMore).performClick();
        MoreFragment more = fragment(MoreFragment.class);
        more.getView().findViewById(R.id.tvPrivacy).performClick();
        assertTrue(shownDialog(PrivateDialog.class).isShowing());
        // The ProDialog shown at start would still be showing, so it is dismissed first. Without
        // this, the check after the tvPro tap would pass even if the tap did nothing.
        shownDialog(ProDialog.class).dismiss();
        more.getView().findViewById(R.id.tvPro).performClick();
        assertTrue(shownDialog(ProDialog.class).isShowing());
    }

    @Test
    public void aTabOpenedBeforeIsShownAgainNotReloaded() {
        // fragment() looks fragments up with their class name as tag, so this test relies on
        // openFragment tagging them that way.
        TransferNewsFragment transfer = fragment(TransferNewsFragment.class);
        activity.findViewById(R.id.tvBreaking).performClick();
        assertTrue(fragment(TransferNewsFragment.class).isHidden());
        activity.findViewById(R.id.tvTransfer).performClick();
        assertSame(transfer, fragment(TransferNewsFragment.class));
        assertFalse(transfer.isHidden());
        assertTrue(fragment(BreakingNewsFragment.class).isHidden());
    }

    @Test
    public void firstBackPressAsksForASecond() {
        // A second press within 3 s would end the JVM, so it is not pressed.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // The first press only warns with the toast, and the activity keeps running.
        assertFalse(activity.isFinishing());
    }

    /**
     * Returns the last URL the tab's WebView was told to load.
     */
    private static String loadedUrl(android.view.View view) {
        return shadowOf((WebView) view.findViewById(R.id.wvWeb)).getLastLoadedUrl();
    }
}
