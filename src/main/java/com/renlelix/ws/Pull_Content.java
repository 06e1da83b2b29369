/*
 * Pulls news items from the feed starting at a given id, inserts each into the Content table, and
 * records the last id seen in Content.LAST_ID. startPull passes the static PULL_ID as the
 * parameter. getWordFromServer builds the URL and requests JSON, and when SUCCESS is 1 it copies
 * every CONTENTS entry into a Content that is bulk-inserted and added to summaryList. summaryList
 * is rebuilt on each call.
 */
package com.renlelix.ws;

import android.content.Context;
import android.util.Log;

import com.renlelix.data.Content;
import com.renlelix.global.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pull_Content {
    JSONArray products = null;
    JSONParser jParser = new JSONParser();
    Context context;
    ArrayList<Content> summaryList;
    /**
     * Shared across instances and read when startPull runs, so 25 requests "lastest.php?i=25".
     */
    public static long PULL_ID = 0;
    public Pull_Content(Context context){
        this.context = context;
    }
    public void startPull(){
        getWordFromServer(PULL_ID+"");
    }
    public void getWordFromServer(String parameter){
        String YOURUrl = "http://news.example/feed/lastest.php?i=";
        // The parameter is appended exactly as given, with no URL encoding.
        String url = YOURUrl + parameter;
        summaryList = new ArrayList<Content>();

        JSONObject json = jParser.makeHttpRequest(url, "GET");

        // Check your log cat for JSON reponse
        Log.d("All Products: ", json.toString());
        try {

            // Checking for SUCCESS TAG
            int success = json.getInt("SUCCESS");

            // A SUCCESS other than 1 leaves the database and LAST_ID untouched and summaryList
            // empty.
            if (success == 1) {
                // products found
                // Getting Array of Products
                products = json.getJSONArray("CONTENTS");

                // looping through All Products
                for (int i = 0; i < products.length(); i++) {
                    JSONObject c = products.getJSONObject(i);

                    // Storing each json item in variable
                    String headline = c.getString("HEADLINE");
                    String summary = c.getString("SUMMARY") + "...";
                    String page_content = c.getString("PAGE_CONTENT");
                    String imagelink = c.getString("IMAGE_LINK");
                    String post_on = c.getString("POST_ON");
                    String uploaderName = c.getString("POST_BY");
                    String IDD = c.getString("ID");
                    // This is overwritten for each item, so after the loop it holds the ID of the
                    // last entry in the reply's order, which need not be the largest.
                    Content.LAST_ID = Long.valueOf(IDD);
                    Log.d("Last ID: ", IDD);

                    Content em = new Content(context);
                    em.setID(Long.parseLong(IDD));
                    em.setHEADLINE(headline);
                    em.setSUMMARY(summary);
                    em.setPAGE_CONTENT(page_content);
                    em.setIMAGE_LINK(imagelink);
                    em.setPOST_BY(uploaderName);
                    em.setPOST_ON(post_on);
                    // Each item is stored as soon as it is read, so a JSONException partway
                    // through leaves the earlier items inserted and listed.
                    em.bulk_Insert();
                    summaryList.add(em);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
