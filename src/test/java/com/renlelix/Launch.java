/*
 * Resolves the launcher activity from the app's manifest, starts it, and prints the headlines its
 * list shows once an adapter is set. It extends no harness, so it starts no backend and resets no
 * state. It asserts nothing beyond the adapter appearing within waitFor's time limit.
 */
package com.renlelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher intent and prints the headlines its main screen lists. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity main = AppHarness.start(screen, launch);
        ListView list = main.findViewById(R.id.mainlist);
        AppHarness.waitFor(() -> list.getAdapter() != null);
        System.out.println(screen.getSimpleName() + " lists:");
        for (String headline : AppHarness.headlines(main)) {
            System.out.println("  " + headline);
        }
    }
}
