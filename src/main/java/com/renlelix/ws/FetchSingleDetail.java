/*
 * Refreshes stored news items from the detail feed. The item requested is taken from the static
 * NewsID, which must be set before getLatestDataFromServer runs. For a reply with SUCCESS 1, each
 * CONTENTS entry overwrites the matching Content row through Update rather than inserting a new
 * one. A JSONException stops the loop, keeps the updates already made, and is only printed.
 */
package com.renlelix.ws;

import android.content.Context;

import com.renlelix.data.Content;
import com.renlelix.global.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchSingleDetail {
    /**
     * Shared by all instances and read at request time, so 42 requests "detail.php?i=42"; the
     * default 0 is sent as it stands.
     */
    public static long NewsID = 0;
    JSONArray products = null;
    JSONParser jParser = new JSONParser();
    String url = "http://news.example/feed/detail.php?i=";
    int success = 0;
    Context context;
    public FetchSingleDetail (Context context){
        this.context =  context;
    }
    /**
     * synchronized locks only this instance, so it serializes calls made on the same object.
     */
    public synchronized void getLatestDataFromServer(){
        JSONObject json = null;
        try {
            json = jParser.makeHttpRequest(url + NewsID, "GET");
            if(json != null){
                success = json.getInt("SUCCESS");
            }
            if (json != null && success == 1) {
                // products found
                // Getting Array of Products
                products = json.getJSONArray("CONTENTS");
                // looping through All Products
                for (int i = 0; i < products.length(); i++) {
                    JSONObject c = products.getJSONObject(i);
                    // Storing each json item in variable
                    String headline = c.getString("HEADLINE");
                    // Three dots are appended to the summary, as in the list feeds.
                    String summary = c.getString("SUMMARY") + "...";
                    String page_content = c.getString("PAGE_CONTENT");
                    String imagelink = c.getString("IMAGE_LINK");
                    String post_on = c.getString("POST_ON");
                    String uploaderName = c.getString("POST_BY");
                    String IDD = c.getString("ID");
                    Content em = new Content(context);
                    em.setID(Long.parseLong(IDD));
                    em.setHEADLINE(headline);
                    em.setSUMMARY(summary);
                    em.setPAGE_CONTENT(page_content);
                    em.setIMAGE_LINK(imagelink);
                    em.setPOST_BY(uploaderName);
                    em.setPOST_ON(post_on);
                    // The row is chosen by the reply's own ID, not by NewsID.
                    em.Update(Long.parseLong(IDD));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
