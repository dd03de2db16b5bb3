/*
 * Sets up a search screen whose text box switches between two panels: while the box holds
 * non-blank text the result list is shown and the adapter's filter runs on the trimmed text,
 * otherwise the followed-events panel is shown. In onCreate, when a user is stored, is not the
 * guest id and the device is online, the activity requests that user's actions with their events
 * and passes itself as the callback. The reply comes back through apiCallResult under the tag
 * "my_events". showMyEvents then parses it into MyEventList items and hands them in a Bundle to a
 * MyEventListAll fragment placed in the my-events container.
 */
package com.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.activity.Fragment.MyEventListAll;
import com.adapter.SearchViewAdapter;
import com.baseActivity.BaseActivity;
import com.model.AppData;
import com.model.MyEventList;
import com.model.User;
import com.network.ConnectionProvider;
import com.utils.APIService;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds an event app: typing four or more letters searches the apps (SearchViewAdapter, whose rows
 * open SelectEventScreen for the app). Below the search a signed-in user sees the events they
 * follow that have an app (MyEventListAll).
 */
public class SearchEvent extends BaseActivity implements APIServiceCallback {

    private EditText searchText;
    private RecyclerView searchList;
    private View myEventsView;
    private TextView myEventsTitle;
    private SearchViewAdapter searchViewAdapter;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_event_screen);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.select_events));
        }

        searchText = findViewById(R.id.search_event_text);
        searchList = findViewById(R.id.search_event_list);
        myEventsView = findViewById(R.id.search_my_events_view);
        myEventsTitle = findViewById(R.id.search_my_events_title);

        searchList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter filters into this list, which must be an ArrayList.
        searchViewAdapter = new SearchViewAdapter(this, new ArrayList<AppData>());
        searchList.setAdapter(searchViewAdapter);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility uses isNotBlank, so a box of only spaces keeps the my-events panel
                // showing. The filter still receives the trimmed text, e.g. "  expo " is filtered
                // as "expo".
                boolean searching = StringChecker.isNotBlank(s.toString());
                searchList.setVisibility(searching ? View.VISIBLE : View.GONE);
                myEventsView.setVisibility(searching ? View.GONE : View.VISIBLE);
                searchViewAdapter.getFilter().filter(s.toString().trim());
            }
        });

        // A null user skips the request entirely, so the my-events panel is left without a
        // fragment.
        user = AppController.getInstance().getUser_2();
        // The guest has no events of its own.
        if (user != null && !user.getUserID().equals("123456789") && ConnectionProvider.isConnectingToInternet(this)) {
            String url = "https://api.events.example/index.php/v1/user/actions?id=" + user.getUserID() + "&include=events"
                    + AppController.getInstance().withoutQuestion("abc");
            // The tag "my_events" is what apiCallResult matches on, so the two must be changed
            // together.
            APIService.callJsonObjectRequest(this, url, "my_events", false, false, this);
        }
    }

    /**
     * data.events[] {id, name, city, country, edition, start_date, end_date, appId}: the events
     * the user follows, handed to MyEventListAll, which looks up their apps.
     */
    private void showMyEvents(String response) throws JSONException {
        // Malformed text makes the constructor throw JSONException, which apiCallResult catches
        // and prints, leaving the panel unchanged.
        JSONObject object = new JSONObject(response);
        JSONObject status = object.optJSONObject("status");
        JSONObject data = object.optJSONObject("data");
        // Returns silently unless status.code is exactly 1 and a data object exists. A missing
        // status code reads as 0 through optInt.
        if (status == null || status.optInt("code") != 1 || data == null) {
            return;
        }
        JSONArray events = data.optJSONArray("events");
        ArrayList<MyEventList> myEventLists = new ArrayList<>();
        // A missing events array makes the loop run zero times. optString gives "" for absent
        // keys, so every model field is non-null, but getJSONObject throws if an element is not an
        // object.
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            MyEventList myEventList = new MyEventList();
            myEventList.setId(event.optString("id"));
            myEventList.setName(event.optString("name"));
            myEventList.setCity(event.optString("city"));
            myEventList.setCountry(event.optString("country"));
            myEventList.setEdition(event.optString("edition"));
            myEventList.setStart_date(event.optString("start_date"));
            myEventList.setEnd_date(event.optString("end_date"));
            myEventList.setAppId(event.optString("appId"));
            myEventLists.add(myEventList);
        }
        // An empty list shows nothing, and an activity that is already finishing gets no fragment
        // transaction.
        if (myEventLists.size() == 0 || isFinishing()) {
            return;
        }
        // The title is made visible only here, just before a fragment is actually placed under it.
        myEventsTitle.setVisibility(View.VISIBLE);
        MyEventListAll myEventListAll = new MyEventListAll();
        Bundle bundle = new Bundle();
        bundle.putSerializable("my_event_data", myEventLists);
        myEventListAll.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction run even if the reply arrives after the
        // activity saved its state. replace drops any earlier fragment in the container, so a
        // second reply does not stack lists.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_my_events, myEventListAll).commitAllowingStateLoss();
    }

    @Override
    public void apiCallResult(String status, String tag, String response) {
        // Only a success carrying the my_events tag is handled; failures and other tags are
        // ignored and the panel stays empty. status must be non-null, since equals is called on
        // it.
        if (status.equals("success") && tag.equals("my_events")) {
            try {
                showMyEvents(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
