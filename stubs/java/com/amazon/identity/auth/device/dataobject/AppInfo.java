// Stand-in for Login with Amazon's com.amazon.identity.auth.device.dataobject.AppInfo (outside
// library): a registered app, one row of the AppInfo table. Scopes and permissions are stored
// comma-joined.
package com.amazon.identity.auth.device.dataobject;

import android.content.ContentValues;
import android.text.TextUtils;

public class AppInfo extends DataObject {

    public static final String[] ALL_COLUMNS = {"Id", "AppFamilyId", "AppVariantId", "PackageName",
            "AllowedScopes", "GrantedPermissions", "ClientId", "Payload"};

    private String appFamilyId;
    private String appVariantId;
    private String packageName;
    private String[] allowedScopes;
    private String[] grantedPermissions;
    private String clientId;
    private String payload;

    public void setAppFamilyId(String appFamilyId) {
        this.appFamilyId = appFamilyId;
    }

    public void setAppVariantId(String appVariantId) {
        this.appVariantId = appVariantId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAllowedScopes(String[] allowedScopes) {
        this.allowedScopes = allowedScopes;
    }

    public void setGrantedPermissions(String[] grantedPermissions) {
        this.grantedPermissions = grantedPermissions;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    @Override
    public ContentValues getValuesForInsert() {
        ContentValues values = new ContentValues();
        values.put(AppInfoColumn.APP_FAMILY_ID.colName, appFamilyId);
        values.put(AppInfoColumn.APP_VARIANT_ID.colName, appVariantId);
        values.put(AppInfoColumn.PACKAGE_NAME.colName, packageName);
        values.put(AppInfoColumn.ALLOWED_SCOPES.colName, TextUtils.join(",", allowedScopes));
        values.put(AppInfoColumn.GRANTED_PERMISSIONS.colName, TextUtils.join(",", grantedPermissions));
        values.put(AppInfoColumn.CLIENT_ID.colName, clientId);
        values.put(AppInfoColumn.PAYLOAD.colName, payload);
        return values;
    }
}
