/*
 * Checks the result screen for order "paid-1". The test does not extend the server base, and the
 * screen is read straight after setup with no settling, so the three results and their points are
 * there as soon as the activity is built. Pull-to-refresh, the service and home buttons, and the
 * plain opening of the test screen are checked too.
 */
package cn.lannoro.lib_code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velviria.lib_code.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private static ResultActivity open() {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", "paid-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("intentValueKey", bundle);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void theResultsOfTheAssetShowWithTheirPoints() {
        ResultActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.resultItemList);
        // Three results are listed. The first one's title is 性格倾向：外向型.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("性格倾向：外向型", ((TextView) list.getChildAt(0).findViewById(R.id.resultItemTitle)).getText().toString());
        LinearLayout points = list.getChildAt(0).findViewById(R.id.resultItemTextLl);
        // Each point is a `TextView` in the row's point layout, and its text begins with ○.
        assertEquals(2, points.getChildCount());
        assertEquals("○做决定较快，行动力强", ((TextView) points.getChildAt(1)).getText().toString());
    }

    @Test
    public void pullToRefreshReadsThemAgainAndStops() {
        ResultActivity activity = open();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.resultItemRefresh);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // Refreshing is already off after `onRefresh` returns, and the same three results remain.
        assertFalse(refresh.isRefreshing());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.resultItemList)).getAdapter().getItemCount());
    }

    @Test
    public void theServiceAndHomeButtons() {
        ResultActivity activity = open();
        activity.findViewById(R.id.psyDescServiceLL).performClick();
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.psyDescBackHomeLL).performClick();
        // The looper is idled before the checks so that the home tap's work has run.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTestScreenOpens() {
        // The test screen is built with no intent extras and must not finish itself on start.
        PsychologyTestActivity activity = Robolectric.buildActivity(PsychologyTestActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
