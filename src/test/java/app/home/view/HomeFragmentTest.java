/*
 * Tests for the discover tab of MainActivity and the category screen it leads to, run against the
 * local API server supplied by WithApiServer. home() starts MainActivity and waits through
 * settle() for the tab's requests to be answered. It then takes HomeFragment from position 0 of
 * the pager adapter. Tests read the fragment's lists, adapters and views directly, tap rows with
 * tap(), and inspect the resulting intent through started() and extra(). server.requests records
 * every request as "METHOD path", which lets tests check what was fetched. All titles, counts and
 * ids asserted here come from the data that server answers with.
 */
package app.home.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.OkGo;
import com.velviria.lib_code.R;
import com.velviria.pagerCard.view.PagerCardView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.lannoro.lib_code.activity.MainActivity;
import cn.lannoro.lib_code.activity.PsychologyClassifyActivity;
import cn.lannoro.lib_code.activity.PsychologyDetailActivity;
import cn.lannoro.lib_code.activity.QuestionActivity;
import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity;
import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends WithApiServer {
    /** The discover tab in MainActivity, once its three requests have been answered. */
    private static HomeFragment home() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The test relies on getItem(0) returning the fragment already shown in the pager, not a
        // fresh one without a view.
        return (HomeFragment) activity.pagerAdapter.getItem(0);
    }

    /**
     * setRefreshing(true) only shows the spinner and never calls the listener. So the listener is
     * read from SwipeRefreshLayout's private "mListener" field and called directly, as a real
     * swipe would. settle() then waits for the reloads.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        settle();
    }

    @Test
    public void theBannerShowsTheOperatingListsImages() throws Exception {
        HomeFragment home = home();
        assertEquals(3, home.bannerList.size());
        assertEquals("性格色彩测试", home.bannerList.get(0).title);
        // The Banner's first child is the ViewPager whose adapter and pages the test inspects.
        ViewPager pages = (ViewPager) ((Banner) home.getView().findViewById(R.id.hfBanner)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        // The first page's image must be loaded, and the server must have received that image's
        // request.
        assertNotNull(loaded((ImageView) pages.getChildAt(0)));
        assertTrue(server.requests.contains("GET /img/banner/1.png"));
    }

    @Test
    public void hotAndRecommendListsShowTheTestsFreeFirst() throws Exception {
        HomeFragment home = home();
        assertEquals(4, home.hotAdapter.getItemCount());
        // The recommend list holds 3 free tests followed by 7 paid ones, 10 rows in all. Index 3
        // is therefore the first paid test, which carries the "19.90" discount price.
        assertEquals(3 + 7, home.recommendAdapter.getItemCount());
        View list = home.getView().findViewById(R.id.hfRecommendListRec);
        List<TextView> titles = texts(list, R.id.hfRecommendItemTitleTv, new ArrayList<>());
        List<TextView> subtitles = texts(list, R.id.hfRecommendItemSubtitleTv, new ArrayList<>());
        assertEquals("你的恋爱观是什么样", titles.get(0).getText().toString());
        // A free test's row shows a subtitle apart from its title. The no-colon test below covers
        // a title that is shown whole.
        assertEquals("情感", subtitles.get(0).getText().toString());
        assertEquals("性格色彩测试", titles.get(3).getText().toString());
        assertEquals("19.90", texts(list, R.id.hfDiscountValueTv, new ArrayList<>()).get(3).getText().toString());
    }

    @Test
    public void categoryCardsFillPagesOfEightWithTheirRedPoint() throws Exception {
        PagerCardView cards = home().getView().findViewById(R.id.hfClass);
        List<String> firstPage = new ArrayList<>();
        for (TextView name : texts(cards.pageList.get(0), com.velviria.guide.R.id.homeFuncName, new ArrayList<>())) {
            firstPage.add(name.getText().toString());
        }
        assertEquals(8, firstPage.size());
        assertEquals("情感", firstPage.get(0));
        // Cards fill pages of eight. With ten categories, as the category screen's ten tabs
        // suggest, the pages hold 8 and then 2, so the last page's adapter has 2 items.
        assertEquals(2, cards.pageList.get(cards.pageList.size() - 1).getAdapter().getItemCount());
        List<TextView> redPoints = texts(cards.pageList.get(0), com.velviria.guide.R.id.redPoint, new ArrayList<>());
        // The fourth card on the first page carries the "新" red-point badge.
        assertEquals("新", redPoints.get(3).getText().toString());
        assertNotNull(loaded(cards.pageList.get(0).getChildAt(0).findViewById(com.velviria.guide.R.id.homeFunImg)));
        assertTrue(server.requests.contains("GET /img/card/love.png"));
    }

    @Test
    public void pullToRefreshLoadsAllThreeAgain() throws Exception {
        HomeFragment home = home();
        // Requests are cleared so the counts below reflect only the refresh.
        server.requests.clear();
        SwipeRefreshLayout reload = home.getView().findViewById(R.id.hfReload);
        pullToRefresh(reload);
        // Two of the three reloads hit the same operating-list path; the third goes to /api/tzxl.
        assertEquals(2, server.requests.stream().filter("GET /operating/v2/list"::equals).count());
        assertTrue(server.requests.contains("GET /api/tzxl"));
        assertEquals(false, reload.isRefreshing());
        // The refresh replaces the recommend rows rather than appending to them: still 10, not 20.
        assertEquals(10, home.recommendAdapter.getItemCount());
    }

    @Test
    public void bannerTapsOpenTheScreenTheirTypeNames() throws Exception {
        HomeFragment home = home();
        ViewPager pages = (ViewPager) ((Banner) home.getView().findViewById(R.id.hfBanner)).getChildAt(0);
        // Each banner item routes by its type. Item 0 opens the detail screen for 1001, item 1
        // opens a web page, and item 2 opens the quiz for 2013.
        pages.setCurrentItem(0);
        tap(pages.getChildAt(0));
        Intent detail = started();
        assertEquals(PsychologyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", extra(detail, "productId"));

        pages.setCurrentItem(1);
        tap(pages.getChildAt(0));
        assertEquals(SeltevoWebBrowerActivity.class.getName(), started().getComponent().getClassName());

        pages.setCurrentItem(2);
        tap(pages.getChildAt(0));
        Intent quiz = started();
        assertEquals(QuestionActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("2013", extra(quiz, "productId"));
    }

    @Test
    public void hotAndRecommendTapsOpenTheDetailOrTheQuiz() throws Exception {
        HomeFragment home = home();
        tap(texts(home.getView().findViewById(R.id.hfHotListRec), R.id.hotItemTitle, new ArrayList<>()).get(1));
        Intent detail = started();
        assertEquals(PsychologyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", extra(detail, "productId"));

        List<TextView> recommended = texts(home.getView().findViewById(R.id.hfRecommendListRec), R.id.hfRecommendItemTitleTv, new ArrayList<>());
        // Row 0 is a free test, so tapping it opens the quiz directly under its title. Row 4 is a
        // paid test and opens the detail screen for product 1002.
        tap(recommended.get(0));
        Intent quiz = started();
        assertEquals(QuestionActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("你的恋爱观是什么样", extra(quiz, "intentTitle"));
        tap(recommended.get(4));
        assertEquals("1002", extra(started(), "productId"));
    }

    @Test
    public void aTappedFreeTestStartsItsQuiz() throws Exception {
        HomeFragment home = home();
        tap(texts(home.getView().findViewById(R.id.hfRecommendListRec), R.id.hfRecommendItemTitleTv, new ArrayList<>()).get(0));
        // The quiz activity is built from the tap's own intent, and settle() waits for its
        // questions to arrive before the first one is read.
        QuestionActivity quiz = Robolectric.buildActivity(QuestionActivity.class, started()).setup().get();
        settle();
        assertEquals("朋友约你临时出门，你会？", quiz.adapter.questionAndAnswerList.get(0).getQuestion());
    }

    @Test
    public void aFreeTestWhoseTitleHasNoColonShowsAndStartsUnderItsWholeTitle() throws Exception {
        HomeFragment home = home();
        ((cn.lannoro.lib_code.bean.ProductFreeBean) home.recommendAdapter.getDataList().get(0)).title = "情感测试";
        home.recommendAdapter.notifyDataSetChanged();
        settle();
        TextView title = texts(home.getView().findViewById(R.id.hfRecommendListRec), R.id.hfRecommendItemTitleTv, new ArrayList<>()).get(0);
        assertEquals("情感测试", title.getText().toString());
        tap(title);
        assertEquals("情感测试", extra(started(), "intentTitle"));
    }

    @Test
    public void cardTapsOpenTheCategoryScreenOrAWebPage() throws Exception {
        PagerCardView cards = home().getView().findViewById(R.id.hfClass);
        List<TextView> names = texts(cards.pageList.get(0), com.velviria.guide.R.id.homeFuncName, new ArrayList<>());
        tap(names.get(3));
        Intent category = started();
        assertEquals(PsychologyClassifyActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("mood", extra(category, "typeStr"));
        tap(names.get(5));
        assertEquals(SeltevoWebBrowerActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aCardRowReboundFromAPlainCardShowsTheNameAndBadgeOfItsNewCard() throws Exception {
        RecyclerView page = ((PagerCardView) home().getView().findViewById(R.id.hfClass)).pageList.get(0);
        home.cards.adapter.CardAdapter adapter = (home.cards.adapter.CardAdapter) page.getAdapter();
        app.pager.model.CardData plain = (app.pager.model.CardData) adapter.items.get(0);
        // Position 0 is turned into a plain card: no name, disabled, no badge. Binding it into the
        // same holder as position 3 leaves the holder in a plain state; rebinding position 3 must
        // then restore visibility and text rather than keep the hidden state.
        plain.name = null;
        plain.enabled = false;
        plain.badgeText = null;
        home.cards.adapter.CardAdapter.CardViewHolder row = (home.cards.adapter.CardAdapter.CardViewHolder) page.findViewHolderForAdapterPosition(3);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 3);
        assertEquals(View.VISIBLE, row.nameView.getVisibility());
        assertEquals("情绪", row.nameView.getText().toString());
        assertEquals(View.VISIBLE, row.badgeView.getVisibility());
        assertEquals("新", row.badgeView.getText().toString());
    }

    /**
     * This builds the same intent shape the card tap produces: a Bundle under "intentValueKey"
     * holding "typeStr", which selects the tab to open on.
     */
    private static PsychologyClassifyActivity categoryScreen(String type) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("typeStr", type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsychologyClassifyActivity.class)
                .putExtra("intentValueKey", bundle);
        PsychologyClassifyActivity activity = Robolectric.buildActivity(PsychologyClassifyActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void theCategoryScreenHasATabPerCategoryAndOpensOnTheTappedOne() throws Exception {
        PsychologyClassifyActivity activity = categoryScreen("mood");
        assertEquals(10, activity.fragmentList.size());
        ViewPager pager = activity.findViewById(R.id.psyClaViewpager);
        // There are ten category tabs, and "mood" sits at index 3, so the pager must open on page
        // 3.
        assertEquals(3, pager.getCurrentItem());
        PsychologyFragment mood = (PsychologyFragment) activity.fragmentList.get(3);
        assertEquals(3 + 1, mood.adapter.getItemCount());
    }

    @Test
    public void freeTestsPageOnAndRefreshStartsAgain() throws Exception {
        PsychologyClassifyActivity activity = categoryScreen("free_test");
        PsychologyFragment free = (PsychologyFragment) activity.fragmentList.get(4);
        RecyclerView list = free.getView().findViewById(R.id.psyClaList);
        // The free-tests list at tab index 4 first loads 40 rows. Scrolling to row 39, the last,
        // loads the next page and brings it to 45.
        assertEquals(40, free.adapter.getItemCount());

        list.scrollToPosition(39);
        settle();
        assertEquals(45, free.adapter.getItemCount());

        list.scrollToPosition(0);
        settle();
        pullToRefresh(free.getView().findViewById(R.id.psyClaRefresh));
        assertEquals(40, free.adapter.getItemCount());
        list.scrollToPosition(39);
        settle();
        // After the refresh the list is back to 40, and scrolling to the end again yields 45. This
        // shows the refresh restarted paging from the first page instead of continuing after the
        // earlier load.
        assertEquals("a refresh starts the paging again", 45, free.adapter.getItemCount());
    }
}
