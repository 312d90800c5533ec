/*
 * Provides one shared data access object for the AppInfo table, built on BaseDao over the database
 * returned by DatabaseHelper. It supplies BaseDao with the table name, column list and log tag.
 * Through fromCursor it turns the cursor's current row into an AppInfo. Allowed scopes and granted
 * permissions are read as single strings and passed to DatabaseHelper.split with a comma separator
 * to become arrays.
 */
package com.amazon.identity.auth.device.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.identity.auth.device.dataobject.AppInfo;
import com.amazon.identity.auth.device.dataobject.AppInfoColumn;
import com.amazon.identity.auth.device.dataobject.DataObject;
import com.amazon.identity.auth.device.utils.DatabaseHelper;
import com.amazon.identity.auth.device.utils.DeviceLogger;

public final class AppInfoDao
extends BaseDao {
    /**
     * Set by the first getInstance call. The Context given in later calls is ignored.
     */
    private static AppInfoDao instance;
    private static final String LOG_TAG;
    private static final String[] COLUMNS;

    private AppInfoDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AppInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoDao(DatabaseHelper.getDatabase(context));
        }
        return instance;
    }

    @Override
    public final String getLogTag() {
        return LOG_TAG;
    }

    // Returns null for an empty cursor or when a column cannot be read.
    private AppInfo readAppInfo(Cursor cursor) {
        AppInfo appInfo = null;
        // A null or empty cursor returns null without reading anything. Otherwise the cursor's
        // current position is read as-is, so the caller must already have moved it onto a row.
        if (cursor != null && cursor.getCount() != 0) {
            try {
                appInfo = new AppInfo();
                appInfo.rowId = cursor.getLong(this.getColumnIndex(cursor, AppInfoColumn.ROW_ID.colName));
                appInfo.setAppFamilyId(cursor.getString(this.getColumnIndex(cursor, AppInfoColumn.APP_FAMILY_ID.colName)));
                appInfo.setAppVariantId(cursor.getString(this.getColumnIndex(cursor, AppInfoColumn.APP_VARIANT_ID.colName)));
                appInfo.setPackageName(cursor.getString(this.getColumnIndex(cursor, AppInfoColumn.PACKAGE_NAME.colName)));
                // The comma is the separator handed to DatabaseHelper.split. Granted permissions
                // are read the same way on the next line.
                appInfo.setAllowedScopes(DatabaseHelper.split(cursor.getString(this.getColumnIndex(cursor, AppInfoColumn.ALLOWED_SCOPES.colName)), ","));
                appInfo.setGrantedPermissions(DatabaseHelper.split(cursor.getString(this.getColumnIndex(cursor, AppInfoColumn.GRANTED_PERMISSIONS.colName)), ","));
                appInfo.setClientId(cursor.getString(this.getColumnIndex(cursor, AppInfoColumn.CLIENT_ID.colName)));
                appInfo.setPayload(cursor.getString(this.getColumnIndex(cursor, AppInfoColumn.PAYLOAD.colName)));
            }
            catch (Exception exception) {
                // Appending an empty string turns a null exception message into the text null, so
                // the log call always gets a String.
                DeviceLogger.e(LOG_TAG, exception.getMessage() + "", exception);
                appInfo = null;
            }
        }
        return appInfo;
    }

    @Override
    public final DataObject fromCursor(Cursor cursor) {
        return this.readAppInfo(cursor);
    }

    @Override
    public final String getTableName() {
        return "AppInfo";
    }

    @Override
    public final String[] getColumns() {
        return COLUMNS;
    }

    static {
        LOG_TAG = AppInfoDao.class.getName();
        // COLUMNS holds a reference to the AppInfo.ALL_COLUMNS array itself, so getColumns returns
        // that same array object.
        COLUMNS = AppInfo.ALL_COLUMNS;
    }
}
