package com.vellalor.knight.entity;

import android.text.TextUtils;

/**
 * Envelope of the handle-order answers (read with Gson): success is code 200 or result "pass",
 * and the message may come as message or msg.
 */
public class BaseBean<T> {

    private int code;
    private String result;
    private String message;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 200 || "pass".equals(result);
    }

    public T getData() {
        return data;
    }

    /**
     * message if set, else msg, else "".
     */
    public String getMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return msg == null ? "" : msg;
    }
}
