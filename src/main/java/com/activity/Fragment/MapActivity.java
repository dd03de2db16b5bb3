/*
 * Activity that shows the event's venue name and address and, when both coordinates are non-blank,
 * a map with one marker whose info window opens at once. The event comes from the model held by
 * AppController, its map tab name sets the toolbar title, and the up arrow finishes the activity.
 * loadData runs once in onCreate to choose what is shown. retry, wired to the connection-problem
 * view, starts MainActivity once a connection is back.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.activity.AppController;
import com.activity.MainActivity;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.model.EventModel;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.StringChecker;

public class MapActivity extends BaseActivity {
    private TextView tvVanueName, tvVanueAdd;
    private Toolbar toolbar;
    private EventModel evDetailData;
    private View connectionProb;
    /**
     * Assigned only in onMapReady, so it is null until the map is ready.
     */
    private LatLng EVENT_LOCATION;
    private LinearLayout mapView;
    private Marker mapMarker;
    private GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        // The same shared model FloorPlan reads, rather than an intent extra.
        evDetailData = AppController.getInstance().getEventModel();
        tvVanueName = (TextView) findViewById(R.id.tv_vanue);
        tvVanueAdd = (TextView) findViewById(R.id.tv_vanue_address);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        connectionProb = findViewById(R.id.con_problem_view);
        mapView = (LinearLayout) findViewById(R.id.mapView);
        MainActivity mainActivity = new MainActivity();
        // This needs an event model with tab names. A null model uses the default title, and
        // loadData handles it.
        String mapTabName = evDetailData != null ? evDetailData.getTabName().getMapTab() : null;
        if (StringChecker.isNotBlank(mapTabName)) {
            toolbar.setTitle(mapTabName);
        } else {
            toolbar.setTitle("Map");
        }
        // setSupportActionBar must run first so getSupportActionBar returns a bar for this
        // toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow closes this activity and returns to whatever started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadData();
        connectionProb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadData() {

        // Offline with no event shows only the connection-problem view. Otherwise the venue text
        // is filled in, and a map is requested when both coordinates are non-blank.
        if (!ConnectionProvider.isConnectingToInternet(MapActivity.this) && evDetailData == null) {
            if (mapView.getVisibility() == View.VISIBLE) {
                mapView.setVisibility(View.GONE);
            }
            if (connectionProb.getVisibility() == View.GONE) {
                connectionProb.setVisibility(View.VISIBLE);
            }
        } else {
            if (evDetailData != null) {
                tvVanueName.setText(evDetailData.getVanueName());
                tvVanueAdd.setText(evDetailData.getVenueAddress());
                if (StringChecker.isNotBlank(evDetailData.getLat()) && StringChecker.isNotBlank(evDetailData.getLongi())) {
                    // R.id.map must be a fragment in this activity's layout, because getMapAsync
                    // is called on the result of this lookup.
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map);
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            if (evDetailData.getLat() != null && evDetailData.getLongi() != null) {
                                // Floats keep about 7 significant digits: for a longitude of 77.2
                                // the step is 2^-17, about 7.6e-6 degrees, under a metre on the
                                // ground.
                                EVENT_LOCATION = new LatLng(Float.parseFloat(evDetailData.getLat()), Float.parseFloat(evDetailData.getLongi()));
                                AppLog.i("Event Location=>" + String.valueOf(EVENT_LOCATION));

                                mapMarker = googleMap.addMarker(new MarkerOptions().position(EVENT_LOCATION).title(evDetailData.getEventName()));
                                final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                                bounds.include(mapMarker.getPosition());
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(EVENT_LOCATION, 16));
                                // Opens the info window at once so the event name shows without a
                                // tap.
                                mapMarker.showInfoWindow();

                                // Returning false keeps the map's default click behaviour, which
                                // centres on the marker and shows its info window.
                                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                     @Override
                                     public boolean onMarkerClick(Marker marker) {
                                         return false;
                                     }
                                                               });
                            }
                        }
                    });
                    return;
                }

            } else {
                // Reached only online with no event model, since the offline case is handled
                // above.
                tvVanueName.setText(R.string.no_venue);
            }

        }

    }

    /**
     * Online: hides the problem view, shows the map area again and starts MainActivity on every
     * tap. Offline: only makes sure the problem view is visible.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(MapActivity.this)) {
            if (connectionProb.getVisibility() == View.VISIBLE) {
                connectionProb.setVisibility(View.GONE);
            }
            if (mapView.getVisibility() == View.GONE) {
                mapView.setVisibility(View.VISIBLE);
            }
            startActivity(new Intent(MapActivity.this, MainActivity.class));
        } else {
            if (connectionProb.getVisibility() == View.GONE) {
                connectionProb.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onResume() {
        // Uses the same "Map" screen name as the Map fragment, so both report as one screen.
        AppController.getInstance().trackScreenView(this, "Map");
        super.onResume();
    }
}
