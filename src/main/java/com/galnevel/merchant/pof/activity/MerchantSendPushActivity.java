/*
 * Builds a form for sending a push message from the current app: a message field, a section
 * spinner filled from the server, an optional record spinner for the chosen section, and an
 * optional group spinner. onCreate wires the submit button, then fetchAppTabs loads the sections
 * and groups; choosing a section calls fetchTabData to load that section's records. Both loads
 * share handleTabResponse, which uses the requestType field (set to 1 or 2 just before each
 * request) to decide which list to fill and which spinner to rebuild. The spinner listeners store
 * appTabId, modelClass, recordId and groupId, and the submit handler reads them to build the send
 * request. The reply goes through resultHandler, which shows either a dialog or an error toast.
 */
package com.galnevel.merchant.pof.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.roche.checkin.R;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.util.NetworkUtils;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.AppDataModel;
import com.galnevel.merchant.model.MerchantAppPushScreenData;
import com.galnevel.merchant.model.MerchantPushAppGroup;
import com.galnevel.merchant.model.MerchantPushAppTabDataRecords;
import com.galnevel.merchant.pof.SecretKeyGenerator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantSendPushActivity extends BaseMerchantActivity
{
	/**
	 * Set only when the intent has "APP_TAB_DATA"; the submit handler reads its ids to build the
	 * secret key.
	 */
	private AppDataModel selectedApp;
	private ArrayList<MerchantAppPushScreenData> screenDataList = new ArrayList<>();
	private ArrayList<MerchantPushAppTabDataRecords> recordsList = new ArrayList<>();
	private ArrayList<MerchantPushAppGroup> groupList = new ArrayList<>();
	private EditText messageEditText;
	private Activity activity;
	private String appTabId = null;
	private String recordId = null;
	/**
	 * Sent as the group whenever the group spinner is hidden or reports nothing selected.
	 */
	private String groupId = "1";
	private String modelClass = null;
	/**
	 * Set to 1 by fetchAppTabs and to 2 by fetchTabData just before each request.
	 * handleTabResponse reads it to tell the two replies apart.
	 */
	private int requestType;
	final int RECORD_SPINNER = 0;
	final int GROUP_SPINNER = 1;
	Button submitButton;

	/**
	 * status is a View visibility constant, and each spinner's label and spinner are changed
	 * together. Any other spinnerId is ignored.
	 */
	private void setSpinnerVisibility(int spinnerId, int status)
	{
		switch (spinnerId)
		{
			case RECORD_SPINNER:
				findViewById(R.id.act_merchant_push_lbl_record).setVisibility(status);
				findViewById(R.id.act_merchant_push_record_spinner).setVisibility(status);
				break;
			case GROUP_SPINNER:
				findViewById(R.id.act_merchant_push_lbl_grp).setVisibility(status);
				findViewById(R.id.act_merchant_push_grp_spinner).setVisibility(status);
				break;
		}
	}

	private void fetchAppTabs()
	{
		// When offline, only a toast is shown, and the section spinner is never given an adapter.
		if (NetworkUtils.isNetworkAvailable(this))
		{
			requestType = 1;
			RequestBuilder builder = new RequestBuilder().addParam("mobapp_id", app.getMobappId());
			ProgressCallback progressCallback = new ProgressCallback()
			{
				@Override
				public void onSuccess(Object callbackData)
				{
					handleTabResponse(callbackData.toString());
				}

				@Override
				public void onError(Object callbackData)
				{
				}
			};
			app.executeWithActivity(activity, "https://api.merchant-backend.example/fans/getapptabs.json", progressCallback, builder);
		}
		else
		{
			Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
		}
	}

	private void initPushViews()
	{
		if (getIntent().hasExtra("APP_TAB_DATA"))
			selectedApp = getIntent().getParcelableExtra("APP_TAB_DATA");
		messageEditText = (EditText) findViewById(R.id.pushEditText);
		submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The message must be non-empty after trimming. For example, "   " shows the
				// prompt toast and sends nothing.
				if (messageEditText.getText()
						.toString()
						.trim()
						.length() > 0)
				{
					// Stays disabled until resultHandler handles a message, which blocks a second
					// send while the first is pending.
					submitButton.setEnabled(false);
					message = messageEditText.getText()
							.toString()
							.trim();
					// The time in milliseconds as a decimal string. The same value is both sent as
					// time_stamp and used in the key input.
					timeStamp = System.currentTimeMillis() + "";
					// The first argument joins the app id, ingredient id, user id and timestamp
					// with dashes. For example, ids 12, 5 and 9 with timestamp t give "12-5-9-t".
					// The second argument is the ingredient id followed directly by its created
					// date.
					String secretKey = SecretKeyGenerator.generate(
							selectedApp.getMobapp_id() + "-" + selectedApp.getIngredientID() + "-" + selectedApp.getMobapp_userId() + "-" + timeStamp,
							selectedApp.getIngredientID() + selectedApp.getIngredientCreatedDate());
					RequestBuilder requestBuilder = new RequestBuilder().addParam("time_stamp", timeStamp)
							.addParam("mobapp_id", app.getMobappId())
							.addParam("secret_key", secretKey)
							.addParam("message", message)
							.addParam("group_id", groupId);
					// Section parameters are added only when a section is chosen; record_id can
					// still be null when "none" is picked in the record spinner.
					if (appTabId != null)
						requestBuilder.addParam("apptab_id", appTabId)
								.addParam("record_id", recordId)
								.addParam("model_class", modelClass);
					ProgressCallback callback = new ProgressCallback()
					{
						@Override
						public void onSuccess(Object callbackData)
						{
							String result = callbackData.toString();
							// The reply is passed on as a Message, so the dialog and the button
							// state are handled on the thread the handler belongs to.
							if (resultHandler != null)
							{
								Message msg = new Message();
								if (result == null)
								{
									msg.what = 0;
								}
								else
								{
									// what -1 means a result string is attached under "RESULT"; 0
									// means there was no result.
									msg.what = -1;
									Bundle resultBundle = new Bundle();
									resultBundle.putString("RESULT", result);
									msg.setData(resultBundle);
								}
								resultHandler.sendMessage(msg);
							}
						}

						@Override
						public void onError(Object callbackData)
						{
						}
					};
					app.executeWithActivity(activity, "https://api.merchant-backend.example/notifications/send_push_message.json", callback, requestBuilder);
				}
				else
					Toast.makeText(v.getContext(), "Please enter some message", Toast.LENGTH_SHORT)
							.show();
			}
		});
	}

	private void setupToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.act_merchant_push_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.lbl_screen_push);
	}

	private void setupRecordSpinner()
	{
		AppCompatSpinner spinner = (AppCompatSpinner) findViewById(R.id.act_merchant_push_record_spinner);
		// The list is shown only when it is non-empty. A "none" entry is inserted first, which
		// shifts every record down by one position.
		if (recordsList != null && recordsList.size() > 0)
		{
			setSpinnerVisibility(RECORD_SPINNER, View.VISIBLE);
			ArrayList<String> recordStrings = new ArrayList<>();
			recordStrings.add(getString(R.string.none));
			for (int i = 0; i < recordsList.size(); i++)
				recordStrings.add(recordsList.get(i)
						.getName());
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.row_spinner_item, recordStrings);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// Position 0 is "none"; position p maps to recordsList entry p - 1. For
					// example, position 2 selects the second record.
					if (position == 0)
						recordId = null;
					else
						recordId = recordsList.get(position - 1)
								.getId();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
					recordId = null;
				}
			});
		}
		else
			setSpinnerVisibility(RECORD_SPINNER, View.GONE);
	}

	private void setupSectionSpinner()
	{
		AppCompatSpinner sectionSpinner = (AppCompatSpinner) findViewById(R.id.act_merchant_push_section_spinner);
		AppCompatSpinner groupSpinner = (AppCompatSpinner) findViewById(R.id.act_merchant_push_grp_spinner);
		ArrayList<String> sectionNames = new ArrayList<>();
		sectionNames.add(getString(R.string.none));
		// Each label uses the tab's custom name unless that name is null or the literal text
		// "null"; in those cases it uses the tab's own name.
		for (int i = 0; i < screenDataList.size(); i++)
			sectionNames.add(
					(screenDataList.get(i)
							.getAppTab()
							.getTabCustomName() != null
							&& !screenDataList.get(i)
							.getAppTab()
							.getTabCustomName()
							.equalsIgnoreCase("null")) ? screenDataList.get(i)
							.getAppTab()
							.getTabCustomName() : screenDataList.get(i)
							.getTab()
							.getTabName());
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.row_spinner_item, sectionNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sectionSpinner.setAdapter(adapter);
		sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Choosing "none" clears all section state and empties the record list, and
				// setupRecordSpinner then hides the record spinner.
				if (position == 0)
				{
					appTabId = null;
					modelClass = null;
					recordId = null;
					recordsList = new ArrayList<>();
					setupRecordSpinner();
				}
				else
				{
					appTabId = screenDataList.get(position - 1)
							.getAppTab()
							.getId();
					modelClass = screenDataList.get(position - 1)
							.getTab()
							.getModelName();
					// Passes the same id that was just stored in appTabId; fetchTabData's callback
					// compares the reply against that field.
					fetchTabData(screenDataList.get(position - 1)
							.getAppTab()
							.getId(),
							screenDataList.get(position - 1)
									.getTab()
									.getModelName());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				appTabId = null;
				modelClass = null;
			}
		});
		// The group spinner is shown when there is more than one group, or one group not named
		// "all" in any letter case. For example, ["All"] stays hidden, while ["Gold"] and ["All",
		// "Gold"] are shown.
		if ((groupList != null && groupList.size() > 1) || (groupList != null && !groupList.isEmpty() && !groupList.get(0)
				.getName()
				.equalsIgnoreCase("all")))
		{
			setSpinnerVisibility(GROUP_SPINNER, View.VISIBLE);
			ArrayList<String> groupNames = new ArrayList<>();
			for (int i = 0; i < groupList.size(); i++)
				groupNames.add(groupList.get(i)
						.getName());
			ArrayAdapter<String> groupAdapter = new ArrayAdapter<>(this, R.layout.row_spinner_item, groupNames);
			groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			groupSpinner.setAdapter(groupAdapter);
			groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// This spinner has no "none" entry, so the position indexes groupList
					// directly.
					groupId = groupList.get(position)
							.getId();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
					groupId = "1";
				}
			});
		}
		else
			setSpinnerVisibility(GROUP_SPINNER, View.GONE);
	}

	public ArrayList<MerchantPushAppGroup> parseGroups(JSONArray jsonArray)
	{
		ArrayList<MerchantPushAppGroup> groups;
		// The anonymous TypeToken subclass keeps the generic list type, so Gson can build
		// MerchantPushAppGroup items.
		Type listType = new TypeToken<ArrayList<MerchantPushAppGroup>>()
		{
		}.getType();
		Gson gson = new Gson();
		groups = gson.fromJson(jsonArray.toString(), listType);
		return groups;
	}

	public ArrayList<MerchantPushAppTabDataRecords> parseRecords(JSONObject record)
	{
		ArrayList<MerchantPushAppTabDataRecords> recList = new ArrayList<>();
		try
		{
			// Each key becomes a record id and its string value becomes the name. For example,
			// {"4":"Menu"} gives id "4" with name "Menu". If a JSONException occurs, the records
			// parsed so far are still returned.
			Iterator<String> keys = record.keys();
			while (keys.hasNext())
			{
				MerchantPushAppTabDataRecords rec = new MerchantPushAppTabDataRecords();
				String key = keys.next();
				rec.setId(key);
				rec.setName(record.getString(key));
				recList.add(rec);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return recList;
	}

	@Override
	protected void setupView(Bundle savedInstanceState)
	{
	}

	@Override
	protected void initViews()
	{
	}

	@Override
	protected void initData()
	{
	}

	@Override
	protected void onAppResume()
	{
	}

	@Override
	protected void onAppPause()
	{
	}

	private String timeStamp = "";
	private String message = "";
	/**
	 * The Handler(Callback) form binds to the looper of the thread that builds the activity. Every
	 * message re-enables the submit button before it is handled.
	 */
	Handler resultHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			submitButton.setEnabled(true);
			try
			{
				switch (msg.what)
				{
					// No result in API response
					case 0:
						Toast.makeText(MerchantSendPushActivity.this, MerchantSendPushActivity.this.getString(R.string.error_msg_something_went_wrong), Toast.LENGTH_SHORT).show();
						break;
					// Result Available
					case -1:
						Bundle resultData = msg.getData();
						if (resultData.getString("RESULT") != null)
						{
							String result = resultData.getString("RESULT");
							// Expects a reply shaped like {"result":{"message":...}}; any parse
							// failure falls into the catch below and shows the error toast.
							JSONObject jObj = new JSONObject(result);
							JSONObject resultObject = jObj.getJSONObject("result");
							new AlertDialog.Builder(MerchantSendPushActivity.this).setTitle("PUSH NOTIFICATION")
									.setMessage(resultObject.getString("message"))
									.setCancelable(false)
									.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											// Pressing OK leaves the screen by running the normal
											// back handling.
											MerchantSendPushActivity.this.onBackPressed();
											dialog.dismiss();
										}
									})
									.show();
						}
						break;
					// Something went wrong.
					default:
						Toast.makeText(MerchantSendPushActivity.this, MerchantSendPushActivity.this.getString(R.string.error_msg_something_went_wrong), Toast.LENGTH_SHORT).show();
						break;
				}
			}
			catch (Exception e)
			{
				Toast.makeText(MerchantSendPushActivity.this, MerchantSendPushActivity.this.getString(R.string.error_msg_something_went_wrong), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			return true;
		}
	});

	public void handleTabResponse(String responseString)
	{
		if (responseString != null)
		{
			try
			{
				// The reply must hold a "result" object with a "status" field. Status "1" fills a
				// list; any other status shows the result's "message" and clears the list for the
				// current request type.
				JSONObject result = new JSONObject(responseString).getJSONObject("result");
				String stat = result.getString("status");
				if (stat != null && stat.equalsIgnoreCase("1"))
				{
					switch (requestType)
					{
						case 1:
							try
							{
								JSONObject jObj = new JSONObject(responseString);
								jObj = jObj.getJSONObject("result");
								// If "data" is missing or malformed, the catch below leaves the
								// old lists in place, but the section spinner is still rebuilt.
								screenDataList = parseScreenData(jObj.getJSONArray("data"));
								if (jObj.has("group"))
								{
									try
									{
										// Groups are replaced only when the "group" key is
										// present; otherwise the previous group list is kept.
										groupList = parseGroups(jObj.getJSONArray("group"));
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							setupSectionSpinner();
							break;
						case 2:
							try
							{
								JSONObject jObj = new JSONObject(responseString);
								JSONObject resultObj = jObj.getJSONObject("result");
								JSONObject dataObj = resultObj.getJSONObject("data");
								recordsList = parseRecords(dataObj);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							setupRecordSpinner();
							break;
					}
				}
				else
				{
					Toast.makeText(this, result.getString("message"), Toast.LENGTH_SHORT)
							.show();
					switch (requestType)
					{
						case 1:
							// A failed section load empties both lists, so the rebuilt section
							// spinner holds only "none" and the group spinner is hidden.
							if (screenDataList != null)
								screenDataList.clear();
							else
								screenDataList = new ArrayList<>();
							if (groupList != null)
								groupList.clear();
							else
								groupList = new ArrayList<>();
							setupSectionSpinner();
							break;
						case 2:
							// A failed record load also clears the chosen record, so the next send
							// carries no record_id value.
							recordId = null;
							recordsList.clear();
							setupRecordSpinner();
							break;
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(this, R.string.error_msg_something_went_wrong, Toast.LENGTH_SHORT)
						.show();
			}
		}
		else
		{
			Toast.makeText(this, R.string.error_msg_something_went_wrong, Toast.LENGTH_SHORT)
					.show();
		}
	}

	protected void fetchTabData(final String tabId, String modelName)
	{
		if (NetworkUtils.isNetworkAvailable(this))
		{
			// Setting requestType to 2 before the request makes the shared handler treat the reply
			// as records for the record spinner.
			requestType = 2;
			RequestBuilder builder = new RequestBuilder().addParam("apptab_id", tabId)
					.addParam("modelName", modelName);
			ProgressCallback progressCallback = new ProgressCallback()
			{
				@Override
				public void onSuccess(Object callbackData)
				{
					// A late reply for a section no longer chosen is dropped.
					if (tabId.equals(appTabId))
						handleTabResponse(callbackData.toString());
				}

				@Override
				public void onError(Object callbackData)
				{
				}
			};
			app.executeWithActivity(activity, "https://api.merchant-backend.example/fans/apptabdata.json", progressCallback, builder);
		}
		else
			Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT)
					.show();
	}

	public ArrayList<MerchantAppPushScreenData> parseScreenData(JSONArray jsonArray)
	{
		ArrayList<MerchantAppPushScreenData> screens;
		Type listType = new TypeToken<ArrayList<MerchantAppPushScreenData>>()
		{
		}.getType();
		Gson gson = new Gson();
		screens = gson.fromJson(jsonArray.toString(), listType);
		return screens;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// activity is the context passed to every executeWithActivity call in this screen.
		activity = MerchantSendPushActivity.this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_merchant_send_push);
		initPushViews();
		setupToolbar();
		fetchAppTabs();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				// The toolbar's up arrow finishes the screen directly, without going through back
				// handling.
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
