package com.renlelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renlelix.data.ClientData;
import com.renlelix.data.Content;
import com.renlelix.global.JSONParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class sign in user to online
 * to submit news
 */
public class ClientLogin extends Activity implements View.OnClickListener {

    Button sign, register;
    EditText loginMail, loginPass;
    Context context;
    private ProgressDialog pDialog;

    // Creating JSON Parser object
    JSONParser jParser = new JSONParser();

    ArrayList<Content> summaryList;

    // url to verify user login
    String url = "http://login.example/app/UserVerify.php";
    String Param_url = "";
    // products JSONArray
    JSONArray products = null;
    JSONObject json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_login);

        sign = (Button) findViewById(R.id.signin);
        register = (Button) findViewById(R.id.register);
        sign.setOnClickListener(this);
        register.setOnClickListener(this);
        loginMail = (EditText) findViewById(R.id.LoginMail);
        loginPass = (EditText) findViewById(R.id.LoginPassword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin:
                SignInToApp();
                break;
            case R.id.register:
                GoToRegister();
                break;
        }
    }

    /**
     * SignInToApp Method Initiate Async Task
     * to Verify user authentication
     */
    public void SignInToApp()
    {
        // verifying login in Background Thread
        new LoadAllProducts().execute();
    }

    /**
     * GoToRegister Method open registration activity
     */
    public void GoToRegister() {
        Intent i = new Intent(this, Register.class);
        startActivity(i);
    }

    /**
     * This method call on Ok button click so we can exit this activity
     */
    public void closeme()
    {
        this.finish();
    }

    /**
     * Success Method Display Success Message
     */
    private void Success() {
        // pDialog is always created in onPreExecute before the request runs, so it exists here;
        // onPostExecute dismisses it once more afterwards.
        pDialog.dismiss();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Login Success");
        builder1.setCancelable(true);
        // OK closes this screen after a successful login, returning to the activity that started
        // it.
        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                closeme();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Failed Method Display Failed Message
     */
    private void Failed() {
        pDialog.dismiss();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Login Failed");
        builder1.setCancelable(true);
        // OK closes this screen after a failed login too, so a retry means opening it again.
        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                closeme();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Encodes a value for use as a url query parameter
     */
    private static String encodeParam(String value) {
        try {
            // Form encoding turns spaces into '+' and reserved characters into %XX, e.g. "a b&c"
            // becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this raw fallback is only reached in
            // theory.
            return value;
        }
    }

    /**
     * Background process for fetching JSON from server
     */
    class LoadAllProducts extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ClientLogin.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable: the dialog stays until Success or Failed dismisses it, which blocks
            // further clicks on the form meanwhile.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * verify user credentials from url
         */
        @Override
        protected String doInBackground(String... args) {

            /*start with an empty list*/
            summaryList = new ArrayList<Content>();

            /* gether data form views */
            String m = loginMail.getText().toString();
            String p = loginPass.getText().toString();

            // Both values are encoded so an '&' or '=' typed in the mail or password cannot split
            // the query or add parameters.
            String browseurl = url + "?i=" + encodeParam(m) + "&p=" + encodeParam(p);

            try {
                 /*build json from server*/
                json = jParser.makeHttpRequest(browseurl, "GET");
                // Stays 0 when no response could be parsed, so a null result takes the failure
                // path instead of throwing.
                int success = 0;

                if(json!=null) {
                    // A missing or non-numeric SUCCESS throws JSONException, which is handled
                    // below as a failed login.
                    success = json.getInt("SUCCESS");
                }

                // json found
                if (success == 1) {

                    // Getting Array of Products
                    products = json.getJSONArray("CONTENTS");

                    // looping through All Products
                    for (int i = 0; i < products.length(); i++) {
                        // Each entry overwrites the shared ClientData fields, so the last entry
                        // wins; an empty array leaves the earlier values and still reports
                        // success.
                        JSONObject c = products.getJSONObject(i);

                        ClientData.USER_NAME = c.getString("UNAME");
                        ClientData.PHONE_NO  = c.getString("PHONE");

                        Log.d("RENLELIX_USER",ClientData.USER_NAME);
                    }

                    // doInBackground runs on a worker thread, so the result dialog is built on the
                    // UI thread instead.
                    runOnUiThread(new Runnable() {
                        public void run()
                        {
                            Success();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run()
                        {
                            Failed();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run()
                    {
                        Failed();
                    }
                });
            }

            // The result is unused; onPostExecute ignores its argument.
            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         */
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the login check
            pDialog.dismiss();

            runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        }
    }
}
