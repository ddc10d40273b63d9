package com.galnevel.merchant.punchcard;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.roche.checkin.R;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.api.request.multipart.FileUpload;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.MerchantApp;
import com.galnevel.merchant.model.BaseAPIResponseArrayModel;
import com.galnevel.merchant.model.BaseAPIResponseObjectModel;
import com.galnevel.merchant.model.BaseResultWithArrayData;
import com.galnevel.merchant.model.BaseResultWithObjectData;
import com.galnevel.merchant.model.LoyaltyUser;
import com.galnevel.merchant.model.PreviewGetAppsData;
import com.galnevel.merchant.model.PunchRewardItem;
import com.galnevel.merchant.model.location.LocationDataModel;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Punch-card calls to the loyalty backend and the punch-card state kept in {@link MerchantApp}.
 * Every call posts through MerchantApp with a loading dialog. Responses come wrapped as
 * {"result":{"status","message","error","data"}} and status 200 means done. Callbacks get the
 * parsed model in onSuccess, or a message String in onError.
 */
public class PunchCardApi {

    private static final String BASE_URL = "https://api.merchant-backend.example/v1/loyalty/";

    private static final Gson gson = new Gson();

    private PunchCardApi() {
    }

    /**
     * Unit word shown after a number of points, "Chilli" for one and "Chillies" otherwise.
     */
    public static String chilliLabel(int points) {
        return points == 1 ? "Chilli" : "Chillies";
    }

    /**
     * The customer the punch-card screens work on, as kept by MerchantApp.
     */
    public static LoyaltyUser getLoyaltyUser(Context context) {
        return ((MerchantApp) context.getApplicationContext()).getLoyaltyUser();
    }

    /**
     * The store location this device is logged in to, or the app's first location when none is
     * saved. Null when the app has no locations.
     */
    public static LocationDataModel getLocation(BaseMerchantActivity activity) {
        List<LocationDataModel> locations = activity.app.getAppDataModel().getLocationList();
        String locationId = PreviewGetAppsData.getCurrentLocationIdForCurrentLogin(activity);
        for (LocationDataModel location : locations) {
            if (location.getId() != null && location.getId().equals(locationId)) {
                return location;
            }
        }
        return locations.isEmpty() ? null : locations.get(0);
    }

    /**
     * The customer's phone as "+<country code> <mobile>".
     */
    public static String getFullMobile(MerchantApp app) {
        LoyaltyUser user = app.getLoyaltyUser();
        return String.format("+%s %s", user.getCountrycode(), user.getMobile());
    }

    /**
     * Forgets the punch-card customer, so a new merchant session starts without one.
     */
    public static void clearLoyaltyUser(MerchantApp app) {
        app.setLoyaltyUser(null);
    }

    /**
     * Looks a customer up by country code and mobile number. onSuccess gets the
     * {@link LoyaltyUser}; an unknown number comes back with is_new_user "1" and only its phone.
     */
    public static void findLoyaltyUser(final BaseMerchantActivity activity, String countryCode, String mobile, final ProgressCallback callback) {
        RequestBuilder request = storeRequest(activity)
                .addParam("countrycode", countryCode)
                .addParam("mobile_no", mobile);

        activity.app.executeWithActivity(activity, BASE_URL + "customer/lookup", new ProgressCallback() {
            @Override
            public void onSuccess(Object body) {
                BaseAPIResponseObjectModel result = parseObject(body);
                if (result == null || result.getStatus() != 200 || result.getData() == null) {
                    callback.onError(messageOf(activity, result));
                    return;
                }
                callback.onSuccess(gson.fromJson(result.getData(), LoyaltyUser.class));
            }

            @Override
            public void onError(Object error) {
                callback.onError(errorMessage(activity, error));
            }
        }, request);
    }

    /**
     * Signs a customer up, with the photo as a multipart file when there is one. The customer the
     * server returns becomes the current one before onSuccess gets the response model.
     */
    public static void registerLoyaltyUser(final BaseMerchantActivity activity, LoyaltyUser user, FileUpload photo, final ProgressCallback callback) {
        RequestBuilder request = storeRequest(activity)
                .addParam("first_name", user.getFirstName())
                .addParam("last_name", user.getLastName())
                .addParam("countrycode", user.getCountrycode())
                .addParam("mobile_no", user.getMobile())
                .addParam("email", user.getEmail())
                .addParam("dob", user.getDob())
                .addParam("gender", user.getGender());
        if (photo != null) {
            request.addMultipart("photo.jpg", photo);
        }

        activity.app.executeWithActivity(activity, BASE_URL + "customer/register", new ProgressCallback() {
            @Override
            public void onSuccess(Object body) {
                BaseAPIResponseObjectModel result = parseObject(body);
                if (result == null || result.getStatus() != 200 || result.getData() == null) {
                    callback.onError(messageOf(activity, result));
                    return;
                }
                activity.app.setLoyaltyUser(gson.fromJson(result.getData(), LoyaltyUser.class));
                callback.onSuccess(result);
            }

            @Override
            public void onError(Object error) {
                callback.onError(errorMessage(activity, error));
            }
        }, request);
    }

    /**
     * Adds a visit for the current customer. onSuccess gets the response model whose data
     * holds "points_earned" and "points_balance".
     */
    public static void earnPoints(BaseMerchantActivity activity, String amount, String orderId, String bulkVisitCount, ProgressCallback callback) {
        RequestBuilder request = customerRequest(activity)
                .addParam("amount", amount)
                .addParam("order_id", orderId);
        if (bulkVisitCount != null) {
            request.addParam("bulk_visit_count", bulkVisitCount);
        }
        activity.app.executeWithActivity(activity, BASE_URL + "visit/earn", objectResult(activity, true, callback), request);
    }

