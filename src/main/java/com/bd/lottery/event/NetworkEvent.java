/*
 * Event posted on EventBus by NetWorkChangeReceiver, with code 1 when Wi-Fi or mobile data is
 * connected.
 */
package com.bd.lottery.event;

public class NetworkEvent {
    private int code;
    private Object data;

    public NetworkEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
