package com.vellalor.knight.entity;

/**
 * Envelope of the handle-order answers (read with Gson): success is result "pass", with its message.
 */
public class BaseBean<T> {

    private String result;
    private String message;
    private T data;

    public boolean isSuccess() {
        return "pass".equals(result);
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
