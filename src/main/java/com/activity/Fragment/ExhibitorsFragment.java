/*
 * Activity (it extends BaseActivity) that shows a toolbar titled with the event's exhibitor tab
 * label, above two tabs and a two-page ViewPager. onCreate reads the label first, then builds both
 * tabs, then attaches TabPagerAdapter and links tabs and pager in both directions. The label is
 * kept in tabName and handed to both page fragments as the "tab_name" argument. Activity results
 * with code 5554 whose extras report a sent request are passed on to the attached fragments.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.activity.AppController;
import com.baseActivity.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class ExhibitorsFragment extends BaseActivity{

    ViewPager viewPager;
    private TabLayout tabLayout;
    private androidx.appcompat.widget.Toolbar toolbar;
    private PagerAdapter adapter;
    /**
     * Label for the toolbar and first tab; it also picks the second tab's label and is read by
     * TabPagerAdapter when pages are created, so it must be set before the adapter is attached.
     */
    private String tabName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitors_fragment);
         tabLayout = (TabLayout) findViewById(R.id.tabs);
        toolbar = findViewById(R.id.toolbar);

        // Any exception in this lookup chain is printed and leaves tabName as it was (null on a
        // fresh instance), so the check below supplies the default label.
        try {
                tabName = AppController.getInstance().getEventModel().getTabName().getExhibitorTab();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringChecker.isNotBlank(tabName)) {
            tabName = "Exhibitors";
        }
        toolbar.setTitle(tabName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ExhibitorsFragment activity = this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // The second tab depends on an exact, case-sensitive match: "Attendees" or "Attendee"
        // gives the countries string, "Educator" or "Educators" gives "Programs", and any other
        // label, including the default "Exhibitors", gives the product_industry string.
        tabLayout.addTab(tabLayout.newTab().setText(tabName));

        if (tabName.equals("Attendees") || tabName.equals("Attendee")) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.countries)));
        } else if (tabName.equals("Educator") || tabName.equals("Educators")) {
            tabLayout.addTab(tabLayout.newTab().setText("Programs"));
        } else {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.product_industry)));
        }

        //Initializing viewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        //Creating our pager adapter
        adapter = new TabPagerAdapter(getSupportFragmentManager());

        //Adding adapter to pager
        viewPager.setAdapter(adapter);
        // TabLayoutOnPageChangeListener moves the selected tab when the pager is swiped; with the
        // tab listener below, tabs and pages stay in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        //Adding onTabSelectedListener to swipe views
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
             // Tab-to-page syncing is wired here. The page-change listener added above moves
             // the tab selection when the pager is swiped.
             @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                 viewPager.setCurrentItem(tab.getPosition());
                 PagerAdapter pagerAdapter = viewPager.getAdapter();
             }

            // The old tab does not move the pager: after a swipe that would turn the pager back
            // to the old page and the tab listener back again, without end.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 5554 is handled, and only when the extras carry request_sent true; a
        // 5554 result is expected to come with an Intent holding extras, since they are read
        // directly.
        if (resultCode == 5554) {


            int position = data.getExtras().getInt("position");
            boolean req_sent = data.getExtras().getBoolean("request_sent");
            if (req_sent) {
                try {
                    // The result goes to every fragment currently in the support FragmentManager,
                    // which holds the pager's pages; an exception from any fragment is printed and
                    // ends the loop.
                    List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                    for (Fragment f: fragmentList) {
                        f.onActivityResult(requestCode, resultCode, data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Inner, non-static adapter, so getItem can read the activity's tabName. FragmentPagerAdapter
     * calls getItem only when the FragmentManager holds no fragment for that position yet.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        //Returning the current tabs
        @Override
        public Fragment getItem(int position) {


            // Position 0 is the Exhibitors list and 1 the ExhibitorsProducts list, each given
            // tabName as "tab_name"; other positions return null and are not requested while
            // getCount returns 2.
            switch (position) {
                case 0:
                    Exhibitors exhibitors = new Exhibitors();
                    Bundle b = new Bundle();
                    b.putString("tab_name", tabName);
                    exhibitors.setArguments(b);
                    saveState();
                    return exhibitors;
                case 1:
                    ExhibitorsProducts exhibitorsProducts = new ExhibitorsProducts();
                    Bundle p = new Bundle();
                    p.putString("tab_name", tabName);
                    exhibitorsProducts.setArguments(p);
                    saveState();
                    return exhibitorsProducts;
                default:
                    return null;
            }


        }


        @Override
        public int getCount() {
            // Matches the two tabs added in onCreate, so tab positions map one-to-one onto pages 0
            // and 1.
            return 2;
        }
    }
}
