/*
 * Uploads a file as a multipart request. The file becomes a form part named "message", two
 * plain-text parts carry fixed values, and all three go to UploadService.uploadFile. The call runs
 * through RetrofitManager.requestRaw instead of requestBase, and what it returns goes to
 * SubscriptionManager.addDisposable.
 */
package com.bd.lottery.model;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.RetrofitManager;
import com.bd.lottery.api.SubscriptionManager;
import com.bd.lottery.api.ApiCallback;
import com.bd.lottery.contract.UploadContract;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

public class UploadModel implements UploadContract.Model {
    @Override
    public void upload(File file, RequestType requestType, ApiCallback callback) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("message", file.getName(), requestFile);
        // Fixed values: every upload sends the same bucket and channel text.
        RequestBody bucket = RequestBody.create(MediaType.parse("text/plain"), "baoding_voice");
        RequestBody channel = RequestBody.create(MediaType.parse("text/plain"), "android");
        SubscriptionManager.getInstance().addDisposable(
                RetrofitManager.getInstance().requestRaw(
                        requestType,
                        RetrofitManager.getInstance().getUploadService().uploadFile(body, bucket, channel), callback));
    }
}
