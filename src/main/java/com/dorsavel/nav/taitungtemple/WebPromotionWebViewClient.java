/*
 * Page callbacks for WebPromotionActivity: the activity's loading mask is hidden when a page
 * finishes or a load error arrives, and an error also shows a fixed message. Any SSL error cancels
 * the load. URL loads are logged and then left to WebView.
 */
package com.dorsavel.nav.taitungtemple;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPromotionWebViewClient extends WebViewClient {

    final WebPromotionActivity activity;

    WebPromotionWebViewClient(WebPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view,url);
        // Hides the mask after super so the page is complete when it becomes visible.
        activity.setMaskVisible(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view,url,favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description,failingUrl);
        // Handle the error
        activity.setMaskVisible(false);
        // Goes through BaseActivity.showMessage, so it is dropped if a message is already on
        // screen.
        activity.showMessage("通訊狀況異常");
        Log.v( "web", "OnReceived Error =" +description);
    }
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.v( "web", "OnReceived Error =" +error);
        // Cancelling stops the load of the page with the certificate error.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.v("WEB","url = " +url);
        // The default returns false, so WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }


}
