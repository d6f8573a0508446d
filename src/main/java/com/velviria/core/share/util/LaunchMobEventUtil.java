/*
 * Each Event constant fixes its label once; getMsg returns it unchanged for the analytics call.
 */
package com.velviria.core.share.util;

/**
 * Labels of the launch page's analytics events.
 */
public class LaunchMobEventUtil {
    public enum Event {
        SHOW_LAUNCH_IMAGE("展示启动图");

        private final String msg;

        Event(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }
}
