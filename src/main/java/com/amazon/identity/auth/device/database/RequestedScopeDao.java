package com.amazon.identity.auth.device.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.identity.auth.device.dataobject.DataObject;
import com.amazon.identity.auth.device.dataobject.RequestedScope;
import com.amazon.identity.auth.device.dataobject.RequestedScopeColumn;
import com.amazon.identity.auth.device.utils.DatabaseHelper;
import com.amazon.identity.auth.device.utils.DeviceLogger;

/**
 * The DAO used to access RequestedScopes.
 * 
 */
public final class RequestedScopeDao extends BaseDao {
    /**
     * LOG_TAG instance used for the utility of the Dao.
     */
    private static final String LOG_TAG = RequestedScopeDao.class.getName();

    /**
     * This represents the columns to fetch in the database.
     */
    private static final String[] columns = RequestedScope.ALL_COLUMNS;

    /**
	 * The instance used to look things up in the database.
	 */
	private static RequestedScopeDao instance;

	/**
     * 
     * @param sqLiteDatabase A SQLiteDatabase that the Child Class will use to
     *            manipulate the database.
     * 
     */
	private RequestedScopeDao(final SQLiteDatabase sqLiteDatabase) {
		super(sqLiteDatabase);
	}
	
    /**
     * 
     * Get the single instance you can use to run String queries against SQLite.
     * 
     * This is an implementation of a Singleton Pattern.
     * 
     * @param context the Application Context.
     * @return A DAO that can be used to run String queries against the database.
     * 
     */
	public static synchronized RequestedScopeDao getInstance(final Context context) {
        if ( instance == null ) {
            // Created once under the class lock; the database from the first context is kept for
            // every later call.
            instance = new RequestedScopeDao(DatabaseHelper.getDatabase(context));
        }
        return instance;
    }
    
    @Override
	public final DataObject fromCursor( final Cursor cursor) {
		return toRequestedScope( cursor );
	}

    
    /**
     * Find the requested scope by scope and app family id.
     * 
     * @param scopeValue The scope value to look up.
     * @param appFamilyId The app family ID to look up.
     * @return The requested scope returned by the DB or null if not found.
     */
    public final RequestedScope findByScopeAndFamily( final String scopeValue, final String appFamilyId ) {
    	// The three names are taken from the columns array by column index, so reordering
    	// ALL_COLUMNS without updating RequestedScopeColumn would query the wrong columns.
    	final String[] columnsNamesToQuery = new String[]{columns[RequestedScopeColumn.SCOPE.columnIndex], columns[RequestedScopeColumn.APP_FAMILY_ID.columnIndex], columns[RequestedScopeColumn.DIRECTED_ID.columnIndex]};
    	// The third value is null, so the match is limited to the row for this scope and app
    	// family whose directed ID is null, according to how findOne treats a null value.
    	final String[] columnValuesToQuery = new String[]{scopeValue, appFamilyId, null};
        return (RequestedScope) this.findOne(columnsNamesToQuery, columnValuesToQuery);
    }
	

    @Override
	public final String getLogTag() {
		return LOG_TAG;
	}
    
    /**
     * 
     * 
     * This will create a new RequestedScope if one can be created. This
     * will return a null RequestedScope if the SQL cursor is null or the count is 0;
     * 
     * @param cursor
     *            The cursor traversing the result set from the SQLite call or
     *            null;
     * @return A non-null RequestedScope assuming the cursor passed in was
     *         non-null and the count was non-zero.
     * 
     */
    private RequestedScope toRequestedScope( final Cursor cursor ) {
    	RequestedScope returnValue = null;

        if ( cursor == null || cursor.getCount() == 0 ) {
            // A null or empty cursor gives null, which findByScopeAndFamily passes on to mean not
            // found.
            returnValue = null;
        } else {
            try {
                returnValue = new RequestedScope();
                // The row ID is assigned to the field directly, unlike the other values, which go
                // through setters.
                returnValue.rowId = cursor.getLong( getColumnIndex( cursor, RequestedScopeColumn.ROW_ID.columnIndex ) );
                returnValue.setScope( cursor.getString( getColumnIndex( cursor, RequestedScopeColumn.SCOPE.columnIndex ) ) );
                returnValue.setAppFamilyId( cursor.getString( getColumnIndex( cursor, RequestedScopeColumn.APP_FAMILY_ID.columnIndex ) ) );
                returnValue.setDirectedId( cursor.getString( getColumnIndex( cursor, RequestedScopeColumn.DIRECTED_ID.columnIndex ) ) );
                // Both token IDs are read with getLong, which returns 0 for a SQL NULL on the
                // standard Android cursors, so a row with no token ID may come back as 0 rather
                // than absent.
                returnValue.setAuthorizationAccessTokenId( cursor.getLong( getColumnIndex( cursor, RequestedScopeColumn.AUTHORIZATION_ACCESS_TOKEN_ID.columnIndex ) ) );
                returnValue.setAuthorizationRefreshTokenId( cursor.getLong( getColumnIndex( cursor, RequestedScopeColumn.AUTHORIZATION_REFRESH_TOKEN_ID.columnIndex ) ) );
            } catch(final Exception e) {
            	DeviceLogger.e(LOG_TAG, "" + e.getMessage(), e);
            	// Any read failure drops the whole object, so callers get null instead of a partly
            	// filled scope.
            	returnValue = null;
            }
        }

        return returnValue;
	}
    
    /**
     * 
     * The table name
     * 
     */
    @Override
    public final String getTableName() {
        return "RequestedScope";
    }
    
    /**
     * 
     * The columns found in the {@link RequestedScope} table, that should be used when querying or
     * inserting into the table. When this Array is sent to the database, it
     * will only query for the columns listed in the array.
     * 
     */
    @Override
	public final String[] getColumns() {
		return columns;
	}
}
