package com.activity;

import com.model.ExhibitorModel;
import com.model.User;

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

/**
 * Blocking exhibitor search for the current event over HttpURLConnection; it must not run on the
 * main thread.
 */
public class ExhibitorsSearchApi {
    private static final String EXHIBITORS_SEARCH_API_BASE = "https://serve.events.example/index.php/listing/event_exhibitors";
    private static final String OUT_JSON = "";
    private static final String TYPE = "";
    private User user;

    /**
     * Returns null on URL or I/O failure, and other throwables propagate; the connection is
     * disconnected on every path.
     */
    public List<ExhibitorModel> autocomplete(String str) {
        HttpURLConnection httpURLConnection = null;
        JSONObject jSONObject;
        JSONArray jSONArray;
        this.user = AppController.getInstance().getUser_2();
        String withoutQuestion = AppController.getInstance().withoutQuestion("abc");
        StringBuilder stringBuilder = new StringBuilder();
        try {
            StringBuilder stringBuilder2 = new StringBuilder(EXHIBITORS_SEARCH_API_BASE);
            stringBuilder2.append("?event=" + this.user.getEvent_id());
            // Only the search term is URL-encoded; the event id and the withoutQuestion suffix are
            // appended as they are.
            stringBuilder2.append("&search=" + URLEncoder.encode(str, "utf8") + withoutQuestion);
            new StringBuilder("  ").append(str).append("url ").append(stringBuilder2.toString());
            httpURLConnection = (HttpURLConnection) new URL(stringBuilder2.toString()).openConnection();
            InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
            // Reads the body in 1024-char chunks with the default charset until read returns -1.
            char[] cArr = new char[1024];
            while (true) {
                int read = inputStreamReader.read(cArr);
                if (read == -1) {
                    break;
                }
                stringBuilder.append(cArr, 0, read);
                new StringBuilder("===   ").append(stringBuilder.toString());
            }
        } catch (MalformedURLException e) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            return null;
        } catch (IOException e) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            return null;
        } catch (Throwable e) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw e;
        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        try {
            jSONObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            jSONArray = jSONObject.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        // One model per element of the "data" array, kept in server order.
        List<ExhibitorModel> arrayList = new ArrayList<>(jSONArray.length());
        for (int i = 0; i < jSONArray.length(); i++) {
            ExhibitorModel exhibitorModel = new ExhibitorModel();
            JSONObject jSONObject2 = null;
            try {
                jSONObject2 = jSONArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each field is read in its own try, so a missing key leaves just that field unset and
            // the rest still load.
            try {
                exhibitorModel.setExbId(jSONObject2.getString("exhibitor_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                exhibitorModel.setWebsite(jSONObject2.getString("exhibitor_website"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                exhibitorModel.setName(jSONObject2.getString("exhibitor_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                exhibitorModel.setCity(jSONObject2.getString("exhibitor_city"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                exhibitorModel.setBoothNmbr(jSONObject2.getString("exhibitor_booth_no"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                exhibitorModel.setCountry(jSONObject2.getString("exhibitor_country"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                exhibitorModel.setLogo(jSONObject2.getString("exhibitor_logo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getString throws on a missing key, so an absent connect_status leaves the status
            // unset.
            try {
                if (jSONObject2.getString("connect_status") != null) {
                    exhibitorModel.setExhibitor_status(jSONObject2.getString("connect_status"));
                } else {
                    exhibitorModel.setExhibitor_status("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            arrayList.add(exhibitorModel);
        }
        return arrayList;
    }
}
