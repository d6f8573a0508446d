/*
 * Drives the discover page as a HomeFragment inside a bare AppCompatActivity, against the API
 * server that WithApiServer provides. It checks which requests the page makes, how many items each
 * list holds and which screen each tap starts. open attaches the fragment and waits until the
 * loaded sections are bound, and every test builds its own page. titles and rowOf search TextViews
 * by id in that view tree, and opened and started read back the most recently started activity
 * intent.
 */
package cn.lannoro.lib_code.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lib_code.R;

import cn.lannoro.lib_code.activity.CourseDetailsActivity;
import cn.lannoro.lib_code.activity.CourseListActivity;
import cn.lannoro.lib_code.activity.PsychologyDetailActivity;
import cn.lannoro.lib_code.activity.ProductListActivity;
import cn.lannoro.lib_code.activity.QuestionActivity;
import cn.lannoro.lib_code.activity.WhiteNoisePlayerActivity;
import cn.lannoro.lib_code.bean.WhiteNoiseAudio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v1.2 discover page, hosted as a host app would host it. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest extends WithApiServer {

    /**
     * commitNow attaches the fragment synchronously, so getView is non-null on the next line. The
     * wait on a sub-title text means the server responses are already bound before any test counts
     * rows or taps buttons.
     */
    private static View open() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = home.getView();
        await(() -> titles(root).contains("读懂伴侣的心"));
        return root;
    }

    /**
     * Collects the text of every tvSubTitle TextView under root, in the order the inherited texts
     * helper finds them. The list stays empty until the sections are bound.
     */
    private static List<String> titles(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : texts(root, R.id.tvSubTitle, new ArrayList<>())) texts.add(view.getText().toString());
        return texts;
    }

    /**
     * Returns the first TextView with that id whose text equals the given string. Passing a
     * RecyclerView as root limits the search to that list. When nothing matches, it throws an
     * AssertionError naming the text.
     */
    private static View rowOf(View root, int id, String text) {
        for (TextView view : texts(root, id, new ArrayList<>())) {
            if (text.equals(view.getText().toString())) return view;
        }
        throw new AssertionError("no " + text);
    }

    private static String opened() {
        return started().getComponent().getClassName();
    }

    @Test
    public void itLoadsItsRowsInOrderAndTheirButtonsOpenTheirScreens() throws Exception {
        View root = open();
        // The four sources are checked only for presence, so the order in which their requests
        // arrive does not matter.
        for (String request : new String[]{"GET /operating/v2/list", "GET /api/tzxl", "GET /api/white_noise", "GET /api/course/recommend"}) {
            assertTrue(request, server.requests.contains(request));
        }
        // These counts mirror the server data: three items in cbLoopViewPager, two menus, three
        // audios and three courses. Changing that data changes these numbers.
        assertEquals(3, ((RecyclerView) root.findViewById(com.velviria.lib_public.R.id.cbLoopViewPager)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rvMenus)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.rvAudio)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.rvCourse)).getAdapter().getItemCount());
        assertEquals("情感：你的恋爱观是什么样", ((TextView) root.findViewById(R.id.tvProductName)).getText().toString());

        // Each tap is read back at once through its started intent, so every button is paired with
        // exactly one screen. The two product-list buttons differ only in their Type extra.
        tap(root.findViewById(R.id.ivWhiteNoise));
        assertEquals(WhiteNoisePlayerActivity.class.getName(), opened());
        tap(root.findViewById(R.id.ivPsychologyCourse));
        assertEquals(CourseListActivity.class.getName(), opened());
        tap(root.findViewById(R.id.ivPsychologyTest));
        assertEquals("all", started().getStringExtra("Type"));
        tap(root.findViewById(R.id.tvMore));
        assertEquals("free_test", started().getStringExtra("Type"));
        tap(root.findViewById(R.id.layoutTest));
        Intent quiz = started();
        assertEquals(QuestionActivity.class.getName(), quiz.getComponent().getClassName());
        assertTrue(quiz.getBundleExtra("intentValueKey").getBoolean("typeBol"));
    }

    @Test
    public void itsRowsOpenTheirTestCategoryCourseAndPlayTheirWhiteNoise() throws Exception {
        View root = open();
        // The menu label is looked up across the whole page, which works only while no other
        // tvMenu shows the same text.
        tap(rowOf(root, R.id.tvMenu, "性格"));
        Intent category = started();
        assertEquals(ProductListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("character", category.getStringExtra("Type"));

        // Courses and recommended tests both use tvTitle, so their lookups are scoped to rvCourse
        // and rvRecommend.
        tap(rowOf(root.findViewById(R.id.rvCourse), R.id.tvTitle, "告别焦虑"));
        Intent course = started();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("302", course.getStringExtra("ID"));

        tap(rowOf(root.findViewById(R.id.rvRecommend), R.id.tvTitle, "恋爱人格分析"));
        Intent test = started();
        assertEquals(PsychologyDetailActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("1002", extra(test, "productId"));

        // getChildAt(0) is the first child laid out in the cbLoopViewPager RecyclerView. Its tap
        // must open product 1001.
        tap(((RecyclerView) root.findViewById(com.velviria.lib_public.R.id.cbLoopViewPager)).getChildAt(0));
        assertEquals("1001", extra(started(), "productId"));

        // An audio row starts a service rather than an activity, so its intent is taken from the
        // application's started services. OPERATING 10001 is the same value AudioServiceTest sends
        // before it sees playback start.
        tap(rowOf(root.findViewById(R.id.rvAudio), R.id.tvTitle, "海浪"));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("WHITE_NOISE", play.getStringExtra("TYPE"));
        assertEquals(10001, play.getIntExtra("OPERATING", 0));
        assertEquals("2", ((WhiteNoiseAudio) play.getSerializableExtra("DATA")).getId());
    }
}
