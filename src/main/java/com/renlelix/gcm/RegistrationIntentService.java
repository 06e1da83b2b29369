/*
 * Obtains a GCM registration token on the IntentService worker thread, keeps it in the User store,
 * reports it to the news server and subscribes it to the topic list. onHandleIntent does nothing
 * once a token is already recorded. Otherwise it fetches the token, saves it, posts it, and then
 * subscribes, and any exception in these steps is logged and ends the run.
 * sendRegistrationToServer reads the SUCCESS field of the reply to decide what is stored.
 */
package com.renlelix.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.renlelix.R;
import com.renlelix.data.User;
import com.renlelix.global.JSONParser;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Each entry is prefixed with "/topics/" when subscribing, so "global" becomes
     * "/topics/global".
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        User usr = new User(getApplicationContext());
        if(usr.foundGCM()==false){
            try {
                InstanceID instanceID = InstanceID.getInstance(this);
                // getToken blocks on the network, which is allowed here because IntentService runs
                // onHandleIntent off the main thread.
                String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                Log.i(TAG, "GCM Registration Token received");
                // The token is stored before the server call, so it is kept locally even if
                // reporting or subscribing fails later.
                usr.setGCM(token);
                usr.saveGCM(token);
                sendRegistrationToServer(token);
                subscribeTopics(token);
            } catch (Exception e) {
                Log.d(TAG, "Failed to complete token refresh", e);
            }
        }
    }

    private void sendRegistrationToServer(String token) {
        String url = "http://news.example/feed/V5_RegisterGCM.php";
        JSONParser jsonParser = new JSONParser();
        String result = "";
        // success starts at 0, so a reply that cannot be parsed as JSON, or that lacks SUCCESS,
        // takes the else branch.
        int success = 0;
        HashMap<String, String> param = new HashMap<>();
        param.put("GCM", token);
        JSONObject json;
        result = jsonParser.sendPostRequest(url, param);
        Log.d("NEWS_REGISTER", result);
        try {
            json = jsonParser.getPostResult(result);
            success = json.getInt("SUCCESS");
        } catch (JSONException e) {
            Log.d("",e.toString());
        }
        if (success == 1) {
            User usr = new User(getApplicationContext());
            usr.setGCM(token);
            usr.saveGCM(token);
        }else{
            User usr = new User(getApplicationContext());
            usr.setGCM("");
            usr.saveGCM(token);
        }
    }

    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
