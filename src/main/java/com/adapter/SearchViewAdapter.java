/*
 * Searches event apps over the network and lists the matches. The Filter starts a request only for
 * queries of four or more characters and returns the current list at once. The server reply later
 * comes back through apiCallResult, is parsed with Gson into ResAppData and is converted into
 * AppData rows, which updateData writes into searchList before refreshing the view. Tapping a row
 * saves that app's data through AppController and opens SelectEventScreen, passing the data and a
 * flag saying whether the app is live on Android.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.ResModel.ResAppData;
import com.activity.AppController;
import com.activity.SelectEventScreen;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.AppData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewAdapter.CustomViewHolder>  implements Filterable,APIServiceCallback{
    private List<AppData> appDataList;
    private Context context;
    private ResAppData resAppData;
    private Gson gson;
    private List<AppData> searchList;

    public SearchViewAdapter(Context context, List<AppData>appDataList) {
        this.appDataList = appDataList;
        this.context = context;
        // searchList starts as the same object as the list passed in, so until it is replaced,
        // updateData's clear and add calls also change the caller's list.
        searchList = appDataList;
        resAppData = new ResAppData();
        gson = new Gson();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.search_event_list_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder customViewHolder, int position) {
        AppData appData = searchList.get(position);
        // Only non-blank name, title and logo values are written to the row.
        if (StringChecker.isNotBlank(appData.getName())){
            customViewHolder.nameView.setText(appData.getName());
        }
        if (StringChecker.isNotBlank(appData.getTitle())){
            customViewHolder.descriptionView.setText(appData.getTitle());
        }
        if (StringChecker.isNotBlank(appData.getLogo())){
            // The logo_demo drawable is shown while the logo loads and is set again if loading
            // fails.
            Picasso.get()
                    .load(appData.getLogo())
                    .placeholder(R.drawable.logo_demo)
                    .into(customViewHolder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            customViewHolder.imageView.setImageResource(R.drawable.logo_demo);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }



    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence searchText) {

                // Filter runs this method on a worker thread. E.g. "conf" (four characters) starts
                // a search, while "con" yields an empty list right away.
                String searchString = searchText.toString();
                int count = searchString.length();

                List<AppData> resultList = searchList;
                if (searchString.isEmpty() || count < 4) {
                    resultList = new ArrayList<>();
                } else if (count > 3) {
                    // The request is asynchronous: the list returned now is the one already shown,
                    // and the new matches reach it later through apiCallResult and updateData.
                    resultList = loadNewSearchData(searchString);
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                filterResults.count = resultList.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Whatever list the filter produced becomes the displayed list, and all rows are
                // rebound.
                searchList = (ArrayList<AppData>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A null data field empties the list. With status code 1 the list is cleared and refilled only
     * with entries whose androidDomain is not blank, so three results with one blank domain give
     * two rows. For any other status the list is left unchanged.
     */
    private void updateData(JSONObject response) {

        try {
            // If parsing fails, the shown results stay as they are.
            resAppData = gson.fromJson(response.toString(), ResAppData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        if (resAppData.data == null) {
            searchList.clear();
            notifyDataSetChanged();
            return;
        }
        if (resAppData != null && resAppData.data != null && resAppData.status.code == 1) {
            searchList.clear();
            notifyDataSetChanged();
            if (resAppData.data.size() > 0) {
                for (ResAppData.Data appData : resAppData.data) {
                    if (StringChecker.isNotBlank(appData.androidDomain)) {
                        AppData mAppData = new AppData();
                        mAppData.setAppId(String.valueOf(appData.id));
                        mAppData.setName(appData.name);
                        mAppData.setAppKey(appData.apiKey);
                        mAppData.setAndroidDomain(appData.androidDomain);
                        mAppData.setDescription(appData.description);
                        mAppData.setTitle(appData.title);
                        mAppData.setIosStatus(appData.iosStatus);
                        mAppData.setWebStatus(appData.webStatus);
                        mAppData.setAndroidStatus(appData.androidStatus);
                        // published is copied only when it is not blank; otherwise the new AppData
                        // keeps whatever it starts with.
                        if (StringChecker.isNotBlank(appData.published)) {
                            mAppData.setPublished(appData.published);
                        }
                        mAppData.setDate(appData.created);
                        mAppData.setLogo(appData.logo);
                        mAppData.setAppType(appData.appType);
                        mAppData.setPrimaryColor(appData.primaryColor);
                        mAppData.setSecondaryColor(appData.secondaryColor);
                        mAppData.setPlayStoreLink(appData.playStoreLink);
                        mAppData.setAppStoreLink(appData.appStoreLink);
                        searchList.add(mAppData);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only successful replies tagged "search_app" are used; a body that is not valid JSON is
     * logged and dropped, leaving the list as it was.
     */
    @Override
    public void apiCallResult(String status, String tag, String response) {
        if (status.equals("success") && tag.equals("search_app")){
            try {
                updateData(new JSONObject(response));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        protected TextView nameView;
        protected ImageView imageView;
        protected TextView descriptionView;
        private RelativeLayout searchItem;
        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.event_name);
            imageView = itemView.findViewById(R.id.event_image);
            descriptionView = itemView.findViewById(R.id.event_descrip);
            searchItem = itemView.findViewById(R.id.search_view_item);
            // The position is looked up at click time, so the click opens the item the row shows
            // now, even after the list has been refilled.
            final CustomViewHolder holder = this;
            searchItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    AppData appData = searchList.get(pos);
                    moveToSearchData(appData);
                }
            });
        }
    }

    /**
     * app_live is true only when androidStatus is "1" and published is not "0": status "1" with
     * published "2" gives true, while published "0" gives false.
     */
    private void moveToSearchData(AppData appData){
        Intent intent = new Intent(context, SelectEventScreen.class);
        intent.putExtra("app_data", appData);
        if (appData.getAndroidStatus().equals("1")
                && !appData.getPublished().equals("0")) {
            intent.putExtra("app_live", true);
        } else {
            intent.putExtra("app_live", false);
        }
        AppData mAppData = new AppData();
        mAppData.setName(appData.getName());
        mAppData.setAppId(appData.getAppId());
        mAppData.setLogo(appData.getLogo());
        mAppData.setPublished(appData.getPublished());
        mAppData.setAppKey(appData.getAppKey());
        mAppData.setAndroidDomain(appData.getAndroidDomain());
        mAppData.setAppType(appData.getAppType());
        mAppData.setPrimaryColor(appData.getPrimaryColor());
        mAppData.setSecondaryColor(appData.getSecondaryColor());
        appData.setPlayStoreLink(appData.getPlayStoreLink());
        appData.setAppStoreLink(appData.getAppStoreLink());
        // The tapped item is stored in AppController before the next screen starts, so it is
        // already saved when that screen opens.
        AppController.getInstance().saveAppData(appData);
        context.startActivity(intent);
    }

    public List<AppData> loadNewSearchData(String searchString) {
        String url = "https://api.eventapp.example/index.php/v1/app/search?q="+Uri.encode(searchString);
        // Cancelling the earlier "search_app" requests means only the reply for the newest query
        // can update the list.
        AppController.getInstance().cancelPendingRequests("search_app");
        APIService.callJsonObjectRequest(context, url, "search_app", false, false, this);
        return searchList;
    }
}
