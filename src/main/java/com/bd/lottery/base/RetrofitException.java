/*
 * Turns any request failure into a ResponseThrowable that carries a numeric code and a Chinese
 * message for the user, and keeps the original failure as its cause. getResponseThrowable checks
 * the failure's type in a fixed order and falls back to UNKNOWN. The class itself only holds that
 * static method and the codes.
 */
package com.bd.lottery.base;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Maps a request failure to a code and a short message the user can read.
 */
public class RetrofitException {

    /** 未知错误 */
    public static final int UNKNOWN = 1000;
    /** 解析错误 */
    public static final int PARSE_ERROR = 1001;
    /** 网络错误, the server cannot be reached */
    public static final int NETWORK_ERROR = 1002;
    /** 连接超时 */
    public static final int TIMEOUT = 1003;

    /**
     * No instances are made; only the static mapping is used.
     */
    private RetrofitException() {
    }

    /**
     * An HTTP error answer keeps its status as the code, e.g. 404 gives "网络错误(HTTP 404)".
     * Other failures get one of the constants above.
     */
    public static ResponseThrowable getResponseThrowable(Throwable e) {
        if (e instanceof HttpException) {
            // HTTP statuses such as 404 or 502 lie below the 1000-based constants, so the code
            // alone tells a server status from a local failure.
            int status = ((HttpException) e).code();
            return new ResponseThrowable(e, status, "网络错误(HTTP " + status + ")");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponseThrowable(e, TIMEOUT, "连接超时");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponseThrowable(e, NETWORK_ERROR, "连接服务器失败");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof android.net.ParseException
                || e instanceof MalformedJsonException) {
            return new ResponseThrowable(e, PARSE_ERROR, "解析错误");
        }
        // Anything unmatched ends here, such as an IllegalStateException; a null e does too, since
        // instanceof is false for null.
        return new ResponseThrowable(e, UNKNOWN, "未知错误");
    }

    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        public ResponseThrowable(Throwable cause, int code, String message) {
            // super gets the same message and cause, so getMessage() matches the public field and
            // getCause() returns the original failure.
            super(message, cause);
            this.code = code;
            this.message = message;
        }
    }
}
