// Stand-in for the data-pick analytics SDK's event kinds (an analytics service, not rebuilt).
package com.velviria.lamandys.liba_datapick.enums;

public enum LogType {
    INFO, INFOUPDATE, INFOLINK
}
