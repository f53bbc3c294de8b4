package integrity.ondemand.ui.view_controllers;

import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragmentActivity;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.NotificationData;

import java.io.Serializable;
import java.util.Observable;

/**
 * In-app browser for the compliance documents listed by LoginNotificationActivity. The
 * "notification_data" extra is the document's URL (the tag of the tapped title). When
 * LoginNotificationActivity forwards the extras of a push instead, it is a NotificationData whose
 * url is shown. Text that is not a web address is shown as HTML.
 */
public class WebBrowserActivity extends AbstractFragmentActivity implements View.OnClickListener {
    private WebView webView;
    private TextView txtHeader;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_browser);
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        ImageView imvBackArrow = (ImageView) findViewById(R.id.imvBackArrow);
        imvBackArrow.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside this screen; the header shows the loaded page's title.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view.getTitle() != null) {
                    txtHeader.setText(view.getTitle());
                }
            }
        });

        String notificationData = getNotificationData();
        if (notificationData != null) {
            if (URLUtil.isNetworkUrl(notificationData)) {
                webView.loadUrl(notificationData);
            } else {
                webView.loadDataWithBaseURL(null, notificationData, "text/html", "utf-8", null);
            }
        }
    }

    private String getNotificationData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return null;
        }
        Serializable data = bundle.getSerializable("notification_data");
        if (data instanceof NotificationData) {
            return ((NotificationData) data).url;
        }
        return (String) data;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imvBackArrow) {
            finish();
        }
    }

    /**
     * The back key steps back through the pages opened here before it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {
    }
}
