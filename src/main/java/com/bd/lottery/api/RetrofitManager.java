package com.bd.lottery.api;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import c.a.d0.c_2;
import c.a.l;

import com.bd.lottery.ZMainApplication;
import com.bd.lottery.util.PreferenceHelper;
import com.bd.lottery.base.BaseHttpResponse;
import com.bd.lottery.base.BaseLotteryHttpResponse;
import com.bd.lottery.view.activity.login.LoginActivity;

import e.a0;
import e.c0;
import e.d0;
import e.q;
import e.t;
import e.u;
import e.x;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private static RetrofitManager instance;
    private Retrofit retrofit = null;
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

    public static String decodeUrl(String url) {
        String realUrl = null;
        try {
            realUrl = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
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
        return text.replaceAll("((?:token|password)=)[^&\\s]*", "$1***")
                .replaceAll("(\"(?:token|password)\"\\s*:\\s*\")[^\"]*", "$1***");
    }

    public <T> c_2<BaseLotteryHttpResponse<T>> requestLottery(final RequestType requestType, l<BaseLotteryHttpResponse<T>> flowable, final ApiCallback callback) {
        token = "";
        return flowable
                .compose(RxSchedulers.<BaseLotteryHttpResponse<T>>ioToMain())
                .subscribeWith(new c_2<BaseLotteryHttpResponse<T>>() {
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

    public <T> c_2<BaseHttpResponse<T>> requestBase(final RequestType requestType, l<BaseHttpResponse<T>> flowable, final ApiCallback callback) {
        token = "";
        return flowable
                .compose(RxSchedulers.<BaseHttpResponse<T>>ioToMain())
                .subscribeWith(new c_2<BaseHttpResponse<T>>() {
                    @Override
                    public void onNext(BaseHttpResponse<T> baseHttpBean) {
                        if (baseHttpBean.code == 403) {
                            String userId = (String) PreferenceHelper.getInstance(ZMainApplication.getInstance()).get("userId", "");
                            if (!TextUtils.isEmpty(userId)) {
                                PreferenceHelper.getInstance(ZMainApplication.getInstance()).put("userId", "");
                                PreferenceHelper.getInstance(ZMainApplication.getInstance()).put("token", "");
                                PreferenceHelper.getInstance(ZMainApplication.getInstance()).put("userName", "");
                                PreferenceHelper.getInstance(ZMainApplication.getInstance()).put("userImg", "");
                                Intent intent = new Intent(ZMainApplication.getInstance(), LoginActivity.class);
                                intent.putExtra("code", "403");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ZMainApplication.getInstance().startActivity(intent);
                                ZMainApplication.finishAll();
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

    public <T> c_2<T> requestRaw(final RequestType requestType, l<T> flowable, final ApiCallback callback) {
        token = "";
        return flowable
                .compose(RxSchedulers.<T>ioToMain())
                .subscribeWith(new c_2<T>() {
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

    public ApiService getApiService() {
        return getRetrofit().create(ApiService.class);
    }

    public ApiService getLotteryService() {
        RetrofitUrlManager.getInstance().putDomain("lottery","https://sp0.baidu.com/9_Q4sjW91Qh3otqbppnN2DJv/pae/common/api/");
        return getRetrofit().create(ApiService.class);
    }

    public ApiService getUploadService() {
        RetrofitUrlManager.getInstance().putDomain("upload","http://203.0.113.10:5050/");
        return getRetrofit().create(ApiService.class);
    }


    String userAgent = "Mozilla/5.0 (Windows NT 6.2; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.87 Safari/537.36";

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (RetrofitManager.class) {
                if (retrofit == null) {
                    RetrofitUrlManager retrofitUrlManager = RetrofitUrlManager.getInstance();
                    x.b_2 builder = new x.b_2();
                    builder.a(new HeaderInterceptor());
                    builder.a(new TokenInterceptor());
                    builder.a(new LoggingInterceptor());
                    builder.c(5, TimeUnit.SECONDS);
                    builder.e(5, TimeUnit.SECONDS);
                    builder.d(5, TimeUnit.SECONDS);
                    x client = retrofitUrlManager.with(builder).b();
                    retrofit = new Retrofit.Builder()
                            .baseUrl("http://m.api.example/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(client)
                            .build();
                }
            }
        }
        return retrofit;
    }

    public class HeaderInterceptor implements u {

        @Override

        public c0 intercept(u.a_2 chain) throws IOException {
            a0 request = chain.request();
            a0.a_2 builder = request.h();

            builder.a("Connection", "keep-alive");
            builder.a("User-Agent", userAgent);
            builder.a("content-type", "application/json");
            builder.e(request.g(), request.a());
            request = builder.b();
            return chain.d(request);
        }
    }


    public class LoggingInterceptor implements u {
        @Override

        public c0 intercept(u.a_2 chain) throws IOException {
            a0 request = chain.request();
            long t1 = System.nanoTime();
            String method = request.g();
            JSONObject jsonObject = new JSONObject();

            if ("POST".equals(method) || "PUT".equals(method)) {
                if (request.a() instanceof q) {
                    q formBody = (q) request.a();
                    if (formBody != null) {
                        for (int i = 0; i < formBody.d(); i++) {
                            try {
                                jsonObject.put(formBody.c(i), formBody.b(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.e("request", String.format("接口请求 %s on %s  %nRequestParams:%s%nMethod:%s", maskSecrets(String.valueOf(request.i())), chain.e(), maskSecrets(decodeUrl(jsonObject.toString())), request.g()));
                } else {
                    f.e_2 requestbuffer = new f.e_2();
                    if (request.a() != null) {
                        request.a().writeTo(requestbuffer);
                        String params = requestbuffer.Y();
                        Log.e("request", String.format("接口请求 %s on %s  %nRequestParams:%s%nMethod:%s", maskSecrets(String.valueOf(request.i())), chain.e(), maskSecrets(decodeUrl(params)), request.g()));
                    }

                }
            } else {
                Log.e("request", String.format("接口请求 %s on %s%nMethod:%s", maskSecrets(String.valueOf(request.i())), chain.e(), request.g()));
            }
            c0 response = chain.d(request);
            long t2 = System.nanoTime();

            d0 responseBody = response.S(1048576);
            String body = responseBody.string();

            Log.e("request", String.format("接口返回: %s %n" + "返回json:%s %n" + "耗时：%.1fms", maskSecrets(String.valueOf(response.V().i())), maskSecrets(decodeUrl(body)), (t2 - t1) / 1e6d));
            return response;
        }
    }

    public class TokenInterceptor implements u {
        @Override

        public c0 intercept(u.a_2 chain) throws IOException {
            a0 request = chain.request();
            if (request.g().equals("GET")) {
                t.a_2 builder = request.i().p();
                String param = TextUtils.isEmpty(RetrofitManager.this.token) ? (String) PreferenceHelper.getInstance(ZMainApplication.getInstance()).get("token", "") : RetrofitManager.this.token;
                builder.c("token", param);
                t url = builder.d();
                a0.a_2 requestBuilder = request.h();
                requestBuilder.i(url);
                request = requestBuilder.b();
            } else if (request.g().equals("POST")) {
                if (request.a() instanceof q) {
                    q.a_2 builder = new q.a_2();
                    q body = (q) request.a();
                    for (int i = 0; i < body.d(); i++) {
                        builder.b(body.a(i), body.b(i));
                    }
                    String param = TextUtils.isEmpty(RetrofitManager.this.token) ? (String) PreferenceHelper.getInstance(ZMainApplication.getInstance()).get("token", "") : RetrofitManager.this.token;
                    builder.b("token", param);
                    q newBody = builder.c();
                    a0.a_2 postBuilder = request.h();
                    postBuilder.f(newBody);
                    request = postBuilder.b();
                }
            }
            return chain.d(request);
        }
    }


}
