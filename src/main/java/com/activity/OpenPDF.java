/*
 * Shows a document or web page from the intent's "url" extra in a WebView, with the toolbar titled
 * from "headline". A URL ending in ".pdf" is wrapped in the Google Docs viewer URL, which renders
 * it, because a WebView does not display PDFs itself; any other URL is loaded directly with
 * wide-viewport settings. The inner WebViewClient keeps every link inside the WebView and shows
 * the progress bar from page start to page finish. getFacebookPageURL picks a link format based on
 * whether and which version of the Facebook app is installed.
 */
package com.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.baseActivity.BaseActivity;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OpenPDF extends BaseActivity {
    private WebView webView;
    private Toolbar webViewToolbar;
    /**
     * Starts as the intent's "url" value and is replaced by the viewer URL when the link is a PDF.
     */
    private String urlLink;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_pdf);
        webView = (WebView)findViewById(R.id.webView);
        webViewToolbar= (Toolbar)findViewById(R.id.toolbar);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        if(webViewToolbar.getVisibility()== View.GONE){
            webViewToolbar.setVisibility(View.GONE);
        }
        if(getIntent()!=null) {
            urlLink = getIntent().getStringExtra("url");
            String headline = getIntent().getStringExtra("headline");

            // The headline becomes the title only when both the URL and the headline are
            // non-blank; otherwise the title is "Event docs".
            if (StringChecker.isNotBlank(urlLink)&&StringChecker.isNotBlank(headline)) {
                webViewToolbar.setTitle(headline);
            } else {
                webViewToolbar.setTitle("Event docs");
            }

            if (StringChecker.isNotBlank(urlLink)) {
                // The match is case-sensitive, so a link ending in ".PDF" is loaded directly
                // instead of through the viewer.
                if (urlLink.endsWith(".pdf")) {
                    try {
                        urlLink = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(urlLink, "UTF-8");
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.setWebViewClient(new WebViewClient());
                        webView.loadUrl(urlLink);
                        webView.setHorizontalScrollBarEnabled(false);
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                } else {
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    // Overview mode together with a wide viewport scales the page to fit the
                    // screen width, and clearCache(true) also drops disk-cached files, so the
                    // content is fetched fresh.
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setUseWideViewPort(true);
                    webView.clearCache(true);
                    webView.setWebViewClient(new WebViewClient());
                    webSettings.setLoadsImagesAutomatically(true);
                    webView.loadUrl(urlLink);
                    webView.setHorizontalScrollBarEnabled(false);
                }
            }
        }
        // Set after the title, or the activity label replaces the toolbar title.
        setSupportActionBar(webViewToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final OpenPDF activity = this;
        webViewToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * This inner class reuses the platform class name, so "new WebViewClient()" in onCreate
     * creates this subclass, not the base class.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(progressBar.getVisibility()== View.GONE){
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Looks up the installed Facebook app's versionCode. At or above the threshold it returns a
     * facewebmodal link that wraps pageUrl, below it a fixed page link, and if the app is not
     * installed the plain pageUrl.
     */
    public String getFacebookPageURL(Context context, String pageUrl) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                //newer versions of fb app
                return "fb://facewebmodal/f?href=" + pageUrl;
            } else {
                //older versions of fb app
                return "fb://page/Facebook";
            }
        } catch (PackageManager.NameNotFoundException e) {
            //normal web url
            return pageUrl;
        }
    }

    /**
     * When the home item reaches this method, the WebView steps back one page in its history
     * instead of closing the screen, and the item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id==android.R.id.home){
            webView.goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
