/*
 * Drives the in-app update path against the backend at the api.main.url system property.
 * SplashActivity asks for the version and shows a NormalDialog offer when a newer one exists;
 * otherwise, after about two seconds, it routes to login or to the group screen depending on the
 * saved token. Confirming the offer opens UpdateDialog, which needs storage permission and
 * downloads the APK with a progress bar that retries on tap. Once the download ends, the splash
 * starts AndroidOPermissionActivity for result to get install permission, then starts an install
 * intent. The helpers download, routedTo and deniedInstallPermission put the screens into these
 * states.
 */
package com.bd.lottery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.AppHarness;
import com.bd.lottery.dialog.PermissionDialog;
import com.bd.lottery.dialog.UpdateDialog;
import com.bd.lottery.utils.PreferenceHelper;
import com.bd.lottery.view.activity.login.LoginActivity;
import com.bd.lottery.view.activity.other.AndroidOPermissionActivity;
import com.bd.lottery.view.activity.other.GroupActivity;
import com.bd.lottery.view.activity.other.SplashActivity;
import com.bd.lottery.widget.custom.DownProgressBar;
import com.flyco.dialog.widget.NormalDialog;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    @Test
    public void newerVersionHoldsSplashOnUpdateOffer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The offer appears only once the version answer is back over the network, so the test
        // polls rather than idling a fixed time.
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        // Texts are collected in tree order, so the list reads title, message, then button.
        textViews(offer, new ArrayList<>()).forEach(view -> texts.add(view.getText().toString()));
        assertEquals(List.of("版本更新", "有新的版本去更新", "确定"), texts);
        // Three seconds is past the two-second routing delay used in routedTo, so the offer must
        // hold the splash: nothing starts and the activity keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(offer.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void currentVersionRoutesByTokenAfterTickChain() throws Exception {
        // With the installed version code set to 2, the splash is expected to show no offer and to
        // route on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        // No token is saved yet, so the route is LoginActivity.
        assertEquals(LoginActivity.class, routedTo());

        // Logs in directly over OkHttp against the same backend, to get a real token without going
        // through the login screen.
        Request login = new Request.Builder().url(System.getProperty("api.main.url") + "login/").post(new FormBody.Builder()
                .add("account", "13800000000").add("password", "123456").build()).build();
        String answer = new OkHttpClient().newCall(login).execute().body().string();
        // The regex keeps only the word characters of the "token" value; if the answer has no such
        // field, replaceAll returns the whole body unchanged.
        PreferenceHelper.getInstance(app).put("token", answer.replaceAll(".*\"token\":\"(\\w+)\".*", "$1"));
        // Once a token is stored, the same splash flow routes to GroupActivity.
        assertEquals(GroupActivity.class, routedTo());
    }

    /** Starts the splash, lets the version answer arrive (no offer), then about two seconds pass. */
    private Class<?> routedTo() throws Exception {
        // Clearing earlier logs makes the wait below match only this splash's version answer.
        ShadowLog.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The "request" tag logs each response; a line with the response prefix that mentions
        // newversion marks the version reply as arrived.
        AppHarness.waitFor(() -> ShadowLog.getLogsForTag("request").stream()
                .anyMatch(l -> l.msg.startsWith("接口返回") && l.msg.contains("newversion")));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 2100 ms covers the two-second delay with a margin, and the null check just above proves
        // nothing started earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(ShadowDialog.getLatestDialog() instanceof NormalDialog);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNull(shadowOf(splash).getNextStartedActivity()); // one tick chain: the next screen starts once
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void confirmDownloadsApkThenAsksForInstallPermission() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        UpdateDialog update = download();
        // When the download completes, the progress bar stands at 100 and the message shows the
        // waiting-to-install text.
        assertEquals(100, ((DownProgressBar) update.findViewById(R.id.dpb_download)).getProgress());
        assertEquals("下载完成,等待安装", ((TextView) update.findViewById(R.id.tv_updata_msg)).getText().toString());
        assertEquals("invest.apk", update.getApkFile().getName());
        // The saved file must have exactly the 20000 bytes served, so a partial write fails here.
        assertEquals(20000, update.getApkFile().length());
        IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(AndroidOPermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Request code 16 is the one the splash uses for install permission; receiveResult in the
        // granted test answers this same intent.
        assertEquals(16, asked.requestCode);
    }

    @Test
    public void failedDownloadRetriesOnTapAndRefusedPermissionShowsSettingsDialog() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String missing = System.getProperty("api.main.url") + "download/missing.apk";
        // A plain Activity hosts the dialog so no splash flow interferes, and the missing URL
        // makes every download attempt fail.
        UpdateDialog update = new UpdateDialog(host, missing, () -> { });
        update.show();
        TextView message = update.findViewById(R.id.tv_updata_msg);
        String asked = message.getText().toString();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling leaves the message unchanged, which shows the download waits for storage
        // permission.
        assertEquals(asked, message.getText().toString()); // no download before storage is granted

        // AndPermission asks through its PermissionActivity, started twice (rationale check, then request)
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Denying both storage permissions through the library's activity must bring up
        // PermissionDialog.
        asking.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused instanceof PermissionDialog && refused.isShowing());
        // The settings button closes the dialog and opens the app-details settings; the download
        // still has not started.
        refused.findViewById(R.id.tv_settings).performClick();
        assertFalse(refused.isShowing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        assertEquals(asked, message.getText().toString());

        // With storage granted, a new dialog starts downloading at once and, since the file is
        // missing, ends in the failed text.
        shadowOf(app).grantPermissions(STORAGE);
        UpdateDialog granted = new UpdateDialog(host, missing, () -> { });
        granted.show();
        TextView grantedMessage = granted.findViewById(R.id.tv_updata_msg);
        AppHarness.waitFor(() -> grantedMessage.getText().toString().equals("下载失败,请点击重试"));
        // Tapping the progress bar retries: the message returns to the downloading text at once,
        // then fails again.
        granted.findViewById(R.id.dpb_download).performClick();
        assertEquals("正在下载文件,请稍候...", grantedMessage.getText().toString());
        AppHarness.waitFor(() -> grantedMessage.getText().toString().equals("下载失败,请点击重试"));
    }

    @Test
    public void grantedInstallPermissionInstallsDownloadedApk() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        download();
        IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        // The permission activity is built from the very intent the splash started for result, so
        // its result can be routed back to the splash.
        AndroidOPermissionActivity permission = Robolectric.buildActivity(AndroidOPermissionActivity.class, asked.intent)
                .setup().get();
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted install permission finishes with RESULT_OK, while the splash stays alive to
        // receive it.
        assertTrue(permission.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());
        assertFalse(splash.isFinishing());
        // the only test that builds a content uri: FileProvider caches its roots (the test's data dir) per JVM
        shadowOf(splash).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // The splash answers RESULT_OK by starting a view intent for the saved APK through the
        // app's FileProvider, typed as a package archive.
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.bd.basics.fileprovider", install.getData().getAuthority());
        assertEquals("invest.apk", install.getData().getLastPathSegment());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void refusedInstallPermissionOffersSettingsOrCancel() {
        // Each call builds a new permission activity and hands it a denied install permission,
        // which brings up the settings-or-cancel alert.
        AndroidOPermissionActivity viaSettings = deniedInstallPermission();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设置", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The positive button opens the unknown-sources settings screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(viaSettings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // the settings screen answers RESULT_CANCELED whatever the user chose there
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(viaSettings).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(viaSettings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viaSettings).getResultCode());

        AndroidOPermissionActivity cancelled = deniedInstallPermission();
        // The negative button toasts the failure and finishes with RESULT_CANCELED.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权失败，无法安装应用", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        // Resetting makes the toast checked below come from this third case and not from the one
        // above.
        ShadowToast.reset();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        AndroidOPermissionActivity stillRefused = deniedInstallPermission();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With installs still not allowed, coming back from settings toasts the failure and ends
        // cancelled.
        shadowOf(stillRefused).receiveResult(shadowOf(stillRefused).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("授权失败，无法安装应用", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stillRefused).getResultCode());
    }

    private AndroidOPermissionActivity deniedInstallPermission() {
        AndroidOPermissionActivity activity = Robolectric.buildActivity(AndroidOPermissionActivity.class).setup().get();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        return activity;
    }

    /** Presses 确定 on the update offer, held for 3 s, with storage granted and waits for the download to end. */
    private UpdateDialog download() {
        // Storage is granted before the offer is confirmed, so UpdateDialog starts downloading
        // without asking.
        shadowOf(app).grantPermissions(STORAGE);
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (TextView view : textViews(ShadowDialog.getLatestDialog(), new ArrayList<>())) {
            if (view.getText().toString().equals("确定")) {
                view.performClick();
            }
        }
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        // The dialog closes and the splash's for-result start appears only after the download
        // ends, so waiting on both marks completion.
        AppHarness.waitFor(() -> !update.isShowing() && shadowOf(app).peekNextStartedActivityForResult() != null);
        return update;
    }

    /** The text views of a code-built dialog (the FlycoDialog stand-in has no ids), in order. */
    private static List<TextView> textViews(Object from, List<TextView> into) {
        // A dialog is walked from its window's decor view; any other argument must be a View, or
        // the cast throws.
        View view = from instanceof Dialog ? ((Dialog) from).getWindow().getDecorView() : (View) from;
        if (view instanceof TextView) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            // The walk is depth-first with children in index order, so texts come out in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
