/*
 * Checks WebActivity's two ways of loading a page and its handling of file requests from the page.
 * The file test calls the WebChromeClient directly with a list-backed callback. It then answers
 * each chooser intent the screen started through the shadow activity and checks what each callback
 * received.
 */
package com.bd.lottery.view.activity.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebTest {


    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    /**
     * Extras are read in key/value pairs, so an odd count throws at extras[i + 1].
     */
    private WebActivity start(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsPathOrInlineHtmlTitledByPageType() {
        WebActivity page = start("path", "https://example.com/rules");
        // A "path" extra is loaded as a URL.
        assertEquals("https://example.com/rules", shadowOf((WebView) page.findViewById(R.id.wb_main)).getLastLoadedUrl());

        // Without "path", the "data" extra is loaded as HTML, the title comes from "pageType" and
        // the progress bar is hidden.
        WebActivity inline = start("pageType", "用户协议", "data", "<p>协议正文</p>");
        assertEquals("<p>协议正文</p>",
                shadowOf((WebView) inline.findViewById(R.id.wb_main)).getLastLoadDataWithBaseURL().data);
        assertEquals("用户协议", ((TextView) inline.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, inline.findViewById(R.id.pb_web).getVisibility());
    }

    @Test
    public void fileRequestGetsPickedFileOrNullWhenCancelledOrReplaced() {
        WebActivity a = start("path", "https://example.com/upload");
        WebView web = a.findViewById(R.id.wb_main);
        WebChromeClient client = shadowOf(web).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        // The list's add method acts as the ValueCallback. A true return means the screen has
        // taken the request and will answer it later.
        assertTrue(client.onShowFileChooser(web, answers::add, null));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The request is started with code 1, as a chooser wrapping a GET_CONTENT intent.
        assertEquals(1, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/file/7");
        // An OK result with data answers the callback with a one-element array holding that URI.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));

        client.onShowFileChooser(web, answers::add, null);
        // A cancelled result answers with null.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // a request still pending when the page asks again is answered null
        client.onShowFileChooser(web, answers::add, null);
        // This second request finds the third one still pending, so the third list entry becomes
        // null. Its own callback drops its answer, which is why the list ends with three entries.
        client.onShowFileChooser(web, value -> { }, null);
        assertEquals(3, answers.size());
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
        assertNull(answers.get(1));
        assertNull(answers.get(2));
    }
}
