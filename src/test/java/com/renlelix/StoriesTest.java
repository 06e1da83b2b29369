/*
 * Checks the story lists on Main and NextPage: fetching into an empty store, paging ten stories at
 * a time, refreshing by swipe or menu, offline behaviour, row reuse, menu routing by sign-in
 * state, and the banner and font. Stories are served through the harness. Each list is compared
 * with stories(from, to), which names the stories newest first.
 */
package com.renlelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlelix.data.ClientData;
import com.renlelix.data.Content;
import com.renlelix.global.Kalpurush;
import com.renlelix.ws.FetchLatestData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StoriesTest extends AppHarness {

    private Main startMain() {
        return start(Main.class, new Intent(app, Main.class));
    }

    @Test
    public void startFetchesIntoAnEmptyStoreThenListsFromTheStore() throws Exception {
        serve(1, 12);
        Main main = startMain();
        // Twelve stories are served and ten are shown: the first page holds Story 12 down to Story
        // 3, while the store keeps all twelve.
        waitForList(main, stories(12, 3));
        assertEquals(12, new Content(app).TotalContent());

        Main again = startMain();
        // A second start with a filled store is expected to list from the store and only toast the
        // swipe hint.
        waitFor(() -> "Swipe down for new data.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stories(12, 3), headlines(again));
    }

    @Test
    public void offlineSaysNoConnectionAndOpensNoStory() throws Exception {
        serve(1, 2);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app should report no connection and store nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startMain();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new Content(app).TotalContent());

        // Fills the store by calling the fetch directly, so the offline Main can list from it.
        // Tapping a row must then start no activity.
        new FetchLatestData(app).getLatestDataFromServer();
        Main main = startMain();
        waitForList(main, stories(2, 1));
        ListView list = main.findViewById(R.id.mainlist);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void swipeDownAndMenuRefreshFetchTheNewerStories() throws Exception {
        serve(1, 3);
        Main main = startMain();
        waitForList(main, stories(3, 1));
        serve(4, 4);
        View swipe = main.findViewById(R.id.swipeLayout);
        // The touches go down at y 10, then move and lift at y 600, a drag of 590 pixels.
        // SwipeRefreshLayout here fires on an up event more than 64 dp below the down event, as
        // long as its child cannot scroll up.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            long now = SystemClock.uptimeMillis();
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], 50, touch[1], 0));
        }
        waitForList(main, stories(4, 1));

        NextPage next = start(NextPage.class, new Intent(app, NextPage.class));
        serve(5, 5);
        // On NextPage, the action_settings item is expected to refresh the list and bring in Story
        // 5.
        shadowOf(next).clickMenuItem(R.id.action_settings);
        waitForList(next, stories(5, 1));
        assertEquals(5, new Content(app).TotalContent());
    }

    @Test
    public void aRefreshThatFindsNoStoriesEndsItsBackgroundRun() throws Exception {
        Main main = startMain();
        // With nothing served, the BackgroundRun flag must still drop back to false on both
        // screens.
        waitFor(() -> !main.BackgroundRun);
        NextPage next = start(NextPage.class, new Intent(app, NextPage.class));
        shadowOf(next).clickMenuItem(R.id.action_settings);
        waitFor(() -> !next.BackgroundRun);
    }

    @Test
    public void aReusedRowHidesThePictureOfAStoryWithoutOne() throws Exception {
        for (int id = 1; id <= 2; id++) {
            Content story = new Content(app);
            story.setID(id);
            story.setHEADLINE("Story " + id);
            story.setSUMMARY("Summary " + id);
            story.setPOST_ON(String.valueOf(id));
            // Only story 2 gets an image link.
            story.setIMAGE_LINK(id == 2 ? "http://news.example/story.png" : "");
            story.Insert();
        }
        Main main = startMain();
        waitForList(main, stories(2, 1));
        ListView list = main.findViewById(R.id.mainlist);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
        // Passing story 2's row as the convertView for story 1 checks that a reused row hides the
        // picture its last story left visible.
        assertEquals(View.GONE, list.getAdapter().getView(1, row, list).findViewById(R.id.image).getVisibility());
    }

    @Test
    public void pagesGoOlderAndBackToTheNewest() throws Exception {
        serve(1, 25);
        Main main = startMain();
        waitForList(main, stories(25, 16));
        // showMore is expected to open NextPage, which the test then starts by hand.
        main.showMore.performClick();
        assertEquals(NextPage.class, next(main));

        NextPage next = start(NextPage.class, new Intent(app, NextPage.class));
        // NextPage starts at the second ten stories, and the next page holds the five that are
        // left. PreviousPage is expected to go back to the newest ten, and random_loader to reload
        // them with Story 26 included.
        waitForList(next, stories(15, 6));
        next.findViewById(R.id.NextPage).performClick();
        waitForList(next, stories(5, 1));
        next.findViewById(R.id.PreviousPage).performClick();
        waitForList(next, stories(25, 16));
        serve(26, 26);
        next.findViewById(R.id.random_loader).performClick();
        waitForList(next, stories(26, 17));
    }

    @Test
    public void writeAsksForSignInUntilSomeoneIsSignedIn() throws Exception {
        Main main = startMain();
        // With no name in ClientData, write leads to the sign-in screen; with a name, it leads to
        // submission.
        shadowOf(main).clickMenuItem(R.id.write);
        assertEquals(ClientLogin.class, next(main));

        ClientData.USER_NAME = "Ann";
        NextPage next = start(NextPage.class, new Intent(app, NextPage.class));
        shadowOf(next).clickMenuItem(R.id.write);
        assertEquals(UserSubmit.class, next(next));
    }

    @Test
    public void listAndDetailScreensShowABannerAndTheKalpurushFont() throws Exception {
        serve(1, 1);
        Main main = startMain();
        waitForList(main, stories(1, 1));
        NextPage next = start(NextPage.class, new Intent(app, NextPage.class));
        ReadDetail.ID = "1";
        ReadDetail detail = start(ReadDetail.class, new Intent(app, ReadDetail.class));
        for (android.app.Activity screen : new android.app.Activity[] {main, next, detail}) {
            // Each of the three screens must show its banner view.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
        }
        assertNotNull(Kalpurush.getInstance(app).getTypeFace());
        // The detail text must use the same typeface object that Kalpurush hands out.
        assertEquals(Kalpurush.getInstance(app).getTypeFace(), ((TextView) detail.findViewById(R.id.detailRead)).getTypeface());
    }
}
