/*
 * Collects a name, phone number and password, checks their lengths, then posts them to a remote
 * registration endpoint on a background task. The reply's SUCCESS integer picks the outcome: 0
 * shows an "already in use" message and dialog, and 1 does nothing visible. Any other value is
 * kept as the new user id and confirmed with a dialog whose OK closes the screen. regSuccess and
 * newUserID are fields shared between the worker and the main thread.
 */
package com.renlelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlelix.global.JSONParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Register extends Activity implements View.OnClickListener {

	JSONParser jsonParser;
	EditText t2, t4, t5;
	Button regButton;
	ProgressDialog pDialog;
	TextView errormessage;
	JSONObject Obj;
	long newUserID = 0;
	JSONArray result = null;
	int regSuccess = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// create the view components
		regButton = (Button) findViewById(R.id.registerfirst);
		t2 = (EditText) findViewById(R.id.name);
		t4 = (EditText) findViewById(R.id.phone);
		t5 = (EditText) findViewById(R.id.password);
		errormessage = (TextView) findViewById(R.id.errormsg);

		// set listener on buttons
		regButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registerfirst:
			RegisterMe();
			break;
		}
	}

	public void RegisterMe() {
		if (Savable()) {
			new Registration().execute();
		}
	}

	/**
	 * Checks run in order and only the first failure is shown. For example, name "Al" (2
	 * characters) passes, phone "12345" (5 characters) fails with "Check phone number.", and the
	 * password is never checked.
	 */
	public boolean Savable() {
		boolean savable = true;
		String naam = t2.getText().toString();
		String ph = t4.getText().toString();
		String pass = t5.getText().toString();

		if (naam.length() < 2) {
			errormessage.setVisibility(View.VISIBLE);
			errormessage.setText("Check your name.");
			savable = false;
		} else if (ph.length() < 10) {
			errormessage.setVisibility(View.VISIBLE);
			errormessage.setText("Check phone number.");
			savable = false;
		} else if (pass.length() < 6) {
			errormessage.setVisibility(View.VISIBLE);
			errormessage.setText("Password must have at least 6 characters.");
			savable = false;
		}
		return savable;
	}

	public void closeme() {
		this.finish();
	}

	class Registration extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Register.this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the form can't be submitted again until the reply is handled.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			String nm = t2.getText().toString();
			String ph = t4.getText().toString();
			String pass = t5.getText().toString();

			jsonParser = new JSONParser();
			String url = "http://apps.sample-host.example/renlelix/UserRegistration.php";
			HashMap<String, String> postDataParams = new HashMap<String, String>();

			postDataParams.put("NAME", nm);
			postDataParams.put("PHONE", ph);
			postDataParams.put("PASSWORD", pass);

			// The fields go out as form parameters NAME, PHONE and PASSWORD. The raw reply is
			// returned, but onPostExecute ignores it and reads only regSuccess.
			String response = jsonParser
					.sendPostRequest(url, postDataParams);
			Log.d("NEWS_REGISTER", response);
			try {
				// getting JSON Object
				Obj = jsonParser.getPostResult(response);
				// On a JSONException regSuccess keeps its earlier value, which is 0 on a first
				// attempt, so an unreadable reply takes the "already used" branch.
				regSuccess = Obj.getInt("SUCCESS");
			} catch (JSONException e) {
				Log.d("", e.toString());
			}

			return response;
		}

		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();

			runOnUiThread(new Runnable() {
				public void run() {
					// updating TextView to show parsed data
					if (regSuccess == 0) {
						errormessage.setVisibility(View.VISIBLE);
						errormessage.setText("This email is already used");
						RegisterFail();
					} else if (regSuccess == 1) {
						// do nothing
					} else {
						errormessage.setVisibility(View.VISIBLE);
						errormessage
								.setText("You have successfully registered.");
						// A reply of SUCCESS 57 lands here and stores 57 as newUserID.
						newUserID = regSuccess;
						Success();
					}
				}
			});
		}

	}

	private void Success() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

		builder1.setMessage("You have successfully registerd.");
		builder1.setCancelable(true);

		builder1.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// The screen closes only when the user confirms this dialog.
						closeme();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	private void RegisterFail() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

		builder1.setMessage("This email is already in use.");
		builder1.setCancelable(true);

		builder1.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Only dismisses the dialog, leaving the form filled in for another try.
						dialog.cancel();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}
}
