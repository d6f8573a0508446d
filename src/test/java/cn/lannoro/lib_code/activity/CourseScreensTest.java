/*
 * Drives the course screens against a local API server inherited from WithApiServer: the
 * catalogue's category tabs and rows, a course page that lets only the free class play until the
 * course is bought, the pay flow that turns an order paid, the user's course list, and the player
 * with its audio service. Each test opens an activity with a built Intent and waits for server
 * data to reach the views. It then taps views and checks the toasts, started intents and
 * server-side records that follow. Helpers find TextViews by id and text, so assertions read from
 * the rendered layout. The pay and player tests read the server's orders, requests and records
 * after acting.
 */
package cn.lannoro.lib_code.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.velviria.lib_code.R;

import cn.lannoro.lib_code.dialog.OrderPayDialog;
import cn.lannoro.lib_code.player.service.AudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses: the catalogue, a course's page, buying it, its player and the user's courses. */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest extends WithApiServer {


    /**
     * Builds the launch Intent and adds one string extra only when key is non-null, so callers
     * with no extra pass null for both. setup() takes the activity through create, start and
     * resume before the test touches its views.
     */
    private static <T extends FragmentActivity> ActivityController<T> open(Class<T> type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (key != null) intent.putExtra(key, value);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Collects the shown text of every TextView under root with this id, in the order the
     * three-argument texts returns them, so list assertions also check row order.
     */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (TextView view : texts(root, id, new ArrayList<>())) texts.add(view.getText().toString());
        return texts;
    }

    /**
     * Returns the first TextView under root with this id whose text equals text exactly, and
     * tapping it stands for tapping that row. When none matches it throws AssertionError, so a
     * missing row fails with its text in the message.
     */
    private static View row(View root, int id, String text) {
        for (TextView view : texts(root, id, new ArrayList<>())) {
            if (text.equals(view.getText().toString())) return view;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Waits until both the course name and the first class title are shown, so callers start from
     * a page whose header and class list have both loaded. An id passed here must belong to that
     * course, or the wait is never met.
     */
    private static CourseDetailsActivity details(String id) throws Exception {
        CourseDetailsActivity activity = open(CourseDetailsActivity.class, "ID", id).get();
        await(() -> texts(activity.getWindow().getDecorView(), R.id.tvTitle).contains("情绪的力量")
                && texts(activity.getWindow().getDecorView(), R.id.tvTitle).contains("第1课"));
        return activity;
    }


    @Test
    public void theCatalogueHasATabPerCategoryAndARowOpensItsCourse() throws Exception {
        CourseListActivity activity = open(CourseListActivity.class, null, null).get();
        View root = activity.getWindow().getDecorView();
        // The course rows arrive from the server, so the tabs are only checked once a title row
        // has appeared.
        await(() -> texts(root, R.id.tvProductTitle).contains("情绪的力量"));
        assertEquals(List.of("情绪管理", "亲密关系", "自我成长"), texts(root, R.id.tvTab));
        ViewPager pager = activity.findViewById(R.id.vpCourse);
        // Reads the first category's page straight from the pager's adapter; the cast requires
        // vpCourse to use a FragmentPagerAdapter.
        View first = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals(List.of("情绪的力量", "告别焦虑"), texts(first, R.id.tvProductTitle));
        assertEquals(List.of("¥49.00", "¥29.00"), texts(first, R.id.tvPrice));
        // Only the first row's join text and button are checked: 4 classes and 401 learners for
        // the first course.
        assertEquals("4节课 | 401人学过", texts(first, R.id.tvJoinPeople).get(0));
        assertEquals("立即学习", texts(first, R.id.btnGoTest).get(0));
        tap(row(first, R.id.tvProductTitle, "告别焦虑"));
        // Tapping the second title starts the detail page with that course's id, 302, as its ID
        // extra.
        assertEquals("302", started().getStringExtra("ID"));
    }

    @Test
    public void aCoursePagePlaysOnlyItsFreeClassUntilBoughtAndAuditionOpensThePlayer() throws Exception {
        CourseDetailsActivity activity = details("301");
        View root = activity.getWindow().getDecorView();
        // subList(0, 1) checks only the first tvPrice view, the course price, since more views
        // with that id may follow on the page.
        assertEquals(List.of("¥49.00"), texts(root, R.id.tvPrice).subList(0, 1));
        assertEquals("共4节", texts(root, R.id.tvNum).get(0));
        assertEquals("立即购买", ((TextView) activity.findViewById(R.id.btnPay)).getText().toString());

        // Before purchase, a paid class only raises a toast and starts nothing. The free first
        // class starts the player with its class id 30101 as ProductId.
        tap(row(root, R.id.tvTitle, "第2课"));
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started());
        tap(row(root, R.id.tvTitle, "第1课"));
        Intent free = started();
        assertEquals(CoursePlayerActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("30101", free.getStringExtra("ProductId"));

        // The audition button starts the player for the whole course, passing the course id 301
        // under ID rather than a class id. The peek-wait is there because the start does not
        // happen within the tap itself.
        tap(activity.findViewById(R.id.btnFree));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent audition = started();
        assertEquals(CoursePlayerActivity.class.getName(), audition.getComponent().getClassName());
        assertEquals("301", audition.getStringExtra("ID"));

        // Customer service only toasts, while the order and home buttons start MyCourseActivity
        // and MainActivity. Each tap is checked before the next, so each started() read belongs to
        // one button.
        tap(activity.findViewById(R.id.btnServer));
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.btnOrder));
        assertEquals(MyCourseActivity.class.getName(), started().getComponent().getClassName());
        tap(activity.findViewById(R.id.btnHome));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aCourseIsBoughtOnlyOnceItsOrderIsPaidAndThenIsAmongMyCourses() throws Exception {
        // The controller is kept so the page can later be paused and resumed, which is when the
        // test expects it to notice the paid order.
        ActivityController<CourseDetailsActivity> controller = open(CourseDetailsActivity.class, "ID", "302");
        CourseDetailsActivity activity = controller.get();
        await(() -> "立即购买".contentEquals(((TextView) activity.findViewById(R.id.btnPay)).getText()));
        tap(activity.findViewById(R.id.btnPay));
        // The pay dialog is found under the tag CourseDetailsActivity. The wait is needed because
        // the dialog is only added after the tap's work is done.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("CourseDetailsActivity") != null);
        OrderPayDialog dialog = (OrderPayDialog) activity.getSupportFragmentManager().findFragmentByTag("CourseDetailsActivity");
        // Finds the server's order for course 302. Orders without a course_id map to null and are
        // skipped rather than throwing, and get() fails the test if no such order exists.
        JsonObject order = server.orders.values().stream().filter(o -> "302".equals(o.has("course_id") ? o.get("course_id").getAsString() : null)).findFirst().get();
        RecyclerView channels = dialog.getView().findViewById(R.id.rvPayChannel);
        // Two pay channels are expected. The second is tapped, and the launch request must reach
        // the server before the outside pay page is read from the started intents.
        await(() -> channels.getChildCount() == 2);
        assertEquals("¥29.00", ((TextView) dialog.getView().findViewById(R.id.tvPrice)).getText().toString());
        tap(channels.getChildAt(1));
        await(() -> server.requests.contains("POST /pay/order/launch"));
        settle();
        started(); // the pay page, outside the app

        // Marking the order paid and then pausing and resuming the page, as a return from the pay
        // page would, makes it check again. The 3 seconds of main looper time let delayed work run
        // before the button is awaited.
        server.markPaid(order.get("order_id").getAsString());
        controller.pause().resume();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        await(() -> "立即学习".contentEquals(((TextView) activity.findViewById(R.id.btnPay)).getText()));
        assertEquals("立即学习", ((TextView) activity.findViewById(R.id.btnPay)).getText().toString());
        // Once the course is bought, the pay button changes text and the audition button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.btnFree).getVisibility());

        // A fresh MyCourseActivity lists the bought course with a count of one, and the request
        // log shows the mine endpoint was called.
        MyCourseActivity mine = open(MyCourseActivity.class, null, null).get();
        await(() -> texts(mine.getWindow().getDecorView(), R.id.tvTitle).contains("告别焦虑"));
        assertEquals("已购1门课程", ((TextView) mine.findViewById(R.id.tvCount)).getText().toString());
        assertTrue(server.requests.contains("GET /api/course/mine"));
    }

    @Test
    public void thePlayerPlaysTheClassRecordsItAndKeepsAnUnboughtCourseToItsFreeClass() throws Exception {
        // The player is built directly so the course 303, the class 30301 and the int Type 10001
        // can all be set as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePlayerActivity.class)
                .putExtra("ID", "303").putExtra("ProductId", "30301").putExtra("Type", 10001);
        CoursePlayerActivity activity = Robolectric.buildActivity(CoursePlayerActivity.class, intent).setup().get();
        // controls tapped before the course has come do nothing
        activity.findViewById(R.id.ivPlayer).performClick();
        activity.findViewById(R.id.ivList).performClick();
        // The player starts the audio service once the course has arrived. runAudioService lets
        // the service act on that start, after which class 30301 plays, its name is shown and a
        // listen record with both ids reaches the server.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runAudioService();
        assertTrue(AudioService.Companion.getPlaying());
        assertEquals("30301", AudioService.Companion.getCurrentAudio().getId());
        assertEquals("第1课", ((TextView) activity.findViewById(R.id.tvClassName)).getText().toString());
        await(() -> !server.records.isEmpty());
        assertEquals("303", server.records.get(0).get("course_id").getAsString());
        assertEquals("30301", server.records.get(0).get("class_id").getAsString());

        // For an unbought course, next is refused with the toast and the current audio stays on
        // 30301.
        tap(activity.findViewById(R.id.ivNext));
        runAudioService();
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        assertEquals("30301", AudioService.Companion.getCurrentAudio().getId());

        // the playlist lets an unbought course's listener pick only the free first class
        tap(activity.findViewById(R.id.ivList));
        // The playlist dialog is found by its tag and lists all four classes, though only child 0
        // is accepted.
        cn.lannoro.lib_code.dialog.PlayerListDialog list = (cn.lannoro.lib_code.dialog.PlayerListDialog)
                activity.getSupportFragmentManager().findFragmentByTag("PlayerListDialog");
        RecyclerView classes = list.getView().findViewById(R.id.rvClasses);
        assertEquals(4, classes.getAdapter().getItemCount());
        tap(classes.getChildAt(2));
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        // The list is reopened before the next pick, and the toast is reset so that null
        // afterwards proves choosing the free class raised none.
        tap(activity.findViewById(R.id.ivList));
        ShadowToast.reset();
        tap(classes.getChildAt(0));
        runAudioService();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals("30301", AudioService.Companion.getCurrentAudio().getId());

        // Redo only sends an intent to the service, read here without running it: OPERATING 10008
        // with SEEK 15000.
        tap(activity.findViewById(R.id.ivRedo));
        Intent forward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(10008, forward.getIntExtra("OPERATING", 0));
        assertEquals(15000L, forward.getLongExtra("SEEK", 0));

        // The play button toggles: the first tap pauses, the second resumes, and each takes effect
        // only after runAudioService.
        tap(activity.findViewById(R.id.ivPlayer));
        runAudioService();
        assertFalse(AudioService.Companion.getPlaying());
        assertNotNull(activity);

        tap(activity.findViewById(R.id.ivPlayer));
        runAudioService();
        assertTrue(AudioService.Companion.getPlaying());
        // the free class plays to its end and stops there: the next one is not bought
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.MINUTES);
        // Five minutes of looper time is taken as enough for the free class to reach its end.
        assertFalse(AudioService.Companion.getPlaying());
    }
}
