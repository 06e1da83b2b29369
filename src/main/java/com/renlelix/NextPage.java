package com.renlelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renlelix.data.ClientData;
import com.renlelix.data.Content;
import com.renlelix.data.SummaryFromDb;
import com.renlelix.ws.FetchLatestData;

import java.util.ArrayList;

/**
 * This class is similar to Main
 * but here data loaded pageWise
 * that's why this class named NextPage
 */

 public class NextPage extends Activity implements View.OnClickListener {

    ListView lv;
    ArrayList<Content> summaryList;
    Button random;
    ImageButton Nextpage, Previouspage;
    Context context;
    private ProgressDialog pDialog;
     ShareActionProvider mShareActionProvider;
    SwipeRefreshLayout srl;
    /**
     * True only while LoadFromOnline runs; goToOption refuses to open a story meanwhile.
     */
    boolean BackgroundRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the Main layout, so mainlist, swipeLayout and adView are the same ids as there.
        setContentView(R.layout.activity_main);


        /* load next page data from local
        *  database and show advertisement */

        lv = (ListView) findViewById(R.id.mainlist);
        srl = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

        // Unlike Main, no database count is checked: the next stored page is always loaded, then
        // the ad is shown.
        ifNoData();


         /*on click listener of listItem*/
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each row must hold its story id as digits in the R.id.ID TextView, or parseLong
                // throws NumberFormatException.
                TextView tv = (TextView) view.findViewById(R.id.ID);
                String x = tv.getText().toString();

                goToOption(Long.parseLong(x));
            }
        });


         /*add footer view to browse page*/
        View someLayoutView = LayoutInflater.from(this).inflate(R.layout.footer, null);

        // Inflated with a null parent, so layout params on the footer's root element are not
        // applied; the list supplies its own.
        lv.addFooterView(someLayoutView);

         /*take references of front end footer
        *  parts to the our created variables*/
        Previouspage = (ImageButton) findViewById(R.id.PreviousPage);
        Nextpage = (ImageButton) findViewById(R.id.NextPage);
        random = (Button) findViewById(R.id.random_loader);


         /*set click listener of all
         * three respected button*/
        Previouspage.setOnClickListener(this);
        // All three footer buttons share onClick below, which dispatches on the view id.
        Nextpage.setOnClickListener(this);
        random.setOnClickListener(this);


        /*action perform
        * on swipe down*/
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // With no network the pull spinner is stopped at once and nothing is fetched.
                if (!NetWorkAvailable()) {
                    srl.setRefreshing(false);
                } else {
                    srl.setRefreshing(true);
                    new LoadFromOnline().execute();
                }
            }
        });



         /*stop
        * swipe
        * effect*/
        srl.post(new Runnable() {

            @Override
            public void run() {
                // Posted, so it runs after onCreate returns and after any refresh state set during
                // it.
                srl.setRefreshing(false);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item doubles as a manual refresh from the server.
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
    /*go and open hole activity
    * when clicked particular
    * story*/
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
            // The story id goes through the static ReadDetail.ID, not an Intent extra, so it must
            // be set before startActivity.
            ReadDetail.ID = x+"";
            Intent i = new Intent(this, ReadDetail.class);
            startActivity(i);
        }
    }


    private void ifNoData()
    {
        /* load next page data from local database */

        new LoadOfflineNextPageData().execute();

        // The ad request is made right after the page load is started, without waiting for it to
        // finish.
        showAd();

    }

    private void showAd()
    {
        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }




    /*this method will called when any button clicked
    * either previousButton or NextButton or random
    * button
     */


    @Override
    public void onClick(View view) {

        switch (view.getId())
        {

            //when previous button clicked don't go to
            //server just call LoadOfLineData method
            // and display latest stored news
            case R.id.PreviousPage:
            {
                 // Previous does not step back one page; it reloads the latest stored stories, the
                 // same list Main shows first.
                 new LoadOfLineData().execute();
                break;
            }
            //re-load new tails from server and display it
            case R.id.random_loader:
            {
                // Fetches fresh stories from the server; BackgroundRun blocks opening stories
                // until it finishes.
                new LoadFromOnline().execute();
                break;
            }
            //if next button clicked load tails of next page
            //from local database and display it
            case R.id.NextPage:
            {
                // Each click asks SummaryFromDb for its next page; this activity keeps no page
                // index of its own.
                new LoadOfflineNextPageData().execute();
                break;
            }

        }
    }

    /*check whether internet is available
    * or not
    * */

    public boolean NetWorkAvailable() {
        ConnectivityManager CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetWorkInfo = CM.getActiveNetworkInfo();
        // Any active network counts; no request is made to confirm the server is reachable.
        return (activeNetWorkInfo != null);
    }



    /**
     * Background Async Task to load next
     * page stories from ofline DB
     * */
    class LoadOfflineNextPageData extends AsyncTask<String, String, String> {


        /**
         * getting next page stories from local DB
         * */
        protected String doInBackground(String... args) {
            /*load already saved data in list*/
            SummaryFromDb f = new SummaryFromDb(NextPage.this);
            summaryList = f.getNextPage();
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

                    SummaryAdaptor adpt = new SummaryAdaptor(NextPage.this, summaryList);
                    lv.setAdapter(adpt);
                }
            });

        }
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
            SummaryFromDb f = new SummaryFromDb(NextPage.this);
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
                public void run() {
                    /*update listview*/
                    SummaryAdaptor adpt = new SummaryAdaptor(NextPage.this, summaryList);
                    lv.setAdapter(adpt);

                    Toast t = Toast.makeText(NextPage.this, "Swipe down for new data.", Toast.LENGTH_LONG);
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
            FetchLatestData f = new FetchLatestData(NextPage.this);
            summaryList = f.getLatestDataFromServer();
            return null;
        }

        /**
         * After completing background task
         * execute when method doInBackground is finish
         * */
        protected void onPostExecute(String file_url) {

            srl.setRefreshing(false);
            // An empty result keeps the current adapter, so the page already shown stays.
            if (!summaryList.isEmpty()) {
                /* updating UI from Background Thread */

                runOnUiThread(new Runnable() {
                    public void run() {

                        /*update listview*/
                        SummaryAdaptor adpt = new SummaryAdaptor(NextPage.this, summaryList);
                        lv.setAdapter(adpt);
                    }
                });
            }
            // Reset even when nothing was loaded, so stories can be opened again.
            BackgroundRun = false;
        }

    }
}
