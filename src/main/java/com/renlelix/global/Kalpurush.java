/*
 * Loads the kalpurush.ttf asset on first use and shares it as one Typeface for the whole process.
 * The first getInstance call loads it under a class lock, using that call's context, and later
 * calls return the same instance and ignore their context.
 */
package com.renlelix.global;

import android.content.Context;
import android.graphics.Typeface;

public class Kalpurush {
    private static Typeface typeface = null;
    private static Kalpurush instance = null;

    public static Kalpurush getInstance(Context c) {
        synchronized(Kalpurush.class) {
            if(instance == null) {
                instance = new Kalpurush();
                typeface = Typeface.createFromAsset(c.getResources().getAssets(),
                        "kalpurush.ttf");
            }
            return instance;
        }
    }

    /**
     * Returns null until getInstance has run once.
     */
    public Typeface getTypeFace() {
        return typeface;
    }
}
