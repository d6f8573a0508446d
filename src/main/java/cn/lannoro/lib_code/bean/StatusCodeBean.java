/*
 * Generic wrapper that pairs a String code and msg with a data payload of type T. Since code is
 * text, checks on it must compare Strings, not numbers.
 */
package cn.lannoro.lib_code.bean;

public final class StatusCodeBean<T> {
    public String code;
    public String msg;
    public T data;

    public final String getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }

    public final T getData() {
        return data;
    }

}
