/*
 * Builds the app's single OkHttp and Retrofit stack and runs requests through it. getRetrofit
 * lazily creates one Retrofit whose client sends each call through HeaderInterceptor,
 * TokenInterceptor and LoggingInterceptor, in that order, and lets RetrofitUrlManager redirect
 * calls tagged with a Domain-Name header. getApiService, getLotteryService and getUploadService
 * all create ApiService from that same Retrofit; the latter two first register their domain.
 * requestBase, requestLottery and requestRaw subscribe on the IO scheduler and hand results, on
 * the main thread, to an ApiCallback together with a RequestType tag. They return the observer so
 * the caller can dispose it.
 */
package com.bd.lottery.api;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bd.lottery.ZMainApplication;
import com.bd.lottery.utils.PreferenceHelper;
import com.bd.lottery.base.BaseHttpResponse;
import com.bd.lottery.base.BaseLotteryHttpResponse;
import com.bd.lottery.view.activity.login.LoginActivity;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    /**
     * Created once, on the first getInstance call, under the class lock.
     */
    private static RetrofitManager instance;
    /**
     * Built on the first getRetrofit call and reused after that.
     */
    private Retrofit retrofit = null;
    /**
     * Read by TokenInterceptor. Every request method resets it to empty before subscribing, and
     * nothing else here assigns it, so the interceptor falls back to the token stored in
     * preferences.
     */
    private String token;

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Decodes percent-escapes while leaving stray percent signs and pluses as written. For
     * example, "a+b%zz%41" becomes "a%2Bb%25zz%41" and then decodes to "a+b%zzA".
     */
    public static String decodeUrl(String url) {
        String realUrl = null;
        try {
            // A "%" not followed by two hex digits would make URLDecoder throw, so it is escaped
            // as %25 first; "50%" decodes back to "50%".
            realUrl = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            // Without this step decoding would turn "+" into a space.
            realUrl = realUrl.replaceAll("\\+", "%2B");
            realUrl = URLDecoder.decode(realUrl, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realUrl;
    }

    // Hides token and password values before they reach the log
    private static String maskSecrets(String text) {
        if (text == null) {
            return null;
        }
        // Example: "a=1&token=xyz" becomes "a=1&token=***", and {"password" : "p"} becomes
        // {"password" : "***"}. The first pattern stops at "&" or whitespace, the second at the
        // closing quote.
        return text.replaceAll("((?:token|password)=)[^&\\s]*", "$1***")
                .replaceAll("(\"(?:token|password)\"\\s*:\\s*\")[^\"]*", "$1***");
    }

    /**
     * Does no status check: every emitted response goes to getSuccess, and any stream error goes
     * to callback.error.
     */
    public <T> DisposableObserver<BaseLotteryHttpResponse<T>> requestLottery(final RequestType requestType, Observable<BaseLotteryHttpResponse<T>> flowable, final ApiCallback callback) {
        token = "";
        return flowable
                .compose(RxSchedulers.<BaseLotteryHttpResponse<T>>ioToMain())
                .subscribeWith(new DisposableObserver<BaseLotteryHttpResponse<T>>() {
                    @Override
                    public void onNext(BaseLotteryHttpResponse<T> entity) {
                        callback.getSuccess(entity, requestType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.error(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as requestLottery, but a body code of 403 can force a logout instead of reaching
     * the callback.
     */
    public <T> DisposableObserver<BaseHttpResponse<T>> requestBase(final RequestType requestType, Observable<BaseHttpResponse<T>> flowable, final ApiCallback callback) {
        token = "";
        return flowable
                .compose(RxSchedulers.<BaseHttpResponse<T>>ioToMain())
                .subscribeWith(new DisposableObserver<BaseHttpResponse<T>>() {
                    @Override
                    public void onNext(BaseHttpResponse<T> baseHttpBean) {
                        // A 403 is treated as a lost session only while a user id is stored. With
                        // no user id, the response reaches getSuccess like any other.
                        if (baseHttpBean.code == 403) {
                            String userId = (String) PreferenceHelper.getInstance(ZMainApplication.getInstance()).get("userId", "");
                            if (!TextUtils.isEmpty(userId)) {
                                // The cleared token means the next request gets an empty token
                                // from TokenInterceptor.
                                PreferenceHelper.getInstance(ZMainApplication.getInstance()).put("userId", "");
                                PreferenceHelper.getInstance(ZMainApplication.getInstance()).put("token", "");
                                PreferenceHelper.getInstance(ZMainApplication.getInstance()).put("userName", "");
                                PreferenceHelper.getInstance(ZMainApplication.getInstance()).put("userImg", "");
                                Intent intent = new Intent(ZMainApplication.getInstance(), LoginActivity.class);
                                intent.putExtra("code", "403");
                                // Needed because the activity is started from the Application
                                // context rather than from an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ZMainApplication.getInstance().startActivity(intent);
                                // Closes every tracked screen but the last one. Neither getSuccess
                                // nor error is called in this branch.
                                ZMainApplication.finishAll();
                            } else {
                                callback.getSuccess(baseHttpBean, requestType);
                            }
                        } else {
                            callback.getSuccess(baseHttpBean, requestType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.error(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * For endpoints whose response has no wrapper, such as uploadFile.
     */
    public <T> DisposableObserver<T> requestRaw(final RequestType requestType, Observable<T> flowable, final ApiCallback callback) {
        token = "";
        return flowable
                .compose(RxSchedulers.<T>ioToMain())
                .subscribeWith(new DisposableObserver<T>() {
                    @Override
                    public void onError(Throwable e) {
                        callback.error(e);
                    }

                    @Override
                    public void onNext(T t) {
                        callback.getSuccess(t, requestType);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each call creates a new ApiService proxy backed by the shared Retrofit.
     */
    public ApiService getApiService() {
        return getRetrofit().create(ApiService.class);
    }

    public ApiService getLotteryService() {
        // Registers the "lottery" domain so RetrofitUrlManager rewrites the host of calls tagged
        // "Domain-Name:lottery". The URL is read from the system property api.lottery.url, with a
        // built-in default, and is set again on every call.
        RetrofitUrlManager.getInstance().putDomain("lottery", System.getProperty("api.lottery.url", "https://sp0.baidu.com/9_Q4sjW91Qh3otqbppnN2DJv/pae/common/api/"));
        return getRetrofit().create(ApiService.class);
    }

    public ApiService getUploadService() {
        // Same as above for the "upload" domain, read from api.upload.url.
        RetrofitUrlManager.getInstance().putDomain("upload", System.getProperty("api.upload.url", "http://203.0.113.10:5050/"));
        return getRetrofit().create(ApiService.class);
    }


    /**
     * Sent as the User-Agent on every request by HeaderInterceptor.
     */
    String userAgent = "Mozilla/5.0 (Windows NT 6.2; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.87 Safari/537.36";

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (RetrofitManager.class) {
                if (retrofit == null) {
                    RetrofitUrlManager retrofitUrlManager = RetrofitUrlManager.getInstance();
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Application interceptors run in the order they are added. LoggingInterceptor
                    // therefore logs the request after the token has been added, and its timing
                    // covers only the later stages and the network.
                    builder.addInterceptor(new HeaderInterceptor());
                    builder.addInterceptor(new TokenInterceptor());
                    builder.addInterceptor(new LoggingInterceptor());
                    // A server that is slower than 5 seconds to connect, accept data or answer
                    // fails the call, and the failure reaches callback.error.
                    builder.connectTimeout(5, TimeUnit.SECONDS);
                    builder.writeTimeout(5, TimeUnit.SECONDS);
                    builder.readTimeout(5, TimeUnit.SECONDS);
                    // with(builder) adds RetrofitUrlManager's host-switching interceptor before
                    // the client is built.
                    OkHttpClient client = retrofitUrlManager.with(builder).build();
                    retrofit = new Retrofit.Builder()
                            .baseUrl(System.getProperty("api.main.url", "http://m.api.example/"))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(client)
                            .build();
                }
            }
        }
        return retrofit;
    }

    /**
     * addHeader appends, so a header of the same name already on the request is kept alongside the
     * new one.
     */
    public class HeaderInterceptor implements Interceptor {

        @Override

        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();

            builder.addHeader("Connection", "keep-alive");
            builder.addHeader("User-Agent", userAgent);
            builder.addHeader("content-type", "application/json");
            builder.method(request.method(), request.body());
            request = builder.build();
            return chain.proceed(request);
        }
    }


    /**
     * Logs each request before sending it and each response afterwards, passing URLs and bodies
     * through decodeUrl and maskSecrets.
     */
    public class LoggingInterceptor implements Interceptor {
        @Override

        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.nanoTime();
            String method = request.method();
            JSONObject jsonObject = new JSONObject();

            if ("POST".equals(method) || "PUT".equals(method)) {
                // Form fields are collected into a JSON object so the log shows one map. For
                // example, account=a&password=p is logged as {"account":"a","password":"***"}.
                if (request.body() instanceof FormBody) {
                    FormBody formBody = (FormBody) request.body();
                    if (formBody != null) {
                        for (int i = 0; i < formBody.size(); i++) {
                            try {
                                jsonObject.put(formBody.name(i), formBody.encodedValue(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.e("request", String.format("接口请求 %s on %s  %nRequestParams:%s%nMethod:%s", maskSecrets(String.valueOf(request.url())), chain.connection(), maskSecrets(decodeUrl(jsonObject.toString())), request.method()));
                } else {
                    // Other bodies, such as JSON or multipart, are written into a separate Buffer
                    // and logged as UTF-8 text. A POST without a body logs nothing here.
                    Buffer requestbuffer = new Buffer();
                    if (request.body() != null) {
                        request.body().writeTo(requestbuffer);
                        String params = requestbuffer.readUtf8();
                        Log.e("request", String.format("接口请求 %s on %s  %nRequestParams:%s%nMethod:%s", maskSecrets(String.valueOf(request.url())), chain.connection(), maskSecrets(decodeUrl(params)), request.method()));
                    }

                }
            } else {
                // GET and other methods log only the URL, the connection and the method.
                Log.e("request", String.format("接口请求 %s on %s%nMethod:%s", maskSecrets(String.valueOf(request.url())), chain.connection(), request.method()));
            }
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();

            // peekBody copies up to 1,048,576 bytes (1 MiB) and leaves the real body unread for
            // Gson, so longer bodies are logged cut short.
            ResponseBody responseBody = response.peekBody(1048576);
            String body = responseBody.string();

            // The nanoTime difference divided by 1e6 gives milliseconds. For example, 12,345,678
            // ns is printed as 12.3ms.
            Log.e("request", String.format("接口返回: %s %n" + "返回json:%s %n" + "耗时：%.1fms", maskSecrets(String.valueOf(response.request().url())), maskSecrets(decodeUrl(body)), (t2 - t1) / 1e6d));
            return response;
        }
    }

    /**
     * Attaches the session token to GET queries and to form-encoded POST bodies and leaves every
     * other request unchanged.
     */
    public class TokenInterceptor implements Interceptor {
        @Override

        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            if (request.method().equals("GET")) {
                HttpUrl.Builder builder = request.url().newBuilder();
                // Here the token field is always empty, so the token comes from the stored "token"
                // preference, or "" if none is stored.
                String param = TextUtils.isEmpty(RetrofitManager.this.token) ? (String) PreferenceHelper.getInstance(ZMainApplication.getInstance()).get("token", "") : RetrofitManager.this.token;
                // The parameter is appended even when it is empty, so "app/time/timeList" becomes
                // "app/time/timeList?token=".
                builder.addQueryParameter("token", param);
                HttpUrl url = builder.build();
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.url(url);
                request = requestBuilder.build();
            } else if (request.method().equals("POST")) {
                // Multipart uploads, other POST bodies and methods such as PUT pass through
                // without a token.
                if (request.body() instanceof FormBody) {
                    FormBody.Builder builder = new FormBody.Builder();
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        // Copying the already-encoded names and values with addEncoded keeps them
                        // from being encoded a second time.
                        builder.addEncoded(body.encodedName(i), body.encodedValue(i));
                    }
                    String param = TextUtils.isEmpty(RetrofitManager.this.token) ? (String) PreferenceHelper.getInstance(ZMainApplication.getInstance()).get("token", "") : RetrofitManager.this.token;
                    // addEncoded inserts the token exactly as stored, without percent-encoding it.
                    builder.addEncoded("token", param);
                    FormBody newBody = builder.build();
                    Request.Builder postBuilder = request.newBuilder();
                    postBuilder.post(newBody);
                    request = postBuilder.build();
                }
            }
            return chain.proceed(request);
        }
    }


}
