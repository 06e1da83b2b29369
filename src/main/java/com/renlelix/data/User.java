/*
 * Keeps one user record in the USER table; every query and update here targets the row whose ID is
 * 1. The object's fields are the in-memory copy. loadUser fills them from row 1, Insert and
 * InsertGCM create that row, and Update, UpdateGCM and UpdateLogin change it. saveGCM and
 * SaveIfNotExist use countUser to decide whether to insert or update. Each database method opens
 * its own database from Data.getConnection and closes it before returning.
 */
package com.renlelix.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class User {

    /**
     * Insert and the update methods write this value into the ID column, while all reads and
     * update filters look for ID 1, so it must be 1 before any write.
     */
    private int ID = 0;

    private String UNAME;

    private String GCM;

    private String EMAIL;

    private String PASSWORD;

    private String PHONE;

    /**
     * Written into a DECIMAL(20, 2) column, which SQLite stores with numeric affinity, and read
     * back with getDouble.
     */
    private double BALANCE;

    /**
     * Stored as an int flag; UpdateLogin sets the stored value to 0.
     */
    private int LOGGED_IN;

    private String LOGGED_IN_WITH;

    private String PHOTO;

    Context context;

    public User(Context my_context) {
        context = my_context;
    }

    /* SQL Functions*/
    public void Insert(){
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( "ID", this.getID());
        values.put( "UNAME", this.getUNAME());
        values.put( "EMAIL", this.getEMAIL());
        values.put( "PASSWORD", this.getPASSWORD());
        values.put( "PHONE", this.getPHONE());
        values.put( "BALANCE", this.getBALANCE());
        values.put( "LOGGED_IN", this.getLOGGED_IN() );
        values.put( "LOGGED_IN_WITH", this.getLOGGED_IN_WITH() );
        values.put( "PHOTO", this.getPHOTO() );
        db.insert("USER", null, values);
        if (db.isOpen()){
            db.close();
        }
    }

    // Saving GCM only; user may not have login
    public void InsertGCM(){
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( "ID", this.getID());
        values.put( "GCM", this.getGCM());
        db.insert("USER", null, values);
        if (db.isOpen()){
            db.close();
        }
    }

    /**
     * Overwrites every column except GCM in row 1, so a token saved earlier survives a profile
     * update.
     */
    public void Update(int ID){
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( "ID", this.getID());
        values.put( "UNAME", this.getUNAME());
        values.put( "EMAIL", this.getEMAIL());
        values.put( "PASSWORD", this.getPASSWORD());
        values.put( "PHONE", this.getPHONE());
        values.put( "BALANCE", this.getBALANCE());
        values.put("LOGGED_IN", this.getLOGGED_IN());
        values.put( "LOGGED_IN_WITH", this.getLOGGED_IN_WITH()  );
        values.put( "PHOTO", this.getPHOTO()  );
        db.update("USER", values, "ID = 1",  null);

        if (db.isOpen()){
            db.close();
        }
    }

    /**
     * Changes only GCM, plus the ID column, in row 1 and leaves the login fields as they are.
     */
    public void UpdateGCM(int ID){
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( "ID", this.getID());
        values.put( "GCM", this.getGCM());

        db.update("USER", values, "ID = 1",  null);

        if (db.isOpen()){
            db.close();
        }
    }

    /**
     * Sets LOGGED_IN to 0 in row 1 and leaves every other column unchanged.
     */
    public void UpdateLogin(int ID){
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( "ID", this.getID());
        values.put("LOGGED_IN", 0 );

        db.update("USER", values, "ID = 1",  null);

        if (db.isOpen()){
            db.close();
        }
    }

    /**
     * When row 1 is missing, no field is assigned, so the object keeps whatever values it already
     * held.
     */
    public void loadUser(){
        String query = "SELECT " +
                "UNAME, " +
                "GCM, " +
                "EMAIL, " +
                "PASSWORD, " +
                "PHONE, " +
                "LOGGED_IN, " +
                "LOGGED_IN_WITH, " +
                "PHOTO, " +
                "BALANCE " +
                "FROM USER " +
                "WHERE ID = 1";
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if(cursor!= null && cursor.moveToFirst()){
            this.UNAME = cursor.getString(0);
            this.GCM   = cursor.getString(1);
            this.EMAIL  = cursor.getString(2);
            this.PASSWORD = cursor.getString(3);
            this.PHONE    = cursor.getString(4);
            this.LOGGED_IN = cursor.getInt(5);
            this.LOGGED_IN_WITH = cursor.getString(6);
            this.PHOTO          = cursor.getString(7);
            this.BALANCE        = cursor.getDouble(8);
        }

        if (cursor != null) {
            cursor.close();
        }

        if (db.isOpen()) {
            db.close();
        }
    }

    /**
     * Returns the ID of the first row, not the number of rows: 1 when the user row exists and 0 on
     * an empty table. Callers compare it only against 0, so it serves as an emptiness test.
     */
    public int countUser(){
        int countUser = 0;
        String query =  "SELECT  ID " +
                "FROM USER" ;
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if(cursor!= null && cursor.moveToFirst()){
            countUser = cursor.getInt(0);
        }

        if (cursor != null) {
            cursor.close();
        }
        if (db.isOpen()) {
            db.close();
        }

        return countUser;
    }

    /**
     * As a side effect it caches the stored token in this.GCM. It returns false both when row 1 is
     * missing and when its GCM column is null.
     */
    public boolean foundGCM(){
        boolean isFound = false;
        String query =  "SELECT GCM " +
                "FROM USER WHERE ID = 1" ;
        SQLiteOpenHelper connection = Data.getConnection( context );
        SQLiteDatabase db = connection.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if(cursor!= null && cursor.moveToFirst()){
            this.GCM = cursor.getString(0);
            if( this.GCM == null ){
                isFound = false;
            }else{
                isFound = true;
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        if (db.isOpen()) {
            db.close();
        }

        return isFound;
    }

    /**
     * On a fresh database countUser is 0, so this inserts row 1 with only the token; after that,
     * each call only replaces the GCM column of row 1.
     */
    public void saveGCM( String token ){
        if( this.countUser() == 0 ){
            this.setID(1);
            this.setGCM( token );
            this.InsertGCM();
        }else{
            this.setID(1);
            this.setGCM( token );
            this.UpdateGCM(1);
        }
    }

    /* GetterSetter */

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUNAME() {
        return UNAME;
    }

    public void setUNAME(String UNAME) {
        this.UNAME = UNAME;
    }

    public String getGCM() {
        return GCM;
    }

    public void setGCM(String GCM) {
        this.GCM = GCM;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public double getBALANCE() {
        return BALANCE;
    }

    public void setBALANCE(double BALANCE) {
        this.BALANCE = BALANCE;
    }

    public int getLOGGED_IN() {
        return LOGGED_IN;
    }

    public void setLOGGED_IN(int LOGGED_IN) {
        this.LOGGED_IN = LOGGED_IN;
    }

    public String getLOGGED_IN_WITH() {
        return LOGGED_IN_WITH;
    }

    public void setLOGGED_IN_WITH(String LOGGED_IN_WITH) {
        this.LOGGED_IN_WITH = LOGGED_IN_WITH;
    }

    public String getPHOTO() {
        return PHOTO;
    }

    public void setPHOTO(String PHOTO) {
        this.PHOTO = PHOTO;
    }

    /**
     * Insert writes this.ID as the key, so call setID(1) first, or later lookups by ID 1 will not
     * find the new row.
     */
    public void SaveIfNotExist(){
        if( countUser() == 0 ){
            this.Insert();
        }else{
            this.Update(this.ID);
        }
    }
}
