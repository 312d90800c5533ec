// Stand-in for Login with Amazon's
// com.amazon.identity.auth.device.dataobject.AuthorizationCodeColumn (outside library): the
// AuthorizationCode table's columns by name, in AuthorizationCode.ALL_COLUMNS order.
package com.amazon.identity.auth.device.dataobject;

public enum AuthorizationCodeColumn {
    ROW_ID("Id"),
    CODE("Code"),
    APP_FAMILY_ID("AppId"),
    AUTHORIZATION_TOKEN_ID("AuthorizationTokenId");

    public final String colName;

    AuthorizationCodeColumn(String colName) {
        this.colName = colName;
    }
}
