/*
 * Checks the product list screen that opens on a given category. The `open` helper starts the
 * activity with a category, then waits until the pager has an adapter and its shown page has rows.
 * `current` finds the fragment on the pager's selected page, and `rows` and `titles` read that
 * page's list. The tests then tap rows and check which screen each one starts, and check that free
 * tests load their second page of ten.
 */
package cn.lannoro.lib_code.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.mellivora.refresh.PullRecyclerView;
import com.velviria.lib_code.R;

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

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest extends WithApiServer {

    /** The product lists opened on the tab of that category, with the tab's list loaded. */
    private static ProductListActivity open(String type) throws Exception {
        // The category travels in the "Type" extra, so "character" and "free_test" each pick a
        // different starting tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("Type", type);
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        // The pager and its adapter are awaited first because `rows` reads the adapter through
        // `current`, which needs a pager with an adapter.
        await(() -> activity.findViewById(R.id.psyClaViewpager) != null && ((ViewPager) activity.findViewById(R.id.psyClaViewpager)).getAdapter() != null);
        await(() -> rows(activity) > 0);
        return activity;
    }

    private static Fragment current(ProductListActivity activity) {
        ViewPager pager = activity.findViewById(R.id.psyClaViewpager);
        // A fragment counts as current only when its view is attached inside the pager and it is
        // the adapter's item for the selected index, so pages that are built but not selected are
        // skipped.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().getParent() != null && pager.indexOfChild(f.getView()) >= 0
                        && f == ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()))
                .findFirst().orElse(null);
    }

    private static int rows(ProductListActivity activity) {
        Fragment fragment = current(activity);
        // Before the selected page is attached there is no fragment, so 0 is returned and the
        // waits in `open` keep polling instead of failing.
        if (fragment == null) {
            return 0;
        }
        // The page's root view is the `PullRecyclerView`, and the count comes from its inner
        // list's adapter.
        RecyclerView.Adapter<?> adapter = ((PullRecyclerView) fragment.getView()).getSwipeRecyclerView().getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static List<String> titles(ProductListActivity activity) {
        List<String> titles = new ArrayList<>();
        // Titles are read in the order `texts` collects them from the page, which the test's
        // expected list relies on.
        for (TextView title : texts(current(activity).getView(), R.id.tvProductTitle, new ArrayList<>())) {
            titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void theCategoryAskedForIsTheTabShownWithItsTestsAndAPaidRowOpensItsDetail() throws Exception {
        ProductListActivity activity = open("character");
        SlidingTabLayout tabs = activity.findViewById(R.id.psyClaTab);
        // For "character" the selected tab is index 1, whose title is 性格.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.psyClaViewpager)).getCurrentItem());
        assertEquals("性格", tabs.getTitleView(1).getText().toString());
        // Dividing the pixel size by `scaledDensity` gives the size in sp, so the selected tab is
        // drawn at 18sp.
        assertEquals(18f, tabs.getTitleView(1).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertTrue(server.requests.contains("GET /api/tzxl/category"));
        // two free tests of the category first, then its paid ones
        assertEquals(List.of("你是内向还是外向", "你的思维方式", "性格色彩测试", "智商评估"), titles(activity));

        // Index 3 is 智商评估, which opens `IQProductDetailsActivity` with its string ID instead of
        // the paid detail page.
        tap(texts(current(activity).getView(), R.id.tvProductTitle, new ArrayList<>()).get(3));
        Intent detail = started();
        assertEquals(IQProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("zhi_shang_ping_gu", detail.getStringExtra("ID"));
        // Index 2 is 性格色彩测试, a paid test, which opens the paid detail page with product 1001.
        tap(texts(current(activity).getView(), R.id.tvProductTitle, new ArrayList<>()).get(2));
        Intent paidTest = started();
        assertEquals(PsychologyDetailActivity.class.getName(), paidTest.getComponent().getClassName());
        assertEquals("1001", extra(paidTest, "productId"));
    }

    @Test
    public void theFreeTestsComeTenAPageAndOpenTheirQuiz() throws Exception {
        ProductListActivity activity = open("free_test");
        assertEquals(10, rows(activity));
        PullRecyclerView list = (PullRecyclerView) current(activity).getView();
        // Scrolling to the tenth row, the last of the first page, makes the list request the next
        // page, which brings the count to 20.
        list.getSwipeRecyclerView().scrollToPosition(9);
        await(() -> rows(activity) == 20);
        assertEquals(20, rows(activity));

        tap(texts(list, R.id.tvProductTitle, new ArrayList<>()).get(0));
        Intent quiz = started();
        assertEquals(QuestionActivity.class.getName(), quiz.getComponent().getClassName());
        // A free test opens its quiz with "typeBol" set to true inside the "intentValueKey"
        // bundle.
        assertTrue(quiz.getBundleExtra("intentValueKey").getBoolean("typeBol"));
    }
}
