/*
 * Sends HTTP GET and POST calls through a Volley RequestQueue and reports each outcome to a
 * ProgressCallback. The public post and get wrappers call doPost or doGet. Those check arguments
 * for foreground calls, and stop early with a broadcast when the context is still held and reports
 * no network. They then run prepareRequest and then finalizeRequest on the builder, and pick a
 * string, JSON or multipart sender from the builder's response type and multipart flag. Senders
 * that take a ResponseListener show progress through it, the others through a LoadingDialog.
 * Errors pass through handleError, which may turn them into local broadcasts instead of callback
 * errors.
 */
package com.galnevel.core.api.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galnevel.core.BaseActivity;
import com.galnevel.core.LifecycleState;
import com.galnevel.core.api.ApiMarker;
import com.galnevel.core.api.ApiService;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.api.ResponseListener;
import com.galnevel.core.api.request.multipart.FileUpload;
import com.galnevel.core.util.Logger;
import com.galnevel.core.util.NetworkUtils;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.widgets.BaseLoadingDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for performing network requests using <i>volley</i>.
 */
public abstract class AbstractVolleyRequester implements ApiService {

  private final static String TAG = "AbstractVolleyRequester";
  /**
   * Held weakly: once the queue has been collected, every sender skips adding the request, so it
   * is never sent, though a marker is still returned and the callback is never called.
   */
  private final WeakReference<RequestQueue> queueRef;
  /**
   * Read on every call for the connectivity check and for error broadcasts; once it has been
   * collected the connectivity check is skipped, the request goes ahead, and error broadcasts are
   * not sent.
   */
  private final WeakReference<Context> contextRef;

  /**
   * The context reference is stored as passed, while the queue is wrapped in a new weak reference,
   * so this object does not by itself keep the queue alive.
   */
  public AbstractVolleyRequester(final WeakReference<Context> contextRef,
      final RequestQueue queue) {
    this.contextRef = contextRef;
    this.queueRef = new WeakReference<>(queue);
  }

  /**
   * Subclass hook run on the builder in every doGet and doPost call that has a builder, always
   * just before finalizeRequest and before the builder's params, message or built URL are read.
   */
  protected abstract void prepareRequest(RequestBuilder builder, String url);

  /**
   * Second subclass hook, always run right after prepareRequest; in doGet it runs before the
   * builder rebuilds the URL, so anything it adds there is included in the request sent.
   */
  protected abstract void finalizeRequest(RequestBuilder builder, String url);

  /**
   * Foreground or background POST whose progress goes to the ResponseListener rather than a
   * dialog. A null builder counts as a foreground string POST. For example, a JSON builder with
   * multipart set goes to sendMultipartRequest with JSONObject.class, and a null builder goes to
   * sendStringRequest.
   */
  public ApiMarker doPost(ResponseListener listener, String url, ProgressCallback callback, RequestBuilder requestBuilder) {
    boolean isBgRequest = (requestBuilder != null && requestBuilder.isBackgroundRequest());
    // Only foreground requests are checked, so a background request may pass a null listener, url
    // or callback; the checks run in order and the first null found throws.
    if (!isBgRequest) {
      if (listener == null) {
        throw new NullPointerException(TAG+ "doPOST :" + "\nYou Can't Supply Null Reference for activity to making a foreground request");
      }
      else if (url == null) {
        throw new NullPointerException(TAG+"doPOST :" + "\nYou Can't Supply Null Reference for url");
      }
      else if (callback == null) {
        throw new NullPointerException(TAG+"doPOST :" + "\nYou Can't Supply Null Reference for response callback");
      }
    }

    // Kept only for the debug log below; stays null when there is no builder.
    Map<String, String> requestParams = null;
    // With no network, receivers of the local broadcast hear of it, the callback is never called,
    // and null is returned instead of a marker, so callers must allow for a null result.
    if (contextRef.get() !=null && !NetworkUtils.isNetworkAvailable(contextRef.get())) {
      Intent intent = new Intent();
      intent.setAction("BCAST_CONNECTIVITY_ERROR");
      LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
      return null;
    }
    // The hooks run before getParams, so the params logged are the ones the builder holds after
    // both hooks.
    if (requestBuilder != null) {
      prepareRequest(requestBuilder, url);
      finalizeRequest(requestBuilder, url);
      requestParams = requestBuilder.getParams();
    }
    Logger.logDebug("Volley requestURL", "" + url);
    Logger.logDebug("Volley RequestParams", "" + requestParams);
    // Only a non-null builder can select JSON, so the multipart check inside can use the builder
    // directly, and the JSON and multipart listener senders always receive a builder.
    if (requestBuilder != null && requestBuilder.getResponseType() == RequestBuilder.ResponseType.JSON) {
      Logger.logDebug("Volley requestType :", "POST JSON");
      if (!requestBuilder.isMultipart()) {
        return sendJsonRequest(Request.Method.POST, url, callback, listener, requestBuilder);
      } else {
          return sendMultipartRequest(url, callback, listener, requestBuilder, requestBuilder.getMultipartParams(), JSONObject.class);
      }

    } else {
      Logger.logDebug("Volley requestType :", "POST String");

      // The null check comes first so isMultipart is only called on a real builder; a null builder
      // always ends in a string POST.
      if (requestBuilder == null || !requestBuilder.isMultipart()) {
        return sendStringRequest(Request.Method.POST, url, callback, listener, requestBuilder);
      } else {
        return sendMultipartRequest(url, callback, listener, requestBuilder, requestBuilder.getMultipartParams(), String.class);
      }
    }
  }

