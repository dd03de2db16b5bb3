/*
 * Shows an event's detail screen by sending two independent requests through APIService: one for
 * the event record (tag event_detail) and one for its products (tag event_detail_product). Both
 * results return as strings to apiCallResult, which routes them by tag. A successful event
 * response is stored in apiString, parsed with Gson and spread by handleData over the header,
 * location map, description, rating, highlights, categories, timings and statistics sections.
 * handleTicketData then re-parses the same raw JSON with org.json for pricing. The call-to-action
 * labels scroll to their sections, and pull-to-refresh or tapping the offline view repeats the
 * event request. gson and user must be set before loadData runs.
 */
package com.activity.Fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.TicketInfo;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.model.EventModel;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the swipe listener, the API callback and the map-ready
 * callback, so every response and refresh event comes back to methods of this same instance.
 */
public class EventInfoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback,OnMapReadyCallback {

    private Toolbar toolbar;
    private View view;
    private View noConnection;
    private NestedScrollView scrollView;
    private BaseActivity baseActivity;
    private ImageView navigation;
    private ImageView logo, moreArrow;
    private TextView eventName, venue, punchLine;
    private ProgressBar progressBar;
    private TextView descriptionTitle, descriptionText;
    private LinearLayout descriptionLL;
    private LinearLayout ratingLayout;
    private LayoutInflater vi;
    private TableRow.LayoutParams tableRowParams;
    /**
     * Starts as an empty list and is replaced by the response's highlight list in handleData; if
     * that read throws, the list from the previous load stays.
     */
    private ArrayList<String> highlights = new ArrayList<>();
    private LinearLayout timingLL;
    private LinearLayout highlightLL;
    private TextView highlightCTAClick;
    private LinearLayout categoryLL;
    private LinearLayout factsFiguresLL;
    private TextView eventType;
    private TableLayout tlHighlight;
    private TableLayout tlTime;
    private TableLayout tlStats;
    private TextView descriptionCTAClick;
    private TextView timingCTAClick;
    private TextView factsFigureCTAClick;
    /**
     * The four counts stay as strings, as the response gives them; they are null until handleData
     * reads them, and if a later read throws, the earlier value is kept.
     */
    private String exhibitorCount = null;
    private String visitorCount = null;
    private String areaCount = null;
    private String speakerCount = null;
    private TagGroup eventCategoryGroup;
    private TagGroup productGroup;
    private TextView ticketCTA;
    private TextView productCTA;
    private LinearLayout productSevicesLL;
    private TextView eventIndustryCTA;
    /**
     * Defaults to "en". loadData replaces it for users whose subscription is not "basic". It is
     * sent as the ln parameter of both requests and, when it equals "zh", it changes what the
     * navigation icon opens.
     */
    String language = "en";
    private LinearLayout mapLL;
    private ImageView mapImageStatic;
    private String venueNameMap, venueAddressMap;
    /**
     * Raw body of the last event_detail response; handleTicketData parses it a second time because
     * the pricing rows are read with org.json rather than through the Gson model.
     */
    private String apiString;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated hierarchy is cached in the field; when the view is requested again, the
        // cached one is detached via container and returned, so no request is repeated and the
        // loaded content stays on screen.
        if (view != null) {
            container.removeView(view);
            return view;
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.event_info_collapse, container, false);

