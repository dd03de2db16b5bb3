/*
 * Fragment holding an auto-complete field for exhibitor search. When the field gains focus, or a
 * touch on it ends, and a connection is available, a new ExhibitorSearchAdapter is attached to it,
 * built on the application context with the exhibitors_row layout. Offline, the field keeps
 * whatever adapter it had, or none.
 */
package com.activity.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.adapter.ExhibitorSearchAdapter;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;

/**
 * Search field for exhibitors with auto-complete suggestions.
 */
public class ExhibitorsSearch extends Fragment {
    private View view;
    private AutoCompleteTextView searchExhibitors;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.exhibitors_search, container, false);

        searchExhibitors = (AutoCompleteTextView) view.findViewById(R.id.search_exhibitors);

        // Initialize the adapter
        final ExhibitorsSearch context = this;
        // Only gaining focus acts; losing focus leaves the current adapter in place.
        searchExhibitors.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {

                if (hasFocus)
                {
                    if (ConnectionProvider.isConnectingToInternet(context.getContext()))
                    {
                        // The application context is passed rather than the fragment's, so the
                        // adapter is not given the activity.
                        searchExhibitors.setAdapter(new ExhibitorSearchAdapter(context.getContext().getApplicationContext(), R.layout.exhibitors_row));
                    }
                }
            }
        });

        searchExhibitors.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On later taps while focused, the adapter is replaced with a new
                // ExhibitorSearchAdapter.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (ConnectionProvider.isConnectingToInternet(context.getContext()))
                    {
                        searchExhibitors.setAdapter(new ExhibitorSearchAdapter(context.getContext().getApplicationContext(), R.layout.exhibitors_row));
                    }
                }
                // Returning false leaves the touch unconsumed, so the field still handles it
                // normally: cursor placement, focus and suggestions.
                return false;
            }
        });

        return view;
    }

}
