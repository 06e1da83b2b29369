package com.renlelix.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.renlelix.R;
import com.renlelix.ws.Pull_Content;

/**
 * This class receives push messages,
 * stores the new stories and notifies
 */
public class MyGcmListenerService extends GcmListenerService {

    /**
     * Every push refreshes the stored stories, then shows one notification; missing message or ID
     * extras arrive as null.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        new Pull_Content(this).startPull();
        new Notification(this, getString(R.string.app_name))
                .generateNotification(data.getString("message"), data.getString("ID"));
    }
}
