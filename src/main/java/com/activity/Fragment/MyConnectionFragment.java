/*
 * Shows the user's friend connections in a RecyclerView, requesting up to 30 per page through
 * APIService. onCreateView sets up the views, Gson and an adapter that shares
 * connection_modelArrayList, then calls loadData for the page held in pagecount. The reply arrives
 * in apiCallResult, and handleData parses it into ResMyConnection. When the status field is the
 * string "true", handleData maps each friend detail into a Connection_Model. The adapter is
 * attached to the RecyclerView only after a non-empty list of friends has been mapped.
 */
package com.activity.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.MyConnectionAdapterWithRV;
import com.android.volley.Cache;
import com.google.gson.Gson;
import com.model.Connection_Model;
import com.model.ResMyConnection;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;

import java.util.ArrayList;
import java.util.List;

public class MyConnectionFragment extends Fragment implements APIServiceCallback {
    private View view;
    private String apiURLWithoutQuestion, apiURLWithQuestion, apiUrl = "", header;
    private RecyclerView recyclerView;
    private LinearLayout llProgressBar;
    private View networkProblem;
    private RecyclerView listByRecyclerview;
    private User user;
    private int pagecount = 1;
    private ArrayList<Connection_Model> connection_modelArrayList;
    private Connection_Model connection_model;
    private MyConnectionAdapterWithRV adapter;
    private Context context;
    private Gson gson;
    private ResMyConnection postResMyConnection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.swipe_tab, null);
        apiURLWithoutQuestion = AppController.getInstance().withoutQuestion("abc");
        apiURLWithQuestion = AppController.getInstance().withQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        user = AppController.getInstance().getUser_2();
        listByRecyclerview = (RecyclerView) view.findViewById(R.id.list_by_recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        listByRecyclerview.setLayoutManager(layoutManager);
        llProgressBar = (LinearLayout) view.findViewById(R.id.loading_bar);
        networkProblem = view.findViewById(R.id.con_problem_view);
        context = getContext();
        gson = new Gson();
        postResMyConnection = new ResMyConnection();
        connection_modelArrayList = new ArrayList<>();
        // The adapter is built on the same list instance that handleData fills, so appended
        // connections show after notifyDataSetChanged.
        adapter = new MyConnectionAdapterWithRV(getActivity(), "my_connection", connection_modelArrayList);
        loadData();
        return view;
    }

    private void loadData() {
        apiUrl = "https://api.eventhub.example/index.php/v2/get?type=user&id=" + user.getUserID()
                + "&connect=friends&max_result=30&page=" + pagecount;

        // When online, a cached Volley entry for this URL is removed so a stored copy is not
        // served. An exception while reading the cache is printed and treated as no entry. When
        // offline, the same request is sent with the cache left alone.
        if (ConnectionProvider.isConnectingToInternet(context)) {
            Cache.Entry entry = null;
            try {
                entry = AppController.getInstance().getRequestQueue().getCache().get(apiUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entry != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
            }
            getData(apiUrl);
        } else {
            getData(apiUrl);
        }

    }

    private void getData(String apiURL) {
        // The reply comes back to apiCallResult tagged connection_data.
        APIService.callJsonObjectRequest(getActivity(), apiURL, "connection_data", true, false, this);
    }

    private void handleData(String response) {
        postResMyConnection=gson.fromJson(response,ResMyConnection.class);
         // The status is compared as text with "true". Any other value leaves the list and the
         // RecyclerView unchanged.
         if(postResMyConnection.data.status.equals("true")){
             List<ResMyConnection.Data.Connection.Friends.Detail> detailList= postResMyConnection.data.connections.friends.detail;
             if(detailList.size()!=0){
                 for (ResMyConnection.Data.Connection.Friends.Detail details : detailList) {
                     connection_model=new Connection_Model();
                     connection_model.setConnectionId(details.connect_id);
                     connection_model.setDate(details.last_message_date);
                     connection_model.setImg_url(details.profile_picture);
                     connection_model.setMsgCount(details.unseen_message);
                     // Every connection built here has its note flag set to false.
                     connection_model.setNote(false);
                     connection_model.setMessage(details.last_message);
                     connection_model.setName(details.name);
                     connection_modelArrayList.add(connection_model);
                 }

                 // The adapter is set again on each non-empty response, after the new rows have
                 // been appended.
                 listByRecyclerview.setAdapter(adapter);
                 adapter.notifyDataSetChanged();


             }
         }
    }


    /**
     * Only successful connection_data replies are handled. Errors change nothing, and
     * llProgressBar and networkProblem are not touched here.
     */
    @Override
    public void apiCallResult(String result, String requestName, String response) {
        if(result.equals("success")){
            if(requestName.equals("connection_data")){
                handleData(response);
            }
        }
    }
}
