/*
 * Loads the signed-in user's bookmarked agenda sessions from a bookmarks endpoint and shows them
 * in a list, with a message when there are none. onCreateView builds the request URL, clears any
 * cached copy when online, and starts the request. APIService reports back through apiCallResult
 * with the tag "agenda_fav": a success is handed to updateData, which turns the JSON into Agenda
 * models with nested speaker models and binds them through EventAgendaAdapter. Pull-to-refresh, a
 * result code of 5553 from a launched activity, and a tap on the connection-problem view each
 * start the request again. agendaList is cleared only in onRefresh, so every other load adds to
 * what it already holds.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.EventAgendaAdapter;
import com.google.gson.Gson;
import com.model.Agenda;
import com.model.ResMyFavrourite;
import com.model.SpeakerAndVisitorModel;
import com.model.TabData;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the swipe-refresh listener and as the API callback, so both refresh gestures and network
 * results come back to this fragment.
 */
public class AgendaFavourite extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {

    private View view;
    /**
     * Reset to false on each refresh; no other code here reads or sets it.
     */
    private boolean isActiveFound = false;
    private ListView lvAgenda;
    private View v_conProbelm = null;
    /**
     * Stays "en" for users on the "basic" subscription; any other subscription takes the app's
     * translation language in onCreateView.
     */
    private String langString = "en";
    private RecyclerView feedsRecyclerView;
    private boolean requestSent;
    private String eventStatus;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String agendaApi;
    /**
     * Holds the last response body passed to updateData, even one that later fails to parse; the
     * error path uses it to decide whether the connection-problem view may replace the list.
     */
    private String jsonString = null;
    private EventAgendaAdapter adapter;
    /**
     * Created in onCreateView and appended to for every parsed session; the adapter is built over
     * this same list.
     */
    private List<Agenda> agendaList;
    private TextView default_Msg;
    private TabData tabData = new TabData();

    /**
     * Written by isSessionActive for the session being checked, so these hold only the last
     * session's values.
     */
    private long startTimeMi, endTimeMi, currentTimeMi;
    private String date1 = null, date2 = null;
    private String newTime;

    /**
     * days is passed to the adapter as the day label; dynamicTabName is the lower-cased tab name
     * used in the empty-list message.
     */
    private String days,dynamicTabName;
    private ImageView addIcon;
    private boolean loop = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the layout, the request URL and the retry listener, then starts the first load
        // with the spinner showing and the list hidden.
        days = "All Days";
        agendaList = new ArrayList<>();
        eventStatus = AppController.getInstance().getEventModel().getEventStatus();
        view = inflater.inflate(R.layout.agenda_all_days, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(this);
        progressBar.setVisibility(View.VISIBLE);
        lvAgenda = (ListView) view.findViewById(R.id.lv_agenda);
        lvAgenda.setVisibility(View.GONE);
        default_Msg = (TextView) view.findViewById(R.id.defualt_message);
        v_conProbelm = view.findViewById(R.id.con_problem_view);
        User user = AppController.getInstance().getUser_2();
        // Translation applies to every subscription except "basic", whose requests keep the
        // default "en".
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }

        String queryParam = AppController.getInstance().withoutQuestion("abc");
        if (getArguments() != null) {
            // The tab name is lower-cased because it is placed mid-sentence in the "no reminders
            // yet" message; without arguments "exhibitors" is used.
            dynamicTabName = getArguments().getString("tabName").toLowerCase();
        } else {
            dynamicTabName = "Exhibitors".toLowerCase();
        }

        addIcon = (ImageView) view.findViewById(R.id.add_icon);
        // The query combines user id, event id, the included sections, the language and the extra
        // query string from AppController, in that order.
        agendaApi = "https://api.eventhub.example/index.php/v1/user/bookmarks?id="
                + user.getUserID()
                + "&event=" + user.getEvent_id()
                + "&include=agenda,exhibitors,speakers&edition=current&ln=" + langString + queryParam ;
        progressBar.setVisibility(View.VISIBLE);
        lvAgenda.setVisibility(View.GONE);

