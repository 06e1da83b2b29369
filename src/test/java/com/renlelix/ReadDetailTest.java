/*
 * Checks the story detail screen: opening a tapped story, showing its text, refreshing the stored
 * copy through the UpdateSingleDetail service, and sharing it. Stories reach the store by starting
 * Main against served stories. The stored row is then checked directly in SQLite.
 */
package com.renlelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.renlelix.data.Content;
import com.renlelix.data.Data;
import com.renlelix.srvc.UpdateSingleDetail;
import com.renlelix.ws.FetchSingleDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ReadDetailTest extends AppHarness {

    private ReadDetail open(Intent intent) throws Exception {
        ReadDetail detail = start(ReadDetail.class, intent);
        // A non-empty headline shows that the story has loaded.
        waitFor(() -> !text(detail, R.id.headline).isEmpty());
        return detail;
    }

    private String storedHeadline(long id) {
        SQLiteDatabase db = Data.getConnection(app).getReadableDatabase();
        // Reads the RENLELIX table straight from the database that Data opens. If there is no row
        // for the id, getString fails on the empty cursor.
        Cursor cursor = db.rawQuery("SELECT HEADLINE FROM RENLELIX WHERE ID = ?", new String[] {String.valueOf(id)});
        cursor.moveToFirst();
        String headline = cursor.getString(0);
        cursor.close();
        db.close();
        return headline;
    }

    @Test
    public void tappingAStoryShowsItWholeAndRefreshesItFromTheServer() throws Exception {
        serve(1, 2);
        Main main = start(Main.class, new Intent(app, Main.class));
        waitForList(main, stories(2, 1));
        ListView list = main.findViewById(R.id.mainlist);
        // Position 1 is Story 1, because the list shows the newest story first.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadDetail.class.getName(), read.getComponent().getClassName());

        ReadDetail detail = open(read);
        assertEquals("Please wait...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertEquals("Story 1", text(detail, R.id.headline));
        assertEquals("The whole text of story 1, long enough to be read.", text(detail, R.id.detailRead));
        // Served stories carry no image link, so the picture view stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.image).getVisibility());

        // Overwrites the stored headline, so that the wait below proves the service restored it
        // from the server.
        Content stale = new Content(app);
        stale.setHEADLINE("Stale");
        stale.Update(1L);
        Intent update = startedService(UpdateSingleDetail.class);
        assertNotNull(update);
        // Opening the story is expected to set FetchSingleDetail's static NewsID to the opened
        // story's id.
        assertEquals(1, FetchSingleDetail.NewsID);
        Robolectric.buildIntentService(UpdateSingleDetail.class, update).create().handleIntent();
        waitFor(() -> "Story 1".equals(storedHeadline(1)));
    }

    @Test
    public void shareSendsTheHeadlineAndTheStory() throws Exception {
        serve(1, 1);
        Main main = start(Main.class, new Intent(app, Main.class));
        waitForList(main, stories(1, 1));
        // Sets the static ID directly instead of tapping a row. Main is started first only so that
        // its fetch fills the store.
        ReadDetail.ID = "1";
        ReadDetail detail = open(new Intent(app, ReadDetail.class));
        shadowOf(detail).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Story 1", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must begin with the story and contain the app's id=com.renlelix link
        // part.
        assertTrue(text, text.startsWith("The whole text of story 1") && text.contains("id=com.renlelix"));
    }
}
