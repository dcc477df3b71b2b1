/*
 * Receives each successful response, untyped, together with the RequestType the request started
 * with. Implementers cast obj to the expected type.
 */
package com.bd.lottery.api;

public interface ResultCallback {
    void getSuccess(Object obj, RequestType requestType);
}
