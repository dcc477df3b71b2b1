/*
 * Checks app start-up with AppHarness prepared before each test. The application must be
 * ZMainApplication and must have registered a NetWorkChangeReceiver for connectivity changes. The
 * package's launcher intent must name SplashActivity, and that activity, built from this intent,
 * must inflate the splash layout.
 */
package com.bd.lottery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.bd.basics.R;
import com.bd.lottery.AppHarness;
import com.bd.lottery.ZMainApplication;
import com.bd.lottery.api.NetWorkChangeReceiver;
import com.bd.lottery.view.activity.other.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    @Test
    public void launcherIntentStartsSplashUnderTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZMainApplication);
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // The |= keeps the flag true once any receiver matches both type and action, so the
            // order of registration does not matter.
            registered |= wrapper.getBroadcastReceiver() instanceof NetWorkChangeReceiver
                    && wrapper.getIntentFilter().hasAction("android.net.conn.CONNECTIVITY_CHANGE");
        }
        assertTrue(registered);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so the layout is in place
        // before its id and content view are checked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(R.layout.activity_splashpage, splash.getLayoutId());
        assertNotNull(splash.findViewById(android.R.id.content));
    }
}
