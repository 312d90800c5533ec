/*
 * Provides one shared data access object for the AuthorizationCode table, built on BaseDao over
 * the database returned by DatabaseHelper. It gives BaseDao the table name, column list and log
 * tag. Through fromCursor it maps the cursor's current row onto an AuthorizationCode with row id,
 * code, app id and authorization token id.
 */
package com.amazon.identity.auth.device.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.identity.auth.device.dataobject.AuthorizationCode;
import com.amazon.identity.auth.device.dataobject.AuthorizationCodeColumn;
import com.amazon.identity.auth.device.dataobject.DataObject;
import com.amazon.identity.auth.device.utils.DatabaseHelper;
import com.amazon.identity.auth.device.utils.DeviceLogger;

public final class AuthorizationCodeDao
extends BaseDao {
    /**
     * Set by the first getInstance call. The Context passed in later calls has no effect.
     */
    private static AuthorizationCodeDao instance;
    private static final String LOG_TAG;
    private static final String[] COLUMNS;

    private AuthorizationCodeDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * The method is synchronized, so two threads making the first call cannot create two
     * instances.
     */
    public static synchronized AuthorizationCodeDao getInstance(Context context) {
        if (instance == null) {
            instance = new AuthorizationCodeDao(DatabaseHelper.getDatabase(context));
        }
        return instance;
    }

    @Override
    public final String getLogTag() {
        return LOG_TAG;
    }

    // Returns null for an empty cursor or when a column cannot be read.
    private AuthorizationCode readAuthorizationCode(Cursor cursor) {
        AuthorizationCode authorizationCode = null;
        // A null or empty cursor returns null. Otherwise the current row is read, so the cursor
        // must already be positioned on a row.
        if (cursor != null && cursor.getCount() != 0) {
            try {
                authorizationCode = new AuthorizationCode();
                authorizationCode.setRowId(cursor.getLong(this.getColumnIndex(cursor, AuthorizationCodeColumn.ROW_ID.colName)));
                authorizationCode.setCode(cursor.getString(this.getColumnIndex(cursor, AuthorizationCodeColumn.CODE.colName)));
                // The APP_FAMILY_ID column value is stored through setAppId.
                authorizationCode.setAppId(cursor.getString(this.getColumnIndex(cursor, AuthorizationCodeColumn.APP_FAMILY_ID.colName)));
                // The token id is read as a long, like the row id, not as a string.
                authorizationCode.setAuthorizationTokenId(cursor.getLong(this.getColumnIndex(cursor, AuthorizationCodeColumn.AUTHORIZATION_TOKEN_ID.colName)));
            }
            catch (Exception exception) {
                // Concatenating an empty string makes a null message print as null instead of
                // passing null to the logger.
                DeviceLogger.e(LOG_TAG, exception.getMessage() + "", exception);
                authorizationCode = null;
            }
        }
        return authorizationCode;
    }

    @Override
    public final DataObject fromCursor(Cursor cursor) {
        return this.readAuthorizationCode(cursor);
    }

    @Override
    public final String getTableName() {
        return "AuthorizationCode";
    }

    @Override
    public final String[] getColumns() {
        return COLUMNS;
    }

    static {
        LOG_TAG = AuthorizationCodeDao.class.getName();
        // COLUMNS refers to the AuthorizationCode.ALL_COLUMNS array itself, so getColumns returns
        // that same object.
        COLUMNS = AuthorizationCode.ALL_COLUMNS;
    }
}
