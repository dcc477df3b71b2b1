package com.bd.lottery.base;

import com.bd.lottery.api.RequestType;
import com.uber.autodispose.AutoDisposeConverter;

/**
 * Description: 对于MVP中的View的基类接口
 */
public interface BaseView {
    // 在不引发新操作时非阻塞显示加载框
    void showLoading();
    // 在引发新操作时非阻塞显示加载框
    void showLoading(String message);
    // 隐藏加载框
    void hideLoading();
    // 使用toast简单提示
    void showToast(String message);
    // 数据请求成功返回
    void onSuccess(Object object, RequestType mRequestType);
    // 数据请求错误返回
    void onError(String message, RequestType mRequestType);

    <T> AutoDisposeConverter<T> bindAutoDispose();
}
