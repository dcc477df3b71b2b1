/*
 * Checks two app utilities under Robolectric: the JSON-to-bean filler getDataClassFromStr on
 * response beans, and PreferenceHelper's typed put and get pair. The first test feeds valid,
 * truncated and mistyped JSON and expects the values from the last good parse to stay when a parse
 * fails. It also expects VersionBean to fill only code and msgs. The second test stores one value
 * of each type and reads each back with a default of the same type, and that default's type
 * selects what is read.
 */
package com.bd.lottery.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bd.lottery.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataClassTest {

    @Test
    public void fromJsonFillsExposedFieldsAndIgnoresMalformedText() {
        UserInfoBean user = new UserInfoBean();
        user.getDataClassFromStr("{\"code\":1,\"msgs\":\"成功\",\"firendid\":\"7\",\"firendname\":\"张三\","
                + "\"imgUrl\":\"a.png\",\"note\":\"你好\",\"whether_firends\":1}");
        assertEquals(1, user.code);
        assertEquals("成功", user.msgs);
        assertEquals("7", user.firendid);
        assertEquals("张三", user.firendname);
        assertEquals("a.png", user.imgUrl);
        assertEquals("你好", user.note);
        assertEquals(Integer.valueOf(1), user.whether_firends);

        // Both the truncated text and the string-for-int text must leave the first parse's fields
        // untouched, so a failed parse neither throws nor resets the bean.
        user.getDataClassFromStr("{\"code\":2,\"firendid\":");
        user.getDataClassFromStr("{\"code\":\"two\"}");
        assertEquals(1, user.code);
        assertEquals("7", user.firendid);

        VersionBean version = new VersionBean();
        version.getDataClassFromStr("{\"code\":1,\"msgs\":\"成功\",\"version_code\":2,\"file_path\":\"x.apk\"}");
        assertEquals(1, version.code);
        assertEquals("成功", version.msgs);
        // version_code and file_path are present in the JSON, yet the test expects them to stay
        // null, so this bean takes only code and msgs.
        assertNull(version.version_code);
        assertNull(version.file_path);
    }

    @Test
    public void preferencesReadBackWithTheDefaultsType() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.put("s", "北京");
        prefs.put("i", 3);
        prefs.put("b", true);
        prefs.put("l", 1L << 40);
        prefs.put("f", 1.5f);
        assertEquals("北京", prefs.get("s", ""));
        assertEquals(3, prefs.get("i", 0));
        assertEquals(true, prefs.get("b", false));
        assertEquals(1L << 40, prefs.get("l", 0L));
        assertEquals(1.5f, prefs.get("f", 0f));
        // A key never written returns the given default, whatever its type.
        assertEquals(7, prefs.get("missing", 7));
        assertEquals("", prefs.get("missing", ""));
        // After a null put, reading with a default yields that default rather than the earlier
        // string.
        prefs.put("s", null);
        assertEquals("默认", prefs.get("s", "默认"));
    }
}
