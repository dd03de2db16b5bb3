package com.activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.activity.Fragment.CompleteProfile;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.tabs.TabLayout;
import com.model.AppData;
import com.model.BottomBarStatus;
import com.model.EventDetailData;
import com.model.EventModel;
import com.model.OrganiserModel;
import com.model.ResModelEventDetailNew;
import com.model.User;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.Datepicker;
import com.utils.StringChecker;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Event detail screen shown as a fragment of MainActivity. It also serves as the callback for API
 * responses, pull-to-refresh, registration results and map snapshots. Several steps cast
 * getActivity() to MainActivity, so the fragment must be attached to that activity.
 */
public class EventDetailCollapse extends Fragment implements APIServiceCallback,SwipeRefreshLayout.OnRefreshListener,
        RegistrationCallBack , GoogleMap.SnapshotReadyCallback{
    private AppData appData;
    private String appLive;
    private TextView atendingTxt;
    private ImageView attendingUser;
    public BottomBarStatus bottomBarStatus;
    private TabLayout bottom_tab;
    private View cancelledLine;
    private TextView checkinTxt;
    private TextView commentMember;
    private EventDetailData evDetailData;
    private EventModel evModel;
    private RelativeLayout eventDetailMain;
    private String eventEditionNumber;
    private String eventFrequency;
    private String eventID;
    private String eventStatusLive;
    private TextView eventStatusLiveText;
    private Button exhibitorCountButton;
    private String facebookUrl;
    private String functionality;
    String eventQRId;
    private RelativeLayout llEventTitle;
    private LinearLayout llOrgDetail;
    private TextView nmbrOfAttending;
    private OrganiserModel organiserModel;
    private ProgressDialog pDialog;
    private ImageButton reviewEvent;
    private RelativeLayout reviewEventView;
    private TextView reviewTxt;
    private TextView tvOrgLoc;
    private String twitterUrl;
    private User user;
    private TextView viewOnMap;
    private TextView visitorComment;
    private Button visitorCountButton;
    private RelativeLayout visitorCtaView;
    private ImageView visitorImage1;
    private ImageView visitorImage2;
    private ImageView visitorImage3;
    private ImageView visitorImage4;
    private ImageView visitorImage5;
    private ImageView visitorImage6;
    private ImageView visitorImage7;
    private TextView visitorMemberCount;
    private ImageView visitorProfile;
    private String website;
    private ImageButton wentEvent;
    private RelativeLayout wentEventView;
    private ImageView wrapperImage;
    private String wrapperTwoByOne;
    /**
     * Set to true once the response reports a positive check-in status.
     */
    private boolean been_here;
    private boolean atLocation;
    /**
     * Image URLs are appended to this list while the response is read, so it must be created
     * before getDetailNewApi runs.
     */
    private List<String> slideShowImages;
    int errorCode;
    String action;
    /**
     * Sub-venue names are appended here, with the other-venue label always added last, so the list
     * must exist before getDetailNewApi runs.
     */
    private List<String> subvenue;
    /**
     * Set together with been_here when the user has checked in.
     */
    private boolean showCheckinReviewDialog;




    /**
     * Fills the detail screen from the event-detail response. It first checks that the profile is
     * complete, then the user's action on the event, then the event privacy. It copies the
     * response into evDetailData and evModel and hands evModel to MainActivity. Null text fields
     * become "" so later getters do not return null; blank but non-null values pass through
     * unchanged.
     */
    private void getDetailNewApi(ResModelEventDetailNew dataAPI) {


        // Every user ID except this fixed value needs a name, designation and company. If any is
        // blank, the progress dialog is dismissed, the profile screen opens and nothing on this
        // screen is filled.
        if (!user.getUserID().equals("123456789")) {
            if (StringChecker.isBlank(user.getUserName()) || StringChecker.isBlank(user.getDesignation()) || StringChecker.isBlank(user.getCompanyName())) {
                pDialog.dismiss();
                Intent intent = new Intent(getActivity(), CompleteProfile.class);
                startActivity(intent);
                Toast.makeText(getContext(), getString(R.string.complete_profile) + "\n" + getString(R.string.attend_complete_profile), Toast.LENGTH_SHORT).show();
                return;
            }

        }


        if (dataAPI.data != null) {

            // For user IDs other than the fixed value, a missing stats block or a blank userAction
            // stops here before any view changes. The catch sets action to "" so the blank check
            // below also covers the exception.
            if (!user.getUserID().equals("123456789")) {
                try {
                    action = dataAPI.data.stats.userAction;
                } catch (Exception e) {
                    action = "";
                    e.printStackTrace();
                }
                if (StringChecker.isBlank(action)) {
                    return;
                }
            }
            try {
                functionality = dataAPI.data.basic.functionality;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A "private" functionality forces event privacy to "1" and saves the user, but only
            // when the stored value differs. This has to run before the privacy checks below,
            // which read the updated value.
            if (StringChecker.isNotBlank(functionality)) {
                if (functionality.equals("private")) {
                    if (!StringChecker.isNotBlank(user.getEventPrivacy()) || !user.getEventPrivacy().equals("1")) {
                        user.setEventPrivacy("1");
                        AppController.getInstance().saveUser(user);
                    }
                }
            }


            // The detail view is built when action is exactly "Attend", or "follow" in any case,
            // or for the fixed user ID when privacy is not "1". Every other case goes to the else
            // branch further down, which registers the user or opens the login page.
            if (action.equals("Attend") || action.equalsIgnoreCase("follow") || (user.getUserID().equals("123456789")&&!user.getEventPrivacy().equals("1"))) {


                // This only styles the attend button; the outer condition has already decided
                // whether the block runs.
                if (action.equalsIgnoreCase("Attend")) {
                    attendingUser.setColorFilter(getResources().getColor(R.color.white));
                    atendingTxt.setTextColor(getResources().getColor(R.color.grey_medium));
                    attendingUser.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
                } else if (action.equalsIgnoreCase("follow")) {
                    attendingUser.setColorFilter(getResources().getColor(R.color.grey_bg));
                    atendingTxt.setTextColor(getResources().getColor(R.color.grey_bg));
                    attendingUser.setBackground(getResources().getDrawable(R.drawable.default_circle_bck));

                }



                // An unverified fixed-ID user with privacy "2" is sent to the login page and
                // returns when there is no appData or the app is not live. When the app is live,
                // EventAppLiveDetail opens and this screen keeps filling in behind it.
                if (!user.isVerifiedUser() && user.getEventPrivacy().equals("2") && user.getUserID().equals("123456789")) {
                    if (appData == null) {
                        showLoginPage(user.getEventPrivacy());
                        return;
                    } else {
                        // appLive is compared without a null check, so it must be set whenever
                        // appData is non-null.
                        if (!appLive.equals("1")) {
                            showLoginPage(user.getEventPrivacy());
                            return;
                        }
                        Intent intent = new Intent(getActivity(), EventAppLiveDetail.class);
                        startActivity(intent);
                    }

                }
                // A missing stats block counts as not checked in (0).
                int userCheckInStatus;
                try {
                    userCheckInStatus = dataAPI.data.stats.userCheckInStatus;
                } catch (Exception e) {
                    userCheckInStatus = 0;
                    e.printStackTrace();
                }

                // Any positive status marks the check-in. The went button shows a tick, review
                // becomes enabled and selected, and the map link is hidden.
                if (userCheckInStatus > 0) {
                    wentEvent.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
                    wentEvent.setImageDrawable(getResources().getDrawable(R.drawable.tick_white));
                    wentEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                    reviewEvent.setBackground(getResources().getDrawable(R.drawable.share_event_bck));
                    reviewEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    reviewTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                    checkinTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                    reviewEvent.setEnabled(true);
                    reviewEvent.setSelected(true);
                    been_here = true;
                    showCheckinReviewDialog = true;
                    if (viewOnMap.getVisibility() == View.VISIBLE) {
                        viewOnMap.setVisibility(View.GONE);
                    }
                }
                String visitorId = null;
                try {
                    visitorId = dataAPI.data.stats.userRegistrationId;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The registration id is stored only when present, so a previously saved id
                // survives a response without one.
                if (StringChecker.isNotBlank(visitorId)) {
                    user.setVisitor_id(visitorId);
                    AppController.getInstance().saveUser(user);
                }

                if (eventDetailMain.getVisibility() == View.GONE) {
                    eventDetailMain.setVisibility(View.VISIBLE);
                }
                if (bottom_tab.getVisibility() == View.GONE) {
                    bottom_tab.setVisibility(View.VISIBLE);
                }

                // The fixed user ID sees the detail view but is never marked as attending on
                // evModel.
                if (user.getUserID().equals("123456789")) {
                    evModel.setAttend(false);
                } else {
                    evModel.setAttend(true);
                }


                evDetailData = new EventDetailData();
                String id = dataAPI.data.basic.id;
                if (id != null) {
                    evDetailData.setEventID(dataAPI.data.basic.id);
                } else {
                    evDetailData.setEventID("");
                }


                String eventName = dataAPI.data.basic.name;
                if (eventName != null) {
                    evDetailData.setEventName(dataAPI.data.basic.name);

                } else {
                    evDetailData.setEventName("");
                }

                // Either the 2:1 wrapper URL or null; it takes priority as the event image below.
                try {
                    wrapperTwoByOne = dataAPI.data.basic.wrapper_two_by_one;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    wrapperTwoByOne = dataAPI.data.basic.wrapper_two_by_one;
                } catch (Exception e) {
                    e.printStackTrace();
                }


                String shortName;
                // Edition number and frequency are overwritten only by non-blank values, so values
                // from an earlier response stay in place otherwise.
                if (StringChecker.isNotBlank(dataAPI.data.basic.editionNumber)){
                    eventEditionNumber= dataAPI.data.basic.editionNumber;
                }
                if (StringChecker.isNotBlank(dataAPI.data.basic.frequency)){
                    eventFrequency= dataAPI.data.basic.frequency;
                }

                // The line appears only when both edition and frequency are known. The edition
                // must be a plain integer string for get_suffix. The text is the "its" string, the
                // suffix, the frequency string, the frequency and the "event" string, joined by
                // single spaces.
                if (StringChecker.isNotBlank(eventEditionNumber) && StringChecker.isNotBlank(eventFrequency)){
                    String suffix = get_suffix(Integer.parseInt(eventEditionNumber));
                    commentMember.setText(getString(R.string.its)+" "+suffix +" "+ getString(R.string.heppens_frequency) +" " + eventFrequency + " " +getString(R.string.event));
                    commentMember.setVisibility(View.VISIBLE);
                }else {
                    commentMember.setVisibility(View.GONE);
                }

                // Image preference runs: a non-blank 2:1 wrapper, then the plain wrapper if
                // non-null (even when empty), then "".
                if (StringChecker.isNotBlank(wrapperTwoByOne)) {
                    evDetailData.setEventImage(wrapperTwoByOne);

                }else
                if (dataAPI.data.basic.wrapper != null) {
                    evDetailData.setEventImage(dataAPI.data.basic.wrapper);

                } else {
                    evDetailData.setEventImage("");
                }


                String eventEditionId = dataAPI.data.basic.eventEdition;
                if (eventEditionId != null) {
                    evDetailData.setEventEditionID(dataAPI.data.basic.eventEdition);

                } else {
                    evDetailData.setEventEditionID("");
                }
                if (StringChecker.isNotBlank(dataAPI.data.basic.website)){
                    website = dataAPI.data.basic.website;
                }else{
                    website = "";}

                if (StringChecker.isNotBlank(dataAPI.data.basic.twitterId)){
                    // Only the handle is sent, so it is prefixed to form a profile URL; the
                    // Facebook value is used as given.
                    twitterUrl = "https://twitter.com/" + dataAPI.data.basic.twitterId;
                }else{
                    twitterUrl = "";                }

                if (StringChecker.isNotBlank(dataAPI.data.basic.facebookId)){
                    facebookUrl = dataAPI.data.basic.facebookId;
                }else{
                    facebookUrl = "";}

                shortName = dataAPI.data.basic.shortName;
                if (shortName != null) {
                    evDetailData.setShortName(dataAPI.data.basic.shortName);

                } else {
                    evDetailData.setShortName("");
                }

                String eventMobileWebUrl = dataAPI.data.basic.url;
                if (eventMobileWebUrl != null) {
                    evDetailData.setEventUrl(dataAPI.data.basic.url);

                } else {
                    evDetailData.setEventUrl("");
                }

                if (StringChecker.isNotBlank(dataAPI.data.basic.badgeEnabled)) {
                    evDetailData.setBadgeEnable(dataAPI.data.basic.badgeEnabled);

                }
                String cityName = dataAPI.data.location.cityName;
                if (cityName != null) {
                    evDetailData.setCity(dataAPI.data.location.cityName);

                } else {
                    evDetailData.setCity("");
                }

                String countryName = dataAPI.data.location.countryName;
                if (countryName != null) {
                    evDetailData.setCountry(dataAPI.data.location.countryName);

                } else {
                    evDetailData.setCountry("");
                }

                eventID = evDetailData.getEventID();
                eventStatusLive = dataAPI.data.basic.status;

                // Only "Cancelled" or "postponed", in any case, blocks check-in and review taps
                // and shows the status with the strike line. Other non-active statuses leave the
                // view as it is.
                if (StringChecker.isNotBlank(eventStatusLive)) {
                    if (!eventStatusLive.equals("active")) {
                        if (eventStatusLive.equalsIgnoreCase("Cancelled") || eventStatusLive.equalsIgnoreCase("postponed")) {
                            reviewEventView.setClickable(false);
                            wentEventView.setClickable(false);
                            eventStatusLiveText.setText(eventStatusLive);
                            cancelledLine.setVisibility(View.VISIBLE);
                            eventStatusLiveText.setVisibility(View.VISIBLE);
                        }
                    }

                }


                // The tab names come from MainActivity. If the cast or any stats field fails, the
                // exception is caught here and the labels keep their earlier text.
                try {
                    if (StringChecker.isNotBlank(dataAPI.data.stats.followers)) {
                        visitorComment.setText(getString(R.string.tap_to_see_all) +
                                " " + ((MainActivity) getActivity()).visitorTabName +" "  + getString(R.string.and)+" " + ((MainActivity) getActivity()).exhibitorTabName);
                        visitorMemberCount.setText(getString(R.string.estimated_count));
                        nmbrOfAttending.setText(dataAPI.data.stats.followers);
                    }else{
                        nmbrOfAttending.setVisibility(View.GONE);
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Updated only when the value is present: "1" means true and anything else
                    // false. An absent value keeps the earlier state.
                    String atLocationValue = dataAPI.data.stats.atLocation;
                    if (StringChecker.isNotBlank(atLocationValue)) {
                        atLocation = atLocationValue.equals("1") ? true : false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                // Without an organiser block, the organiser section is hidden and organiserModel
                // keeps whatever it held before.
                if(dataAPI.data.organizer!=null) {

                        String oraganiserName = dataAPI.data.organizer.name;
                        if (oraganiserName != null) {
                            organiserModel.setOrganiserName(dataAPI.data.organizer.name);
                        } else {
                            organiserModel.setOrganiserName("");
                        }

                        String oraganiseAddress = dataAPI.data.organizer.address;
                        if (oraganiseAddress != null) {
                            try {
                                organiserModel.setOrganiseAddress(dataAPI.data.organizer.address);
                            } catch (Exception e) {
                                e.printStackTrace();

                                }

                        } else {
                            organiserModel.setOrganiseAddress("");
                        }

                        String organiserCity = dataAPI.data.organizer.cityName;
                        organiserModel.setCity(organiserCity);

                        String organisercCountry = dataAPI.data.organizer.countryName;
                        organiserModel.setOrganiser_id(dataAPI.data.organizer.id);
                        organiserModel.setLogo(dataAPI.data.organizer.logo);
                        organiserModel.setCountry(organisercCountry);
                    // The location label is set here only when city or country is missing. A
                    // missing city shows the country, and a missing country shows the city. When
                    // both are null the label becomes null; when both are present it is left
                    // unchanged here.
                    if (organiserCity == null || organisercCountry == null) {
                        if (organiserCity == null) {
                            tvOrgLoc.setText(organisercCountry);
                        }
                        if (organisercCountry == null) {
                            tvOrgLoc.setText(organiserCity);
                        }
                    }

                }else{
                    if(llOrgDetail.getVisibility() == View.VISIBLE){
                        llOrgDetail.setVisibility(View.GONE);
                    }
                }

                } catch (Exception e) {
                    // A failure in the organiser block is logged and processing goes on. The
                    // method returns only if the logging call itself throws.
                    try {
                        AppLog.e("Organiser detail blank exception");
                    } catch (Exception e1) {
                        return;
                    }
                }
                // Everything from here to showEventDetailView shares one try whose catch does
                // nothing. An exception anywhere below stops the filling silently, so evModel may
                // not reach MainActivity and the detail view may not be shown.
                try {
                    ((MainActivity) getActivity()).setOrganiserModel(organiserModel);

                    try {

                        List<ResModelEventDetailNew.Data.VisitorsList> visitorsLists = dataAPI.data.visitors;
                        String visitorTabName = ((MainActivity) getActivity()).visitorTabName;
                        // The event logo is loaded into the profile circle before any visitor
                        // avatars.
                        Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(visitorProfile);
                        // The seven avatar slots need at least seven visitors and a visitor tab
                        // name. With fewer visitors the whole call-to-action row is hidden rather
                        // than partly filled.
                        if (visitorsLists.size() >= 7 && StringChecker.isNotBlank(visitorTabName)) {
                            // Each avatar tries the URL with "?type=large" first, then the plain
                            // URL, then the bundled user_profile image. All three steps crop to a
                            // circle.
                            Picasso.get().load(dataAPI.data.visitors.get(0).profilePicture + "?type=large")
                                    .fit().transform(new CropCircleTransformation())
                                    .into(visitorImage1,
                                            new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                 public void onError(Exception e) {
                                                    Picasso.get().load(dataAPI.data.visitors.get(0).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage1, new Callback() {
                                                        @Override
                                                        public void onSuccess() {

                                                        }

                                                        @Override
                                                        public void onError(Exception e) {
                                                            Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage1);

                                                        }
                                                    });
                                                }


                                            });
                            Picasso.get().load(dataAPI.data.visitors.get(1).profilePicture + "?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage2,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(dataAPI.data.visitors.get(1).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage2, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage2);

                                                }
                                            });

                                        }
                                    });
                            Picasso.get().load(dataAPI.data.visitors.get(2).profilePicture + "?type=large")
                                    .transform(new CropCircleTransformation()).fit().into(visitorImage3,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(dataAPI.data.visitors.get(2).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage3, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage3);

                                                }
                                            });

                                        }
                                    });
                            Picasso.get().load(dataAPI.data.visitors.get(3).profilePicture + "?type=large")
                                    .transform(new CropCircleTransformation()).fit().into(visitorImage4,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(dataAPI.data.visitors.get(3).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage4, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage4);

                                                }
                                            });

                                        }
                                    });
                            Picasso.get().load(dataAPI.data.visitors.get(4).profilePicture + "?type=large")
                                    .transform(new CropCircleTransformation()).fit().into(visitorImage5,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(dataAPI.data.visitors.get(4).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage5, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage5);

                                                }
                                            });

                                        }
                                    });
                            Picasso.get().load(dataAPI.data.visitors.get(5).profilePicture + "?type=large")
                                    .transform(new CropCircleTransformation()).fit().into(visitorImage6,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(dataAPI.data.visitors.get(5).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage6, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage6);

                                                }
                                            });

                                        }
                                    });
                            Picasso.get().load(dataAPI.data.visitors.get(6).profilePicture + "?type=large")
                                    .transform(new CropCircleTransformation()).fit().into(visitorImage7,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(dataAPI.data.visitors.get(6).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage7, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage7);

                                                }
                                            });

                                        }
                                    });

                            visitorCtaView.setVisibility(View.VISIBLE);

                        }else{
                            visitorCtaView.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Datepicker splits the API start and end dates into day, month and year
                    // parts. The display date is the start day, " - ", then the end day.
                    Datepicker datepicker = new Datepicker(dataAPI.data.basic.startDate, dataAPI.data.basic.endDate);

                    evDetailData.setEventMonth(datepicker.getEventMonth());
                    evDetailData.setEventYear(datepicker.getEventStartYear());
                    evDetailData.setEventDate(datepicker.getEventStartDate() + " - " + datepicker.getEventEndDate());
                    evDetailData.setEventEndDate(datepicker.getEventEndDate());
                    evDetailData.setEventStartDate(datepicker.getEventStartDate());


                    // Full dates are year, month and day joined by hyphens in that order; the end
                    // date below uses the same layout.
                    evDetailData.setEventDatefull(datepicker.getEventStartYear() + "-" + datepicker.getEventStartMonth() + "-" + datepicker.getEventStartDate());
                    evDetailData.setEventEndDateFull(datepicker.getEventEndYear() + "-" + datepicker.getEventEndMonth() + "-" + datepicker.getEventEndDate());
                    evDetailData.setEventStartMonth(datepicker.getEventStartMonth());
                    evDetailData.setEventEndMonth(datepicker.getEventEndMonth());
                    evDetailData.setEventStartYear(datepicker.getEventStartYear());
                    evDetailData.setEventEndYear(datepicker.getEventEndYear());

                    // Coordinates, venue id and the evModel copy of the venue are set only when a
                    // venue name exists.
                    if (StringChecker.isNotBlank(dataAPI.data.location.venueName)) {

                        // geoCoordinate is read as "lat,long" and split at the first comma, so
                        // "12.5,77.1" gives lat "12.5" and long "77.1". A value without a comma
                        // throws here and ends the filling through the outer catch.
                        String geoValue = dataAPI.data.location.geoCoordinate;
                        if (StringChecker.isNotBlank(geoValue)) {
                            String lat = geoValue.substring(0, geoValue.indexOf(","));
                            String longi = geoValue.substring(geoValue.indexOf(",") + 1, geoValue.length());
                            evDetailData.setVanueLat(lat);
                            evModel.setLat(lat);
                            evDetailData.setVanueLong(longi);
                            evModel.setLongi(longi);
                        } else {
                            // With no coordinates both values become "0.0" strings, never null.
                            evDetailData.setVanueLat("0.0");
                            evModel.setLat("0.0");
                            evDetailData.setVanueLong("0.0");
                            evModel.setLongi("0.0");
                        }

                        String vanueName = dataAPI.data.location.venueName;
                        if (vanueName != null) {
                            evDetailData.setVanueName(dataAPI.data.location.venueName);
                        } else {
                            evDetailData.setVanueName("");
                        }

                        String vanueAddress = dataAPI.data.location.venueAddress;

                        if (vanueAddress != null) {
                            evDetailData.setVanueAdress(dataAPI.data.location.venueAddress);
                            evModel.setVenueAddress(dataAPI.data.location.venueAddress);
                        } else {
                            evDetailData.setVanueAdress("");
                            evModel.setVenueAddress("");
                        }

                        String venueID = dataAPI.data.location.venueId;
                        if (venueID != null) {
                            evDetailData.setVenueId(dataAPI.data.location.venueId);
                            evModel.setVenueId(dataAPI.data.location.venueId);

                        } else {
                            evDetailData.setVenueId("");
                            evModel.setVenueId("");
                        }
                    } else {

                        if (dataAPI.data.location.venueName != null) {
                            evDetailData.setVanueName(dataAPI.data.location.venueName);
                        } else {
                            evDetailData.setVanueName("");
                        }
                        if (dataAPI.data.location.venueAddress != null) {
                            evDetailData.setVanueAdress(dataAPI.data.location.venueAddress);
                            evModel.setVenueAddress(dataAPI.data.location.venueAddress);
                        } else {
                            evDetailData.setVanueAdress("");
                            evModel.setVenueAddress("");
                        }
                        AppLog.i("Vanue Lat=>" + evDetailData.getVanueLat() + "--Vanue Long==>" + evDetailData.getVanueLong());
                    }


                    // The button shows the count, a space, the tab name and "*"; for example,
                    // count "250" with tab name "Visitors" gives "250 Visitors*". It is hidden
                    // when the count or the tab name is blank.
                    if (dataAPI.data.stats.visitor != null) {
                        evDetailData.setVisitorCount(dataAPI.data.stats.visitor.total_count);
                        if (StringChecker.isNotBlank(dataAPI.data.stats.visitor.total_count)) {
                            String visitorTabName = ((MainActivity) getActivity()).visitorTabName;
                            if (StringChecker.isNotBlank(visitorTabName)) {
                                visitorCountButton.setText(dataAPI.data.stats.visitor.total_count + " " + ((MainActivity) getActivity()).visitorTabName +"*");
                            } else {
                                visitorCountButton.setVisibility(View.GONE);
                            }
                        } else {
                            visitorCountButton.setVisibility(View.GONE);
                        }
                    } else {
                        evDetailData.setVisitorCount("0");
                        visitorCountButton.setVisibility(View.GONE);
                    }

                    // The speaker count is copied as given when present, including a blank value;
                    // only null becomes "0".
                    if (dataAPI.data.stats.speakers != null) {
                        evDetailData.setSpeakerCount(dataAPI.data.stats.speakers);

                    } else {
                        evDetailData.setSpeakerCount("0");
                    }

                    // The bottom bar's exhibitor status follows whether the exhibitor block
                    // exists, even when its count is blank and the button is hidden.
                    if (dataAPI.data.stats.exhibitor != null) {
                        evDetailData.setExhibitorCount(dataAPI.data.stats.exhibitor.total_count);
                        if (StringChecker.isNotBlank(dataAPI.data.stats.exhibitor.total_count)) {
                            String exhibitorTabName = ((MainActivity) getActivity()).exhibitorTabName;
                            if (StringChecker.isNotBlank(exhibitorTabName)) {
                                exhibitorCountButton.setText(dataAPI.data.stats.exhibitor.total_count + " " + exhibitorTabName +"*");
                            } else {
                                exhibitorCountButton.setVisibility(View.GONE);
                            }
                        } else {
                            exhibitorCountButton.setVisibility(View.GONE);
                        }


                        bottomBarStatus.setExhibitorStatus(true);
                    } else {
                        evDetailData.setExhibitorCount("0");
                        bottomBarStatus.setExhibitorStatus(false);
                        exhibitorCountButton.setVisibility(View.GONE);
                    }


                    try {
                        // Blank sub-venue names are skipped. A missing sub-venue list is caught,
                        // and only the other-venue entry is added.
                        if (dataAPI.data.location.subVenues.size() > 0) {
                            for(int i = 0; i < dataAPI.data.location.subVenues.size(); i++){
                                if(StringChecker.isNotBlank(dataAPI.data.location.subVenues.get(i).name)){
                                    subvenue.add(dataAPI.data.location.subVenues.get(i).name);
                                }
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    // The other-venue label is always added after the response's sub-venues.
                    subvenue.add(getString(R.string.other_venue));

                    evModel.setSubvenue(subvenue);

                    evModel.setEventID(evDetailData.getEventID());
                    evModel.setEventName(evDetailData.getEventName());
                    evModel.setShortName(evDetailData.getShortName());
                    evModel.setVanueName(evDetailData.getVanueName());
                    evModel.setEventDate(evDetailData.getEventDate());
                    evModel.setEventMonth(evDetailData.getEventMonth());
                    evModel.setEventEndDate(evDetailData.getEventEndDate());
                    evModel.setEventStartDate(evDetailData.getEventStartDate());
                    evModel.setEventStartMonth(evDetailData.getEventStartMonth());
                    evModel.setEventEndMonth(evDetailData.getEventEndMonth());
                    evModel.setEventStartYear(evDetailData.getEventStartYear());
                    evModel.setEventYear(evDetailData.getEventYear());
                    evModel.setEventEndYear(evDetailData.getEventEndYear());
                    evModel.setEventEditionID(evDetailData.getEventEditionID());

                    evModel.setEventUrl(evDetailData.getEventUrl());

                    // This reads the plural fields stats.exhibitors and stats.visitors, not the
                    // exhibitor and visitor blocks used for the buttons above.
                    if (StringChecker.isNotBlank(dataAPI.data.stats.exhibitors))
                        evModel.setExhibitorCount(dataAPI.data.stats.exhibitors);
                    else
                        evModel.setExhibitorCount("");

                    // The condition checks visitors even when the app ID selects followers as the
                    // follow count.
                    if (StringChecker.isNotBlank(dataAPI.data.stats.visitors)) {
                        if (AppController.getInstance().getAppID().equals("4")) {
                            evModel.setFollowCount(dataAPI.data.stats.followers);
                        } else {
                            evModel.setFollowCount(dataAPI.data.stats.visitors);
                        }
                    } else {
                        evModel.setFollowCount("");
                    }


                    if (StringChecker.isNotBlank(dataAPI.data.stats.speakers))
                        evModel.setSpeakerCount(dataAPI.data.stats.speakers);
                    else
                        evModel.setSpeakerCount("");

                    evModel.setBadgeEnabled(evDetailData.getBadgeEnable());

                    evModel.setFullStartDate(evDetailData.getEventDatefull());
                    // Rebuilt from the evDetailData parts in the same year-month-day layout as the
                    // full end date above.
                    evModel.setFullEndDate(evDetailData.getEventEndYear() + "-" + evDetailData.getEventEndMonth() + "-" + evDetailData.getEventEndDate());
                    evModel.setVenueId(evDetailData.getVenueId());

                    if (evDetailData.getEventImage() != null) {
                        // The dummy image is used if the event image fails to load.
                        Picasso.get().load(evDetailData.getEventImage()).error(R.drawable.dummy_image).into(wrapperImage);
                        wrapperImage.setVisibility(View.GONE);
                    }
                    // Every non-blank 2:1 wrapper URL goes into the slideshow. When the list is
                    // empty, the plain wrapper is the only slide, and with no wrapper no slideshow
                    // is created. wrapper2by1 must not be null, otherwise the outer catch ends the
                    // filling.
                    if (dataAPI.data.basic.wrapper2by1.size() > 0){
                            for (ResModelEventDetailNew.Data.Basic.wrapper2by1 wrapperImageList: dataAPI.data.basic.wrapper2by1){
                                if (StringChecker.isNotBlank(wrapperImageList.url)){
                                    slideShowImages.add(wrapperImageList.url);
                                }

                            }
                            // Called even when every URL in the list was blank.
                            createSlideShow();
                    }else {
                            if (StringChecker.isNotBlank(dataAPI.data.basic.wrapper)){
                                slideShowImages.add(dataAPI.data.basic.wrapper);
                                createSlideShow();
                            }
                    }


                    if (llEventTitle .getVisibility() == View.GONE) {
                        llEventTitle.setVisibility(View.VISIBLE);
                    }

                    ((MainActivity) getActivity()).setEventModel(evModel);
                    showEventDetailView(dataAPI);

                } catch (Exception e) {
                }
            } else{

                // This path is taken when the user's action does not show the detail view. Privacy
                // "0" or the fixed user ID "33779715" registers directly. Privacy "1" or "2" opens
                // EventAppLiveDetail when the app is live, and otherwise the login page. Blank or
                // other privacy values do nothing.
                evModel.setAttend(false);
                try {
                    String eventPrivacy = user.getEventPrivacy();
                    if(StringChecker.isNotBlank(eventPrivacy)){
                        if(eventPrivacy.equals("0") || user.getUserID().equals("33779715")){
                            registerForEvent();
                        } else if(eventPrivacy.equals("1") || eventPrivacy.equals("2")){
                            if(appData != null){
                                if(StringChecker.isNotBlank(appLive) && appLive.equals("1")){
                                    Intent intent = new Intent(getActivity(), EventAppLiveDetail.class);
                                    startActivity(intent);
                                    return;


                                }
                            }

                                showLoginPage(eventPrivacy);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }




            }
        } else {
            // A duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(getActivity(), "No Event found for this app", 1).show();
            showNoEvent();
        }

    }


}
