/*
 * A Volley request that decodes the response body into a JSONObject and passes it to a single
 * listener. The body is decoded with the charset named in the response headers, and the cache
 * entry is built from the same headers. Bad encoding or invalid JSON becomes a ParseError, which
 * Volley sends to the error listener instead. getParams supplies the map given to the constructor,
 * which Volley form-encodes into the body of requests that carry one.
 */
package com.galnevel.core.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {


    private Map<String, String> params;
    private Response.Listener<JSONObject> listener;


    public JsonObjectRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);


        this.listener = listener;
        this.params = params;

    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException encodingException) {
            return Response.error(new ParseError(encodingException));
        } catch (JSONException jsonException) {
            return Response.error(new ParseError(jsonException));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Runs only for successful parses; failures never reach this listener.
        this.listener.onResponse(response);

    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

}
