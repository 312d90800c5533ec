// Stand-in for Login with Amazon's com.amazon.identity.auth.device.dataobject.AppInfoColumn
// (outside library): the AppInfo table's columns by name, in AppInfo.ALL_COLUMNS order.
package com.amazon.identity.auth.device.dataobject;

public enum AppInfoColumn {
    ROW_ID("Id"),
    APP_FAMILY_ID("AppFamilyId"),
    APP_VARIANT_ID("AppVariantId"),
    PACKAGE_NAME("PackageName"),
    ALLOWED_SCOPES("AllowedScopes"),
    GRANTED_PERMISSIONS("GrantedPermissions"),
    CLIENT_ID("ClientId"),
    PAYLOAD("Payload");

    public final String colName;

    AppInfoColumn(String colName) {
        this.colName = colName;
    }
}
