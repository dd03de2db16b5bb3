/*
 * Sends a multipart POST through Volley and hands the response text to a String listener. The body
 * is the given MultipartEntity written out in full, and the content type is taken from that same
 * entity. Volley calls getBodyContentType and getBody while sending, then parseNetworkResponse,
 * then deliverResponse. When parsing, an empty body is replaced with "{}", and the text is decoded
 * with the charset from the headers. The cache entry comes from parseIgnoreCacheHeaders, which
 * sets fixed expiry times instead of reading the server's cache headers.
 */
package com.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultiPartRequest extends Request {

    /**
     * Nothing in this class changes this from 0, so the hard expiry set in parseIgnoreCacheHeaders
     * equals the moment of parsing.
     */
    private long cacheTimeToLive = 0;
    private MultipartEntity entity;
    private Map<String, String> header;
    private Response.Listener<String> mListener = null;
    private Response.ErrorListener mEListener = null;

    @Override
    protected final void deliverResponse(Object object) {
        String result = (String) object;

        this.mListener.onResponse(result);
    }

    /**
     * The method is always POST, and entity must not be null because getBodyContentType and
     * getBody both dereference it.
     */
    public CustomMultiPartRequest(String url, Response.ErrorListener errorlistener, Response.Listener<String> listener, MultipartEntity entity) {
        super(Method.POST, url, errorlistener);
        this.mListener = listener;
        this.mEListener = errorlistener;
        this.entity = entity;
    }

    /**
     * Returns a new empty map on each call, so this request adds no custom headers.
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map header = new HashMap();

        return header;
    }


    public String getBodyContentType() {
        // The multipart content type carries the boundary that separates the parts, so it must
        // come from the same entity that writes the body.
        return this.entity.getContentType().getValue();
    }

    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // If writing fails, the IOException is only logged, and whatever bytes reached the
            // buffer before the failure are still returned as the body.
            this.entity.writeTo(bos);
            String postBodyString = new String(bos.toByteArray());
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        byte[] postBody = bos.toByteArray();
        return postBody;
    }

    /**
     * This private overload takes a String; Volley calls the Object override above.
     */
    private void deliverResponse(String response) {
        this.mListener.onResponse(response);
    }

    protected final Response<String> parseNetworkResponse(NetworkResponse response) {

        try {
            // An empty body becomes the UTF-8 bytes of "{}", so the listener receives "{}" instead
            // of an empty string; status, headers and notModified are carried over unchanged.
            if (response.data.length == 0) {
                byte[] e = "{}".getBytes("UTF8");
                response = new NetworkResponse(response.statusCode, e, response.headers, response.notModified);
            }

            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            return Response.success(body, this.parseIgnoreCacheHeaders(response));
        } catch (UnsupportedEncodingException encodingException) {
            return Response.error(new ParseError(encodingException));

        }

    }

    /**
     * Expiry ignores Cache-Control and Expires. softTtl is always 900000 ms (15 minutes) after
     * now, and ttl is now plus cacheTimeToLive. For example, with now = 1000000, softTtl = 1900000
     * and ttl = 1000000.
     */
    public Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map headers = response.headers;
        long serverDate = 0L;
        String serverEtag = null;
        String headerValue = (String) headers.get("Date");
        if (headerValue != null) {
            // A missing Date header leaves serverDate at 0.
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        serverEtag = (String) headers.get("ETag");
        long TTL = this.cacheTimeToLive;
        long softExpire = now + 900000L;
        long finalExpire = now + TTL;
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }

    /**
     * Delegates to Volley, which passes the error to the ErrorListener given to the constructor.
     */
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }
}
