/*
 * Shows a list of sponsors in a RecyclerView and opens a sponsor's website when its row is tapped.
 * Binding fills title, content and logo, builds a location line from city and country, and shows a
 * website icon only when a website exists. A tap first checks the network. When online and a
 * website exists, it logs a Firebase Analytics event tagged with the current user's id and starts
 * WebViewOpen with the url and name. When offline it shows a toast. The user is read once, when
 * the adapter is built, and reused for every click.
 */
package com.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.WebViewOpen;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class SponsersListAdapter extends RecyclerView.Adapter<SponsersListAdapter.CustomViewHolder> {

    private Context mContext;
    private List<Sponsers> sponsersList;
   private String website;
    /**
     * Read from AppController once in the constructor; the click handler uses it for the analytics
     * item id, so it must be non-null by the time a row with a website is tapped.
     */
    private User user;

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView sponsorImage;
        protected TextView titleView;
        protected TextView locationView;
        protected ImageView websiteIcon;
        protected TextView contentView;
        protected LinearLayout sponsorFullLayout;

        public CustomViewHolder(View view) {
            super(view);
            this.sponsorImage = (ImageView) view.findViewById(R.id.sponser_image);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.locationView = (TextView) view.findViewById(R.id.location);
            this.websiteIcon = (ImageView) view.findViewById(R.id.website);
            this.contentView = (TextView) view.findViewById(R.id.content);
            this.sponsorFullLayout = (LinearLayout) view.findViewById(R.id.sponsor_full);
        }
    }


    public SponsersListAdapter(Context context, List<Sponsers> sponsersList) {
        this.sponsersList = sponsersList;
        this.mContext = context;
        user = AppController.getInstance().getUser_2();
    }

    @Override
    public SponsersListAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sponsors_row, null);

        SponsersListAdapter.CustomViewHolder viewHolder = new SponsersListAdapter.CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SponsersListAdapter.CustomViewHolder customViewHolder, int i) {
        // The position comes from RecyclerView and lies below getItemCount, so it indexes the list
        // directly.
        final Sponsers sponsers = sponsersList.get(i);

        // The image is made visible first because holders are reused; without this, a row hidden
        // by an earlier failed bind would stay hidden. Any exception from setting the text or
        // starting the Picasso load hides the image instead, and a failed download shows the
        // profile_demo drawable.
        try {
            customViewHolder.sponsorImage.setVisibility(View.VISIBLE);
            customViewHolder.titleView.setText(sponsers.getTitle());
            customViewHolder.contentView.setText(sponsers.getContent());
            Picasso.get().load(sponsers.getPic_url()).error(R.drawable.profile_demo).into(customViewHolder.sponsorImage);

        } catch (Exception e) {
            customViewHolder.sponsorImage.setVisibility(View.GONE);
        }
        // Reset to visible for the same reuse reason before the branches below decide whether to
        // hide it.
        customViewHolder.locationView.setVisibility(View.VISIBLE);
        // With city "Paris" and country "France" the line reads "Paris, France"; with only the
        // city it reads "Paris"; with only the country, "France"; with both blank the line is
        // hidden.
        if (StringChecker.isNotBlank(sponsers.getCity()) && StringChecker.isNotBlank(sponsers.getCountry())){
            customViewHolder.locationView.setText(sponsers.getCity()+", "+sponsers.getCountry());
        }
        else if(StringChecker.isNotBlank(sponsers.getCity())){
            customViewHolder.locationView.setText(sponsers.getCity());
        }
        else if(StringChecker.isNotBlank(sponsers.getCountry())){
            customViewHolder.locationView.setText(sponsers.getCountry());
        }else {
            customViewHolder.locationView.setVisibility(View.GONE);
        }
        // The icon only signals that a website exists; the tap is handled on the whole row layout,
        // not on the icon.
        if (StringChecker.isNotBlank(sponsers.getWebsite())){
            customViewHolder.websiteIcon.setVisibility(View.VISIBLE);
        }else {
            customViewHolder.websiteIcon.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, replacing the one left on a reused view, and it
        // captures this position's sponsor through the final local.
        customViewHolder.sponsorFullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * check network connection
                 */
                if (ConnectionProvider.isConnectingToInternet(mContext)) {
                    // With a network but no website the tap does nothing and shows no message.
                    if (StringChecker.isNotBlank(sponsers.getWebsite())){
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Sponsors");
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, sponsers.getTitle());
                        // ITEM_ID carries the user's id, not the sponsor's; the sponsor title goes
                        // into ITEM_NAME and the custom "content" key.
                        params.putString(FirebaseAnalytics.Param.ITEM_ID,user.getUserID());
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "sponsors click");
                        params.putString("content", sponsers.getTitle());
                        FirebaseAnalytics.getInstance(mContext).logEvent("Sponsors", params);


                        // The url and title are passed as the "url" and "name" extras that
                        // WebViewOpen reads.
                        Intent intent = new Intent(mContext, WebViewOpen.class);
                        intent.putExtra("url", sponsers.getWebsite());
                        intent.putExtra("name", sponsers.getTitle());
                        mContext.startActivity(intent);


                    }

                } else {
                    // The offline toast appears whether or not the sponsor has a website.
                    Toast.makeText(mContext, "Please check your network setting!! ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty, so the RecyclerView shows no rows instead of throwing.
        if (sponsersList != null) {
            return sponsersList.size();
        }
        return 0;
    }
}
