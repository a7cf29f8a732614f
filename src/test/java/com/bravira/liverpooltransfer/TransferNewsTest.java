/*
 * Tests the transfer tab against the feed that NewsStandIns serves, whose siteDown and noNews
 * flags AppTestBase resets before each test. It covers the first page and its header row, the next
 * page, refresh and reload, failed and empty loads, and the article screen with its share and
 * close. It also covers an article that cannot be fetched, the offline dialog and the Pro offer.
 * Rows are compared in the rows() format, with header rows in brackets.
 */
package com.bravira.liverpooltransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.bravira.liverpooltransfer.activity.DetailTransferActivity;
import com.bravira.liverpooltransfer.dialog.CheckInternet;
import com.bravira.liverpooltransfer.dialog.ProDialog;
import com.bravira.liverpooltransfer.dialog.ProDialogLv;
import com.bravira.liverpooltransfer.fragment.TransferNewsFragment;
import com.bravira.liverpooltransfer.utils.Defi;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.NewsStandIns;

public class TransferNewsTest extends AppTestBase {
    /**
     * The rows of the first page: one date header, then four headlines in the order served.
     */
    static final List<String> PAGE_ONE = Arrays.asList(
            "[Saturday 12 December]",
            "Reds agree fee for Dutch midfielder Joris van Leeuwen",
            "Young full-back Tomas Rell set for loan move",
            "Scouts watch Brazilian forward Caio Mendes again",
            "Goalkeeper Arne Solberg rejects new contract offer");
    /** The data-time of the last headline on page one, in stubs/articles.tsv. */
    static final String PAGE_ONE_LAST_TIME = "1797062700";

