/*
 * An IntentService that refreshes one news item, the one chosen by FetchSingleDetail.NewsID, by
 * running the fetch on a separate thread. Each intent calls UpdateSingle, which starts a thread
 * only when the volatile running flag shows no earlier fetch of this instance still in progress.
 * onHandleIntent returns without waiting for that thread.
 */
package com.renlelix.srvc;

import android.app.IntentService;
import android.content.Intent;

import com.renlelix.ws.FetchSingleDetail;

public class UpdateSingleDetail extends IntentService {
    private volatile boolean running = false;
    public UpdateSingleDetail() {
        super("UpdateSingleDetail");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UpdateSingle();
    }
    public void UpdateSingle() {
        final Runnable r = new Runnable() {
            public void run() {
                // The flag is set inside the thread, so it covers only the span of the fetch
                // itself.
                running = true;
                FetchSingleDetail fsd = new FetchSingleDetail(getApplicationContext());
                fsd.getLatestDataFromServer();
                running = false;
            }
        };
        if(!running){
            new Thread(r).start();
        }
    }
}
