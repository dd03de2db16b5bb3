/*
 * Fragment that shows the event's venue name and address and, when coordinates are present, a map
 * centred on the venue with one marker. The event comes from the host activity's intent extra
 * "Event Model". The host must be a MainActivity, whose mapTabName sets the toolbar title.
 * loadData chooses between the connection-problem view, the venue text alone, or the text plus an
 * asynchronous map request; retry, wired to the problem view, checks the connection again.
 */
package com.activity.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.activity.AppController;
import com.activity.MainActivity;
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

public class Map extends Fragment {
    private TextView tvVanueName, tvVanueAdd;
    private Toolbar toolbar;
    private Context context;
    private EventModel evDetailData;
    private View connectionProb;
    /**
     * Assigned only in onMapReady, so it is null until the map is ready.
     */
    private LatLng EVENT_LOCATION;
    private LinearLayout mapView;
    private View view;
    private Marker mapMarker;
    private GoogleMap map;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.map, container, false);
        // getSerializableExtra gives null when the extra is missing, which loadData treats as
        // having no event.
        evDetailData = (EventModel) getActivity().getIntent().getSerializableExtra("Event Model");
        context = getContext();
        tvVanueName = (TextView) view.findViewById(R.id.tv_vanue);
        tvVanueAdd = (TextView) view.findViewById(R.id.tv_vanue_address);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        connectionProb = view.findViewById(R.id.con_problem_view);
        mapView = (LinearLayout) view.findViewById(R.id.mapView);
        // The cast throws ClassCastException if the host is another activity type.
        MainActivity mainActivity = (MainActivity) getActivity();
        String mapTabName = mainActivity.mapTabName;
        if (StringChecker.isNotBlank(mapTabName)) {
            toolbar.setTitle(mapTabName);
        } else {
            toolbar.setTitle("Map");
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        loadData();
        connectionProb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Offline with no event hides the map area and shows the problem view. In the other branches
     * the map area keeps the visibility the layout gave it, and an absent event, reachable only
     * online, shows the no-venue text.
     */
    private void loadData() {

        if (!ConnectionProvider.isConnectingToInternet(getContext()) && evDetailData == null) {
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
                // A map is requested only when both coordinates are non-blank. onMapReady then needs
                // both to be non-null, and Float.parseFloat throws on a blank or non-numeric
                // value. Float keeps about 7 digits: near latitude 28.6 the step is 2^-19, about
                // 1.9e-6 degrees or 0.2 m.
                if (StringChecker.isNotBlank(evDetailData.getLat()) && StringChecker.isNotBlank(evDetailData.getLongi())) {
                    // The map fragment is looked up among this fragment's children, so it must be
                    // declared in this fragment's view under R.id.map for getMapAsync to be called
                    // on it.
                    SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                            .findFragmentById(R.id.map);
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            if (evDetailData.getLat() != null && evDetailData.getLongi() != null) {
                                EVENT_LOCATION = new LatLng(Float.parseFloat(evDetailData.getLat()), Float.parseFloat(evDetailData.getLongi()));
                                AppLog.i("Event Location=>" + String.valueOf(EVENT_LOCATION));

                                // The marker's title is the event name, and the camera then
                                // animates to the venue at zoom level 16.
                                mapMarker = googleMap.addMarker(new MarkerOptions().position(EVENT_LOCATION).title(evDetailData.getEventName()));
                                final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                                bounds.include(mapMarker.getPosition());
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(EVENT_LOCATION, 16));

                            }
                        }
                    });
                    return;
                }

            } else {
                tvVanueName.setText(R.string.no_venue);
            }

        }

    }

    /**
     * Online: hides the problem view, shows the map area again and starts MainActivity on every
     * tap. Offline: only makes sure the problem view is visible.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (connectionProb.getVisibility() == View.VISIBLE) {
                connectionProb.setVisibility(View.GONE);
            }
            if (mapView.getVisibility() == View.GONE) {
                mapView.setVisibility(View.VISIBLE);
            }
            startActivity(new Intent(getActivity(), MainActivity.class));
        } else {
            if (connectionProb.getVisibility() == View.GONE) {
                connectionProb.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        // Reports the screen as "Map" on each resume.
        AppController.getInstance().trackScreenView(getActivity(), "Map");
        super.onResume();
    }
}
