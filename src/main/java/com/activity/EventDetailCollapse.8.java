package com.activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.GoogleMap;
import com.model.Agenda;
import com.model.EventDetailData;
import com.model.EventModel;
import com.model.FloorModel;
import com.model.ResModelEventDetailNew;
import com.model.SplashData;
import com.model.TabName;
import com.model.TabsInfo;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.LocationService;
import com.utils.PermissionHandler;
import com.utils.StringChecker;
import com.utils.TabsDataController;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

/**
 * Event detail fragment that builds the shared event model, shows the agenda and floor plans, and
 * drives location-based check-in.
 */
public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {


    private TableLayout agendaTableLayout;

    private String eventID;

    private ProgressDialog pDialog;
    private EventDetailData evDetailData;
    private User user;


    private String website, facebookUrl, twitterUrl;
    private RelativeLayout llEventTitle;
    private ProgressBar detailPDialog;
    private boolean onlineEvent;
    private EventModel evModel;
    private String description;
    private ImageView attendingUser;
    private RelativeLayout stats_for_attendee;
    private String queryWoutQues;
    private boolean been_here;
    LocationService locationService;
    private LocationManager lm;
    private long startTimeMi, endTimeMi, currentTimeMi;
    private String newTime;
    private boolean gpsEnable;
    private boolean atLocation;
    private BroadcastReceiver locationUpdateReceiver;
    private BroadcastReceiver predictedLocationReceiver;
    private Double checkInApiStatus;
    String action;
    int errorCode;
    private ServiceConnection serviceConnection;
    private List<Agenda> agendaList;


    private void aboutEventNew(ResModelEventDetailNew resModelEventDetail) {
        // Old rows are cleared first so a refresh does not append a second copy of the agenda.
        agendaTableLayout.removeAllViews();
        if (stats_for_attendee.getVisibility() == View.GONE) {
            stats_for_attendee.setVisibility(View.VISIBLE);
        }
        AppLog.d("@@@eventDesUrl==>" + queryWoutQues);
        try {
            // Any null along this chain leaves the description empty instead of aborting the
            // screen.
            description = resModelEventDetail.data.basic.description;
        } catch (Exception e) {
            description = "";
            e.printStackTrace();
        }

        List<ResModelEventDetailNew.Data.Schedule> schedule = resModelEventDetail.data.schedule;
        try {
            setAgendaView(schedule);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<FloorModel> floorModels = new ArrayList<>();
        List<ResModelEventDetailNew.Data.FloorPlan> floorPlan = null;
        try {
            floorPlan = resModelEventDetail.data.floorPlan;
        } catch (Exception e) {
            e.printStackTrace();
        }
        TabsDataController tabsData = new TabsDataController();
        List<TabsInfo> tabsList = tabsData.getTabsData(getActivity());
        // The interactive plan is offered only when online. It is added before the static plans,
        // so it comes first in the list, once per matching tab.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            for (int i = 0; i < tabsList.size(); i++) {
                try {
                    if (tabsList.get(i).getTabName().equalsIgnoreCase("Interactive Floor Plan") || tabsList.get(i).getTabId().equals("22")) {
                        FloorModel model = new FloorModel();
                        model.setType("dynamic");
                        // An empty interactive list adds nothing. A blank url still adds the
                        // entry, with an empty image.
                        if (resModelEventDetail.data.interactiveFloorPlan.size() > 0) {
                            if (StringChecker.isNotBlank(resModelEventDetail.data.interactiveFloorPlan.get(0).url)) {
                                model.setHallImage(resModelEventDetail.data.interactiveFloorPlan.get(0).url);
                            } else {
                                model.setHallImage("");
                            }
                            model.setHallName(getString(R.string.interactive));
                            floorModels.add(model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        for (int k = 0; k < floorPlan.size(); k++) {
            FloorModel model = new FloorModel();
            try {
                model.setHallName(floorPlan.get(k).title);
                // If reading the title throws, the type is never set, yet the model is still
                // added.
                model.setType("static");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setHallImage(floorPlan.get(k).url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            floorModels.add(model);
        }
        evModel.setFloorModels(floorModels);
        String eventStatus = AppController.getInstance().getEventStatus();
        evModel.setEventStatus(eventStatus);
        TabName tabName = new TabName();
        MainActivity mainActivity = (MainActivity) getActivity();
        tabName.setAgendaTab(mainActivity.agendaTabName);
        tabName.setVisitorTab(mainActivity.visitorTabName);
        tabName.setExhibitorTab(mainActivity.exhibitorTabName);
        tabName.setSpeakerTab(mainActivity.speakerTabName);
        tabName.setFloorPanTab(mainActivity.floorPlanTabName);
        tabName.setMapTab(mainActivity.mapTabName);
        tabName.setOrganiserTab(mainActivity.organiserTabName);
        tabName.setSponsorsTab(mainActivity.sponsorTabName);
        tabName.setBadgeTab(mainActivity.badgeTabName);
        evModel.setTabName(tabName);
        evModel.setFacebook(facebookUrl);
        evModel.setTwitter(twitterUrl);
        evModel.setWebsite(website);
        evModel.setAgendaList(agendaList);
        evModel.setOnline(true);
        // The event model is published to AppController before the loaders are hidden, so screens
        // opened afterwards see the floor plans and tab names.
        AppController.getInstance().setEventModel(evModel);
        if (pDialog.isShowing()) pDialog.dismiss();
        llEventTitle.setClickable(true);
        if (detailPDialog.getVisibility() == View.VISIBLE) detailPDialog.setVisibility(View.GONE);
        // Coach marks are skipped only for user ID 33779715.
        if (!user.getUserID().equals("33779715")) {
            try {
                showCoachMarks();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Splash data is saved only when there is no sponsor tab name.
        if (StringChecker.isNotBlank(((MainActivity) getActivity()).sponsorTabName)) {
            showSponsors();
        } else {
            SplashData splashData = new SplashData();
            if (StringChecker.isNotBlank(evDetailData.getShortName())) {
                splashData.setEventName(evDetailData.getShortName());
            } else {
                splashData.setEventName(evDetailData.getEventName());
            }
            // A single date is used when full start and end match. Different years give "D M Y - D
            // M Y", different months give "D M - D M Y", and the same month gives "D - D M Y".
            if (evDetailData.getEventDatefull().equals(evDetailData.getEventEndDateFull())) {
                splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear());
            } else if (!evDetailData.getEventEndYear().equals(evDetailData.getEventStartYear())) {
                splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear());
            } else if (!evDetailData.getEventEndMonth().equals(evDetailData.getEventStartMonth())) {
                splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear());
            } else {
                splashData.setEventDate(evDetailData.getEventStartDate() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear());
            }
            splashData.setEventVenue(evDetailData.getCity() + ", " + evDetailData.getCountry());
            splashData.setEventCount(user.getEventCount());
            AppController.getInstance().saveSplashData(splashData);
        }
        loadFeeds();
    }


    private void CheckPermission() {
        // Below API 23 location permission is granted at install time, so the GPS check runs
        // directly.
        if (Build.VERSION.SDK_INT < 23) {
            checkGpsConnection();
        } else {
            checkLocationPermission();
        }
    }

    private void checkLocationPermission() {
        if (PermissionHandler.checkPermission(getActivity(), 3)) {
            checkGpsConnection();
        } else {
            PermissionHandler.askForPermission(3, getActivity());
        }
    }


    private void checkGpsConnection() {
        // Request code for the location settings screen, matched when its result comes back.
        int STATUS_GPS = 1013;

        lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        gpsEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gpsEnable) {
            startLocationService();

        } else {
            // The dialog cannot be dismissed by tapping outside. Cancel does nothing and leaves
            // GPS off.
            new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle).setTitle(getString(R.string.location_service_off)).setMessage(getString(R.string.enable_location_service)).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent gpsOptionsIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);                            /* check and turn on GPS */
                    startActivityForResult(gpsOptionsIntent, STATUS_GPS);
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            }).show();
        }
    }


    private double checkUserLocation(Double mEventLat, Double mEventLng, String user_lat, String user_lng) {

        if (mEventLat != null && mEventLng != null) {
            Double eventLat = 0.0;
            Double eventLng = 0.0;
            try {
                eventLat = 0.0;
                eventLng = 0.0;

            } catch (Exception e) {
                String error = " == " + e;
            }
            Double distan = null;
            try {
                Double usrLat = Double.valueOf(user_lat);
                Double usrLng = Double.valueOf(user_lng);
                distan = distance(usrLat, usrLng, eventLat, eventLng);
            } catch (Exception e) {
                e.printStackTrace();
            }

            checkInApiStatus = distan;
            return checkInApiStatus;
        }
        // With no event coordinates the status is a fixed 10.0. If the user coordinates fail to
        // parse, the distance stays null.
        checkInApiStatus = 10.0d;
        return checkInApiStatus;
    }

    // Great-circle distance between two coordinates, rounded up to whole kilometres.
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        dist = dist * 1.609344;
        return (Math.ceil(dist));
    }


    /**
     * Returns "error" if either time fails to parse, otherwise "priorToSession", "sessionStarted"
     * or "sessionEnd". The end instant counts as started. Example: start "02:30 PM" becomes
     * "14:30:00" and is parsed as date + "T14:30:00".
     */
    private String isSessionActive(String date, String start, String end) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Date strDate;
        Date endDate;
        try {
            Date d = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(start);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            newTime = sdf.format(d);
            strDate = dateFormat.parse(date + "T" + newTime);
            startTimeMi = strDate.getTime();
            // The current time is sampled once here and reused for both comparisons. startTimeMi,
            // endTimeMi and newTime are left in fields as a side effect.
            currentTimeMi = System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }
        try {
            Date d = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(end);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            newTime = sdf.format(d);
            endDate = dateFormat.parse(date + "T" + newTime);
            endTimeMi = endDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }

        if (currentTimeMi < startTimeMi) {
            return "priorToSession";
        } else {
            boolean started = (currentTimeMi >= startTimeMi);
            boolean ended = (currentTimeMi <= endTimeMi);
            if (started & ended) {
                return "sessionStarted";
            } else {
                return "sessionEnd";
            }
        }
    }


    private void showDialogToCheckin() {
        lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        gpsEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        // A first visit asks whether to check in, and a visit with GPS off asks about nearby
        // users. With GPS on for a repeat visit the permission flow starts with no dialog.
        if (!been_here) {
            if (StringChecker.isNotBlank(evDetailData.getShortName())) {
                alertDialogBuilder.setTitle(evDetailData.getShortName() + " is started!!");
            } else {
                alertDialogBuilder.setTitle(getString(R.string.event_started));
            }
            alertDialogBuilder.setMessage(getString(R.string.do_you_want_to_checkin));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User ID 123456789 gets the login prompt instead of the location flow.
                    if (user.getUserID().equals("123456789")) {
                        AlertDialogController.AlertDialogController(getContext(), "login");
                    } else {
                        CheckPermission();
                    }
                }
            });
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            }).show();
        } else if (!gpsEnable) {
            if (StringChecker.isNotBlank(evDetailData.getShortName())) {
                alertDialogBuilder.setTitle(evDetailData.getShortName() + getString(R.string.event_started));
            } else {
                alertDialogBuilder.setTitle(getString(R.string.event_started));
            }
            if (StringChecker.isNotBlank(((MainActivity) getActivity()).visitorTabName.toLowerCase())) {
                alertDialogBuilder.setMessage(getString(R.string.do_you_want_to_see_nearby));
            } else {
                alertDialogBuilder.setMessage(R.string.do_you_want_to_see_nearby);
            }
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (user.getUserID().equals("123456789")) {
                        AlertDialogController.AlertDialogController(getContext(), "login");
                    } else {
                        CheckPermission();
                    }
                }
            });
            // With GPS off both buttons lead into the same flow.
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (user.getUserID().equals("123456789")) {
                        AlertDialogController.AlertDialogController(getContext(), "login");
                    } else {
                        CheckPermission();
                    }
                }
            }).show();
        } else {
            if (user.getUserID().equals("123456789")) {
                AlertDialogController.AlertDialogController(getContext(), "login");
            } else {
                CheckPermission();
            }
            return;
        }
    }

    private void startLocationService() {
        Intent locationServiceReq = new Intent(getContext(), LocationService.class);
        if (StringChecker.isNotBlank(evDetailData.getVanueLat()) && StringChecker.isNotBlank(evDetailData.getVanueLong())) {
            getContext().startService(locationServiceReq);
            locationServiceReq.putExtra("latitude", evDetailData.getVanueLat());
            locationServiceReq.putExtra("longitude", evDetailData.getVanueLong());
            // The coordinates are put on the intent after startService has been called, so only
            // the bindService call carries them.
            getContext().bindService(locationServiceReq, serviceConnection, Context.BIND_AUTO_CREATE);
            locationUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // locationService.distance must be set before a broadcast arrives, because
                    // unboxing a null Double throws here.
                    Double distance = locationService.distance;
                    if (StringChecker.isNotBlank(action) && action.equals("attend")) {
                        // Within 1.5 km (inclusive) a first visit triggers check-in, and a repeat
                        // visit marks the user as at the location. At exactly 1.5 this branch wins
                        // over the leaving branch. A distance of exactly 0.0 matches none of the
                        // branches.
                        if (distance > 0.0 && distance <= 1.5 && !been_here) {
                            checkInUserApi();
                        } else if (distance > 0.0 && distance <= 1.5 && been_here && !atLocation) {
                            atLocationChange("1");
                        } else if (distance >= 1.5 && atLocation && been_here) {
                            atLocationChange("0");
                        }
                    } else {
                        // Without the "attend" action the user is first marked as attending. That
                        // call's success handler then runs the same distance checks.
                        call_attend_api();
                    }
                }
            };
            predictedLocationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Parcelable parcelable = intent.getParcelableExtra("location");
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(locationUpdateReceiver, new IntentFilter("LocationUpdated"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(predictedLocationReceiver, new IntentFilter("PredictLocation"));
        }
    }

    public void call_attend_api() {
        Map<String, String> params = new HashMap<>();
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "MEINFO_API_KEY");
        params.put("event_id", eventID);
        params.put("action", "attend");
        params.put("attendFlag", "1");
        params.put("euser", "1");
        params.put("source", "track_" + getString(R.string.api_user) + AppController.getInstance().getAppID());
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optString("status").equals("1")) {
                    // On success the attend icon is recoloured. Errors are ignored silently.
                    attendingUser.setColorFilter(getResources().getColor(R.color.white));
                    attendingUser.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
                    Double distance = locationService.distance;
                    // These are the same thresholds as the location receiver, but nothing is sent
                    // for online events.
                    if (distance > 0.0 && distance <= 1.5 && !been_here && !onlineEvent) {
                        checkInUserApi();
                    } else if (distance > 0.0 && distance <= 1.5 && been_here && !atLocation && !onlineEvent) {
                        atLocationChange("1");
                    } else if (distance >= 1.5 && atLocation && been_here && !onlineEvent) {
                        atLocationChange("0");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * synchronized covers only building and queueing the request. The response arrives later on
     * the Volley callback.
     */
    public synchronized void atLocationChange(final String bool) {
        // This uses the user from AppController rather than the field, and the event id comes from
        // that user, not from eventID.
        final User user = AppController.getInstance().getUser_2();
        Map<String, String> itemsParams = new HashMap<>();
        itemsParams.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        itemsParams.put("meinfo", "MEINFO_API_KEY");
        itemsParams.put("atLocation", bool);
        itemsParams.put("event_id", user.getEvent_id());
        itemsParams.put("action", "updateAttend");
        itemsParams.put("euser", "1");
        itemsParams.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", itemsParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // atLocation flips only after the server answers status "1". On error it keeps its
                // old value and a toast is shown.
                if (response.optString("status").equals("1")) {
                    if (bool.equals("1")) {
                        atLocation = true;
                    } else if (bool.equals("0")) {
                        atLocation = false;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity baseActivity = new BaseActivity();
                String message = baseActivity.getMessage(error);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }


    @Override
    public void onDestroyView() {
        try {
            if (locationUpdateReceiver != null) {
                getContext().unregisterReceiver(locationUpdateReceiver);
                // Before teardown, tell the server the user has left, but only if a location
                // receiver was registered and the user was marked present.
                if (atLocation) {
                    atLocationChange("0");
                }
            }
            if (predictedLocationReceiver != null) {
                getContext().unregisterReceiver(predictedLocationReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }


}
