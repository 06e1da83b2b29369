/*
 * Lets the user send a headline and content to a remote submission endpoint, with
 * ClientData.USER_NAME as the author. Both the submit button and the action_settings menu item go
 * through RegisterMe, which runs the length checks in Savable and only then starts the
 * Registration task. That task posts the fields and reads the integer SUCCESS from the JSON reply
 * into the shared regSuccess field. onPostExecute then shows a failure dialog for 0, or for
 * anything else a success dialog whose OK finishes the screen.
 */
package com.renlelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlelix.data.ClientData;
import com.renlelix.global.JSONParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSubmit extends Activity implements View.OnClickListener {

    JSONParser jsonParser;
    EditText t1, t2;
    Button submitBtn;
    ProgressDialog pDialog;
    TextView errormessage;
    JSONObject Obj;
    JSONArray result = null;
    int regSuccess = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_submit);

        t1 = (EditText) findViewById(R.id.hl);
        t2 = (EditText) findViewById(R.id.cont);
        errormessage = (TextView) findViewById(R.id.errormsg);
        submitBtn = (Button) findViewById(R.id.submitragar);

        submitBtn.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This menu item submits the form, the same as the button.
        if (id == R.id.action_settings) {
            RegisterMe();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitragar:
                RegisterMe();
                break;
        }
    }

    public boolean Savable() {
        boolean savable = true;
        String hl = t1.getText().toString();
        String cont = t2.getText().toString();

        // The headline needs at least 5 characters and the content at least 50. Only the first
        // failing check is shown, so a 3-character headline reports only "Headline too short."
        // even when the content is also short.
        if (hl.length() < 5) {
            errormessage.setVisibility(View.VISIBLE);
            errormessage.setText("Headline too short.");
            savable = false;
        } else if (cont.length() < 50) {
            errormessage.setVisibility(View.VISIBLE);
            errormessage.setText("Content too short.");
            savable = false;
        }
        return savable;
    }

    public void RegisterMe() {
        if (Savable()) {
            new Registration().execute();
        }
    }

    private void Success() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

        builder1.setMessage("Submission success.");
        builder1.setCancelable(true);

        builder1.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The screen closes only after the user confirms the success dialog.
                        closeme();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    public void closeme() {
        this.finish();
    }

    private void Fail() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

        builder1.setMessage("Something wrong.");
        builder1.setCancelable(true);

        builder1.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only dismisses the dialog, so the entered text stays for another
                        // attempt.
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    class Registration extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(UserSubmit.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user can't submit again until the reply is handled.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            String headline = t1.getText().toString();
            String content = t2.getText().toString();

            jsonParser = new JSONParser();
            String url = "http://apps.sample-host.example/renlelix/UserSubmit.php";
            HashMap<String, String> postDataParams = new HashMap<String, String>();

            postDataParams.put("HEADLINE", headline);
            postDataParams.put("CONTENT", content);
            // The author comes from the static ClientData.USER_NAME, read at the moment of
            // sending.
            postDataParams.put("POST_BY", ClientData.USER_NAME);

            String response = "";
            try {
                response = jsonParser
                        .sendPostRequest(url, postDataParams);

                // A null reply skips parsing, so regSuccess keeps its previous value and null is
                // returned.
                if (response != null) {
                    Log.d("USER_SUBMIT", response);
                    Log.d("USER", ClientData.USER_NAME);

                    Obj = jsonParser.getPostResult(response);
                    // On a JSONException regSuccess also stays unchanged, which is 0 on a first
                    // attempt, and onPostExecute reports that as a failure.
                    regSuccess = Obj.getInt("SUCCESS");

                }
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
                        errormessage.setText("Failed to save.");
                        Fail();
                    } else {
                        errormessage.setVisibility(View.VISIBLE);
                        errormessage.setText("You have successfully submitted.");
                        Success();
                    }
                }
            });
        }

    }
}
