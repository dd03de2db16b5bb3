/*
 * Shows an event's floor plans as swipeable pages linked to a tab strip. onCreate takes the floor
 * list from the event model held by AppController. When the model's list is empty it falls back to
 * the list saved under "floorList", which onSaveInstanceState writes back. loadData then picks the
 * connection-problem view, a pager backed by the inner adapter, or BaseFragment's blank view with
 * the tab name. The adapter builds one view per floor and shares the activity's one progress
 * dialog with the inner WebViewClient, which shows it while a page loads.
 */
package com.activity.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.activity.AppController;
import com.activity.MainActivity;
import com.baseActivity.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.model.EventModel;
import com.model.FloorModel;
import com.network.ConnectionProvider;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;
import com.utils.TouchImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FloorPlan extends BaseActivity implements ViewPager.OnPageChangeListener {
    private String tabName;
    private ViewPager mViewPager;
    private LinearLayout pageIndicator;
    private ImageView[] dots;
    private int dotsCount;
    private Toolbar toolbar;
    private TextView default_Msg;
    private EventModel eventModel;
    /**
     * Floors shown by the pager. The adapter keeps this same list as floorModels and reads both
     * names, so replacing this field after loadData would make them differ.
     */
    private List<FloorModel> floorModelList;
    /**
     * Helper given the blank-screen view in onCreate; loadData asks it to show the tab name when
     * there are no floors.
     */
    private BaseFragment baseFragment;
    private View blank_screen_ads;
    private View v_conProbelm;
    /**
     * Overwritten by each web page the adapter builds, so it refers to the newest one, which need
     * not be the visible page.
     */
    private WebView webView;
    private ProgressBar webProgressBar;
    private List<String> image_url = new ArrayList<>();
    private TabLayout tabFloorPlan;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    /**
     * One dialog shared by image loads and web page loads, so whichever callback ends first hides
     * it for all of them.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floor_plan);
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.please_wait_text));
        try {
            // The shared event model is the first source; the restored bundle is read only when
            // its floor list is empty. An exception from either read is printed and skipped,
            // leaving floorModelList with whatever value it had reached.
            eventModel = AppController.getInstance().getEventModel();
            floorModelList = eventModel.getFloorModels();
            if (floorModelList.size() == 0) {
                floorModelList = (List<FloorModel>) savedInstanceState.getSerializable("floorList");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        blank_screen_ads = findViewById(R.id.blank_screen_ads);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        default_Msg = (TextView) findViewById(R.id.defualt_message);
        v_conProbelm = findViewById(R.id.con_problem_view);

        tabFloorPlan = (TabLayout) findViewById(R.id.tabs_floorPlan);
        mViewPager = (ViewPager) findViewById(R.id.viewPageAndroid);
        pageIndicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);

        baseFragment = new BaseFragment();
        baseFragment.setView(blank_screen_ads, FloorPlan.this);
        tabName = AppController.getInstance().getEventModel().getTabName().getFloorPanTab();
        // A blank floor-plan tab name falls back to "Floor Plan" for both the toolbar title and
        // the empty-list message.
        if (StringChecker.isBlank(tabName)) {
            tabName = "Floor Plan";
        }
        if (StringChecker.isNotBlank(tabName)) {
            toolbar.setTitle(tabName);
        }
        // setSupportActionBar must run first so getSupportActionBar returns a bar for this
        // toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // loadData sets the adapter before setupWithViewPager, so the tabs are filled from the
        // adapter's page titles, which are the hall names; when no adapter was set, the tab strip
        // stays empty.
        loadData();
        mViewPager.addOnPageChangeListener(this);
        tabFloorPlan.setupWithViewPager(mViewPager);
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    /**
     * Offline with no floors shows the connection-problem view. Any floors, online or not, get a
     * pager adapter that is also a tab listener, and online with no floors shows the tab name on
     * the blank view. Example: offline with two restored floors still builds the pager, because
     * the first test needs both conditions.
     */
    private void loadData() {
        if (!ConnectionProvider.isConnectingToInternet(this) && floorModelList.size() == 0) {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        } else {
            if (floorModelList.size() != 0) {
                FloorPlanAdapter adapter = new FloorPlanAdapter(FloorPlan.this, floorModelList);
                mViewPager.setAdapter(adapter);
                tabFloorPlan.addOnTabSelectedListener(adapter);
            } else {
                baseFragment.showView(tabName);
            }
        }
    }

    @Override
    public void onResume() {
        AppController.getInstance().trackScreenView(this, "Floor Plan");
        super.onResume();
    }

    /**
     * Online: hides the problem view and starts MainActivity, but only when that view was showing.
     * Offline: makes sure the view is shown.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(this)) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
                startActivity(new Intent(FloorPlan.this, MainActivity.class));
            }
        } else {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setUIPageViewController() {
        dotsCount = floorModelList.size();
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            pageIndicator.addView(dots[i], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast needs the list object to implement Serializable or it throws
        // ClassCastException, and its FloorModel elements must be serializable when the bundle is
        // written.
        outState.putSerializable("floorList", (Serializable) floorModelList);
    }

    /**
     * Acts as the pager's adapter and as the tab listener. Pages are built by position on demand,
     * and destroyItem repeats instantiateItem's tests so each cast matches the view made for that
     * position.
     */
    public class FloorPlanAdapter extends PagerAdapter implements TabLayout.OnTabSelectedListener {
        private List<FloorModel> floorModels;
        Context context;

        public FloorPlanAdapter(Context context, List<FloorModel> floorModels) {
            this.context = context;
            this.floorModels = floorModels;
        }

        @Override
        public int getCount() {
            // Counts the activity's floorModelList, the same list loadData passes in as
            // floorModels.
            return floorModelList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup parent, final int position) {
            // The floor's type must be non-null. "static" floors load their hall image into a
            // TouchImageView; any other type uses a WebView. A blank image URL shows "Coming Soon".
            if (floorModels.get(position).getType().equals("static") && StringChecker.isNotBlank(floorModelList.get(position).getHallImage())) {
                final TouchImageView mImageView = new TouchImageView(context);
                mImageView.setScaleType(ImageView.ScaleType.MATRIX);
                // The pager also builds neighbouring pages, so this dialog may already be showing
                // for another load.
                dialog.show();
                Picasso.get().load(floorModelList.get(position).getHallImage()).into(mImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e) {
                        // On the first failure the dialog is dismissed and the same URL is tried
                        // once more; only a second failure shows a toast. A later success
                        // dismisses an already closed dialog, which has no effect.
                        dialog.dismiss();
                        Picasso.get().load(floorModelList.get(position).getHallImage()).into(mImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
                // Added at index 0 of the container; the returned view is the page key that
                // isViewFromObject compares by identity.
                parent.addView(mImageView, 0);
                mImageView.setMaxZoom(5f);
                return mImageView;
            } else if (StringChecker.isNotBlank(floorModelList.get(position).getHallImage())) {
                // Each web page stores itself into the shared webView field, replacing the page
                // built before it.
                webView = new WebView(context);
                WebSettings webSettings = webView.getSettings();
                // JavaScript, DOM storage, a wide viewport and overview mode let the hall page lay
                // out at its own width and start zoomed out to fit the screen.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setUseWideViewPort(true);
                webView.canGoBackOrForward(5);
                // No-cache mode plus clearCache(true), which also clears disk files, makes each
                // visit fetch the page again.
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.clearCache(true);
                // This is the inner WebViewClient below, not the platform class, so page start and
                // finish drive the shared dialog.
                webView.setWebViewClient(new WebViewClient());
                webSettings.setLoadsImagesAutomatically(true);
                webView.loadUrl(floorModels.get(position).getHallImage());
                webView.setHorizontalScrollBarEnabled(false);
                parent.addView(webView);
                return webView;
            } else {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setText("Coming Soon");
                parent.addView(textView);
                return textView;
            }

        }

        /**
         * The floor at position is read again to choose the cast, so the list must not change
         * between creating and destroying a page.
         */
        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            if (floorModels.get(position).getType().equals("static") && StringChecker.isNotBlank(floorModelList.get(position).getHallImage())) {
                parent.removeView((TouchImageView) object);
            } else if (StringChecker.isNotBlank(floorModelList.get(position).getHallImage())) {
                parent.removeView((WebView) object);
            } else {
                parent.removeView((TextView) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Hall names become the tab labels through setupWithViewPager.
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return floorModels.get(position).getHallName();
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition());
            mViewPager.getAdapter();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition());
        }
    }

    /**
     * Has the same simple name as the platform class it extends, so an unqualified WebViewClient
     * in this activity means this one.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // activityContext is inherited by the activity; the dialog is shown only while it is
            // set.
            if (activityContext != null) {
                dialog.show();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url);

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (activityContext != null) {
                dialog.cancel();
            }
        }
    }
}
