/*
 * Inserts one row through each of four DAOs, each obtained as a singleton from the Robolectric
 * application context, then reads it back by a key column and compares it with the object that was
 * stored. Every comparison goes through assertSameRow, which checks the row id and the map of
 * insert values, so a round trip that drops or changes any column fails. The requested-scope part
 * also checks a lookup rule: of two rows sharing scope and family, the lookup returns the one
 * whose directed id is null.
 */
package com.amazon.identity.auth.device.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.amazon.identity.auth.device.dataobject.AppInfo;
import com.amazon.identity.auth.device.dataobject.AuthorizationCode;
import com.amazon.identity.auth.device.dataobject.DataObject;
import com.amazon.identity.auth.device.dataobject.Profile;
import com.amazon.identity.auth.device.dataobject.RequestedScope;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DAOs are process-wide singletons on one database, so one test covers them all. */
@RunWith(RobolectricTestRunner.class)
public class AmazonDaoTest {

  @Test public void daosStoreAndReadBackTheirRows() {
    Context context = RuntimeEnvironment.getApplication();

    AppInfo app = new AppInfo();
    app.setAppFamilyId("family1");
    app.setAppVariantId("variant1");
    app.setPackageName("com.dratanor.test");
    app.setAllowedScopes(new String[] {"profile", "postal_code"});
    app.setGrantedPermissions(new String[] {"read"});
    app.setClientId("client1");
    app.setPayload("{}");
    // findOne takes parallel arrays of column names and values; here the single pair matches the
    // package name just inserted.
    AppInfoDao appDao = AppInfoDao.getInstance(context);
    appDao.insertRow(app);
    assertSameRow(app, appDao.findOne(new String[] {"PackageName"}, new String[] {"com.dratanor.test"}));

    AuthorizationCode code = new AuthorizationCode();
    code.setCode("code1");
    code.setAppId("family1");
    code.setAuthorizationTokenId(7);
    AuthorizationCodeDao codeDao = AuthorizationCodeDao.getInstance(context);
    codeDao.insertRow(code);
    assertSameRow(code, codeDao.findOne(new String[] {"Code"}, new String[] {"code1"}));

    Profile profile = new Profile();
    profile.setAppId("app1");
    profile.setExpirationTime(new Date(1700000000123L));
    profile.setData("{\"name\":\"Ann\"}");
    ProfileDao profileDao = ProfileDao.getInstance(context);
    profileDao.insertRow(profile);
    assertSameRow(profile, profileDao.findByAppId("app1"));
    // An app id with no stored row yields null rather than an exception or another app's profile.
    assertNull(profileDao.findByAppId("app2"));

    // Only the row without a directed id is found by scope and family.
    RequestedScope ofAccount = requestedScope("amzn1.account.A", 3);
    // The two rows differ only in directed id and token ids, 3 and 103 against 4 and 104, so the
    // returned row's values show which one the lookup chose.
    RequestedScope withoutAccount = requestedScope(null, 4);
    RequestedScopeDao scopeDao = RequestedScopeDao.getInstance(context);
    scopeDao.insertRow(ofAccount);
    scopeDao.insertRow(withoutAccount);
    assertSameRow(withoutAccount, scopeDao.findByScopeAndFamily("profile", "family1"));
  }

  private static RequestedScope requestedScope(String directedId, long tokenId) {
    RequestedScope scope = new RequestedScope();
    scope.setScope("profile");
    scope.setAppFamilyId("family1");
    scope.setDirectedId(directedId);
    scope.setAuthorizationAccessTokenId(tokenId);
    // The refresh id is the access id plus 100, so tokenId 3 gives 103, and the two rows built
    // here differ in both ids.
    scope.setAuthorizationRefreshTokenId(tokenId + 100);
    return scope;
  }

  private static void assertSameRow(DataObject stored, DataObject found) {
    // Comparing rowId shows the found row is the same database row, not merely another row with
    // equal values.
    assertEquals(stored.rowId, found.rowId);
    assertEquals(stored.getValuesForInsert(), found.getValuesForInsert());
  }
}
