/* Stand-in for Play services' InstanceID (push services are not rebuilt): issues a new token. */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        return authorizedEntity + ":" + scope + ":" + UUID.randomUUID();
    }
}
