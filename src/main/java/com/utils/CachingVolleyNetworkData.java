/*
 * A Volley request that hands the raw NetworkResponse to its listener and builds its own cache
 * entry. That entry ignores the server's caching headers for expiry: its soft TTL is the moment of
 * arrival and its hard TTL is expiredays days later.
 */
package com.utils;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class CachingVolleyNetworkData extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> mListener;
    private final Response.ErrorListener mErrorListener;
/**
 * The initializer value is always replaced by the constructor argument.
 */
private int expiredays=1;
    String url;

    public CachingVolleyNetworkData(int method, String url,int expiredays, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        mListener = listener;
        mErrorListener = errorListener;
        this.url=url;
        this.expiredays=expiredays;
    }




    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {

        // Volley returns null here for no-cache or no-store responses. A new entry is then
        // created, so such responses are still cached.
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);



        // 1 day gives 86,400,000 ms. The product is computed in long, so large values of
        // expiredays do not overflow.
        long cacheHitButRefreshed = expiredays*24L*60 * 60 * 1000;


        long now = System.currentTimeMillis();

        // soft TTL is "now" so every cached hit is refreshed in the background
        final long softExpire = now;
        // With expiredays 2, ttl is now plus 172,800,000 ms. Until then a cached copy can still be
        // served, with a background refresh.
        final long ttl = now + cacheHitButRefreshed;

        if (cacheEntry == null) {
            cacheEntry = new Cache.Entry();
        }

        cacheEntry.data = response.data;
        cacheEntry.softTtl = softExpire;
        cacheEntry.ttl = ttl;

        String headerValue;

        headerValue = response.headers.get("Date");
        if (headerValue != null) {
            cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        headerValue = response.headers.get("Last-Modified");
        if (headerValue != null) {
            cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }
        // Keeps every response header on the entry, including any ETag that was already parsed
        // above, for conditional revalidation.
        cacheEntry.responseHeaders = response.headers;

        return Response.success(response, cacheEntry);
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Only successes come through here; failures reach the error listener passed to super.
        mListener.onResponse(response);
    }

}
