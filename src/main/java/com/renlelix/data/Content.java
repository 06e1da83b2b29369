/*
 * Holds one row of the RENLELIX table as a mutable bean and runs queries and writes against that
 * table. Each database method gets the shared helper from Data.getConnection, opens a database,
 * runs one statement, then closes the cursor and the database itself. bulk_Insert picks between
 * Insert and Update by calling IDExists first, so it opens the database twice. The static LAST_ID
 * is shared with SummaryFromDb, which writes it while reading rows and reads it back as its paging
 * boundary.
 */
package com.renlelix.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Content {
    /**
     * Shared by every instance; SummaryFromDb stores a POST_ON value here, not an ID, as the
     * boundary for its next page.
     */
    public static long LAST_ID = 0;
    public static long LAST_ID_ONLINE = 0;

    private long ID = 0;
    private String HEADLINE   = "";
    private String SUMMARY  = "";
    private String PAGE_CONTENT  = "" ;
    private String IMAGE_LINK  = "";
    private String POST_BY  = "";
    private String POST_ON  = "";
    Context context;

    public Content(Context my_context) {
        context = my_context;
    }

    /**
     * COUNT(ID) counts every row because ID is the INTEGER PRIMARY KEY and so is never null; on an
     * empty table COUNT still returns one row holding 0.
     */
    public int TotalContent(){
        int totalContent = 0;
        String query = "SELECT COUNT(ID) AS T_ID FROM RENLELIX ";
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if(cursor!= null && cursor.moveToFirst()) {
            totalContent = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }

        // Data's getReadableDatabase takes an extra reference before returning, so this close
        // releases only the reference this method was given.
        if (db.isOpen()) {
            db.close();
        }

        return totalContent;
    }

    /**
     * The subquery finds the largest POST_ON and the outer query returns the row or rows holding
     * it; the first one is read. On an empty table MAX is NULL, no row matches, and 0 is returned.
     */
    public long getMaxPostOn(){
        long postOn = 0;
        String query = "SELECT POST_ON FROM RENLELIX WHERE POST_ON = (SELECT MAX(POST_ON) FROM RENLELIX) ";
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if(cursor!= null && cursor.moveToFirst()) {
            postOn = cursor.getLong(0);
        }
        if (cursor != null) {
            cursor.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return postOn;
    }


    /**
     * Same pattern as getMaxPostOn but for the smallest ID; an empty table returns 0, which looks
     * the same as a stored row with ID 0.
     */
    public long getMinID(){
        long id = 0;
        String query = "SELECT ID FROM RENLELIX WHERE ID = (SELECT MIN(ID) FROM RENLELIX) ";
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if(cursor!= null && cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        if (cursor != null) {
            cursor.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return id;
    }

    /**
     * True when at least one row has an ID strictly below the argument, since moveToFirst needs
     * only one row; e.g. with IDs 5 and 9, DataAvailable(6) is true and DataAvailable(5) is false.
     */
    public boolean DataAvailable( long ID ){
        boolean dataAvailable = false;

        String query = "SELECT ID FROM RENLELIX WHERE ID < " + ID + " ";
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getReadableDatabase();
        Cursor cursor = db.rawQuery( query , null );

        if (cursor!= null && cursor.moveToFirst() ){
            dataAvailable = true;
        }

        if (cursor != null) {
            cursor.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return dataAvailable;
    }

    /**
     * A SQLiteException is logged and the method returns false, so a failed lookup reads the same
     * as a missing ID.
     */
    public boolean IDExists( long ID ){
        boolean idFound = false;

        try{
            String query = "SELECT ID FROM RENLELIX WHERE ID = " + ID + " ";
            SQLiteOpenHelper connection = Data.getConnection( context );
            SQLiteDatabase db = connection.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);

            if(cursor!= null && cursor.moveToFirst()) {
                idFound = true;
            }

            if (cursor != null) {
                cursor.close();
            }

            if (db.isOpen()) {
                db.close();
            }

        }catch (SQLiteException ex){
            Log.d("DB ERROR", "" + ex);
        }
        return idFound;
    }

    /**
     * Acts as an upsert by ID: a new ID is inserted, and an existing one has its other columns
     * overwritten.
     */
    public void bulk_Insert(){
        if( !IDExists( this.getID() ) ){
            Insert();

        }else{
            Update( this.getID() );

        }
    }

    /**
     * POST_ON is put as a String, but the column has INTEGER affinity, so SQLite stores numeric
     * text as an integer; this is what lets MAX and < in other queries compare it as a number.
     */
    public void Insert(){
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( "ID", this.getID() );
        values.put( "HEADLINE", this.getHEADLINE() );
        values.put( "SUMMARY", this.getSUMMARY() );
        values.put( "PAGE_CONTENT", this.getPAGE_CONTENT() );
        values.put( "IMAGE_LINK", this.getIMAGE_LINK() );
        values.put( "POST_BY", this.getPOST_BY() );
        values.put( "POST_ON", this.getPOST_ON() );
        // SQLiteDatabase.insert returns -1 instead of throwing on a failure such as a duplicate
        // ID, so call this through bulk_Insert when the ID may already exist.
        db.insert("RENLELIX", null, values);
        Log.d("RENLELIX_SAVING_RENLELIX", this.getHEADLINE());
        if (db.isOpen()){
            db.close();
        }
    }
    /**
     * ID is left out of the values, so the key never changes; if no row has this ID, nothing is
     * updated. The finally block closes the database even when the update throws.
     */
    public void Update(Long ID){
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getWritableDatabase();

        try{
            ContentValues values = new ContentValues();
            values.put( "HEADLINE", this.getHEADLINE() );
            values.put( "SUMMARY", this.getSUMMARY() );
            values.put( "PAGE_CONTENT", this.getPAGE_CONTENT() );
            values.put( "IMAGE_LINK", this.getIMAGE_LINK() );
            values.put( "POST_BY", this.getPOST_BY() );
            values.put("POST_ON", this.getPOST_ON());

            db.update("RENLELIX", values, "ID = " + ID, null);
            Log.d("RENLELIX_UPDATING_RENLELIX", this.getHEADLINE() );

        }catch (SQLiteException error_code){
            Log.d("RENLELIX_UPDATE_ERROR", error_code.toString() );
        }finally {
            if (db.isOpen()) {
                db.close();
            }

        }
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getHEADLINE() {
        return HEADLINE;
    }

    public void setHEADLINE(String HEADLINE) {
        this.HEADLINE = HEADLINE;
    }

    public String getSUMMARY() {
        return SUMMARY;
    }

    public void setSUMMARY(String SUMMARY) {
        this.SUMMARY = SUMMARY;
    }

    public String getPAGE_CONTENT() {
        return PAGE_CONTENT;
    }

    public void setPAGE_CONTENT(String PAGE_CONTENT) {
        this.PAGE_CONTENT = PAGE_CONTENT;
    }

    public String getIMAGE_LINK() {
        return IMAGE_LINK;
    }

    public void setIMAGE_LINK(String IMAGE_LINK) {
        this.IMAGE_LINK = IMAGE_LINK;
    }

    public String getPOST_BY() {
        return POST_BY;
    }

    public void setPOST_BY(String POST_BY) {
        this.POST_BY = POST_BY;
    }

    /**
     * Held as text here; SummaryFromDb fills it with the decimal string of the stored long.
     */
    public String getPOST_ON() {
        return POST_ON;
    }

    public void setPOST_ON(String POST_ON) {
        this.POST_ON = POST_ON;
    }
}
