/*
 * Lists the exhibitors for one product, whose id and name come from the launching Intent, and
 * loads further pages as the user scrolls. loadData builds a paged URL from _pageCount, and
 * getData sends it as a Volley JsonObjectRequest. The reply is parsed with Gson and passed to
 * handlePostsList, which appends to exhibitorsList and refreshes the adapter. Failures go to
 * errorListner, which swaps the list for a message. The scroll callbacks and the flags dataLoaded,
 * loadMore and onScroll together decide when the next page is requested. Swipe refresh restarts
 * from page 1, and tapping a row opens that exhibitor's website.
 */
package com.activity.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activity.AppController;
import com.adapter.ExhibitorListAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baseActivity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.ExhibitorModel;
import com.model.ResModelExhibitorList;
import com.model.TabsInfo;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.StringChecker;
import com.utils.StringUtils;
import com.utils.TabsDataController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExhibitorProductList extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ListView listView;
    private TextView no_data_footer_txt;
    private View loading_footer_view, no_data_footer_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExhibitorListAdapter adapter;
    private RelativeLayout ll_loader,rlMainView;
    /**
     * Last state reported by onScrollStateChanged.
     */
    private int currentScrollState;
    /**
     * Most recent parsed page. The Runnable posted by handlePostsList reads it.
     */
    ResModelExhibitorList exhibitorResponse;
    private Gson gson;
    private String apiUrl;
    private String langString;
    private String eventID;
    private String apiUrlWithQes;
    private String apiUrlWoutQues, header, product_id;
    private View v_conProbelm;
    private TextView default_Msg, productName;
    /**
     * Set true only after a page has rendered, and cleared when the next page is requested. A
     * second idle event before the reply therefore cannot request another page. It starts false,
     * so no paging happens before the first page arrives.
     */
    private boolean onScroll;
    private EditText searchExhibitors;
    private ImageView filter;
    private List<ExhibitorModel> exhibitorsList;
    /**
     * True when the last visible row reaches the end of the list, footer included. handlePostsList
     * also sets it for any non-null response.
     */
    private boolean loadMore;
    private Toolbar toolbar;
    private View view;
    /**
     * Set when a page comes back empty, which stops further page requests. Any non-empty page
     * clears it again.
     */
    private boolean dataLoaded;
    /**
     * One-based page number sent as the page parameter. It is incremented before each next-page
     * request and reset to 1 by onRefresh.
     */
    private int _pageCount = 1;
    private final String SCREEN_NAME = "Exhibitor-LIST SCREEN";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitors);
        gson = new Gson();
        langString = "en";
        productName = findViewById(R.id.product_name);

        exhibitorsList = new ArrayList<ExhibitorModel>();
        toolbar = findViewById(R.id.toolbar);
        rlMainView = findViewById(R.id.main_view);
        v_conProbelm = findViewById(R.id.con_problem_view);
        default_Msg = findViewById(R.id.defualt_message);
        filter = findViewById(R.id.filter);

        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.grey_dark);
        Intent intent = getIntent();
        // Inserted into the URL as-is. If the extra is missing, string concatenation writes
        // "null".
        product_id = intent.getStringExtra("product_id");
        String product_name = intent.getStringExtra("product_name");

        if (productName.getVisibility() == View.GONE)
            productName.setVisibility(View.VISIBLE);

        productName.setText(product_name);


        if (toolbar.getVisibility() == View.GONE)
            toolbar.setVisibility(View.VISIBLE);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        // Appended unchanged to the end of every page URL.
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");

        TabsDataController tabsDataController = new TabsDataController();
        ArrayList<TabsInfo> tabInfos = tabsDataController.getTabsData(this);

        // The title comes from the tab with id "12". If several tabs match, the last one wins. If
        // none match, no title is set here.
        for (int i = 0; i <= tabInfos.size() - 1; i++) {
            if (tabInfos.get(i).getTabId().equals("12")) {
                String dynamicTabExhibitor = tabInfos.get(i).getTabName();
                getSupportActionBar().setTitle(dynamicTabExhibitor);
            }
        }

        swipeRefreshLayout.setOnRefreshListener(this);

        listView = findViewById(R.id.speaker_and_visitor_list);
        ll_loader = findViewById(R.id.loading_bar_inspeaker);
        // Footer views are inflated once and reused. The loading footer is added and removed as
        // pages load, and because it counts toward totalItemCount, onScroll only sets loadMore
        // when it is visible.
        loading_footer_view = View.inflate(getApplicationContext(), R.layout.view_footerloading, null);

        no_data_footer_view = View.inflate(getApplicationContext(), R.layout.view_footernodata, null);
        no_data_footer_txt = no_data_footer_view.findViewById(R.id.no_data_footer_txt);
        searchExhibitors = findViewById(R.id.search_exhibitors);
        RelativeLayout searchBox = findViewById(R.id.search_box);

        if (searchBox.getVisibility() == View.VISIBLE)
            searchBox.setVisibility(View.GONE);

        if (filter.getVisibility() == View.VISIBLE)
            filter.setVisibility(View.GONE);

        adapter = new ExhibitorListAdapter(this, R.layout.exhibitors_row, exhibitorsList, "ProductList", ll_loader);
        listView.setAdapter(adapter);
        listView.addFooterView(loading_footer_view);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        gson = new Gson();
        listView.setAdapter(adapter);

        // The request is queued even offline. This check then swaps the spinner for the connection
        // banner, and the request's failure still reaches errorListner.
        loadData();

        if (!ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
            if (ll_loader.getVisibility() == View.VISIBLE)
                ll_loader.setVisibility(View.GONE);

            if (v_conProbelm.getVisibility() == View.GONE)
                v_conProbelm.setVisibility(View.VISIBLE);

        }

        // The banner is hidden before retry, and retry shows it again if still offline.
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v_conProbelm.getVisibility() == View.VISIBLE)
                    v_conProbelm.setVisibility(View.GONE);

                retry();
            }
        });


    }

    private void loadData() {

        User user = AppController.getInstance().getUser_2();
        String odashSubscription = user.getOdashSubscription();
        odashSubscription.equals("basic");
        eventID = user.getEvent_id();
        // Example: eventID "9", product_id "42", _pageCount 2 and langString "en" give
        // event=9&edition=current&product_id=42&max_result= StringUtils.MAX_RESULT &page=2&ln=en,
        // followed by the suffix.
        apiUrl = "https://api.eventlisting.example/index.php/listing/exhibitors?" + "event" + "=" + eventID + "&" + "edition=current&product_id=" + product_id + "&max_result=" + StringUtils.MAX_RESULT + "&page=" + _pageCount + "&ln=" + langString + apiUrlWoutQues;

        getData(apiUrl);

    }


    /**
     * A null body shows the coming_soon text, and malformed JSON shows "Please try again later".
     * Network errors are turned into text by BaseActivity.getMessage on a new BaseActivity
     * instance, then shown by errorListner.
     */
    private void getData(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject != null) {
                                Gson gson = new Gson();
                                ResModelExhibitorList responseModel = gson.fromJson(jsonObject.toString(), ResModelExhibitorList.class);
                                handlePostsList(responseModel);
                            } else {
                                errorListner(getString(R.string.coming_soon));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            errorListner("Please try again later");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity baseActivity = new BaseActivity();
                String message = baseActivity.getMessage(error);
                errorListner(message);
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Example: firstVisibleItem 5 and visibleItemCount 6 give lastItem 11. With ten exhibitors
        // plus the loading footer, totalItemCount is 11, so loadMore becomes true.
        int lastItem = firstVisibleItem + visibleItemCount;
        AppLog.i("last item==>" + lastItem);
        if (lastItem == totalItemCount) {
            loadMore = true;
        } else {
            loadMore = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        currentScrollState = scrollState;
        // Paging is decided only when scrolling comes to rest, not on every scroll frame.
        if (this.currentScrollState == SCROLL_STATE_IDLE) {
            // The next page is fetched only if the last page was not empty, the end of the list is
            // visible, and the previous page has finished rendering.
            if (!dataLoaded && loadMore && onScroll) {
                if (ll_loader.getVisibility() == View.GONE)
                    ll_loader.setVisibility(View.VISIBLE);

                // Offline, _pageCount is not incremented, so the same page is asked for next time.
                // The loader shown just above stays visible.
                if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
                    _pageCount++;
                    // handlePostsList removes the footer after each page, so it is added back to
                    // show loading while this page arrives.
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(loading_footer_view);
                    }
                    onScroll = false;
                    loadData();
                } else {
                    try {
                        listView.removeFooterView(loading_footer_view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // When paging is not triggered, any loading footer left in the list is removed
                // once scrolling stops.
                if (listView.getFooterViewsCount() != 0)
                    try {
                        listView.removeFooterView(loading_footer_view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 and empties the list. The list stays hidden until handlePostsList
        // shows it again, so the adapter is not notified here.
        _pageCount = 1;
        exhibitorsList.clear();
        if (listView.getVisibility() == View.VISIBLE)
            listView.setVisibility(View.GONE);
        loadData();
    }

    /**
     * Volley delivers the response on the main thread, so runOnUiThread runs the Runnable at once.
     */
    public void handlePostsList(ResModelExhibitorList response) {
        this.exhibitorResponse = response;
        if (exhibitorResponse != null)
            loadMore = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    List<ResModelExhibitorList.Data> exhibitorResponselist = exhibitorResponse.data;
                    // A null response or null data throws here. The catch below turns that into
                    // "No exhibitor found".
                    if (exhibitorResponselist.size() <= 0) {
                        if (ll_loader.getVisibility() == View.VISIBLE)
                            ll_loader.setVisibility(View.GONE);

                        if (default_Msg.getVisibility() == View.GONE)
                            default_Msg.setVisibility(View.VISIBLE);

                        // An empty page ends paging. On page 1 it becomes the coming_soon message.
                        // On later pages default_Msg is shown with whatever text it already holds.
                        dataLoaded = true;
                        if (_pageCount == 1 && exhibitorResponselist.size() == 0) {
                            errorListner(getString(R.string.coming_soon));
                        }
                    } else {
                        for (ResModelExhibitorList.Data exhibitor : exhibitorResponselist) {
                            // Reset for each entry, so any non-empty page re-enables paging.
                            dataLoaded = false;
                            ExhibitorModel exhibitorModel = new ExhibitorModel();
                            exhibitorModel.setExbId(exhibitor.exbId);
                            exhibitorModel.setWebsite(exhibitor.companyWebsite);
                            exhibitorModel.setName(exhibitor.companyName);
                            exhibitorModel.setCity(exhibitor.cityName);
                            exhibitorModel.setBoothNmbr(exhibitor.boothNmbr);
                            exhibitorModel.setCountry(exhibitor.countryName);
                            exhibitorModel.setLogo(exhibitor.exhibitorLogo);
                            exhibitorModel.setProducts(exhibitor.products);
                            // A failure here shows the coming_soon message but still adds the
                            // entry.
                            try {
                                if (exhibitor.connect_status != null)
                                    exhibitorModel.setExhibitor_status(exhibitor.connect_status);
                                else
                                    exhibitorModel.setExhibitor_status("");

                            }catch (Exception e){
                                e.printStackTrace();
                                errorListner(getString(R.string.coming_soon));
                            }
                            exhibitorsList.add(exhibitorModel);
                        }
                        if (swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);

                        // Allows the next idle scroll at the end of the list to request another
                        // page.
                        onScroll = true;
                        listView.removeFooterView(loading_footer_view);
                        ll_loader.setVisibility(View.GONE);
                        rlMainView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);

                        adapter.notifyDataSetChanged();

                    }
                } catch (NullPointerException ex) {
                    errorListner("No exhibitor found");
                }
            }
        });
    }


    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
            if (v_conProbelm.getVisibility() == View.VISIBLE)
                v_conProbelm.setVisibility(View.GONE);

            if (ll_loader.getVisibility() == View.GONE)
                ll_loader.setVisibility(View.VISIBLE);
            loadData();
        } else {
            if (v_conProbelm.getVisibility() == View.GONE)
                v_conProbelm.setVisibility(View.VISIBLE);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when request_sent is true and no refresh is already running. The indicator
        // is turned on here because onRefresh does not set it.
        if (requestCode == 5554) {
            boolean request_sent = data != null && data.getBooleanExtra("request_sent", false);
            if (request_sent) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExhibitorModel exhibitorModel = (ExhibitorModel) parent.getItemAtPosition(position);
        // A tap on the loading footer yields a null item, which this check skips. Rows without a
        // website do nothing.
        if (exhibitorModel != null && StringChecker.isNotBlank(exhibitorModel.getWebsite())) {
            Uri webpage = Uri.parse(exhibitorModel.getWebsite());
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            try {
                // If no app can open the URL, the exception is logged and the screen stays as it
                // is.
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Reports the screen as "Exhibitors Product" on every resume.
        AppController.getInstance().trackScreenView(null, "Exhibitors Product");
        super.onResume();
    }

    /**
     * Shared failure and empty-result display. It stops the refresh indicator and the loader,
     * hides the list, and shows errorText in default_Msg. rlMainView is kept visible so the
     * message can be seen.
     */
    private void errorListner(String errorText) {

        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        if (ll_loader.getVisibility() == View.VISIBLE) {
            ll_loader.setVisibility(View.GONE);
        }

        if (listView.getVisibility() == View.VISIBLE)
            listView.setVisibility(View.GONE);

        if (default_Msg.getVisibility() == View.GONE)
            default_Msg.setVisibility(View.VISIBLE);

        default_Msg.setText(errorText);

        if (rlMainView.getVisibility() == View.GONE)
            rlMainView.setVisibility(View.VISIBLE);
    }
}
