/*
 * Adds two SvgParent views to a live activity and checks that attaching them starts animation only
 * in the one that has a drawable. The one without a drawable stays idle.
 */
package cn.lannoro.lib_code.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SvgParentTest {
    @Test
    public void aMovieStartsAgainWhenItsViewIsAttachedAndAnEmptyOneDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SvgParent empty = new SvgParent(activity, null);
        SvgParent movie = new SvgParent(activity, null);
        movie.setImageDrawable(new ColorDrawable(0xFF1F9E9E));
        // The views are added to the window only after setContentView, since attaching is the step
        // whose effect is being checked.
        activity.setContentView(new android.widget.FrameLayout(activity));
        ((android.widget.FrameLayout) activity.findViewById(android.R.id.content)).addView(empty);
        ((android.widget.FrameLayout) activity.findViewById(android.R.id.content)).addView(movie);
        assertTrue(movie.isAnimating());
        assertFalse(empty.isAnimating());
    }
}
