// Stand-in for Login with Amazon's com.amazon.identity.auth.device.dataobject.ProfileColumn
// (outside library): the Profile table's columns by their index in Profile.ALL_COLUMNS.
package com.amazon.identity.auth.device.dataobject;

public enum ProfileColumn {
    ID(0),
    APP_ID(1),
    EXPIRATION_TIME(2),
    DATA(3);

    public final int columnIndex;

    ProfileColumn(int columnIndex) {
        this.columnIndex = columnIndex;
    }
}
