/*
 * Mutable holder for a dialog's settings: an int open value plus action, productId, actionContent
 * and bg_url strings, each with a plain getter and setter. Unlike most beans here it is neither
 * final nor Serializable.
 */
package cn.lannoro.lib_code.bean;

public class NewUserDialogBean {
    /**
     * An int, so it reads 0 when never set rather than null.
     */
    public int open;
    public String action;
    public String productId;
    public String actionContent;
    public String bg_url;

    public String getAction() {
        return action;
    }

    public String getActionContent() {
        return actionContent;
    }

    public String getBg_url() {
        return bg_url;
    }

    public int getOpen() {
        return open;
    }

    public String getProductId() {
        return productId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
