/*
 * Declares a File upload on the Presenter and on the Model, where the Model's version also takes
 * the ApiCallback that gets the response.
 */
package com.bd.lottery.contract;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.ApiCallback;

import java.io.File;

public interface UploadContract {


    interface View {

    }

    interface Model {
        void upload(File file, RequestType requestType, ApiCallback callback);

    }


    interface Presenter {
        void upload(File file, RequestType requestType);
    }

}
