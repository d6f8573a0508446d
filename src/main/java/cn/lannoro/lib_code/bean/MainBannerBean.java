/*
 * Holds one banner's four strings; each getter returns its public field unchanged, so an unset
 * field reads as null.
 */
package cn.lannoro.lib_code.bean;

/**
 * A banner of the discover tab: its picture, and what a tap opens (action, data).
 */
public class MainBannerBean {
    public String title;
    public String imgUrl;
    public String action;
    public String data;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
