/*
 * Shows an event's agenda as swipeable tabs, one per filter value, grouped by day, venue or type.
 * On start it reads the agenda list and the tab filter from the shared event model in
 * AppController. If there is a filter with at least one day, setupViewPager builds one
 * FilterAgenda page per value, each holding the items that match that value; the filter dialog
 * changes the grouping in position and rebuilds the pages. With no filter, the ads layout goes to
 * BaseFragment for a placeholder view. A 5553 result carrying request_sent is passed to the child
 * fragments and returned to the caller on exit.
 */
package com.activity.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.activity.AppController;
import com.baseActivity.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.model.AgendaTabFilter;
import com.model.User;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity class...Used for showing Agenda screen
 */

public class Agenda extends BaseActivity {
    /**
     * Taken from the event model in onCreate; every page is built from this list, either whole or
     * as a filtered copy.
     */
    public List<com.model.Agenda> agendaList = new ArrayList<>();
    private ImageView filterAgenda;
    private List<String> tabDatas=new ArrayList<>();
    private TextView defualtMessage;
    private TabLayout tabLayout_agenda;
    private ViewPager viewPager_agenda;
    private Toolbar toolbar;
    private AgendaTabFilter agendaTabFilter;
    private User user;
    /**
     * Grouping chosen in the filter dialog: 0 groups by days, 1 by venues, 2 by types. It also
     * selects the dialog's preset item.
     */
    private int position=0;
    private BaseFragment baseFragment;
    private View adsLayout;
    /**
     * Set only from a 5553 result in onActivityResult; while true, leaving this screen returns
     * result 5553 to the caller.
     */
    boolean requestSent=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user= AppController.getInstance().getUser_2();
        setContentView(R.layout.agenda);
        // If reading the filter throws, agendaTabFilter stays null, so the filter icon is hidden
        // and the placeholder view is shown in place of the tabs.
        try {
            agendaTabFilter = AppController.getInstance().getEventModel().getAgendaTabFilter();

        }catch (Exception e){
            e.printStackTrace();
        }
        agendaList= AppController.getInstance().getEventModel().getAgendaList();
        defualtMessage =(TextView)findViewById(R.id.defualt_message);
        filterAgenda=findViewById(R.id.filter);
        toolbar =findViewById(R.id.toolbar);
        adsLayout=findViewById(R.id.blank_screen_ads);
        String agendaTab=AppController.getInstance().getEventModel().getTabName().getAgendaTab();
        // Without a filter there is nothing to group by, so the filter button is removed.
        if(agendaTabFilter==null)
            filterAgenda.setVisibility(View.GONE);
        // The event model's tab name is used when not blank, otherwise the fixed title "Agenda".
        if(StringChecker.isNotBlank(agendaTab))
                toolbar.setTitle(agendaTab);
        else
        toolbar.setTitle("Agenda");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
          public void onClick(View view) {
            // Tells the caller that a request was sent from one of the pages before the screen
            // closes.
            if(requestSent)
                setResult(5553);
            finish();
        }
        });
        filterAgenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilerDialog();
            }
        });
        // The helper binds to the views inside adsLayout now, so showView can fill them later
        // without any more lookups.
        baseFragment=new BaseFragment();
        baseFragment.setView(adsLayout,this);
        tabLayout_agenda=findViewById(R.id.tabs_agenda);
        viewPager_agenda=findViewById(R.id.agenda_view_pager);
        // A filter whose day list is empty takes neither branch, so no pages and no placeholder
        // are shown.
        if(agendaTabFilter!=null){
            if(agendaTabFilter.getDays().size()>0){
                setupViewPager(viewPager_agenda);
                tabLayout_agenda.setupWithViewPager(viewPager_agenda);
            }
        }else {
            baseFragment.showView(agendaTab);
            toolbar.setTitle(agendaTab);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 5553) {
            // This local value is read from the extras but not used after this point.
            int position=data.getExtras().getInt("position");
           requestSent =data.getExtras().getBoolean("request_sent");
           // The result is passed on only when the child screen reports a sent request; the return
           // skips the exception logging once every fragment has received it.
           if(requestSent){
               try {
                   for(Fragment fragment:getSupportFragmentManager().getFragments())
                       fragment.onActivityResult(requestCode, resultCode, data);
                   return;
               }catch (Exception e){
                   e.printStackTrace();
               }
           }
        }
    }

    @Override
    public void onResume() {
        AppController.getInstance().trackScreenView(this.getParent(), "Agenda");
        super.onResume();
    }

    /**
     * Makes a new adapter on each call and sets it on the pager, which replaces any earlier pages.
     * For each filter value it adds one FilterAgenda page with three arguments: the item list
     * under "agendaArray", the value under "text", and the grouping under "type". Example with
     * days ["All Days","Day 1"] and items whose days are "day 1" and "Day 2": the "All Days" page
     * gets both items, and the "Day 1" page gets only the first, because the match ignores case.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The default message is hidden for the day and type groupings; the venue grouping leaves
        // it as it is.
        if(position==2 && defualtMessage.getVisibility()==View.VISIBLE){
            defualtMessage.setVisibility(View.GONE);
        }
        if(position==0) {
            if(defualtMessage.getVisibility()==View.VISIBLE){
                defualtMessage.setVisibility(View.GONE);
            }
            for(int i=0;i<agendaTabFilter.getDays().size();i++) {
                // The literal "All Days" entry gets the whole unfiltered list instead of a match
                // on days.
                if (agendaTabFilter.getDays().get(i).equalsIgnoreCase("All Days")){

                FilterAgenda agenda = new FilterAgenda();
                Bundle bundle = new Bundle();
                // The cast needs the list to be Serializable; a list type that is not would throw
                // ClassCastException here.
                bundle.putSerializable("agendaArray", (Serializable) agendaList);
                bundle.putString("text", "All Days");
                bundle.putString("type", "days");
                agenda.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().commit();
                adapter.addFrag(agenda,agendaTabFilter.getDays().get(i));
                }else{
                    List<com.model.Agenda> sortAgendaList = new ArrayList<>();
                    for (int j=0;j<agendaList.size();j++){
                        // Compares the filter label with the item's day, ignoring case. An item
                        // with a null day does not match, because equalsIgnoreCase(null) returns
                        // false.
                        if(agendaTabFilter.getDays().get(i).equalsIgnoreCase(agendaList.get(j).getDays()))
                            sortAgendaList.add(agendaList.get(j));
                    }
                    FilterAgenda agenda = new FilterAgenda();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("agendaArray", (Serializable) sortAgendaList);
                    bundle.putString("text", agendaTabFilter.getDays().get(i));
                    bundle.putString("type", "days");
                    agenda.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().commit();
                    adapter.addFrag(agenda,agendaTabFilter.getDays().get(i));
                }
            }
        }
        if(position==1) {
            for(int i=0;i<agendaTabFilter.getVenues().size();i++) {

                // "All Venues" gets the full list; any other venue page gets the items whose hall
                // matches, ignoring case.
                if (agendaTabFilter.getVenues().get(i).equalsIgnoreCase("All Venues")){
                    FilterAgenda agenda = new FilterAgenda();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("agendaArray", (Serializable) agendaList);
                    bundle.putString("text", "All Venues");
                    bundle.putString("type", "venues");
                    agenda.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().commit();
                    adapter.addFrag(agenda,agendaTabFilter.getVenues().get(i));
                }else{
                    List<com.model.Agenda> sortAgendaList = new ArrayList<>();
                    for (int j=0;j<agendaList.size();j++){
                        // Items are grouped by their hall value, so an item lands on a venue page
                        // only if its hall text equals the venue label apart from case.
                        if(agendaTabFilter.getVenues().get(i).equalsIgnoreCase(agendaList.get(j).getHall()))
                            sortAgendaList.add(agendaList.get(j));
                    }
                    FilterAgenda agenda = new FilterAgenda();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("agendaArray", (Serializable) sortAgendaList);
                    bundle.putString("text", agendaTabFilter.getVenues().get(i));
                    bundle.putString("type", "venues");
                    agenda.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().commit();
                    adapter.addFrag(agenda,agendaTabFilter.getVenues().get(i));
                }
            }
        }
        if(position==2) {
            for(int i=0;i<agendaTabFilter.getTypes().size();i++) {
                // "All Types" gets the full list; any other type page gets the items whose type
                // matches.
                if (agendaTabFilter.getTypes().get(i).equalsIgnoreCase("All Types")){
                    FilterAgenda agenda = new FilterAgenda();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("agendaArray", (Serializable) agendaList);
                    bundle.putString("text", "All Types");
                    bundle.putString("type", "types");
                    agenda.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().commit();
                    adapter.addFrag(agenda,agendaTabFilter.getTypes().get(i));
                }else{
                    List<com.model.Agenda> sortAgendaList = new ArrayList<>();
                    for (int j=0;j<agendaList.size();j++){
                        // The call is made on the item's type, so every item in agendaList must
                        // have a non-null type when this grouping is used.
                        if(agendaList.get(j).getType().equalsIgnoreCase(agendaTabFilter.getTypes().get(i)))
                        sortAgendaList.add(agendaList.get(j));
                    }
                    FilterAgenda agenda = new FilterAgenda();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("agendaArray", (Serializable) sortAgendaList);
                    bundle.putString("text", agendaTabFilter.getTypes().get(i));
                    bundle.putString("type", "types");
                    agenda.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().commit();
                    adapter.addFrag(agenda,agendaTabFilter.getTypes().get(i));
                }
            }
        }

        // Setting the new adapter replaces the pages. The page-change listener keeps the tab
        // indicator in step when the user swipes.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout_agenda));
        tabLayout_agenda.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
     * Holds the pages and their tab titles in two lists that addFrag keeps in step, so index i
     * gives the fragment and its title. The state adapter can drop off-screen fragments and keep
     * only their saved state.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter implements TabLayout.OnTabSelectedListener {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance and does not create a new one, so its arguments bundle
            // is the one set in setupViewPager.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Order of calls sets tab order; the first call becomes the leftmost tab.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

    }

    /**
     * Clearing the bundle after the superclass has written to it throws away all saved state,
     * including fragment state, so a recreated activity restores nothing.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * The item indexes 0, 1 and 2 match the position values that setupViewPager reads. A tap on an
     * item stores it in position at once. OK rebuilds the pages with it, while Cancel leaves the
     * stored choice without rebuilding, so the next OK uses it.
     */
    private void showFilerDialog(){
        final CharSequence[] items = {"By Days", "By Venues", "By Type"};
        AlertDialog dialog = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.show_topic))
                .setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int item) {
                        position=item;
                    }
                }).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setupViewPager(viewPager_agenda);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
        }

    /**
     * Returns the same result as the toolbar's up button, so both ways out report a sent request.
     */
    @Override
    public void onBackPressed() {
        if(requestSent)
            setResult(5553);
        finish();
        super.onBackPressed();
    }

}
