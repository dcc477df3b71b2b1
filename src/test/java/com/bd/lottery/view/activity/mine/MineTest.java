/*
 * Checks the "mine" area: uploading an avatar through UploadPresenter, showing the stored profile,
 * logging out and opening About. The upload test feeds a minimal BaseView to the presenter and
 * waits on an AtomicReference. It then fetches the returned path directly over HTTP and later
 * hands it to MineActivity as the saved avatar. Profile and session values are put into
 * PreferenceHelper before each activity is built, because the screens read them during setup.
 */
package com.bd.lottery.view.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.AppHarness;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.base.BaseView;
import com.bd.lottery.presenter.UploadPresenter;
import com.bd.lottery.utils.PreferenceHelper;
import com.bd.lottery.view.activity.login.LoginActivity;
import com.uber.autodispose.AutoDisposeConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJ"
            + "AAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        AppHarness.setUp();
        prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void uploadedAvatarIsServedBackAndShown() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Files.write(file.toPath(), PNG);
        // Holds either the uploaded path or an AssertionError from a toast or error callback, so
        // the wait ends on failure too. The error text then shows up as the message of the
        // startsWith assertion below.
        AtomicReference<Object> result = new AtomicReference<>();
        UploadPresenter presenter = new UploadPresenter();
        presenter.attachView(new BaseView() {
            public void showLoading() { }
            public void showLoading(String message) { }
            public void hideLoading() { }
            public void showToast(String message) {
                result.set(new AssertionError(message));
            }
            public void onSuccess(Object data, RequestType type) {
                result.set(data);
            }
            public void onError(String message, RequestType type) {
                result.set(new AssertionError(message));
            }
            public <T> AutoDisposeConverter<T> bindAutoDispose() {
                return null;
            }
        });
        presenter.upload(file, RequestType.UOLOAD_FILE);
        AppHarness.waitFor(() -> result.get() != null);
        String path = String.valueOf(result.get());
        // The returned value is a relative path that starts with files/ and keeps the original
        // file name at its end.
        assertTrue(path, path.startsWith("files/") && path.endsWith("avatar.png"));
        // The path is joined to the api.upload.url system property and fetched with a plain OkHttp
        // call, so the stored bytes are checked apart from the app.
        String url = System.getProperty("api.upload.url") + path;
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(PNG, r.body().bytes());
        }

        // The profile values are saved before MineActivity is built, since they are read when it
        // sets up.
        prefs.put("userName", "测试用户");
        prefs.put("userId", "10001");
        prefs.put("userImg", path);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("测试用户", ((TextView) mine.findViewById(R.id.tv_mine_user_name)).getText().toString());
        assertEquals("10001", ((TextView) mine.findViewById(R.id.tv_mine_user_id)).getText().toString());
        ImageView avatar = mine.findViewById(R.id.iv_mine_user_img);
        // The image loads asynchronously, so the test waits until the drawable is a bitmap 1 pixel
        // wide, which is the uploaded image.
        AppHarness.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 1);
    }

    @Test
    public void logoutClearsSessionAfterConfirm() {
        // Every session key gets a non-empty value, so the check after logout proves each one was
        // cleared.
        for (String key : new String[] {"token", "userId", "userName", "userImg", "account"}) {
            prefs.put(key, "x");
        }
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.btn_mine_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗?", ((TextView) dialog.findViewById(R.id.tv_affirm_message)).getText().toString());
        dialog.findViewById(R.id.tv_affirm_caffirm).performClick();
        for (String key : new String[] {"token", "userId", "userName", "userImg", "account"}) {
            // The key is passed as the assertion message so that a failure names the value left
            // behind.
            assertEquals(key, "", prefs.get(key, ""));
        }
        // The screen must finish and start LoginActivity, not only clear its values.
        assertTrue(mine.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutRowOpensAboutWithVersion() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.ll_mine_about).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        // AboutActivity is built from the intent MineActivity actually started, so it receives
        // whatever extras were put on it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("版本号: 1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }
}
