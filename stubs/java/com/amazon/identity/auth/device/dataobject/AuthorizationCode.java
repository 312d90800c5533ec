// Stand-in for Login with Amazon's com.amazon.identity.auth.device.dataobject.AuthorizationCode
// (outside library): an authorization code for an app, one row of the AuthorizationCode table.
package com.amazon.identity.auth.device.dataobject;

import android.content.ContentValues;

public class AuthorizationCode extends DataObject {

    public static final String[] ALL_COLUMNS = {"Id", "Code", "AppId", "AuthorizationTokenId"};

    private String code;
    private String appId;
    private long authorizationTokenId;

    public void setCode(String code) {
        this.code = code;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthorizationTokenId(long authorizationTokenId) {
        this.authorizationTokenId = authorizationTokenId;
    }

    @Override
    public ContentValues getValuesForInsert() {
        ContentValues values = new ContentValues();
        values.put(AuthorizationCodeColumn.CODE.colName, code);
        values.put(AuthorizationCodeColumn.APP_FAMILY_ID.colName, appId);
        values.put(AuthorizationCodeColumn.AUTHORIZATION_TOKEN_ID.colName, authorizationTokenId);
        return values;
    }
}
