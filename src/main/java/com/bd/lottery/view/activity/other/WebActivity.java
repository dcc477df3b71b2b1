/*
 * Hosts a WebView that shows either a remote page or inline HTML passed in the launching intent,
 * and serves the page's file-upload requests. initView picks the content mode, configures settings
 * and installs two clients. The WebViewClient hides the progress bar, refuses pages with
 * certificate errors and hands some app URL schemes to other apps. The WebChromeClient answers
 * file chooser requests by launching a chooser that offers the camera and any content picker.
 * onActivityResult then returns the result to the page. filePathCallback and cameraImagePath carry
 * state between the chooser launch and that result.
 */
package com.bd.lottery.view.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bd.basics.R;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.base.BaseMvpActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebActivity extends BaseMvpActivity {


    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Holds the page's pending upload callback between onShowFileChooser and onActivityResult. It
     * is null when no request is open.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * cameraImagePath is the "file:" URI string handed back for a camera photo. imageFilePath is
     * the plain path of the same file.
     */
    private String cameraImagePath, imageFilePath;
    private String compressPath = "";

    private String pageUrl = "";
    private String pageType = "";

    /**
     * The prefix is img_ plus the day in yyyyMMdd and an underscore. createTempFile adds a unique
     * number before ".jpg", so each call makes a new file. It throws IOException when the file
     * cannot be created in the public Pictures folder.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    /**
     * Makes sure the QWB/temp folder exists on external storage. It points compressPath at
     * compress.png inside it and deletes any earlier file of that name.
     */
    private void prepareTempFolder() {
        compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File fileTemp = new File(compressPath);
        if (!fileTemp.exists())
            fileTemp.mkdirs();
        compressPath += File.separator + "compress.png";
        File fileTempDelete = new File(compressPath);
        if (fileTempDelete.exists()) {
            fileTempDelete.delete();
        }
    }


    @Override
    public void initView() {
        setLeftBtnClick();
        setTitleStr("资讯详情");
        webView = findViewById(R.id.wb_main);
        progressBar = findViewById(R.id.pb_web);

        pageType = getIntent().getStringExtra("pageType");
        // An absent extra reads as null, which isEmpty treats like an empty string, so the URL
        // mode is used.
        if (TextUtils.isEmpty(pageType)) {
            pageUrl = getIntent().getStringExtra("path");
            webView.loadUrl(pageUrl);
        } else {
            progressBar.setVisibility(View.GONE);
            setTitleStr(pageType);
            // The HTML string comes from the "data" extra. The page's title replaces the default
            // one.
            webView.loadDataWithBaseURL(null, getIntent().getStringExtra("data"), "text/html", "utf-8", null);
        }
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // setAcceptThirdPartyCookies exists only from Lollipop, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void startIntent() {
            }
        }, "webviewAndroid");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check failed, rather
                // than proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // These schemes are opened through ACTION_VIEW by whatever app handles them.
                // Returning true keeps the WebView from trying to load them itself.
                if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("tel://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {


                    view.loadUrl(url);
                    Log.e("webView=====", url);
                    return false;
                }
            }


        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                prepareTempFolder();
                // Any earlier open request is answered with null first, so the page is not left
                // waiting before the new callback replaces it.
                if (WebActivity.this.filePathCallback != null) {
                    WebActivity.this.filePathCallback.onReceiveValue(null);
                }
                WebActivity.this.filePathCallback = filePathCallback;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera option is only prepared when some app can handle image capture.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                    File imageFile = null;
                    try {
                        imageFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", cameraImagePath);
                    } catch (IOException ex) {
                        Log.e("ContentValues", "Image file creation failed", ex);
                    }
                    // The photo file backs both the capture's output URI and the value returned
                    // later. If creating it failed, the camera entry is dropped from the chooser.
                    if (imageFile != null) {
                        cameraImagePath = "file:" + imageFile.getAbsolutePath();
                        imageFilePath = imageFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    } else {
                        takePictureIntent = null;
                    }
                }

                // The main chooser target is any openable file of any type. The camera intent,
                // when present, is offered beside it as an initial intent.
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("*/*");
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                // Request code 1 ties this launch to the branch in onActivityResult.
                startActivityForResult(chooserIntent, 1);

                // Returning true tells the WebView this code now owns filePathCallback and will
                // answer it.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 answers the page's file request: the picked file, or the camera's photo
        // when the result carries no data. A cancelled chooser answers null.
        if (requestCode == 1 && filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    results = new Uri[]{data.getData()};
                } else if (cameraImagePath != null) {
                    results = new Uri[]{Uri.parse(cameraImagePath)};
                }
            }
            filePathCallback.onReceiveValue(results);
            // Clearing the callback after answering keeps a later result from answering it a
            // second time.
            filePathCallback = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_web;
    }

    @Override
    public void onSuccess(Object response, RequestType requestType) {

    }

    @Override
    public void onError(String msg, RequestType requestType) {

    }
}