    /**
     * Rewards of the app with their point costs. onSuccess gets a List of
     * {@link PunchRewardItem}.
     */
    public static void fetchRewards(final BaseMerchantActivity activity, final ProgressCallback callback) {
        activity.app.executeWithActivity(activity, BASE_URL + "rewards",
                arrayResult(activity, new TypeToken<List<PunchRewardItem>>() {
                }.getType(), callback), customerRequest(activity));
    }

    /**
     * Asks for a redemption of the given reward ids (a JSON array, one id per unit); the server
     * sends the customer a one-time code. Every answer goes to onSuccess, refusals with
     * empty data and the reason as message.
     */
    public static void sendOtp(BaseMerchantActivity activity, String rewardIdsJson, ProgressCallback callback) {
        RequestBuilder request = customerRequest(activity)
                .addParam("reward_ids", rewardIdsJson);
        activity.app.executeWithActivity(activity, BASE_URL + "redeem/request", objectResult(activity, false, callback), request);
    }

    /**
     * Sends the pending one-time code again, by "text" or by "voice".
     */
    public static void retryOtp(BaseMerchantActivity activity, String mobile, String countryCode, String channel, ProgressCallback callback) {
        RequestBuilder request = storeRequest(activity)
                .addParam("mobile_no", mobile)
                .addParam("countrycode", countryCode)
                .addParam("channel", channel);
        activity.app.executeWithActivity(activity, BASE_URL + "redeem/resend", objectResult(activity, true, callback), request);
    }

    /**
     * Confirms a redemption with the customer's one-time code. A code that does not match comes
     * to onError as a message; a matched one to onSuccess with the redeem result as
     * data.
     */
    public static void validateRedemption(BaseMerchantActivity activity, String otp, String rewardId, String transactionId, String orderId, ProgressCallback callback) {
        RequestBuilder request = customerRequest(activity)
                .addParam("otp", otp)
                .addParam("reward_id", rewardId)
                .addParam("transaction_id", transactionId)
                .addParam("order_id", orderId);
        activity.app.executeWithActivity(activity, BASE_URL + "redeem/validate", objectResult(activity, true, callback), request);
    }

    /**
     * The current customer's visits, newest first. onSuccess gets the response model with
     * the visits as data.
     */
    public static void fetchCustomerHistory(final BaseMerchantActivity activity, final ProgressCallback callback) {
        activity.app.executeWithActivity(activity, BASE_URL + "history", arrayResult(activity, null, callback),
                customerRequest(activity));
    }

    // App and store location of this device.
    private static RequestBuilder storeRequest(BaseMerchantActivity activity) {
        LocationDataModel location = getLocation(activity);
        return new RequestBuilder()
                .addParam("mobapp_id", activity.app.getMobappId())
                .addParam("location_id", location != null ? location.getId() : "");
    }

    // App, store location and the current customer.
    private static RequestBuilder customerRequest(BaseMerchantActivity activity) {
        return storeRequest(activity)
                .addParam("fan_id", getLoyaltyUser(activity).getFanId());
    }

    /**
     * Hands the parsed response model on. With refusalIsFailure a status other than 200 goes to
     * onError as its message instead.
     */
    private static ProgressCallback objectResult(final Context context, final boolean refusalIsFailure, final ProgressCallback callback) {
        return new ProgressCallback() {
            @Override
            public void onSuccess(Object body) {
                BaseAPIResponseObjectModel result = parseObject(body);
                if (result == null || (refusalIsFailure && result.getStatus() != 200)) {
                    callback.onError(messageOf(context, result));
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Object error) {
                callback.onError(errorMessage(context, error));
            }
        };
    }

    /**
     * Hands on the array data parsed as listType, or the whole response model when listType is
     * null. A refusal or a missing list goes to onError as its message.
     */
    private static ProgressCallback arrayResult(final Context context, final Type listType, final ProgressCallback callback) {
        return new ProgressCallback() {
            @Override
            public void onSuccess(Object body) {
                BaseAPIResponseArrayModel result = parseArray(body);
                if (result == null || result.getStatus() != 200 || result.getData() == null) {
                    callback.onError(result != null && !TextUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : context.getString(R.string.error_msg_something_went_wrong));
                    return;
                }
                callback.onSuccess(listType != null ? gson.fromJson(result.getData(), listType) : result);
            }

            @Override
            public void onError(Object error) {
                callback.onError(errorMessage(context, error));
            }
        };
    }

    private static BaseAPIResponseObjectModel parseObject(Object body) {
        try {
            BaseResultWithObjectData parsed = gson.fromJson(String.valueOf(body), BaseResultWithObjectData.class);
            return parsed != null ? parsed.getResult() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static BaseAPIResponseArrayModel parseArray(Object body) {
        try {
            BaseResultWithArrayData parsed = gson.fromJson(String.valueOf(body), BaseResultWithArrayData.class);
            return parsed != null ? parsed.getResult() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String messageOf(Context context, BaseAPIResponseObjectModel result) {
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            return result.getMessage();
        }
        return context.getString(R.string.error_msg_something_went_wrong);
    }

    /**
     * A String error is passed on as it is; an HTTP error shows the server's message when its
     * body carries one.
     */
    private static String errorMessage(Context context, Object error) {
        if (error instanceof String) {
            return (String) error;
        }
        if (error instanceof VolleyError && ((VolleyError) error).networkResponse != null
                && ((VolleyError) error).networkResponse.data != null) {
            return messageOf(context, parseObject(new String(((VolleyError) error).networkResponse.data, Charset.forName("UTF-8"))));
        }
        return context.getString(R.string.error_msg_something_went_wrong);
    }
}
