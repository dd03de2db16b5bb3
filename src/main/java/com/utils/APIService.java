/*
 * Sends GET requests through the shared Volley queue and reports each outcome to a callback as a
 * status ("success" or "error"), the caller's tag and a body or message. When caching is allowed
 * and the Volley cache already holds the URL, the cached body is delivered at once, and a network
 * refresh may follow. Every request carries a timestamp header and a SHA-256 hex digest computed
 * over a fixed prefix, the URL without its host, and that same timestamp. Volley errors become
 * user-facing messages chosen by the error's class name.
 */
package com.utils;

import android.content.Context;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.network.ConnectionProvider;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class APIService {

    /**
     * isCache controls two things: whether a cached entry may be delivered, and whether a fresh
     * response is stored. isCallRequired only matters after a cache hit, where it allows a network
     * refresh if a connection is available. In that case the callback can fire twice: first with
     * cached data and then with the network result.
     */
    public static void callJsonObjectRequest(final Context context, final String url, final String TAG, final boolean isCache, final boolean isCallRequired, final APIServiceCallback callback) {

        // The 1 is expiredays, so stored entries hard-expire one day after they arrive.
        CachingVolleyNetworkData jsonObjReq = new CachingVolleyNetworkData(Request.Method.GET, url,1, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {

                try {

                    // The charset comes from the response's Content-Type header; Volley's parser
                    // falls back to ISO-8859-1 when the header names none.
                    String utf8String = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    callback.apiCallResult("success", TAG, utf8String);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.apiCallResult("error", TAG, "Missing Value");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.apiCallResult("error", TAG, getMessage(error));
            }
        })
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Whole seconds since the epoch: 1700000000123 ms becomes "1700000000". It is
                // computed once per getHeaders call, so ts-key and the digest input share the same
                // value.
                final String timeStamp=( Long.valueOf(System.currentTimeMillis() / 1000)).toString();
                params.put("api-key", AppController.getInstance().getAppKey());
                params.put("ts-key",timeStamp );
                // The digest input is the prefix, then the URL with the base host stripped, then
                // "&ts=" and the timestamp; only the resulting hex string is sent.
                params.put("enurl",APIService.getSecureUrl("URL_SIGNING_SALT_PLACEHOLDER" + url.replace("https://api.eventhub.example","")+"&ts="+timeStamp));
                params.put("User-Agent",AppController.getInstance().UserAgent("abc"));

                return params;
            }
        };
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // Looked up by the full URL, which is also the key Volley uses when caching a GET
        // response.
        Cache.Entry entry = cache.get(url);



        if (entry != null&&isCache) {

            try {
                String data = new String(entry.data, "UTF-8");
                callback.apiCallResult("success", TAG, data);

                if (ConnectionProvider.isConnectingToInternet(context) && isCallRequired) {
                    // With the second argument true, both soft and hard TTL are cleared, so the
                    // queued request goes to the network instead of being answered from the cache
                    // again.
                    AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
                     AppController.getInstance().addToRequestQueue(jsonObjReq);

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If the cached bytes cannot be decoded, the request falls back to the network.
                AppController.getInstance().addToRequestQueue(jsonObjReq);

            }

        } else {

            // Adding request to request queue
              jsonObjReq.setShouldCache(isCache);
            // Reached when nothing is cached or caching is off; with isCache false the response is
            // not written to the cache.
            AppController.getInstance().addToRequestQueue(jsonObjReq,TAG);
        }
    }

  /**
   * Hashes the string's bytes in the platform default charset and returns 64 lowercase hex
   * characters, or null if SHA-256 is unavailable.
   */
  public static String getSecureUrl(String line){


         String sha256hex =null;

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(line.getBytes());


         StringBuilder hexString = new StringBuilder();

            for (int i = 0; i < hash.length; i++) {
              // Masking turns the signed byte into 0..255: byte -1 becomes 255 and then "ff".
              String hex = Integer.toHexString(0xff & hash[i]);
                 // Pads single digits so each byte yields exactly two characters: 0x0a gives "a",
                 // which becomes "0a".
                 if(hex.length() == 1) hexString.append('0');
               hexString.append(hex);
               }

             sha256hex = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sha256hex;
    }


    /**
     * Matches on the exact simple class name. Subclasses with other names, such as
     * AuthFailureError or ParseError, get the generic connection message.
     */
    public static String getMessage(VolleyError error) {
        String errorMessage = "";
        if (error.getClass().getSimpleName().equals("NoConnectionError")) {

            errorMessage = "No Internet connection.";
        } else if (error.getClass().getSimpleName().equals("NetworkError")) {

            errorMessage = "Connection error.Please try again.";

        } else if (error.getClass().getSimpleName().equals("TimeoutError")) {

            errorMessage = "Connection time out.Please try again.";

        } else if (error.getClass().getSimpleName().equals("ServerError")) {

            errorMessage = "Server is not responding.Please try again.";
        } else {

            errorMessage = "Connection error.Please try again.";
        }

        return errorMessage;
    }
}
