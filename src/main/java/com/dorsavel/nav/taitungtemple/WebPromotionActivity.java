/*
 * Shows a page from the intent's "Url" extra in a WebView, with a mask layout on top. Pages under
 * android_asset are read from the app's assets and loaded as HTML with the URL as base. Other URLs
 * are loaded directly. The mask is shown right after each load starts and stays until
 * setMaskVisible(false) is called. A new intent that has a non-empty URL reloads the same WebView.
 */
package com.dorsavel.nav.taitungtemple;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class WebPromotionActivity extends NavDrawerActivity {

	static final String TAG = "WebPromotionActivity";

	private WebView			webView;
	private	RelativeLayout maskLayout;

	/**
	 * Reads the stream as UTF-8 text in chunks of up to 1024 characters. It closes the stream even
	 * if reading throws, and returns "" for a null stream.
	 */
	public static String readStream(InputStream is) throws IOException {
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}

	private void loadPage(String url) {

		if (url.contains("android_asset/")) {
			String html = "";
			try {
				// Takes the asset path between "android_asset/" and ".html". For example,
				// ...android_asset/promo/page.html#top becomes promo/page, and then
				// promo/page.html is opened.
				String part1[] = url.split("\\.html");
				String fileName = part1[0].split("android_asset/")[1];
				InputStream is = getAssets().open(fileName + ".html");
				html = readStream(is);

			} catch (IOException e) {
				e.printStackTrace();
			}

			// If the asset could not be read, html is still "" and an empty page loads with the
			// given base URL.
			webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
		} else {
			webView.loadUrl(url);
		}
	}

	private void hideMaskOnUiThread(){
		runOnUiThread(this::hideMask);
	}

	private	void hideMask(){
		maskLayout.setVisibility(View.GONE);
	}

	/**
	 * Showing the mask happens at once on the calling thread. Hiding it starts a thread that only
	 * posts hideMask back to the UI thread, so callers on any thread can hide it.
	 */
	public	void setMaskVisible(boolean on){
		if (on){
			maskLayout.setVisibility(View.VISIBLE);
		}
        else{
			Thread thread = new Thread(this::hideMaskOnUiThread);
			thread.start();
		}
	}

	
	@SuppressLint("NewApi")
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_promotion);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		String url = "";
		// A missing extras bundle or a missing "Url" both leave url as "".
		if (extras != null) {
			url = extras.getString("Url");
			url = (url != null) ? url:"";
		}

		maskLayout = findViewById(R.id.webview_mask);
		webView = findViewById(R.id.webview);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// A scale of 1 together with the wide viewport makes the page open zoomed out to fit the
		// screen.
		webView.setInitialScale(1);

		webView.getSettings().setUseWideViewPort(true);

		WebPromotionWebViewClient wpWebViewClient = new WebPromotionWebViewClient(this);
		webView.setWebViewClient(wpWebViewClient);

		WebPromotionChromeClient wpChromeClient = new WebPromotionChromeClient(this);
		webView.setWebChromeClient(wpChromeClient);

		// Clears history, form data and the cache before the first load, so nothing from an
		// earlier session is shown.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);

        // These two file-URL settings exist only from Jelly Bean on, and are turned off there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

		loadPage(url);

		setMaskVisible(true);

	}

	@Override
	public void onNewIntent(Intent intent) {

		Bundle extras = intent.getExtras();
		String url = "";
		if (extras != null) {
			url = extras.getString("Url");
			url = (url != null) ? url:"";
			// An empty URL does not reload the current page, but the mask is still shown whenever
			// extras exist.
			if (!url.isEmpty()){
				loadPage(url);
			}
			setMaskVisible(true);
		}

	}
	
}
