/*
 * Two lists of string entries read from an online parameter; the getters return the same list
 * objects, which stay null until set.
 */
package cn.lannoro.lib_code.bean;

import java.util.List;

/**
 * The online parameter privacyStatus: where cancelling the privacy dialog closes the app, and
 * where the dialog is not shown ("channel-deviceTag" entries, or "all").
 */
public class PrivacyStatusBean {
    public List<String> enableCancelExit;
    public List<String> hideDialog;

    public List<String> getEnableCancelExit() {
        return enableCancelExit;
    }

    public List<String> getHideDialog() {
        return hideDialog;
    }
}
