/*
 * Shows the signed-in user's events in a two-column grid, keeping only the events that match an
 * app returned by the search API. The event list arrives as the "my_event_data" argument, and
 * onCreateView calls loadData only when that list is non-empty. loadData checks the user and
 * connectivity, then calls getData, which starts a request tagged "search_event" with this
 * fragment as the callback. apiCallResult parses the reply into resAppData and passes its data
 * list to handleData, which joins it with the argument list and installs a new adapter.
 * showNetworkError swaps the grid for a retry view, and tapping that view calls loadData again.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.ResModel.ResAppData;
import com.activity.AppController;
import com.adapter.MyEventAdapterList;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.MyEventList;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.Datepicker;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEventListAll extends Fragment implements APIServiceCallback {

    private View view;
    private RecyclerView eventList;
    private MyEventAdapterList myEventAdapterList;
    private ProgressBar progressBar;
    private CoordinatorLayout coordinatorLayout;
    private String url;
    private User user;
    private View noInternetConnection;

    private ResAppData resAppData;
    private Gson gson;
    private List<MyEventList> myEventLists;
    /**
     * Rebuilt by handleData on every accepted response and cleared first, so a retry does not
     * append duplicates; it is the list handed to the adapter.
     */
    private List<MyEventList> myEventsInApp = new ArrayList<>();
    private List<MyEventList> myExpiredEventLists = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.my_event_all, container, false);
        eventList = view.findViewById(R.id.my_event_data);
        progressBar = view.findViewById(R.id.progress_bar);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        noInternetConnection = view.findViewById(R.id.con_problem_view);

        user = AppController.getInstance().getUser_2();

        // The caller must store a serializable List<MyEventList> under "my_event_data"; the cast
        // is unchecked, so a different element type only fails later when items are read.
        if (getArguments() != null) {
            myEventLists = (List<MyEventList>) getArguments().getSerializable("my_event_data");
        }
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        eventList.setLayoutManager(layoutManager);
        gson = new Gson();


        // With an empty argument list no request is made and the grid never gets an adapter.
        if (myEventLists.size() > 0) {
            loadData();
        }

        // Tapping the retry view reloads only when a connection is present; offline taps do
        // nothing.
        noInternetConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionProvider.isConnectingToInternet(getContext())) {
                    loadData();
                }
            }
        });

        return view;
    }

    private void loadData() {

        // Read again here, so a retry sees the current user rather than the one captured in
        // onCreateView.
        user = AppController.getInstance().getUser_2();

        if (user != null) {

            // the guest account has no events to look up
            if (!user.getUserID().equals("123456789")) {

                url = "https://api.events.example/index.php/v1/app/search";

                if (ConnectionProvider.isConnectingToInternet(getContext())) {
                    progressBar.setVisibility(View.VISIBLE);
                    getData();

                } else {
                    // The error view is shown only when it is GONE, but the snackbar appears on
                    // every offline attempt.
                    if (noInternetConnection.getVisibility() == View.GONE) {
                        showNetworkError();
                    }
                    Snackbar.make(coordinatorLayout, getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
                }
            } else {
                // For the guest ID, the progress bar and grid are hidden and no request is sent.
                progressBar.setVisibility(View.GONE);
                eventList.setVisibility(View.GONE);
            }

        } else {
            // With no user, Login is started and the host activity is finished, so this fragment
            // does not go on loading.
            startActivity(new Intent(getContext(), Login.class));
            getActivity().finish();
        }

    }

    /**
     * Parses a response object into resAppData and forwards the data list to handleData only when
     * status.code is 1 and the list is non-empty; on JsonSyntaxException the stack trace is
     * printed and resAppData keeps the value getData last assigned.
     */
    private void updateData(JSONObject response) {

        try {
            resAppData = gson.fromJson(response.toString(), ResAppData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (resAppData != null) {
            if (resAppData.status.code == 1) {

                if (resAppData.data.size() > 0) {
                    handleData(resAppData.data);
                }
            }
        }

    }

    /**
     * Needs a non-blank url; "search_event" is the responseType that apiCallResult matches to
     * recognise this reply.
     */
    private void getData() {

        if (StringChecker.isNotBlank(url)) {
            resAppData = new ResAppData();

            APIService.callJsonObjectRequest(getActivity(),url,"search_event",false,false,this);
        }

    }

    /**
     * Joins the user's events with the app list: each event with a non-blank app id is compared
     * against every entry with a non-blank androidDomain, and each match yields a new MyEventList
     * mixing event fields with app fields. For example, an event with appId "42" matches an entry
     * with id 42 because String.valueOf(42) is "42". Two matching entries give two rows.
     */
    private void handleData(List<ResAppData.Data> data) {

        if (eventList.getVisibility() == View.GONE) {
            eventList.setVisibility(View.VISIBLE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        // Data arrived, so any earlier network error view is cleared.
        noInternetConnection.setVisibility(View.GONE);
        myEventsInApp.clear();

        for (int i = 0; i < myEventLists.size(); i++) {

            if (StringChecker.isNotBlank(myEventLists.get(i).getAppId())) {

                for (ResAppData.Data appData : data) {

                    if (StringChecker.isNotBlank(appData.androidDomain)) {
                        if (String.valueOf(appData.id).equals(myEventLists.get(i).getAppId())) {

                            MyEventList myEventList = new MyEventList();

                            myEventList.setId(String.valueOf(myEventLists.get(i).getAppId()));
                            myEventList.setName(myEventLists.get(i).getName());
                            myEventList.setCity(myEventLists.get(i).getCity());
                            // Built from the event's raw start and end dates; it supplies the
                            // split start and end fields set below.
                            Datepicker datepicker = new Datepicker(myEventLists.get(i).getStart_date(),myEventLists.get(i).getEnd_date());
                            myEventList.setEventStartDate(datepicker.getEventStartDate());
                            myEventList.setEventEndDate(datepicker.getEventEndDate());
                            myEventList.setEventStartMonth(datepicker.getEventStartMonth());
                            myEventList.setEventEndMonth(datepicker.getEventEndMonth());
                            myEventList.setEventStartYear(datepicker.getEventStartYear());
                            myEventList.setEventEndYear(datepicker.getEventEndYear());
                            myEventList.setCountry(myEventLists.get(i).getCountry());
                            myEventList.setEdition(myEventLists.get(i).getEdition());
                            myEventList.setStart_date(myEventLists.get(i).getStart_date());
                            myEventList.setEnd_date(myEventLists.get(i).getEnd_date());
                            myEventList.setLogo(appData.logo);
                            myEventList.setAppType(appData.appType);
                            myEventList.setPlaystoreUrl(appData.playStoreLink);
                            myEventList.setAppStoreUrl(appData.appStoreLink);
                            myEventList.setAppId(String.valueOf(appData.id));
                            myEventList.setApiKey(appData.apiKey);
                            myEventList.setAndroidApp(String.valueOf(appData.androidStatus));
                            myEventList.setAndroidDomain(appData.androidDomain);
                            myEventList.setPublished(String.valueOf(appData.published));
                            myEventList.setIoSApp(appData.iosStatus);

                            myEventsInApp.add(myEventList);
                        }

                    }
                }

            }
        }

        // A fresh adapter replaces any previous one on each call.
        myEventAdapterList = new MyEventAdapterList(getContext(), myEventsInApp);
        progressBar.setVisibility(View.GONE);
        eventList.setAdapter(myEventAdapterList);
        myEventAdapterList.notifyDataSetChanged();
    }

    private void showNetworkError() {

        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (eventList.getVisibility() == View.VISIBLE) {
            eventList.setVisibility(View.GONE);
        }
        noInternetConnection.setVisibility(View.VISIBLE);
    }

    /**
     * Only a "success" result with responseType "search_event" is handled; other results leave the
     * views as they are. Malformed JSON text raises JSONException, which is printed and otherwise
     * ignored.
     */
    @Override
    public void apiCallResult(String result, String responseType, String jsonResponse) {

        if (result.equals("success")){

            if (responseType.equals("search_event")){

                try {
                    JSONObject response = new JSONObject(jsonResponse);
                    try {
                        resAppData = gson.fromJson(response.toString(), ResAppData.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (resAppData != null) {
                        // With a code other than 1 or an empty data list, handleData is skipped
                        // and the grid keeps its previous adapter.
                        if (resAppData.status.code == 1) {

                            if (resAppData.data.size() > 0) {
                                handleData(resAppData.data);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

}
