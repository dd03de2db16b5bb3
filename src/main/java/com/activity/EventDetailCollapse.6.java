package com.activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.activity.Fragment.Sponsors;
import com.adapter.ViewPagerAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.model.EventDetailData;
import com.model.SplashData;
import com.model.Sponsers;
import com.model.User;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener, com.Listner.APIServiceCallback, com.Listner.RegistrationCallBack, GoogleMap.SnapshotReadyCallback {

    private EventDetailData evDetailData;
    private LinearLayout horizontalScrollViewImages;
    String i;
    private TextView sponsorsComment;
    private TextView sponsorsCount;
    private ViewPager sponsorsImage;
    private LinearLayout sponsorsLayout;
    private ImageView sponsorsProfile;
    private User user;
    private View view;
    private boolean onlineEvent;

    /**
     * Fills the sponsors strip from the host activity's list and hides the whole section when that
     * list is empty. Non-empty lists also refresh the saved splash data, unless app_id is "28".
     */
    private void showSponsors() {

        // The host activity must be MainActivity, or this cast throws; the list must also be
        // non-null.
        final List<Sponsers> sponsersList = ((MainActivity) EventDetailCollapse.this.getActivity()).sponsersList;
        final ViewPagerAdapter sponsorsPagerAdapter = new ViewPagerAdapter(getContext(), sponsersList);

        if (sponsersList.size() == 0)
            sponsorsLayout.setVisibility(View.GONE);
        else {
            Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(sponsorsProfile);
            if (sponsorsLayout.getVisibility() == View.GONE) sponsorsLayout.setVisibility(View.VISIBLE);
            sponsorsImage.setAdapter(sponsorsPagerAdapter);

            if (!getString(R.string.app_id).equals("28")) {
                final SplashData splashData = new SplashData();
                StringChecker.isNotBlank(evDetailData.getEventName());
                splashData.setEventName(evDetailData.getEventName());

                String date = "";
                // Shortest form whose parts differ: the same full date gives "D M Y", different
                // years give both full dates, and different months drop the first year, as in "D1
                // M1 - D2 M2 Y". Otherwise only the start day comes before the dash, as in "D1 -
                // D2 M Y".
                if (evDetailData.getEventDatefull().equals(evDetailData.getEventEndDateFull()))
                    date = evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear();
                else if (!evDetailData.getEventEndYear().equals(evDetailData.getEventStartYear()))
                    date = evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear();
                else if (!evDetailData.getEventEndMonth().equals(evDetailData.getEventStartMonth())) {
                    date = evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear();
                } else
                    date = evDetailData.getEventStartDate() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear();

                splashData.setEventDate(date);

                String venue = "";
                // Online events show the city alone, with no country appended.
                if (onlineEvent)
                    venue = evDetailData.getCity();
                else
                    venue = evDetailData.getCity() + ", " + evDetailData.getCountry();

                splashData.setEventVenue(venue);
                splashData.setEventCount(user.getEventCount());

                // Splash data needs three image URLs, so it is saved only when there are at least
                // three sponsors; with fewer, nothing is saved here.
                if (sponsersList.size() > 2) {

                    splashData.setImageUrl1(sponsersList.get(0).getPic_url());
                    splashData.setImageUrl2(sponsersList.get(1).getPic_url());
                    splashData.setImageUrl3(sponsersList.get(2).getPic_url());

                    AppController.getInstance().saveSplashData(splashData);
                }
            }

            // Each sponsor adds one row to the horizontal strip, in list order.
            for (int i = 0; i < sponsersList.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View convertView = inflater.inflate(R.layout.slideshow_row, horizontalScrollViewImages, false);
                ImageView imageView = convertView.findViewById(R.id.image);

                Picasso.get().load(sponsersList.get(i).getPic_url()).into(imageView);
                TextView textName = convertView.findViewById(R.id.sponsors_name);
                textName.setText(sponsersList.get(i).getTitle());
                horizontalScrollViewImages.addView(convertView);

                sponsorsCount.setText(sponsersList.size() + " " + ((MainActivity) EventDetailCollapse.this.getActivity()).sponsorTabName);

                sponsorsComment.setText(getString(R.string.tap_to_see_all) + " " + ((MainActivity) EventDetailCollapse.this.getActivity()).sponsorTabName);

                // The listener resolves the activity at tap time, so the host must still be
                // MainActivity when the row is tapped.
                final EventDetailCollapse owner = EventDetailCollapse.this;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sponsors screen reads the section title from the "tab_name" extra.
                        final Intent intent = new Intent(owner.getContext(), Sponsors.class);
                        intent.putExtra("tab_name", ((MainActivity) owner.getActivity()).sponsorTabName);
                        owner.startActivity(intent);
                    }
                });
            }

            sponsorsPagerAdapter.notifyDataSetChanged();
        }
    }
}
