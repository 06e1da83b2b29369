/*
 * Reads news summaries from RENLELIX newest first, ten at a time, using Content.LAST_ID as a
 * keyset cursor on POST_ON. Call getLatest first to load page one and set the cursor; each
 * getNextPage call then continues below the last POST_ON seen. Both methods build fresh Content
 * objects from five selected columns, so PAGE_CONTENT and POST_BY stay empty on every object
 * returned.
 */
package com.renlelix.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class SummaryFromDb {
    /**
     * Replaced with a new list on each call; the list that is returned is the same object stored
     * here.
     */
    ArrayList<Content> summaryList;
    Context context;


    public SummaryFromDb(Context my_context ) {
      context  = my_context;
    }

    /**
     * Example: with 25 rows whose POST_ON values are 1 to 25, this returns 25 down to 16 and
     * leaves LAST_ID at 16.
     */
    public ArrayList<Content> getLatest(){
        summaryList = new ArrayList<Content>();
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getReadableDatabase();

        String query = "SELECT " +
                "ID, " +
                "HEADLINE, " +
                "SUMMARY, " +
                "IMAGE_LINK , " +
                "POST_ON   " +
                "FROM RENLELIX ORDER BY POST_ON DESC LIMIT 10" ;
        Cursor cursor = db.rawQuery(query, null);

        // When no rows come back, the loop is skipped and LAST_ID keeps its previous value.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Content renlelix = new Content(context);
                    renlelix.setID(cursor.getLong(0));
                    renlelix.setHEADLINE(cursor.getString(1));
                    renlelix.setSUMMARY(cursor.getString(2));
                    renlelix.setIMAGE_LINK(cursor.getString(3));
                    renlelix.setPOST_ON(cursor.getLong(4)+"");
                    // Overwritten on every row, so after the loop it holds the smallest POST_ON on
                    // the page, which is the last row in descending order.
                    Content.LAST_ID =  cursor.getLong(4);
                    Log.d("NEWS_LAST ID", Content.LAST_ID + "");
                    summaryList.add(renlelix);

                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        }
        return summaryList;
    }

    /**
     * Continuing the example, the first call returns 15 down to 6 with LAST_ID 6, the next returns
     * 5 down to 1, and later calls return an empty list. If getLatest has not run, LAST_ID is 0
     * and only rows with negative POST_ON qualify.
     */
    public ArrayList<Content> getNextPage(){
        summaryList = new ArrayList<Content>();
        long LAST_ID = Content.LAST_ID;
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getReadableDatabase();
        // The strict < excludes rows whose POST_ON equals LAST_ID, including the boundary row
        // already returned on the previous page.
        String query = "SELECT " +
                "ID, " +
                "HEADLINE, " +
                "SUMMARY, " +
                "IMAGE_LINK , " +
                "POST_ON   " +
                "FROM RENLELIX WHERE POST_ON < " + LAST_ID + " ORDER BY POST_ON DESC LIMIT 10" ;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Content renlelix = new Content(context);
                    renlelix.setID(cursor.getLong(0));
                    renlelix.setHEADLINE(cursor.getString(1));
                    renlelix.setSUMMARY(cursor.getString(2));
                    renlelix.setIMAGE_LINK(cursor.getString(3));
                    renlelix.setPOST_ON(cursor.getLong(4)+"");
                    Content.LAST_ID =  cursor.getLong(4);
                    Log.d("NEWS_LAST ID", Content.LAST_ID + "");
                    summaryList.add(renlelix);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        }
        return summaryList;
    }

}
