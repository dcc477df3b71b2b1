/*
 * Pairs a Presenter.list that takes only a request type with a Model.list that also takes the
 * ApiCallback for its result.
 */
package com.bd.lottery.contract;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.ApiCallback;

public interface CityContract {


    interface View {

    }

    interface Model {
        void list(RequestType requestType, ApiCallback callback);
    }


    interface Presenter {
        void list(RequestType requestType);
    }

}