  /**
   * GET whose progress is shown in a LoadingDialog on the given activity. Multipart content is
   * rejected only for foreground requests; a background builder with multipart set falls through
   * to the string or JSON sender, which never reads the multipart params.
   */
  public ApiMarker doGet(Activity activity, String url, ProgressCallback callback,
                     RequestBuilder requestBuilder) {
    boolean isBgRequest = (requestBuilder != null && requestBuilder.isBackgroundRequest());
    if (!isBgRequest) {
      if (activity == null) {
        throw new NullPointerException(TAG +
            ":\n You Can't Supply Null Reference for activity for making a foreground request ");
      }
      else if (url == null) {
        throw new NullPointerException(TAG + ":\n You Can't Supply Null Reference for url");
      }
      else if (callback == null) {
        throw new NullPointerException(
            TAG + ":"
                + "\n You Can't Supply Null Reference for response callback");
      }
      else if (requestBuilder != null && requestBuilder.isMultipart()) {
        throw new IllegalArgumentException(TAG + ":"
            + "\n GET Request can not handle Multipart content ,you should use post request for context.get() purpose.");

      }
    }

    if (contextRef.get() != null && !NetworkUtils.isNetworkAvailable(contextRef.get())) {
      Intent intent = new Intent();
      intent.setAction("BCAST_CONNECTIVITY_ERROR");
      LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
      return null;
    }
    // Background requests get no dialog, so the senders receive null and show no progress at all.
    LoadingDialog dialog = null;
    if (!isBgRequest) {
      // Without a builder the dialog is visible by default.
      boolean showDialog = requestBuilder != null ? requestBuilder.isDialogVisible() : true;
      dialog = new LoadingDialog();
      dialog.init(activity, "please wait...", null, false, showDialog);
    }

    // After the hooks, a new dialog carrying the builder's message replaces the one made above;
    // only this later dialog reaches the sender, so the first is never shown.
    if (requestBuilder != null) {
      prepareRequest(requestBuilder, url);
      finalizeRequest(requestBuilder, url);
      if (!isBgRequest) {
        boolean showDialog = requestBuilder != null ? requestBuilder.isDialogVisible() : true;
        dialog = new LoadingDialog();
        dialog.init(activity, requestBuilder.getMessage(), null, false, showDialog);
      }
      // Volley writes getParams only into a request body, and a GET sends none, so the URL
      // returned by the builder replaces the given one here, after both hooks have run.
      url = requestBuilder.buildUrl(url);
      requestBuilder.onUrlBuilt();
    }
    Logger.logDebug("Volley equestURL :", "" + url);
    // A null builder, or any response type other than JSON, gets a string GET.
    if (requestBuilder != null && requestBuilder.getResponseType().equals(RequestBuilder.ResponseType.JSON)) {
      Logger.logDebug("Volley requestType :", "GET JSON");
      return sendJsonRequest(Request.Method.GET, url, callback, requestBuilder, dialog);
    } else {
      Logger.logDebug("Volley requestType :", "GET String");
      return sendStringRequest(Request.Method.GET, url, callback, requestBuilder, dialog);
    }
  }

  /**
   * Forwards to the listener-based doPost; the marker comes back as Object and is null when no
   * network was found.
   */
  public Object post(ResponseListener listener, String url,
                                   ProgressCallback responseCallback, RequestBuilder requestBuilder) {
    return doPost(listener, url, responseCallback, requestBuilder);
  }

  /**
   * Forwards to doGet; null is returned when the connectivity check stopped the request.
   */
  public Object get(Activity activity, String url,
                                ProgressCallback responseCallback, RequestBuilder requestBuilder) {
    return doGet(activity, url, responseCallback, requestBuilder);
  }

  /**
   * Forwards to the dialog-based doPost, so the overload chosen by the first argument's type
   * decides between listener progress and a LoadingDialog.
   */
  public Object post(Activity activity, String url,
                                   ProgressCallback responseCallback, RequestBuilder requestBuilder) {
    return doPost(activity, url, responseCallback, requestBuilder);
  }

  /**
   * Asked for on every header build in all senders; the value becomes the User-agent header.
   */
  protected abstract String getUserAgent();

  /**
   * Consulted first inside handleError; returning true marks the error handled, so no broadcast is
   * sent and the callback never sees it.
   */
  protected abstract boolean handleRequestError(VolleyError volleyError, RequestBuilder requestBuilder);

