/*
 * Checks two small text-editing screens that return their input as an activity result. Each test
 * starts the screen from an intent carrying its extras, then checks the refusal of empty input,
 * the RESULT_OK result and the returned extra. Both screens also change how they look or what they
 * accept based on their extras.
 */
package com.bd.lottery.view.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.AppHarness;
import com.bd.lottery.view.activity.mine.AlterTextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextScreensTest {

    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    private static <T extends Activity> T start(Class<T> type, Intent extras) {
        // setClass changes the given intent in place to point at the screen, and setup() runs the
        // full lifecycle before it is returned.
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void alterTextRefusesBlankAndFinishesWithText() {
        AlterTextActivity a = start(AlterTextActivity.class, new Intent().putExtra("content", "旧名").putExtra("pageType", "name"));
        assertEquals("旧名", text(a, R.id.et_alter_content));
        assertEquals("完成", text(a, R.id.tv_title_right));
        // With pageType "name" the code message is hidden; the "code" instance below shows it.
        assertEquals(View.GONE, a.findViewById(R.id.tv_code_msg).getVisibility());
        // The clear icon empties the field completely.
        a.findViewById(R.id.iv_alter_clear).performClick();
        assertEquals("", text(a, R.id.et_alter_content));
        ((EditText) a.findViewById(R.id.et_alter_content)).setText("  ");
        // The field holds only spaces, which counts as blank: the screen must toast and stay open.
        a.findViewById(R.id.btn_title_right).performClick();
        assertEquals("不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_alter_content)).setText("新名");
        // Non-blank text finishes the screen with RESULT_OK, and the text is returned under
        // "content".
        a.findViewById(R.id.btn_title_right).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("新名", shadowOf(a).getResultIntent().getStringExtra("content"));

        AlterTextActivity code = start(AlterTextActivity.class, new Intent().putExtra("content", "").putExtra("pageType", "code"));
        assertEquals(View.VISIBLE, code.findViewById(R.id.tv_code_msg).getVisibility());
    }

    @Test
    public void editTextReturnsCappedInput() {
        EditTextActivity a = start(EditTextActivity.class,
                new Intent().putExtra("titleName", "昵称").putExtra("hintMsg", "请输入昵称").putExtra("maxLength", 5));
        EditText edit = a.findViewById(R.id.et_edit);
        assertEquals("昵称", text(a, R.id.tv_title));
        assertEquals("请输入昵称", edit.getHint().toString());
        a.findViewById(R.id.btn_edit_text_affirm).performClick();
        // An untouched field counts as empty and is refused.
        assertEquals("填入的信息不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        edit.setText("1234567");
        // With maxLength 5, setting seven characters keeps only the first five, so the cap applies
        // to text set in code too.
        assertEquals("12345", edit.getText().toString());
        a.findViewById(R.id.btn_edit_text_affirm).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("12345", shadowOf(a).getResultIntent().getStringExtra("msg"));

        // With no maxLength extra, the same seven characters are kept whole.
        EditText free = start(EditTextActivity.class, new Intent()).findViewById(R.id.et_edit);
        free.setText("1234567");
        assertEquals("1234567", free.getText().toString());
    }
}
