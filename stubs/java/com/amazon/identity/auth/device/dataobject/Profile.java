// Stand-in for Login with Amazon's com.amazon.identity.auth.device.dataobject.Profile (outside
// library): a cached user profile of an app until its expiration time, one row of the Profile
// table; the time is stored as DateFormats.format text.
package com.amazon.identity.auth.device.dataobject;

import android.content.ContentValues;

import com.amazon.identity.auth.device.database.DateFormats;

import java.util.Date;

public class Profile extends DataObject {

    public static final String[] ALL_COLUMNS = {"Id", "AppId", "ExpirationTime", "Data"};

    private String appId;
    private Date expirationTime;
    private String data;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExpirationTime(Date expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public ContentValues getValuesForInsert() {
        ContentValues values = new ContentValues();
        values.put(ALL_COLUMNS[ProfileColumn.APP_ID.columnIndex], appId);
        values.put(ALL_COLUMNS[ProfileColumn.EXPIRATION_TIME.columnIndex], DateFormats.format.format(expirationTime));
        values.put(ALL_COLUMNS[ProfileColumn.DATA.columnIndex], data);
        return values;
    }
}