  /**
   * Dialog that remembers the activity it was built for, so senders can show it on that activity's
   * FragmentManager and isDialogActive can judge whether that activity is still usable.
   */
  public static class LoadingDialog extends BaseLoadingDialog {

    /**
     * Weak, so a dialog captured by a queued request does not by itself keep the activity from
     * being collected; set in init.
     */
    WeakReference<Activity> activityRef;
    /**
     * Set only when the activity is a BaseActivity, letting isDialogActive read its lifecycle
     * state; stays null for any other activity.
     */
    WeakReference<BaseActivity> stateActivityRef;

    @Override
    public void init(Activity activity, String message, ProgressCallback callback, boolean cancelable, boolean isDialogVisible) {
      super.init(activity, message, callback, cancelable, isDialogVisible);
      activityRef = new WeakReference<Activity>(activity);
      if(activity instanceof BaseActivity) {
        stateActivityRef = new WeakReference<BaseActivity>((BaseActivity) activity);
      }
    }
  }

  /**
   * Dialog-based POST, the counterpart of doGet for requests with a body. Unlike doGet it keeps a
   * single dialog and only changes its message once the hooks have run. It sends multipart content
   * when the builder asks for it.
   */
  public ApiMarker doPost(Activity activity, String url,
                               ProgressCallback responseCallback, RequestBuilder requestBuilder) {
    boolean isBgRequest = (requestBuilder != null && requestBuilder.isBackgroundRequest());
    if (!isBgRequest) {
      if (activity == null) {
        throw new NullPointerException(TAG+"doPOST :" + "\nYou Can't Supply Null Reference for activity to making a foreground request");
      }
      else if (url == null) {
        throw new NullPointerException(TAG+"doPOST :" + "\nYou Can't Supply Null Reference for url");
      }
      else if (responseCallback == null) {
        throw new NullPointerException(TAG+"doPOST :" + "\nYou Can't Supply Null Reference for response callback");
      }
    }

    // Kept only for the debug log below.
    Map<String, String> requestParams = null;
    if (contextRef.get() != null && !NetworkUtils.isNetworkAvailable(contextRef.get())) {
      Intent intent = new Intent();
      intent.setAction("BCAST_CONNECTIVITY_ERROR");
      LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
      return null;
    }
    // Created before the hooks run, with a default message that the builder's message replaces
    // below.
    LoadingDialog dialog = null;
    if (!isBgRequest) {
      boolean isDialogVisible = requestBuilder != null ? requestBuilder.isDialogVisible() : true;
      dialog = new LoadingDialog();
      dialog.init(activity, "please wait...", null, false, isDialogVisible);
    }
    if (requestBuilder != null) {
      prepareRequest(requestBuilder, url);
      finalizeRequest(requestBuilder, url);
      // The empty-string concatenation turns a null builder message into the text "null" instead
      // of passing null to the dialog.
      if (dialog != null) {
        dialog.setMessage("" + requestBuilder.getMessage());
      }
      requestParams = requestBuilder.getParams();
    }
    Logger.logDebug("Volley requestURL", "" + url);
    Logger.logDebug("Volley RequestParams", "" + requestParams);
    // Routing matches the listener-based doPost: a JSON builder goes to the JSON or multipart
    // sender with JSONObject.class, anything else to the string or multipart sender with
    // String.class.
    if (requestBuilder != null && requestBuilder.getResponseType() == RequestBuilder.ResponseType.JSON) {
      Logger.logDebug("Volley requestType :", "POST JSON");
      if (!requestBuilder.isMultipart()){
        return sendJsonRequest(Request.Method.POST, url, responseCallback, requestBuilder, dialog);
      }else{
        return sendMultipartRequest(url, responseCallback, requestBuilder, requestBuilder.getMultipartParams(), dialog, JSONObject.class);
      }
    } else {
      Logger.logDebug("Volley requestType :", "POST String");
      if (requestBuilder == null || !requestBuilder.isMultipart()){
        return sendStringRequest(Request.Method.POST, url, responseCallback, requestBuilder, dialog);
      }else{
        return sendMultipartRequest(url, responseCallback, requestBuilder, requestBuilder.getMultipartParams(), dialog, String.class);
      }
    }
  }

