/*
 * Drives the lottery home screen through Robolectric and checks what it shows, saves and starts.
 * setUp registers the test instance on the default EventBus, so the NetworkEvent codes the screen
 * posts are collected in events, and most tests wait on that list before asserting. City choice
 * goes through a SelectDialog whose first NumberPicker child is turned and then confirmed. Each
 * choice is checked three ways: on screen, in the values PreferenceHelper stores and in the events
 * posted. The share test fails the first MediaStore write on purpose to reach the toast path, then
 * shares again to check the chooser and the stored screenshot.
 */
package com.bd.lottery.view.activity.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.AppHarness;
import com.bd.lottery.bean.LotteryResultBean;
import com.bd.lottery.dialog.SelectDialog;
import com.bd.lottery.event.NetworkEvent;
import com.bd.lottery.utils.PreferenceHelper;
import com.bd.lottery.view.activity.info.InfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    /**
     * Filled by onEvent with each posted code; tests treat a non-empty list as the sign that a
     * request has been answered.
     */
    private final List<Integer> events = new ArrayList<>();
    private PreferenceHelper sp;

    @Subscribe
    public void onEvent(NetworkEvent event) {
        events.add(event.getCode());
    }

    @Before
    public void setUp() {
        AppHarness.setUp();
        sp = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // tearDown must unregister this instance, or the default bus keeps every earlier test
        // instance and goes on delivering events to them.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private LotteryActivity start() {
        // setup() runs create, start, postCreate, resume and visible in that order, so the
        // activity has already issued its first requests when it is returned.
        return Robolectric.buildActivity(LotteryActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the city row until the picker opens (the toast asks to tap again); returns its wheel. */
    private static NumberPicker openPicker(Activity a) {
        // A tap made before the city list is loaded only shows a toast. The lambda therefore taps
        // again only while no SelectDialog is showing, and the wait ends once one is.
        AppHarness.waitFor(() -> {
            if (!(ShadowDialog.getLatestDialog() instanceof SelectDialog)) {
                a.findViewById(R.id.ll_lottery_city).performClick();
            }
            return ShadowDialog.getLatestDialog() instanceof SelectDialog;
        });
        // The wheel is taken to be child 0 of the dialog's wheelview container.
        return (NumberPicker) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.wheelview)).getChildAt(0);
    }

    private static void confirm() {
        // Presses the affirm button of whichever dialog is newest, so a SelectDialog has to be
        // showing already.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_affirm).performClick();
    }

    @Test
    public void homeChoosesFirstCityAndShowsNextDraw() {
        LotteryActivity a = start();
        // Both conditions are needed: the event can arrive before the next-draw text has been set.
        AppHarness.waitFor(() -> !events.isEmpty() && !text(a, R.id.tv_next_time).isEmpty());
        assertTrue(events.contains(2));
        assertEquals("北京", sp.get("select_city", ""));
        assertEquals(1, sp.get("select_city_id", 0));
        assertEquals("北京", text(a, R.id.tv_lottery_city));
        // The expected draw day is the 26th of this month, moved to next month once it has passed.
        // On the 28th of a 30-day month this gives 28 days; on the 26th itself it gives 0.
        LocalDate today = LocalDate.now();
        LocalDate next = today.withDayOfMonth(26);
        if (next.isBefore(today)) {
            next = next.plusMonths(1);
        }
        assertEquals("距离摇号还有 " + ChronoUnit.DAYS.between(today, next) + " 天", text(a, R.id.tv_next_day));
        assertEquals("数据更新:2024-05-26", text(a, R.id.tv_updata_time));
        assertEquals("下次摇号:" + next, text(a, R.id.tv_next_time));
    }

    @Test
    public void pickerSavesTurnedCity() {
        LotteryActivity a = start();
        AppHarness.waitFor(() -> !events.isEmpty());
        // Clearing here means the later check sees only the event caused by the new choice.
        events.clear();
        NumberPicker wheel = openPicker(a);
        assertEquals(0, wheel.getValue());
        // NumberPicker.setValue does not notify the listener, so the next line calls it by hand
        // with old value 0 and new value 2, as a user's turn would.
        wheel.setValue(2);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 2);
        confirm();
        assertEquals("广州", text(a, R.id.tv_lottery_city));
        assertEquals("广州", sp.get("select_city", ""));
        // Wheel index 2 saves id 3. In the next test, index 1 holds id 2.
        assertEquals(3, sp.get("select_city_id", 0));
        // Confirming a new city makes the screen post code 2 again.
        assertTrue(events.contains(2));
    }

    @Test
    public void savedCityIsKeptAndTapBeforeListAsksAgain() {
        // These are saved before the activity is built, so it starts with this city already
        // chosen.
        sp.put("select_city", "杭州");
        sp.put("select_city_id", 2);
        // Only create() is run, so the tap below comes before the city list has loaded and gets
        // the retry toast.
        ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class).create();
        LotteryActivity a = c.get();
        a.findViewById(R.id.ll_lottery_city).performClick();
        assertEquals("没有找到城市信息,请重新点击重试", ShadowToast.getTextOfLatestToast());
        c.start().postCreate(null).resume().visible();
        // asked again: the first request and the one of the tap are answered
        AppHarness.waitFor(() -> ShadowLog.getLogsForTag("request").stream()
                .filter(l -> l.msg.startsWith("接口返回") && l.msg.contains("cityList")).count() >= 2);
        NumberPicker wheel = openPicker(a);
        // The picker opens on the saved city's index rather than on 0.
        assertEquals(1, wheel.getValue());
        assertEquals("杭州", text(a, R.id.tv_lottery_city));
        assertEquals("杭州", sp.get("select_city", ""));
        // Confirming without turning the wheel must keep the saved name and id.
        confirm();
        assertEquals("杭州", text(a, R.id.tv_lottery_city));
        assertEquals(2, sp.get("select_city_id", 0));
    }

    @Test
    public void queryChecksInputThenOpensResult() {
        // Only create() is run, so the first query has no city chosen yet.
        ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class).create();
        LotteryActivity a = c.get();
        View query = a.findViewById(R.id.tv_query_lottery);
        EditText edit = a.findViewById(R.id.et_lottery_info);
        query.performClick();
        assertEquals("请先选择查询城市", ShadowToast.getTextOfLatestToast());
        c.start().postCreate(null).resume().visible();
        AppHarness.waitFor(() -> !events.isEmpty());
        // Whitespace alone is treated as empty input.
        edit.setText("  ");
        query.performClick();
        assertEquals("请输入要查询的姓名或编号", ShadowToast.getTextOfLatestToast());
        // Text holding a blocked word is refused before any query is sent.
        edit.setText("查习近平");
        query.performClick();
        assertEquals("您输入的查询中存在屏蔽词", ShadowToast.getTextOfLatestToast());
        edit.setText("张伟");
        query.performClick();
        // The array lets the lambda store the intent it finds, because a captured local must be
        // effectively final.
        Intent[] started = new Intent[1];
        AppHarness.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(LotteryResultActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("张伟", started[0].getStringExtra("name"));
        LotteryResultBean result = (LotteryResultBean) started[0].getSerializableExtra("result");
        // Two matching records came back, and the one at index 1 carries the queried name.
        assertEquals(2, result.getDispNum());
        assertEquals("张伟", result.getDisp_data().get(1).getName());
    }

    @Test
    public void serviceShowsQrAndTapHidesIt() {
        // Both screens are expected to share the same service QR behaviour, so one loop checks
        // each.
        for (Activity a : new Activity[] {start(), Robolectric.buildActivity(InfoActivity.class).setup().get()}) {
            View qr = a.findViewById(R.id.ll_lottery_qr);
            a.findViewById(R.id.tv_service).performClick();
            assertEquals(View.VISIBLE, qr.getVisibility());
            qr.performClick();
            assertEquals(View.GONE, qr.getVisibility());
        }
    }

    @Test
    public void shareSendsScreenshotOrToastsWhenStoreRefuses() throws Exception {
        LotteryActivity a = start();
        // a full store: the first image (the media store gives it id 1) cannot be opened for writing
        shadowOf(a.getContentResolver()).registerOutputStreamSupplier(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"),
                () -> {
                    throw new UncheckedIOException(new IOException("no space left"));
                });
        // The first share hits the failing stream, so it must toast and start nothing.
        a.findViewById(R.id.tv_share).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The second screenshot goes to a URI with no failing supplier, so the chooser opens.
        a.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Removing the trailing numeric id leaves the media store base URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), image.toString().replaceAll("/\\d+$", ""));
        try (InputStream stored = a.getContentResolver().openInputStream(image)) {
            Bitmap shot = BitmapFactory.decodeStream(stored);
            // A width equal to the decor view's shows that the whole window was captured.
            assertEquals(a.getWindow().getDecorView().getWidth(), shot.getWidth());
        }
    }
}
