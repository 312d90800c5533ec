// Stand-in for Login with Amazon's com.amazon.identity.auth.device.dataobject.RequestedScope
// (outside library): a scope an app family asked for, with the ids of the access and refresh
// tokens that grant it, one row of the RequestedScope table.
package com.amazon.identity.auth.device.dataobject;

import android.content.ContentValues;

public class RequestedScope extends DataObject {

    public static final String[] ALL_COLUMNS = {"Id", "Scope", "AppFamilyId", "DirectedId",
            "AccessAtzTokenId", "RefreshAtzTokenId"};

    private String scope;
    private String appFamilyId;
    private String directedId;
    private long authorizationAccessTokenId;
    private long authorizationRefreshTokenId;

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setAppFamilyId(String appFamilyId) {
        this.appFamilyId = appFamilyId;
    }

    public void setDirectedId(String directedId) {
        this.directedId = directedId;
    }

    public void setAuthorizationAccessTokenId(long authorizationAccessTokenId) {
        this.authorizationAccessTokenId = authorizationAccessTokenId;
    }

    public void setAuthorizationRefreshTokenId(long authorizationRefreshTokenId) {
        this.authorizationRefreshTokenId = authorizationRefreshTokenId;
    }

    @Override
    public ContentValues getValuesForInsert() {
        ContentValues values = new ContentValues();
        values.put(ALL_COLUMNS[RequestedScopeColumn.SCOPE.columnIndex], scope);
        values.put(ALL_COLUMNS[RequestedScopeColumn.APP_FAMILY_ID.columnIndex], appFamilyId);
        values.put(ALL_COLUMNS[RequestedScopeColumn.DIRECTED_ID.columnIndex], directedId);
        values.put(ALL_COLUMNS[RequestedScopeColumn.AUTHORIZATION_ACCESS_TOKEN_ID.columnIndex], authorizationAccessTokenId);
        values.put(ALL_COLUMNS[RequestedScopeColumn.AUTHORIZATION_REFRESH_TOKEN_ID.columnIndex], authorizationRefreshTokenId);
        return values;
    }
}
