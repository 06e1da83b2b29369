/* Stand-in for Play services' GoogleCloudMessaging (push services are not rebuilt): its token scope. */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
