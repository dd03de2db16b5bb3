/*
 * Fragment that fetches the event's product categories, each with an exhibitor count, and shows
 * them in a searchable list. loadData builds the listing URL from the user's event and language
 * and sends it through APIService. The reply arrives in apiCallResult, which parses the JSON array
 * into productList and wraps it in a new ProductListAdapter. Text typed in the search box filters
 * that adapter, and tapping a row opens ExhibitorProductList for that product. Pull-to-refresh
 * clears the list and reloads, the connection-problem view calls retry, and empty or failing
 * replies hand tabName to BaseFragment.showView.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.ProductListAdapter;
import com.android.volley.NetworkResponse;
import com.model.ProductModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the exhibitor products of the current event.
 */
public class ExhibitorsProducts extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    /**
     * Self-reference used by the connection-problem click listener to call retry.
     */
    private ExhibitorsProducts fragment;
    private View view;
    /**
     * Sent as the ln query parameter; it stays "en" for users whose subscription is "basic" and is
     * otherwise replaced in onCreateView by the app translation language, before loadData runs.
     */
    private String langString = "en" ;
    private int _pageCount = 1;
    private User user;
    private View loading_footer_view, no_data_footer_view;
    private LinearLayout headerBoxSearch;
    private ListView listView;
    private ProductListAdapter adapter;
    private boolean onScroll;
    /*View TextView*/
    private TextView default_Msg, no_data_footer_txt;
    /* View Layout */
    private RelativeLayout ll_loader, rlMainView;

    private NetworkResponse networkResponse = null;
    private String tabName;
    private EditText searchExhibitors;
    /*Error View*/
    private View v_conProbelm;
    private String apiUrl;
    private ImageView cross, filter;
    /**
     * Shared by every ProductListAdapter this fragment creates; each successful reply appends to
     * it, and only onRefresh clears it.
     */
    private List<ProductModel> productList;
    private String eventID;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Helper bound to this fragment's view in onCreateView; its showView is called with tabName
     * when a reply is empty, cannot be parsed, or is an error other than no connection.
     */
    private BaseFragment baseFragment;
    private SwipeRefreshLayout swipeRefreshLayout;
    private final String SCREEN_NAME = "Exhibitor-LIST SCREEN";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is cached in a field. When it is requested again for the same instance, it is
        // removed from container and returned as is, so listeners, list contents and adapter are
        // kept and no new request is made.
        if (view != null) {
            container.removeView(view);
            return view;
        }
        view = inflater.inflate(R.layout.exhibitors, container, false);
        fragment = this;
        productList = new ArrayList<>();

        cross = (ImageView) view.findViewById(R.id.clearable_button_clear);
        rlMainView = view.findViewById(R.id.main_view);
        v_conProbelm = view.findViewById(R.id.con_problem_view);
        default_Msg = view.findViewById(R.id.defualt_message);

        // The shared exhibitors layout has a filter panel and a filter icon that this list does
        // not use, so both are hidden.
        LinearLayout filter_v = (LinearLayout) view.findViewById(R.id.filter_view);
        if (filter_v.getVisibility() == View.VISIBLE) {
            filter_v.setVisibility(View.GONE);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);


        cross.setBackground(getResources().getDrawable(R.drawable.cross));

        user = AppController.getInstance().getUser_2();
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }


        coordinatorLayout = getActivity().findViewById(R.id.coordinatorLayout);


        swipeRefreshLayout.setOnRefreshListener(this);

        // tab_name is set by ExhibitorsFragment's pager adapter; without arguments tabName stays
        // null and is still passed to showView.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabName = bundle.getString("tab_name");
        }

        listView = view.findViewById(R.id.speaker_and_visitor_list);
        ll_loader = (RelativeLayout) view.findViewById(R.id.loading_bar_inspeaker);
        loading_footer_view = View.inflate(getActivity(), R.layout.view_footerloading, null);
        no_data_footer_view = View.inflate(getActivity(), R.layout.view_footernodata, null);
        no_data_footer_txt = no_data_footer_view.findViewById(R.id.no_data_footer_txt);
        searchExhibitors = (EditText) view.findViewById(R.id.search_exhibitors);
        filter = (ImageView) view.findViewById(R.id.filter);
        filter.setVisibility(View.GONE);
        // The loading footer sits at the bottom of the list until the first non-empty reply
        // removes it; footer rows return a null item, which onItemClick skips.
        listView.addFooterView(loading_footer_view);
        baseFragment = new BaseFragment();
        listView.setOnItemClickListener(this);

        headerBoxSearch = view.findViewById(R.id.header_box);

        // BaseFragment is bound to the view before loadData, since the reply handlers call its
        // showView.
        baseFragment.setView(view, getActivity());
        loadData();


        // Until the first non-empty reply, adapter is null; the try block catches that case and
        // prints it, and the list stays unchanged.
        searchExhibitors.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String text = String.valueOf(s);
                    adapter.filter(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.retry();
            }
        });

        // Clears the search text and resets the adapter's filter to the empty string, guarded by
        // the same try block as typing.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchExhibitors.setText("");
                try {
                    String text = String.valueOf("");
                    adapter.filter(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes the host activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the product listing URL and requests it. With event id 42 and langString "en", the
     * URL ends in listing/products?event=42&edition=current&orderby=count&ln=en, followed by
     * whatever withoutQuestion returns for the token. The URL is also kept in apiUrl.
     */
    private void loadData() {

        User userInfo = AppController.getInstance().getUser_2();
        eventID = userInfo.getEvent_id();
        String noAuthToken = "abc";
        String parameters = AppController.getInstance().withoutQuestion(noAuthToken);

        apiUrl = "https://api.eventapp.example/index.php/listing/products?event=" + userInfo.getEvent_id() + "&edition=current&orderby=count&ln=" + langString + parameters;

        // Online, any entry for this exact URL is first removed from the Volley request queue's
        // cache; offline the entry is left in place. The request is sent in both cases.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
            }
            getData(apiUrl);
        } else {
            getData(apiUrl);
        }

    }

    private void updateData(String result) {
        try {
            JSONArray response = new JSONArray(result);
            if (StringChecker.isNotBlank(result) && response.length() != 0) {
                for (int i = 0; i < response.length(); i++) {
                    ProductModel productModel = new ProductModel();
                    JSONObject c = response.getJSONObject(i);

                    productModel.setId(c.getString("id"));
                    productModel.setName(c.getString("name"));
                    productModel.setCount(c.getString("exhibitor_count"));

                    productList.add(productModel);

                }

                if (getActivity() == null) {
                    return;
                }
                adapter = new ProductListAdapter(getActivity(), R.layout.product_row, productList);
                listView.setAdapter(adapter);

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // condition for loading new item on scroll
                onScroll = true;


                listView.removeFooterView(loading_footer_view);

                ll_loader.setVisibility(View.GONE);
                rlMainView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {

                if (headerBoxSearch.getVisibility() == View.VISIBLE) {
                    headerBoxSearch.setVisibility(View.GONE);
                }
                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }
                baseFragment.showView(tabName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests are tagged "exhibitor_product", and apiCallResult only acts on replies carrying
     * that name, so the two strings must stay equal.
     */
    private void getData(String apiUrl) {
        String apiName = "exhibitor_product";
        APIService.callJsonObjectRequest(getActivity(), apiUrl, apiName, false, false, this);
    }

    private void updateError(String cause) {

        if (ll_loader.getVisibility() == View.VISIBLE) {
            ll_loader.setVisibility(View.GONE);
        }
        if (cause.equals("No Internet connection.")) {

            if (rlMainView.getVisibility() == View.VISIBLE) {
                rlMainView.setVisibility(View.GONE);
            }
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            }

            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * SwipeRefreshLayout listener which pinch down to refresh activity data
     */

    @Override
    public void onRefresh() {

        // An online refresh resets the page counter, empties productList and hides the list before
        // reloading, so the new reply replaces the rows rather than extending them. Offline, only
        // the spinner is stopped and the old rows stay.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            _pageCount = 1;
            productList.clear();
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            }
            loadData();
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Posts to the UI thread; when the adapter holds no rows it hides the loader and, if the
     * message view was hidden, shows the coming_soon text.
     */
    public void failedLoadingPosts() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter.getCount() == 0) {
                        ll_loader.setVisibility(View.GONE);
                        if (default_Msg.getVisibility() == View.GONE) {
                            default_Msg.setVisibility(View.VISIBLE);
                            default_Msg.setText(getString(R.string.coming_soon));
                        }
                    }
                }
            });
        }

    }

    /**
     * Online, this hides the connection-problem view, shows the loader and reloads without
     * clearing productList. Offline, only the refresh spinner is stopped and the problem view
     * stays.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (ll_loader.getVisibility() == View.GONE) {
                ll_loader.setVisibility(View.VISIBLE);
            }

            loadData();

        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Footer rows give a null item and are skipped, as are products without an id; the
        // product's id and name go to ExhibitorProductList as product_id and product_name.
        ProductModel product = (ProductModel) adapterView.getItemAtPosition(i);

        if (product != null && product.getId() != null) {
            Intent p = new Intent(getContext(), ExhibitorProductList.class);
            p.putExtra("product_id", product.getId());
            p.putExtra("product_name", product.getName());

            startActivity(p);
        }

    }


    @Override
    public void onResume() {
        // The screen is recorded as "Exhibitors" on every resume, including returns from
        // ExhibitorProductList.
        AppController.getInstance().trackScreenView(getActivity(), "Exhibitors");
        super.onResume();
    }

    @Override
    public void apiCallResult(String apiStatus, String apiName, String apiResponse) {

        // Replies are handled only for status "success" or "error" and only for the name
        // "exhibitor_product"; anything else is ignored.
        if (apiStatus.equals("success")) {
            if (apiName.equals("exhibitor_product")) {
                try {
                    // A reply that is not a JSON array throws here and goes to the catch below.
                    // Each element needs id, name and exhibitor_count (getString also accepts
                    // numbers); for [{"id":"7","name":"Food","exhibitor_count":"12"}] one
                    // ProductModel is appended. A missing key throws midway and keeps the elements
                    // already appended.
                    JSONArray response = new JSONArray(apiResponse);
                    if (StringChecker.isNotBlank(apiResponse) && response.length() != 0) {
                        for (int i = 0; i < response.length(); i++) {
                            ProductModel productModel = new ProductModel();
                            JSONObject c = response.getJSONObject(i);

                            productModel.setId(c.getString("id"));
                            productModel.setName(c.getString("name"));
                            productModel.setCount(c.getString("exhibitor_count"));

                            productList.add(productModel);

                        }

                        // If the fragment is no longer attached, parsing still fills productList,
                        // but no adapter is built and no view changes.
                        if (getActivity() == null) {
                            return;
                        }
                        // A new adapter is made over the same productList on each reply, and the
                        // search box then filters this latest one.
                        adapter = new ProductListAdapter(getActivity(), R.layout.product_row, productList);
                        listView.setAdapter(adapter);

                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        // condition for loading new item on scroll
                        onScroll = true;


                        // Once data is shown, the loading footer is removed and the loader gives
                        // way to the main view and the list.
                        listView.removeFooterView(loading_footer_view);

                        ll_loader.setVisibility(View.GONE);
                        rlMainView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {

                        // An empty array hides the search header and loader, stops the spinner and
                        // shows the empty view for tabName.
                        if (headerBoxSearch.getVisibility() == View.VISIBLE) {
                            headerBoxSearch.setVisibility(View.GONE);
                        }
                        if (ll_loader.getVisibility() == View.VISIBLE) {
                            ll_loader.setVisibility(View.GONE);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        baseFragment.showView(tabName);
                    }
                } catch (JSONException e) {
                    // A parsing failure ends the same way as an empty reply, except that the
                    // search header stays visible.
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    ll_loader.setVisibility(View.GONE);
                    baseFragment.showView(tabName);
                }
            }
        } else if (apiStatus.equals("error")) {
            if (apiName.equals("exhibitor_product")) {

                // Any error for this request stops the spinner and hides the loader before a view
                // is chosen.
                swipeRefreshLayout.setRefreshing(false);
                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }
                // Only the exact message "No Internet connection." switches to the
                // connection-problem view. Other errors show the empty view for tabName.
                if (apiResponse.equals("No Internet connection.")) {

                    if (rlMainView.getVisibility() == View.VISIBLE) {
                        rlMainView.setVisibility(View.GONE);
                    }
                    if (listView.getVisibility() == View.VISIBLE) {
                        listView.setVisibility(View.GONE);
                    }

                    if (v_conProbelm.getVisibility() == View.GONE) {
                        v_conProbelm.setVisibility(View.VISIBLE);
                    }

                } else {
                    baseFragment.showView(tabName);
                }

            }
        }

    }
}
