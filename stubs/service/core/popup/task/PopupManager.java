// Stand-in for the MMC daily-popup SDK (not to be had): see PopupTask.
package service.core.popup.task;

public class PopupManager {
    private static final PopupManager INSTANCE = new PopupManager();

    public boolean forceShow;

    public static PopupManager getInstance() {
        return INSTANCE;
    }
}
