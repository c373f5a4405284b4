/*
 * Returns true for every WebView console message, which marks it as handled so WebView does not
 * log it itself.
 */
package com.dorsavel.nav.taitungtemple;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class WebPromotionChromeClient extends WebChromeClient {
    final WebPromotionActivity activity;

    WebPromotionChromeClient(WebPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }
}
