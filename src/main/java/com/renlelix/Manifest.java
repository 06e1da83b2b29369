package com.renlelix;

public final class Manifest {
    /**
     * Only the GCM push permission name is defined here, as a string constant.
     */
    public static final class permission {
        /**
         * permission to use Google Cloud Messaging push service.
         */
        public static final String C2D_MESSAGE="com.assameseonline.permission.C2D_MESSAGE";
    }
}
