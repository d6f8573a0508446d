/*
 * Checks that the service contract screen shows its title in the toolbar from the public library's
 * shared layout. The test also checks that the toolbar's left image closes the screen.
 */
package cn.lannoro.lib_code.activity;

import android.widget.TextView;

import com.velviria.lib_public.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceContractActivityTest {

    @Test
    public void showsItsTitleUnderTheSharedToolbarAndBackCloses() {
        ActivityController<ServiceContractActivity> controller =
                Robolectric.buildActivity(ServiceContractActivity.class).setup();
        ServiceContractActivity activity = controller.get();

        TextView title = activity.findViewById(R.id.baseToolbarTitleTv);
        assertEquals("服务合同", title.getText().toString());

        // The left image of the shared toolbar acts as back and finishes the activity.
        activity.findViewById(R.id.baseToolbarLeftImg).performClick();
        assertTrue(activity.isFinishing());
    }
}
