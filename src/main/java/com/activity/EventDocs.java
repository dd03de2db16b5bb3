/*
 * Shows the document list for the signed-in user's event. onCreate binds the views and sets the
 * toolbar title from the "tab_name" extra, falling back to "Event Docs", then calls loadData.
 * loadData either sends a JSON request tagged "event_doc" or, with no connection, shows a
 * no-connection view whose click runs loadData again. The reply comes back through apiCallResult
 * and is parsed with gson into ResDocs. A status code of 1 passes the entries to handleData, which
 * turns them into DocsModel rows behind a new adapter. Any other code, or an empty entry list,
 * shows the blank view through baseFragment.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.activity.Fragment.BaseFragment;
import com.adapter.EventDocsAdapter;
import com.baseActivity.BaseActivity;
import com.model.DocsModel;
import com.model.ResDocs;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDocs extends BaseActivity implements APIServiceCallback {
    /**
     * Created once in the constructor and only appended to by handleData; the adapter is given
     * this same list object.
     */
    private List<DocsModel> docsModels;
    private RecyclerView docsList;
    private EventDocsAdapter eventDocsAdapter;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private User user;
    private View blank_adsView;
    private String screenName;
    private ResDocs resDocs;
    private View noInternetConnection;

    /**
     * Created with new rather than attached through a fragment manager; after setView it serves
     * only to show the blank-screen view with the given title.
     */
    private BaseFragment baseFragment;

    public EventDocs() {
        this.docsModels = new ArrayList<>();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.docs_activity);
        this.docsList = (RecyclerView) findViewById(R.id.docs_list);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.blank_adsView = findViewById(R.id.blank_screen_ads);
        this.user = AppController.getInstance().getUser_2();
        // screenName may stay null here; the isNotBlank check below handles that by falling back
        // to the default title.
        if (getIntent() != null) {
            this.screenName = getIntent().getStringExtra("tab_name");
        }
        this.noInternetConnection = findViewById(R.id.con_problem_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.docsList.setHasFixedSize(true);
        this.baseFragment = new BaseFragment();
        this.baseFragment.setView(this.blank_adsView, this);
        this.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        this.docsList.setLayoutManager(linearLayoutManager);
        if (StringChecker.isNotBlank(this.screenName)) {
            this.toolbar.setTitle(this.screenName);
        } else {
            this.toolbar.setTitle("Event Docs");
        }
        // Retrying from the no-connection view goes back through loadData, so connectivity is
        // checked again before any request is made.
        this.noInternetConnection.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                loadData();
            }
        });
        setSupportActionBar(this.toolbar);
        // getSupportActionBar() returns the toolbar registered just above, so setSupportActionBar
        // must run first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        loadData();
    }

    /**
     * Chooses between a network request and the offline state; nothing is drawn from cached data
     * in either branch.
     */
    private void loadData() {
        if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
            getData();
            return;
        }
        // The list and spinner are hidden so that only the no-connection view remains visible.
        this.docsList.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        showNoInternetConnection(this.noInternetConnection);
    }

    /**
     * user comes from AppController in onCreate and must be non-null here, because the event id is
     * read from it for the query string. The "event_doc" tag must match the check in
     * apiCallResult, or the reply is ignored.
     */
    private void getData() {
        this.resDocs = new ResDocs();
        APIService.callJsonObjectRequest(this, "https://api.events.example/index.php/v1/event/detail?id=" + this.user.getEvent_id() + "&infoType=documents", "event_doc", false, false, this);
    }

    /**
     * An empty list shows the blank view with the tab name, and no adapter is set in that case.
     */
    private void handleData(List<ResDocs.Data> list) {
        if (list.size() > 0) {
            for (ResDocs.Data data : list) {
                DocsModel docsModel = new DocsModel();
                // The row name is taken from cdnUrl and the row url from value; a blank or null
                // cdnUrl becomes "", so the adapter never receives a null name.
                String name = data.cdnUrl;

                if (!StringChecker.isNotBlank(name)) {
                    name = "";
                }
                docsModel.setName(name);
                docsModel.setUrl(data.value);
                this.docsModels.add(docsModel);
            }
            // Each successful reply installs a new adapter over the shared docsModels list.
            this.eventDocsAdapter = new EventDocsAdapter(this, this.docsModels);
            this.docsList.setAdapter(this.eventDocsAdapter);
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        this.baseFragment.showView(this.screenName);
        this.progressBar.setVisibility(View.GONE);
    }

    private void updateDocData(JSONObject reply) {
        this.resDocs = this.gson.fromJson(reply.toString(), ResDocs.class);
        if (this.resDocs.status.code == 1) {
            handleData(this.resDocs.data);
        } else {
            if (this.progressBar.getVisibility() == View.VISIBLE) {
                this.progressBar.setVisibility(View.GONE);
            }
            this.baseFragment.showView(this.screenName);
        }
        if (this.noInternetConnection.getVisibility() == View.VISIBLE) {
            this.noInternetConnection.setVisibility(View.GONE);
        }
        this.docsList.setVisibility(View.VISIBLE);
    }

    /**
     * Only a "success" status with the "event_doc" tag is handled; any other combination leaves
     * the views as they are, including a visible spinner.
     */
    public void apiCallResult(String status, String tag, String response) {
        if (status.equals("success") && tag.equals("event_doc")) {
            try {
                JSONObject reply = new JSONObject(response);
                // The JSONObject is only a syntax check here; gson parses its string form again
                // into ResDocs.
                this.resDocs = this.gson.fromJson(reply.toString(), ResDocs.class);
                if (this.resDocs.status.code == 1) {
                    handleData(this.resDocs.data);
                } else {
                    if (this.progressBar.getVisibility() == View.VISIBLE) {
                        this.progressBar.setVisibility(View.GONE);
                    }
                    this.baseFragment.showView(this.screenName);
                }
                // Any successful round trip hides the no-connection view left over from an earlier
                // offline attempt.
                if (this.noInternetConnection.getVisibility() == View.VISIBLE) {
                    this.noInternetConnection.setVisibility(View.GONE);
                }
                // The list is made visible on both branches; the blank state is drawn by a
                // separate view, so an empty list can sit behind it.
                this.docsList.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
                this.progressBar.setVisibility(View.GONE);
                this.baseFragment.showView(this.screenName);
            }
        }
    }
}
