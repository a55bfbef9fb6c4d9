/*
 * Shows a web page with JavaScript and DOM storage on. populateViews must run after the view
 * fields and url are set, because it uses them all. The chrome client drives the progress bar and
 * the title, and it keeps the pending file callback, which handleResult answers with the picked
 * files.
 */
package com.caltarel.elvshi.client.ui.activity.other;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.ui.activity.base.ProgressActivity;

/**
 * Shows the page of the "url" extra inside the app. Also opened when nobody is signed in
 * (agreements), so it is not a BaseActivity. A file input on the page (e.g. the e-signature page)
 * opens the system picker, whose result comes back under request code 3.
 */
public class WebActivity extends ProgressActivity {

    View backButton;
    TextView titleText;
    ImageView rightButton;
    View progressView;
    WebView webView;
    String url;

    /**
     * Only one file request is pending at a time. Each one must get an answer, even a null one,
     * for the page to be able to ask again.
     */
    private ValueCallback<Uri[]> fileCallback;

    void populateViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackPressed());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps links that are followed inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress view stays visible until loading reaches 100.
                progressView.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleText.setText(title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (fileCallback != null) {
                    // A request that was never answered is cancelled with null before the new one
                    // takes its place.
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                try {
                    startActivityForResult(params.createIntent(), 3);
                } catch (ActivityNotFoundException e) {
                    fileCallback = null;
                    // Returning false tells the WebView the chooser was not opened, and the
                    // callback is dropped so it is not answered twice.
                    return false;
                }
                return true;
            }
        });
        webView.loadUrl(url);
    }

    void handleResult(int resultCode, Intent data) {
        if (fileCallback != null) {
            // parseResult gives null when the user cancels, which tells the page that nothing was
            // chosen.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when the history
        // is empty or the WebView is not yet set.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
