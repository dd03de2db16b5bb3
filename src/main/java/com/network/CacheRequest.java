package com.network;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Request that delivers the raw NetworkResponse and keeps it in Volley's cache for cacheTimeMs,
 * whatever the server's cache headers say. Within that time the same URL is answered from the
 * cache; after it the request goes to the network again. Subclasses may override getHeaders.
 */
public class CacheRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> mListener;
    private final long cacheTimeMs;

    public CacheRequest(int method, String url, long cacheTimeMs, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.cacheTimeMs = cacheTimeMs;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        if (cacheEntry == null) {
            // The server forbade caching; an entry is built so the response is cached anyway.
            cacheEntry = new Cache.Entry();
        }
        long now = System.currentTimeMillis();
        cacheEntry.data = response.data;
        // Soft and hard expiry are the same, so a hit inside the time is not refreshed and a hit
        // after it is fetched again.
        cacheEntry.softTtl = now + cacheTimeMs;
        cacheEntry.ttl = now + cacheTimeMs;
        String headerValue = response.headers == null ? null : response.headers.get("Date");
        if (headerValue != null) {
            cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }
        cacheEntry.responseHeaders = response.headers;
        return Response.success(response, cacheEntry);
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }
}
