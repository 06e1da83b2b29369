package com.renlelix.gcm;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * This class checks whether Play services
 * are available for push messages
 */
public class PleyServiceCheck {
    Activity activity;

    public PleyServiceCheck(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only for SUCCESS; any other status, even one the user could resolve, gives false.
     */
    public boolean checkPlayServices() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }
}
