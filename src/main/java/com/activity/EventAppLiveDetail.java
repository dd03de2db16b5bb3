/*
 * Shows one event's details screen. It reads the event and app data kept by AppController,
 * requests the event details and product list through APIService, and fills the sections (header,
 * venue map, description, highlights, categories, timings, stats, tickets) when apiCallResult
 * receives each response. An intent of type "multi_event" instead shows a simpler layout built
 * only from the stored app data, with no requests. Section links scroll to their section, and the
 * download button slides away while scrolling down. The stored app data and event id are cleared
 * once used, so onSaveInstanceState keeps them and a recreated screen can still load.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.Listner.APIServiceCallback;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.baseActivity.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.model.AppData;
import com.model.ResModelEventDetailNew;
import com.model.ResProductServices;
import com.model.TicketDataModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.Datepicker;
import com.utils.RoundedCornerImage;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own APIServiceCallback: both requests pass this, and apiCallResult tells
 * their responses apart by the request tag.
 */
public class EventAppLiveDetail extends AppCompatActivity implements APIServiceCallback {

    /**
     * Tables filled with rows at runtime; handleData empties each one before adding rows, so a
     * repeated response does not duplicate rows.
     */
    private TableLayout tlTime, tlHighlight, tlStats;
    /**
     * Shared row layout (full width, wrap height, 1px margins, weight 1) set up in handleData and
     * used by every generated row.
     */
    private TableRow.LayoutParams tableRowParams;
    private TextView descriptionText, eventName, punchLine, descriptionTitle, eventRating, eventType;
    private TextView venue, timingCTAClick, highlightCTAClick, descriptionCTAClick, ticketCTA;
    private TextView productCTA, eventLocation, eventIndustryCTA, factsFigureCTAClick, venueAddress, venueNameText;
    private Button downloadAppButton;
    private TagGroup productGroup, eventCategoryGroup;
    private ImageView moreArrow, logo, navigation, mapImageStatic;
    private LinearLayout descriptionLL, timingLL, highlightLL, ratingLayout, categoryLL, factsFiguresLL, productSevicesLL, ctaLL, mapLL, ticketPriceLL;
    private View noConnection;
    /**
     * True while the description is expanded to up to 100 lines; the arrow click flips it back to
     * the 3-line view.
     */
    private boolean moreDescription;
    private LayoutInflater vi;
    /**
     * apiString holds the raw JSON of the last detail response, which handleTicketData parses
     * again as a JSONObject; androidDomain comes from the app data and names the package for the
     * store link.
     */
    private String api, androidDomain = "", appLink, apiString, mapImage, venueAddressMap, venueNameMap, pricingUrl;
    private Marker mapMarker;
    private LatLng latLng;
    private String TAG = "scroll position";
    private TextView eventTicketType, viewTicketDetail;
    private String ticketUrlLink;
    private CoordinatorLayout coordinatorLayout;
    private ProgressBar progressBar;
    private SupportMapFragment mapFragment;
    private BaseActivity baseActivity;
    private Gson gson;
    private ResModelEventDetailNew resModelEventDetailNew;
    private ResProductServices resProductServices;
    private Toolbar toolbar;
    private String appType;
    private AppData appData;
    private User user;
    /**
     * The event id this screen was opened with, kept for onSaveInstanceState because removeData
     * blanks the stored one after the first render.
     */
    private String eventId;
    private NestedScrollView scrollView;
    /**
     * Language code sent with both requests; it stays "en" unless loadData replaces it with the
     * translation language.
     */
    private String langString = "en";
    private NetworkResponse networkResponse = null;
    /**
     * Replaced by the response's highlight list in handleData; the empty list only stands until
     * then.
     */
    private ArrayList<String> highlights = new ArrayList<>();
    private String exhibitorCount = null;
    private String visitorCount = null;
    private String areaCount = null;
    private String speakerCount = null;
    /**
     * Ticket entries after the first one in pricingDetail, built by handleTicketData and passed to
     * TicketInfo.
     */
    private List<TicketDataModel> ticketDataList;
    private TextView ticketRegistrationLink;
    private JSONObject ticketData;
    private JSONArray ticketDataArray;
    /**
     * Pricing kind from the basic data; handleData sets it before it calls handleTicketData, which
     * maps it to a label.
     */
    private String eventTicketTypeString;
    /**
     * Names collected from the product response and shown as tags.
     */
    private List<String> productList = new ArrayList<>();
    private AppBarLayout appBarLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If reading the extra throws, appType stays null and the full detail layout is used.
            appType = getIntent().getStringExtra("event_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored app data is cleared once read (see below), so a recreation (rotation,
        // process restore) takes the app data saved in onSaveInstanceState.
        appData = savedInstanceState != null ? (AppData) savedInstanceState.getSerializable("app_data") : AppController.getInstance().getAppData();
        // appData has to be present here, since its domain is read without a null check.
        androidDomain = appData.getAndroidDomain();

        // Only the exact type "multi_event" selects the simpler screen; any other or blank type
        // loads the full detail layout.
        if (StringChecker.isNotBlank(appType) && appType.equals("multi_event")) {
            loadDataForMultiEvent();
        } else {
            setContentView(R.layout.live_app_desc);
            gson = new Gson();
            toolbar = findViewById(R.id.toolbar);
            noConnection = findViewById(R.id.con_problem_view);
            scrollView = findViewById(R.id.scroll_view);
            navigation = findViewById(R.id.navigation);
            logo = findViewById(R.id.logo);
            eventName = findViewById(R.id.event_name);
            venue = findViewById(R.id.venue);
            punchLine = findViewById(R.id.punch_line);
            progressBar = findViewById(R.id.progress_bar);
            descriptionTitle = findViewById(R.id.description_title);
            descriptionText = findViewById(R.id.description_text);
            descriptionLL = findViewById(R.id.description);
            moreArrow = findViewById(R.id.more_arrow);
            tlTime = findViewById(R.id.tl_time);
            timingLL = findViewById(R.id.timings);
            highlightLL = findViewById(R.id.highlight);
            tlHighlight = findViewById(R.id.tl_highlight);
            ratingLayout = findViewById(R.id.rating_star_layout);
            // Used here to show the no-connection view when the detail request reports no
            // internet.
            baseActivity = new BaseActivity();
            downloadAppButton = findViewById(R.id.download_app);
            ctaLL = findViewById(R.id.fixed_layout);
            coordinatorLayout = findViewById(R.id.coordinator_collapse);
            categoryLL = findViewById(R.id.event_industry);
            factsFiguresLL = findViewById(R.id.facts_figuresll);
            eventType = findViewById(R.id.event_type);
            tlStats = findViewById(R.id.facts_figures);
            eventRating = findViewById(R.id.rating_star);
            productGroup = findViewById(R.id.tag_group_product);
            eventCategoryGroup = findViewById(R.id.tag_group_event_category);
            eventTicketType = findViewById(R.id.event_ticket_type);
            viewTicketDetail = findViewById(R.id.view_details);
            ticketPriceLL = findViewById(R.id.tickets_price_ll);
            // The ticket section starts hidden; handleTicketData shows it only when the response
            // has pricing entries.
            ticketPriceLL.setVisibility(View.GONE);
            viewTicketDetail = findViewById(R.id.view_details);
            ticketRegistrationLink = findViewById(R.id.registration_link);
            descriptionCTAClick = findViewById(R.id.des_cta_click);
            highlightCTAClick = findViewById(R.id.highlight_cta_click);
            factsFigureCTAClick = findViewById(R.id.fact_cta_click);
            timingCTAClick = findViewById(R.id.timing_cta_click);
            ticketCTA = findViewById(R.id.ticket_click);
            ticketCTA.setVisibility(View.GONE);
            productSevicesLL = findViewById(R.id.product_and_services);
            eventIndustryCTA = findViewById(R.id.event_cta_click);
            productCTA = findViewById(R.id.product_click);
            mapLL = findViewById(R.id.map_ll);
            venueAddress = findViewById(R.id.venue_address);
            venueNameText = findViewById(R.id.venue_name);
            eventLocation = findViewById(R.id.venue_location);
            mapImageStatic = findViewById(R.id.map_info);
            appBarLayout = findViewById(R.id.app_bar);

            // The stored app data is cleared right after binding the views; this screen keeps
            // working from its appData field.
            AppController.getInstance().removeAppData();

            // hide the download button while scrolling down, show it again when scrolling up or at the top
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, x, scrollY, oldX, oldScrollY) -> {
                // Each scroll event compares the new and old offsets: moving down hides the
                // button, moving up shows it.
                if (scrollY > oldScrollY) {
                    hide();

                }
                if (scrollY < oldScrollY) {
                    show();
                }

                // At the very top the button is always shown, even if the last movement hid it.
                if (scrollY == 0) {
                    show();
                }

                // Bottom check: with content 3000px tall in a 1200px viewport, the last offset is
                // 1800, where the button hides so it does not cover the end of the content.
                if (scrollY == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())) {
                    hide();
                }

            });

            // Each section link scrolls to its section through scrollUptoPosition, which also
            // collapses the app bar first.
            descriptionCTAClick.setOnClickListener(v -> {
                descriptionLL.setClickable(true);
                descriptionLL.setFocusableInTouchMode(true);
                scrollUptoPosition(descriptionLL);
            });

            eventLocation.setOnClickListener(v -> {
                scrollUptoPosition(mapLL);
            });

            downloadAppButton.setOnClickListener(v -> {
                downloadApp();
            });

            highlightCTAClick.setOnClickListener(v -> {
                highlightLL.setClickable(true);
                scrollUptoPosition(highlightLL);
            });

            timingCTAClick.setOnClickListener(v -> {
                scrollUptoPosition(timingLL);
            });

            factsFigureCTAClick.setOnClickListener(v -> {
                scrollUptoPosition(factsFiguresLL);
            });

            eventIndustryCTA.setOnClickListener(v -> {
                scrollUptoPosition(categoryLL);
            });

            productCTA.setOnClickListener(v -> {
                scrollUptoPosition(productSevicesLL);
            });

            ticketCTA.setOnClickListener(v -> {
                scrollUptoPosition(ticketPriceLL);
            });

            viewTicketDetail.setOnClickListener(v -> {
                Intent intent = new Intent(this, TicketInfo.class);
                // The cast holds because handleTicketData fills this field with an ArrayList,
                // which the intent needs as a Serializable extra.
                intent.putExtra("ticketData", (ArrayList<TicketDataModel>) ticketDataList);
                startActivity(intent);
            });

            moreArrow.setOnClickListener(v -> {
                // Toggles between 100 and 3 visible lines and swaps the arrow to match the new
                // state.
                if (!moreDescription) {
                    descriptionText.setMaxLines(100);
                    moreArrow.setImageResource(R.drawable.double_up_arrow);
                    moreDescription = true;
                } else if (moreDescription) {
                    descriptionText.setMaxLines(3);
                    moreArrow.setImageResource(R.drawable.double_down_arrow);
                    moreDescription = false;
                }
            });

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle(getString(R.string.event_info));
            // Toolbar back reports RESULT_CANCELED to the caller, the same as onBackPressed.
            toolbar.setNavigationOnClickListener(v -> {
                setResult(RESULT_CANCELED);
                finish();
            });
            // After a recreation the event id saved in onSaveInstanceState is put back on the
            // user, because removeData blanked it on the first render.
            user = AppController.getInstance().getUser_2();
            // removeData clears the stored event id after the first render, so a recreation takes
            // the event id this screen was opened with from the saved state.
            if (savedInstanceState != null) {
                user.setEvent_id(savedInstanceState.getString("event_id"));
            }
            eventId = user.getEvent_id();
            // Tapping the no-connection view retries the detail request only; the product request
            // is not repeated.
            noConnection.setOnClickListener(v -> {
                loadData();
            });

            // Both requests start together; each response is routed by apiCallResult to its own
            // handler, which touches only its own sections.
            loadData();
            loadProductServices();
        }

    }


    private void loadData() {

        try {
            // Users on the "basic" subscription keep the default language; if the subscription
            // check throws, langString keeps its current value.
            if (!user.getOdashSubscription().equals("basic")) {
                langString = AppController.getInstance().getAppTranslationLang();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For event id 42, user 7 and language "en" the query part reads
        // "index.php/v1/event/detail?id=42&include=timing,pricingDetail&user=7&ln=en"; the
        // included timing and pricingDetail parts feed the timings table and handleTicketData.
        api = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER
                + "index.php/v1/event/detail?id=" + user.getEvent_id()
                + "&include=timing,pricingDetail&user=" + user.getUserID()
                + "&ln=" + langString;

        Cache.Entry entry = null;
        // When online, any cached copy of this URL is removed first so the request fetches fresh
        // data; offline, the cache entry is left in place.
        if (ConnectionProvider.isConnectingToInternet(this)) {
            try {
                entry = AppController.getInstance().getRequestQueue().getCache().get(api);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entry != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(api);
            }
            getData();
        } else {
            getData();
        }
    }


    /**
     * Same parsing as the success path for "event_detail_data" in apiCallResult: blank results are
     * skipped, and only status code 1 reaches handleData.
     */
    private void updateData(String result) {
        apiString = result;
        if (StringChecker.isNotBlank(result)) {
            resModelEventDetailNew = gson.fromJson(result, ResModelEventDetailNew.class);
            if (resModelEventDetailNew.status.code == 1) {
                handleData(resModelEventDetailNew);
            }
        }
    }

    /**
     * Only the exact message "No Internet connection." swaps the content for the no-connection
     * view; other errors leave the screen as it is.
     */
    private void updateDataError(String result) {
        if (result.equals("No Internet connection.")) {
            scrollView.setVisibility(View.GONE);
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
            baseActivity.showNoInternetConnection(noConnection);
        }
    }

    private void getData() {
        // The model is reset before the request, and apiCallResult replaces it with the parsed
        // response.
        resModelEventDetailNew = new ResModelEventDetailNew();
        APIService.callJsonObjectRequest(this, api, "event_detail_data", false, false,this);
    }



    /**
     * Fills every section from the parsed response, hiding a section and its scroll link when its
     * data is blank. Each list section sits in its own try block, so a missing or malformed part
     * hides only that section. At the end it reveals the content, then handles ticket data and
     * clears the stored event data.
     */
    private void handleData(final ResModelEventDetailNew resModelEventDetailNew) {

        tableRowParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

        tableRowParams.setMargins(1, 1, 1, 1);
        tableRowParams.weight = 1;

        vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A blank name hides the title instead of showing an empty line.
        if (StringChecker.isNotBlank(resModelEventDetailNew.data.basic.name)) {
            eventName.setText(resModelEventDetailNew.data.basic.name);
        } else {
            eventName.setVisibility(View.GONE);
        }

        // City and country are joined with " ,", so "Pune" and "India" give "Pune ,India"; if only
        // one is present it is shown alone, and with neither the venue text is left unchanged.
        if (StringChecker.isNotBlank(resModelEventDetailNew.data.location.cityName)
                && StringChecker.isNotBlank(resModelEventDetailNew.data.location.countryName)) {
            venue.setText((resModelEventDetailNew.data.location.cityName + " ," + resModelEventDetailNew.data.location.countryName));
        } else if (StringChecker.isNotBlank(resModelEventDetailNew.data.location.cityName)) {
            venue.setText(resModelEventDetailNew.data.location.cityName);
        } else if (StringChecker.isNotBlank(resModelEventDetailNew.data.location.countryName)) {
            venue.setText(resModelEventDetailNew.data.location.countryName);
        }

        if (StringChecker.isNotBlank(resModelEventDetailNew.data.basic.pricing)) {
            eventTicketTypeString = resModelEventDetailNew.data.basic.pricing;
        }

        // A remote logo gets rounded corners through Picasso; without one, the bundled event logo
        // is rounded locally with radius 20.
        if (StringChecker.isNotBlank(resModelEventDetailNew.data.basic.logo)) {
            Picasso.get()
                    .load(resModelEventDetailNew.data.basic.logo)
                    .transform(new RoundedCornersTransformation(10, 10))
                    .into(logo);
        } else {
            RoundedCornerImage roundedCornerImage = new RoundedCornerImage();
            logo.setImageBitmap(roundedCornerImage.roundCornerImage(BitmapFactory.decodeResource(getResources(),
                    R.drawable.event_logo), 20));
        }


        // The download button appears if either the response has an Android URL or the app data
        // has a domain, but downloadApp builds its link from androidDomain alone.
        if (StringChecker.isNotBlank(resModelEventDetailNew.data.basic.androidUrl)
                || StringChecker.isNotBlank(androidDomain)) {
            downloadAppButton.setVisibility(View.VISIBLE);
        }

        if (StringChecker.isNotBlank(resModelEventDetailNew.data.location.geoCoordinate)) {
            String geoCoordinate = resModelEventDetailNew.data.location.geoCoordinate;
            // The coordinate string is split at its first comma: "18.52,73.85" gives latitude
            // "18.52" and longitude "73.85".
            final String latitude = geoCoordinate.substring(0, geoCoordinate.indexOf(","));
            final String longitude = geoCoordinate.substring((geoCoordinate.indexOf(",") + 1), geoCoordinate.length());
            venueAddressMap = resModelEventDetailNew.data.location.venueAddress;
            venueNameMap = resModelEventDetailNew.data.location.venueName;

            // A map image from the response wins; otherwise a static map URL is built, centred on
            // the coordinates with a red marker labelled with the venue name.
            if (StringChecker.isNotBlank(resModelEventDetailNew.data.location.mapImage))
                mapImage = resModelEventDetailNew.data.location.mapImage;
            else
                mapImage = "http://maps.google.com/maps/api/staticmap?center=" + latitude
                        + "," + longitude + "&zoom=12&size=1024x500&markers=color:red%7Clabel:+"
                        + venueNameMap + "%7C" + latitude + "," + longitude + "&sensor=false"
                        + "&key=" + getString(R.string.mapKey);

            // Both halves must be non-blank for the map card to show; otherwise the map section
            // and its location link are hidden.
            if (StringChecker.isNotBlank(latitude) && StringChecker.isNotBlank(longitude)) {

                // A blank venue name shows a placeholder text, while a blank address hides its
                // line.
                if (StringChecker.isNotBlank(venueNameMap))
                    venueNameText.setText(venueNameMap);
                else
                    venueNameText.setText("Venue to be announced");

                if (StringChecker.isNotBlank(venueAddressMap))
                    venueAddress.setText(venueAddressMap);
                else
                    venueAddress.setVisibility(View.GONE);
                Picasso.get().load(mapImage).fit().into(mapImageStatic);

                // Tapping the map opens the Google Maps app on the coordinates, labelled with the
                // venue name in brackets.
                mapImageStatic.setOnClickListener(view -> {
                    String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + venueNameMap + ")";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                });
            } else {
                mapLL.setVisibility(View.GONE);
                eventLocation.setVisibility(View.GONE);
            }
        } else {
            mapLL.setVisibility(View.GONE);
            eventLocation.setVisibility(View.GONE);
        }


        if (StringChecker.isNotBlank(resModelEventDetailNew.data.basic.punchLine)) {
            // The punch line is wrapped in double quotes, followed by a trailing space.
            punchLine.setText("\"" + resModelEventDetailNew.data.basic.punchLine + "\" ");
        } else {
            punchLine.setVisibility(View.GONE);
        }

        if (StringChecker.isNotBlank(resModelEventDetailNew.data.basic.description)) {
            descriptionText.setText(resModelEventDetailNew.data.basic.description);
        } else {
            descriptionLL.setVisibility(View.GONE);
            descriptionCTAClick.setVisibility(View.GONE);
        }

        // A rating of "0.0" counts as no rating and hides the stars; "4.2" is shown as "4.2/5".
        if (StringChecker.isNotBlank(resModelEventDetailNew.data.stats.rating)
                && !resModelEventDetailNew.data.stats.rating.equals("0.0")) {
            eventRating.setText(resModelEventDetailNew.data.stats.rating + "/5");
        } else {
            ratingLayout.setVisibility(View.GONE);
        }

        try {
            //highlight
            tlHighlight.removeAllViews();
            try {
                // If reading the list throws, the previous highlights value is kept and the loop
                // below works on it.
                highlights = resModelEventDetailNew.data.basic.highlights;
            } catch (Exception e) {
            }

            // Each highlight becomes one table row; the section is made visible once the first row
            // is added.
            if (highlights.size() > 0) {

                for (int i = 0; i < highlights.size(); i++) {

                    TableRow trNew = new TableRow(this);
                    trNew.setLayoutParams(tableRowParams);

                    View rowView = vi.inflate(R.layout.highlight_row, null);
                    TimeHolder imageholder = new TimeHolder();
                    imageholder.highlight = rowView.findViewById(R.id.highlight_text);

                    if (StringChecker.isNotBlank(highlights.get(i)))
                        imageholder.highlight.setText(highlights.get(i).toString());

                    rowView.setTag(imageholder);
                    trNew.addView(rowView, tableRowParams);
                    tlHighlight.addView(trNew);

                    if (highlightLL.getVisibility() == View.GONE)
                        highlightLL.setVisibility(View.VISIBLE);
                }
            } else {
                if (highlightLL.getVisibility() == View.VISIBLE)
                    highlightLL.setVisibility(View.GONE);
                highlightCTAClick.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            if (highlightLL.getVisibility() == View.VISIBLE)
                highlightLL.setVisibility(View.GONE);
            highlightCTAClick.setVisibility(View.GONE);
        }

        try {
            //eventIndustry
            eventType.setText(resModelEventDetailNew.data.basic.type);

            List<ResModelEventDetailNew.Data.CategoryEvent> category = null;
            try {
                category = resModelEventDetailNew.data.category;
            } catch (Exception e) {
            }
            List<String> list = new ArrayList<>();

            // Each non-blank category name becomes a "#" tag, and the tags are set again on every
            // pass, so the last pass shows them all. If every name is blank, the section is still
            // shown, just without tags.
            if (category.size() > 0) {

                for (int i = 0; i < category.size(); i++) {

                    if (StringChecker.isNotBlank(category.get(i).name))
                        list.add("#" + category.get(i).name);

                    if (list.size() > 0) {
                        eventCategoryGroup.setTags(list);
                        if (categoryLL.getVisibility() == View.GONE) {
                            categoryLL.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (categoryLL.getVisibility() == View.GONE) {
                            categoryLL.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // An empty category list hides both the section and its link; a null list throws
                // and the catch below does the same.
                categoryLL.setVisibility(View.GONE);
                eventIndustryCTA.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            categoryLL.setVisibility(View.GONE);
            eventIndustryCTA.setVisibility(View.GONE);
        }

        try {
            //timings
            tlTime.removeAllViews();

            List<ResModelEventDetailNew.Data.Timing> timing = null;
            try {
                timing = resModelEventDetailNew.data.timing;
            } catch (Exception e) {
                timingLL.setVisibility(View.GONE);
                timingCTAClick.setVisibility(View.GONE);
                e.printStackTrace();
            }


            // If timing is null, this size call throws. The outer catch then hides the section
            // and its link.
            if (timing.size() > 0) {

                for (int i = 0; i < timing.size(); i++) {

                    TableRow trNew = new TableRow(this);
                    trNew.setLayoutParams(tableRowParams);

                    View rowView = vi.inflate(R.layout.row_timing, null);
                    TimeHolder imageholder = new TimeHolder();
                    imageholder.type = rowView.findViewById(R.id.catagory);
                    imageholder.time = rowView.findViewById(R.id.timing);
                    imageholder.days = rowView.findViewById(R.id.year);

                    try {
                        // The type label is uppercased; a missing type is caught here so the rest
                        // of the row still renders.
                        imageholder.type.setText(timing.get(i).type.toUpperCase());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imageholder.time.setText(timing.get(i).Start_time + " - " + timing.get(i).end_time);
                    String timeDate = timing.get(i).days;
                    // The days field is a comma-separated list of dates, or "all" for every day of
                    // the event.
                    String dates[] = timeDate.split(",");
                    if (dates.length == 1) {
                        String timeString = dates[0];

                        // A single "all" shows the all-day text; any other single date is shown as
                        // day, month and year from Datepicker.
                        if (timeString.equals("all")) {
                            imageholder.days.setText(getString(R.string.all_day));
                        } else {
                            Datepicker datepicker = new Datepicker(timeString);
                            imageholder.days.setText(datepicker.getEventStartDate() + " " + datepicker.getEventStartMonth() + " " + datepicker.getEventStartYear());
                        }
                    } else {
                        String startTime = dates[0];
                        // With several dates only the first and last are used: "d1,d2,d3" gives a
                        // range from d1 to d3, shown as start day, end day, month and end year.
                        String endTime = dates[dates.length - 1];
                        Datepicker datepicker = new Datepicker(startTime, endTime);
                        imageholder.days.setText(datepicker.getEventStartDate() + "-" + datepicker.eventEndDate + " " + datepicker.getEventMonth() + " " + datepicker.getEventEndYear());
                    }

                    rowView.setTag(imageholder);
                    trNew.addView(rowView, tableRowParams);
                    tlTime.addView(trNew);


                    if (timingLL.getVisibility() == View.GONE)
                        timingLL.setVisibility(View.VISIBLE);
                }
            } else {
                timingLL.setVisibility(View.GONE);
                timingCTAClick.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            timingLL.setVisibility(View.GONE);
            timingCTAClick.setVisibility(View.GONE);
        }
        try {
            //facts n figures
            tlStats.removeAllViews();

            // Each count is read in its own try, so a missing stats part leaves only that count
            // unset.
            try {
                exhibitorCount = resModelEventDetailNew.data.stats.exhibitor.total_count;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                visitorCount = resModelEventDetailNew.data.stats.visitor.total_count;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                areaCount = resModelEventDetailNew.data.stats.area.total_area;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                speakerCount = resModelEventDetailNew.data.stats.speaker.total_count;
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The stats table always gets exactly one row, holding all four cells; empty cells are
            // hidden one by one below.
            TableRow trNew = new TableRow(this);

            trNew.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = vi.inflate(R.layout.stats_row, null);
            TimeHolder timeHolder = new TimeHolder();
            timeHolder.speakerText = rowView.findViewById(R.id.speaker_text);
            timeHolder.exhibitorText = rowView.findViewById(R.id.exhibitor_text);
            timeHolder.attendeeText = rowView.findViewById(R.id.attendee_text);
            timeHolder.areaText = rowView.findViewById(R.id.area_text);
            // In the stats row the TimeHolder fields are reused: type holds exhibitors, time
            // visitors, days area and spaker speakers.
            timeHolder.type = rowView.findViewById(R.id.stats_exhibitors);
            timeHolder.time = rowView.findViewById(R.id.stats_visitors);
            timeHolder.days = rowView.findViewById(R.id.stats_area);
            timeHolder.spaker = rowView.findViewById(R.id.stats_speaker);
            timeHolder.llExhibitor = rowView.findViewById(R.id.ll_exhibitors);
            timeHolder.llVisitors = rowView.findViewById(R.id.ll_visitors);
            timeHolder.llArea = rowView.findViewById(R.id.ll_area);
            timeHolder.llSpeaker = rowView.findViewById(R.id.ll_speaker);

            // Each label is "est" text followed by the cell name, for example an estimated
            // speakers heading.
            timeHolder.speakerText.setText(getString(R.string.est) + " " + getString(R.string.Speaker));
            timeHolder.attendeeText.setText(getString(R.string.est) + " " + getString(R.string.Visitors));
            timeHolder.exhibitorText.setText(getString(R.string.est) + " " + getString(R.string.exhibitor));
            timeHolder.areaText.setText(getString(R.string.est) + " " + getString(R.string.area));

            //speakers
            if (StringChecker.isBlank(speakerCount)) {
                if (timeHolder.llSpeaker.getVisibility() == View.VISIBLE)
                    timeHolder.llSpeaker.setVisibility(View.GONE);

            } else {
                // A speaker count of "0" hides the speaker cell, while the other counts are hidden
                // only when blank, so a "0" exhibitor count is still shown.
                if (speakerCount.equals("0")) {
                    if (timeHolder.llSpeaker.getVisibility() == View.VISIBLE)
                        timeHolder.llSpeaker.setVisibility(View.GONE);
                } else
                    timeHolder.spaker.setText(speakerCount);
            }

            //exhibitors
            if (StringChecker.isBlank(exhibitorCount)) {
                if (timeHolder.llExhibitor.getVisibility() == View.VISIBLE)
                    timeHolder.llExhibitor.setVisibility(View.GONE);

            } else {
                timeHolder.type.setText(exhibitorCount);
            }

            //visitor
            if (StringChecker.isBlank(visitorCount)) {
                if (timeHolder.llVisitors.getVisibility() == View.VISIBLE)
                    timeHolder.llVisitors.setVisibility(View.GONE);
            } else {
                timeHolder.time.setText(visitorCount);
            }

            //area
            if (StringChecker.isBlank(areaCount)) {
                if (timeHolder.llArea.getVisibility() == View.VISIBLE)
                    timeHolder.llArea.setVisibility(View.GONE);
            } else {
                // The area gets a fixed unit suffix: "1200" is shown as "1200 Sq.feet".
                timeHolder.days.setText(areaCount + " Sq.feet");
            }

            rowView.setTag(timeHolder);
            trNew.addView(rowView, tableRowParams);
            tlStats.addView(trNew);

            // The whole section and its link are hidden only when all four counts are blank.
            if (StringChecker.isBlank(speakerCount) && StringChecker.isBlank(exhibitorCount) && StringChecker.isBlank(areaCount) && StringChecker.isBlank(visitorCount)) {
                factsFiguresLL.setVisibility(View.GONE);
                factsFigureCTAClick.setVisibility(View.GONE);
            } else {
                if (factsFiguresLL.getVisibility() == View.GONE)
                    factsFiguresLL.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        // The content is shown and the no-connection view and spinner are hidden, which undoes an
        // earlier no-internet state after a successful retry.
        if (scrollView.getVisibility() == View.GONE)
            scrollView.setVisibility(View.VISIBLE);

        if (noConnection.getVisibility() == View.VISIBLE)
            noConnection.setVisibility(View.GONE);

        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);

        // Ticket data needs the raw JSON in apiString, and removeData runs last so the stored
        // event id is cleared only after a successful render.
        if (StringChecker.isNotBlank(apiString)) {
            handleTicketData();
            removeData();
        }
    }

    /**
     * Holds the views of one inflated row; the highlight, timing and stats rows each fill only the
     * fields they use, and the holder is kept as the row's tag.
     */
    public class TimeHolder {
        public TextView type, time, days, spaker, speakerText, attendeeText, exhibitorText, areaText, highlight, category;
        public LinearLayout llExhibitor, llVisitors, llSpeaker, llArea;
    }

    @Override
    public void apiCallResult(String status, String request, String result) {
        // Responses are routed by request tag: "event_detail_data" goes to handleData and
        // "event_info_state" goes to the product tags.
        if (status.equals("success")) {
            if (request.equals("event_detail_data")) {
                apiString = result;
                if (StringChecker.isNotBlank(result)) {
                    resModelEventDetailNew = gson.fromJson(result, ResModelEventDetailNew.class);
                    if (resModelEventDetailNew.status.code == 1) {
                        handleData(resModelEventDetailNew);
                    }
                }
            } else if (request.equals("event_info_state")) {
                resProductServices = gson.fromJson(result, ResProductServices.class);
                // Any status code other than 1 hides the product section and its link.
                if (resProductServices.status.code == 1) {
                    handleProductData(resProductServices.dataList);
                } else {
                    productCTA.setVisibility(View.GONE);
                    productSevicesLL.setVisibility(View.GONE);
                }
            }
        } else if (status.equals("error")) {
            // Only detail request errors are handled, and only the exact no-internet message;
            // product errors leave the product section as laid out.
            if (request.equals("event_detail_data")) {
                if (result.equals("No Internet connection.")) {
                    scrollView.setVisibility(View.GONE);
                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);
                    baseActivity.showNoInternetConnection(noConnection);
                }
            }
        }
    }


    private void loadProductServices() {

        // Asks for the same event's product list, with the same id and language as the detail
        // request, by adding infoType=products.
        String urlProduct = "https://api.eventsapp.example/" + "index.php/v1/event/detail"
                + "?id=" + user.getEvent_id() + "&infoType=products&ln=" + langString;
        if (ConnectionProvider.isConnectingToInternet(this)) {
            Cache.Entry entry;
            try {
                entry = AppController.getInstance().getRequestQueue().getCache().get(urlProduct);
            } catch (Exception e) {
                e.printStackTrace();
                entry = null;
            }


            // As in loadData, a cached copy is removed only when online so the request returns
            // fresh data.
            if (entry != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(urlProduct);
            }

            getDataForProduct(urlProduct);

        } else {
            getDataForProduct(urlProduct);
        }

    }

    private void updateProduct(String apiProductData) {
        // Same product handling as the "event_info_state" branch of apiCallResult.
        resProductServices = gson.fromJson(apiProductData, ResProductServices.class);
        if (resProductServices.status.code == 1) {
            handleProductData(resProductServices.dataList);
        } else {
            productCTA.setVisibility(View.GONE);
            productSevicesLL.setVisibility(View.GONE);
        }
    }

    private void getDataForProduct(String urlProduct) {
        // The model is reset before the request, and apiCallResult replaces it with the parsed
        // response.
        resProductServices = new ResProductServices();
        APIService.callJsonObjectRequest(this,urlProduct,"event_info_state", false,false,this);
    }

    private void handleProductData(List<ResProductServices.Data> dataList) {

        // Names are appended to the productList field; the tag group then shows the full list, and
        // the link and tags are shown only if it has any entries.
        for (ResProductServices.Data data : dataList) {
            productList.add(data.name);
        }
        productGroup.setTags(productList);

        if (productList.size() > 0) {
            productCTA.setVisibility(View.VISIBLE);
            productGroup.setVisibility(View.VISIBLE);
        } else {
            productCTA.setVisibility(View.GONE);
            productGroup.setVisibility(View.GONE);
        }

    }


    private void handleTicketData() {
        // Reads data.pricingDetail from the raw JSON. The first entry supplies the ticket and
        // pricing URLs, and any further entries become TicketDataModel items for the details
        // screen. A JSON parse error is only logged, which leaves the list empty.
        ticketDataList = new ArrayList<>();
        try {
            ticketData = new JSONObject(apiString);
            JSONObject dataObject = ticketData.optJSONObject("data");
            dataObject.optJSONObject("basic");
            ticketDataArray = dataObject.optJSONArray("pricingDetail");

            if (ticketDataArray != null && ticketDataArray.length() > 0) {
                ticketPriceLL.setVisibility(View.VISIBLE);
                // Missing keys in the first entry give empty strings from optString rather than
                // exceptions.
                ticketUrlLink = ticketDataArray.optJSONObject(0).optString("ticketurl");
                pricingUrl = ticketDataArray.optJSONObject(0).optString("pricingurl");

                if (StringChecker.isNotBlank(eventTicketTypeString)) {
                    // The pricing kind is matched ignoring case: "freeandpaid", "free" and "paid"
                    // map to their labels, and anything else or blank shows "Not Available".
                    if (eventTicketTypeString.equalsIgnoreCase("freeandpaid")) {
                        eventTicketType.setText(getString(R.string.freeAndPaid));
                    } else if (eventTicketTypeString.equalsIgnoreCase("free")) {
                        eventTicketType.setText(getString(R.string.free));
                    } else if (eventTicketTypeString.equalsIgnoreCase("paid")) {
                        eventTicketType.setText(getString(R.string.paid));
                    } else {
                        eventTicketType.setText("Not Available");
                    }
                } else {
                    eventTicketType.setText("Not Available");
                }

                // The details link appears only with more than one entry; with three entries,
                // those at index 1 and 2 become list items.
                if (ticketDataArray.length() > 1) {
                    viewTicketDetail.setVisibility(View.VISIBLE);
                    for (int i = 1; i < ticketDataArray.length(); i++) {
                        TicketDataModel ticketDataModel = new TicketDataModel();
                        JSONObject nthObejct = ticketDataArray.optJSONObject(i);
                        ticketDataModel.setName(nthObejct.optString("type"));
                        ticketDataModel.setPrice(nthObejct.optString("amount"));
                        ticketDataModel.setDescription(nthObejct.optString("comment"));
                        ticketDataModel.setCurrence(nthObejct.optString("currency"));
                        ticketDataModel.setType(nthObejct.optString("pricing"));
                        ticketDataList.add(ticketDataModel);
                    }
                }
            } else {
                ticketPriceLL.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses the app bar, then scrolls to the section's offset inside its grandparent, which
     * assumes each section sits two levels below the scrolled content. If the grandparent starts
     * at 40px and the section at 600px inside it, the view scrolls to 640.
     */
    private void scrollUptoPosition(LinearLayout linearLayout) {
        appBarLayout.setExpanded(false);
        View view = (View) linearLayout.getParent();
        View view1 = (View) view.getParent();
        int t = view1.getTop();
        int top = t + linearLayout.getTop();
        scrollView.smoothScrollTo(0, top);
    }

    /**
     * Clears the stored app data and blanks the saved user's event id, so the id is handed to this
     * screen only once; onSaveInstanceState keeps a copy for recreation.
     */
    private void removeData() {
        AppController.getInstance().removeAppData();
        user.setEvent_id("");
        AppController.getInstance().saveUser(user);
    }


    private void downloadApp() {
        // Opens the Play Store details page for the package named by androidDomain, in a new task.
        appLink = "https://play.google.com/store/apps/details?id=" + androidDomain;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Keeps the app data and event id this screen was opened with, since their stored copies are
     * cleared once shown.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("app_data", appData);
        outState.putString("event_id", eventId);
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_CANCELED whichever way the screen is left, back key or toolbar.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    /**
     * Simpler layout for multi-event apps: logo, name and a fixed description come from the stored
     * app data and string resources, with no network request.
     */
    private void loadDataForMultiEvent() {
        setContentView(R.layout.live_multi_event_app);
        logo = findViewById(R.id.logo);
        eventName = findViewById(R.id.event_name);
        toolbar = findViewById(R.id.toolbar);

        descriptionText = findViewById(R.id.description_text);
        downloadAppButton = findViewById(R.id.download_app);


        downloadAppButton.setOnClickListener(v -> {
            downloadApp();
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.event_info));
        toolbar.setNavigationOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // A remote logo is loaded through Glide with a placeholder and rounded corners; without
        // one, the bundled logo is rounded locally, as on the full screen.
        if (StringChecker.isNotBlank(appData.getLogo())) {

            Glide.with(this)
                    .load(appData.getLogo())
                    .placeholder(R.drawable.logo_demo)
                    .transform(new RoundedCorners(10))
                    .into(logo);
        } else {
            RoundedCornerImage roundedCornerImage = new RoundedCornerImage();


            logo.setImageBitmap(roundedCornerImage.roundCornerImage(BitmapFactory.decodeResource(getResources(),
                    R.drawable.event_logo), 20));
        }

        if (StringChecker.isNotBlank(appData.getName())) {
            eventName.setText(appData.getName());
        }
        descriptionText.setText(getText(R.string.app_description));
        // Cleared after reading, the same as on the full screen; appData keeps the copy for
        // onSaveInstanceState.
        AppController.getInstance().removeAppData();
    }

    private void show() {
        // slide the download button back into view
        downloadAppButton.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    private void hide() {
        // slide the download button below the screen edge
        downloadAppButton.animate().translationY(downloadAppButton.getHeight() + 4).setInterpolator(new AccelerateInterpolator(2)).start();
    }
}
