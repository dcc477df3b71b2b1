/*
 * Main lottery screen: it picks a city, shows the countdown to the next draw, and looks up draw
 * results by name or number. initView sends two requests, the city list under REQUEST0 and the
 * draw schedule under REQUEST2, and a search sends REQUEST1; onSuccess branches on these three
 * types. The chosen city is held in selectedCity and in preferences under "select_city" and
 * "select_city_id", and each change posts NetworkEvent(2) so InfoActivity reloads for the new
 * city. The cities list and the cityNames array are filled together, so a picker position indexes
 * both.
 */
package com.bd.lottery.view.activity.lottery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.base.BaseMvpActivity;
import com.bd.lottery.bean.CityBean;
import com.bd.lottery.bean.LotteryResultBean;
import com.bd.lottery.bean.LotteryTimeBean;
import com.bd.lottery.event.NetworkEvent;
import com.bd.lottery.presenter.CityPresenter;
import com.bd.lottery.presenter.LotteryPresenter;
import com.bd.lottery.utils.ScreenshotUtil;
import com.bd.lottery.dialog.SelectDialog;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LotteryActivity extends BaseMvpActivity implements View.OnClickListener {
    private LinearLayout cityLayout, qrLayout;
    private TextView cityText, dayText, updateText, nextTimeText, queryButton, serviceText, shareText;
    private EditText queryEdit;
    private CityPresenter cityPresenter;
    private LotteryPresenter lotteryPresenter;
    /**
     * Kept in the same order as cityNames; the picker's position is used to read the city id from
     * this list.
     */
    private List<CityBean> cities = new ArrayList<>();

    private String selectedCity;
    /**
     * Stays null until the city list reply arrives; onClick checks this to decide whether to
     * resend the request.
     */
    private String[] cityNames;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lottery;
    }

    /**
     * Shares a screenshot by saving the bitmap to the device image store and sending its content
     * URI through a chooser to any app that accepts images.
     */
    private void shareBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        // The screenshot is written to the shared media store, and the returned URI string is what
        // the share intent points at; null means the store refused it.
        String uriString = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "摇号助手", null);
        if (uriString == null) {
            showToast("分享失败");
            return;
        }
        Uri uri = Uri.parse(uriString);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);// 设置分享行为
        shareIntent.setType("image/*");  // 设置分享内容的类型
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "恭喜您，摇中了！"));
    }

    private void showCityPicker() {
        // -1 means the saved city is not in the list; if a name appeared twice, the last match
        // would win.
        int select = -1;
        for (int i = 0; i < cityNames.length; i++) {
            if (selectedCity.equals(cityNames[i])) select = i;
        }
        // The index of the saved city is passed to the dialog along with all city names.
        SelectDialog dialog = new SelectDialog(this, cityNames, select, new SelectDialog.SelectListener() {
            @Override
            public void onSelected(String text, int position) {
                cityText.setText(text);
                selectedCity = text;
                // Name and id are stored together so that screens reading "select_city_id" match
                // the name shown here.
                spUtil.put("select_city", selectedCity);
                spUtil.put("select_city_id", cities.get(position).getCityId());
                // Code 2 is the city-changed signal that InfoActivity.refreshMessages handles.
                EventBus.getDefault().post(new NetworkEvent(2));
            }
        });
        dialog.show();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void initView() {
        setTitleStr("摇号");
        setLeftBtnInvisible();
        cityPresenter = new CityPresenter();
        cityPresenter.attachView(this);
        lotteryPresenter = new LotteryPresenter();
        lotteryPresenter.attachView(this);

        cityLayout = findViewById(R.id.ll_lottery_city);
        cityText = findViewById(R.id.tv_lottery_city);
        dayText = findViewById(R.id.tv_next_day);
        updateText = findViewById(R.id.tv_updata_time);
        nextTimeText = findViewById(R.id.tv_next_time);
        queryEdit = findViewById(R.id.et_lottery_info);
        queryButton = findViewById(R.id.tv_query_lottery);
        qrLayout = findViewById(R.id.ll_lottery_qr);
        serviceText = findViewById(R.id.tv_service);
        shareText = findViewById(R.id.tv_share);

        cityLayout.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        qrLayout.setOnClickListener(this);
        shareText.setOnClickListener(this);
        // This is an empty string when no city has been saved yet; onSuccess then picks a default.
        selectedCity = (String) spUtil.get("select_city", "");
        cityText.setText(selectedCity);
        showLoading();
        // The city list and the schedule are requested one after the other under different request
        // types, so onSuccess can tell the replies apart.
        cityPresenter.list(RequestType.REQUEST0);
        lotteryPresenter.nextTime(RequestType.REQUEST2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_lottery_city:
                if (cityNames != null) {
                    showCityPicker();
                } else {
                    showToast("没有找到城市信息,请重新点击重试");
                    // Tapping the city row before the list has loaded resends the city request
                    // instead of opening the picker.
                    cityPresenter.list(RequestType.REQUEST0);
                }
                break;
            case R.id.tv_query_lottery:
                // Checks run in order: a city is chosen, the query is not blank, and it holds no
                // blocked word; the first check that fails shows a message and stops before any
                // request.
                if (TextUtils.isEmpty(selectedCity)) {
                    showToast("请先选择查询城市");
                    return;
                }
                // Input made only of whitespace counts as empty because of trim, but the untrimmed
                // text is what gets sent.
                if (TextUtils.isEmpty(getText(queryEdit).trim())) {
                    showToast("请输入要查询的姓名或编号");
                    return;
                }
                if (getText(queryEdit).indexOf("习近平") != -1) {
                    showToast("您输入的查询中存在屏蔽词");
                    return;
                }
                showLoading();
                lotteryPresenter.lottery(getText(queryEdit), selectedCity, RequestType.REQUEST1);
                break;
            case R.id.tv_service:
                qrLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_lottery_qr:
                qrLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_share:
                // The current screen is captured as a bitmap and passed to shareBitmap.
                shareBitmap(ScreenshotUtil.capture(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String msg, RequestType requestType) {
        // Errors from all three request types are shown the same way.
        showToast(msg);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onSuccess(Object result, RequestType requestType) {
        switch (requestType) {
            case REQUEST0:
                // cities is replaced by the reply, while cityNames is rebuilt only when the reply
                // is not empty.
                cities = (List<CityBean>) result;
                if (cities.size() > 0) {
                    cityNames = new String[cities.size()];
                    for (int i = 0; i < cityNames.length; i++) {
                        // For example, a reply of two cities gives a two-entry cityNames in the
                        // same order, so index 1 in the picker maps to cities.get(1).
                        cityNames[i] = cities.get(i).getCityName();
                    }
                    // no city chosen yet: default to the first one
                    if (TextUtils.isEmpty(selectedCity)) {
                        selectedCity = cityNames[0];
                        cityText.setText(selectedCity);
                        spUtil.put("select_city", selectedCity);
                        // Posting the event here too lets InfoActivity load news for the default
                        // city.
                        spUtil.put("select_city_id", cities.get(0).getCityId());
                        EventBus.getDefault().post(new NetworkEvent(2));
                    }
                } else {
                    showToast("没有找到城市信息");
                }
                break;
            case REQUEST1:
                List<LotteryResultBean> data = (List<LotteryResultBean>) result;
                if (data.size() > 0) {
                    // Only the first result is passed on, together with the typed query as "name";
                    // an empty result list opens nothing and shows no message.
                    intent = new Intent(this, LotteryResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("result", (Serializable) data.get(0));
                    intent.putExtra("name", getText(queryEdit));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case REQUEST2:
                LotteryTimeBean timeBean = (LotteryTimeBean) result;
                // The day count is wrapped in a font tag so Html.fromHtml renders it in red.
                dayText.setText(Html.fromHtml("距离摇号还有 <font color='red'>" + timeBean.getDay() + "</font> 天"));
                updateText.setText("数据更新:" + timeBean.getUpdataTime());
                nextTimeText.setText("下次摇号:" + timeBean.getNextLotteryTime());
                break;
            default:
                break;
        }
    }
}
