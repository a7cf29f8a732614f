/*
 * Displays a fixed privacy policy as HTML in a WebView inside a title-less dialog that an OK text
 * view closes. onCreate inflates dialog_private and calls initUI, which wires the button, attaches
 * the inner WebViewClient and loads markup built in a local string. The client ties a progress
 * indicator to the page load: each page start shows it on the owning activity and each finish
 * hides it. That makes the activity passed to the constructor shared state the client reads.
 */
package com.bravira.liverpooltransfer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bravira.liverpooltransfer.R;
import com.bravira.liverpooltransfer.utils.SmartDialog;

public class PrivateDialog extends Dialog implements View.OnClickListener {
    TextView tvok;
    /**
     * Owning activity, also read by the inner WebViewClient as the host for the progress indicator
     * shown while the page loads.
     */
    public Activity c;
    private WebView wvPrivate;
    /**
     * Client installed on wvPrivate; its callbacks show and hide the progress indicator.
     */
    private myWebViewClient mWebViewClient;

    public PrivateDialog(Activity a) {
        super(a);
        this.c = a;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before the setContentView call below, or the framework
        // throws; removing the title leaves only the layout visible.
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_private);
        initUI();
    }

    private void initUI() {
        tvok = (TextView) findViewById(R.id.tvok);
        tvok.setOnClickListener(this);

        // The client is created and installed before any load, so the start and finish callbacks
        // of the first page reach it.
        mWebViewClient = new myWebViewClient();
        wvPrivate = (WebView) findViewById(R.id.wvPrivate);
        wvPrivate.setWebViewClient(mWebViewClient);
        wvPrivate.getSettings().setJavaScriptEnabled(true);

        // Below API 16 the background is fully transparent. From API 16 on it is black with alpha
        // 1 of 255, so whatever is behind the view still shows through almost unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            wvPrivate.setBackgroundColor(Color.TRANSPARENT);
        } else {
            wvPrivate.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }


        // The page is built inline. A viewport set to device width and a CSS rule capping images
        // at 100% width keep the content inside the dialog. The policy text follows as paragraphs,
        // using HTML entities for quotes and spaces.
        String strHtml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                + "<html><head><style>img { max-width: 100%; height:auto}</style><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body>"
                + "<p><strong>Privacy Policy</strong></p>\n" +
                "<p>Your privacy is important to us.</p>\n" +
                "<p>SAMPLE STUDIO (&ldquo;SAMPLE STUDIO,&rdquo; &ldquo;we,&rdquo; and &ldquo;us&rdquo;) respects the privacy of its users (&ldquo;you&rdquo;) and has developed this Privacy Policy to demonstrate its commitment to protecting your privacy. This Privacy Policy describes the information we collect, how that information may be used, with whom it may be shared, and your choices about such uses and disclosures. We encourage you to read this Privacy Policy carefully when using our application or services or transacting business with us. By using our applications (our &ldquo;Service&rdquo;), you are accepting the practices described in this Privacy Policy.</p>\n" +
                "<p>If you have any questions about our privacy practices, please refer to the end of this Privacy Policy for information on how to contact us.</p>\n" +
                "<p><strong>Personal Information</strong> <br /> We DO NOT collect, store or use any personal information while you visit, download or upgrade our products. <br /> We may use personal information submitted by you only for the following purposes: help us develop, deliver, and improve our products and services and supply higher quality service; manage online surveys and other activities you&rsquo;ve participated in. <br /> In the following circumstances, we may disclose your personal information according to your wish or regulations by law:</p>\n" +
                "<p>&nbsp; (1) Your prior permission;</p>\n" +
                "<p>&nbsp; (2) By the applicable law within or outside your country of residence, legal process, litigation requests;</p>\n" +
                "<p>&nbsp; (3) By requests from public and governmental authorities;</p>\n" +
                "<p>&nbsp; (4) To protect our legal rights and interests. <br /> <br /> <strong>Non- Personal Information</strong> <br /> We may collect and use non-personal information in the following circumstances. To have a better understanding in user&rsquo;s behavior, solve problems in products and services, improve our products, services and advertising, we may collect non-personal information such as installed application name and package name, the data of install, frequency of use, country, equipment and channel. <br /> If non-personal information is combined with personal information, we treat the combined information as personal information for the purposes of this Privacy Policy.</p>\n" +
                "<p><strong>Information we get from your use of our services</strong> <br /> We may collect information about the services that you use and how you use them, such as when you view and interact with our content. We may collect device-specific information (such as your hardware model, operating system version, unique device identifiers, and mobile network information). SAMPLE STUDIO will not share that information with third parties. <br /> <br /> <strong>Location information </strong><br /> When you use a location-enabled Fotoable service, we may collect and process information about your actual location, like GPS signals sent by a mobile device. We may also use various technologies to determine location, such as sensor data from your device that may, for example, provide information on nearby Wi-Fi access points and cell towers.</p>\n" +
                "<p class=\"p13\"><strong>Information collected by </strong><strong>third-parties for advertising purposes </strong></p>\n" +
                "<p class=\"p13\">We may allow service providers, advertising companies and ad networks, and other third parties to display advertisements on our Service. These companies may use tracking technologies, such as cookies or web beacons, to collect information about users who view or interact with their advertisements. We do not provide any non-anonymized personal information to third parties.<br /> <br /> <strong>Unique application numbers</strong> <br /> Certain services include a unique application number. This number and information about your installation (for example, the operating system type and application version number) may be sent to our servers when you install or uninstall that service or when that service periodically contacts our servers, such as for automatic updates. <br /> <br /> SAMPLE STUDIO will occasionally update this privacy statement. When we do so, we will also revise the \"last modified\" date of the privacy statement.&nbsp;</p>"
                + "</body></html>";

        // A null base URL gives the page about:blank as its address, and the null history URL
        // leaves no earlier entry. The text/html type and the UTF-8 argument tell the WebView how
        // to read the string. This load is what fires onPageStarted and onPageFinished in the
        // client.
        wvPrivate.loadDataWithBaseURL(null, strHtml, "text/html", "charset=UTF-8", null);


    }

    @Override
    public void onClick(View v) {
        // Only tvok is registered with this listener, so any other id falls through to the empty
        // default.
        switch (v.getId()) {

            case R.id.tvok:
                dismiss();
                break;

            default:
                break;

        }
    }

    /**
     * Non-static inner class, so it can read the enclosing dialog's activity field c.
     */
    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default, which returns false, so tapped links load in this same
            // WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on the owning activity rather than inside this dialog, each time a page begins
            // loading, including the initial loadDataWithBaseURL.
            SmartDialog.showProgressDialog(c);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with the show call in onPageStarted and closes the indicator once the page has
            // loaded.
            SmartDialog.hideProgressDialog();
        }
    }
}
