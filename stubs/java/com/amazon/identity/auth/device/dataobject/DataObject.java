// Stand-in for Login with Amazon's com.amazon.identity.auth.device.dataobject.DataObject (outside
// library): a row of one of the library's tables, with the values a DAO inserts for it.
package com.amazon.identity.auth.device.dataobject;

import android.content.ContentValues;

public abstract class DataObject {

    /** The row id; -1 until the row is stored. */
    public long rowId = -1;

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    /** The column values of this row, all but the row id. */
    public abstract ContentValues getValuesForInsert();
}
