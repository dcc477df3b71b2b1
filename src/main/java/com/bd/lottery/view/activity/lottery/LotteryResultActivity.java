/*
 * Shows one draw result handed over by LotteryActivity: a won or not-won image and layout, chosen
 * by dispNum, plus a list of the result's disp_data rows. initView reads the "result" and "name"
 * extras, builds the list from the result, then sets which layout is visible. The share actions
 * send a packaged image resource rather than a screenshot. This class sends no requests, and its
 * onSuccess and onError do nothing.
 */
package com.bd.lottery.view.activity.lottery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bd.basics.R;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.base.BaseMvpActivity;
import com.bd.lottery.bean.LotteryResultBean;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class LotteryResultActivity extends BaseMvpActivity implements View.OnClickListener {
    private LinearLayout yesLayout, noLayout, hbLayout;
    private ImageView resultImage;
    private ByRecyclerView recyclerView;
    private TextView shareText, hbShareText, nameText;

    private BaseRecyclerAdapter<LotteryResultBean.DispDataBean> adapter;
    /**
     * Set once in initView from the "result" extra; initAdapter and onClick both read it, so
     * initAdapter must run after it is assigned.
     */
    private LotteryResultBean result;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lottery_result;
    }

    private void initAdapter() {
        adapter = new BaseRecyclerAdapter<LotteryResultBean.DispDataBean>(R.layout.item_lottery_result) {
            @Override
            protected void bindView(BaseByViewHolder<LotteryResultBean.DispDataBean> holder, LotteryResultBean.DispDataBean item, int position) {
                // Each row shows the eid, name and tid of one DispDataBean in three text views.
                holder.setText(R.id.tv_time, item.getEid());
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_num, item.getTid());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(result.getDisp_data());
    }

    private void shareResultImage(int resId) {
        // Builds an android.resource URI from the resource's package, type and entry names, for
        // example package/mipmap/icon_yes_lottery for the won image.
        Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(resId)
                + "/" + getResources().getResourceTypeName(resId)
                + "/" + getResources().getResourceEntryName(resId));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);// 设置分享行为
        shareIntent.setType("image/*");  // 设置分享内容的类型
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "恭喜您，摇中了！"));
    }

    @Override
    public void initView() {
        setTitleStr("摇号结果");
        setLeftBtnClick();
        yesLayout = findViewById(R.id.ll_lottery_result_yes);
        noLayout = findViewById(R.id.ll_lottery_result_no);
        recyclerView = findViewById(R.id.rv_lottery);
        hbLayout = findViewById(R.id.ll_lottery_hb);
        resultImage = findViewById(R.id.iv_result);
        shareText = findViewById(R.id.tv_share);
        hbShareText = findViewById(R.id.tv_hb_share);
        nameText = findViewById(R.id.tv_result_name);

        shareText.setOnClickListener(this);
        hbShareText.setOnClickListener(this);
        hbLayout.setOnClickListener(this);
        resultImage.setOnClickListener(this);

        // The message is always built from the searched name; which layout is visible is decided
        // below.
        nameText.setText("未查询到\"" + getIntent().getStringExtra("name") + "\"中签记录");
        result = (LotteryResultBean) getIntent().getSerializableExtra("result");
        initAdapter();
        // A dispNum above zero counts as a win and shows the yes image and layout; zero or less
        // shows the no versions. For example, dispNum 1 gives yes and 0 gives no.
        resultImage.setImageDrawable(getResources().getDrawable
                (result.getDispNum() > 0 ? R.mipmap.icon_yes_lottery : R.mipmap.icon_no_lottery));
        yesLayout.setVisibility(result.getDispNum() > 0 ? View.VISIBLE : View.GONE);
        noLayout.setVisibility(result.getDispNum() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_result:
            // Tapping the image and tapping the share text do the same thing: both share the image
            // currently shown.
            case R.id.tv_share:
                shareResultImage(result.getDispNum() > 0 ? R.mipmap.icon_yes_lottery : R.mipmap.icon_no_lottery);
                break;
            case R.id.tv_hb_share:
                // The hb share text opens the hbLayout overlay, and tapping that overlay closes it
                // again.
                hbLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_lottery_hb:
                hbLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String msg, RequestType requestType) {

    }

    @Override
    public void onSuccess(Object result, RequestType requestType) {

    }
}
