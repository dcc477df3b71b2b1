/*
 * Declares a result lookup by issueno and code and a nextTime query, each on the Presenter and,
 * with an extra ApiCallback for the result, on the Model.
 */
package com.bd.lottery.contract;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.ApiCallback;

public interface LotteryContract {


    interface View {

    }

    interface Model {
        void lottery(String issueno, String code, RequestType requestType, ApiCallback callback);

        void nextTime(RequestType requestType, ApiCallback callback);
    }


    interface Presenter {
        void lottery(String issueno, String code, RequestType requestType);

        void nextTime(RequestType requestType);
    }

}
