/*
 * Builds the "more" screen inside MainActivity: a profile header, social links, logout and
 * demo-booking controls, and a table with one row per extra tab from MainActivity.tabsInfos, where
 * each row opens the screen that matches its numeric tab ID. onCreateView reads shared views, the
 * event model, the ad counter and the tab list straight from the hosting MainActivity, so the
 * fragment must be attached to that activity. The layout is inflated once and cached. When online,
 * onCreateView requests exhibitor and speaker counts; apiCallResult parses the reply and
 * setCountData writes the numbers into the row labels kept for tabs 12 and 13. Results from the
 * screens it launches are passed back to MainActivity as refresh flags and activity results.
 */
package com.activity.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.ResModel.ResExhibitorSpeakerCount;
import com.activity.AppController;
import com.activity.EventDocs;
import com.activity.MainActivity;
import com.activity.MyFavouriteTabActivity;
import com.activity.OpenPDF;
import com.activity.SearchEvent;
import com.activity.SelectEventScreen;
import com.android.volley.NetworkResponse;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.CoachMarkScreenData;
import com.model.EventModel;
import com.model.TabsInfo;
import com.model.User;
import com.network.ConnectionProvider;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class MoreTab extends Fragment implements APIServiceCallback {
    private ImageView userImage,bookmarkImage,notificationImage,settingImage,eventListImage;
    private TextView name,title,speakerCount,exhibitorCount;
    private  RelativeLayout rlBookmark,rlNotification,rlSetting,rlSelectEvent;
    private View bottomView,logout;
    private TableLayout tabsName;
    public RelativeLayout addMoreFragment;
    /**
     * Copied from MainActivity in onCreateView and only read from there, so a later change in the
     * activity does not reach this field.
     */
    public int bottomTabPos;
    public  int mainTabPos=0;
    private ImageView backgroundImage;
    private List<String> nameTab = new ArrayList<>();
    private Toolbar toolbar;
    private EventModel eventModel;
    private ImageView faceBookUrl,twitterUrl,webisteUrl;
    private TabLayout bottomTab;
    private ViewPager bottomVpager;
    private   User user;
    private TextView version;
    private int notificationCount=0;
    private String screenName="moreTab";
    /**
     * isStarted is set in onStart and isVisible in setUserVisibleHint, so onStart can tell when
     * the fragment is both started and shown to the user.
     */
    private Boolean isStarted=false,isVisible=false;
    private int notesCountValue =0;
    private GuideView.Builder builder;
    private GuideView mGuideView;
    private String langString = "en";
    private TextView swithEventText,demoBook;
    private LinearLayout editProfile;
    private TextView unreadNotification;
    /**
     * Points at the same list object as MainActivity.tabsInfos, which the default branch of a row
     * click searches when the row is tapped.
     */
    private ArrayList<TabsInfo> tabsInfo;
    private PublisherInterstitialAd mInterstitial;
    private NetworkResponse networkResponseAgenda = null;
    private String apiResponse = null;
    /**
     * Replaced in getExhibitorpeakerCount and again by every Gson parse, so it always holds the
     * latest counts reply.
     */
    private ResExhibitorSpeakerCount resExhibitorSpeakerCount;
    /**
     * Created only in getExhibitorpeakerCount, so apiCallResult and updateExhibitorCountData rely
     * on that request having been made first.
     */
    private Gson gson;
    /**
     * Tab titles from the event model, filled by setCountData; while one is blank, the matching
     * count label is left as it was.
     */
    private String speakerTab=null,exhibitorTab=null;
    /**
     * Local copy of MainActivity.countForAds, taken once when the view is built and advanced by
     * row clicks.
     */
    private int adsCount;
    /**
     * Cached root view; while it is non-null, onCreateView returns it instead of building the
     * screen again.
     */
    private View view;
    /**
     * Title of the docs row (tab ID 21), remembered while the rows are built so the click handler
     * can pass it to EventDocs.
     */
    private String docsTabName;
    public MoreTab() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A view built by an earlier call is removed from container and returned as it is, so none
        // of the setup below runs twice and the table rows are not appended a second time.
        if(view != null){
            container.removeView(view);
            return view;
        }
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            view = inflater.inflate(R.layout.more_tab_layout,container,false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        userImage = view.findViewById(R.id.profileImage);
        name = view.findViewById(R.id.name);
        title = view.findViewById(R.id.title);
        rlBookmark = view.findViewById(R.id.rl_bookmark);
        rlNotification = view.findViewById(R.id.rl_notification);
        rlSetting = view.findViewById(R.id.rl_setting);
        rlSelectEvent = view.findViewById(R.id.rl_select_event);
        tabsName = view.findViewById(R.id.moreTab);
        backgroundImage = view.findViewById(R.id.background_image);
        unreadNotification = view.findViewById(R.id.announcement_text);
        demoBook = view.findViewById(R.id.demo_book);
        editProfile = view.findViewById(R.id.ll_profile);
        bookmarkImage  = view.findViewById(R.id.bookmark_image);
        notificationImage = view.findViewById(R.id.announcement_image);
        settingImage = view.findViewById(R.id.setting_img);
        eventListImage = view.findViewById(R.id.select_event);
        // The ad counter starts from MainActivity's value every time the view is built.
        adsCount = ((MainActivity)getActivity()).countForAds;

        faceBookUrl = view.findViewById(R.id.facebook_url);
        twitterUrl = view.findViewById(R.id.twitter_url);
        webisteUrl = view.findViewById(R.id.website_url);

        mInterstitial = ((MainActivity)getActivity()).mInterstitial;

        logout = view.findViewById(R.id.logout);
        swithEventText = view.findViewById(R.id.select_event_text);
        // For the app_id resource value "28", the event-switch row gets a different label; the
        // same value also changes the select-event click and row visibility below.
        if(getString(R.string.app_id).equals("28")){
            swithEventText.setText(R.string.switch_event_title);
        }
        TextView tentimesApp = view.findViewById(R.id.tentimesApp);
        version = view.findViewById(R.id.version);
        // When the version lookup throws, the stack trace is printed and the version label keeps
        // the text from the layout.
        try {
            String ver = AppController.getInstance().getPackageVersion("abc");
            version.setText("v" + ver);
        } catch (Exception e) {
            e.printStackTrace();
        }

            // These are MainActivity's own views; tab 20 toggles bottomVpager and addMoreFragment
            // to show the Feeds fragment over the pager.
            bottomVpager = ((MainActivity)getActivity()).bottomVpager;
            bottomTab = ((MainActivity)getActivity()).bottomTab;
            addMoreFragment = ((MainActivity)getActivity()).addMoreFragment;
            bottomTabPos = ((MainActivity)getActivity()).bottomTabPos;
            eventModel = ((MainActivity)getActivity()).getEventModel();
            notificationCount = ((MainActivity)getActivity()).initNotificationCount();


    // Each social icon is hidden when its event field is blank; its listener is still attached,
    // but a hidden view receives no taps.
    if(!StringChecker.isNotBlank(eventModel.getFacebook()))
            faceBookUrl.setVisibility(View.GONE);

            faceBookUrl.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openLink(eventModel.getFacebook(),"Facebook");
        }
    });

            if(!StringChecker.isNotBlank(eventModel.getTwitter()))
                twitterUrl.setVisibility(View.GONE);


            twitterUrl.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any "@" is removed before parsing, so "@handle" becomes "handle". getPackageInfo
            // throws NameNotFoundException when the Twitter app is not installed; in that case the
            // same ACTION_VIEW intent is built without FLAG_ACTIVITY_NEW_TASK.
            if(StringChecker.isNotBlank(eventModel.getTwitter())) {
                String twitterUrl1 = "";
                if (eventModel.getTwitter().contains("@")) {
                    twitterUrl1 = eventModel.getTwitter().replace("@", "");
                } else {
                    twitterUrl1 = eventModel.getTwitter();
                }
                Intent intent;
                try {
                getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl1));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl1));
                }
                startActivity(intent);
            }

        }
    });

            if(!StringChecker.isNotBlank(eventModel.getWebsite()))
                webisteUrl.setVisibility(View.GONE);

            webisteUrl.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openLink(eventModel.getWebsite(),"Website");
        }
    });

    // The user record read here is replaced by a fresh read in onResume and after the settings
    // screen returns.
    user = AppController.getInstance().getUser_2();

        // Basic subscribers, and a user with no plan stored, keep "en". Only other plans load the
        // app translation language, which decides the map branch for tab 15.
        if(StringChecker.isNotBlank(user.getOdashSubscription()) && !user.getOdashSubscription().equals("basic"))
            langString = AppController.getInstance().getAppTranslationLang();

            // User ID 123456789 gets no logout control; the same ID check sends demo booking,
            // profile editing, badge, notes and bookmark taps to the login dialog instead.
            if(user.getUserID().equals("123456789")){
        logout.setVisibility(View.GONE);
    }
        else
            logout.setVisibility(View.VISIBLE);

            // The steps run in order: clear the stored user and app data, tag OneSignal with
            // login_value false and stop push delivery, persist "islogout", then restart
            // MainActivity with CLEAR_TOP and finish every activity in this task's affinity.
            logout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppController.getInstance().removeUser();
            AppController.getInstance().removeAppData();


            JSONObject tags = new JSONObject();
            try {
                tags.put("login_value", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OneSignal.sendTags(tags);

            //unsubscribe
            OneSignal.setSubscription(false);


            // commit writes synchronously, so the flag is stored before finishAffinity closes the
            // activities.
            final SharedPreferences.Editor appPrefEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            appPrefEditor.putBoolean("islogout", true);
            appPrefEditor.commit();

            Intent intent = new Intent(getActivity(),MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            getActivity().setResult(0);
            getActivity().finishAffinity();
        }
    });

            // An app ID of "-1" shows the demo-book link; any other ID hides it and attaches no
            // listener.
            if(AppController.getInstance().getAppID().equals("-1")){
        demoBook.setVisibility(View.VISIBLE);

            demoBook.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           if(!user.getUserID().equals("123456789")) {
               ((MainActivity)getActivity()).bookDemo();
           }else{
               AlertDialogController.AlertDialogController(getContext(), "login");
           }
            }
    });
    }else
                demoBook.setVisibility(View.GONE);

            // getEventCount returns an object compared with equals(1): a count of 1 outside app ID
            // "28" shows the notes row and hides the event switcher, while a count of 2, or app ID
            // "28", does the reverse.
            if(user.getEventCount().equals(1) && !getString(R.string.app_id).equals("28")){
        rlSelectEvent.setVisibility(View.GONE);
        rlNotification.setVisibility(View.VISIBLE);
    }else{
        rlSelectEvent.setVisibility(View.VISIBLE);
          rlNotification.setVisibility(View.GONE);
    }

    // Fills the header from the user read above; onResume repeats this so edits made elsewhere
    // appear.
    setUserProfile();

    tentimesApp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The market: scheme needs a store app; when no activity handles it,
            // ActivityNotFoundException leads to the web store page instead.
            Uri uri = Uri.parse("market://details?id=com.valvinia");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.valvinia")));
            }
        }
    });
    // Settings is started with request code 7000, and onActivityResult refreshes the header when
    // it returns result 1.
    editProfile.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           if(!user.getUserID().equals("123456789")) {
               showSettingScreen();
           }else{
               AlertDialogController.AlertDialogController(getContext(), "login");
           }

        }
    });
    // Builds one TableRow per tab in list order; rows are appended to the TableLayout, so list
    // order is screen order.
    tabsInfo = ((MainActivity)getActivity()).tabsInfos;
    for(int i=0;i<tabsInfo.size();i++){
        // Tabs named "Interactive Floor Plan" (any letter case) or with ID 22 get no row.
        if(tabsInfo.get(i).getTabName().equalsIgnoreCase("Interactive Floor Plan") || tabsInfo.get(i).getTabId().equals("22")){
            continue;
        }
        TableRow row = new TableRow(getActivity());
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(params);

        LayoutInflater mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the row's layout params come from row.addView below.
        View mView = mInflater.inflate(R.layout.tab_row,null);
        // The holder is stored as the row view's tag, and its count label may be kept in a field
        // for setCountData.
        TabHolder tabHolder = new TabHolder();
        tabHolder.tabName = mView.findViewById(R.id.tab_name);
        tabHolder.rowBottom = mView.findViewById(R.id.row_view);
        tabHolder.img1 = mView.findViewById(R.id.image1);
        tabHolder.countData = mView.findViewById(R.id.count);
        tabHolder.tabName.setText(tabsInfo.get(i).getTabName());
        mView.setTag(tabHolder);
        row.addView(mView,params);
        // The row ID is the parsed tab ID, so every tab ID must be a numeric string; the click
        // switch dispatches on this ID, with 10 to 21 opening built-in screens and any other
        // number going to the default branch.
        row.setId(Integer.parseInt(tabsInfo.get(i).getTabId()));

        // Picks each row's icon by tab ID; IDs with no case get the generic arrow icon.
        switch (tabsInfo.get(i).getTabId()){
            case "10":
                tabHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.agenda_grey));
                break;
            case "11":
                tabHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.visitor_trans_grey));
                // The visitors row shows the event's follow count only when it is non-blank;
                // otherwise the label keeps its layout text.
                if(StringChecker.isNotBlank(eventModel.getFollowCount()))
                  tabHolder.countData.setText(eventModel.getFollowCount());
                break;
            case "12":
                tabHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.company_grey));
                // Kept so setCountData can write the exhibitor count into this row later; if two
                // rows had ID 12, the last one built would win.
                exhibitorCount = tabHolder.countData;
                break;
            case "13":
                tabHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.speaker_grey));
                // Kept for the speaker count in the same way as the exhibitor label.
                speakerCount = tabHolder.countData;
                break;
            case "14":
                tabHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.qr_code_top));
                break;
            case "15":
                tabHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.gmap_grey));
                break;
            case "16":
                tabHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.sponsor_grey));
                // The sponsor count comes from MainActivity as a string and is shown only when
                // non-blank.
                if(StringChecker.isNotBlank(((MainActivity)getActivity()).sponsorsCount))
                    tabHolder.countData.setText(((MainActivity)getActivity()).sponsorsCount);
                break;
            case "17":
                tabHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.floor_plan_filled));
                break;
             case "18":
                 tabHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.organiser_grey));
                 break;
            case "19":
                tabHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.share_filed_grey));
                break;
            case "21":
                tabHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.docs_folder));
                // Remembered for the click handler, which passes it to EventDocs as the screen
                // title.
                docsTabName = tabsInfo.get(i).getTabName();
                break;
            default:
                tabHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.webview_arrow));
                break;
        }
        // Each row gets its own listener, but all of them share the adsCount field, so taps on
        // different rows advance the same counter.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Only basic subscribers advance this local copy of the ad counter. It cycles
                // 0,1,2,3,4,5 and then back to 0: from 4 a click gives 5, and from 5 the next
                // click resets it to 0 and shows MainActivity's interstitial if loaded. The value is never
                // written back to MainActivity here.
                if(StringChecker.isNotBlank(user.getOdashSubscription()) && user.getOdashSubscription().equals("basic")) {
                    if (adsCount >= 5) {
                        adsCount = 0;
                        if (mInterstitial != null && mInterstitial.isLoaded()) {
                            mInterstitial.show();
                        }
                    } else {
                        adsCount += 1;
                    }
                }

               // view.getId() is the tab ID set when the row was built.
               switch (view.getId()){
                   case 10:
                       intent = new Intent(getActivity(),Agenda.class);
                       // Agenda, exhibitors and speakers start with request codes 5553, 5554 and
                       // 5557; onActivityResult checks the result code the child returns, not this
                       // request code.
                       startActivityForResult(intent,5553);
                       break;
                   case 11:
                       intent = new Intent(getContext(), Visitors.class);
                       intent.putExtra("tab_name",((MainActivity)getActivity()).visitorTabName);
                       startActivity(intent);
                       break;
                   case 12:
                       intent = new Intent(getActivity(), ExhibitorsFragment.class);
                       intent.putExtra("tab_name",((MainActivity)getActivity()).exhibitorTabName);
                       startActivityForResult(intent,5554);
                       break;
                   case 13:
                       intent = new Intent(getActivity(), Speaker.class);
                       startActivityForResult(intent,5557);
                       break;
                   case 14:
                       if(!user.getUserID().equals("123456789")) {
                           intent = new Intent(getContext(), Badge.class);
                           startActivity(intent);
                       }else{
                           AlertDialogController.AlertDialogController(getContext(), "login");
                       }
                       break;
                   case 15:
                       // A blank longitude shows the online-event toast. With langString "zh", a
                       // static-map URL with longitude then latitude opens in an external viewer
                       // and a missing handler is ignored; any other language opens MapActivity.
                       if (StringChecker.isNotBlank(eventModel.getLongi())) {
                           if(langString.equals("zh")){
                               String url = "http://api.map.baidu.com/staticimage?center="+eventModel.getLongi()+","+eventModel.getLat()+"&width=300&height=300&zoom=15&markers="+eventModel.getLongi()+","+eventModel.getLat();
                               intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                               try {
                                   startActivity(intent);
                               }catch (ActivityNotFoundException e){

                               }
                               // Returning here ends the click, so MapActivity is not also
                               // started.
                               return;
                           }
                            intent = new Intent(getActivity(), MapActivity.class);
                            startActivity(intent);
                       } else {
                                Toast.makeText(getActivity(), "This feature is not available for the online events", Toast.LENGTH_SHORT).show();
                       }

                       break;
                   case 16:
                       ((MainActivity)getActivity()).openSponsorsTab();
                       break;
                   case 17:
                       intent = new Intent(getContext(), FloorPlan.class);
                       intent.putExtra("tab_name",((MainActivity)getActivity()).floorPlanTabName);
                       startActivity(intent);
                       break;
                   case 18:
                       // The organiser screen opens only when MainActivity has an organiser model;
                       // otherwise the tap does nothing.
                       if(((MainActivity)getActivity()).getOrganiserModel()!=null) {
                           intent = new Intent(getContext(), Organiser.class);
                           intent.putExtra("tab_name", ((MainActivity) getActivity()).organiserTabName);
                           intent.putExtra("organiserModel",((MainActivity) getActivity()).getOrganiserModel());
                           startActivity(intent);
                       }
                       break;
                   case 19:
                      ((MainActivity)getActivity()).shareAndInvide();
                       break;

                   // Shows MainActivity's overlay container, hides the bottom pager and adds a
                   // Feeds fragment on the back stack under "Feeds", so Back pops it.
                   case 20: {
                       if(addMoreFragment.getVisibility() == View.GONE){
                           addMoreFragment.setVisibility(View.VISIBLE);
                       }
                       if(bottomVpager.getVisibility() == View.VISIBLE){
                           bottomVpager.setVisibility(View.GONE);
                       }
                       FragmentTransaction manager = getActivity().getSupportFragmentManager().beginTransaction();
                       manager.addToBackStack("Feeds");
                       Fragment f = new Feeds();
                       manager.add(R.id.add_more_fragment, f);
                       manager.commit();
                       break;
                   }

                   case 21:
                       intent = new Intent(getActivity(), EventDocs.class);
                       // The docs title extra is sent only when a non-blank name was found for tab
                       // 21.
                       if(StringChecker.isNotBlank(docsTabName))
                           intent.putExtra("tab_name",docsTabName);
                       startActivity(intent);
                       break;

                   default:
                       // Looks up the tapped ID in tabsInfo and stops at the first match. Only
                       // "weblink" and "contain" tabs open something: Facebook URLs go through
                       // getFacebookPageURL, and if starting that intent throws, they fall back to
                       // OpenPDF with the URL and tab title, as every other URL does.
                       for (int j = 0; j <= tabsInfo.size(); j++) {
                           if (view.getId() ==  Integer.parseInt(tabsInfo.get(j).getTabId())) {
                               String tabType = tabsInfo.get(j).getType();
                               if (tabType.equals("weblink") || tabType.equals("contain")) {
                                   if (tabsInfo.get(j).getValue().contains("www.facebook.com")) {
                                       try {
                                           Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                           String facebookUrl = getFacebookPageURL(getContext(),tabsInfo.get(j).getValue());
                                           intent1.setData(Uri.parse(facebookUrl));
                                           startActivity(intent1);
                                       } catch (Exception e) {
                                           Intent intent1 = new Intent(getActivity(), OpenPDF.class);
                                           intent1.putExtra("url", tabsInfo.get(j).getValue());
                                           intent1.putExtra("headline",tabsInfo.get(j).getTabName());
                                           startActivity(intent1);
                                       }
                                   } else {
                                       Intent intent1 = new Intent(getActivity(), OpenPDF.class);
                                       intent1.putExtra("url", tabsInfo.get(j).getValue());
                                       intent1.putExtra("headline",tabsInfo.get(j).getTabName());
                                       startActivity(intent1);
                                   }
                               }
                               return;
                           }
                       }
               }

            }
        });
        // After the loop, bottomView refers to the divider of the last row added.
        tabsName.addView(row);
        bottomView = tabHolder.rowBottom;
    }

    rlSetting.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });
    // Opens NotesTab for users other than ID 123456789.
    rlNotification.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!user.getUserID().equals("123456789")) {
                Intent intent = new Intent(getContext(), NotesTab.class);
                startActivity(intent);
            }else{
                AlertDialogController.AlertDialogController(getContext(), "login");
            }
        }
    });

    // Bookmarks use request code 5553, but onActivityResult acts only on the result code
    // MyFavouriteTabActivity sets.
    rlBookmark.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!user.getUserID().equals("123456789")) {
                Intent intent = new Intent(getActivity(), MyFavouriteTabActivity.class);
                startActivityForResult(intent, 5553);
            }else{
                AlertDialogController.AlertDialogController(getContext(), "login");
            }

        }
    });
    rlSelectEvent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
                // App ID "28" clears stored app data and opens event search; other apps open the
                // event selection screen with app data kept.
                if(getContext().getString(R.string.app_id).equals("28")){
                    Intent intent = new Intent(getContext(), SearchEvent.class);
                    AppController.getInstance().removeAppData();
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getContext(), SelectEventScreen.class);
                startActivity(intent);
        }
    });

        // Without a connection no request is made, and the exhibitor and speaker labels keep their
        // layout text.
        if (ConnectionProvider.isConnectingToInternet(getContext())){
            getExhibitorpeakerCount();
        }
            return view;
    }

    /**
     * Acts only on a successful reply tagged "exhibitor_count". The body is parsed as JSON first,
     * then its string is parsed again by Gson; a status code of 1 passes the edition list to
     * setCountData, and JSON or Gson errors are printed and ignored.
     */
    @Override
    public void apiCallResult(String requestStatus, String tag, String response) {
        if (requestStatus.equals("success")) {
            if (tag.equals("exhibitor_count")) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);

                    try {
                        resExhibitorSpeakerCount = gson.fromJson(jsonObject.toString(), ResExhibitorSpeakerCount.class);
                        if (resExhibitorSpeakerCount.status.code == 1) {
                            setCountData(resExhibitorSpeakerCount.dataList);
                        }
                    } catch (com.google.gson.JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @Override
    public void onResume() {
        // Before the first onCreateView these views are null, so the header is refreshed only once
        // the view has been built.
        if (userImage != null && backgroundImage != null && name != null && title != null) {
            user = AppController.getInstance().getUser_2();
            setUserProfile();
        }
        super.onResume();
    }

    /**
     * Loads the picture at 180x180, cropped to a circle, with profile_demo on error. For ID
     * 123456789 with a non-blank name, the guest welcome and login texts replace the name; a
     * non-blank designation, set last, then overrides the title, even for that user.
     */
    private void setUserProfile(){

        if(StringChecker.isNotBlank(user.getPicUrl())){
            Picasso.get().load(user.getPicUrl()).resize(180,180).error(R.drawable.profile_demo).transform(new
                    CropCircleTransformation()).into(userImage);
        }
        if(StringChecker.isNotBlank(user.getUserName())) {
            if(user.getUserID().equals("123456789")){
                name.setText(getString(R.string.welcome_guest) + "!");
                title.setText(getString(R.string.login_signup));
            }else
                name.setText(user.getUserName());
        }
        if(StringChecker.isNotBlank(user.getDesignation()))
            title.setText(user.getDesignation());
    }

    /**
     * Per-row view references, attached to each inflated row as its tag.
     */
    private class TabHolder {
        public ImageView img1;
        public TextView countData;
        public TextView tabName;
        public View rowBottom;
    }

    public String getFacebookPageURL(Context context,String url) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" +url;
            } else {
                return "fb://page/Facebook";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return url;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isVisible && isStarted) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
        }
    }

    /**
     * Records visibility for the start-and-visible check in onStart.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isStarted) {
            if(this.isVisible){

            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    /**
     * Reads saved coach-mark entries and, for each entry named "moreTab" whose flag is set, shows
     * a guide on the bookmark icon. Dismissing it chains a second guide, then the entry's flag is
     * cleared and the whole list is saved back, so the guide appears once. Each entry is wrapped
     * in its own try, so one failing entry does not stop the rest.
     */
    private void showCoachMarks(){
        CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData> coachMarkScreenData = coachMarksSaveddData.getCoachMarkScreenData(getContext());
        if(coachMarkScreenData!=null){
            for(int i=0;i<coachMarkScreenData.size();i++){
                try{
                    if(StringChecker.isNotBlank(coachMarkScreenData.get(i).getScreenName())){
                        if(coachMarkScreenData.get(i).getScreenName().equals(screenName)){

                            try{
                                if(coachMarkScreenData.get(i).isShowCoachMark()) {
                                    builder = new GuideView.Builder(getActivity())
                                            .setTitle(getString(R.string.more_title))
                                            .setTitleTextSize(15)
                                            .setContentTextSize(15)
                                            .setContentText(getString(R.string.speaker_description) + " " + AppController.getInstance().getEventModel().getTabName().getVisitorTab() + "\n " + AppController.getInstance().getEventModel().getTabName().getSpeakerTab() + ", " + AppController.getInstance().getEventModel().getTabName().getExhibitorTab())
                                            .setTargetView(bookmarkImage)
                                            .setGravity(Gravity.center)
                                            .setDismissType(DismissType.outside)
                                            .setGuideListener(new GuideListener() {
                                                @Override
                                                public void onDismiss(View view) {
                                                    // Only dismissing the first guide, which targets
                                                    // bookmarkImage, chains another one. With one event
                                                    // or fewer it points at the notes icon, otherwise at
                                                    // the event list icon; the second guide targets a
                                                    // different view, so dismissing it ends the chain.
                                                    if(view.getId() == bookmarkImage.getId()){
                                                        if(user.getEventCount()<=1) {
                                                            builder.setTargetView(notificationImage);
                                                            builder.setTitle(getString(R.string.manage_notes_title));
                                                            builder.setContentText(getString(R.string.manage_notes_descrip));
                                                            builder.setGravity(Gravity.center);
                                                        }else{
                                                            builder.setTargetView(eventListImage);
                                                            builder.setTitle(getString(R.string.event_list_title));
                                                            builder.setContentText(getString(R.string.switch_event_title));
                                                            builder.setGravity(Gravity.center);
                                                        }

                                                            mGuideView = builder.build();
                                                        builder.setGravity(Gravity.center);
                                                        mGuideView.show();
                                                    }
                                                }
                                            });
                                     mGuideView = builder.build();
                                   mGuideView.show();
                                    // The flag is cleared only after show(); the list is saved on
                                    // the next line, whether or not a guide was shown.
                                    coachMarkScreenData.get(i).setShowCoachMark(false);
                                }
                                coachMarksSaveddData.saveCoachMarkData(coachMarkScreenData,getContext());
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }
    /**
     * Result codes 5553, 5554 and 5557 set MainActivity's refresh flags and are passed to the host
     * with setResult; only 5553 also marks the agenda for refresh. They are tested independently
     * of the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==5553){
            ((MainActivity) getActivity()).setRefreshAgenda(true);
            ((MainActivity) getActivity()).setRefrshFavTab(true);
            getActivity().setResult(5553);
        }
        if(resultCode==5554){
            getActivity().setResult(5554);
            ((MainActivity) getActivity()).setRefrshFavTab(true);
        }
        if(resultCode==5557){
            ((MainActivity) getActivity()).setRefrshFavTab(true);

            getActivity().setResult(5557);
        }
        // When Settings returns result 1, the user is read again and the header is redrawn as in
        // setUserProfile, but with fixed English guest texts instead of string resources.
        if(requestCode==7000){
            if(resultCode==1){
                user = AppController.getInstance().getUser_2();
                if(StringChecker.isNotBlank(user.getPicUrl())){
                    Picasso.get().load(user.getPicUrl()).resize(180,180).error(R.drawable.profile_demo).transform(new
                            CropCircleTransformation()).into(userImage);
                }
                if(StringChecker.isNotBlank(user.getUserName())) {
                    if(user.getUserID().equals("123456789")){
                        name.setText("Welcome Guest!");
                        title.setText("Login / Signup");
                    }else
                        name.setText(user.getUserName());
                }
                if(StringChecker.isNotBlank(user.getDesignation()))
                    title.setText(user.getDesignation());


            }
        }

    }
    /**
     * Request code 7000 is the one onActivityResult tests to refresh the profile header.
     */
    private void showSettingScreen(){
        Intent intent = new Intent(getActivity(), Settings.class);
        startActivityForResult(intent,7000);
    }

    /**
     * Picks a handler from the URL text, so url must be non-null. Facebook URLs try the app URI
     * with NEW_TASK and fall back to OpenPDF with headline if starting it throws. URLs containing
     * "twitter" open directly, with NEW_TASK only when the Twitter app is installed. All others
     * open in OpenPDF.
     */
    private void openLink(String url,String headline){
        Intent intent;
        if(url.contains("www.facebook.com")){

            try {

                intent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL(getContext(),url);
                intent.setData(Uri.parse(facebookUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Intent intent1 = new Intent(getActivity(), OpenPDF.class);
                intent1.putExtra("url", url);
                intent1.putExtra("headline",headline);
                startActivity(intent1);
            }
        }else if(url.contains("twitter")){
            String twitterUrl;
            if(url.equals("@")){
                twitterUrl = url.replace("@", "");
            }else{
                twitterUrl = url;
            }
            // getPackageInfo throws when the Twitter app is absent, which only removes the
            // NEW_TASK flag; the same view intent is started either way.
            try {
                getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
            }
           startActivity(intent);
        }else{
            Intent intent1 = new Intent(getActivity(), OpenPDF.class);
            intent1.putExtra("url", url);
            intent1.putExtra("headline",headline);
            startActivity(intent1);
        }
    }

    /**
     * Runs the same sign-out steps as the logout listener, and also logs out of the Facebook SDK;
     * it does not call setResult before finishAffinity.
     */
    private void logout(View v){
        AppController.getInstance().removeUser();

        AppController.getInstance().removeAppData();

        JSONObject tags = new JSONObject();
        try {
            tags.put("login_value", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OneSignal.sendTags(tags);

        //unsubscribe
        OneSignal.setSubscription(false);


        final SharedPreferences.Editor appPrefEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        appPrefEditor.putBoolean("islogout", true);
        appPrefEditor.commit();

        LoginManager.getInstance().logOut();

        Intent intent = new Intent(getActivity(),MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        getActivity().finishAffinity();
            }

    /**
     * Resets the holder and creates the Gson instance that apiCallResult needs, then asks for the
     * user's event editions with exhibitor and speaker counts. The "exhibitor_count" tag is the
     * one apiCallResult matches on.
     */
    private void getExhibitorpeakerCount(){
        resExhibitorSpeakerCount = new ResExhibitorSpeakerCount();
        gson = new Gson();
        String url = "https://api.events.example/index.php/v1//event/editions?id="+user.getEvent_id()+"&include=exhibitorCount,speakerCount&max=100";
        APIService.callJsonObjectRequest(getActivity(),url,"exhibitor_count",false,false,MoreTab.this);
    }
    /**
     * Parses an already-built JSONObject the same way apiCallResult parses its reply, and uses the
     * same status check.
     */
    private void updateExhibitorCountData(JSONObject jsonObject){
        try {
            resExhibitorSpeakerCount = gson.fromJson(jsonObject.toString(), ResExhibitorSpeakerCount.class);

            if (resExhibitorSpeakerCount.status.code == 1) {
                setCountData(resExhibitorSpeakerCount.dataList);
            }


        } catch (com.google.gson.JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes counts only for the edition whose id equals the user's edition ID; for example,
     * edition ID "501" matches an entry with id 501, and its speakerCount of 42 shows as "42". A
     * blank tab title skips that label. If no row with ID 12 or 13 was built, the label field is
     * null and the caught exception leaves the screen unchanged.
     */
    private void setCountData(List<ResExhibitorSpeakerCount.Data> data){

        try {
            // Each title is read in its own try, so a missing event model or tab-name object
            // leaves that title null and only its label is skipped.
            speakerTab = AppController.getInstance().getEventModel().getTabName().getSpeakerTab();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            exhibitorTab = AppController.getInstance().getEventModel().getTabName().getExhibitorTab();
        }catch (Exception e){
            e.printStackTrace();
        }


        if(data.size()>0){
            for (ResExhibitorSpeakerCount.Data editionCount:data) {
                if(Integer.valueOf(user.getEditionID()) == editionCount.id){
                    if(StringChecker.isNotBlank(String.valueOf(editionCount.speakerCount)) ){
                        if(StringChecker.isNotBlank(speakerTab)){
                            try {
                                speakerCount.setText(String.valueOf(editionCount.speakerCount));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                    if(StringChecker.isNotBlank(String.valueOf(editionCount.exhibitorCount))) {
                        if(StringChecker.isNotBlank(exhibitorTab)){
                            try {
                                exhibitorCount.setText(String.valueOf(editionCount.exhibitorCount));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        }
    }
}
