/*
 * Hosts the chat area in a fragment. A user with one fixed ID sees a sign-in panel whose button
 * opens Login with the "guest_user" extra set. Any other user gets a three-tab pager of
 * connections, pending requests and support pages, owned by this fragment's child manager. Results
 * for request 6001 are passed on to those child pages.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.activity.AppController;
import com.google.android.material.tabs.TabLayout;
import com.model.User;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen with connection, request and support tabs; one fixed user ID gets a sign-in prompt
 * instead.
 */
public class ChatTab extends Fragment {
    private MenuItem exportContact;
    private ViewPager chatViewpager;
    private TabLayout tabLayout;
    private LinearLayout tabLL;
    private TabAdapter tabAdapter;
    private Toolbar toolbar;
    private User user;
    private View alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The fragment instance is kept across configuration changes, so the adapter and its page
        // fragments are kept as well.
        setRetainInstance(true);
        final View view = inflater.inflate(R.layout.connection_tab, container, false);

        tabLayout = view.findViewById(R.id.tabs);
        user= AppController.getInstance().getUser_2();
        chatViewpager = view.findViewById(R.id.viewpager);
        // The tabs are linked before the adapter exists; TabLayout picks up the page titles once
        // the adapter is set further down.
        tabLayout.setupWithViewPager(chatViewpager);
        // The child fragment manager owns the pages, which is why onActivityResult forwards
        // results through getChildFragmentManager.
        tabAdapter = new TabAdapter(getChildFragmentManager());
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.chat));
        tabLL = view.findViewById(R.id.tab_layout);
        alertDialog = view.findViewById(R.id.sign_in_login);

        // Only this exact ID gets the sign-in panel. The tab area is hidden and no pages are
        // added, so the pager stays without an adapter.
        if(user.getUserID().equals("123456789")){
            final Button enter  = alertDialog.findViewById(R.id.enter);
            alertDialog.setVisibility(View.VISIBLE);
            tabLL.setVisibility(View.GONE);
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Opens the login screen with "guest_user" set to true, using the fragment's
                // context to start it.
                Intent i= new Intent(getContext(),Login.class);
                    i.putExtra("guest_user",true);
                    getContext().startActivity(i);
            }
            });
        }else {
            // Shows the tab area and makes this fragment's toolbar the host activity's action bar;
            // the host must be an AppCompatActivity or the cast throws.
            alertDialog.setVisibility(View.GONE);
            tabLL.setVisibility(View.VISIBLE);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            // Page order: connections at index 0, requests at index 1, the organisers' support
            // chats at index 2.
            tabAdapter.addFragment(new MyConnections(), getString(R.string.my_connection));
            tabAdapter.addFragment(new MyPendingRequests(), getString(R.string.request));
            tabAdapter.addFragment(new SupportTab(), getString(R.string.support_help));
            chatViewpager.setAdapter(tabAdapter);
            chatViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 6001 with result 1 (chat changed) or 1042 (request rejected or reported) is
        // passed on, to every child fragment; any other result stops here.
        if (requestCode == 6001) {
            if (resultCode == 1 || resultCode == 1042) {
                try {
                    // Each child fragment receives the same request code, result code and data.
                    // The return skips the exception logging after all of them have been called.
                    for(Fragment fragment:getChildFragmentManager().getFragments())
                    fragment.onActivityResult(requestCode, resultCode, data);
                    return;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the page fragments and their titles in two lists that addFragment keeps in step.
     * Because this adapter holds every fragment instance, getItem always returns the fragment that
     * was added at that index.
     */
    private class TabAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        private List<String> fragmentName = new ArrayList<>();

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentName.get(position);
        }

        /**
         * Appends to both lists together, so the order of calls sets the tab order and titles.
         */
        public void addFragment(Fragment fragment,String title){
            fragments.add(fragment);
            fragmentName.add(title);
        }
    }
}
