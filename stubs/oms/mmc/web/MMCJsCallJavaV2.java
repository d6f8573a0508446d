// Stand-in for the MMC web-browser SDK (not to be had): the same bridge under the script name MMCWKEventClient.
package oms.mmc.web;

import sdk.core.web.JsCallJavaCallBack;

public class MMCJsCallJavaV2 extends MMCJsCallJava {
    public MMCJsCallJavaV2(JsCallJavaCallBack callBack) {
        super(callBack);
    }
}
