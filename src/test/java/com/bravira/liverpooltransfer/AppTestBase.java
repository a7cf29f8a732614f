package com.bravira.liverpooltransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravira.liverpooltransfer.activity.MainActivity;
import com.bravira.liverpooltransfer.model.BreakingNew;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.NewsStandIns;

/** Starts the stand-ins and MainActivity as the app joins them, and waits on their answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // Started here, not before the class: Robolectric puts its own TLS provider first when it
        // sets up a test.
        NewsStandIns.start();
        // The flags are static, so each test resets them rather than inheriting the last test's
        // failures.
        NewsStandIns.siteDown = false;
        NewsStandIns.noNews = false;
        // setup() takes the activity through create, start and resume, so the first tab and the
        // Pro offer shown at start already exist.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 s. Each round idles the main looper so that
        // results posted from background threads are delivered.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    protected <T extends Fragment> T fragment(Class<T> type) {
        // Idles first so that a pending fragment transaction has been committed. Fragments are
        // looked up with their class name as tag.
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    protected static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.lvbreaking);
    }

    /** The list's rows: a header row's text in brackets, a headline row's text as it is. */
    protected static List<String> rows(Fragment fragment) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list(fragment).getAdapter();
        // A null adapter, before the first load, reads as no rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            BreakingNew row = (BreakingNew) adapter.getItem(i);
            rows.add(row.getLink().isEmpty() ? "[" + row.getContent() + "]" : row.getContent());
        }
        return rows;
    }

    protected static List<String> waitForRows(Fragment fragment) throws InterruptedException {
        waitFor("the list rows", () -> !rows(fragment).isEmpty());
        return rows(fragment);
    }

    /** Taps a row of the list as a user does. */
    protected static void tap(ListView lv, int position) {
        // getChildAt counts only the visible rows, hence the shift by the first visible position.
        // A row off screen passes null.
        lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, lv.getItemIdAtPosition(position));
    }

    /** The last dialog of this type that was shown, whether it is still showing or not. */
    protected static <T extends Dialog> T shownDialog(Class<T> type) {
        T found = null;
        // Robolectric keeps dismissed dialogs in this list, and the loop keeps the last match, so
        // a newer dialog of the type wins over older ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /** Opens the activity that the app asked to start last, as Android would. */
    protected <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity from the very intent the app sent, extras included.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the HTML that a detail screen puts into its WebView. */
    protected static String waitForArticle(Activity detail) throws InterruptedException {
        ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.wvDetailTamly));
        // The detail screen shows its article through loadDataWithBaseURL, so its arrival is seen
        // there and not in getLastLoadedUrl.
        waitFor("the article", () -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }
}
