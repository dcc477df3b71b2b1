/*
 * Shows a paged list of news items for the city saved in preferences, and opens an item's detail
 * screen when it is tapped. initView reads the saved city name and id, sets up the list and the
 * refresh layout, then requests page 1. Pull-to-refresh, load-more and the city-change event all
 * call presenter.infoList with the current page and cityId, and every reply comes back in
 * onSuccess under REQUEST0. These paths share the page field: each sets it before a request, and
 * it is then replaced by the value refreshData returns.
 */
package com.bd.lottery.view.activity.info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bd.basics.R;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.base.BaseMvpActivity;
import com.bd.lottery.bean.InfoBean;
import com.bd.lottery.event.NetworkEvent;
import com.bd.lottery.presenter.InfoPresenter;
import com.bd.lottery.utils.AppUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfoActivity extends BaseMvpActivity implements View.OnClickListener {
    private TextView cityText, serviceText;
    private LinearLayout qrLayout;
    private ByRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private InfoPresenter presenter;

    private BaseRecyclerAdapter<InfoBean> adapter;
    /**
     * Backing list shared by the adapter, refreshData and the click handler; a tapped position is
     * looked up here, so it must stay in step with what the adapter shows.
     */
    private List<InfoBean> infos = new ArrayList<>();
    /**
     * page starts at 1 for the first request; cityId stays 0 until initView reads it from
     * preferences.
     */
    private int page = 1, cityId = 0;
    private String city = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_info;
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh always restarts from the first page of the current city.
                page = 1;
                presenter.infoList(page, cityId, RequestType.REQUEST0);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // page is -1 once there is nothing more to load
                if (page == -1) {
                    closeLoad(refreshLayout);
                } else {
                    // Load-more asks for the next page number; for example, after page 2 has
                    // loaded, the request is for page 3.
                    page++;
                    presenter.infoList(page, cityId, RequestType.REQUEST0);
                }
            }
        });
    }

    private void initList() {
        adapter = new BaseRecyclerAdapter<InfoBean>(R.layout.item_info) {
            @Override
            protected void bindView(BaseByViewHolder<InfoBean> holder, InfoBean item, int position) {
                holder.setText(R.id.tv_title, item.getTitle());
                // The creation time is formatted with a Chinese year-month-day pattern.
                holder.setText(R.id.tv_date, !TextUtils.isEmpty(item.getCreateTime() + "") ?
                        AppUtils.formatDate(item.getCreateTime(), "yyyy年MM月dd日") : "");
            }
        };
        recyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                intent = new Intent(InfoActivity.this, InfoContentActivity.class);
                // The detail screen reads this id as its "infoId" extra and falls back to -1 when
                // it is absent.
                intent.putExtra("infoId", infos.get(position).getId());
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(infos);
    }

    private void showQr(View view) {
        qrLayout.setVisibility(View.VISIBLE);
    }

    private void hideQr(View view) {
        qrLayout.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        presenter = new InfoPresenter();
        presenter.attachView(this);
        setLeftBtnInvisible();
        cityText = findViewById(R.id.tv_info_city);
        serviceText = findViewById(R.id.tv_service);
        qrLayout = findViewById(R.id.ll_lottery_qr);
        recyclerView = findViewById(R.id.rv_info);
        refreshLayout = findViewById(R.id.srl_info);
        serviceText.setOnClickListener(view -> {
            showQr(view);
        });
        qrLayout.setOnClickListener(view -> {
            hideQr(view);
        });
        // Preferences return Object, so each value is cast to the type it was saved with;
        // LotteryActivity writes these keys when a city is picked.
        city = (String) spUtil.get("select_city", "");
        setTitleStr(city + "摇号助手");
        cityText.setText(city + "摇号资讯");
        cityId = (int) spUtil.get("select_city_id", 0);
        // The list and listeners are set up before the first request so the reply has an adapter
        // to fill.
        initList();
        initRefresh();
        showLoading();
        presenter.infoList(page, cityId, RequestType.REQUEST0);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onError(String msg, RequestType requestType) {

    }

    @Override
    public void onSuccess(Object result, RequestType requestType) {
        switch (requestType) {
            case REQUEST0:
                List<InfoBean> data = (List<InfoBean>) result;
                BaseMvpActivity.closeLoad(refreshLayout);
                // refreshData gets the current page, the newly loaded items, the shared list and
                // the adapter; its return value becomes the page that the next load-more reads.
                page = refreshData(data, page, infos, adapter, null);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it updates views; LotteryActivity posts code 2 after it
     * stores a new city.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(NetworkEvent event) {
        // code 2: the selected city changed
        if (event.getCode() == 2) {
            cityText.setText(spUtil.get("select_city", "") + "摇号");
            cityId = (int) spUtil.get("select_city_id", 0);
            // Resetting page to 1 makes the reload start from the first page for the new cityId.
            page = 1;
            presenter.infoList(page, cityId, RequestType.REQUEST0);
        }
    }
}
