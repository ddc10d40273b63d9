/*
 * Volley takes getBodyContentType and getBody to send the request, then parseNetworkResponse and
 * deliverResponse pass the reply to the listener. getBody writes the text fields from getParams
 * first, then the files from getFileParams, which returns null here, so only text parts go out
 * unless a subclass overrides it.
 */
package com.galnevel.core.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.galnevel.core.api.request.multipart.FileUpload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * POST request whose body is multipart/form-data: the text params, then one part per file. Each
 * file goes in its field name (or its key when it has none), with the key as its file name. The
 * raw response is delivered.
 */
public class MultipartRequest extends Request<NetworkResponse> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Set once per instance from the clock, so the Content-Type header and every delimiter in
     * getBody carry the same value.
     */
    private final String boundary = "----MultipartBoundary" + System.currentTimeMillis();
    private final Map<String, String> headers;
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(String url, Map<String, String> headers,
                            Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With no headers given, a new empty map is returned on each call rather than null.
        return headers != null ? headers : new HashMap<String, String>();
    }

    protected Map<String, FileUpload> getFileParams() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // A text part is the delimiter line, a disposition naming the field, a blank
                    // line, the value and CRLF; key a with value 1 becomes --boundary, name="a",
                    // an empty line, then 1.
                    write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n");
                }
            }
            Map<String, FileUpload> files = getFileParams();
            if (files != null) {
                for (Map.Entry<String, FileUpload> file : files.entrySet()) {
                    FileUpload upload = file.getValue();
                    // A file without a field name is sent under its map key, and that key is its
                    // filename in every case.
                    String field = upload.getFieldName() != null ? upload.getFieldName() : file.getKey();
                    write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
                            + "\"; filename=\"" + file.getKey() + "\"\r\nContent-Type: "
                            + upload.getMimeType() + "\r\n\r\n");
                    // File bytes go out as they are; only the header text is encoded as UTF-8.
                    body.write(upload.getFileData());
                    write(body, "\r\n");
                }
            }
            write(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // OutputStream.write(byte[]) declares IOException while getBody may only throw
            // AuthFailureError, so the exception is wrapped in one.
            throw new AuthFailureError("multipart body", e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Cache metadata comes from the response headers; the body bytes reach the listener
        // unparsed.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
