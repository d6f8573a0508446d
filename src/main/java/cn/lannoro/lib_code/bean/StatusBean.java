/*
 * Holds a message and a status, both Strings, read through final getters.
 */
package cn.lannoro.lib_code.bean;

public final class StatusBean {
    public String msg;
    public String status;

    public final String getMsg() {
        return msg;
    }

    public final String getStatus() {
        return status;
    }

}
