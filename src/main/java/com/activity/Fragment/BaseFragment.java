/*
 * Fills a placeholder panel in a host layout when a screen has no content; it is a plain helper,
 * not an Android fragment. setView must run first: it looks up the panel's views inside the given
 * layout and wires the action button. showView then picks one of four layouts. The choice depends
 * on whether the user counts as an organiser and whether the subscription is "basic"; the basic
 * layouts also load a banner ad. The action button opens a web page in a browser.
 */
package com.activity.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.AppController;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.model.User;
import com.valvinia.eapp.R;

public class BaseFragment {
    private LinearLayout odashAccount;
    private TextView headingForOrganiser,contentForOrganiser,account;
    private Button actionForOrganiser;
    private View blank_adsView;
    private PublisherAdView publisherAdView;
    private ImageView addIcon;
    private Activity activity;
    private User user;
    private String url;
    /**
     * Needs a view that contains every looked-up id. View.findViewById also checks the view
     * itself, so passing the blank_screen_ads view returns it as blank_adsView.
     */
    public void setView(View view, Activity activity){
        this.activity=activity;
        headingForOrganiser=view.findViewById(R.id.heading_for_organiser);
        contentForOrganiser=view.findViewById(R.id.content_for_organiser);
        actionForOrganiser=view.findViewById(R.id.action_for_organiser);
        blank_adsView=view.findViewById(R.id.blank_screen_ads);
        publisherAdView=view.findViewById(R.id.publisherAdView);
        addIcon = view.findViewById(R.id.add_icon_plus);
        account = view.findViewById(R.id.account);
        odashAccount = view.findViewById(R.id.odash_account);
        user= AppController.getInstance().getUser_2();

        actionForOrganiser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subscription must be non-null. A "basic" subscription opens one web address
                // and any other value opens the other.
                if(user.getOdashSubscription().equals("basic")){
                    url="https://login.eventapp.example/plans";
                }else {
                    url="https://login.eventapp.example/login";
                }
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Limits the intent to one browser package. If that package cannot start it, the
                // catch clears the package so any app that handles the link can open it.
                mIntent.setPackage("com.android.chrome");
                try {
                    activity.startActivity(mIntent);
                } catch (Exception ex) {
                    mIntent.setPackage(null);
                    // This retry is not guarded, so if no app can open the link its exception
                    // propagates from the click.
                    activity.startActivity(mIntent);
                    ex.printStackTrace();
                }
            }
        });


    }
    /**
     * tabName is used only in the organiser layout that is not basic, where it fills the account
     * label and the prompt text.
     */
    public void showView(String tabName){

       // The user counts as an organiser when their user ID equals the string form of their app
       // contact, or when they are an event contact. Example: an organiser on "basic" gets the
       // upgrade layout with an ad; a visitor on another plan gets only the coming-soon text.
       if(user.getUserID().equals(String.valueOf(user.getAppContact())) || user.isEventContact()){

           if (user.getOdashSubscription().equals("basic")){
               showOrganiserAdsForBasic();
           }else {
               showOrganiserEmptyData(tabName);
           }

       }else{

           if(user.getOdashSubscription().equals("basic"))
               showVisitorViewForBasic();
           else
               showVisitorViewNotBasic();
       }
     }
     /**
      * Upgrade layout: the text offers an upgrade, and the ad view is shown and given a new ad
      * request.
      */
     private void showOrganiserAdsForBasic(){
         headingForOrganiser.setText("Upgrade");
         account.setText("\"ACCOUNT\"");
         contentForOrganiser.setText(activity.getString(R.string.message_for_basic_tab));
         actionForOrganiser.setText("UPGRADE NOW");
         publisherAdView.setVisibility(View.VISIBLE);
         if(blank_adsView.getVisibility()==View.GONE)
             blank_adsView.setVisibility(View.VISIBLE);
         PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
         publisherAdView.loadAd(adRequest);
     }
     /**
      * Uses the tab name in quotes as the account label and in the prompt, for example "To add
      * Agenda, login to your".
      */
     private void showOrganiserEmptyData(String tabName){
         addIcon.setVisibility(View.VISIBLE);
         account.setText("\""+tabName+"\"");
         headingForOrganiser.setText("Add");
         contentForOrganiser.setText("To add "+tabName+", login to your");
         actionForOrganiser.setText("ADD NOW");
         if(blank_adsView.getVisibility()==View.GONE)
         blank_adsView.setVisibility(View.VISIBLE);
     }
     /**
      * Visitor layout on basic: it hides the organiser heading, action and account parts, shows
      * coming-soon text, and loads an ad.
      */
     private void showVisitorViewForBasic(){
        publisherAdView.setVisibility(View.VISIBLE);
        account.setVisibility(View.GONE);
         if(blank_adsView.getVisibility()==View.GONE)
             blank_adsView.setVisibility(View.VISIBLE);
         headingForOrganiser.setVisibility(View.GONE);
         actionForOrganiser.setVisibility(View.GONE);
         actionForOrganiser.setVisibility(View.GONE);
         if(odashAccount.getVisibility()==View.VISIBLE)
             odashAccount.setVisibility(View.GONE);
         contentForOrganiser.setText(activity.getString(R.string.coming_soon));
         PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
         publisherAdView.loadAd(adRequest);
     }
     /**
      * Same as the basic visitor layout but without the ad view or ad request.
      */
     private void showVisitorViewNotBasic(){
         if(odashAccount.getVisibility()==View.VISIBLE)
         odashAccount.setVisibility(View.GONE);
         account.setVisibility(View.GONE);
         if(blank_adsView.getVisibility()==View.GONE)
             blank_adsView.setVisibility(View.VISIBLE);
         headingForOrganiser.setVisibility(View.GONE);
         actionForOrganiser.setVisibility(View.GONE);
         actionForOrganiser.setVisibility(View.GONE);
         if(odashAccount.getVisibility()==View.VISIBLE)
             odashAccount.setVisibility(View.GONE);
         contentForOrganiser.setText(activity.getString(R.string.coming_soon));
     }
}
