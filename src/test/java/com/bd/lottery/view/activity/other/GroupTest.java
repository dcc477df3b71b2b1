/*
 * Checks the tab host screen: each tab's label and target activity, choosing a tab by the "page"
 * extra of a new intent, and the double-back exit. The exit test uses real sleeps because the
 * screen times back presses by the wall clock.
 */
package com.bd.lottery.view.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.AppHarness;
import com.bd.lottery.view.activity.info.InfoActivity;
import com.bd.lottery.view.activity.lottery.LotteryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    @Test
    public void tabsOpenTheirScreensAndPageSelectsTab() {
        ActivityController<GroupActivity> c = Robolectric.buildActivity(GroupActivity.class).setup();
        TabHost host = c.get().getTabHost();
        String[][] tabs = {{"首页", LotteryActivity.class.getName()}, {"资讯", InfoActivity.class.getName()}};
        for (String[] tab : tabs) {
            // Tabs are looked up by tag, and each tag is the same text as its label.
            ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(host).getSpecByTag(tab[0]));
            assertEquals(tab[1], spec.getContentAsIntent().getComponent().getClassName());
            assertEquals(tab[0], ((TextView) spec.getIndicatorAsView().findViewById(R.id.tv_tab_text)).getText());
        }
        // The "page" extra picks tab 1. A later intent without it goes back to tab 0.
        c.newIntent(new Intent().putExtra("page", 1));
        assertEquals(1, host.getCurrentTab());
        c.newIntent(new Intent());
        assertEquals(0, host.getCurrentTab());
    }

    @Test
    public void secondBackWithinTwoSecondsFinishes() throws InterruptedException {
        GroupActivity a = Robolectric.buildActivity(GroupActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed, and it toasts instead of finishing.
        assertTrue(a.dispatchKeyEvent(back));
        assertEquals("再点一次将退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        Thread.sleep(2100); // the app reads the wall clock, which idleFor does not move
        ShadowToast.reset();
        // After the 2.1 s gap this press counts as a new first press, so it only toasts again.
        a.dispatchKeyEvent(back);
        assertEquals("再点一次将退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // This press comes within two seconds of the previous one, so the screen finishes.
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }
}
