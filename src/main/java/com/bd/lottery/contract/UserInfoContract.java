/*
 * Declares login with two strings and a request type on the Presenter, and the same on the Model
 * plus the ApiCallback for the result.
 */
package com.bd.lottery.contract;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.ApiCallback;

public interface UserInfoContract {


    interface View {

    }

    interface Model {
        void login(String username, String password, RequestType requestType, ApiCallback callback);

    }


    interface Presenter {
        void login(String username, String password, RequestType requestType);
    }

}
