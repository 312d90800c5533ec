// Stand-in for Login with Amazon's com.amazon.identity.auth.device.database.DateFormats (outside
// library): the text form of the dates its tables store, and the clearing of the authorization
// data they hold (authorization codes, requested scopes and cached profiles; registered apps stay).
package com.amazon.identity.auth.device.database;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

    public static final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US);

    private DateFormats() {
    }

    public static void clearAuthData(Context context) throws AuthError {
        AuthorizationCodeDao.getInstance(context).deleteAllRows();
        RequestedScopeDao.getInstance(context).deleteAllRows();
        ProfileDao.getInstance(context).deleteAllRows();
    }

    /** Nothing is held outside the database here, so there is nothing more to release. */
    public static void cleanUp(Context context) {
    }
}
