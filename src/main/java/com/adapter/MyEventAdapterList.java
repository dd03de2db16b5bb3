/*
 * Shows the user's events as RecyclerView rows, each with a name, a date text and a logo loaded
 * through Picasso. onBindViewHolder builds the date text by comparing the event's start and end
 * values: first the full date strings, then the years, then the months. Tapping a row copies that
 * event's fields into an AppData object, saves it on AppController and then starts
 * SelectEventScreen. The row holder reads the adapter's list and context through outerAdapter() at
 * click time, so a click always uses the list the adapter holds at that moment.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.SelectEventScreen;
import com.model.AppData;
import com.model.MyEventList;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class MyEventAdapterList extends RecyclerView.Adapter<MyEventAdapterList.CustomViewHoler> {
    /**
     * Held by reference, not copied, so rows and click handlers both index straight into the
     * caller's list.
     */
    List<MyEventList> eventList;
    private Context activity;

    public MyEventAdapterList(Context activity, List<MyEventList> eventList) {
        this.eventList = eventList;
        this.activity= activity;
    }

    @NonNull
    @Override
    public MyEventAdapterList.CustomViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's layout_ attributes are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_event_row, null);
        return new MyEventAdapterList.CustomViewHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyEventAdapterList.CustomViewHoler customViewHoler, int position) {
        MyEventList currentElement = eventList.get(position);

        // event name
        if(StringChecker.isNotBlank(currentElement.getName())) {
            customViewHoler.eventName.setText(currentElement.getName());
        } else {
            customViewHoler.eventName.setText("");
        }
        // event date

        if (StringChecker.isNotBlank(currentElement.getStart_date())) {
            // Identical start and end strings mean a one-day event, shown once as "startDay
            // startMonth startYear".
            if(currentElement.getStart_date().equals(currentElement.getEnd_date())){
                customViewHoler.eventDate.setText(currentElement.getEventStartDate()+" "+currentElement.getEventStartMonth()+" "+currentElement.getEventStartYear());
            }
            else if(currentElement.getEventEndYear().equals(currentElement.getEventStartYear())){
                    if(currentElement.getEventStartMonth().equals(currentElement.getEventEndMonth())){
                        customViewHoler.eventDate.setText(currentElement.getEventStartDate()+"-"+currentElement.getEventEndDate()+" "+currentElement.getEventStartMonth()+" "+currentElement.getEventStartYear());

                    }else{
                        customViewHoler.eventDate.setText(currentElement.getEventStartDate()+" "+currentElement.getEventStartMonth()+"-"+currentElement.getEventEndDate()+" "+currentElement.getEventEndMonth()+" "+currentElement.getEventStartYear());
                    }

            }else{
                // Different years: both full dates are joined with "-", each with its own day,
                // month and year.
                customViewHoler.eventDate.setText(currentElement.getEventStartDate()+" "+currentElement.getEventStartMonth()+" "+currentElement.getEventStartYear()+"-"+currentElement.getEventEndDate()+" "+currentElement.getEventEndMonth()+" "+currentElement.getEventEndYear());
            }
        } else {
            customViewHoler.eventDate.setText("");
        }

        // Logos are resized to 192x192. A failed load and a blank logo URL both end with the
        // logo_demo drawable, so no row keeps a recycled image.
        if (StringChecker.isNotBlank(currentElement.getLogo())) {
            Picasso.get().load(currentElement.getLogo()).resize(192,192).into(customViewHoler.logo, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    Picasso.get().load(R.drawable.logo_demo).resize(192,192).into(customViewHoler.logo);
                }
            });
        } else {
            Picasso.get().load(R.drawable.logo_demo).resize(192,192).into(customViewHoler.logo);
        }
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    public class CustomViewHoler extends RecyclerView.ViewHolder{
        private TextView eventName, eventDate;
        private ImageView logo;
        private LinearLayout selectedEventLL;

        /**
         * Views are looked up once per holder, and the click listener is set here rather than on
         * every bind.
         */
        public CustomViewHoler(@NonNull View view) {
            super(view);

            logo = view.findViewById(R.id.app_icon);
            eventName = view.findViewById(R.id.event_name);
            eventDate = view.findViewById(R.id.start_date);
            selectedEventLL=view.findViewById(R.id.select_event_ll);
            selectedEventLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not at bind time, so it follows
                    // inserts and removals made after binding.
                    int currentPosition = getAdapterPosition();
                    // NO_POSITION comes back while the holder is being removed or its data change
                    // has not been laid out yet; returning avoids a get(-1).
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MyEventList m= outerAdapter().eventList.get(currentPosition);
                    String appID = m.getAppId();
                    String APIKEY = m.getApiKey();
                    Intent intent = new Intent(outerAdapter().activity,SelectEventScreen.class);
                    intent.putExtra("last_screen","container_search");
                    // The app counts as live only when the android app flag is "1" and published
                    // is anything but "0"; for example, flag "1" with published "2" sends true,
                    // and flag "1" with published "0" sends false.
                    if(m.getAndroidApp().equals("1") && !m.getPublished().equals("0")){
                        intent.putExtra("app_live",true);
                    }else {
                        intent.putExtra("app_live",false);
                    }
                    // The chosen event's identity, keys, store links and colours are saved on
                    // AppController before startActivity, so they are already stored when
                    // SelectEventScreen is created.
                    AppData appData = new AppData();
                    appData.setName(m.getName());
                    appData.setAppId(m.getAppId());
                    appData.setLogo(m.getLogo());
                    appData.setPublished(m.getPublished());
                    appData.setAppKey(m.getApiKey());
                    appData.setAndroidDomain(m.getAndroidDomain());
                    appData.setAppType(m.getAppType());
                    appData.setPlayStoreLink(m.getPlaystoreUrl());
                    appData.setPrimaryColor(m.getPrimaryColor());
                    appData.setSecondaryColor(m.getSecondaryColor());
                    appData.setAppStoreLink(m.getAppStoreUrl());
                    AppController.getInstance().saveAppData(appData);
                    outerAdapter().activity.startActivity(intent);
                }
            });

        }
        /**
         * Gives the holder's click code the enclosing adapter instance, for its list and context.
         */
        final MyEventAdapterList outerAdapter() {
            return MyEventAdapterList.this;
        }
    }
}
