// Stand-in for Login with Amazon's com.amazon.identity.auth.device.utils.DatabaseHelper (outside
// library): opens the library's SQLite database, one table for each data object, whose first
// column is the row id.
package com.amazon.identity.auth.device.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.amazon.identity.auth.device.dataobject.AppInfo;
import com.amazon.identity.auth.device.dataobject.AuthorizationCode;
import com.amazon.identity.auth.device.dataobject.Profile;
import com.amazon.identity.auth.device.dataobject.RequestedScope;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "MAPDataStore.db", null, 1);
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    /** Splits a stored, delimiter-joined list back into its parts. */
    public static String[] split(String joined, String delimiter) {
        return TextUtils.split(joined, delimiter);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, "AppInfo", AppInfo.ALL_COLUMNS);
        createTable(db, "AuthorizationCode", AuthorizationCode.ALL_COLUMNS);
        createTable(db, "Profile", Profile.ALL_COLUMNS);
        createTable(db, "RequestedScope", RequestedScope.ALL_COLUMNS);
    }

    private static void createTable(SQLiteDatabase db, String table, String[] columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table).append(" (")
                .append(columns[0]).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 1; i < columns.length; i++) {
            sql.append(", ").append(columns[i]);
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
