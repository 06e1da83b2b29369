/*
 * Downloads news items newer than the stored data, inserts them into the Content table, and
 * returns the latest summaries read back from the database. The request carries the highest
 * POST_ON value already stored. Each returned item is copied into a Content and bulk-inserted, and
 * the final list always comes from SummaryFromDb, not from the reply. A failed request or bad JSON
 * therefore still yields whatever is already stored.
 */
package com.renlelix.ws;

import android.content.Context;
import android.util.Log;

import com.renlelix.data.Content;
import com.renlelix.data.SummaryFromDb;
import com.renlelix.global.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchLatestData {
    JSONArray products = null;
    JSONParser jParser = new JSONParser();
    /**
     * The highest stored POST_ON is appended to this, so a value of 1500 requests
     * "latest.php?i=1500".
     */
    String url = "http://news.example/feed/latest.php?i=";
    /**
     * success is an instance field that is only reread when a reply object arrives; the json !=
     * null test below keeps an old value from acting on its own.
     */
    int success = 0;
    ArrayList<Content> summaryList;
    Context context;
    public FetchLatestData (Context context){
        this.context =  context;
    }
    public ArrayList<Content> getLatestDataFromServer(){
        Content content = new Content(context);
        long postOn = content.getMaxPostOn();
        summaryList = new ArrayList<>();
        Log.d("NEWS_URL : ", url + postOn + "");
        JSONObject json = null;
        try {
            json = jParser.makeHttpRequest(url + postOn + "", "GET");

            if(json != null){
                success = json.getInt("SUCCESS");
            }

            if (json != null && success == 1) {
                Log.d("NEWS_FETCHED: ", json.toString());
                // products found
                // Getting Array of Products
                products = json.getJSONArray("CONTENTS");

                // looping through All Products
                for (int i = 0; i < products.length(); i++) {
                    JSONObject c = products.getJSONObject(i);

                    // Storing each json item in variable
                    String headline = c.getString("HEADLINE");
                    // Three dots are appended to every summary before it is stored.
                    String summary = c.getString("SUMMARY")+ "...";
                    String page_content = c.getString("PAGE_CONTENT");
                    String imagelink = c.getString("IMAGE_LINK");
                    String post_on = c.getString("POST_ON");
                    String uploaderName = c.getString("POST_BY");
                    String IDD = c.getString("ID");
                    Log.d("NEWS_Last ID: ", IDD);

                    Content em = new Content(context);
                    // ID must parse as a long: Long.parseLong throws NumberFormatException, which
                    // the JSONException handler does not catch.
                    em.setID(Long.parseLong(IDD));
                    em.setHEADLINE(headline);
                    em.setSUMMARY(summary);
                    em.setPAGE_CONTENT(page_content);
                    em.setIMAGE_LINK(imagelink);
                    em.setPOST_BY(uploaderName);
                    em.setPOST_ON(post_on);
                    // Items are inserted one at a time as they are read, so a JSONException
                    // partway through leaves the earlier items stored.
                    em.bulk_Insert();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not the fetch succeeded and replaces the list with what the database now
        // holds.
        summaryList = new SummaryFromDb(context).getLatest();
        return summaryList;
    }
}
