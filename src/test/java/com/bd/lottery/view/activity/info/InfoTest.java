/*
 * Exercises the info tab. InfoActivity lists articles for the saved city with paging and
 * pull-to-refresh, reloads on a NetworkEvent after the city changes, and opens InfoContentActivity
 * with the tapped row's id. InfoContentActivity loads that article's HTML into a WebView. settle
 * advances the main looper clock while polling, and row binds items through the screen's own
 * adapter. A last test calls BaseMvpActivity.refreshData directly to check how it handles empty
 * and null pages.
 */
package com.bd.lottery.view.activity.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bd.basics.R;
import com.bd.lottery.AppHarness;
import com.bd.lottery.base.BaseMvpActivity;
import com.bd.lottery.event.NetworkEvent;
import com.bd.lottery.utils.PreferenceHelper;
import com.bd.lottery.view.activity.lottery.LotteryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    private final PreferenceHelper sp = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    /** Runs the main looper, with its clock, until the condition holds (animations, delays). */
    private static void settle(BooleanSupplier condition) {
        // Each poll first advances the clock 100 ms, so posted delays and animations get to run
        // before the condition is checked.
        AppHarness.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Title and date of a row, bound by the screen's own adapter. */
    private static String row(RecyclerView list, int position) {
        // Binding a fresh holder can read any position, including rows off screen that have no
        // attached view.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.tv_date)).getText();
    }

    @Test
    public void listPagesRefreshesFollowsCityAndOpensRow() {
        // The screen reads the saved city name and id to choose which list to request.
        sp.put("select_city", "北京");
        sp.put("select_city_id", 1);
        // A LotteryActivity stays alive beside it, so the next check shows the loading dialog
        // belongs to InfoActivity.
        Robolectric.buildActivity(LotteryActivity.class).setup(); // the other tab, alive beside it
        ActivityController<InfoActivity> c = Robolectric.buildActivity(InfoActivity.class).setup();
        InfoActivity a = c.get();
        // each screen's loading dialog shows over its own window
        assertSame(a, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        RecyclerView list = a.findViewById(R.id.rv_info);
        SmartRefreshLayout refresh = a.findViewById(R.id.srl_info);
        settle(() -> list.getAdapter().getItemCount() == 10);
        // The date is the first article's epoch millis formatted the same way, in the local time
        // zone.
        assertEquals("北京小客车指标资讯 第1期 " + String.format("%tY年%<tm月%<td日", 1714527000000L), row(list, 0));
        assertTrue(row(list, 9).startsWith("北京小客车指标资讯 第10期 "));

        // a user pulls a moment after the list shows, once closeLoad's post (500 ms on) ran
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This city has 12 articles and pages hold 10, so one load-more adds the last 2 rows.
        refresh.autoLoadMore();
        settle(() -> list.getAdapter().getItemCount() == 12 && refresh.getState() == RefreshState.None);
        assertTrue(row(list, 11).startsWith("北京小客车指标资讯 第12期 "));
        // A second load-more returns the state to None with no new rows.
        refresh.autoLoadMore();
        settle(() -> refresh.getState() == RefreshState.None);
        assertEquals(12, list.getAdapter().getItemCount());
        // No request asked for page 0 or page 3, so paging starts at 1 and stops after the short
        // second page.
        assertTrue(ShadowLog.getLogsForTag("request").stream().noneMatch(l -> l.msg.matches("(?s).*infoList\\?page=[03].*")));

        // Refresh goes back to page 1 and replaces the list with its 10 rows.
        refresh.autoRefresh();
        settle(() -> list.getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);
        assertTrue(row(list, 0).startsWith("北京小客车指标资讯 第1期 "));

        sp.put("select_city", "杭州");
        sp.put("select_city_id", 2);
        // Posting a NetworkEvent makes the screen reload with the newly saved city, whose list has
        // 3 rows.
        EventBus.getDefault().post(new NetworkEvent(2));
        settle(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(row(list, 0).startsWith("杭州摇号规则说明 "));
        // Clicking the second row starts the content screen with that article's id, 202 here.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent content = shadowOf(a).getNextStartedActivity();
        assertEquals(InfoContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(202, content.getIntExtra("infoId", 0));
    }

    @Test
    public void contentLoadsItsHtml() {
        InfoContentActivity screen = Robolectric.buildActivity(InfoContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoContentActivity.class).putExtra("infoId", 105)).setup().get();
        WebView web = screen.findViewById(R.id.wv_info_content);
        AppHarness.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Article 105 is expected to carry the first city's fifth issue title.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("北京小客车指标资讯 第5期"));
    }

    @Test
    public void refreshDataEndsPagingOnEmptyOrNullAndClearsOnlyPageOne() {
        BaseRecyclerAdapter<Object> adapter = new BaseRecyclerAdapter<Object>(R.layout.item_info) {
            @Override
            protected void bindView(BaseByViewHolder<Object> holder, Object item, int position) {
            }
        };
        List<Object> shown = new ArrayList<>(List.of("a"));
        // An empty page after the first returns -1 and keeps the shown rows, and so does a null
        // page; only an empty first page clears the list.
        assertEquals(-1, BaseMvpActivity.refreshData(new ArrayList<>(), 2, shown, adapter, null));
        assertEquals(List.of("a"), shown);
        assertEquals(-1, BaseMvpActivity.refreshData(null, 3, shown, adapter, null));
        assertEquals(List.of("a"), shown);
        assertEquals(-1, BaseMvpActivity.refreshData(new ArrayList<>(), 1, shown, adapter, null));
        assertTrue(shown.isEmpty());
    }
}
