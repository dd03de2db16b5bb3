/*
 * Hosts the user's favourites as tabs. The guest ID gets a sign-in panel whose button opens Login
 * with the "guest_user" extra. Any other user gets a ViewPager whose pages come from
 * MainActivity's tabsInfos: tab ids "10", "12" and "13" become agenda, exhibitor and speaker
 * favourite fragments. The inflated view is cached in a field and returned again on later
 * onCreateView calls. getData fetches favourites through a cached Volley request, parses them with
 * Gson, and lets handleData map exhibitors and speakers into model lists. onActivityResult passes
 * results flagged "request_sent" on to the child fragments.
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
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.activity.AppController;
import com.activity.MainActivity;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.model.ExhibitorModel;
import com.model.ResMyFavrourite;
import com.model.SpeakerAndVisitorModel;
import com.model.TabsInfo;
import com.model.User;
import com.network.CacheRequest;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MyFavrouriteTab extends Fragment  {

    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private LinearLayout tabShow;
    private View signView;
    private ProgressBar progressBar;
    private User user;
    private MenuItem exportContact;
    /**
     * Replaced by MainActivity's own list when createTabs runs.
     */
    private ArrayList<TabsInfo> tabsInfos = new ArrayList<>();
    /**
     * Must stay in step with adapter.addFragment calls, because getCount returns it; counting a
     * page without adding a fragment would make getItem index past the list.
     */
    private int tabCount = 0;
    private String position;
    private String apiForFavrourite;
    private List<com.model.Agenda> agendaModelList = new ArrayList<>();
    private List<ExhibitorModel> exhibitorModelsList = new ArrayList<>();
    private List<SpeakerAndVisitorModel> speakerModelsList = new ArrayList<>();

    /**
     * Written by getData's response listener with the raw response and its decoded text.
     */
    NetworkResponse lastResponse;
    String responseText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a repeat call the cached view is detached and returned as is, so none of the setup
        // below runs again and the tabs are not rebuilt.
        if (view != null) {
            container.removeView(view);
        } else {

            view = inflater.inflate(R.layout.my_favrourite_tab, container, false);

            tabLayout = view.findViewById(R.id.tab_favourite);
            viewPager = view.findViewById(R.id.non_swipe_page);
            user = AppController.getInstance().getUser_2();
            progressBar = view.findViewById(R.id.progress_bar);
            toolbar = view.findViewById(R.id.toolbar);
            toolbar.setTitle("My Favourite");
            tabShow = view.findViewById(R.id.tab_layout);
            signView = view.findViewById(R.id.sign_in_login);

            /*Use the toolbar as the action bar*/
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            // This is the same ID that MyEventListAll treats as the guest account; favourites are
            // hidden behind the sign-in panel.
            if (user.getUserID().equals("123456789")) {
                Button button = signView.findViewById(R.id.enter);
                signView.setVisibility(View.VISIBLE);
                tabShow.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getContext(), Login.class);
                        intent.putExtra("guest_user", true);
                        getActivity().startActivity(intent);
                    }
                });

            } else {

                signView.setVisibility(View.GONE);
                tabShow.setVisibility(View.VISIBLE);

                // The pager is bound before createTabs sets its adapter; the tab titles then come
                // from the adapter's getPageTitle.
                tabLayout.setupWithViewPager(viewPager);
                progressBar.setVisibility(View.GONE);
                createTabs();

                if(exportContact != null){
                    exportContact.setVisible(false);
                }
            }

            return view;
        }

        return view;
    }



    /**
     * Requires the host to be MainActivity. Pages follow the order of tabsInfos, and ids other
     * than the three handled cases are skipped. For example, ids "10", "5", "13" give two pages,
     * agenda then speaker, and tabCount becomes 2. Each page gets its tab name as the "tabName"
     * argument.
     */
    private void createTabs() {

        MyFavouriteTabAdapter adapter = new MyFavouriteTabAdapter(getChildFragmentManager());
        tabsInfos = ((MainActivity) getActivity()).tabsInfos;
        for (int i = 0; i < tabsInfos.size(); i++) {
            position = tabsInfos.get(i).getTabId();
            switch (position) {
                case "10":

                    AgendaFavourite agendaFavourite = new AgendaFavourite();

                    Bundle bundle = new Bundle();
                    bundle.putString("tabName", tabsInfos.get(i).getTabName());
                    agendaFavourite.setArguments(bundle);

                    adapter.addFragment(agendaFavourite, tabsInfos.get(i).getTabName());
                    tabCount++;
                    break;

                case "12":

                    ExhibitorFavourite exhibitorFavourite = new ExhibitorFavourite();

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("tabName", tabsInfos.get(i).getTabName());
                    exhibitorFavourite.setArguments(bundle1);

                    adapter.addFragment(exhibitorFavourite, tabsInfos.get(i).getTabName());
                    tabCount++;
                    break;

                case "13":

                    SpeakerFavourite speakerFavourite = new SpeakerFavourite();

                    Bundle bundle2 = new Bundle();
                    bundle2.putString("tabName", tabsInfos.get(i).getTabName());
                    speakerFavourite.setArguments(bundle2);

                    adapter.addFragment(speakerFavourite, tabsInfos.get(i).getTabName());
                    tabCount++;
                    break;

                default:

            }
        }

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The selection callbacks are empty; page switching relies on the pager binding and
        // page-change listener.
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


    /**
     * Keeps fragments and titles in two parallel lists indexed by page position, while the page
     * count comes from the outer tabCount.
     */
    class MyFavouriteTabAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList = new ArrayList<>();
        private List<String> fragmentName = new ArrayList<>();

        public MyFavouriteTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        public void addFragment(Fragment fragment, String name) {
            fragmentList.add(fragment);
            fragmentName.add(name);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentName.get(position);
        }
    }

    /**
     * Does nothing for a blank url. It sends a GET through CacheRequest and passes 5 * 60 * 1000 =
     * 300000 milliseconds (five minutes) as the third argument. Errors are ignored, so a failed
     * fetch leaves the lists unchanged. The request runs once added to AppController's queue.
     */
    private void getData(String urlForFavrourite) {

        if (StringChecker.isNotBlank(urlForFavrourite)) {


            // Captured so the anonymous listener can write this fragment's fields and call
            // handleData.
            final MyFavrouriteTab fragment = this;
            CacheRequest request = new CacheRequest(Request.Method.GET, urlForFavrourite, 5 * 60 * 1000, new Response.Listener<NetworkResponse>() {

                @Override
                public void onResponse(NetworkResponse response) {
                    if (response != null) {

                        fragment.lastResponse = response;
                        try {
                            // The text is decoded with the charset named in the response headers;
                            // an unsupported charset is printed, and handleData is not called.
                            fragment.responseText = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            Gson gson = new Gson();
                            ResMyFavrourite resMyFavrourite = new ResMyFavrourite();
                            // Gson returns null for empty text, which handleData's null check
                            // covers.
                            resMyFavrourite = gson.fromJson(fragment.responseText, ResMyFavrourite.class);
                            fragment.handleData(resMyFavrourite);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            AppController.getInstance().addToRequestQueue(request);

        }


    }

    /**
     * Reads the agenda, exhibitors and speakers lists from data. It appends one model per
     * exhibitor and per speaker to the field lists without clearing them first, so each call adds
     * to the earlier results.
     */
    private void handleData(ResMyFavrourite resMyFavrourite) {

        if (resMyFavrourite != null) {
            if (resMyFavrourite.data != null) {

                /*Handling Agenda fav data start*/
                List<ResMyFavrourite.Data.AgendaFav> AgendaFav = resMyFavrourite.data.agenda;
                if (AgendaFav.size() != 0) {
                    for (ResMyFavrourite.Data.AgendaFav agendaFav : AgendaFav) {
                    }
                }
                /*Handling Agenda fav data end*/



                /*Handling Exhibitor fav data start*/
                List<ResMyFavrourite.Data.ExhibitorsFav> ExhibitorFav = resMyFavrourite.data.exhibitors;
                if (ExhibitorFav.size() != 0) {
                    for (ResMyFavrourite.Data.ExhibitorsFav exhibitorsFav : ExhibitorFav) {
                        ExhibitorModel exhibitorModel = new ExhibitorModel();
                        exhibitorModel.setExbId(exhibitorsFav.id);
                        // Every entry from the favourites response gets status "1".
                        exhibitorModel.setExhibitor_status("1");
                        exhibitorModel.setLogo(exhibitorsFav.logo);
                        exhibitorModel.setName(exhibitorsFav.name);
                        exhibitorModel.setCity(exhibitorsFav.location.cityName);
                        exhibitorModel.setCountry(exhibitorsFav.location.countryName);
                        exhibitorModelsList.add(exhibitorModel);
                    }
                }
                /*Handling Exhibitor fav data end*/



                /*Handling Speaker and Visitor fav data start*/
                List<ResMyFavrourite.Data.SpeakersFav> SpeakersFav = resMyFavrourite.data.speakers;
                if (SpeakersFav.size() != 0) {
                    for (ResMyFavrourite.Data.SpeakersFav speakersFav : SpeakersFav) {
                        SpeakerAndVisitorModel speakerAndVisitorModel = new SpeakerAndVisitorModel();
                        // Set to "1" for every speaker, in the same way as the exhibitor status
                        // above.
                        speakerAndVisitorModel.setConnectStatus("1");
                        speakerAndVisitorModel.setName(speakersFav.name);
                        speakerAndVisitorModel.setImg_url(speakersFav.profilePicture);
                        speakerAndVisitorModel.setTitle(speakersFav.title);
                        speakerAndVisitorModel.setCity(speakersFav.location.cityName);
                        speakerAndVisitorModel.setCountry(speakersFav.location.countryNmae);
                        speakerModelsList.add(speakerAndVisitorModel);

                    }
                }
                /*Handling Speaker and Visitor fav data end*/
            }
        }
    }

    /**
     * Acts only when the extras carry "request_sent" as true. It then passes the same request
     * code, result code and intent to every child fragment; any exception is printed.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && data.getExtras() != null && data.getExtras().getBoolean("request_sent")) {
            try {

                List<Fragment> fragments = getChildFragmentManager().getFragments();
                for (Fragment fragment : fragments) {

                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