  /**
   * Queues a string request whose progress is shown in a {@link LoadingDialog}.
   */
  private ApiMarker sendStringRequest(int method, String url, final ProgressCallback callback,
                              final RequestBuilder requestParams,
                              final LoadingDialog dialog) {

    StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
      @Override public void onResponse(String response) {

        // Dismissed only when the dialog is showing and its activity still counts as active;
        // dismissAllowingStateLoss lets this run even after the activity has saved its instance
        // state.
        if (dialog != null && isDialogActive(dialog) && dialog.isVisible()) {
          dialog.dismissAllowingStateLoss();
          Logger.logInfo(TAG, "onResponse: dismiss" + url);
        }
        Logger.logDebug("Volley success for " + url, "\n" + response);
        if (callback != null) {
          callback.onSuccess(response);
        }
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {

        // A null error sends the plain string to onError and returns before the dialog is
        // dismissed or handleError runs.
        if (error == null) {
          callback.onError("No Connectivity");
          return;
        }

        if (dialog != null && isDialogActive(dialog) && dialog.isVisible()) {
          dialog.dismissAllowingStateLoss();
          Logger.logInfo(TAG, "onErrorResponse:" + "dismiss " + url);
        }

        // Volley leaves networkResponse null when no HTTP answer came back, as with timeouts and
        // lost connections, so only the other case has a status code to log.
        if (error.networkResponse != null) {
          Logger.logDebug("Volley error in URL:" + url, "\n" + error.networkResponse.data);
          Logger.logDebug("Volley error in URL error code :",
              "\n" + error.networkResponse.statusCode);
        } else {
          Logger.logDebug("Volley error in URL:" + url,
              "\n network response was null");
        }
        // The callback hears of the error only when neither the subclass hook nor a broadcast in
        // handleError dealt with it.
        if (!handleError(error, requestParams)){
          if (callback != null) {
            callback.onError(error);
          }
        }
      }
    }) {
      // Volley calls addMarker as the request moves through the queue, and the dialog is shown on
      // the first listed marker that arrives while it is hidden and its activity is active. With
      // caching turned off below, the queue skips the cache stage, so the marker that arrives is
      // "add-to-queue", added when the request enters the queue.
      @Override
      public void addMarker(String requestId) {
        super.addMarker(requestId);
        try {
          if (dialog != null && isDialogActive(dialog) && !dialog.isVisible()&&
              (requestId.equalsIgnoreCase("cache-miss") ||
                  requestId.equalsIgnoreCase("cache-hit-expired") ||
                  requestId.equalsIgnoreCase("cache-hit") ||
                      requestId.equalsIgnoreCase("add-to-queue"))) {
            if(dialog.activityRef.get()!=null) {
              dialog.show(dialog.activityRef.get().getFragmentManager(), "");
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // When the builder has headers, the User-agent is written into the builder's own map and
      // that map is sent. Otherwise a fresh map holds only the User-agent, so a builder with no
      // headers is left unchanged.
      @Override public Map<String, String> getHeaders() {
        if (requestParams != null && requestParams.getHeaders().size() != 0) {
          requestParams.addHeader("User-agent", getUserAgent());
          requestParams.addHeader("User-agent", getUserAgent());
          Logger.logDebug("Volley requestHeaderParams :",
              "" + requestParams.getHeaders());
          return requestParams.getHeaders();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("User-agent", getUserAgent());
        Logger.logDebug("Volley requestHeaderParams:", "" + requestParams);
        return requestParams;
      }

      // Body parameters come from the builder when it has any; otherwise an empty map is returned,
      // for which Volley sends no body.
      @Override
      protected Map<String, String> getParams() {
        if (requestParams != null && requestParams.getParams().size() != 0) {
          Logger.logDebug("Volley requestParams :", ""
              + requestParams.getParams());
          return requestParams.getParams();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        Logger.logDebug("Volley requestParams:", "" + requestParams);
        return requestParams;
      }

    };

    // The tag is whatever the dialog returns from getActivity, or null for background requests; it
    // is the value a caller would pass to the queue's cancelAll to drop this request.
    request.setTag((dialog != null) ? dialog.getActivity() : null);
    // No caching: every call goes to the network.
    request.setShouldCache(false);
    // Each attempt may wait 30000 ms. Since hasAttemptRemaining always answers false, the first
    // timeout or retriable failure goes straight to the error listener, whatever retry count is
    // passed here.
    request.setRetryPolicy(new DefaultRetryPolicy(
        30000,
        -1,
        1.0F) {
      @Override
      protected boolean hasAttemptRemaining() {

        return false;
      }
    });

    if (queueRef != null && queueRef.get() != null) {
      queueRef.get().add(request);
    }

    // The marker carries no state and is returned whether or not the request was actually queued.
    return new ApiMarker() {

    };
  }

  /**
   * Returns true when the error was dealt with here, which tells the sender to keep it from the
   * callback. Order matters: the subclass hook goes first, and NoConnectionError is tested before
   * NetworkError because Volley makes it a subclass of NetworkError. For example, a
   * NoConnectionError with broadcasting on and a hook returning false sends
   * BCAST_REQUEST_TIMED_OUT and returns true.
   */
  protected boolean handleError(VolleyError error, RequestBuilder builder) {
    // A null error or null builder is never handled here, so the callback gets the error.
    if (error != null && builder !=null) {
      // Builders that opt out of broadcasting skip the subclass hook as well, and their errors
      // always go to the callback.
      if (!builder.shouldBroadcastErrors()) {
        return false;
      }
      Intent intent = new Intent();
      if (handleRequestError(error, builder)) {
        return true;
      } else if (error instanceof TimeoutError
          || error instanceof NoConnectionError) {
        intent.setAction("BCAST_REQUEST_TIMED_OUT");
        // True is returned whether or not the context was still there to send the broadcast.
        if(contextRef.get()!=null) {
          LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
        }
        return true;
      } else if (error instanceof ServerError) {
        intent.setAction("BCAST_REQUEST_SERVER_ERROR");
        if(contextRef.get()!=null) {
          LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
        }
        return true;
      } else if (error instanceof NetworkError) {
        intent.setAction("BCAST_REQUEST_NETWORK_ERROR");
        if(contextRef.get()!=null) {
          LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
        }
        return true;
      } else if (error instanceof ParseError) {
        return false;
      } else if (error instanceof AuthFailureError) {

      }
    }
    return false;
  }


  /**
   * JSON sender whose progress is driven through the ResponseListener. It is only reached from the
   * listener-based doPost with a non-null builder, which addMarker relies on when it reads the
   * background flag and message.
   */
  private ApiMarker sendJsonRequest(final int method, final String url,
                                   final ProgressCallback callback,
                                   final ResponseListener listener,
                                   final RequestBuilder requestParams) {

    // The null body means the request itself carries no JSON payload.
    JsonObjectRequest request = new JsonObjectRequest(method, url, null,
        new Response.Listener<JSONObject>() {

          @Override public void onResponse(JSONObject response) {

            // Progress is hidden first, then the parsed object goes to the callback.
            if (listener != null) {
              listener.hideProgress(null);
            }
            Logger.logWarning("Volley success for " + url,
                "\n" + response);

            if (callback != null) {
              callback.onSuccess(response);
            }
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {

        if (error == null) {
          callback.onError("No Connectivity");
          return;
        }

        if(listener!= null){
          listener.hideProgress(null);
        }

        Logger.logDebug("Volley error in URL:" + url,
            "\n" + error.getLocalizedMessage());
        if (!handleError(error, requestParams)){
          if (callback != null) {
            callback.onError(error);
          }
        }
      }
    }) {
      // Background requests never show progress; the message shown comes from the builder.
      @Override
      public void addMarker(String requestId) {
        super.addMarker(requestId);
        try {
          if (listener != null && !requestParams.isBackgroundRequest()&&
              (requestId.equalsIgnoreCase("cache-miss") ||
                  requestId.equalsIgnoreCase("cache-hit-expired") ||
                  requestId.equalsIgnoreCase("cache-hit") ||
                  requestId.equalsIgnoreCase("add-to-queue"))) {
            listener.showProgress(requestParams.getMessage());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public Map<String, String> getHeaders() {

        if (requestParams != null && requestParams.getHeaders().size() != 0) {
          requestParams.addHeader("User-agent", getUserAgent());
          Logger.logDebug("Volley requestHeaderParams :",
              "" + requestParams.getHeaders());
          return requestParams.getHeaders();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("User-agent", getUserAgent());
        Logger.logDebug("Volley requestHeaderParams:", "" + requestParams);
        return requestParams;
      }

      @Override protected Map<String, String> getParams() {
        if (requestParams != null && requestParams.getParams().size() != 0) {
          Logger.logDebug("Volley requestParams :", ""
              + requestParams.getParams());
          return requestParams.getParams();
        }
        Map<String, String> requestParams = new HashMap<>();
        Logger.logDebug("Volley requestParams:", "" + requestParams);
        return requestParams;

      }

    };
    // No tag is set, so a tag-based cancelAll on the queue cannot select this request.
    request.setTag(null);
    request.setShouldCache(false);
    request.setRetryPolicy(new DefaultRetryPolicy(
        30000,
        -1,
        1.0F) {
      @Override
      protected boolean hasAttemptRemaining() {
        return false;
      }
    });

    if (queueRef != null && queueRef.get() != null) {
      queueRef.get().add(request);
    }

    return new ApiMarker() {

    };
  }

  /**
   * JSON sender for doGet and the dialog-based doPost; it shows and dismisses the LoadingDialog in
   * the same way as the dialog-based string sender.
   */
  private ApiMarker sendJsonRequest(final int method, final String url,
                              final ProgressCallback callback,
                              final RequestBuilder requestParams,
                              final LoadingDialog dialog) {

    JsonObjectRequest request = new JsonObjectRequest(method, url, null,
        new Response.Listener<JSONObject>() {

          @Override
          public void onResponse(JSONObject response) {
            // Dismissal is wrapped in try/catch here, so a failing dismiss does not stop the
            // callback from receiving the response.
            if (dialog != null && isDialogActive(dialog) && dialog.isVisible()) {
              try {
                dialog.dismissAllowingStateLoss();
                Logger.logInfo(TAG, "onResponse: dismiss" + url);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            Logger.logWarning("Volley success for " + url,
                "\n" + response);
            if (callback != null) {
              callback.onSuccess(response);
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        if (error == null) {
          callback.onError("No Connectivity");
          return;
        }
        // Dismissed only if the dialog is showing and its activity still counts as active.
        if (dialog != null && isDialogActive(dialog) && dialog.isVisible()) {
          dialog.dismissAllowingStateLoss();
          Logger.logInfo(TAG, "onErrorResponse: dismiss" + url);
        }
        Logger.logDebug("Volley error in URL:" + url,
            "\n" + error.getLocalizedMessage());
        if (!handleError(error, requestParams)){
          if (callback != null) {
            callback.onError(error);
          }
        }
      }
    }) {
      @Override
      public void addMarker(String requestId) {
        super.addMarker(requestId);
        try {
          // Unlike the string sender, this check does not ask isDialogActive, so a show is tried
          // whenever the activity is still referenced; a failure lands in the catch below.
          if (dialog != null && !dialog.isVisible()&&
                  (requestId.equalsIgnoreCase("cache-miss") ||
                          requestId.equalsIgnoreCase("cache-hit-expired") ||
                          requestId.equalsIgnoreCase("cache-hit") ||
                          requestId.equalsIgnoreCase("add-to-queue"))) {
            if(dialog.activityRef.get()!=null) {
              dialog.show(dialog.activityRef.get().getFragmentManager(), "");
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public Map<String, String> getHeaders() {
        if (requestParams != null && requestParams.getHeaders().size() != 0) {
          requestParams.addHeader("User-agent", getUserAgent());
          Logger.logDebug("Volley requestHeaderParams :",
              "" + requestParams.getHeaders());
          return requestParams.getHeaders();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("User-agent", getUserAgent());
        Logger.logDebug("Volley requestHeaderParams:", "" + requestParams);
        return requestParams;
      }

      @Override
      protected Map<String, String> getParams() {
        if (requestParams != null && requestParams.getParams().size() != 0) {
          Logger.logDebug("Volley requestParams :", ""
              + requestParams.getParams());
          return requestParams.getParams();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        Logger.logDebug("Volley requestParams:", "" + requestParams);
        return requestParams;

      }

    };
    // Tagged with the dialog's activity, or null for background requests, as in the dialog-based
    // string sender.
    request.setTag((dialog != null) ? dialog.getActivity() : null);
    request.setShouldCache(false);
    request.setRetryPolicy(new DefaultRetryPolicy(
        30000,
        -1,
        1.0F) {
      @Override
      protected boolean hasAttemptRemaining() {

        return false;
      }
    });

    if (queueRef != null && queueRef.get() != null) {
      queueRef.get().add(request);
    }

    return new ApiMarker() {

    };
  }

  /**
   * String sender for the listener-based doPost. Unlike the JSON and multipart listener senders it
   * is also reached without a builder, which is why its checks below test requestParams for null.
   */
  private ApiMarker sendStringRequest(final int method, final String url,
                               final ProgressCallback callback,
                               final ResponseListener listener,
                               final RequestBuilder requestParams) {
    StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
      @Override public void onResponse(String response) {

        if (listener != null) {
          listener.hideProgress(null);
        }
        Logger.logDebug("Volley success for " + url, "\n" + response);

        if (callback != null) {
          callback.onSuccess(response);
        }
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {

        if (error == null) {
          callback.onError("No Connectivity");
          return;
        }

        if (listener != null) {
          listener.hideProgress(null);
        }

        if (error.networkResponse != null) {
          Logger.logDebug("Volley error in URL:" + url,
              "\n" + error.networkResponse.data);
          Logger.logDebug("Volley error in URL error code :",
              "\n" + error.networkResponse.statusCode);
        } else {
          Logger.logDebug("Volley error in URL:" + url,
              "\n network response was null");
        }
        if (!handleError(error, requestParams)){
          if (callback != null) {
            callback.onError(error);
          }
        }
      }
    }) {
      @Override
      public void addMarker(String requestId) {
        super.addMarker(requestId);
        try {
          // A request made without a builder shows the listener's default message.
          if (listener != null && (requestParams == null || !requestParams.isBackgroundRequest())&&
                  (requestId.equalsIgnoreCase("cache-miss") ||
                          requestId.equalsIgnoreCase("cache-hit-expired") ||
                          requestId.equalsIgnoreCase("cache-hit") ||
                          requestId.equalsIgnoreCase("add-to-queue"))) {
            listener.showProgress(requestParams != null ? requestParams.getMessage() : null);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public Map<String, String> getHeaders() {
        // A non-empty builder header map gets the User-agent and is sent; otherwise only the
        // User-agent is sent.
        if (requestParams != null && requestParams.getHeaders().size() != 0) {
          requestParams.addHeader("User-agent", getUserAgent());
          requestParams.addHeader("User-agent", getUserAgent());
          Logger.logDebug("Volley requestHeaderParams :",
              "" + requestParams.getHeaders());
          return requestParams.getHeaders();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("User-agent", getUserAgent());
        Logger.logDebug("Volley requestHeaderParams:", "" + requestParams);
        return requestParams;
      }

      // Builder params become the form body when there are any; an empty map leads Volley to send
      // no body.
      @Override
      protected Map<String, String> getParams() {
        if (requestParams != null && requestParams.getParams().size() != 0) {
          Logger.logDebug("Volley requestParams :", ""
              + requestParams.getParams());
          return requestParams.getParams();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        Logger.logDebug("Volley requestParams:", "" + requestParams);
        return requestParams;
      }

    };

    // No tag is set, so this request cannot be selected by a tag-based cancelAll.
    request.setTag(null);
    request.setShouldCache(false);
    // retry policy
    request.setRetryPolicy(new DefaultRetryPolicy(
        30000,
        -1,
        1.0F) {
      @Override
      protected boolean hasAttemptRemaining() {

        return false;
      }
    });

    if (queueRef != null && queueRef.get() != null) {
      queueRef.get().add(request);
    }
    return new ApiMarker() {

    };

  }

  /**
   * Sends the builder's params together with the file map from getMultipartParams, and turns the
   * raw response bytes into a String or a JSONObject according to type. Only the String and
   * JSONObject classes are matched, by name; any other type leaves the callback uncalled, though
   * the success is still logged.
   */
  private ApiMarker sendMultipartRequest(final String url,
                               final ProgressCallback callback,
                               final ResponseListener listener,
                               final RequestBuilder params,
                               final Map<String, FileUpload> fileParams,
                               final Class   type) {

    MultipartRequest request = new MultipartRequest(
        url,
        null,
        new Response.Listener<NetworkResponse>() {

          @Override public void onResponse(NetworkResponse response) {

            if (listener != null) {
              listener.hideProgress(null);
            }

            // The bytes are decoded with the platform's default charset, which is UTF-8 on
            // Android.
            String processed = new String(response.data);
            if (type.getName().equals(String.class.getName())) {
              if (callback != null) {
                callback.onSuccess(processed);
              }
            } else if (type.getName().equals(JSONObject.class.getName())) {
              try {
                // If the body is not valid JSON, the callback hears of it as a ParseError.
                JSONObject json = new JSONObject(processed);
                if (callback != null) {
                  callback.onSuccess(json);
                }
              } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                  callback.onError(new ParseError(e));
                }
              }
            }
            Logger.logWarning("Volley success for " + url, "\n"
                + processed);
          }
        },
        new Response.ErrorListener() {
          @Override public void onErrorResponse(VolleyError error) {

            // A null error sends the plain string to onError and returns before progress is hidden
            // or handleError runs.
            if (error == null) {
              callback.onError("No Connectivity");
              return;
            }
            if(listener!= null) {
              listener.hideProgress(null);
            }
            Logger.logDebug("Volley error in URL:" + url,
                "\n" + error.getLocalizedMessage());

            if (!handleError(error, params)){
              if (callback != null) {
                callback.onError(error);
              }
            }
          }
        }) {

      @Override
      public void addMarker(String requestId) {
        super.addMarker(requestId);
        try {
          // params is non-null here, because only a builder with multipart set routes a request to
          // this method.
          if (listener != null && !params.isBackgroundRequest() &&
                  (requestId.equalsIgnoreCase("cache-miss") ||
                          requestId.equalsIgnoreCase("cache-hit-expired") ||
                          requestId.equalsIgnoreCase("cache-hit") ||
                          requestId.equalsIgnoreCase("add-to-queue"))) {
            listener.showProgress(params.getMessage());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public Map<String, String> getHeaders() {

        if (params != null && params.getHeaders().size() != 0) {
          params.addHeader("User-agent", getUserAgent());
          Logger.logDebug("Volley requestHeaderParams :",
              "" + params.getHeaders());
          return params.getHeaders();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("User-agent", getUserAgent());
        Logger.logDebug("Volley requestHeaderParams:", "" + requestParams);
        return requestParams;
      }

      @Override protected Map<String, String> getParams() {
        if (params != null && params.getParams().size() != 0) {
          Logger.logDebug("Volley requestParams :", ""
              + params.getParams());
          return params.getParams();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        Logger.logDebug("Volley requestParams:", "" + requestParams);
        return requestParams;
      }

      // Files come from the map captured when the request was built, not read from the builder
      // again at send time.
      @Override protected Map<String, FileUpload> getFileParams() {

        return fileParams;
      }

    };

    request.setTag(null);

    request.setShouldCache(false);
    request.setRetryPolicy(new DefaultRetryPolicy(
        30000,
        -1,
        1.0F) {
      @Override
      protected boolean hasAttemptRemaining() {

        return false;
      }
    });

    if (queueRef != null && queueRef.get() != null){
      queueRef.get().add(request);
    }
    return new ApiMarker() {

    };
  }


  /**
   * Dialog-based counterpart of the multipart sender above, used by the dialog-based doPost;
   * decoding and type matching work the same way.
   */
  private  ApiMarker sendMultipartRequest(final String url,
                               final ProgressCallback callback, final RequestBuilder params,
                               final Map<String, FileUpload> fileParams,
                               final LoadingDialog dialog,
                               final Class type) {

    MultipartRequest request = new MultipartRequest(
        url,
        null,
        new Response.Listener<NetworkResponse>() {

          @Override public void onResponse(NetworkResponse response) {

            // Dismissal is guarded by try/catch, so the callback still receives the body if it
            // fails.
            if (dialog != null && isDialogActive(dialog) && dialog.isVisible()) {

              try {
                dialog.dismissAllowingStateLoss();
                Logger.logInfo(TAG, "onResponse: dismiss" + url);
              } catch (Exception e) {
                e.printStackTrace();
              }

            }
            String processed = new String(response.data);
            if (type.getName().equals(String.class.getName())) {
              if (callback != null) {
                callback.onSuccess(processed);
              }
            } else if (type.getName().equals(JSONObject.class.getName())) {
              try {
                // A body that is not valid JSON reaches the callback as a ParseError, just as in
                // the listener variant.
                JSONObject json = new JSONObject(processed);
                if (callback != null) {
                  callback.onSuccess(json);
                }
              } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                  callback.onError(new ParseError(e));
                }
              }
            }
            Logger.logWarning("Volley success for " + url, "\n"
                + processed);
          }
        },
        new Response.ErrorListener() {
          @Override public void onErrorResponse(VolleyError error) {

            if (error == null) {
              callback.onError("No Connectivity");
              return;
            }
            if (dialog != null && isDialogActive(dialog) && dialog.isVisible()) {
              dialog.dismissAllowingStateLoss();
              Logger.logInfo(TAG, "onErrorResponse:" + "dismiss "
                  + url);
            }

            Logger.logDebug("Volley error in URL:" + url,
                "\n" + error.getLocalizedMessage());

            if (!handleError(error, params)){
              if (callback != null) {
                callback.onError(error);
              }
            }
          }
        }) {


      @Override
      public void addMarker(String requestId) {
        super.addMarker(requestId);
        try {
          // Shown on the first listed marker while hidden and while the activity is still
          // referenced, without the isDialogActive check used by the dialog-based string sender.
          if (dialog != null && !dialog.isVisible() &&
                  (requestId.equalsIgnoreCase("cache-miss") ||
                          requestId.equalsIgnoreCase("cache-hit-expired") ||
                          requestId.equalsIgnoreCase("cache-hit") ||
                          requestId.equalsIgnoreCase("add-to-queue"))) {
            if(dialog.activityRef.get()!=null) {
              dialog.show(dialog.activityRef.get().getFragmentManager(), "");
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public Map<String, String> getHeaders() {

        if (params != null && params.getHeaders().size() != 0) {
          params.addHeader("User-agent", getUserAgent());
          Logger.logDebug("Volley requestHeaderParams :",
              "" + params.getHeaders());
          return params.getHeaders();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("User-agent", getUserAgent());
        Logger.logDebug("Volley requestHeaderParams:", "" + requestParams);
        return requestParams;
      }

      @Override protected Map<String, String> getParams() {
        if (params != null && params.getParams().size() != 0) {
          Logger.logDebug("Volley requestParams :", ""
              + params.getParams());
          return params.getParams();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        Logger.logDebug("Volley requestParams:", "" + requestParams);
        return requestParams;
      }

      @Override protected Map<String, FileUpload> getFileParams() {
        return fileParams;
      }

    };

    // Tagged with the dialog's activity for dialog requests; background requests get a null tag.
    request.setTag((dialog !=null) ? dialog.getActivity(): null);

    request.setShouldCache(false);
    request.setRetryPolicy(new DefaultRetryPolicy(
        30000,
        -1,
        1.0F) {
      @Override
      protected boolean hasAttemptRemaining() {

        return false;
      }
    });
    if (queueRef != null && queueRef.get() != null){
      queueRef.get().add(request);
    }
    return new ApiMarker() {

    };
  }

  /**
   * A BaseActivity counts as active, even while finishing, in every state but DESTROYED, so an
   * answer that arrives while it is paused or stopped still closes its dialog. Any other activity
   * counts as active only while it is still referenced and not finishing.
   */
  static boolean isDialogActive(LoadingDialog dialog) {

    // Starts from the rule for plain activities: still referenced and not finishing.
    boolean isActivityAlive = false;
    if(dialog !=null) {
      isActivityAlive = (dialog != null && dialog.activityRef != null && dialog.activityRef.get() !=null && !dialog.activityRef.get().isFinishing());
      // For a BaseActivity the lifecycle state overrides that first result. For example, a
      // finishing BaseActivity not yet DESTROYED gives true, the same activity once DESTROYED
      // gives false, and a finishing plain activity gives false.
      if (dialog.stateActivityRef != null && dialog.stateActivityRef.get() != null) {
        if (dialog.stateActivityRef.get().getState() != LifecycleState.DESTROYED) {
          return true;
        }else{
          isActivityAlive = false;
        }
      }
    }
    return isActivityAlive;
  }

}
