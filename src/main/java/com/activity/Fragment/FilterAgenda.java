/*
 * Shows one filtered tab of an event's agenda. It fetches the event detail with its schedule and
 * turns each schedule entry into an agenda row with a day label, date, time, session state and
 * speakers. It then lists only the rows whose day label, type or hall matches the tab's filter
 * text. On creation it shows the rows passed in through the arguments and sends a second request,
 * whose schedule is compared with the shown rows so that changed reminder settings reach the
 * adapter. Both requests come back through apiCallResult, which routes them by task name to
 * updateData or to checkForReminderUpdate. A swipe, the retry view or a qualifying activity result
 * clears both row lists and fetches again, and the rebuilt rows get a new adapter.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.EventAgendaAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.ResModelEventDetailNew;
import com.model.SpeakerAndVisitorModel;
import com.model.TabData;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both data requests name this fragment as their callback, so every response arrives in
 * apiCallResult, and swipe gestures arrive in onRefresh.
 */
public class FilterAgenda extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    /**
     * Upper-cased "type" argument. "DAYS", "TYPES" or "VENUES" picks which row field setAgendaView
     * compares, and an "ALL ..." value makes checkForAutoScroll scan agendaList instead of
     * agendaTabList.
     */
    public String filterType;
    /**
     * Upper-cased "text" argument, compared case-insensitively with the field chosen by
     * filterType. "ALL DAYS", "ALL VENUES" or "ALL TYPES" shows every row unfiltered.
     */
    private String filterText;
    private ListView lvAgenda;
    private View v_conProbelm;
    private TextView default_Msg;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private boolean isActiveFound = false;
    /**
     * Read once in onCreateView. setAgendaView assigns session states only when it equals
     * "eventStarted".
     */
    private String eventStatus;
    private Boolean isStarted = false;
    private Boolean isVisible = false;
    /**
     * Every row built from the last response. In onCreateView it is set to the host activity's own
     * list object, so while it still refers to that object, clearing it here also empties the
     * activity's list.
     */
    private List<com.model.Agenda> agendaList = new ArrayList<>();
    /**
     * Rows the adapter shows: first the list from the arguments, later the matches appended by
     * setAgendaView. loadDataFromApi clears it in place rather than replacing it.
     */
    private List<com.model.Agenda> agendaTabList = new ArrayList<>();
    private String langString = "en";
    private String agendaApi;
    /**
     * Body of the last schedule response. While it is blank, a "No Internet connection." error
     * shows the no-network view.
     */
    private String jsonString = null;
    private EventAgendaAdapter adapter;
    private User user;
    private boolean requestSent;
    /**
     * dayTpe and daysType carry the day counter and its "Day N" label from one schedule entry to
     * the next in setAgendaView.
     */
    private int dayTpe;
    private String daysType;
    /**
     * Scratch values written by isSessionActive: session start, session end and the current time,
     * all in epoch milliseconds.
     */
    private long startTimeMi;
    private long endTimeMi;
    private long currentTimeMi;
    private String newTime;
    /**
     * Created in checkReminder before its request is sent, so it exists by the time the
     * "agenda_info_data" response is parsed.
     */
    private Gson gson;
    private TabData tabData = new TabData();
    private String date1 = null;
    private String date2 = null;
    private boolean loop = false;
    private ResModelEventDetailNew resModelEventDetailNew;
    /**
     * Index of the last row marked "sessionStarted". 0 means no scroll happens.
     */
    private int scrollPosition = 0;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // Either a host that is not the Agenda activity or a null savedInstanceState on first
        // creation throws into the catch. agendaList then keeps whatever list it held at that
        // point.
        try {
            //set tab data
            agendaList = ((Agenda) getActivity()).agendaList;
            // A list saved under "agendaList" is used only when the activity's list is empty.
            if (agendaList.size() == 0) {
                List<com.model.Agenda> savedList = (List<com.model.Agenda>) savedInstanceState.getSerializable("agendaList");
                if (savedList != null) {
                    agendaList = savedList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (arg != null) {
            // Upper-casing here lets later equals checks use upper-case constants such as "ALL
            // DAYS" and "DAYS".
            filterType = arg.getString("type").toUpperCase();
            filterText = arg.getString("text").toUpperCase();
            // The "agendaArray" list becomes what the adapter first shows. Without arguments it
            // stays an empty list.
            agendaTabList = (List<com.model.Agenda>) arg.getSerializable("agendaArray");
        }
        // Captured once, so setAgendaView does not see a status change made after this view is
        // created. checkForAutoScroll reads the status afresh instead.
        eventStatus = AppController.getInstance().getEventModel().getEventStatus();
        user = AppController.getInstance().getUser_2();
        view = inflater.inflate(R.layout.agenda_all_days, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner shows and the list stays hidden until onActivityCreated or a response
        // decides what to show.
        progressBar.setVisibility(View.VISIBLE);

        lvAgenda = (ListView) view.findViewById(R.id.lv_agenda);
        lvAgenda.setVisibility(View.GONE);

        default_Msg = (TextView) view.findViewById(R.id.defualt_message);
        v_conProbelm = view.findViewById(R.id.con_problem_view);

        // Event and user ids come from the stored user and are embedded in agendaApi below.
        final String eventID = AppController.getInstance().getUser_2().getEvent_id();
        AppController.getInstance().withoutQuestion("abc");
        final String userId = AppController.getInstance().getUser_2().getUserID();

        //check for language
        if (!user.getOdashSubscription().equals("basic")) {
            // Only non-"basic" subscriptions request the app's translation language; basic ones
            // keep "en".
            langString = AppController.getInstance().getAppTranslationLang();
        }
        // The same URL serves both the schedule load and the reminder check. It is also the cache
        // key dropped before a forced reload.
        agendaApi = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + eventID + "&include=schedule&user=" + userId + "&ln=" + langString;

        //check for connection with no internet view
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the no-network view hides it before retry, and retry shows it again if
                // the device is still offline.
                if(v_conProbelm.getVisibility() == View.VISIBLE){
                    v_conProbelm.setVisibility(View.GONE);
                }
                retry();
            }
        });
        //return view of fragment

        return view;
    }

    /**
     * Decides visibility from agendaList, the full row list, while the adapter set in
     * onActivityCreated shows agendaTabList. When rows are present it also tries the auto-scroll;
     * otherwise it swaps the spinner for the empty message.
     */
    private void loadData() {
        if (agendaList.size() > 0) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            lvAgenda.setVisibility(View.VISIBLE);
            if (default_Msg.getVisibility() == View.VISIBLE) {
                default_Msg.setVisibility(View.GONE);
            }
            checkForAutoScroll();
        } else {
            lvAgenda.setVisibility(View.GONE);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            default_Msg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offline, only the no-network view changes. Online, it hides the message views, shows the
     * list and fetches, without dropping the cached response the way onRefresh does.
     */
    public void retry() {
        //check for internet connectivity
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            //remove no internet view and auto loading view and set listview visible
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
            //show no internet view with retry option
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Online, the response cached under agendaApi is removed before fetching again. A failure
        // while reaching the queue or its cache is only printed, and the fetch still goes ahead.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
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
            // Offline, only the swipe spinner is stopped.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the views exist. The adapter must be set before
        // checkReminder because the reminder response calls adapter.updateReminder.
        progressBar.setVisibility(View.VISIBLE);
        lvAgenda.setVisibility(View.GONE);
        // This adapter is given filterType, while the adapters built later in setAgendaView are
        // given filterText.
        adapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaTabList, filterType, "AgendaList");
        lvAgenda.setAdapter(adapter);
        loadData();
        checkReminder();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The body is kept in jsonString even when blank. A blank body is then ignored, leaving the
     * spinners and views as they are.
     */
    private void updateData(String string) {
        jsonString = string;
        ResModelEventDetailNew resModel;
        if (StringChecker.isNotBlank(jsonString)) {
            resModel = new ResModelEventDetailNew();
            Gson gson = new Gson();
            resModel = gson.fromJson(jsonString, ResModelEventDetailNew.class);

            // If the response has no data or schedule, or the rows cannot be built, the spinners
            // are stopped and the empty message is shown.
            try {
                List<ResModelEventDetailNew.Data.Schedule> tempList = resModel.data.schedule;
                // agendaList is emptied right before rebuilding so rows from an earlier response
                // are not kept.
                agendaList.clear();
                setAgendaView(tempList);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
                lvAgenda.setVisibility(View.GONE);
                default_Msg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both lists are cleared before the request, so setAgendaView appends to empty lists. The task
     * name "filter_data" routes the response to updateData.
     */
    private void loadDataFromApi() {
        if (agendaList.size() > 0) {
            agendaList.clear();
        }

        if (agendaTabList != null) {
            if (agendaTabList.size() > 0) {
                agendaTabList.clear();
            }
        }
        APIService.callJsonObjectRequest(getActivity(), agendaApi, "filter_data", true, false, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 5553 with "request_sent" true. It then reloads the schedule
        // with the swipe spinner shown and passes the same code on to the host activity.
        if (resultCode == 5553) {
            int position = data.getExtras().getInt("position");
            requestSent = data.getExtras().getBoolean("request_sent");
            if (requestSent) {
                agendaRefreshVBTab();
                getActivity().setResult(5553);
            }
        }
    }

    /**
     * Places both 12-hour times on the given "yyyy-MM-dd" day in the device's default time zone
     * and compares them with now. It returns "error" as soon as either time or the joined
     * date-time fails to parse.
     */
    private String isSessionActive(String date, String time1, String time2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            // Converts the 12-hour form to 24-hour so it fits df's pattern; for example, "02:30
            // PM" becomes "14:30:00".
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date d = sdf.parse(time1);
            sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            newTime = sdf.format(d);
            startTimeMi = df.parse(date + "T" + newTime).getTime();
            currentTimeMi = System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }

        try {
            // The end time goes through the same conversion and is placed on the same day as the
            // start.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date d = sdf.parse(time2);
            sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            newTime = sdf.format(d);
            endTimeMi = df.parse(date + "T" + newTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }
        // Before the start gives "priorToSession", and from the start through the end, inclusive,
        // gives "sessionStarted". For example, a start of "10:00 AM", an end of "11:00 AM" and a
        // current time of 10:30 give "sessionStarted". Anything else, including an end time
        // earlier than the start on the same day, gives "sessionEnd".
        if (currentTimeMi < startTimeMi) {
            return "priorToSession";
        } else if (currentTimeMi >= startTimeMi & currentTimeMi <= endTimeMi) {
            return "sessionStarted";
        }
        return "sessionEnd";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isStarted) {
            if (isVisible) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isStarted) {
            if (isVisible) {
            }
        }
    }

    /**
     * Works like onRefresh, except that it switches the swipe spinner on, because no swipe gesture
     * started this reload.
     */
    private void agendaRefreshVBTab() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(agendaApi) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(agendaApi);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isActiveFound = false;
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
            loadDataFromApi();
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void checkForAutoScroll() {
        // Reads the event status afresh, and auto-scrolls only while the event has started.
        if (AppController.getInstance().getEventModel().getEventStatus().equals("eventStarted")) {
            scrollPosition = 0;
            // Each match overwrites scrollPosition, so the last "sessionStarted" row wins; for
            // example, matches at 2 and 5 give 5.
            if (filterType.equals("ALL DAYS") || filterType.equals("ALL VENUES") || filterType.equals("ALL TYPES")) {
                for (int i = 0; i < agendaList.size(); i++) {
                    if (agendaList.get(i).getSessionType().equals("sessionStarted")) {
                        scrollPosition = i;
                    }
                }
            } else {
                for (int i = 0; i < agendaTabList.size(); i++) {
                    if (agendaTabList.get(i).getSessionType().equals("sessionStarted")) {
                        scrollPosition = i;
                    }
                }
            }
            // Position 0 is already at the top, so the list is never scrolled there.
            if (scrollPosition != 0) {
                lvAgenda.setSelection(scrollPosition);
                lvAgenda.smoothScrollToPosition(scrollPosition);
            }
        }
    }

    /**
     * Builds one row per schedule entry into agendaList, then either picks the full list or fills
     * agendaTabList for the adapter, and shows the result. An empty schedule shows the empty
     * message instead. Most optional fields sit in their own try block, so a failing field is
     * printed and skipped without dropping the row.
     */
    private void setAgendaView(List<ResModelEventDetailNew.Data.Schedule> list) {
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                com.model.Agenda tab = new com.model.Agenda();
                try {
                    if (StringChecker.isNotBlank(list.get(i).title)) {
                        tab.setTitle(list.get(i).title);
                    }
                    tab.setTitle(list.get(i).title);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Day labels count changes in the days value from the previous entry, not distinct
                // dates. For example, days A, A, B, A give Day 1, Day 1, Day 2, Day 3.
                if (i > 0) {
                    if (list.get(i).days.equals(list.get(i - 1).days)) {
                        tab.setDays(daysType);
                    } else {
                        dayTpe++;
                        daysType = "Day " + String.valueOf(dayTpe);
                        tab.setDays(daysType);
                    }
                } else {
                    dayTpe = i + 1;
                    daysType = "Day " + String.valueOf(dayTpe);
                    tab.setDays(daysType);
                }
                try {
                    String des = list.get(i).description;
                    if (StringChecker.isNotBlank(des)) {
                        tab.setDes(des);
                        // Descriptions longer than 75 characters mark the row selected; 80
                        // characters gives true and exactly 75 gives false.
                        if (list.get(i).description.length() > 75) {
                            tab.setSelected(true);
                        } else {
                            tab.setSelected(false);
                        }
                    } else {
                        tab.setDes("");
                        tab.setSelected(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String hall = list.get(i).hall;
                    if (StringChecker.isNotBlank(hall)) {
                        tab.setHall(hall);
                    } else {
                        tab.setHall("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ResModelEventDetailNew.Data.Schedule.Attachment attachment = null;
                try {
                    attachment = list.get(i).attachment;
                } catch (Exception e) {
                    attachment = null;
                    e.printStackTrace();
                }
                if (attachment != null) {
                    try {
                        String hostedBy = attachment.hostedby;
                        tab.setHostedby(hostedBy);
                        // A web-cast URL is kept only when hostedby equals that one literal,
                        // ignoring case. A null hostedby is stored first and then throws here into
                        // the outer catch.
                        if (hostedBy.equalsIgnoreCase("10times")) {
                            try {
                                String webcasturl = attachment.webcasturl;
                                if (StringChecker.isNotBlank(webcasturl)) {
                                    tab.setWebcasturl(webcasturl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    String id = String.valueOf(list.get(i).id);
                    if (StringChecker.isNotBlank(id)) {
                        tab.setAgendaID(id);
                    } else {
                        tab.setAgendaID("");
                    }
                } catch (Exception e) {
                    tab.setAgendaID("");
                }
                try {
                    // Without a follow object, alert time and status fall back to "" in their
                    // catch blocks, while rating and set-before below stay unset.
                    String alerttime = list.get(i).follow.alertTime;
                    if (StringChecker.isNotBlank(alerttime)) {
                        tab.setAlertTime(alerttime);
                    } else {
                        tab.setAlertTime("");
                    }
                } catch (Exception e) {
                    tab.setAlertTime("");
                    e.printStackTrace();
                }
                try {
                    String status = list.get(i).follow.status;
                    if (StringChecker.isNotBlank(status)) {
                        tab.setStatus(status);
                    } else {
                        tab.setStatus("");
                    }
                } catch (Exception e) {
                    tab.setStatus("");
                    e.printStackTrace();
                }
                try {
                    String rating = list.get(i).follow.rating;
                    if (StringChecker.isNotBlank(rating)) {
                        tab.setSessionRating(rating);
                    } else {
                        tab.setSessionRating("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String setbefore = list.get(i).follow.setBefore;
                    if (StringChecker.isNotBlank(setbefore)) {
                        tab.setSetBefore(setbefore);
                    } else {
                        tab.setSetBefore("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String date = null;
                try {
                    date = list.get(i).days;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringChecker.isNotBlank(date)) {
                    // No locale is given, so weekday and month names follow the device's default.
                    // The display date becomes the weekday, a comma, the two-digit day and the
                    // full month name, while setDateSimple keeps the raw string.
                    SimpleDateFormat day = new SimpleDateFormat("EEEE");
                    SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat output = new SimpleDateFormat("dd MMMM");
                    tab.setDateSimple(list.get(i).days);
                    Date dt = null;
                    try {
                        dt = input.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tab.setDate(day.format(dt) + ", " + output.format(dt));
                }
                try {
                    // Start and end are stored only when both are present. Otherwise the display
                    // time is "" and start and end stay unset.
                    if (StringChecker.isNotBlank(list.get(i).Start_time) && StringChecker.isNotBlank(list.get(i).end_time)) {
                        tab.setTime(list.get(i).Start_time + " to " + list.get(i).end_time);
                        tab.setStartTime(list.get(i).Start_time);
                        tab.setEndTime(list.get(i).end_time);
                    } else {
                        tab.setTime("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringChecker.isNotBlank(list.get(i).type)) {
                        tab.setType(list.get(i).type);
                    } else {
                        tab.setType("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringChecker.isNotBlank(list.get(i).color)) {
                        tab.setColor(list.get(i).color);
                    } else {
                        // Rows that come without a colour get this grey default.
                        tab.setColor("#bfbfbf");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Mark the session state relative to now while the event is running
                if (eventStatus.equals("eventStarted")) {
                    if (StringChecker.isNotBlank(list.get(i).days)) {
                        if (StringChecker.isNotBlank(list.get(i).Start_time) && StringChecker.isNotBlank(list.get(i).end_time)) {
                            // An "error" from isSessionActive falls through to "sessionEnd". Rows
                            // missing a day or either time get no session type at all.
                            String status = isSessionActive(list.get(i).days, list.get(i).Start_time, list.get(i).end_time);
                            if (status.equals("sessionStarted")) {
                                tab.setSessionType("sessionStarted");
                            } else if (status.equals("priorToSession")) {
                                tab.setSessionType("priorToSession");
                            } else {
                                tab.setSessionType("sessionEnd");
                            }
                        }
                    }
                }
                ArrayList<SpeakerAndVisitorModel> speakerDetail = new ArrayList<SpeakerAndVisitorModel>();
                List<ResModelEventDetailNew.Data.Schedule.Delegate> listSpeaker = null;
                try {
                    listSpeaker = list.get(i).delegate;
                } catch (Exception e) {
                    listSpeaker = null;
                    e.printStackTrace();
                }
                // Each delegate becomes one speaker entry. Missing name, image, title and country
                // become "", while summary, website and social links are set only when present.
                if (listSpeaker != null && listSpeaker.size() > 0) {
                    for (int j = 0; j < listSpeaker.size(); j++) {
                        SpeakerAndVisitorModel sav = new SpeakerAndVisitorModel();
                        String name = "";
                        String img_url = "";
                        String designation = "";
                        String country = "";
                        String summary = null;
                        String website = null;
                        String linkedInUrl = null;
                        String fbUrl = null;
                        String speakerID = null;
                        String userID = null;
                        String city;
                        try {
                            name = listSpeaker.get(j).name;
                        } catch (Exception e) {
                            name = "";
                            e.printStackTrace();
                        }
                        try {
                            img_url = listSpeaker.get(j).image;
                        } catch (Exception e) {
                            img_url = "";
                            e.printStackTrace();
                        }
                        try {
                            designation = listSpeaker.get(j).title;
                        } catch (Exception e) {
                            designation = "";
                            e.printStackTrace();
                        }
                        try {
                            country = listSpeaker.get(j).location.country;
                        } catch (Exception e) {
                            country = "";
                            e.printStackTrace();
                        }
                        try {
                            summary = listSpeaker.get(j).about;
                        } catch (Exception e) {
                            summary = null;
                            e.printStackTrace();
                        }
                        try {
                            website = listSpeaker.get(j).website;
                        } catch (Exception e) {
                            website = null;
                            e.printStackTrace();
                        }
                        try {
                            linkedInUrl = listSpeaker.get(j).linkedIn;
                        } catch (Exception e) {
                            linkedInUrl = null;
                            e.printStackTrace();
                        }
                        try {
                            fbUrl = listSpeaker.get(j).facebook;
                        } catch (Exception e) {
                            fbUrl = null;
                            e.printStackTrace();
                        }
                        try {
                            speakerID = listSpeaker.get(j).id;
                        } catch (Exception e) {
                            speakerID = null;
                            e.printStackTrace();
                        }
                        try {
                            userID = String.valueOf(listSpeaker.get(j).userId);
                        } catch (Exception e) {
                            userID = null;
                            e.printStackTrace();
                        }
                        // The city is read only when a location object exists.
                        city = listSpeaker.get(j).location != null ? listSpeaker.get(j).location.city : null;
                        if (StringChecker.isNotBlank(city)) {
                            sav.setCity(city);
                        }
                        try {
                            // An entry without a user id gets "" as its user id and is identified
                            // by speakerID instead.
                            if (StringChecker.isNotBlank(userID)) {
                                sav.setUserID(userID);
                            } else {
                                sav.setUserID("");
                                sav.setSpeakerID(speakerID);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(name)) {
                                sav.setName(name);
                            } else {
                                sav.setName("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(img_url)) {
                                sav.setImg_url(img_url);
                            } else {
                                sav.setImg_url("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(designation)) {
                                sav.setDesignation(designation);
                            } else {
                                sav.setDesignation("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(country)) {
                                sav.setCountry(country);
                            } else {
                                sav.setCountry("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (StringChecker.isNotBlank(summary)) {
                            sav.setSummary(summary);
                        }
                        if (StringChecker.isNotBlank(website)) {
                            // The website value is stored through setCompany.
                            sav.setCompany(website);
                        }
                        if (StringChecker.isNotBlank(linkedInUrl)) {
                            sav.setLinkedinUrl(linkedInUrl);
                        }
                        if (StringChecker.isNotBlank(fbUrl)) {
                            sav.setFbUrl(fbUrl);
                        }
                        speakerDetail.add(sav);
                    }
                }
                tab.setSpeaker(speakerDetail);
                agendaList.add(tab);
            }
            // All rows are built, so the swipe spinner stops before the adapter is chosen.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }


            // An "ALL ..." text shows every row. Otherwise filterType picks the field compared
            // with filterText, ignoring case: DAYS uses the "Day N" label (so "DAY 2" matches "Day
            // 2"), TYPES uses type and VENUES uses hall. Matches are appended to agendaTabList.
            if (filterText.equals("ALL DAYS") || filterText.equals("ALL VENUES") || filterText.equals("ALL TYPES")) {
                adapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaList, filterText, "AgendaList");
            } else {
                for (int i = 0; i < agendaList.size(); i++) {
                    if (filterType.equals("DAYS")) {
                        if (filterText.equalsIgnoreCase(agendaList.get(i).getDays())) {
                            com.model.Agenda obj = agendaList.get(i);
                            agendaTabList.add(obj);
                        }
                        // The adapter is rebuilt on each pass but always wraps the same
                        // agendaTabList. If filterType is none of the three values, the adapter
                        // from onActivityCreated stays in place.
                        adapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaTabList, filterText, "AgendaList");
                    }
                }

                for (int i = 0; i < agendaList.size(); i++) {
                    if (filterType.equals("TYPES")) {
                        if (filterText.equalsIgnoreCase(agendaList.get(i).getType())) {
                            com.model.Agenda obj = agendaList.get(i);
                            agendaTabList.add(obj);
                        }
                        adapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaTabList, filterText, "AgendaList");
                    }
                }

                for (int i = 0; i < agendaList.size(); i++) {
                    if (filterType.equals("VENUES")) {
                        if (filterText.equalsIgnoreCase(agendaList.get(i).getHall())) {
                            com.model.Agenda obj = agendaList.get(i);
                            agendaTabList.add(obj);
                        }
                        adapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaTabList, filterText, "AgendaList");
                    }
                }
            }
            default_Msg.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // The auto-scroll runs only after the new adapter is set, so it acts on the rows just
            // built.
            lvAgenda.setAdapter(adapter);
            lvAgenda.setVisibility(View.VISIBLE);
            checkForAutoScroll();
        } else {
            progressBar.setVisibility(View.GONE);
            default_Msg.setVisibility(View.VISIBLE);
            lvAgenda.setVisibility(View.GONE);
        }
    }

    private void updateAgendaData(JSONObject response) {
        try {
            resModelEventDetailNew = gson.fromJson(response.toString(), ResModelEventDetailNew.class);
            if (resModelEventDetailNew.data.schedule != null) {
                try {
                    checkForReminderUpdate(resModelEventDetailNew.data.schedule);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the reminder check. gson is created here because apiCallResult parses the
     * "agenda_info_data" response with it.
     */
    private void checkReminder() {
        resModelEventDetailNew = new ResModelEventDetailNew();
        gson = new Gson();
        APIService.callJsonObjectRequest(getActivity(), agendaApi, "agenda_info_data", false, false, this);
    }

    /**
     * For every server entry, each row in agendaTabList with the same id may get a partial Agenda
     * passed to adapter.updateReminder when its reminder state differs. A server entry without
     * follow data throws out of the whole pass, and the caller catches it.
     */
    private void checkForReminderUpdate(List<ResModelEventDetailNew.Data.Schedule> schedule) {
        for (ResModelEventDetailNew.Data.Schedule ss : schedule) {
            for (int i = 0; i < agendaTabList.size(); i++) {
                if (String.valueOf(ss.id).equals(agendaTabList.get(i).getAgendaID())) {
                    // With server status "1", either a different alert time or a local status of
                    // "0" sends the id, alert time, set-before and status.
                    if (ss.follow.status.equals("1")) {
                        if (!ss.follow.alertTime.equals(agendaTabList.get(i).getAlertTime())
                                || ss.follow.status.equals("1") && agendaTabList.get(i).getStatus().equals("0")
                                || ss.follow.status.equals("0") && agendaTabList.get(i).getStatus().equals("1")) {
                            com.model.Agenda obj = new com.model.Agenda();
                            try {
                                obj.setAgendaID(String.valueOf(ss.id));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                obj.setAlertTime(ss.follow.alertTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                obj.setSetBefore(ss.follow.setBefore);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                obj.setStatus(ss.follow.status);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                adapter.updateReminder(obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (ss.follow.status.equals("1") && agendaTabList.get(i).getStatus().equals("0")
                            || ss.follow.status.equals("0") && agendaTabList.get(i).getStatus().equals("1")) {
                        // The server status here is not "1", so only a server "0" against a local
                        // "1" reaches this point, and the update carries just the id and status.
                        com.model.Agenda obj = new com.model.Agenda();
                        obj.setAgendaID(String.valueOf(ss.id));
                        if (ss.follow.status.equals("1")) {
                            obj.setAlertTime(ss.follow.alertTime);
                            obj.setSetBefore(ss.follow.setBefore);
                        }
                        obj.setStatus(ss.follow.status);
                        adapter.updateReminder(obj);
                    }
                }
            }
        }
    }

    @Override
    public void apiCallResult(String result, String task, String string) {
        JSONObject response;
        if (result.equals("success")) {
            if (task.equals("filter_data")) {
                updateData(string);
            } else if (task.equals("agenda_info_data")) {
                try {
                    // The body must parse as a JSON object, and is then turned back into text for
                    // Gson.
                    response = new JSONObject(string);
                    try {
                        resModelEventDetailNew = gson.fromJson(response.toString(), ResModelEventDetailNew.class);
                        if (resModelEventDetailNew.data.schedule != null) {
                            try {
                                checkForReminderUpdate(resModelEventDetailNew.data.schedule);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (result.equals("error")) {
            if (task.equals("filter_data")) {
                // The swipe spinner stops on every failed schedule load.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The no-network view appears only when no data has been received yet and the
                // message equals this exact string, trailing space included. Other errors leave
                // the rest of the view as it is.
                if (StringChecker.isBlank(jsonString)) {
                    if (string.equals("No Internet connection.")) {
                        lvAgenda.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        v_conProbelm.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }
}