        // Must exist before any response arrives, since updateEventData and updateDataForProduct
        // both parse with this instance.
        gson = new Gson();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        noConnection = view.findViewById(R.id.con_problem_view);
        scrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);

        navigation = (ImageView) view.findViewById(R.id.navigation);

        logo = (ImageView) view.findViewById(R.id.logo);
        eventName = (TextView) view.findViewById(R.id.event_name);
        venue = (TextView) view.findViewById(R.id.venue);
        punchLine = (TextView) view.findViewById(R.id.punch_line);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        descriptionTitle = (TextView) view.findViewById(R.id.description_title);
        descriptionText = (TextView) view.findViewById(R.id.description_text);
        descriptionLL = (LinearLayout) view.findViewById(R.id.description);
        moreArrow = (ImageView) view.findViewById(R.id.more_arrow);
        tlTime = (TableLayout) view.findViewById(R.id.tl_time);
        timingLL = (LinearLayout) view.findViewById(R.id.timings);
        highlightLL = (LinearLayout) view.findViewById(R.id.highlight);
        tlHighlight = (TableLayout) view.findViewById(R.id.tl_highlight);
        ratingLayout = (LinearLayout) view.findViewById(R.id.rating_star_layout);
        baseActivity = new BaseActivity();
        categoryLL = (LinearLayout) view.findViewById(R.id.event_industry);
        factsFiguresLL = (LinearLayout) view.findViewById(R.id.facts_figuresll);
        eventType = (TextView) view.findViewById(R.id.event_type);
        tlStats = (TableLayout) view.findViewById(R.id.facts_figures);
        eventRating = (TextView) view.findViewById(R.id.rating_star);

        productGroup = (TagGroup) view.findViewById(R.id.tag_group_product);
        eventCategoryGroup = (TagGroup) view.findViewById(R.id.tag_group_event_category);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);


        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        eventTicketType = (TextView) view.findViewById(R.id.event_ticket_type);
        viewTicketDetail = (TextView) view.findViewById(R.id.view_details);
        ticketPriceLL = (LinearLayout) view.findViewById(R.id.tickets_price_ll);
        viewTicketDetail = (TextView) view.findViewById(R.id.view_details);
        ticketRegistrationLink = (TextView) view.findViewById(R.id.registration_link);
        descriptionCTAClick = (TextView) view.findViewById(R.id.des_cta_click);
        highlightCTAClick = (TextView) view.findViewById(R.id.highlight_cta_click);
        factsFigureCTAClick = (TextView) view.findViewById(R.id.fact_cta_click);
        timingCTAClick = (TextView) view.findViewById(R.id.timing_cta_click);
        ticketCTA = (TextView) view.findViewById(R.id.ticket_click);
        productSevicesLL = (LinearLayout) view.findViewById(R.id.product_and_services);
        eventIndustryCTA = (TextView) view.findViewById(R.id.event_cta_click);
        productCTA = (TextView) view.findViewById(R.id.product_click);

        mapLL = (LinearLayout) view.findViewById(R.id.map_ll);
        venueAddress = (TextView) view.findViewById(R.id.venue_address);
        venueNameText = (TextView) view.findViewById(R.id.venue_name);
        eventLocation = (TextView) view.findViewById(R.id.venue_location);
        mapImageStatic = (ImageView) view.findViewById(R.id.map_info);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);

        // Each call-to-action label below scrolls the NestedScrollView to its matching section
        // through scrollUptoPosition, which also collapses the app bar.
        descriptionCTAClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The description container is made clickable and focusable in touch mode before
                // the scroll; the other sections skip this step, apart from highlights, which only
                // set clickable.
                descriptionLL.setClickable(true);
                descriptionLL.setFocusableInTouchMode(true);

                scrollUptoPosition(descriptionLL);

            }
        });
        // Tapping the location line scrolls to the map section rather than opening a map.
        eventLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                scrollUptoPosition(mapLL);
            }
        });
        highlightCTAClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightLL.setClickable(true);
                scrollUptoPosition(highlightLL);
            }
        });
        timingCTAClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollUptoPosition(timingLL);
            }
        });
        factsFigureCTAClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollUptoPosition(factsFiguresLL);
            }
        });
        eventIndustryCTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollUptoPosition(categoryLL);
            }
        });
        productCTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollUptoPosition(productSevicesLL);
            }
        });

        ticketCTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollUptoPosition(ticketPriceLL);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        // Reads coordinates from the EventModel held by AppController at tap time. With language
        // "zh" it builds a static map image URL and opens it with ACTION_VIEW. Otherwise it starts
        // MapActivity, which needs no import because it is in this package.
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventModel eventModel = AppController.getInstance().getEventModel();
                if(language.equals("zh")){
                    String uriBegin = "http://api.map.baidu.com/staticimage?center=";
                    // The coordinate pair is written longitude first. For example, longi 121.47
                    // and lat 31.23 give "121.47,31.23", and the same pair is used for both the
                    // centre and the marker.
                    String lognLat = eventModel.getLongi()+","+eventModel.getLat();
                    String param = "&width=720&height=480&zoom=15&markers=";
                    String lognLat1 = eventModel.getLongi()+","+eventModel.getLat();
                    String urlString = uriBegin+lognLat+param+lognLat1;

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    // If no installed app can handle the view intent, ActivityNotFoundException is
                    // caught and the tap does nothing.
                    try {
                        startActivity(i);
                    } catch(ActivityNotFoundException ex) {

                    }

                }else{
                    Intent intent =new Intent(getActivity(),MapActivity.class);
                    startActivity(intent);
                }

            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);

        // Sends the ticket models built by handleTicketData to TicketInfo. The list is an
        // ArrayList, so the cast to Serializable holds. handleTicketData only makes this button
        // visible when the pricing array has more than one entry.
        viewTicketDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TicketInfo.class);
                intent.putExtra("ticketData", (Serializable) ticketDataList);
                startActivity(intent);
            }
        });

        // Toggles between a three-line preview and up to 100 lines, swapping the arrow icon;
        // moreDescription starts false, so the first tap expands.
        moreArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!moreDescription) {
                    descriptionText.setMaxLines(100);
                    moreArrow.setImageResource(R.drawable.double_up_arrow);
                    moreDescription = true;
                } else if (moreDescription) {
                    descriptionText.setMaxLines(3);
                    moreArrow.setImageResource(R.drawable.double_down_arrow);
                    moreDescription = false;
                }
            }
        });
        toolbar.setTitle(getString(R.string.event_info));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // user must be set here, before the two load calls, because both request URLs use its
        // event id and loadData also reads its subscription and user id.
        user = AppController.getInstance().getUser_2();
        // Both requests go out at once and their answers may arrive in either order; apiCallResult
        // tells them apart by tag, so neither section waits for the other.
        loadData();
        loadProductServices();

        // Retrying from the offline view repeats only the event-detail request; the product
        // request is not sent again.
        noConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        super.onCreate(savedInstanceState);
        return view;
    }

    private User user;
    private String api;
    private NetworkResponse networkResponse = null;
    private boolean onlineEvent = false;

    /**
     * Chooses the response language, builds the event-detail URL into the api field, clears any
     * cached copy when online, and then sends the request through getData.
     */
    private void loadData() {
        try{
            // Users on the "basic" subscription keep the current language. Any exception here, for
            // example a missing subscription value, is printed and leaves language unchanged.
            if(!user.getOdashSubscription().equals("basic")){
                language = AppController.getInstance().getAppTranslationLang();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // With event id 42, user 7 and language "en", this gives
        // "...index.php/v1/event/detail?id=42&include=timing,pricingDetail&user=7&ln=en". The
        // include list asks for the timing and pricingDetail blocks that handleData and
        // handleTicketData read.
        api= StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER+"index.php/v1/event/detail?id="+user.getEvent_id()+"&include=timing,pricingDetail&user="+user.getUserID()+"&ln="+language;

        // When online, any cached Volley entry stored under this exact URL is removed before the
        // request, so a pull-to-refresh does not get the earlier cached body; offline, the entry
        // is left in place. Both branches then send the same request.
        Cache.Entry entry = null;
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                //fetch data from cache
                entry = AppController.getInstance().getRequestQueue().getCache().get(api);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entry != null) {
                //Remove cache for SCROLL REFRESH
                AppController.getInstance().getRequestQueue().getCache().remove(api);

            }
            getData();
        } else {
            getData();
        }
    }

    /**
     * A blank response leaves the screen as it is, with no parsing and no error view; otherwise
     * the status code decides between filling the sections and showing the offline view.
     */
    private void updateEventData(String apiString) {
        // Stored before parsing, because handleData ends by calling handleTicketData, which
        // re-reads this field as raw JSON.
        this.apiString = apiString;
        if (StringChecker.isNotBlank(apiString)) {

            resModelEventDetailNew = gson.fromJson(apiString, ResModelEventDetailNew.class);
            // A status code of 1 means success. Any other code stops the spinner and refresh
            // indicator and shows the offline view.
            if (resModelEventDetailNew.status.code == 1) {
                handleData(resModelEventDetailNew);
            } else {
                showLoadError();
            }

        }
    }

    /**
     * Shared by a non-success status code and a failed event_detail request: it stops both loading
     * indicators and shows the retry view.
     */
    private void showLoadError() {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        noConnection.setVisibility(View.VISIBLE);
    }

    private ResModelEventDetailNew resModelEventDetailNew;
    /**
     * The model is reset to an empty instance before each request. The "event_detail" tag is what
     * apiCallResult matches to send the response to updateEventData.
     */
    private void getData() {
        resModelEventDetailNew = new ResModelEventDetailNew();
        APIService.callJsonObjectRequest(getActivity(), api, "event_detail", true, false, this);
    }

    /**
     * Holds basic.pricing from the response. It is assigned only when that value is non-blank, so
     * otherwise it keeps the value from an earlier load; handleTicketData maps it to a label.
     */
    private String eventTicketTypeString;

    /**
     * Fills each section in turn: header, venue and map, logo, punch line, description, rating,
     * highlights, categories, timings and statistics. Each list-based section sits in its own try
     * block, so a missing part hides or skips that section and the rest still render. At the end
     * it reveals the content, stops the spinners and builds the ticket section.
     */
    private void handleData(final ResModelEventDetailNew resModelEventDetailNew) {
        // One shared set of row parameters (1-pixel margins on every side, weight 1) is reused for
        // the highlight, timing and statistics rows.
        tableRowParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        tableRowParams.setMargins(1, 1, 1, 1);
        tableRowParams.weight = 1;
        vi = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (StringChecker.isNotBlank(resModelEventDetailNew.data.basic.name)) {
            eventName.setText(resModelEventDetailNew.data.basic.name);
        } else {
            eventName.setVisibility(View.GONE);
        }
        // A city named "online" in any letter case marks the event as online, which drops the
        // country suffix and hides the map section below.
        if (StringChecker.isNotBlank(resModelEventDetailNew.data.location.cityName) && resModelEventDetailNew.data.location.cityName.equalsIgnoreCase("online")) {
            onlineEvent = true;
        }

        // For city "Berlin" and country "Germany" the text is "Berlin ,Germany"; for an online
        // event with city "Online" it is just "Online"; with only one of the two names, that name
        // alone is shown.
        if (StringChecker.isNotBlank(resModelEventDetailNew.data.location.cityName) && StringChecker.isNotBlank(resModelEventDetailNew.data.location.countryName) && !onlineEvent) {
            venue.setText(resModelEventDetailNew.data.location.cityName + " ," + resModelEventDetailNew.data.location.countryName);
        } else if (StringChecker.isNotBlank(resModelEventDetailNew.data.location.cityName)) {
            venue.setText(resModelEventDetailNew.data.location.cityName);
        } else if (StringChecker.isNotBlank(resModelEventDetailNew.data.location.countryName)) {
            venue.setText(resModelEventDetailNew.data.location.countryName);
        }
        if (StringChecker.isNotBlank(resModelEventDetailNew.data.basic.pricing)) {
            eventTicketTypeString = resModelEventDetailNew.data.basic.pricing;
        }


        // geoCoordinate must have the form "lat,long" and contain a comma, since it is split at
        // the first one. For example, "52.52,13.40" gives latitude "52.52" and longitude "13.40".
        if (StringChecker.isNotBlank(resModelEventDetailNew.data.location.geoCoordinate)) {
            String geoLocation = resModelEventDetailNew.data.location.geoCoordinate;
            final String latitude = geoLocation.substring(0, geoLocation.indexOf(","));
            final String longitude = geoLocation.substring(geoLocation.indexOf(",") + 1, geoLocation.length());
            venueAddressMap=resModelEventDetailNew.data.location.venueAddress;
            venueNameMap=resModelEventDetailNew.data.location.venueName;
            // The venue and static map are shown only when both parts are non-blank and the event
            // is not online; otherwise the map block and the location link are hidden.
            if (StringChecker.isNotBlank(latitude) && StringChecker.isNotBlank(longitude) && !onlineEvent) {
                if (StringChecker.isNotBlank(venueNameMap)) {
                    venueNameText.setText(venueNameMap);
                } else {
                    venueNameText.setText("Venue to be announced");
                }
                if (StringChecker.isNotBlank(venueAddressMap)) {
                    venueAddress.setText(venueAddressMap);
                } else {
                    venueAddress.setVisibility(View.GONE);
                }
                // Builds a static map request centred on the coordinates at zoom 12 and size
                // 1024x500, with a red marker whose label is the URL-encoded venue name. %7C is
                // the encoded "|" separator between the marker style, label and position.
                String mapUrl = "http://maps.google.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=12&size=1024x500&markers=color:red%7Clabel:+" + Uri.encode(venueNameMap) + "%7C" + latitude + "," + longitude + "&sensor=false&key=" +getString(R.string.mapKey);
                // Picasso loads the image in the background, and fit() scales it to the
                // ImageView's measured size.
                Picasso.get().load(mapUrl).fit().into(mapImageStatic);
                // Tapping the map opens the coordinates in the maps app, addressed by its package
                // and class name, with the venue name in parentheses after the loc: query.
                mapImageStatic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String urlAddress = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + venueNameMap + ")";
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlAddress));
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);
                    }
                });


            } else {
                mapLL.setVisibility(View.GONE);
                eventLocation.setVisibility(View.GONE);
            }


        } else {
            mapLL.setVisibility(View.GONE);
            eventLocation.setVisibility(View.GONE);
        }

        // The logo always comes from the bundled event_logo drawable and is given rounded corners
        // with radius 20.0f; no image from the response is used.
        RoundedCornerImage roundedCornerImage = new RoundedCornerImage();
        logo.setImageBitmap(roundedCornerImage.roundCornerImage(BitmapFactory.decodeResource(getResources(),
                R.drawable.event_logo), 20.0f));

        if (StringChecker.isNotBlank(resModelEventDetailNew.data.basic.punchLine)) {
            // The punch line is wrapped in double quotes with a trailing space; a blank value
            // hides the field.
            punchLine.setText("\"" + resModelEventDetailNew.data.basic.punchLine + "\" ");
        } else {
            punchLine.setVisibility(View.GONE);
        }

        // With no description, both the section and its call-to-action label are hidden, so the
        // label cannot scroll to an empty block.
        if (StringChecker.isNotBlank(resModelEventDetailNew.data.basic.description)) {
            descriptionText.setText(resModelEventDetailNew.data.basic.description);
        } else {
            descriptionLL.setVisibility(View.GONE);
            descriptionCTAClick.setVisibility(View.GONE);
        }

        if (StringChecker.isNotBlank(resModelEventDetailNew.data.stats.rating)) {
            // The rating is shown out of five, so "4.2" appears as "4.2/5"; a blank rating hides
            // the whole star layout.
            eventRating.setText(resModelEventDetailNew.data.stats.rating + "/5");
        } else {
            ratingLayout.setVisibility(View.GONE);
        }

        // The table is cleared first, so a refresh replaces the highlight rows instead of adding
        // to them. If the highlight list is null, size() throws, and the outer catch hides the
        // section and its label.
        try {
            tlHighlight.removeAllViews();
            TableRow trHead = null;

            try {
                highlights = resModelEventDetailNew.data.basic.highlights;
            } catch (Exception e) {

            }
            if (highlights.size() > 0) {
                for (int i = 0; i < highlights.size(); i++) {
                    trHead = new TableRow(getActivity());
                    trHead.setLayoutParams(tableRowParams);
                    View vc = vi.inflate(R.layout.highlight_row, null);
                    TimeHolder holder = new TimeHolder();

                    holder.highlight = (TextView) vc
                            .findViewById(R.id.highlight_text);
                    // A blank highlight still gets an inflated row, just with no text set.
                    if (StringChecker.isNotBlank(highlights.get(i))) {
                        holder.highlight.setText(highlights.get(i).toString());
                    }
                    vc.setTag(holder);
                    trHead.addView(vc, tableRowParams);

                    tlHighlight.addView(trHead);

                    // The section is revealed as soon as the first row is added, in case a
                    // previous load hid it.
                    if (highlightLL.getVisibility() == View.GONE) {
                        highlightLL.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                if (highlightLL.getVisibility() == View.VISIBLE) {
                    highlightLL.setVisibility(View.GONE);
                }
                highlightCTAClick.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            if (highlightLL.getVisibility() == View.VISIBLE) {
                highlightLL.setVisibility(View.GONE);
            }
            highlightCTAClick.setVisibility(View.GONE);

        }

        // The event type text is set first. Each non-blank category name gets a "#" prefix, so
        // "Technology" becomes "#Technology". A null category list throws at size(), and the empty
        // catch leaves the category section as it was.
        try {
            eventType.setText(resModelEventDetailNew.data.basic.type);
            List<ResModelEventDetailNew.Data.CategoryEvent> category = null;

            try {
                category = resModelEventDetailNew.data.category;


            } catch (Exception e) {

            }

            List<String> dataCategory = new ArrayList<>();
            for (int i = 0; i < category.size(); i++) {


                if (StringChecker.isNotBlank(category.get(i).name)) {
                    dataCategory.add("#" + category.get(i).name);
                }

                // setTags runs after every item with the list built so far, so the group ends up
                // showing every tag collected by the last pass.
                if (dataCategory.size() > 0) {
                    eventCategoryGroup.setTags(dataCategory);
                    if (categoryLL.getVisibility() == View.GONE) {
                        categoryLL.setVisibility(View.VISIBLE);
                    }
                } else if (categoryLL.getVisibility() == View.GONE) {
                    categoryLL.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception e) {

        }

        // Builds one table row per timing entry, showing the upper-cased type, "start - end" times
        // and a day description. The table is cleared first so a refresh does not duplicate rows.
        try {
            tlTime.removeAllViews();
            TableRow trHead = null;

            List<ResModelEventDetailNew.Data.Timing> timing = null;
            try {
                timing = resModelEventDetailNew.data.timing;
            } catch (Exception e) {
                e.printStackTrace();

            }

            for (int i = 0; i < timing.size(); i++) {
                trHead = new TableRow(getActivity());
                trHead.setLayoutParams(tableRowParams);
                View vc = vi.inflate(R.layout.row_timing, null);
                TimeHolder holder = new TimeHolder();
                holder.type = (TextView) vc.findViewById(R.id.catagory);
                holder.time = (TextView) vc.findViewById(R.id.timing);
                holder.days = (TextView) vc.findViewById(R.id.year);


                // The upper-casing has its own try block, so a null type only leaves that label
                // empty and the rest of the row is still built.
                try {
                    holder.type.setText(timing.get(i).type.toUpperCase());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.time.setText(timing.get(i).Start_time + " - " + timing.get(
                        i).end_time);

                // days is a comma-separated list. The single value "all" shows the all-day string,
                // a single date is formatted by Datepicker, and two or more dates use only the
                // first and last as a range. For example, "d1,d2,d3" gives start d1 and end d3.
                String[] days = timing.get(i).days.split(",");

                if (days.length == 1) {
                    String day = days[0];
                    if (day.equals("all")) {
                        holder.days.setText(getString(R.string.all_day));
                    } else {
                        Datepicker datepicker = new Datepicker(day);
                        holder.days.setText(datepicker.getEventStartDate() + " " + datepicker.getEventStartMonth() + " " + datepicker.getEventStartYear());
                    }

                } else {
                    String eventStartDate = days[0];
                    String eventEndDate = days[days.length - 1];

                    Datepicker datepicker = new Datepicker(eventStartDate, eventEndDate);
                    holder.days.setText(datepicker.getEventStartDate() + "-" + datepicker.eventEndDate + " " + datepicker.getEventMonth() + " " + datepicker.getEventEndYear());
                }

                vc.setTag(holder);
                trHead.addView(vc, tableRowParams);

                tlTime.addView(trHead);

                if (timingLL.getVisibility() == View.GONE) {
                    timingLL.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {

        }

        // Builds a single statistics row. Each of the four counts is read in its own try block, so
        // a missing block leaves that count at its earlier value, which is null on the first load.
        try {
            tlStats.removeAllViews();
            TableRow trHead = null;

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


            trHead = new TableRow(getActivity());
            trHead.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View vc = vi.inflate(R.layout.stats_row, null);
            TimeHolder holder = new TimeHolder();

            holder.speakerText = (TextView) vc.findViewById(R.id.speaker_text);
            holder.exhibitorText = (TextView) vc.findViewById(R.id.exhibitor_text);
            holder.attendeeText = (TextView) vc.findViewById(R.id.attendee_text);
            holder.areaText = (TextView) vc.findViewById(R.id.area_text);

            // The holder's generic fields are reused in this layout: type holds the exhibitor
            // count, time the visitor count, days the area and spaker the speaker count.
            holder.type = (TextView) vc.findViewById(R.id.stats_exhibitors);
            holder.time = (TextView) vc.findViewById(R.id.stats_visitors);
            holder.days = (TextView) vc.findViewById(R.id.stats_area);
            holder.spaker = (TextView) vc.findViewById(R.id.stats_speaker);

            holder.llExhibitor = (LinearLayout) vc.findViewById(R.id.ll_exhibitors);
            holder.llVisitors = (LinearLayout) vc.findViewById(R.id.ll_visitors);
            holder.llArea = (LinearLayout) vc.findViewById(R.id.ll_area);
            holder.llSpeaker = (LinearLayout) vc.findViewById(R.id.ll_speaker);

            // The labels combine the "est" string with the tab names held by the EventModel in
            // AppController, so they follow the event's own naming for speakers, visitors and
            // exhibitors.
            holder.speakerText.setText(getString(R.string.est) + " " + (AppController.getInstance().getEventModel().getTabName().getSpeakerTab()));
            holder.attendeeText.setText(getString(R.string.est) + " " + AppController.getInstance().getEventModel().getTabName().getVisitorTab());
            holder.exhibitorText.setText(getString(R.string.est) + " " + AppController.getInstance().getEventModel().getTabName().getExhibitorTab());
            holder.areaText.setText(getString(R.string.est) + " " + (getString(R.string.area)));

            // The speaker block is hidden when its count is blank or exactly "0"; the other three
            // blocks are hidden only when blank.
            if (StringChecker.isBlank(speakerCount)) {
                if (holder.llSpeaker.getVisibility() == View.VISIBLE) {
                    holder.llSpeaker.setVisibility(View.GONE);
                }

            } else {
                if (speakerCount.equals("0")) {
                    if (holder.llSpeaker.getVisibility() == View.VISIBLE) {
                        holder.llSpeaker.setVisibility(View.GONE);
                    }
                } else {

                    holder.spaker.setText(speakerCount);
                }
            }

            if (StringChecker.isBlank(exhibitorCount)) {
                if (holder.llExhibitor.getVisibility() == View.VISIBLE) {
                    holder.llExhibitor.setVisibility(View.GONE);
                }

            } else {

                holder.type.setText(exhibitorCount);
            }
            if (StringChecker.isBlank(visitorCount)) {
                if (holder.llVisitors.getVisibility() == View.VISIBLE) {
                    holder.llVisitors.setVisibility(View.GONE);
                }

            } else {

                holder.time.setText(visitorCount);
            }

            if (StringChecker.isBlank(areaCount)) {
                if (holder.llArea.getVisibility() == View.VISIBLE) {
                    holder.llArea.setVisibility(View.GONE);
                }

            } else {

                // The area is shown with a fixed unit suffix, so "5000" appears as "5000 Sq.feet".
                holder.days.setText(areaCount + " Sq.feet");
            }

            vc.setTag(holder);
            trHead.addView(vc, tableRowParams);

            tlStats.addView(trHead);

            // The whole section and its label are hidden only when all four counts are blank. A
            // speaker count of "0" therefore still keeps the section visible, even though that
            // block itself is hidden.
            if (StringChecker.isBlank(speakerCount) && StringChecker.isBlank(exhibitorCount) && StringChecker.isBlank(areaCount) && StringChecker.isBlank(visitorCount)) {
                factsFiguresLL.setVisibility(View.GONE);

                factsFigureCTAClick.setVisibility(View.GONE);
            } else {
                if (factsFiguresLL.getVisibility() == View.GONE) {
                    factsFiguresLL.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception e) {

        }


        // After every section is filled, the content is revealed, and the offline view, progress
        // bar and refresh indicator are all cleared.
        if (scrollView.getVisibility() == View.GONE) {
            scrollView.setVisibility(View.VISIBLE);
        }


        if (noConnection.getVisibility() == View.VISIBLE) {
            noConnection.setVisibility(View.GONE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Ticket parsing needs the raw string; updateEventData sets apiString before calling
        // handleData, so this check passes on that path.
        if (StringChecker.isNotBlank(apiString)) {
            handleTicketData();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void apiCallResult(String successOrError, String REQUEST_TAG, String dataResponse) {

        // Responses are routed by request tag. A failed event_detail request stops the spinners
        // and shows the offline view.
        if (successOrError.equals("success")) {
            if (REQUEST_TAG.equals("event_detail")) {
                updateEventData(dataResponse);
            } else {
                if (REQUEST_TAG.equals("event_detail_product")) {
                    updateDataForProduct(dataResponse);
                }
            }



        } else if (successOrError.equals("error")) {
            if (REQUEST_TAG.equals("event_detail_product")) {
                productCTA.setVisibility(View.GONE);
                productGroup.setVisibility(View.GONE);
                // A failed product request also hides the product section.
                productSevicesLL.setVisibility(View.GONE);
            } else if (REQUEST_TAG.equals("event_detail")) {
                showLoadError();
            }
        }

    }
    private List<String> productList = new ArrayList<>();
    /**
     * Follows the same steps as loadData with infoType=products: clear any cached entry when
     * online, then request under the "event_detail_product" tag. The URL is a local variable, so
     * the api field used for event details is not affected.
     */
    private void loadProductServices() {
        String api = "https://api.events.example/index.php/v1/event/detail?id=" + user.getEvent_id() + "&infoType=products"+"&ln="+language;
        Cache.Entry entry = null;
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            try {
                //fetch data from cache
                entry = AppController.getInstance().getRequestQueue().getCache().get(api);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entry != null) {
                //Remove cache for SCROLL REFRESH
                AppController.getInstance().getRequestQueue().getCache().remove(api);
            }
            getDataForProduct(api);
        } else {
            getDataForProduct(api);
        }


    }

    /**
     * A status code of 1 passes the product list on for display; any other code hides the product
     * label, the tag group and the section.
     */
    private void updateDataForProduct(String dataProduct) {

        this.dataProduct = dataProduct;
        resProductServices = gson.fromJson(dataProduct, ResProductServices.class);
        if (resProductServices.status.code == 1) {
            handleProductData(resProductServices.dataList);
        } else {
            productCTA.setVisibility(View.GONE);
            productGroup.setVisibility(View.GONE);
            productSevicesLL.setVisibility(View.GONE);
        }
    }

    private String dataProduct;
    private ResProductServices resProductServices;

    /**
     * The tag set here is what apiCallResult matches to send this response to updateDataForProduct
     * and to hide the section on error.
     */
    private void getDataForProduct(String productAPI) {
        resProductServices = new ResProductServices();
        APIService.callJsonObjectRequest(getActivity(), productAPI, "event_detail_product", true, false, this);

    }

    /**
     * Adds each product name to productList and shows the whole list as tags. A non-empty list
     * shows the label and the group; an empty one hides them along with the section.
     */
    private void handleProductData(List<ResProductServices.Data> dataList) {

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
            productSevicesLL.setVisibility(View.GONE);

        }


    }

    /**
     * A view holder attached with setTag to each inflated row. One class serves the highlight,
     * timing and statistics layouts, so each layout fills only the fields it uses.
     */
    public class TimeHolder {

        public TextView category;
        public TextView highlight;
        public TextView type;
        public TextView time;
        public TextView days;
        public TextView spaker;
        public LinearLayout llExhibitor;
        public LinearLayout llSpeaker;
        public LinearLayout llVisitors;
        public LinearLayout llArea;
        public TextView areaText;
        public TextView exhibitorText;
        public TextView speakerText;
        public TextView attendeeText;
    }

    // Ticket And Price
    private LinearLayout ticketPriceLL;
    private TextView viewTicketDetail;
    private TextView ticketRegistrationLink;
    private JSONObject ticketData;
    private JSONArray ticketDataArray;
    private TextView eventTicketType;
    private List<TicketDataModel> ticketDataList;
    private String ticketUrlLink;
    private String pricingUrl;
    private Gson gson;
    private TextView eventRating;
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView eventLocation;
    private TextView venueNameText;
    private TextView venueAddress;

    /**
     * Re-parses apiString with org.json and reads data.pricingDetail. Element 0 supplies the
     * ticket and pricing URLs, and each element from index 1 onward becomes a TicketDataModel for
     * TicketInfo. For example, a three-element array gives the URLs from [0], two models from [1]
     * and [2], and a visible view-details button.
     */
    private void handleTicketData() {
        // A fresh list is created on every call, so the ticket details screen only ever receives
        // rows from the latest response.
        ticketDataList = new ArrayList<>();
        try {
            ticketData = new JSONObject(apiString);
            JSONObject dataObject = ticketData.optJSONObject("data");
            dataObject.optJSONObject("basic");
            ticketDataArray = dataObject.optJSONArray("pricingDetail");
            if (ticketDataArray != null && ticketDataArray.length() > 0) {
                ticketUrlLink = ticketDataArray.optJSONObject(0).optString("ticketurl");
                pricingUrl = ticketDataArray.optJSONObject(0).optString("pricingurl");
                // The pricing label is matched case-insensitively, so "FREE" shows the free
                // string; a blank or unrecognised value shows "Not Available".
                if (StringChecker.isNotBlank(eventTicketTypeString)) {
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

                if (ticketDataArray.length() > 1) {
                    viewTicketDetail.setVisibility(View.VISIBLE);
                    for (int i = 1; i < ticketDataArray.length(); i++) {
                        TicketDataModel ticketDataModel = new TicketDataModel();
                        JSONObject jsonObject = ticketDataArray.optJSONObject(i);
                        ticketDataModel.setName(jsonObject.optString("type"));
                        ticketDataModel.setPrice(jsonObject.optString("amount"));
                        ticketDataModel.setDescription(jsonObject.optString("comment"));
                        ticketDataModel.setCurrence(jsonObject.optString("currency"));
                        ticketDataModel.setType(jsonObject.optString("pricing"));
                        ticketDataList.add(ticketDataModel);
                    }
                }
            } else {
                // With a missing or empty pricing array, the ticket section and its call-to-action
                // label are both hidden.
                ticketPriceLL.setVisibility(View.GONE);
                ticketCTA.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The registration link is shown only when a ticket URL is present. Tapping it opens the
        // URL with ACTION_VIEW, and any failure, such as no app to open it, shows a short toast
        // instead.
        if (StringChecker.isNotBlank(ticketUrlLink)) {
            ticketRegistrationLink.setVisibility(View.VISIBLE);
            ticketRegistrationLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ticketUrlLink));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), getString(R.string.not_availabale), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }


                }
            });
        } else {
            ticketRegistrationLink.setVisibility(View.GONE);
        }

    }

    /**
     * Collapses the app bar, then scrolls so the section's top reaches the top of the scroll view.
     * The target is the grandparent's top plus the section's top within its own parent; for
     * example, 400 plus 120 scrolls to 520. It needs a completed layout and at least two ancestors
     * above the section.
     */
    private void scrollUptoPosition(final LinearLayout ll) {

        appBarLayout.setExpanded(false);
        final ViewGroup parent = (ViewGroup) ll.getParent().getParent();



        int y = parent.getTop()+ ll.getTop();


        scrollView.smoothScrollTo(0, y);


    }

    /**
     * false means the description is collapsed to three lines; the toggle in onCreateView flips it
     * on each tap.
     */
    private boolean moreDescription;

    private Marker mapMarker;

    private SupportMapFragment mapFragment;
    private LatLng latLng;

    private final void loadMapData(final String lat, final String lonng, String venueAddress, final String venueName) {


        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_info)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                latLng = new LatLng(Float.parseFloat(lat), Float.parseFloat(lonng));

                mapMarker = googleMap.addMarker(new MarkerOptions().position(latLng).title(venueName));
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6.0f));

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(mapMarker.getPosition());
                mapMarker.showInfoWindow();
                mapMarker.setTitle(venueName);

            }
        });
        if (StringChecker.isNotBlank(venueAddress)) {
            this.venueAddress.setText(venueAddress);
        }
        if (StringChecker.isNotBlank(venueName)) {
            venueNameText.setText(venueName);
        }
    }

    /**
     * Puts a marker titled with venueNameMap at latLng, moves the camera to zoom 6, and turns off
     * gestures and zoom controls so the map works as a fixed preview.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {

            mapMarker = googleMap.addMarker(new MarkerOptions().position(latLng).title(venueNameMap));
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6.0f));

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(mapMarker.getPosition());
            mapMarker.showInfoWindow();
            mapMarker.setTitle(venueNameMap);

            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
        }
    }
}
