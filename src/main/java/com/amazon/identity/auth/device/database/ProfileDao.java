package com.amazon.identity.auth.device.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.identity.auth.device.dataobject.DataObject;
import com.amazon.identity.auth.device.dataobject.Profile;
import com.amazon.identity.auth.device.dataobject.ProfileColumn;
import com.amazon.identity.auth.device.utils.DatabaseHelper;
import com.amazon.identity.auth.device.utils.DeviceLogger;

/**
 * DAO for the Profile table; a row maps to a Profile only when every column read in toProfile
 * succeeds, otherwise the caller gets null.
 */
public class ProfileDao extends BaseDao {
    /**
     * LOG_TAG instance used for the utility of the Dao.
     */
    private static final String LOG_TAG = ProfileDao.class.getName();

    /**
     * The columns in the database.
     */
    private static final String[] columns = Profile.ALL_COLUMNS;

    /**
     * The instance used to perform the database work.
     */
	private static ProfileDao instance;

	/**
	 * 
	 * The database is passed in as an argument.
	 * 
	 */
	private ProfileDao(final SQLiteDatabase sqLiteDatabase) {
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
     */
    public synchronized static ProfileDao getInstance(final Context context) {
        if ( instance == null ) {
            // The first caller's context fixes the database for the life of the process; later
            // contexts are ignored.
            instance = new ProfileDao(DatabaseHelper.getDatabase(context));
        }
        return instance;
    }
	
	@Override
	public final String getLogTag() {
		return LOG_TAG;
	}
	
    /**
     * 
     * The table name
     * 
     */
    @Override
    public final String getTableName() {
        return "Profile";
    }
    
    /**
     * 
     * The columns found in the {@link Profile} table, that should be used when querying or
     * inserting into the table. When this Array is sent to the database, it
     * will only query for the columns listed in the array.
     * 
     */
    @Override
	public final String[] getColumns() {
		return columns;
	}
    
    @Override
	public final DataObject fromCursor( final Cursor cursor ) {
		return toProfile( cursor );
	}

    /**
     * 
     * 
     * This will create a new Profile if one can be created. This
     * will return a null Profile if the SQL cursor is null or the count is 0;
     * 
     * @param cursor
     *            The cursor traversing the result set from the SQLite call or
     *            null;
     * @return A non-null Profile assuming the cursor passed in was
     *         non-null and the count was non-zero.
     */
    private Profile toProfile( final Cursor cursor ) {
        Profile returnValue = null;

        // Check to make sure we have a valid cursor. If we don't, then return the null value.
        if ( cursor == null || cursor.getCount() == 0 ) {
            // An empty or null cursor yields null rather than an empty Profile, so callers must
            // null-check.
            returnValue = null;
        } else {
        	try {
	            returnValue = new Profile();
	            returnValue.setRowId( cursor.getLong( getColumnIndex( cursor, ProfileColumn.ID.columnIndex ) ) );
	            returnValue.setAppId( cursor.getString( getColumnIndex( cursor, ProfileColumn.APP_ID.columnIndex ) ) );
	            // The stored expiration text must match DateFormats.format; a row whose text does
	            // not parse becomes null through the catch below, not a Profile without an expiry.
	            java.util.Date expirationTime = DateFormats.format.parse(
	            		cursor.getString( getColumnIndex( cursor, ProfileColumn.EXPIRATION_TIME.columnIndex ) )); 
	            returnValue.setExpirationTime(expirationTime);
	            returnValue.setData( cursor.getString( getColumnIndex( cursor, ProfileColumn.DATA.columnIndex ) ) );
        	} catch(final Exception e) {
        		// The empty-string prefix keeps the log text non-null when the exception carries
        		// no message.
        		DeviceLogger.e(LOG_TAG, "" + e.getMessage(), e);
        		// Any failure discards the partly filled Profile, so a caller never sees one with
        		// only some fields set.
        		returnValue = null;
        	}
        }

        return returnValue;
    }
    
    /**
     * Query to access the profile table by the AppId column.
     *
     * @param appId The AppId that should be in the result set.
     * @return the Profile that is saved in the database.
     */
    public final Profile findByAppId( final String appId ) {
    	// The column name is written out here rather than taken from the columns array, so it must
    	// stay in step with the schema name for the AppId column.
    	final String[] columnsNamesToQuery = new String[]{"AppId"};
    	final String[] columnValuesToQuery = new String[]{appId};
        return (Profile) this.findOne(columnsNamesToQuery, columnValuesToQuery);
    }

}
