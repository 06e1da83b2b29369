/*
 * Base for the app's Robolectric tests. Before each test it starts a Backend, points the JVM's
 * HTTP proxy at it and resets shared static state; after each test it stops the backend. Tests
 * seed stories with serve or post, start screens with start, and fill in and click their views.
 * They then call waitFor or waitForList so that background work and main-looper callbacks can
 * finish, and read the results through headlines, text, dialog, startedService or next.
 */
package com.renlelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renlelix.data.ClientData;
import com.renlelix.data.Data;
import com.renlelix.global.JSONParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Backend;

/** Runs the app in Robolectric against the backend stand-in, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected Backend backend;
    protected Application app;

    @Before
    public void startApp() throws Exception {
        backend = new Backend(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        // Clears Data's static instance field by reflection, so each test starts without the
        // instance an earlier test created. The field name here has to match the one in Data.
        Field connection = Data.class.getDeclaredField("instance");
        connection.setAccessible(true);
        connection.set(null, null);
        // Resets the signed-in name, which the tests of a failed or missing sign-in rely on.
        ClientData.USER_NAME = "";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Posts the stories "Story from" .. "Story to" to the backend, oldest first. */
    protected static void serve(int from, int to) {
        // serve(1, 3) posts Story 1, Story 2 and Story 3 in that order, each with no IMAGE_LINK
        // field.
        for (int i = from; i <= to; i++) {
            post("http://apps.sample-host.example/renlelix/UserSubmit.php", "HEADLINE", "Story " + i,
                    "CONTENT", "The whole text of story " + i + ", long enough to be read.", "POST_BY", "Ann");
        }
    }

    protected static String post(String url, String... params) {
        HashMap<String, String> form = new HashMap<>();
        // Params alternate key and value, and an odd count throws ArrayIndexOutOfBoundsException
        // on the last key. The answer text is returned without being parsed.
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        return new JSONParser().sendPostRequest(url, form);
    }

    /** The headlines "Story from" .. "Story to", newest first. */
    protected static List<String> stories(int from, int to) {
        List<String> headlines = new ArrayList<>();
        // Counts down: stories(12, 3) gives Story 12 down to Story 3, ten names, matching a list
        // shown newest first. A from value below to gives an empty list.
        for (int i = from; i >= to; i--) {
            headlines.add("Story " + i);
        }
        return headlines;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the app's background work makes it true. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 400 rounds of 25 ms, about ten seconds plus the looper work. Idling before
        // each check lets callbacks posted by background threads run first.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    protected static void waitForList(Activity screen, List<String> headlines) throws InterruptedException {
        waitFor(() -> headlines(screen).equals(headlines));
    }

    /** The headlines the screen's list shows, read through its rows. */
    protected static List<String> headlines(Activity screen) {
        ListView list = screen.findViewById(R.id.mainlist);
        List<String> headlines = new ArrayList<>();
        // The adapter is checked on every round, so a list with no adapter yet gives an empty
        // list. Footer rows are subtracted from the count, so 11 adapter rows with one footer give
        // 10 headlines.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Building each row with a null convertView reads from the adapter's data, not from
            // the rows that happen to be on screen.
            headlines.add(text(list.getAdapter().getView(i, null, list), R.id.headline));
        }
        return headlines;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The message of the latest answer dialog, passing over the "Please wait..." progress one. */
    protected static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so the waiting dialog has to be filtered out.
        // Returning null for it keeps waitFor looping until the answer dialog appears.
        return dialog == null || dialog instanceof ProgressDialog ? null : shadowOf(dialog).getMessage().toString();
    }

    protected Intent startedService(Class<?> service) {
        // Matches on the component's class name and returns null when the service was never
        // started.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    protected static Class<?> next(Activity screen) throws ClassNotFoundException {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next one. With no activity started, it throws NullPointerException.
        return Class.forName(shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