        // When online, the cached response for this exact URL is removed first so the request
        // cannot be served from the cache; offline, the cache entry is kept and the same request
        // is made.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (AppController.getInstance().getRequestQueue().getCache().get(agendaApi) != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(agendaApi);
            }
            loadDataFromApi();
        } else {
            loadDataFromApi();
        }

        // Tapping the connection-problem view hides it and calls retry, which shows it again if
        // the device is still offline.
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v_conProbelm.getVisibility() == View.VISIBLE) {
                    v_conProbelm.setVisibility(View.GONE);
                }
                retry();
            }
        });

        return view;
    }

    /**
     * Online, it hides the problem view and the message, shows the list and reloads; offline, it
     * only makes sure the problem view is visible. It does not clear agendaList, so the parsed
     * sessions are added after the existing ones.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (default_Msg.getVisibility() == View.VISIBLE) {
                default_Msg.setVisibility(View.GONE);
            }
            if (lvAgenda.getVisibility() == View.GONE) {
                lvAgenda.setVisibility(View.VISIBLE);
            }
            loadDataFromApi();
        } else {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clearing agendaList first matters because updateData appends; without it a refresh would
        // show each session twice. The cache entry is dropped so the reload reaches the network.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            agendaList.clear();
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(agendaApi) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(agendaApi);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isActiveFound = false;
            loadDataFromApi();
        } else {
            // Offline there is nothing to load, so only the spinner is stopped.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Reports the screen as "Agenda" each time the fragment resumes.
        AppController.getInstance().trackScreenView(getActivity(), "Agenda");
        super.onResume();
    }

    private void updateData(String jsonString) {

        // The body is stored before parsing, so even an unparseable response counts as loaded for
        // the error handling in apiCallResult. A blank body changes nothing on screen.
        this.jsonString = jsonString;
        if (StringChecker.isNotBlank(jsonString)) {
            ResMyFavrourite resMyFavrourite = new ResMyFavrourite();
            Gson gson = new Gson();
            // Any exception not handled inside the loop, such as a missing data object, lands in
            // the empty outer catch and leaves the spinner and list as they were.
            try {
                resMyFavrourite = gson.fromJson(jsonString, ResMyFavrourite.class);
                // With zero sessions the list is hidden and the message reads the
                // you_have_not_setup string, the tab name, then the reminder_yet string, e.g.
                // "<you_have_not_setup> exhibitors <reminder_yet>"; the add icon is shown
                // alongside it.
                if(resMyFavrourite.data.agenda.size()==0){
                    if(swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    progressBar.setVisibility(View.GONE);
                    default_Msg.setVisibility(View.VISIBLE);
                    addIcon.setVisibility(View.VISIBLE);
                    default_Msg.setText(getString(R.string.you_have_not_setup) + " " + dynamicTabName + " " + getString(R.string.reminder_yet));
                    default_Msg.setTextColor(getResources().getColor(R.color.colorPrimary));
                    lvAgenda.setVisibility(View.GONE);
                    return;
                }
                // One Agenda per bookmarked session; each field is read in its own try block so a
                // bad field leaves only that field unset, except where a catch returns.
                for (int i = 0; i < resMyFavrourite.data.agenda.size(); i++) {
                    Agenda agenda = new Agenda();

                    //title
                    try {
                        if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).title)) {
                            agenda.setTitle(resMyFavrourite.data.agenda.get(i).title);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //descripton
                    try {
                        String description = resMyFavrourite.data.agenda.get(i).description;
                        if (StringChecker.isNotBlank(description)) {
                            agenda.setDes(description);
                            // Descriptions over 75 characters are marked selected, e.g. 80
                            // characters gives true and exactly 75 gives false; blank ones become
                            // "" and false.
                            if (resMyFavrourite.data.agenda.get(i).description.length() > 75) {
                                agenda.setSelected(true);
                            } else {
                                agenda.setSelected(false);
                            }
                        } else {
                            agenda.setDes("");
                            agenda.setSelected(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //hall no
                    try {
                        String hallNo = resMyFavrourite.data.agenda.get(i).hall;
                        if (StringChecker.isNotBlank(hallNo)) {
                            agenda.setHall(hallNo);
                        } else {
                            agenda.setHall("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // agendaId
                    try {
                        String agendaId = resMyFavrourite.data.agenda.get(i).id;
                        if (StringChecker.isNotBlank(agendaId)) {
                            agenda.setAgendaID(agendaId);
                        } else {
                            agenda.setAgendaID("");
                        }
                    } catch (Exception e) {
                        // If reading the id throws, the id falls back to ""; only if that setter
                        // also throws does the whole update stop.
                        try {
                            agenda.setAgendaID("");
                        } catch (Exception e2) {
                            return;
                        }
                    }
                    //alert Time
                    try {
                        String alertTime = resMyFavrourite.data.agenda.get(i).alertTime;
                        if (StringChecker.isNotBlank(alertTime)) {
                            agenda.setAlertTime(alertTime);
                        } else {
                            agenda.setAlertTime("");
                        }
                    } catch (Exception e) {
                        try {
                            agenda.setAlertTime("");
                            e.printStackTrace();
                        } catch (Exception e2) {
                            return;
                        }
                    }

                    //Alert before session
                    try {
                        // A non-blank setBefore value means a reminder is set, recorded as status
                        // "1"; otherwise status "0" and an empty setBefore.
                        String setBefore = resMyFavrourite.data.agenda.get(i).setBefore;
                        if (StringChecker.isNotBlank(setBefore)) {
                            agenda.setSetBefore(setBefore);
                            agenda.setStatus("1");
                        } else {
                            agenda.setSetBefore("");
                            agenda.setStatus("0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //date
                    String date = null;
                    try {
                        date = resMyFavrourite.data.agenda.get(i).days;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The raw yyyy-MM-dd day is kept as-is and also shown as weekday name, a
                    // comma, then day and full month name in the device locale. If parsing fails,
                    // date1 stays null, formatting it throws, and the catch returns from
                    // updateData, so no list is shown.
                    try {
                        if (StringChecker.isNotBlank(date)) {
                            SimpleDateFormat format = new SimpleDateFormat("EEEE");
                            SimpleDateFormat prefFormat = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat postFormat = new SimpleDateFormat("dd MMMM");
                            agenda.setDateSimple(resMyFavrourite.data.agenda.get(i).days);
                            Date date1 = null;
                            try {
                                date1 = prefFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            final String str = format.format(date1) + ", " + postFormat.format(date1);
                            agenda.setDate(str);
                        }
                    } catch (Exception e) {
                        return;
                    }


                    //Start and end time
                    try {
                        // Both ends must be non-blank; the display string joins them with " to ",
                        // e.g. "10:00 AM" and "11:30 AM" give "10:00 AM to 11:30 AM".
                        if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).startTime) && StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).endTime)) {
                            agenda.setTime(resMyFavrourite.data.agenda.get(i).startTime + " to " + resMyFavrourite.data.agenda.get(i).endTime);
                            agenda.setStartTime(resMyFavrourite.data.agenda.get(i).startTime);
                            agenda.setEndTime(resMyFavrourite.data.agenda.get(i).endTime);
                        } else {
                            agenda.setTime("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Event type
                    try {
                        if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).type)) {
                            agenda.setType(resMyFavrourite.data.agenda.get(i).type);
                        } else {
                            agenda.setType("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Color
                    try {
                        if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).color)) {
                            agenda.setColor(resMyFavrourite.data.agenda.get(i).color);
                        } else {
                            agenda.setColor("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String sessionType;
                    try {
                        // Session state is worked out only once the event status is "eventStarted"
                        // and the day and both times are present. An "error" from isSessionActive
                        // falls to the last branch and is stored as "sessionEnd".
                        if (eventStatus.equals("eventStarted")) {
                            if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).days) && StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).startTime) && StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).endTime)) {
                                sessionType = isSessionActive(resMyFavrourite.data.agenda.get(i).days, resMyFavrourite.data.agenda.get(i).startTime, resMyFavrourite.data.agenda.get(i).endTime);
                                if(sessionType.equals("sessionStarted")){
                                    agenda.setSessionType("sessionStarted");
                                }else if(sessionType.equals("priorToSession")){
                                    agenda.setSessionType("priorToSession");
                                }else{
                                    agenda.setSessionType("sessionEnd");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here ends the whole update, so sessions parsed so far are
                        // not shown.
                        return;

                    }

                    // Collects the session's delegates as speaker models; an empty list is still
                    // attached to the agenda.
                    ArrayList<SpeakerAndVisitorModel> list = new ArrayList<>();
                    //Speaker
                    List<ResMyFavrourite.Data.AgendaFav.Deligate> deligates = null;
                    try {
                        deligates = resMyFavrourite.data.agenda.get(i).deligate;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (deligates.size() > 0) {

                            for (int j = 0; j < deligates.size(); j++) {
                                SpeakerAndVisitorModel model = new SpeakerAndVisitorModel();
                                String name = "";
                                try {
                                    name = deligates.get(j).name;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String image = null;
                                try {
                                    image = deligates.get(j).image;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String designation = null;
                                try {
                                    designation = deligates.get(j).title;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String location = null;
                                try {
                                    location = deligates.get(j).location.country;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String speakerID = null;
                                try {
                                    speakerID = deligates.get(j).id;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String userId = null;
                                try {
                                    userId = deligates.get(j).userID;
                                } catch (Exception e) {
                                }
                                try {
                                    // A delegate with a user id is linked by that id; otherwise
                                    // the user id is "" and the speaker id is set instead.
                                    if (StringChecker.isNotBlank(userId)) {
                                        model.setUserID(userId);
                                    } else {
                                        model.setUserID("");
                                        model.setSpeakerID(speakerID);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (StringChecker.isNotBlank(name)) {
                                        model.setName(name);
                                    } else {
                                        model.setName("");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (StringChecker.isNotBlank(image)) {
                                        model.setImg_url(image);
                                    } else {
                                        model.setImg_url("");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (StringChecker.isNotBlank(designation)) {
                                        model.setDesignation(designation);
                                    } else {
                                        model.setDesignation("");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // A present country is stored as the location; when it is
                                    // blank, the country field is set to "" instead.
                                    if (StringChecker.isNotBlank(location)) {
                                        model.setLocation(location);
                                    } else {
                                        model.setCountry("");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                list.add(model);
                            }
                        }
                    } catch (Exception e) {
                        return;
                    }


                    agenda.setSpeaker(list);
                    agendaList.add(agenda);
                }
                // The adapter is rebuilt over the whole agendaList each time, tagged
                // "AgendaFavourite", and the message is hidden in case an earlier load showed it.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                adapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaList, this.days, "AgendaFavourite");
                default_Msg.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                lvAgenda.setAdapter(adapter);
                lvAgenda.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }

        }
    }

    /**
     * The "agenda_fav" tag is what apiCallResult switches on to route the response back to
     * updateData or the error branch.
     */
    private void loadDataFromApi() {
        APIService.callJsonObjectRequest(getActivity(), agendaApi, "agenda_fav", true, false, this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5553 shows the spinner, then reloads through onRefresh so the list is
        // cleared before it is filled again.
        if (resultCode == 5553) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
            onRefresh();
        }
    }

    // Compares the current time with the session's start and end on the given day
    private String isSessionActive(String date, String time1, String time2) {

        String dateOfSession2Parse = date;
        // Times arrive as 12-hour "hh:mm a" and are rewritten as 24-hour "HH:mm:ss", then joined
        // to the day, e.g. "02:30 PM" becomes "<day>T14:30:00" before it is parsed into
        // milliseconds.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat parser = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date today = null;
        try {
           today = parser.parse(time1);
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            newTime = parseFormat.format(today);
            Date d = inputFormat.parse(dateOfSession2Parse + "T" + newTime);
            startTimeMi = d.getTime();
            // The current time is taken once, right after the start is parsed, and reused for both
            // comparisons below.
            currentTimeMi = System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            // A start or end time that does not match the expected pattern returns "error" instead
            // of a session state.
            return "error";
        }

        try {
            today = parser.parse(time2);
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            newTime = parseFormat.format(today);
            Date d = inputFormat.parse(dateOfSession2Parse + "T" + newTime);
            endTimeMi = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }
        // Before the start is "priorToSession", from start to end inclusive is "sessionStarted",
        // and anything after the end is "sessionEnd".
        if(currentTimeMi < startTimeMi){
            return "priorToSession";
        }else if(currentTimeMi >= startTimeMi & currentTimeMi <= endTimeMi ){
            return "sessionStarted";
        }else {
            return "sessionEnd";
        }

    }


    @Override
    public void apiCallResult(String isSucess, String via, String result) {
        // Only results tagged "agenda_fav" are handled; any other tag or status is ignored.
        if (isSucess.equals("success")) {
            switch (via) {
                case "agenda_fav":
                    updateData(result);
                    break;

            }


        } else if (isSucess.equals("error")) {
            switch (via) {

                case "agenda_fav":
                    // Stops if the fragment is no longer attached to a running activity, since the
                    // views below would then be updated for nothing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The connection-problem view replaces the list only when no response has ever
                    // been received and the message is exactly "No Internet connection.";
                    // otherwise whatever is already shown stays.
                    if (StringChecker.isBlank(jsonString)) {
                        if (result.equals("No Internet connection.")) {

                            lvAgenda.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            v_conProbelm.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

            }
        }

    }
}
