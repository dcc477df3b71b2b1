/*
 * Checks the app's networking end to end against the local backend. It covers connectivity
 * broadcasts, the session ending on a 403, masking of the token and password in the request log,
 * and the loading dialog and toast on a failed request. It also covers RetrofitException's failure
 * mapping. Each test starts from AppHarness.setUp and waits with AppHarness.waitFor. Results are
 * read from shared preferences, started intents, toasts and ShadowLog lines tagged "request".
 */
package com.bd.lottery.api;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.AppHarness;
import com.bd.lottery.base.RetrofitException;
import com.bd.lottery.event.NetworkEvent;
import com.bd.lottery.utils.PreferenceHelper;
import com.bd.lottery.view.activity.info.InfoActivity;
import com.bd.lottery.view.activity.login.LoginActivity;
import com.bd.lottery.view.activity.lottery.LotteryActivity;
import com.bd.lottery.view.activity.mine.AboutActivity;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Robolectric gives each test a fresh application, and with it a new PreferenceHelper instance.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getInstance keys on the application context, so screens that ask with their own context get
     * this same instance and store.
     */
    private final PreferenceHelper prefs = PreferenceHelper.getInstance(app);

    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(NetworkEvent event) {
            codes.add(event.getCode());
        }
    }

    @Test
    public void connectivityChangePostsEventWhenConnectedElseWarns() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Wi-Fi only, then mobile only: both count as connected, so each posts one event with
            // code 1 and shows no toast.
            connect(true, false);
            connect(false, true);
            assertEquals(List.of(1, 1), events.codes);
            assertNull(ShadowToast.getTextOfLatestToast());
            // With neither network, no event is posted and a toast warns the user instead.
            connect(false, false);
            assertEquals(List.of(1, 1), events.codes);
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Unregistered in finally so that a failed assertion does not leave it receiving
            // events in later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    private void connect(boolean wifi, boolean mobile) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setNetworkInfo(TYPE_WIFI, network(TYPE_WIFI, wifi));
        shadowOf(manager).setNetworkInfo(TYPE_MOBILE, network(TYPE_MOBILE, mobile));
        // The broadcast goes to the receivers registered for this action; idle() below delivers it
        // before the assertions run.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo network(int type, boolean connected) {
        // Arguments are detailed state, type, subtype 0, available, and state, with connected and
        // state kept in step.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED
                : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void forbiddenAnswerEndsOnlyASavedSession() {
        // First case: only a token is saved and the backend answers 403 to it; with no userId
        // saved, the token stays and no login screen starts.
        prefs.put("token", "never-issued");
        Robolectric.buildActivity(InfoActivity.class).setup();
        // The request log line for the answer carries the 403 code, so waiting on it proves the
        // answer arrived.
        AppHarness.waitFor(() -> logs("接口返回", "\"code\":403") > 0);
        // Opened before the second case to check that ending a session finishes the other open
        // screens.
        Activity earlier = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("never-issued", prefs.get("token", ""));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Second case: a saved userId and userName make a session, so the same 403 sets the three
        // keys to "" and opens login with code "403".
        prefs.put("userId", "10001");
        prefs.put("userName", "测试用户");
        Robolectric.buildActivity(InfoActivity.class).setup();
        // Cleared keys hold "" rather than being removed, so the null default reads the stored
        // empty string.
        AppHarness.waitFor(() -> "".equals(prefs.get("userId", null)));
        assertEquals("", prefs.get("token", null));
        assertEquals("", prefs.get("userName", null));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("403", login.getStringExtra("code"));
        assertTrue(earlier.isFinishing());
    }

    @Test
    public void issuedTokenIsSentAndLogsMaskSecrets() {
        // Fills the login form as a user would: the agreement box is ticked, the account and
        // password are entered, then the button is clicked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_user_ament)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_user_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The default "" comes back until login stores the token the backend issued.
        AppHarness.waitFor(() -> !"".equals(prefs.get("token", "")));
        String token = (String) prefs.get("token", "");
        // Stored as an Integer and expected in the info list URL as cityId=1.
        prefs.put("select_city_id", 1);
        Robolectric.buildActivity(InfoActivity.class).setup();
        // The logged URL must show the token replaced by *** and the answer code 1.
        AppHarness.waitFor(() -> logs("infoList?page=1&pageSize=10&cityId=1&token=***", "\"code\":1") > 0);
        assertEquals("10001", prefs.get("userId", ""));
        // The logged login body must show the password and token masked.
        assertTrue(logs("login", "\"password\":\"***\",\"token\":\"***\"") > 0);
        // Neither the real token nor the password may appear in any request line.
        assertEquals(0, logs(token) + logs("123456"));
    }

    /** How many "request" log lines hold all the parts. */
    private static int logs(String... parts) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A line counts only when its tag is "request" and it holds every part; with no parts
            // given, every request line counts.
            boolean all = item.tag.equals("request");
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            count += all ? 1 : 0;
        }
        return count;
    }

    @Test
    public void failedRequestHidesLoadingAndToastsMappedMessage() {
        // The latest dialog right after setup is taken as the screen's loading dialog.
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        TextView day = lottery.findViewById(R.id.tv_next_day);
        // Waits until the start requests have stored city 1 and filled tv_next_day, so their
        // answers cannot mix with the query. The cast unboxes the Integer that get returns for an
        // Integer default.
        AppHarness.waitFor(() -> (int) prefs.get("select_city_id", 0) == 1 && day.length() > 0);
        ((EditText) lottery.findViewById(R.id.et_lottery_info)).setText("张伟");
        String lotteryUrl = System.getProperty("api.lottery.url");
        // The next query goes to a path the backend does not serve, which should give HTTP 404.
        System.setProperty("api.lottery.url", lotteryUrl + "missing/");
        try {
            lottery.findViewById(R.id.tv_query_lottery).performClick();
            // Checked right after the click, before the looper runs, so the dialog is shown while
            // the request is in flight.
            assertTrue(loading.isShowing());
            AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Restored in finally so that later tests reach the real path even if the wait fails.
            System.setProperty("api.lottery.url", lotteryUrl);
        }
        // Afterwards the dialog must be hidden and the 404 shown with RetrofitException's text.
        assertFalse(loading.isShowing());
        assertEquals("网络错误(HTTP 404)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresMapToCodeAndMessage() {
        // Response.error needs a status of 400 or more; 502 must come back as the code itself.
        assertMapped(new HttpException(Response.error(502, ResponseBody.create(null, ""))), 502, "网络错误(HTTP 502)");
        assertMapped(new ConnectException(), RetrofitException.NETWORK_ERROR, "连接服务器失败");
        assertMapped(new UnknownHostException(), RetrofitException.NETWORK_ERROR, "连接服务器失败");
        assertMapped(new SocketTimeoutException(), RetrofitException.TIMEOUT, "连接超时");
        // JsonSyntaxException is a subclass of JsonParseException, so it takes the parse branch.
        assertMapped(new JsonSyntaxException("x"), RetrofitException.PARSE_ERROR, "解析错误");
        assertMapped(new MalformedJsonException("x"), RetrofitException.PARSE_ERROR, "解析错误");
        assertMapped(new JSONException("x"), RetrofitException.PARSE_ERROR, "解析错误");
        // Any other type falls through to UNKNOWN.
        assertMapped(new IllegalStateException(), RetrofitException.UNKNOWN, "未知错误");
    }

    private static void assertMapped(Throwable failure, int code, String message) {
        RetrofitException.ResponseThrowable mapped = RetrofitException.getResponseThrowable(failure);
        assertEquals(code, mapped.code);
        assertEquals(message, mapped.message);
        // assertSame checks that the mapped failure wraps the very same object as its cause.
        assertSame(failure, mapped.getCause());
    }
}
