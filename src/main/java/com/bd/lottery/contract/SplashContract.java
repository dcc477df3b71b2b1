/*
 * Declares a newversion call on the Presenter and, taking an extra ApiCallback for the result, on
 * the Model.
 */
package com.bd.lottery.contract;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.ApiCallback;

public interface SplashContract {

    interface View {

    }

    interface Model {
        void newversion(RequestType requestType, ApiCallback callback);
    }


    interface Presenter {
        void newversion(RequestType requestType);
    }

}
