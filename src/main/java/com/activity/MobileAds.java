/*
 * Runs a level counter gated by Google Mobile Ads interstitials. The next-level button is disabled
 * while an ad loads and is enabled once loading either succeeds or fails. A click shows the ad if
 * it is loaded; otherwise a toast appears and the level advances at once. Closing a shown ad also
 * advances the level. Every advance bumps the label and builds and loads a new interstitial, so
 * the enable, show and advance cycle repeats for each level.
 */
package com.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.valvinia.eapp.R;

public class MobileAds extends AppCompatActivity {

    private static final String TOAST_TEXT = "Test ads are being shown. " +
            "To show live ads, replace the ad unit ID in res/values/strings.xml with your own" +
            " ad unit ID.";
    /**
     * The label starts from this value, so the first advance shows "Level 2".
     */
    private static final int START_LEVEL = 1;
    private int mLevel;
    private Button mNextLevelButton;
    private TextView mLevelTextView;
    private  PublisherInterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_ads);

        mNextLevelButton = (Button) findViewById(R.id.next_level_button);

        // Stays disabled until the ad listener reports a load result, so a tap cannot race the
        // first load.
        mNextLevelButton.setEnabled(false);
        final MobileAds mobileAds=this;
        mNextLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileAds.showInterstitial();
            }
        });

        mLevelTextView = (TextView) findViewById(R.id.level);
        mLevel = START_LEVEL;

        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        Toast.makeText(this, TOAST_TEXT, Toast.LENGTH_LONG).show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mobile_ads, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private PublisherInterstitialAd newInterstitialAd() {
        PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(this);
        // The ad unit id comes from a string resource; the toast text above refers to the same
        // value.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        final  MobileAds mobileAds=this;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mobileAds.mNextLevelButton.setEnabled(true);
            }

            // A failed load still enables the button, so the user is never stuck; showInterstitial
            // then takes its no-ad branch.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mobileAds.mNextLevelButton.setEnabled(true);
            }

            // The level advances only after the user dismisses a shown ad.
            @Override
            public void onAdClosed() {
                mobileAds.goToNextLevel();
            }
        });
        return interstitialAd;
    }

    /**
     * A null or unloaded ad skips straight to the next level after a short toast.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
            goToNextLevel();
        }
    }

    /**
     * Disabling the button here covers every reload, not only the first one in onCreate.
     */
    private void loadInterstitial() {
        mNextLevelButton.setEnabled(false);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The pre-increment means the text shows the new level. Replacing mInterstitialAd leaves the
     * old ad and its listener behind, and the new one starts loading immediately.
     */
    private void goToNextLevel() {
        mLevelTextView.setText("Level " + (++mLevel));

        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }
}
