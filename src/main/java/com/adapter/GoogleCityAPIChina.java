/*
 * Queries the Places autocomplete web service for city predictions in Chinese. Each prediction
 * becomes a GooglePlaceDetailHolder holding its description and place_id. The request is a
 * blocking HTTP GET that reads the whole body before parsing, so it has to run off the Android
 * main thread.
 */
package com.adapter;

import com.model.GooglePlaceDetailHolder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCityAPIChina {

    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";

    // Places API key
    private static final String API_KEY = "YOUR_PLACES_API_KEY";

    public List<GooglePlaceDetailHolder> autocomplete(String input) {
        List<String> resultList = null;
        List<GooglePlaceDetailHolder> place_detais = null;
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
            sb.append("?key=" + API_KEY);
            sb.append("&types=(cities)&language=zh");
            // String.valueOf turns a null input into the text "null" before it is URL-encoded as
            // UTF-8.
            sb.append("&input=" + URLEncoder.encode(String.valueOf(input), "UTF-8"));

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                // The connection is disconnected in finally, so it is released on both success and
                // failure.
                conn.disconnect();
            }
        }

        // A JSON error returns whatever was built so far. That is null if parsing fails before the
        // predictions array is read, otherwise the holders added before the failing entry.
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            resultList = new ArrayList<String>(predsJsonArray.length());

            place_detais = new ArrayList<GooglePlaceDetailHolder>(predsJsonArray.length());

            for (int i = 0; i < predsJsonArray.length(); i++) {

                String placeDetails = predsJsonArray.getJSONObject(i).getString("description");
                String place_id = predsJsonArray.getJSONObject(i).getString("place_id");

                // For a response with two predictions, the returned list holds two holders in the
                // same order as the predictions array.
                GooglePlaceDetailHolder place = new GooglePlaceDetailHolder(predsJsonArray.getJSONObject(i).getString("description"), predsJsonArray.getJSONObject(i).getString("place_id"));

                place_detais.add(place);
            }
        } catch (JSONException e) {
        }

        return place_detais;
    }
}
