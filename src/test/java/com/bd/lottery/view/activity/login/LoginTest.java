/*
 * Covers the login screen. The button is enabled and recoloured only when both fields are filled
 * and the agreement box is ticked. A correct login against the test backend saves the session to
 * PreferenceHelper and opens GroupActivity, while a wrong password shows a toast and saves
 * nothing. The agreement link opens YsxyActivity, whose back area closes it. fill sets all three
 * inputs at once, and assertButton checks enabled state, text colour and background colour
 * together.
 */
package com.bd.lottery.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.AppHarness;
import com.bd.lottery.utils.PreferenceHelper;
import com.bd.lottery.view.activity.mine.MineActivity;
import com.bd.lottery.view.activity.other.GroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    private static void fill(LoginActivity a, String account, String pwd, boolean agree) {
        ((EditText) a.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_login_user_pwd)).setText(pwd);
        ((CheckBox) a.findViewById(R.id.cb_user_ament)).setChecked(agree);
    }

    private static void assertButton(LoginActivity a, boolean enabled) {
        Button b = a.findViewById(R.id.btn_login);
        assertEquals(enabled, b.isEnabled());
        // Enabled means white text on green, and disabled means grey text on the no-click colour;
        // the background must be a plain ColorDrawable for the cast.
        assertEquals(enabled ? Color.WHITE : a.getColor(R.color.grey_font), b.getCurrentTextColor());
        assertEquals(a.getColor(enabled ? R.color.green : R.color.btn_no_click),
                ((ColorDrawable) b.getBackground()).getColor());
    }

    @Test
    public void buttonNeedsAgreementAndBothFields() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
        // The screen is never recreated between fills, so the button follows text and checkbox
        // changes as they happen.
        fill(a, "13800000000", "123456", true);
        assertButton(a, true);
        fill(a, "13800000000", "123456", false);
        assertButton(a, false);
        fill(a, "13800000000", "", true);
        assertButton(a, false);
        fill(a, "", "123456", true);
        assertButton(a, false);
    }

    @Test
    public void loginSavesSessionAndOpensGroup() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(a, "13800000000", "123456", true);
        a.findViewById(R.id.btn_login).performClick();
        PreferenceHelper prefs = PreferenceHelper.getInstance(a);
        // The screen finishes only after saving the session, so waiting on isFinishing orders the
        // preference reads after it.
        AppHarness.waitFor(() -> a.isFinishing());
        // The token comes from the server and is checked only for being non-empty.
        assertFalse(((String) prefs.get("token", "")).isEmpty());
        assertEquals("10001", prefs.get("userId", ""));
        assertEquals("测试用户", prefs.get("userName", ""));
        assertEquals("13800000000", prefs.get("account", ""));
        // The saved avatar path is relative; the Mine screen loads it, and a 64 px bitmap shows it
        // replaced the layout's default image.
        assertEquals("files/avatar.png", prefs.get("userImg", ""));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), next.getComponent().getClassName());
        // the backend's shipped avatar, 64 px, replaces the layout's default image on the Mine screen
        ImageView avatar = Robolectric.buildActivity(MineActivity.class).setup().get().findViewById(R.id.iv_mine_user_img);
        AppHarness.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);

        // A new login screen prefills the account saved by the last login.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.et_login_account)).getText().toString());
    }

    @Test
    public void wrongPasswordToastsAndSavesNothing() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(a, "13800000000", "bad", true);
        a.findViewById(R.id.btn_login).performClick();
        AppHarness.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // A null default tells a missing key apart from a saved empty string.
        assertNull(PreferenceHelper.getInstance(a).get("token", null));
        assertNull(PreferenceHelper.getInstance(a).get("account", null));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void agreementOpensAndBackCloses() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.tv_login_ysxy).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(YsxyActivity.class.getName(), next.getComponent().getClassName());
        YsxyActivity y = Robolectric.buildActivity(YsxyActivity.class, next).setup().get();
        assertEquals("隐私协议", ((TextView) y.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(y.getString(R.string.privacy_agreement),
                ((TextView) y.findViewById(R.id.tv_ysxy_content)).getText().toString());
        y.findViewById(R.id.ll_title_left).performClick();
        assertTrue(y.isFinishing());
    }
}
