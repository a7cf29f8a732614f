/*
 * Shows the full text of one breaking-news article whose address is held in
 * BreakingNewsFragment.datasend. initData strips the scheme from that address, asks a full-text
 * feed service for the article, parses the returned RSS with RSSReader, and drops a fixed
 * promotional paragraph. The rest is loaded into a WebView with JavaScript off and with links and
 * iframes disabled. The cleaned HTML is also kept for sharing as plain text. A progress dialog
 * opens when the request starts and closes when the page finishes or the request fails; the reload
 * icon repeats the whole fetch.
 */
package com.bravira.liverpooltransfer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.liverpooltransfer.R;
import com.bravira.liverpooltransfer.dialog.CheckInternet;
import com.bravira.liverpooltransfer.fragment.BreakingNewsFragment;
import com.bravira.liverpooltransfer.utils.RSSReader;
import com.bravira.liverpooltransfer.utils.SmartDialog;
import com.bravira.liverpooltransfer.utils.SmartNetworkUtility;
import com.bravira.liverpooltransfer.utils.SmartShare;
import com.bravira.liverpooltransfer.utils.StringUtility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Clicks on the back icon, title bar, reload icon and share icon are all routed to onClick below.
 */
public class DetailBreakingActivity extends Activity implements View.OnClickListener {


    private ImageView imgDetailBack;
    private ImageView imgreload;
    private ImageView imgsearch;

    private myWebViewClient mWebViewClient;
    private WebView wvDetailTamly;


    TextView tvdata;
    TextView tvTitleBar;

    private RSSReader rssReader;
    /**
     * Cleaned article HTML from the last successful load; it stays empty until then, which keeps
     * the share icon inert.
     */
    private String htmlshare = "";
    private String link = "";
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy; null when no
     * such screen exists.
     */
    public static DetailBreakingActivity me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_detailbreakingnews);
        me = this;
        // initUI must run first so the web view and fallback text view exist before initData's
        // callbacks touch them.
        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        me = null;
    }

    public static DetailBreakingActivity getInstance() {
        return me;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        setupAds();
        imgDetailBack = (ImageView) findViewById(R.id.imgDetailBack);
        imgDetailBack.setOnClickListener(this);

        tvTitleBar = (TextView) findViewById(R.id.tvTitleBar);

        tvdata = (TextView) findViewById(R.id.tvdata);

        imgreload = (ImageView) findViewById(R.id.imgreload);
        imgreload.setOnClickListener(this);

        imgsearch = (ImageView) findViewById(R.id.imgsearch);
        imgsearch.setVisibility(View.VISIBLE);
        imgsearch.setOnClickListener(this);

        tvTitleBar.setText("BREAKING NEWS DETAILS");
        tvTitleBar.setOnClickListener(this);

        mWebViewClient = new myWebViewClient();
        wvDetailTamly = (WebView) findViewById(R.id.wvDetailTamly);
        wvDetailTamly.setWebViewClient(mWebViewClient);
        // JavaScript stays off, so scripts inside the fetched article do not run.
        wvDetailTamly.getSettings().setJavaScriptEnabled(false);
        wvDetailTamly.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Re-binds the shared ad manager to this activity, which adds a new banner into rootadView.
     */
    public void setupAds() {

        AdmobManager.getInstance().init(DetailBreakingActivity.this, (ViewGroup) findViewById(R.id.rootadView));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDetailBack:
                finish();
                break;
            case R.id.imgreload:
                initData();
                break;
            case R.id.imgsearch:
                if (!StringUtility.isEmptyString(htmlshare)) {
                    // Uses FROM_HTML_MODE_LEGACY on API 24 and newer and the one-argument form
                    // below that; either way the markup becomes plain text.
                    String htmlAsSpanned = Build.VERSION.SDK_INT>=Build.VERSION_CODES.N?
                            Html.fromHtml(htmlshare, Html.FROM_HTML_MODE_LEGACY).toString()
                            :
                            Html.fromHtml(htmlshare).toString();
                    // The shared text is the article text followed by the app's store page
                    // address, built from the package name.
                    SmartShare.share(this, htmlAsSpanned+"\nLink to download the app: https://play.google.com/store/apps/details?id="
                            + getPackageName(), getResources().getString(R.string.share_title));
                }
                break;
            case R.id.tvTitleBar:
                finish();
                break;
        }
    }

    public void initData() {
        if (SmartNetworkUtility.isConnected(this)) {
            AsyncHttpClient client = new AsyncHttpClient();
            if (BreakingNewsFragment.datasend.startsWith("https:"))
                link = BreakingNewsFragment.datasend.substring(8);
            else link = BreakingNewsFragment.datasend.substring(7);
            // The link is encoded whole, so the client must not decode and re-encode the URL.
            client.setURLEncodingEnabled(false);
            // Uri.encode turns "site/a" into "site%2Fa", so the whole address travels as a single
            // query value.
            client.get("https://ftr.fivefilters.org/makefulltextfeed.php?url=" + Uri.encode(link) + "#out",
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            // Dismissed by the web client's onPageFinished on success or by
                            // onFailure.
                            SmartDialog.showProgressDialog(DetailBreakingActivity.this);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                            // Decoded with the platform default charset.
                            String responseString = new String(responseBody);
                            rssReader = new RSSReader(responseString);
                            rssReader.parseRSS();
                            while (rssReader.parsingComplete) ;
                            String data = rssReader.getContent();
                            // Removes one exact promotional paragraph the service appends; any
                            // change in its markup leaves it in place.
                            data=data.replace("<p><strong><a href=\"https://blockads.fivefilters.org\">Let's block ads!</a></strong> <a href=\"https://blockads.fivefilters.org/acceptable.html\">(Why?)</a></p>","");
                            // Saved before the wrapping below, so sharing uses the article body
                            // only.
                            htmlshare=data;
                            // Wraps the body in a page whose style caps image width at the screen
                            // width and whose viewport matches the device width.
                            String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                                    + "<html><head>"
                                    + "<style>img { max-width: 100%; height:auto !important;}</style>"
                                    + "<meta name=\"viewport\" content=\"width=device-width\">"
                                    + "</head>"
                                    + "<body>"
                                    + data
                                    + "</body>"
                                    + "</html>";
                            // Renaming href leaves anchors without a link target, and renaming
                            // <iframe turns embedded frames into unknown elements, so article
                            // links cannot be followed and frames are not loaded. The replace also
                            // changes the text "href" wherever it appears in the content.
                            html=html.replace("href","hrefa").replace("<iframe","<iframea");
                            wvDetailTamly.loadDataWithBaseURL(null, html, "text/html", "charset=UTF-8", null);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Swaps the web view for the fallback text view.
                            wvDetailTamly.setVisibility(View.GONE);
                            tvdata.setVisibility(View.VISIBLE);
                            SmartDialog.hideProgressDialog();

                        }

                    });
        } else {
            // Offline: shows the connection dialog centred and without a title, dismissible by
            // touching outside; no request is made.
            CheckInternet c = new CheckInternet(DetailBreakingActivity.this);
            c.requestWindowFeature(Window.FEATURE_NO_TITLE);
            c.setCanceledOnTouchOutside(true);
            c.getWindow().getAttributes().gravity = Gravity.CENTER;
            c.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Leaves URL handling to the default and closes the progress dialog once the loaded page
     * finishes.
     */
    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            SmartDialog.hideProgressDialog();

        }

    }
}
