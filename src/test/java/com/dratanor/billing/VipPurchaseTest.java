package com.dratanor.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.credential.LoginCredentials;
import app.model.Account;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.user.AppFormats;
import app.user.ChatResponseCallback;
import app.user.ServerResponse;

import com.android.vending.billing.IInAppBillingService;
import com.dratanor.ViewIds;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * A VIP purchase from the panel's confirm button through the store stand-in to the backend's
 * sendPayment, for a member who starts free. The controler (com.dratanor.control) is not in the
 * build yet, so the listener below passes the purchase on to the account's payments as
 * SamsungBillingActionListener does.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {
    private AppFormats formats;
    private Account account;
    private Activity activity;
    private BillingHelperImpl helper;
    private final List<Object[]> reported = new ArrayList<>();
    private final List<MessageStatus> sent = new CopyOnWriteArrayList<>();

    private final BillingActionListener controler = new BillingActionListener() {
        @Override
        public void onBillingResult(boolean wasDownloaded, BillingRequest billingRequest,
                                    int responseCode, String productId, String signature) {
            reported.add(new Object[] {"result", billingRequest});
            BackendServer.markPaid(((VipBillingRequest) billingRequest).orderId);
            account.getItemList().addItem(((VipBillingRequest) billingRequest).createPayload(false),
                    (o, status, e, id) -> sent.add(status));
        }

        @Override
        public void onBillingCompletion(boolean fulfill, boolean isNewSubscription,
                                        BillingRequest billingRequest, BillingCompletion completion) {
            reported.add(new Object[] {"completion", billingRequest, isNewSubscription, completion});
        }

        @Override
        public void onVipLayoutFlag(boolean showVipLayout) {
            reported.add(new Object[] {"flag", showVipLayout});
        }
    };

    @Before
    public void freeMemberLogsIn() throws Exception {
        formats = AppFormats.initialize(RuntimeEnvironment.getApplication(), "7");
        int port = BackendServer.start(0);
        AppFormats.setServerUrl("http://127.0.0.1:" + port + "/");
        LoginCredentials login = new LoginCredentials("vipbuyer", "secret", 0, 0);
        JSONObject register = new JSONObject().put("register", true).put("name", "vipbuyer")
                .put("mainIconNew", uploadIcon(port)).put("loginData", login.toJson());
        List<MessageStatus> registered = new CopyOnWriteArrayList<>();
        formats.sendRequest(new JSONObject().put("editUser", register),
                (o, status, e, id) -> registered.add(status), new ChatResponseCallback() {
                    @Override
                    public Object parse(JSONObject response, ServerResponse metadata) {
                        return response;
                    }

                    @Override
                    public void onDelivered() {
                    }
                });
        awaitDelivered(registered);
        account = formats.getCurrentUser();
        List<MessageStatus> loggedIn = new CopyOnWriteArrayList<>();
        account.sendRequest(login, (o, status, e, id) -> loggedIn.add(status));
        awaitDelivered(loggedIn);
        assertTrue(account.isLoggedIn());

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new BillingHelperImpl(activity, formats, controler);
        helper.onCreate();
        helper.onStart();
    }

    @After
    public void stopServer() throws Exception {
        BackendServer.stop();
        Field instance = AppFormats.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aCancelledPurchaseSendsNothingAndTheMemberStaysFree() {
        assertTrue(helper.isAvailable());
        assertTrue(helper.onActivityResult(BillingHelperImpl.REQUEST_CODE_BUY,
                Activity.RESULT_CANCELED, buyOnStoreScreen()));

        assertTrue(reported.isEmpty());
        assertNull(account.getLastLoginId());
    }

    @Test
    public void aPaidPurchaseReachesSendPaymentAndGrantsTheSubscription() throws Exception {
        IInAppBillingService.connect(activity).setNextBuyPaid(true);
        helper.onActivityResult(BillingHelperImpl.REQUEST_CODE_BUY, Activity.RESULT_OK,
                buyOnStoreScreen());

        assertEquals(1, reported.size());
        awaitDelivered(sent);
        assertTrue(account.getLastLoginId() > formats.getServerTime());

        // The store now owns it: the next start reports it again as a recovery until finished.
        helper.onStart();
        assertEquals("completion", reported.get(1)[0]);
        assertTrue((Boolean) reported.get(1)[2]);
        assertEquals(false, reported.get(2)[1]);
        ((BillingCompletion) reported.get(1)[3]).finish();
        helper.onStart();
        assertEquals(4, reported.size());
        assertEquals("flag", reported.get(3)[0]);
    }

    /** Taps the first confirm button; returns what the store's buy screen answers. */
    private Intent buyOnStoreScreen() {
        helper.purchase(ViewIds.bvs_buttonConfirmVip);
        assertEquals(BillingHelperImpl.REQUEST_CODE_BUY,
                shadowOf(activity).getLastIntentSenderRequest().requestCode);
        Intent storeScreen = shadowOf(activity).getNextStartedActivity();
        assertFalse(storeScreen == null);
        return storeScreen;
    }

    private static void awaitDelivered(List<MessageStatus> statuses) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!statuses.contains(MessageStatus.DELIVERED) && !statuses.contains(MessageStatus.ERROR)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(MessageStatus.DELIVERED, statuses.get(statuses.size() - 1));
    }

    private static String uploadIcon(int port) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                + "/uploadFile.php").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"lastChunk\"\r\n\r\ntrue\r\n"
                    + "--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"i.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\nicon\r\n--b0--\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getString("internalID");
    }
}
