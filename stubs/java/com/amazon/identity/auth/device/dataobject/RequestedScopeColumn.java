// Stand-in for Login with Amazon's
// com.amazon.identity.auth.device.dataobject.RequestedScopeColumn (outside library): the
// RequestedScope table's columns by their index in RequestedScope.ALL_COLUMNS.
package com.amazon.identity.auth.device.dataobject;

public enum RequestedScopeColumn {
    ROW_ID(0),
    SCOPE(1),
    APP_FAMILY_ID(2),
    DIRECTED_ID(3),
    AUTHORIZATION_ACCESS_TOKEN_ID(4),
    AUTHORIZATION_REFRESH_TOKEN_ID(5);

    public final int columnIndex;

    RequestedScopeColumn(int columnIndex) {
        this.columnIndex = columnIndex;
    }
}
