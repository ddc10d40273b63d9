/*
 * Turns a login-style JSON response into a user id, a role id and a list of AppDataModel entries,
 * and keeps the current login state in the private "SLPref" SharedPreferences file through static
 * helpers. The constructor passes the JSON to init, which skips null and calls parse, and parse
 * builds a new list that it copies into mAppDataModels. The static helpers share the same
 * preference keys: saveCurrentAppLoginDetail and clearCurrentAppLoginDetail write them, and the
 * getters and role checks read them with defaults of "" or false.
 */
package com.galnevel.merchant.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.galnevel.core.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreviewGetAppsData {

	private String user_id;
	private String userRoleId;
	
	/**
	 * Created once and never replaced; setmAppDataModels refills it in place, so a list obtained
	 * from getmAppDataModels also shows later updates.
	 */
	private ArrayList<AppDataModel> mAppDataModels = new ArrayList<AppDataModel>();

	public PreviewGetAppsData(JSONObject jsonObject) {
		super();
		init(jsonObject);
	}
	
    /**
     * Overwrites the login keys with empty strings instead of removing them; every getter also
     * defaults to "", so callers get the same result either way.
     */
    public static void clearCurrentAppLoginDetail(Context context) {
        Logger.logInfo(context.getClass().getSimpleName(), "clearCurrentAppLoginDetail");
        SharedPreferences prefs = context.getSharedPreferences("SLPref",Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("prev_loc_id", "");
        editor.putString("prev_loc_name", "");
        editor.putString("prev_user_id", "");
        editor.putString("prev_user_role", "");
        editor.putString("prev_user_email", "");
        editor.putBoolean("is_logged_in", false);
        editor.apply();
    }

    public static String getCurrentLocationIdForCurrentLogin ( Context context )
    {
        SharedPreferences prefs = context.getSharedPreferences("SLPref",Activity.MODE_PRIVATE);
        return prefs.getString("prev_loc_id","");
    }
	
    public static String getCurrentLocationNameForCurrentLogin ( Context context )
    {
        SharedPreferences prefs = context.getSharedPreferences("SLPref",Activity.MODE_PRIVATE);
        return prefs.getString("prev_loc_name","");
    }
	
    public static String getUserEmail ( Context context )
    {
        SharedPreferences prefs = context.getSharedPreferences("SLPref",Activity.MODE_PRIVATE);
        return prefs.getString("prev_user_email", "");
    }
    
    public static String getUserId ( Context context )
    {
        SharedPreferences prefs = context.getSharedPreferences("SLPref",Activity.MODE_PRIVATE);
        return prefs.getString("prev_user_id", "");
    }
    
    public static String getUserRole ( Context context )
    {
        SharedPreferences prefs = context.getSharedPreferences("SLPref",Activity.MODE_PRIVATE);
        return prefs.getString("prev_user_role", "");
    }
    
    /**
     * A null object returns early, leaving the list empty and both ids null.
     */
    private void init ( JSONObject jsonObject )
	{
		if ( jsonObject == null )
		{
			return;
		}
		
		parse ( jsonObject );
	}
    
    public static boolean isAdminLogin ( Context context )
    {
    	SharedPreferences prefs = context.getSharedPreferences("SLPref",Activity.MODE_PRIVATE);
        // Compares the stored role text with "4", ignoring case; a missing role reads as "" and
        // gives false.
        return prefs.getString("prev_user_role","").equalsIgnoreCase("4");
    }
    
    public static boolean isAutoRefreshEnabled(Context context, String key) {
        final SharedPreferences sharedPref = context.getSharedPreferences("SLPref",Activity.MODE_PRIVATE);

        // Defaults to true, so a key that setAutoRefreshStatus never wrote counts as enabled.
        return sharedPref.getBoolean(key, true);
    }
    
    public static boolean isLocationLogin(Context context) {
    	SharedPreferences prefs = context.getSharedPreferences("SLPref",Activity.MODE_PRIVATE);
        // Works like isAdminLogin but compares the stored role with "7".
        return prefs.getString("prev_user_role","").equalsIgnoreCase("7");
	}
    
    public static boolean isUserLoggedIn ( Context context )
    {
        SharedPreferences prefs = context.getSharedPreferences("SLPref",Activity.MODE_PRIVATE);
        return prefs.getBoolean("is_logged_in", false);
    }
	
	/**
	 * method to parse JSONObject to populate the app list
	 */
	private void parse ( JSONObject jsonObject )
	{
		// Kept separate so the field is replaced only after parsing ends; after an exception the
		// models parsed before it are kept, so if entry 3 of 5 fails, the first two are stored.
		ArrayList<AppDataModel> tempAppList = new ArrayList<AppDataModel>();
		
		try {

			// getBoolean throws when "success" is missing, and the catch then stores an empty
			// list; a false value also gives an empty list and leaves the ids unchanged.
			if ( jsonObject.getBoolean("success") ) {
			
				if ( jsonObject.has("user_id"))
            	{
            		this.user_id = jsonObject.getString("user_id");
            	}

				if ( jsonObject.has("user_role_id"))
            	{
            		this.userRoleId = jsonObject.getString("user_role_id");
            	}
				
				// Unlike the two ids, "data" is required once success is true; without it the
				// catch stores an empty list, though the ids are already set.
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				
				for ( int i = 0; i < jsonArray.length(); i++ )
				{
					AppDataModel model = new AppDataModel ( jsonArray.getJSONObject(i));
					tempAppList.add(model);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		setmAppDataModels(tempAppList);
	}

	public static void saveCurrentAppLoginDetail(Context context, AppDataModel appDataModel) {
        Logger.logInfo(context.getClass().getSimpleName(), "saveCurrentAppLoginDetail");
        // Only the first entry of a non-empty location list is saved; with a null or empty list,
        // prev_loc_id and prev_loc_name keep their old values, but the login flag is still set.
        boolean isLocationListRequired = (appDataModel.getLocationList() == null) || (appDataModel.getLocationList().size() == 0);
        SharedPreferences prefs = context.getSharedPreferences("SLPref",Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if ( !isLocationListRequired )
        {
            editor.putString("prev_loc_id", appDataModel.getLocationList().get(0).getId());
            editor.putString("prev_loc_name", appDataModel.getLocationList().get(0).getName());
        }

        editor.putBoolean("is_logged_in", true);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }
	
	public static void setAutoRefreshStatus ( Context context, String key, boolean isAutoRefreshEnabled ) {
        final SharedPreferences sharedPref = context.getSharedPreferences("SLPref",Activity.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, isAutoRefreshEnabled);
        // commit writes synchronously and returns only after the change is saved, unlike the apply
        // calls elsewhere in this class.
        editor.commit();
    }

	public String getUserRoleId() {
		return userRoleId;
	}

	public String getUser_id() {
		return user_id;
	}

	public ArrayList<AppDataModel> getmAppDataModels() {
		return mAppDataModels;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Copies into the existing list instead of keeping the argument, so the argument must be
	 * non-null or addAll throws NullPointerException.
	 */
	public void setmAppDataModels( ArrayList<AppDataModel> mAppDataModels) {
		this.mAppDataModels.clear();
		this.mAppDataModels.addAll(mAppDataModels);
	}
}
