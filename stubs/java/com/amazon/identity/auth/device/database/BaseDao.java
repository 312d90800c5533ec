// Stand-in for Login with Amazon's com.amazon.identity.auth.device.database.BaseDao (outside
// library): the table access its DAOs share. A subclass names its table and columns and turns a
// cursor row into its data object; rows are stored, looked up by column values and cleared here.
package com.amazon.identity.auth.device.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.identity.auth.device.dataobject.DataObject;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao {

    private final SQLiteDatabase database;

    protected BaseDao(SQLiteDatabase database) {
        this.database = database;
    }

    public abstract String getLogTag();

    public abstract String getTableName();

    public abstract String[] getColumns();

    /** The data object of the cursor's current row, or null if there is none. */
    public abstract DataObject fromCursor(Cursor cursor);

    public final int getColumnIndex(Cursor cursor, String columnName) {
        return cursor.getColumnIndexOrThrow(columnName);
    }

    /** The cursor's index of the column at columnIndex in getColumns(). */
    public final int getColumnIndex(Cursor cursor, int columnIndex) {
        return getColumnIndex(cursor, getColumns()[columnIndex]);
    }

    /** Stores the row and gives it its new row id. */
    public final long insertRow(DataObject dataObject) {
        long rowId = database.insert(getTableName(), null, dataObject.getValuesForInsert());
        dataObject.setRowId(rowId);
        return rowId;
    }

    /**
     * The first row whose columns hold the given values; a null value matches a NULL column.
     * Null if no row matches.
     */
    public final DataObject findOne(String[] columnNames, String[] values) {
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<String>();
        for (int i = 0; i < columnNames.length; i++) {
            if (i > 0) {
                selection.append(" AND ");
            }
            if (values[i] == null) {
                selection.append(columnNames[i]).append(" IS NULL");
            } else {
                selection.append(columnNames[i]).append(" = ?");
                selectionArgs.add(values[i]);
            }
        }
        Cursor cursor = database.query(getTableName(), getColumns(), selection.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]), null, null, null, "1");
        try {
            cursor.moveToFirst();
            return fromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Deletes every row of the table; gives the number deleted. */
    public final int deleteAllRows() {
        return database.delete(getTableName(), null, null);
    }
}
