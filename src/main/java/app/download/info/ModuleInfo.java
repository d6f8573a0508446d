/*
 * Plain holder that pairs a screen's class name with its data string.
 */
package app.download.info;

/**
 * A screen of this app that an action opens by class name, with its data.
 */
public class ModuleInfo {
    public String moduleName;
    public String data;
}
