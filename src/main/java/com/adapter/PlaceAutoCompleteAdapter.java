/*
 * Supplies place suggestions to an autocomplete view. The Filter's performFiltering runs on a
 * worker thread: for app language "zh" it gets a list right away from
 * GoogleCityAPIChina.autocomplete, and for other languages it sends a city-search request. That
 * request's response arrives later in apiCallResult, is parsed by updateData into gpdh and pushed
 * into results by setNewData. LoadLocationData returns gpdh as it stands when the request is sent,
 * so the filter publishes the previous search's list (null before the first response), and the
 * fresh list then replaces it. results, gpdh and language are shared between the filter thread and
 * the response callback.
 */
package com.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.model.GooglePlaceDetailHolder;
import com.model.User;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceAutoCompleteAdapter extends ArrayAdapter<GooglePlaceDetailHolder> implements Filterable, APIServiceCallback {
    private Context mContext;
    /**
     * Holds the latest parsed city-search response; it stays null until the first response with a
     * "data" array.
     */
    private List<GooglePlaceDetailHolder> gpdh = null;
    /**
     * Backs getCount and getItem. It may become null after a filter pass or setNewData with null,
     * which getCount allows for but getItem does not.
     */
    List<GooglePlaceDetailHolder> results = new ArrayList<>();
    GoogleCityAPIChina cityApi;
    String language = "en";
    private User user;

    public PlaceAutoCompleteAdapter(Context context) {
        super(context, 0);
        mContext = context;
        user = AppController.getInstance().getUser_2();
        cityApi = new GoogleCityAPIChina();
    }

    @Override
    public int getCount() {
        if(results!= null)return results.size();
        return 0;
    }


    @Override
    public GooglePlaceDetailHolder getItem(int position) {
        return results.get(position);
    }


    @Override
    @NonNull
    public Filter getFilter() {
        return new Filter(){
            @Override
            protected FilterResults performFiltering(CharSequence terms) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves FilterResults empty, with values null and count 0.
                if (terms != null) {
                    List<GooglePlaceDetailHolder> found;
                    // Read on every filter pass, so a language change takes effect on the next
                    // keystroke.
                    language = AppController.getInstance().getAppTranslationLang();
                    if(language.equals("zh")){
                        found = cityApi.autocomplete(terms.toString());
                    }else {
                        found = LoadLocationData(terms.toString());
                    }
                    // Assign the data to the FilterResults
                    filterResults.values = found;
                    filterResults.count = found != null ? found.size() : 0;
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is replaced only for a non-null constraint. Then a positive count calls
                // notifyDataSetChanged, and zero or missing results call notifyDataSetInvalidated.
                if (constraint != null) {
                    PlaceAutoCompleteAdapter.this.results = (List<GooglePlaceDetailHolder>) results.values;
                }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }  else {
                    notifyDataSetInvalidated();
                }
            }};
    }

    public void setNewData(List<GooglePlaceDetailHolder> googlePlaceDetailHolderList){
        // The old list is cleared and invalidated only when the new one is non-empty. In every
        // case results then points at the given list object itself, not a copy.
        if(results!=null && googlePlaceDetailHolderList !=null&& googlePlaceDetailHolderList.size()>0) {
            results.clear();
            notifyDataSetInvalidated();
        }
        results = googlePlaceDetailHolderList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call; convertView is not reused.
        View row = inflater.inflate(R.layout.app_main_autocomplete, null);


        ViewHolder holder = new ViewHolder();
        holder.descriptionView = (TextView) row.findViewById(R.id.tv_dis);
        holder.placeView = (TextView) row.findViewById(R.id.tv_place);

        row.setTag(holder);

        // Any exception from getItem, such as a null or shortened results list, is printed, and
        // the row is returned with empty text.
        try {
            GooglePlaceDetailHolder googlePlaceDetailHolder = getItem(position);
            holder.descriptionView.setText( googlePlaceDetailHolder.getDescrpition());
            holder.placeView.setText(googlePlaceDetailHolder.getPlaceid());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return row;

    }

    private class ViewHolder{
        TextView placeView;
        TextView descriptionView;
    }


    @Override
    public void apiCallResult(String status, String requestType, String result) {
        // Only successful "location" responses are parsed; invalid JSON is printed and ignored.
        if(status.equals("success") && requestType.equals("location")) {
           try {
                JSONObject response = new JSONObject(result);
                updateData(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Starts the city search request; the list is filled later by apiCallResult
    public List<GooglePlaceDetailHolder> LoadLocationData(String terms) {
        // Uri.encode escapes the terms, so "New York" is sent as q=New%20York.
        String url = "https://api.events.example/index.php/v1/city/search?searchType=es&q=" + Uri.encode(terms);
        // Cancelling earlier "location" requests means that, as keys are typed, only the newest
        // pending search is answered.
        AppController.getInstance().cancelPendingRequests("location");
        APIService.callJsonObjectRequest(mContext, url, "location", false, false, this);
        return gpdh;
    }


    /**
     * Turns each entry of the "data" array into a description and place id, then hands the list to
     * setNewData.
     */
    private void updateData(JSONObject jsonObject){

        // Without a "data" key, gpdh keeps its previous list, and that list is handed to
        // setNewData again.
        if (jsonObject.has("data") ) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                gpdh = new ArrayList<GooglePlaceDetailHolder>(jsonArray.length());

                    for (int i=0; i<jsonArray.length(); i++) {
                        StringBuilder descBuilder = new StringBuilder();
                        String placeId = "";
                        if (jsonArray.getJSONObject(i).has("name")) {
                            descBuilder.append(jsonArray.getJSONObject(i).getString("name"));
                            // The state is added only when it is non-blank and differs from the
                            // name ignoring case. The country is added when it differs from the
                            // name (compared case-sensitively). Name "Paris", state
                            // "Ile-de-France", country "France" gives "Paris, Ile-de-France,
                            // France"; name "Singapore", state "singapore", country "Singapore"
                            // gives just "Singapore".
                            if (jsonArray.getJSONObject(i).has("state")) {
                                if(StringChecker.isNotBlank(jsonArray.getJSONObject(i).getString("state"))){
                                    if(!jsonArray.getJSONObject(i).getString("state").toLowerCase().equals(jsonArray.getJSONObject(i).getString("name").toLowerCase())){
                                        // adding comma before state
                                        descBuilder.append(", ");
                                        descBuilder.append(jsonArray.getJSONObject(i).getString("state"));
                                    }

                                }
                            }
                            if (jsonArray.getJSONObject(i).has("countryName")) {
                                if (!jsonArray.getJSONObject(i).getString("name").equals(jsonArray.getJSONObject(i).getString("countryName")) ){
                                    // adding comma before country
                                    descBuilder.append(", ");
                                    descBuilder.append(jsonArray.getJSONObject(i).getString("countryName"));
                                }
                            }
                        }
                        // adding placeId
                        if (jsonArray.getJSONObject(i).has("placeId")) {
                            placeId = jsonArray.getJSONObject(i).getString("placeId");
                        }
                        gpdh.add(new GooglePlaceDetailHolder(descBuilder.toString() , placeId));
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setNewData(gpdh);
    }


}
