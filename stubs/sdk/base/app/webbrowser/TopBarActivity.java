// Stand-in for the MMC SDK's top-bar activity (not to be had): the content goes under an
// MMCTopBarView that the subclass sets up (top bar, back button, title, right button); the bar's
// other two views (close and share) are shown or hidden through viewHelper.
package sdk.base.app.webbrowser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import oms.mmc.widget.MMCTopBarView;

public abstract class TopBarActivity extends AppCompatActivity {
    public final ViewHelper viewHelper = new ViewHelper();

    public static class ViewHelper {
        public View firstView;
        public View secondView;
        public boolean firstViewVisible = true;
        public boolean secondViewVisible = true;

        public void setViewVisible(View view, boolean visible) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        MMCTopBarView topBar = new MMCTopBarView(this);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        viewHelper.firstView = topBar.getCloseButton();
        viewHelper.secondView = topBar.getShareButton();
        setupTopBar(topBar);
        setupBackButton(topBar.getBackButton());
        setupTitle(topBar.getTitleView());
        setupRightButton(topBar.getRightButton());
    }

    public void setFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNow();
    }

    public void setupTopBar(MMCTopBarView topBar) {
    }

    public void setupBackButton(Button backButton) {
    }

    public void setupTitle(TextView titleView) {
    }

    public void setupRightButton(Button rightButton) {
    }
}
