/*
 * Runs a blocking HTTP GET against the exhibitor listing for the current user's event, filtered by
 * the typed text, and turns the JSON reply into ExhibitorModel objects. The body is read fully
 * into a string before the connection is closed, then parsed in two stages: first the top-level
 * object, then its "data" array. A network failure or unparseable body returns null, a reply
 * without "data" returns an empty list, and otherwise there is one model per array element. It
 * performs network I/O on the calling thread, so on Android it must be called off the main thread.
 */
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

public class ExhibitorsSearchApi {
    private static final String EXHIBITORS_SEARCH_API_BASE = "https://serve.events.example/index.php/listing/event_exhibitors";
    private static final String OUT_JSON = "";
    private static final String TYPE = "";
    private User user;

    public List<ExhibitorModel> autocomplete(String input) {
        HttpURLConnection httpURLConnection = null;
        JSONObject reply;
        JSONArray data;
        // The user is read again on every call, so the event id always reflects the current
        // AppController state.
        this.user = AppController.getInstance().getUser_2();
        // This value is appended unencoded after the encoded search term.
        String withoutQuestion = AppController.getInstance().withoutQuestion("abc");
        StringBuilder body = new StringBuilder();
        try {
            StringBuilder url = new StringBuilder(EXHIBITORS_SEARCH_API_BASE);
            url.append("?event=" + this.user.getEvent_id());
            // URLEncoder turns spaces into '+' and escapes reserved characters, e.g. "acme corp"
            // becomes "acme+corp".
            url.append("&search=" + URLEncoder.encode(input, "utf8") + withoutQuestion);
            httpURLConnection = (HttpURLConnection) new URL(url.toString()).openConnection();
            InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
            // The body is read in 1024-char chunks until read() returns -1; the reader uses the
            // platform default charset.
            char[] buffer = new char[1024];
            while (true) {
                int read = inputStreamReader.read(buffer);
                if (read == -1) {
                    break;
                }
                body.append(buffer, 0, read);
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
            reply = new JSONObject(body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // A missing or non-array "data" yields an empty list rather than null, which lets a caller
        // tell a reply with no results apart from a failed request.
        try {
            data = reply.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        List<ExhibitorModel> exhibitors = new ArrayList<>(data.length());
        for (int i = 0; i < data.length(); i++) {
            ExhibitorModel exhibitorModel = new ExhibitorModel();
            JSONObject item = null;
            try {
                item = data.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each field has its own try, so a missing key leaves only that field unset on the
            // model and the element is still added.
            try {
                exhibitorModel.setExbId(item.getString("exhibitor_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                exhibitorModel.setWebsite(item.getString("exhibitor_website"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                exhibitorModel.setName(item.getString("exhibitor_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                exhibitorModel.setCity(item.getString("exhibitor_city"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                exhibitorModel.setBoothNmbr(item.getString("exhibitor_booth_no"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                exhibitorModel.setCountry(item.getString("exhibitor_country"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                exhibitorModel.setLogo(item.getString("exhibitor_logo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // getString throws on a missing key, which leaves the status unset instead of
                // reaching either branch.
                if (item.getString("connect_status") != null) {
                    exhibitorModel.setExhibitor_status(item.getString("connect_status"));
                } else {
                    exhibitorModel.setExhibitor_status("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            exhibitors.add(exhibitorModel);
        }
        return exhibitors;
    }
}
