/*
 * Loads one news item's HTML by id and shows it in a WebView. initView sends the query with the
 * "infoId" extra from InfoActivity, or -1 if that extra is missing, and then configures the
 * WebView. onSuccess receives the reply as a String and loads it as inline HTML. The presenter is
 * attached to this activity, so its replies come back through onSuccess and onError.
 */
package com.bd.lottery.view.activity.info;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bd.basics.R;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.base.BaseMvpActivity;
import com.bd.lottery.presenter.InfoPresenter;

public class InfoContentActivity extends BaseMvpActivity {
    private WebView webView;

    private InfoPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_content;
    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);// 不能缩放
        settings.setBuiltInZoomControls(true);//设置是否出现缩放工具
        // 自适应屏幕
        settings.setLoadWithOverviewMode(true);
        // Together with overview mode, the wide viewport lets the page lay out at its own width
        // and then be scaled down to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Third-party cookie control exists only from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void startIntent() {
            }
        }, "webviewAndroid");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding, so a page with a
                // bad certificate is not shown.
                handler.cancel();
            }
        });
    }

    @Override
    public void initView() {
        setLeftBtnClick();
        setTitleStr("资讯详情");
        presenter = new InfoPresenter();
        presenter.attachView(this);
        webView = findViewById(R.id.wv_info_content);
        showLoading();
        presenter.queryInfoContent(getIntent().getIntExtra("infoId", -1), RequestType.REQUEST0);
        initWebSettings();
    }

    @Override
    public void onError(String msg, RequestType requestType) {

    }

    @Override
    public void onSuccess(Object result, RequestType requestType) {
        String data = (String) result;
        // With a null base URL, the HTML is loaded inline as UTF-8 text, and relative links in it
        // have no page address to resolve against.
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }
}
