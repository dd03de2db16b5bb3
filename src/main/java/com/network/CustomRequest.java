/*
 * Sends form parameters to a JSON API through Volley and parses each reply into a JSONObject.
 * getHeaders adds an api-key, a timestamp in seconds and an "enurl" header. The enurl value is a
 * SHA-256 hex digest, built by getSecureUrl, over a fixed prefix, the request URL with its host
 * part removed, and that same timestamp. Response caching follows the server's headers through
 * Volley's standard parser.
 */
package com.network;

import com.activity.AppController;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomRequest extends Request {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;
    /**
     * Kept here because getHeaders derives the signed string from it.
     */
    private String url;

    @Override
    protected final void deliverResponse(Object result) {
        JSONObject data = (JSONObject) result;
        this.listener.onResponse(data);
    }

    /**
     * Uses GET; this class does not append params to the URL.
     */
    public CustomRequest(String url, Map<String, String> params,
                         Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
        this.url = url;
    }

    public CustomRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
        this.url = url;
    }

    /**
     * Volley form-encodes this map into the request body. getHeaders calls toString on the map, so
     * a null map throws there.
     */
    protected final Map<String, String> getParams()
            throws AuthFailureError {
        return params;
    }

    protected final Response<JSONObject> parseNetworkResponse(
            NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            // new JSONObject throws JSONException for text that is not an object, such as an empty
            // body or an array, and that case becomes a ParseError.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));

        } catch (JSONException je) {
            return Response.error(new ParseError(je));

        }
    }

    /**
     * This private overload is typed; Volley calls the Object override above.
     */
    private void deliverResponse(JSONObject response) {
        this.listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        String urlParam = params.toString();
        StringBuilder t4 = new StringBuilder(urlParam);
        StringBuilder sb = new StringBuilder("param == ").append(t4.toString());

        String main = "SIGNING_SALT_PLACEHOLDER";

        Map<String, String> headers = new HashMap<String, String>();
        // Whole seconds since the epoch, truncated; for example, 5999 ms gives "5".
        long unixTime = System.currentTimeMillis() / 1000L;
        String timestampValue = Long.valueOf(unixTime).toString();

        headers.put("api-key", AppController.getInstance().getAppKey());
        headers.put("ts-key", timestampValue);

        String removeString = "https://api.events.example";
        // For a URL on the stripped host, this leaves only the path and query. A URL on any other
        // host is kept whole.
        String newSecureKey = url.replace(removeString, "");

        // The signed string is the prefix, then the path, then "&ts=" and the seconds value. The
        // same seconds value goes into ts-key, so the two headers agree.
        newSecureKey = main + newSecureKey + "&ts=" + timestampValue;
        String nSKey =newSecureKey;

        headers.put("enurl", getSecureUrl(nSKey));
        String cid = "abc";
        String UA = AppController.getInstance().UserAgent(cid);
        headers.put("User-Agent", UA);

        return headers;
    }

    /**
     * Hashes par with SHA-256 and returns the digest as lowercase hex. If the algorithm is
     * unavailable, the error is printed and the method returns null.
     */
    public static String getSecureUrl(String par) {
        String buffer = null;

        try {
            final MessageDigest sha2 = MessageDigest.getInstance("SHA-256");

            // getBytes uses the platform default charset, so any non-ASCII characters in par are
            // hashed in that encoding.
            byte[] b2 = sha2.digest(par.getBytes());
            StringBuilder hexString = new StringBuilder();


            // Each of the 32 digest bytes gives two hex digits, so the result is 64 characters
            // long.
            for (int i = 0; i < b2.length; i++) {
                // adding 0x100 keeps the leading zero of each byte's two hex digits
                hexString.append(Integer.toString((0xFF & b2[i]) + 0x100, 16).substring(1));

            }

            buffer = hexString.toString();

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(" --1-- ").append(par);
        builder.append(" --2-- ").append(buffer);

        // A null return here becomes the enurl header value in getHeaders.
        return buffer;
    }
}
