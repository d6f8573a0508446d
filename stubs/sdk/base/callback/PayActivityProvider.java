// Stand-in for the MMC SDK (not to be had): a web screen names the activity that pays for it;
// that is what the web page fragment asks of its activity (IGetPayActivity).
package sdk.base.callback;

import sdk.core.web.IGetPayActivity;

public interface PayActivityProvider extends IGetPayActivity {
    Class<?> getPayActivityClass();

    @Override
    default Class<?> getPayActClass() {
        return getPayActivityClass();
    }
}
