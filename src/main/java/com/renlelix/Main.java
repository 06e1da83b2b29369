package com.renlelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renlelix.data.ClientData;
import com.renlelix.data.Content;
import com.renlelix.data.SummaryFromDb;
import com.renlelix.gcm.MyGcmListenerService;
import com.renlelix.gcm.PleyServiceCheck;
import com.renlelix.gcm.RegistrationIntentService;
import com.renlelix.ws.FetchLatestData;

import java.util.ArrayList;

/**
 * This class display a latest data
 * stored in our SQLITE DATABASE
 */
public class Main extends Activity{

    ListView lv;
    ArrayList<Content> summaryList;
    Button showMore;
    Context context;
    private ProgressDialog pDialog;
    SwipeRefreshLayout srl;
    /**
     * True only while LoadFromOnline runs, from its onPreExecute to its onPostExecute; goToOption
     * refuses to open a story meanwhile.
     */
    boolean BackgroundRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ifNoData();

         /* Check Here are data in local SQLITE Database
         *  if there are no data trying to fetch
         *  new data from our server and stored in local
         *  database if error occurs view will be
         *  empty without footer */

        showMore = new Button(this);
        lv = (ListView) findViewById(R.id.mainlist);
        srl = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

        ifNoData();

        showAd();


        /* view detail story on listItem click */
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each row must hold its story id as digits in the R.id.ID TextView; any other
                // text makes parseLong throw NumberFormatException.
                TextView tv = (TextView) view.findViewById(R.id.ID);
                String x = tv.getText().toString();
                goToOption(Long.parseLong(x));
            }
        });


         /*show more story button*/
        showMore.setText("View More Stories");
        showMore.setBackgroundColor(Color.rgb(0, 102, 102));
        showMore.setTextColor(Color.WHITE);
        // The adapter is only set later, from task callbacks that run after onCreate returns, so
        // this footer is already in place by then.
        lv.addFooterView(showMore);
        showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage();
            }
        });


         /*if swipe is refreshed fetch new data*/
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // With no network the spinner started by the pull gesture is stopped at once and
                // nothing is fetched.
                if (!NetWorkAvailable()) {
                    srl.setRefreshing(false);
                } else {
                    srl.setRefreshing(true);
                    new LoadFromOnline().execute();
                }
            }
        });
        // Posted, so it runs after onCreate returns and after any setRefreshing(true) made during
        // it.
        srl.post(new Runnable() {

            @Override
            public void run() {
                srl.setRefreshing(false);
            }
        });

        // Check device for Play Services APK.
        PleyServiceCheck pc = new PleyServiceCheck(this);
        // GCM registration starts only when Play Services is usable; the listener service below is
        // started either way.
        if (pc.checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent i = new Intent(this, RegistrationIntentService.class);
            startService(i);
        }
        Intent iii = new Intent(this, MyGcmListenerService.class);
        startService(iii);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is used as a manual refresh from the server.
            new LoadFromOnline().execute();
        }
        if (id == R.id.write) {

            // USER_NAME is filled by a successful ClientLogin; while it is empty, writing a story
            // first requires logging in.
            if(ClientData.USER_NAME.isEmpty())
            {
                Intent i = new Intent(this, ClientLogin.class);
                startActivity(i);
            }
            else
            {
                Intent i = new Intent(this, UserSubmit.class);
                startActivity(i);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /*go to second activity
    * when any story clicked
    * */
    private void goToOption(long x) {

        if(BackgroundRun)
        {
            Toast.makeText(this, "Please wait...", Toast.LENGTH_LONG).show();
        }
        else if(!NetWorkAvailable())
        {
            Toast.makeText(this, "No internet connection.", Toast.LENGTH_LONG).show();
        }
        else
        {
            // The story id is passed through the static ReadDetail.ID rather than an Intent extra,
            // so it must be set before startActivity.
            ReadDetail.ID = x+"";
            Intent i = new Intent(this, ReadDetail.class);
            startActivity(i);
        }


    }

    /*if their are no data go and fetch data from online*/

    private void ifNoData()
    {
        /* Check Here are data in local SQLITE Database
        *  if there are no data trying to fetch
        *  new data from our server and stored in local
        *  database if error occurs view will be
        *  empty without footer */

        Content cont = new Content(this);
        // An empty local database leaves nothing to show offline, so the server is tried instead.
        int total = cont.TotalContent();

         /*if no data in our database fetch data from online*/
        if (total == 0) {
            if (!NetWorkAvailable()) {
                Toast.makeText(this, "No internet connection.", Toast.LENGTH_LONG).show();
            } else {
                 /* go and fetch data from online */
                new LoadFromOnline().execute();
            }
        } else {
            /* data found in local database, display it */

            new LoadOfLineData().execute();
        }
    }

    /*load admob advertisement*/
    private void showAd()
    {// Look up the AdView as a resource and load a request.
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /*Go to next page*/
    public void nextPage() {

        Intent i = new Intent(this, NextPage.class);
        startActivity(i);
    }


    /* check internet connection*/
    public boolean NetWorkAvailable() {
        ConnectivityManager CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetWorkInfo = CM.getActiveNetworkInfo();
        // Any active network counts; no request is made to confirm the server is reachable.
        return (activeNetWorkInfo != null);
    }



    /**
     * Background Async Task to load
     * stored stories from ofline DB
     * */
    class LoadOfLineData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * getting stored stories from local DB
         * */
        protected String doInBackground(String... args) {
            /*load already saved data in list*/
            SummaryFromDb f = new SummaryFromDb(Main.this);
            summaryList = f.getLatest();

            return null;
        }

        /**
         * After completing background task
         * execute when method doInBackground is finish
         * */
        protected void onPostExecute(String file_url) {

            /* updating UI from Background Thread */

            runOnUiThread(new Runnable() {
                // onPostExecute already runs on the UI thread, so this Runnable executes
                // immediately.
                public void run() {
                    /*update listview*/
                    SummaryAdaptor adpt = new SummaryAdaptor(Main.this, summaryList);
                    lv.setAdapter(adpt);

                    Toast t = Toast.makeText(Main.this, "Swipe down for new data.", Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    t.show();
                }
            });

        }
    }


    /**
     * Background Async Task to load latest
     * stories from server
     * */
    class LoadFromOnline extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            srl = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
            // Set on the UI thread before the fetch starts and cleared in onPostExecute.
            BackgroundRun = true;
            srl.setRefreshing(true);
        }

        /**
         * getting latest stories from server
         * */
        protected String doInBackground(String... args) {
            /*fetch latest data from server in list*/
            FetchLatestData f = new FetchLatestData(Main.this);
            summaryList = f.getLatestDataFromServer();
            return null;
        }

        /**
         * After completing background task
         * execute when method doInBackground is finish
         * */
        protected void onPostExecute(String file_url) {

            srl.setRefreshing(false);
            // An empty result keeps the current adapter, so a failed fetch leaves the stories
            // already shown.
            if (!summaryList.isEmpty()) {
                /* updating UI from Background Thread */

                runOnUiThread(new Runnable() {
                    public void run() {

                        /*update listview*/
                        SummaryAdaptor adpt = new SummaryAdaptor(Main.this, summaryList);
                        lv.setAdapter(adpt);

                    }
                });
            }
            // Reset even when nothing was loaded, so stories can be opened again.
            BackgroundRun = false;

        }

    }
}
