/*
 * Checks LotteryResultActivity, which gets a LotteryResultBean and a name as intent extras. start
 * builds one row per dispNum with ids derived from the loop index. With rows, the win block, the
 * list and the win image show; with none, the not-found block shows the name. assertOutcome checks
 * the outcome image and that sharing sends that same mipmap resource through a chooser.
 */
package com.bd.lottery.view.activity.lottery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bd.basics.R;
import com.bd.lottery.AppHarness;
import com.bd.lottery.bean.LotteryResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LotteryResultTest {

    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    private LotteryResultActivity start(String name, int dispNum) {
        List<LotteryResultBean.DispDataBean> rows = new ArrayList<>();
        for (int i = 1; i <= dispNum; i++) {
            LotteryResultBean.DispDataBean row = new LotteryResultBean.DispDataBean();
            // The index is appended to the prefix, so row 2 gets eid "202402" and tid
            // "1002100012342".
            row.setEid("20240" + i);
            row.setName(name);
            row.setTid("100210001234" + i);
            rows.add(row);
        }
        LotteryResultBean result = new LotteryResultBean();
        // A dispNum of 0 with an empty list selects the no-win layout.
        result.setDispNum(dispNum);
        result.setDisp_data(rows);
        return Robolectric.buildActivity(LotteryResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LotteryResultActivity.class).putExtra("result", result).putExtra("name", name)).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The outcome image shown, and the same image shared through the chooser. */
    private static void assertOutcome(LotteryResultActivity a, int image, String entry) {
        // Comparing the resource id the drawable was created from ties the check to the chosen
        // image rather than its pixels.
        assertEquals(image, shadowOf(((ImageView) a.findViewById(R.id.iv_result)).getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream URI names the mipmap by its resource entry name under the app's package.
        assertEquals("android.resource://com.bd.basics/mipmap/" + entry, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void winListsRowsAndHbOpensAndCloses() {
        LotteryResultActivity a = start("张伟", 2);
        RecyclerView list = a.findViewById(R.id.rv_lottery);
        // Both rows are attached children because setup has already laid out the list.
        assertEquals(2, list.getChildCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("202402 张伟 1002100012342",
                text(row, R.id.tv_time) + " " + text(row, R.id.tv_name) + " " + text(row, R.id.tv_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_lottery_result_yes).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_lottery_result_no).getVisibility());
        assertOutcome(a, R.mipmap.icon_yes_lottery, "icon_yes_lottery");
        View hb = a.findViewById(R.id.ll_lottery_hb);
        // The hb share text shows the overlay, and tapping the overlay itself hides it again.
        a.findViewById(R.id.tv_hb_share).performClick();
        assertEquals(View.VISIBLE, hb.getVisibility());
        hb.performClick();
        assertEquals(View.GONE, hb.getVisibility());
    }

    @Test
    public void noWinShowsNotFoundName() {
        LotteryResultActivity a = start("王五", 0);
        assertEquals(View.GONE, a.findViewById(R.id.ll_lottery_result_yes).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_lottery_result_no).getVisibility());
        // The name appears in quotes inside the not-found message, looked up from the window's
        // decor view.
        assertEquals("未查询到\"王五\"中签记录", text(a.getWindow().getDecorView(), R.id.tv_result_name));
        assertOutcome(a, R.mipmap.icon_no_lottery, "icon_no_lottery");
    }
}
