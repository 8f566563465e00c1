/*
 * Stores AppInfo records in an SQLite table with one id column and six text columns, and reads
 * them back. insertInfo writes one record's fields into the six columns, creating the table first
 * if it is missing. queryAll reads each row back into an AppInfo by column position, and
 * clearTable deletes all rows. The column order fixed by createTableSql is what lines queryAll's
 * positions 1 to 6 up with the fields insertInfo wrote, so the two must change together.
 */
package com.soltevan.updatetool.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soltevan.updatetool.model.AppInfo;

import java.util.ArrayList;

public class AppInfoDbHelper extends SQLiteOpenHelper {

    private final String column1 = "aedva";
    private final String column2 = "arac";
    private final String column3 = "acvea";
    private final String column4 = "aczxv";
    private final String column5 = "dacrg";
    private final String column6 = "iuhdb";

    private final String idColumn = "id";

    private String tableName = "app_info";

    /**
     * The id comes first, so in a SELECT * row it is index 0 and the six text columns are indices
     * 1 to 6 in this order. The codes are stored as TEXT and parsed back on read.
     */
    private String createTableSql = "CREATE TABLE " + this.tableName + "(" +
            idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            column1 + " TEXT," +
            column2 + " TEXT," +
            column3 + " TEXT," +
            column4 + " TEXT," +
            column5 + " TEXT," +
            column6 + " TEXT)";

    public AppInfoDbHelper(Context context) {
        // Opens a database file named "data" at schema version 1; raising that number makes
        // onUpgrade run.
        super(context, "data",
                null, 1);
    }

    public void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(this.tableName, null, null);
    }

    public void insertInfo(AppInfo appInfo) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Creates the table on demand so the insert cannot fail on a missing table; this step runs
        // even when appInfo is null.
        if (!SystemInfoUtils.tableExists(sqLiteDatabase, this.tableName)) {
            sqLiteDatabase.execSQL(this.createTableSql);
        }

        if (appInfo != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(column1, appInfo.getPackageName());
            contentValues.put(column2, appInfo.getLabel());
            contentValues.put(column3, appInfo.getInstalledVersion());
            contentValues.put(column4, appInfo.getLatestVersion());
            // Latest code goes to column5 and installed code to column6, matching queryAll's
            // indices 5 and 6.
            contentValues.put(column5, appInfo.getLatestCode());
            contentValues.put(column6, appInfo.getInstalledCode());
            sqLiteDatabase.insert(this.tableName, null, contentValues);
            sqLiteDatabase.close();
        }

    }

    public ArrayList<AppInfo> queryAll() {

        ArrayList<AppInfo> infoArrayList = new ArrayList<>();

        String querySql = "SELECT * FROM " + this.tableName;
        Cursor cursor = this.getWritableDatabase().rawQuery(querySql, null);
        try {
            // An empty table skips the loop and returns an empty list.
            if (cursor.moveToFirst()) {
                do {
                    String packageName = cursor.getString(1);
                    String label = cursor.getString(2);
                    String installedVersion = cursor.getString(3);
                    String latestVersion = cursor.getString(4);
                    String latestCode = cursor.getString(5);
                    String installedCode = cursor.getString(6);

                    AppInfo appInfo = new AppInfo();
                    appInfo.setPackageName(packageName);
                    appInfo.setLabel(label);
                    appInfo.setInstalledVersion(installedVersion);
                    appInfo.setLatestVersion(latestVersion);
                    // Text that SystemInfoUtils.isNumeric accepts is parsed, so "42" gives 42;
                    // anything it rejects becomes -1.
                    appInfo.setLatestCode(SystemInfoUtils.isNumeric(latestCode) ? Integer.parseInt(latestCode) : -1);
                    appInfo.setInstalledCode(SystemInfoUtils.isNumeric(installedCode) ? Integer.parseInt(installedCode) : -1);
                    infoArrayList.add(appInfo);

                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return infoArrayList;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(this.createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dropping the table discards every stored record before it is recreated empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + this.tableName);
        onCreate(sqLiteDatabase);
    }
}
