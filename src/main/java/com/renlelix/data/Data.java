/*
 * A single SQLiteOpenHelper for RENLELIX.db that creates the RENLELIX content table and the USER
 * table. Every data class reaches the database through getConnection. The overridden getters hand
 * each caller its own reference, so callers close what they receive.
 */
package com.renlelix.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Data extends SQLiteOpenHelper {
    private static Data instance;

    public Data(Context context ){
        // DATABASE_NAME and DATABASE_VERSION are static constants, so they can be used in this
        // super call even though they are declared further down.
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
        Log.d("LOGCAT", "Database Created.");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String qry_renlelix = " CREATE TABLE IF NOT EXISTS RENLELIX " +
                " (" +
                " ID INTEGER PRIMARY KEY, " +
                " HEADLINE TEXT " +
                " , IMAGE_LINK  TEXT " +
                " , SUMMARY  TEXT " +
                " , PAGE_CONTENT TEXT " +
                " , POST_BY TEXT" +
                ", POST_ON INTEGER" +
                " ) ";



        String qry_user = " CREATE TABLE IF NOT EXISTS USER " +
                " (" +
                " ID INTEGER PRIMARY KEY, " +
                " UNAME TEXT " +
                " , GCM TEXT " +
                " , EMAIL TEXT " +
                " , PASSWORD TEXT " +
                " , PHONE TEXT " +
                " , LOGGED_IN INT " +
                " , LOGGED_IN_WITH TEXT " +
                " , PHOTO TEXT "+
                " , BALANCE DECIMAL(20, 2) " +
                " ) ";
        db.execSQL(qry_user);

        db.execSQL(qry_renlelix);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them, so all stored content and the
        // user row are lost on upgrade.
        String qry1 = "DROP TABLE IF EXISTS RENLELIX";

        String qry_user = "DROP TABLE IF EXISTS USER";

        db.execSQL(qry1);
        db.execSQL(qry_user);

        onCreate( db );
    }


    /* every caller closes the database it gets, so each
     * get holds a reference of its own: one caller's close
     * can't close the database under another thread */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        db.acquireReference();
        return db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        db.acquireReference();
        return db;
    }

    //constants
    private final static String DATABASE_NAME = "RENLELIX.db";
    /**
     * Raising this number makes the next open run onUpgrade, which wipes both tables.
     */
    private final static int DATABASE_VERSION  = 2;

    /**
     * Synchronized so that concurrent first calls build only one instance; the context from that
     * first call is kept for the life of the process, and later contexts are ignored.
     */
    public synchronized static Data getConnection(Context context)
    {
        if (instance == null)
            instance = new Data(context);

        return instance;
    }
}
