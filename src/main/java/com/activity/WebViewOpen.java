package com.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.baseActivity.BaseActivity;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

public class WebViewOpen extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private String urlLink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        // Shown until onPageFinished fires; that happens only in the in-WebView branch, so it
        // stays visible in the ".pdf" case.
        progressBar.setVisibility(View.VISIBLE);

        // The toolbar is forced visible so it can serve as the action bar even if the layout hid
        // it.
        if (toolbar.getVisibility() == View.GONE) {
            toolbar.setVisibility(View.VISIBLE);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent() != null) {
            urlLink = getIntent().getStringExtra("url");
            // URLs containing either demo host get a fixed title. Others use the "name" extra, or
            // an empty title when that is blank.
            if (urlLink.contains("eventsapp.example") || urlLink.contains("requestdemo.typeform.com")) {
                toolbar.setTitle("Book your demo");
            } else {
                String name = getIntent().getStringExtra("name");
                if (StringChecker.isNotBlank(name)) {
                    toolbar.setTitle(name);
                } else {
                    toolbar.setTitle("");
                }
            }

            // The link is converted to an app URI and opened with ACTION_VIEW, and finishing right
            // after keeps this empty screen off the back stack.
            if (urlLink.contains("www.facebook.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getFacebookPageURL(getBaseContext(), urlLink)));
                startActivity(intent);
                finish();
            } else if (urlLink.endsWith(".pdf")) {
                webView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);

                webView.getSettings().setJavaScriptEnabled(true);
                // The WebViewClient keeps link taps inside this WebView instead of opening a
                // browser, and hides the progress bar once a page has loaded.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                webView.loadUrl(urlLink);
                webView.setHorizontalScrollBarEnabled(false);
            }
        }
    }

    /**
     * Reads the version code of package com.facebook.katana. At or above the threshold, it wraps
     * the original link in a facewebmodal URI so the app opens that page. Below it, it returns a
     * fixed page URI that ignores urlLink. If the package is not installed, NameNotFoundException
     * is caught and the original web URL is returned unchanged.
     */
    public String getFacebookPageURL(Context context, String urlLink) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + urlLink;
            } else { //older versions of fb app
                return "fb://page/Facebook";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return urlLink; //normal web url
        }
    }
}
