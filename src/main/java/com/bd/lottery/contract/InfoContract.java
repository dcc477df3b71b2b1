/*
 * Declares the info calls, a paged list by page and status and a content query by id, on the
 * Presenter and again on the Model, where each also takes an ApiCallback for the result.
 */
package com.bd.lottery.contract;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.ApiCallback;

public interface InfoContract {


    interface View {


    }

    interface Model {
        void infoList(int page, int status, RequestType requestType, ApiCallback callback);

        void queryInfoContent(int id, RequestType requestType, ApiCallback callback);
    }


    interface Presenter {
        void infoList(int page, int status, RequestType requestType);

        void queryInfoContent(int id, RequestType requestType);
    }

}