    @Test
    public void startShowsBannerSlotFeedPageInOrderAndProOffer() throws Exception {
        TransferNewsFragment transfer = fragment(TransferNewsFragment.class);
        // AdmobManager.init puts an AdView as the first child of the banner container.
        assertTrue(((ViewGroup) activity.findViewById(R.id.rootadView)).getChildAt(0) instanceof AdView);
        assertTrue(shownDialog(ProDialog.class).isShowing());
        assertEquals(PAGE_ONE, waitForRows(transfer));
        // If loading had never shown a ProgressDialog, shownDialog would return null and this line
        // would throw. So it checks both that one was shown and that it closed once the rows
        // arrived.
        assertFalse(shownDialog(ProgressDialog.class).isShowing());
        ListView lv = list(transfer);
        // A null convertView makes the adapter inflate a fresh row, so row 0, a header, is checked
        // without recycled state.
        View header = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.VISIBLE, header.findViewById(R.id.tvTime).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.tvContent).getVisibility());
    }

    @Test
    public void loadMoreAppendsNextPageAndScrollingToTheEndOffersPro() throws Exception {
        TransferNewsFragment transfer = fragment(TransferNewsFragment.class);
        waitForRows(transfer);
        loadPageTwo(transfer);
        // Page two opens with the Saturday header again: it is dropped.
        List<String> expected = new ArrayList<>(PAGE_ONE);
        // Six rows are added, 5 + 6 = 11 in all: one more Saturday headline, then the Friday and
        // Thursday headers with their headlines.
        expected.addAll(Arrays.asList(
                "Winger Luca Ferri attracts interest from Serie B",
                "[Friday 11 December]",
                "Club ready to sell defender Marc Duval in January",
                "Midfielder Sami Okoro signs new five-year deal",
                "[Thursday 10 December]",
                "German striker Felix Brandt named as summer target"));
        assertEquals(expected, rows(transfer));

        ListView lv = list(transfer);
        assertNull(shownDialog(ProDialogLv.class));
        // The finger moves up from y 350 to 20, scrolling to the end. The MOVE events make the
        // scroll state non-idle, so LoadMoreListView fires, and a ProDialogLv is expected.
        drag(lv, 350, 20);
        ProDialogLv upsell = shownDialog(ProDialogLv.class);
        assertTrue(upsell.isShowing());
        // Not again until the upsell has ended the load-more state.
        drag(lv, 20, 350);
        drag(lv, 350, 20);
        assertSame(upsell, shownDialog(ProDialogLv.class));
        // Cancel closes the upsell without starting any activity. The last two drags show it also
        // ends the load-more state, since a new ProDialogLv then appears.
        upsell.findViewById(R.id.tvcancel).performClick();
        assertFalse(upsell.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        drag(lv, 20, 350);
        drag(lv, 350, 20);
        assertNotSame(upsell, shownDialog(ProDialogLv.class));
    }

    @Test
    public void pullToRefreshAndAppImageReloadPageOne() throws Exception {
        TransferNewsFragment transfer = fragment(TransferNewsFragment.class);
        waitForRows(transfer);
        loadPageTwo(transfer);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) transfer.getView().findViewById(R.id.activity_main_swipe_refresh_layout);
        // Set first, so that waiting for it to turn false shows the refresh has finished.
        swipe.setRefreshing(true);
        // What the layout calls once a pull has ended.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private field of SwipeRefreshLayout, so this depends on the support
        // library keeping that name.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor("the refresh", () -> !swipe.isRefreshing());
        // The refresh replaces the 11 rows with page one rather than adding to them.
        assertEquals(PAGE_ONE, rows(transfer));

        loadPageTwo(transfer);
        transfer.getView().findViewById(R.id.imgMainApp).performClick();
        // The reload tap likewise brings the list back from 11 rows to 5.
        waitFor("the reload", () -> rows(transfer).size() == PAGE_ONE.size());
        assertEquals(PAGE_ONE, rows(transfer));
    }

    @Test
    public void failedLoadShowsTvdataAndEmptyFeedAnEmptyList() throws Exception {
        TransferNewsFragment transfer = fragment(TransferNewsFragment.class);
        waitForRows(transfer);
        NewsStandIns.siteDown = true;
        transfer.getView().findViewById(R.id.imgMainApp).performClick();
        // A failed load empties the list, shows tvdata in its place and closes the progress
        // dialog.
        waitFor("the failure", () -> rows(transfer).isEmpty());
        assertEquals(View.VISIBLE, transfer.getView().findViewById(R.id.tvdata).getVisibility());
        assertEquals(View.GONE, list(transfer).getVisibility());
        assertFalse(shownDialog(ProgressDialog.class).isShowing());

        // A feed with no headlines, and so no times, loads as an empty list.
        NewsStandIns.siteDown = false;
        NewsStandIns.noNews = true;
        transfer.getView().findViewById(R.id.imgMainApp).performClick();
        // An empty but successful load shows the list again, so its visibility marks the end of
        // the load.
        waitFor("the empty page", () -> list(transfer).getVisibility() == View.VISIBLE);
        assertTrue(rows(transfer).isEmpty());
        assertFalse(shownDialog(ProgressDialog.class).isShowing());
    }

    @Test
    public void headlineTapOpensTheArticleWhichCanBeSharedAndClosed() throws Exception {
        TransferNewsFragment transfer = fragment(TransferNewsFragment.class);
        waitForRows(transfer);
        // Row 2 is the second headline, after the header and the first; its link becomes datasend.
        tap(list(transfer), 2);
        assertEquals("https://www.newsnow.co.uk/A/3", TransferNewsFragment.datasend);
        DetailTransferActivity detail = startedActivity(DetailTransferActivity.class);
        String html = waitForArticle(detail);
        assertTrue(html, html.contains("<p>Academy full-back Tomas Rell is expected to join"));
        // A passage containing "block ads" must not be in what the detail shows.
        assertFalse(html, html.contains("block ads"));
        // The fetched HTML is not trusted to run scripts.
        assertFalse(((WebView) detail.findViewById(R.id.wvDetailTamly)).getSettings().getJavaScriptEnabled());

        // imgsearch shares: the started intent is a chooser, and the ACTION_SEND inside it carries
        // the article's text.
        detail.findViewById(R.id.imgsearch).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Academy full-back Tomas Rell"));
        detail.findViewById(R.id.tvTitleBar).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailShowsTvdataWhenTheArticleCannotBeFetched() throws Exception {
        // Set directly, to a link with no article behind it on the served site; the detail is
        // built without MainActivity.
        TransferNewsFragment.datasend = "https://www.newsnow.co.uk/A/999";
        DetailTransferActivity detail = Robolectric.buildActivity(DetailTransferActivity.class).setup().get();
        View tvdata = detail.findViewById(R.id.tvdata);
        waitFor("the failure", () -> tvdata.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.wvDetailTamly).getVisibility());
    }

    @Test
    public void offlineShowsCheckInternetWhichOkCloses() throws Exception {
        TransferNewsFragment transfer = fragment(TransferNewsFragment.class);
        waitForRows(transfer);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        transfer.getView().findViewById(R.id.imgMainApp).performClick();
        CheckInternet dialog = shownDialog(CheckInternet.class);
        assertTrue(dialog.isShowing());
        // Offline, the tap shows CheckInternet and leaves the earlier rows in place.
        assertEquals(PAGE_ONE, rows(transfer));
        dialog.findViewById(R.id.tvok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void proOkOpensTheStoreListingOfTheProPackage() {
        ProDialog pro = shownDialog(ProDialog.class);
        // The Pro offer's ok closes it and starts an ACTION_VIEW for the market: URI of the Pro
        // package.
        pro.findViewById(R.id.tvok).performClick();
        assertFalse(pro.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + Defi.PACKAGE_NAME_PRO, store.getDataString());
    }

    static void loadPageTwo(TransferNewsFragment transfer) throws InterruptedException {
        // Asks for the page after the last headline's data-time, then waits until the list has
        // more than five rows.
        transfer.loadmoreListView(PAGE_ONE_LAST_TIME);
        waitFor("page two", () -> rows(transfer).size() > PAGE_ONE.size());
    }

    /** A finger drag from fromY to toY over the view. */
    static void drag(View v, float fromY, float toY) {
        // All events share down time t. Ten MOVE steps 10 ms apart each cover a tenth of the way,
        // and UP lands on toY at t + 120.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // For a drag from 350 to 20, the first step is at 350 + (20 - 350) * 1 / 10 = 317 and
            // the tenth at 20.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
