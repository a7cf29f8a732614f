/*
 * Shows a list of Liverpool transfer headlines scraped from a news web page, with pull-to-refresh
 * and load-more. Three request paths (initial load, refresh and load more) each fetch the page
 * from getUrl with AsyncHttpClient and parse it with Jsoup. Each turns the first div.newsfeed into
 * BreakingNew rows, with time-slot headers and headline links interleaved. Initial load and
 * refresh replace arrBreaking and the static arrTime and install a new TransferAdapter. Load more
 * appends to both and updates the existing adapter, so an earlier load must have set adap. Tapping
 * a headline stores its link in the static datasend and then either hands off to AdmobManager's
 * full-screen ad or opens the detail screen directly.
 */
package com.bravira.liverpooltransfer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.liverpooltransfer.R;
import com.bravira.liverpooltransfer.activity.AdmobManager;
import com.bravira.liverpooltransfer.activity.MainActivity;
import com.bravira.liverpooltransfer.adapter.TransferAdapter;
import com.bravira.liverpooltransfer.dialog.CheckInternet;
import com.bravira.liverpooltransfer.model.BreakingNew;
import com.bravira.liverpooltransfer.utils.DialogUtil;
import com.bravira.liverpooltransfer.utils.LoadMoreListView;
import com.bravira.liverpooltransfer.utils.SmartNetworkUtility;
import com.bravira.liverpooltransfer.utils.StringUtility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The protected getUrl, getTitleBar, getAdPosition and changeDetail pick the feed, the title and
 * the detail step, so overriding them reuses all of the fetching and parsing below.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TransferNewsFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so the tapped link outlives this fragment instance; it is set on every row tap,
     * including to an empty value for a header row.
     */
    public static String datasend = "";
    private View parentView;
    ImageView imgMainApp;
    TextView tvTitleBar;
    TextView tvdata;
    /**
     * Rows the adapter displays, with headers and headlines in page order; the same list object is
     * kept for the fragment's life and handed to each new adapter.
     */
    ArrayList<BreakingNew> arrBreaking = new ArrayList<>();
    /**
     * Static list of time-slot header texts in page order, shared by all instances of this class.
     * Initial load and refresh clear it, load more appends to it, and addToList reads its last
     * entry.
     */
    public static ArrayList<String> arrTime = new ArrayList<>();
    LoadMoreListView lvbreaking;
    TransferAdapter adap;
    private MainActivity parentActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the data-time attribute of the last span.time in the most recently parsed page, or
     * empty when that page has none.
     */
    private String datatime = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated before initUI runs, because initUI looks up its views through
        // parentView rather than through its argument.
        parentView = inflater.inflate(R.layout.fragment_breakingnews, container, false);
        // The cast throws ClassCastException if the host activity is not a MainActivity; every
        // request path calls back into it.
        parentActivity = (MainActivity) getActivity();
        initUI(parentView);
        // initData only starts the first fetch; its callbacks run after this method returns and
        // rely on the views that initUI has already bound.
        initData();
        DialogUtil.loadProDialog(parentActivity);
        return parentView;

    }

    private void initUI(View view) {
        imgMainApp = (ImageView) parentView.findViewById(R.id.imgMainApp);
        tvTitleBar = (TextView) parentView.findViewById(R.id.tvTitleBar);
        tvdata = (TextView) parentView.findViewById(R.id.tvdata);
        tvTitleBar.setText(getTitleBar());
        lvbreaking = (LoadMoreListView) parentView.findViewById(R.id.lvbreaking);
        lvbreaking.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The link field carries the row's href. Time-slot rows have no href, so their
                // link is empty and a tap on them does nothing.
                datasend = arrBreaking.get(position).getLink();
                if (!StringUtility.isEmptyString(datasend)) {
                    // When ads are allowed and one is loaded, the tap goes to AdmobManager with
                    // getAdPosition, and changeDetail is not called here.
                    if (AdmobManager.getInstance().allowShowQCFull && AdmobManager.getInstance().adFull.isLoaded()) {
                        AdmobManager.getInstance().showQuangCaoFull(getAdPosition());
                    } else
                        changeDetail();
                }
            }
        });
        imgMainApp.setOnClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.activity_main_swipe_refresh_layout);
        // the refresh listener. this would be called when the layout is pulled down
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bg_blue);
        // A pull reloads through refreshListView, which uses the layout's own spinner instead of
        // the progress dialog.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListView();
            }
        });
        // The load-more callback only shows a list-bound dialog through DialogUtil; it does not
        // call loadmoreListView directly.
        lvbreaking.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                DialogUtil.loadProDialogLv(parentActivity, lvbreaking);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the main image re-runs the full initial load with the progress dialog, not a
        // swipe refresh.
        switch (v.getId()) {
            case R.id.imgMainApp:
                initData();
                break;

        }
    }

    /** The feed page that this list shows. */
    protected String getUrl() {
        // The URL already carries a query string, so loadmoreListView appends its page parameter
        // with & rather than ?.
        return "https://www.newsnow.co.uk/h/Sport/Football/Premier+League/Liverpool/Transfer+News?type=ln";
    }

    /**
     * Read once, in initUI, to set the title bar text.
     */
    protected String getTitleBar() {
        return "TRANSFER NEWS";
    }

    /** The detail step after a headline tap: AdmobManager's position for it, and the direct way. */
    protected int getAdPosition() {
        return 1;
    }

    /**
     * Opens the transfer detail screen in MainActivity; the tapped link is waiting in datasend.
     */
    protected void changeDetail() {
        parentActivity.changeDetailTransfer();
    }

    public void initData() {
        initDataListView();
    }

    public void initDataListView() {
        // When offline, no request is sent and the CheckInternet dialog is shown instead.
        if (SmartNetworkUtility.isConnected(parentActivity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            String url = getUrl();
            client.get(url, new AsyncHttpResponseHandler() {

                // onStart shows the activity's progress dialog, and every success and failure
                // branch of this handler hides it again.
                @Override
                public void onStart() {
                    // called before request is started
                    parentActivity.showProgressDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    // Both lists are cleared before parsing, so a successful response replaces the
                    // previous rows rather than adding to them.
                    arrBreaking.clear();
                    arrTime.clear();
                    // Decodes with the platform default charset, not one taken from the response
                    // headers.
                    String myRes = new String(responseBody);
                    Document doc = Jsoup.parse(myRes);
                    Elements newsfeeds = doc.select("div.newsfeed");
                    // Only the first div.newsfeed is used. With none, the list is hidden and
                    // tvdata shown, and the previous adapter stays on the hidden, now empty list.
                    Element newsfeed = newsfeeds.first();
                    if (newsfeed == null) {
                        parentActivity.hideProgressDialog();
                        lvbreaking.setVisibility(View.GONE);
                        tvdata.setVisibility(View.VISIBLE);
                    } else {
                        Elements timeSlots = newsfeed.select("div.rs-time-slot.js-time-slot--server");
                        Element lastTime = newsfeed.select("span.time").last();
                        // last() gives null when no span.time exists, hence the fallback to an
                        // empty string.
                        datatime = lastTime == null ? "" : lastTime.attr("data-time");
                        // The comma selector returns header divs and a.hll headlines together in
                        // page order, so each header lands just before the headlines under it. For
                        // example, header, link, link, header, link gives five rows.
                        Elements rows = newsfeed.select("div.rs-time-slot.js-time-slot--server,a.hll");
                        if (rows == null) {
                            parentActivity.hideProgressDialog();
                            lvbreaking.setVisibility(View.GONE);
                            tvdata.setVisibility(View.VISIBLE);
                        } else {
                            // With no matching rows, the loop adds nothing and an empty list is
                            // shown.
                            for (Element el : rows) {
                                String content = el.text();
                                String link = el.attr("href");
                                BreakingNew breaking = new BreakingNew();
                                breaking.setContent(content);
                                breaking.setLink(link);
                                arrBreaking.add(breaking);
                            }
                            // arrTime is filled from the narrower header-only selector, so it
                            // holds just the header texts, in the same order they appear in
                            // arrBreaking.
                            for (Element el : timeSlots) {
                                arrTime.add(el.text());
                            }
                            lvbreaking.setVisibility(View.VISIBLE);
                            tvdata.setVisibility(View.GONE);
                            // A fresh adapter is created each time; loadmoreListView relies on
                            // adap having been set by this path or by a failure path.
                            adap = new TransferAdapter(getActivity(), R.layout.item_breaking, arrBreaking);
                            lvbreaking.setAdapter(adap);
                            parentActivity.hideProgressDialog();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    arrBreaking.clear();
                    arrTime.clear();
                    lvbreaking.setVisibility(View.GONE);
                    tvdata.setVisibility(View.VISIBLE);
                    // On failure the list is emptied but an adapter over it is still installed, so
                    // adap is non-null for a later load more; tvdata is shown in place of the
                    // list.
                    adap = new TransferAdapter(getActivity(), R.layout.item_breaking, arrBreaking);
                    lvbreaking.setAdapter(adap);
                    parentActivity.hideProgressDialog();
                }


                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                }
            });
        } else {
            // The dialog has no title bar, is centered and is dismissed by a touch outside it;
            // these window settings are applied before show.
            CheckInternet checkinternet = new CheckInternet(parentActivity);
            checkinternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            checkinternet.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wmlp = checkinternet.getWindow().getAttributes();
            wmlp.gravity = Gravity.CENTER;
            checkinternet.show();
        }
    }

    /**
     * Parses the same way as initDataListView but has no onStart progress dialog; each success and
     * failure branch ends the swipe spinner instead.
     */
    public void refreshListView() {
        if (SmartNetworkUtility.isConnected(parentActivity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            String url = getUrl();
            client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    arrBreaking.clear();
                    arrTime.clear();
                    String myRes = new String(responseBody);
                    Document doc = Jsoup.parse(myRes);
                    Elements newsfeeds = doc.select("div.newsfeed");
                    Element newsfeed = newsfeeds.first();
                    if (newsfeed == null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        lvbreaking.setVisibility(View.GONE);
                        tvdata.setVisibility(View.VISIBLE);
                    } else {
                        Elements timeSlots = newsfeed.select("div.rs-time-slot.js-time-slot--server");
                        Element lastTime = newsfeed.select("span.time").last();
                        datatime = lastTime == null ? "" : lastTime.attr("data-time");
                        Elements rows = newsfeed.select("div.rs-time-slot.js-time-slot--server,a.hll");
                        if (rows == null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            lvbreaking.setVisibility(View.GONE);
                            tvdata.setVisibility(View.VISIBLE);
                        } else {
                            for (Element el : rows) {
                                String content = el.text();
                                String link = el.attr("href");
                                BreakingNew breaking = new BreakingNew();
                                breaking.setContent(content);
                                breaking.setLink(link);
                                arrBreaking.add(breaking);
                            }
                            for (Element el : timeSlots) {
                                arrTime.add(el.text());
                            }
                            lvbreaking.setVisibility(View.VISIBLE);
                            tvdata.setVisibility(View.GONE);
                            adap = new TransferAdapter(getActivity(), R.layout.item_breaking, arrBreaking);
                            lvbreaking.setAdapter(adap);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    arrBreaking.clear();
                    arrTime.clear();
                    lvbreaking.setVisibility(View.GONE);
                    tvdata.setVisibility(View.VISIBLE);
                    adap = new TransferAdapter(getActivity(), R.layout.item_breaking, arrBreaking);
                    lvbreaking.setAdapter(adap);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                }
            });
        } else {
            // The same offline dialog as in initDataListView; no request is made.
            CheckInternet checkinternet = new CheckInternet(parentActivity);
            checkinternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            checkinternet.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wmlp = checkinternet.getWindow().getAttributes();
            wmlp.gravity = Gravity.CENTER;
            checkinternet.show();
        }
    }

    /**
     * Fetches the page named by data and appends its rows. For example, data d1 gives getUrl()
     * followed by &d=d1, with data appended as is, without URL encoding.
     */
    public void loadmoreListView(String data) {
        if (SmartNetworkUtility.isConnected(parentActivity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            final String url = getUrl() + "&d=" + data;
            client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    // Nothing is cleared here: new rows and headers are appended after those
                    // already shown.
                    String myRes = new String(responseBody);
                    Document doc = Jsoup.parse(myRes);
                    Elements newsfeeds = doc.select("div.newsfeed");
                    Element newsfeed = newsfeeds.first();
                    if (newsfeed == null) {
                        // The swipe spinner is stopped here even though this path started from
                        // load more. A page with no feed leaves the current rows untouched and
                        // only ends the load-more state, as a failed page does.
                        mSwipeRefreshLayout.setRefreshing(false);
                        lvbreaking.onLoadMoreComplete();
                    } else {
                        Elements timeSlots = newsfeed.select("div.rs-time-slot.js-time-slot--server");
                        Element lastTime = newsfeed.select("span.time").last();
                        datatime = lastTime == null ? "" : lastTime.attr("data-time");
                        Elements rows = newsfeed.select("div.rs-time-slot.js-time-slot--server,a.hll");
                        if (rows == null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            lvbreaking.setVisibility(View.GONE);
                            tvdata.setVisibility(View.VISIBLE);
                        } else {
                            // Rows go through addToList before this page's headers reach arrTime,
                            // so each is compared with the last header of the pages already
                            // loaded. For example, if that header is 10:00 and this page opens
                            // with a 10:00 header, the repeat is dropped, while the headlines and
                            // an 11:00 header that follow are kept.
                            for (Element el : rows) {
                                String content = el.text();
                                String link = el.attr("href");
                                addToList(link, content);
                            }
                            // This page's headers, including any dropped repeat, are appended to
                            // arrTime only after all rows are added.
                            for (Element el : timeSlots) {
                                arrTime.add(el.text());
                            }
                            lvbreaking.setVisibility(View.VISIBLE);
                            tvdata.setVisibility(View.GONE);
                            // Updates the existing adapter with the grown list; adap must have
                            // been set by an earlier load or refresh.
                            adap.updateList(arrBreaking);
                            lvbreaking.onLoadMoreComplete();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    // A failed page leaves the shown rows and both lists unchanged and only ends
                    // the load-more state.
                    lvbreaking.onLoadMoreComplete();
                }

                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                }
            });
        } else {
            // The same offline dialog as the other two request paths; nothing is appended.
            CheckInternet checkinternet = new CheckInternet(parentActivity);
            checkinternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            checkinternet.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wmlp = checkinternet.getWindow().getAttributes();
            wmlp.gravity = Gravity.CENTER;
            checkinternet.show();
        }
    }

    // skips an entry whose text repeats the last time slot already listed
    private void addToList(String link, String text) {
        // The text of each new entry is checked only against the single most recent header, not
        // against every header seen so far; with no header listed yet, nothing is skipped.
        if (arrTime.isEmpty() || !text.equals(arrTime.get(arrTime.size() - 1))) {
            // A kept header row still gets the empty link from its missing href, so a tap on it
            // does nothing.
            BreakingNew breaking = new BreakingNew();
            breaking.setLink(link);
            breaking.setContent(text);
            arrBreaking.add(breaking);
        }
    }
}
