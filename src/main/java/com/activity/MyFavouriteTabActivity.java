/*
 * Builds a tabbed favourites screen. onCreate checks the stored user and shows either a sign-in
 * prompt or the tab area, then always calls createTabs. createTabs reads tab definitions from
 * TabsDataController and adds one fragment for each recognised tab id to the inner
 * FragmentPagerAdapter that backs the ViewPager. The adapter reports the outer tabCount as its
 * page count, so every addFragment call is paired with an increment. getData and handleData fetch
 * a favourites JSON through CacheRequest, parse it with Gson and turn the entries into exhibitor
 * and speaker models, while onActivityResult passes connect-request results on to the attached
 * fragments.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.activity.Fragment.AgendaFavourite;
import com.activity.Fragment.ExhibitorFavourite;
import com.activity.Fragment.Login;
import com.activity.Fragment.SpeakerFavourite;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baseActivity.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.model.Agenda;
import com.model.ExhibitorModel;
import com.model.ResMyFavrourite;
import com.model.SpeakerAndVisitorModel;
import com.model.TabsInfo;
import com.model.User;
import com.network.CacheRequest;
import com.valvinia.eapp.R;
import com.utils.StringChecker;
import com.utils.TabsDataController;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Only three favourite tabs are shown on this screen; other tab ids are not handled.
 *
 * 10-->Agenda
 * 12-->Exhibitor
 * 13-->Speaker
 *
 * */
