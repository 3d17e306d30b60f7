/*
 * Maps any throwable from a request to a ResponeThrowable with a code and a user-facing message,
 * so callers deal with one error type. Server-side failures arrive as ServerException, built from
 * the reply's error_code and msg, and keep that code. HTTP failures keep their status, and
 * everything else gets one of the ERROR codes. handleException is the only entry point, and it may
 * be called again on its own result.
 */
package com.solrebex.toolslibrary.net;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

/**
 * Turns any error of a request into a code and a message for the user.
 */
public class ExceptionHandle {

    /**
     * Codes of errors that did not come from the server's reply (a ServerException keeps the
     * server's error_code; an HTTP error keeps the HTTP status).
     */
    public static class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORD_ERROR = 1002;
        public static final int SSL_ERROR = 1005;
        public static final int TIMEOUT_ERROR = 1006;
    }

    private ExceptionHandle() {
    }

    /**
     * ServerException: its code and message (the server's error_code and msg). HTTP error status:
     * that status, "网络错误". Unreadable reply: 1001 "解析错误". No connection / unknown host: 1002
     * "连接失败". SSL handshake: 1005 "证书验证失败". Timeout: 1006 "连接超时". Anything else: 1000
     * "未知错误". A ResponeThrowable is returned as it is.
     */
    public static ResponeThrowable handleException(Throwable e) {
        // Checked first so that an error already mapped comes back unchanged. Without this it
        // would fall to the last branch and be wrapped again as 1000 未知错误.
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        }
        ResponeThrowable ex;
        if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            ex = new ResponeThrowable(e, se.code);
            ex.message = se.message;
        } else if (e instanceof HttpException) {
            // For example, a 404 status gives code 404 with the message 网络错误.
            ex = new ResponeThrowable(e, ((HttpException) e).code());
            ex.message = "网络错误";
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof JSONException || e instanceof java.text.ParseException
                || e instanceof android.net.ParseException) {
            ex = new ResponeThrowable(e, ERROR.PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "连接失败";
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponeThrowable(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponeThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else {
            ex = new ResponeThrowable(e, ERROR.UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * A request error as the user sees it.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        /**
         * This is the text meant for the user. It differs from getMessage(), which
         * Exception(Throwable) sets from the cause's toString().
         */
        public String message;

        /**
         * code is fixed at construction. message stays null until handleException sets it.
         */
        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * A reply the server marked as failed (or that lacks the data asked for).
     */
    public static class ServerException extends RuntimeException {
        public int code;
        public String message;

        public ServerException(int code, String message) {
            // super(message) makes getMessage() equal to the message field, unlike
            // ResponeThrowable.
            super(message);
            this.code = code;
            this.message = message;
        }
    }
}
