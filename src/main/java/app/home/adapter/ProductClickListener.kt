/*
 * Turns a tap on a recommendation or category row into navigation, choosing the branch by kind.
 * Each branch casts host to RecommendAdapter and item to the bean type for that kind, copies the
 * product id and a title into a Bundle, and opens PsychologyDetailActivity or QuestionActivity
 * through ActivityNavigator. Kind 2 instead reloads the PsychologyDetailActivity already showing.
 * Kinds outside 0 to 5 do nothing, and a host or item of the wrong type throws ClassCastException.
 */
package app.home.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.seltevo.util.ActivityNavigator;
import app.seltevo.util.EventTracker;

import cn.lannoro.lib_code.activity.PsychologyDetailActivity;
import cn.lannoro.lib_code.activity.QuestionActivity;
import cn.lannoro.lib_code.bean.ClassfyBean;
import cn.lannoro.lib_code.bean.MainDataBean;
import cn.lannoro.lib_code.bean.RecommentBean;
import cn.lannoro.lib_code.bean.XinLangBean;

import com.google.android.material.appbar.AppBarLayout;
import com.velviria.lib_code.R;

// kind picks the item type; host is the adapter that holds the context
class ProductClickListener(val kind: Int, val host: Any, val item: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Kinds 0 and 3 open the paid detail page, kinds 1, 4 and 5 open the question page, and
        // only the question branches set typeBol.
        when (kind) {
            0 -> {
                // Kind 0 tracks the event before the context check, so it is counted even when the
                // context is null; kind 1 tracks only inside the null check.
                EventTracker.trackEvent()
                (host as RecommendAdapter).context?.let {
                    // After this cast, item is smart-cast to the bean type for the rest of the
                    // block.
                    item as MainDataBean.RecommendBean.PayBean
                    val bundle = Bundle()
                    bundle.putString("productId", item.product_id)
                    bundle.putString("intentTitle", item.name)
                    ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, it, PsychologyDetailActivity::class.java, bundle, 0, 8)
                }
            }
            1 -> {
                (host as RecommendAdapter).context?.let {
                    EventTracker.trackEvent()
                    item as MainDataBean.RecommendBean.FreeBean
                    val bundle = Bundle()
                    bundle.putString("productId", "${item.id}")
                    bundle.putBoolean("typeBol", true)

                    // A title of "Quiz：Mood" gives "Mood"; a title with no full-width colon is
                    // passed through whole.
                    bundle.putString("intentTitle", item.title.substringAfter("："))
                    ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, it, QuestionActivity::class.java, bundle, 0, 8)
                }
            }
            2 -> {
                // Reloads the detail page in place for the picked recommendation; the screen's
                // extras then name it, so an order and the questions after it are for it too
                ((host as RecommendAdapter).context as PsychologyDetailActivity?)?.apply {
                    val bundle = Bundle()
                    bundle.putString("productId", (item as RecommentBean).product_id)
                    bundle.putString("intentTitle", item.name)
                    intent.putExtra("intentValueKey", bundle)
                    // The activity's productId field is set as well as the extras, so both name
                    // the new product.
                    productId = item.product_id
                    findViewById<RecyclerView>(R.id.psyDescRecommendList).visibility = View.GONE
                    findViewById<AppBarLayout>(R.id.psyDescHead).setExpanded(true)
                    // Scrolls the content to the top of the image list while the header expands,
                    // so the reloaded page starts from its top.
                    findViewById<NestedScrollView>(R.id.psyDescContentScroll).scrollTo(0, findViewById<RecyclerView>(R.id.psyDescImgList).y.toInt())
                    selectTab(0)
                    // The first tab is selected before initData reloads the page for the new
                    // product.
                    initData()
                }
            }
            3 -> {
                (host as RecommendAdapter).context?.let {
                    item as ClassfyBean.PayBean
                    val bundle = Bundle()
                    bundle.putString("productId", item.product_id)
                    bundle.putString("intentTitle", item.name)
                    ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, it, PsychologyDetailActivity::class.java, bundle, 0, 8)
                }
            }
            4 -> {
                (host as RecommendAdapter).context?.let {
                    item as ClassfyBean.FreeBean
                    val bundle = Bundle()
                    bundle.putString("productId", "${item.id}")
                    bundle.putBoolean("typeBol", true)

                    // Needs a full-width colon in the title, or indexing [1] throws; "A：B：C" gives
                    // "B" and drops "C".
                    bundle.putString("intentTitle", item.title.split("：")[1])
                    ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, it, QuestionActivity::class.java, bundle, 0, 8)
                }
            }
            5 -> {
                (host as RecommendAdapter).context?.let {
                    item as XinLangBean.DataBean
                    val bundle = Bundle()
                    bundle.putString("productId", "${item.id}")
                    bundle.putBoolean("typeBol", true)

                    // Same title rule as kind 4: "Quiz：Mood" gives "Mood", and a title with no
                    // full-width colon throws.
                    bundle.putString("intentTitle", item.title.split("：")[1])
                    ActivityNavigator.startActivity(ActivityNavigator.INSTANCE, it, QuestionActivity::class.java, bundle, 0, 8)
                }
            }
        }
    }
}