public class MyFavouriteTabActivity extends BaseActivity{
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ArrayList<TabsInfo> tabsInfos=new ArrayList<>();
    /**
     * Holds the tab id of the entry currently being processed in createTabs and serves as the
     * switch key, so after the loop it keeps the last entry's id.
     */
    private String position;
    /**
     * Counts the fragments createTabs has added; getCount returns it, so it has to equal the size
     * of the adapter's fragment list or getItem and getPageTitle index past the end.
     */
    private int tabCount=0;
    private ViewPager viewPager;
    private User user;
    private ProgressBar progressBar;
    private LinearLayout tabShow;
    private View signView;// when user is login with guest id then show login button on screen
    private String apiForFavrourite;
    /**
     * The three model lists are only appended to by handleData, so each call adds its entries
     * after any already present.
     */
    private List<Agenda> agendaModelList =new ArrayList<>();
    private List<ExhibitorModel> exhibitorModelsList =new ArrayList<>();
    private List<SpeakerAndVisitorModel> speakerModelsList =new ArrayList<>();
    /**
     * The raw response and its decoded text from the latest successful getData callback.
     */
    NetworkResponse lastResponse;
    String responseBody;
  private MenuItem exportContact;
    /**
     * Wires the views and toolbar, then decides between the sign-in prompt and the tab area;
     * createTabs runs in both branches, so the pager is filled even while its container is hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favrourite_tab);
        tabLayout=(TabLayout)findViewById(R.id.tab_favourite);
        viewPager=(ViewPager)findViewById(R.id.non_swipe_page);
        // The user must be non-null here, since its id is read without a check a few lines down.
        user=AppController.getInstance().getUser_2();
        progressBar=(ProgressBar)findViewById(R.id.progress_bar);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.my_favourite));

        tabShow=(LinearLayout)findViewById(R.id.tab_layout);
        signView= findViewById(R.id.sign_in_login);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.my_favourite));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Captured so the anonymous listeners can finish this activity or start another from it.
        final MyFavouriteTabActivity activity = this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // A user id equal to this fixed value shows the sign-in view and hides both the tab
        // container and the progress bar.
        if(user.getUserID().equals("123456789")){// check user is login or not
            Button btnSign=(Button)signView.findViewById(R.id.enter);
            signView.setVisibility(View.VISIBLE);
            tabShow.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            btnSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent signInScreen=new Intent(activity, Login.class);
                    // The Login screen receives guest_user=true as an extra with this request.
                    signInScreen.putExtra("guest_user",true);
                    activity.startActivity(signInScreen);
                }
            });

        }else {// user is login
            signView.setVisibility(View.GONE);
            tabShow.setVisibility(View.VISIBLE);
        }
        // Linked before createTabs sets the adapter; TabLayout then builds its tabs from the
        // adapter's getPageTitle values.
        tabLayout.setupWithViewPager(viewPager);
        progressBar.setVisibility(View.GONE);
        createTabs();
        if(exportContact!=null){
            exportContact.setVisible(false);
        }
    }

    /**
     * Builds one fragment per known tab id, passing the tab's name both as the fragment argument
     * "tabName" and as the page title. For tab data with ids "10", "11" and "13", only the agenda
     * and speaker fragments are added and tabCount ends at 2, because "11" matches no case.
     */
    private void createTabs() {
        MyFavouriteTabAdapter mAdapter=new MyFavouriteTabAdapter(getSupportFragmentManager());
        TabsDataController controller=new TabsDataController();
        // Replaces the field's initial empty list with the controller's result; that result must
        // be non-null, since its size is read at once.
        tabsInfos=controller.getTabsData(getBaseContext());
        for(int i=0;i<tabsInfos.size();i++){
            position=tabsInfos.get(i).getTabId();
            switch (position){
                case "10":
                    AgendaFavourite mFragment = new AgendaFavourite();
                    Bundle mBundle10 = new Bundle();
                    mBundle10.putString("tabName",tabsInfos.get(i).getTabName());
                    mFragment.setArguments(mBundle10);
                    mAdapter.addFragment(mFragment,tabsInfos.get(i).getTabName());
                    tabCount++;
                    break;
                case "12"://12-->Exhibitor
                    ExhibitorFavourite mFragment1 = new ExhibitorFavourite();
                    Bundle mBundle1 = new Bundle();
                    mBundle1.putString("tabName",tabsInfos.get(i).getTabName());
                    mFragment1.setArguments(mBundle1);
                    mAdapter.addFragment(mFragment1,tabsInfos.get(i).getTabName());
                    tabCount++;
                    break;
                case "13"://13-->Speaker
                    SpeakerFavourite mFragment2 = new SpeakerFavourite();
                    Bundle mBundle2 = new Bundle();
                    mBundle2.putString("tabName",tabsInfos.get(i).getTabName());
                    mFragment2.setArguments(mBundle2);
                    mAdapter.addFragment(mFragment2,tabsInfos.get(i).getTabName());
                    tabCount++;
                    break;
            }
        }
       // Set only after the loop, so the adapter already holds every fragment and the final
       // tabCount when the pager first asks for pages.
       viewPager.setAdapter(mAdapter);
        // Moves the tab indicator as the user swipes between pages; the selection listener added
        // next has empty callbacks and changes nothing.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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
     * Does nothing for a blank URL. Otherwise it queues a GET; a non-null response is decoded with
     * the charset from its headers, parsed into ResMyFavrourite and passed to handleData. The
     * error listener is empty, and an unsupported charset is only logged.
     */
    private void getData(final  String apiForFavrourite) {
        if(StringChecker.isNotBlank(apiForFavrourite)){

            CacheRequest request = new CacheRequest(Request.Method.GET, apiForFavrourite, 300000L, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    if(response!=null){
                        lastResponse=response;
                        try {
                            responseBody=new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            Gson gson=new Gson();
                            ResMyFavrourite mResFav=new ResMyFavrourite();
                            // Gson's result replaces the instance created on the line above; for
                            // an empty body Gson returns null, which handleData checks.
                            mResFav=gson.fromJson(responseBody,ResMyFavrourite.class);
                            handleData(mResFav);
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
                // Volley delivers the listener callbacks on the main thread, so handleData may
                // change activity state directly.
                AppController.getInstance().addToRequestQueue(request);
        }
    }
    /**
     * Requires data.agenda and data.exhibitors to be non-null, since their sizes are read without
     * checks, and requires each entry's location to be non-null. Agenda entries are iterated with
     * an empty loop body. Each exhibitor becomes an ExhibitorModel with status "1", and each
     * speaker a SpeakerAndVisitorModel with connect status "1".
     */
    private void handleData(ResMyFavrourite resFav) {
        if(resFav!=null&&resFav.data!=null) {
            ResMyFavrourite.Data data=resFav.data;
            List<ResMyFavrourite.Data.AgendaFav> agendaFavList=data.agenda;
            if(agendaFavList.size()!=0){
                for(ResMyFavrourite.Data.AgendaFav agen:agendaFavList){
                }
            }
            List<ResMyFavrourite.Data.ExhibitorsFav> exhiFavList=data.exhibitors;
            if(exhiFavList.size()!=0){
                for(ResMyFavrourite.Data.ExhibitorsFav exb:exhiFavList){
                    ExhibitorModel exhibitorModel=new ExhibitorModel();
                    exhibitorModel.setExbId(exb.id);
                    exhibitorModel.setExhibitor_status("1");
                    exhibitorModel.setLogo(exb.logo);
                    exhibitorModel.setName(exb.name);
                    exhibitorModel.setCity(exb.location.cityName);
                    exhibitorModel.setCountry(exb.location.countryName);
                    exhibitorModelsList.add(exhibitorModel);
                }
                // Nested inside the exhibitor branch, so speakers are converted only when the
                // exhibitor list has at least one entry.
                List<ResMyFavrourite.Data.SpeakersFav> speakerList=data.speakers;
                if(speakerList.size()!=0){
                    for(ResMyFavrourite.Data.SpeakersFav spe:speakerList){
                        SpeakerAndVisitorModel sv=new SpeakerAndVisitorModel();
                        sv.setConnectStatus("1");
                        sv.setName(spe.name);
                        sv.setImg_url(spe.profilePicture);
                        sv.setTitle(spe.title);
                        sv.setCity(spe.location.cityName);
                        sv.setCountry(spe.location.countryNmae);
                        speakerModelsList.add(sv);
                    }
                }
            }
        }
    }

    /**
     * Passes the result to every fragment held by the support FragmentManager, but only when the
     * extras carry request_sent=true. An exception from any fragment ends the loop and is only
     * logged, so the fragments after it get nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null||data.getExtras()==null){
            return;
        }
        Bundle mBundle=data.getExtras();
        // getBoolean returns false when the key is absent, so results without this flag are
        // dropped.
        boolean requestFlag=mBundle.getBoolean("request_sent");
        if(requestFlag){//only when user have sent connect request from any other users
            try {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for(Fragment fragment: fragments){
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
/**
 * Keeps fragments and titles in two parallel lists indexed by page position; addFragment appends
 * to both, so index i of each describes the same page.
 */
class MyFavouriteTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList=new ArrayList<>();
    private List<String> fragmentName=new ArrayList<>();

    public MyFavouriteTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Returns the outer tabCount rather than the list size; after three addFragment calls and
        // three increments, pages 0 to 2 are valid.
        return tabCount;
    }
    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        fragmentName.add(title);
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentName.get(position);
    }
}
}
