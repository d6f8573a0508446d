/*
 * Lists a course's classes in a pull-to-refresh list and opens the player for a tapped class.
 * initViews attaches the presenter, binds the adapter, starts a refresh and registers a
 * PlayerManager listener; the presenter then hands rows back through showClasses. Each row's lock
 * label, play icon and playing indicator come from the course's purchase flag and AudioService's
 * current audio. Rows are redrawn when the course is set, and when playback of type "COURSE"
 * plays, pauses or fails. The listener is removed in onDestroyView, matching its registration in
 * initViews.
 */
package cn.lannoro.lib_code.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.App
import lib.core.common.ui.adapter.BaseRecyclerAdapter
import lib.core.common.ui.adapter.BaseViewHolder
import app.lib.code.mvp.view.CourseDetailsView
import lib.core.code.player.manager.PlayerManager
import cn.lannoro.lib_code.activity.CoursePlayerActivity
import cn.lannoro.lib_code.bean.ClassesBean
import cn.lannoro.lib_code.bean.CourseBean
import cn.lannoro.lib_code.bean.CourseDetailsBean
import cn.lannoro.lib_code.mvp.presenter.CourseDetailsPresenter
import cn.lannoro.lib_code.player.service.AudioService
import cn.lannoro.lib_public.base.fragment.BaseFm
import com.google.android.material.tabs.TabLayout
import com.mellivora.refresh.PullRecyclerView
import com.velviria.lib_code.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fm_course_details_classes.*
import kotlinx.android.synthetic.main.item_course_classes.view.*
import tv.danmaku.ijk.media.player.IMediaPlayer
import util.ext.toast
import util.ext.onClick
import lib.common.util.StatHelper

class CourseClassesFragment : BaseFm(), CourseDetailsView {

    private lateinit var adapter: CourseClassesAdapter
    private val mPresenter: CourseDetailsPresenter by lazy { CourseDetailsPresenter() }
    var course: CourseBean? = null

    /**
     * Set in initViews; methods called from outside check it because adapter and pullView are only
     * usable after that point.
     */
    var isLoaded: Boolean = false

    override fun initViews() {
        isLoaded = true
        // Attaching before autoRefresh gives the presenter a view to deliver showClasses to.
        mPresenter.attachView(this)

        pullView.setEmptyHint(getString(R.string.code_course_classes_empty))

        pullView.swipeRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter = CourseClassesAdapter()
        pullView.bindAdapter(adapter)
        pullView.setPullEnable(true, false)
        // The course id is read from the course field on each pull, so a course set later through
        // setCourse is used by the next load; the pull's more flag is forwarded unchanged.
        pullView.setPullListener { more, lastId ->
            mPresenter.loadClassesList(course?.id ?: "", more)
        }
        pullView.autoRefresh()

        // Paired with the removal in onDestroyView, so callbacks stop once the view and its
        // adapter are torn down.
        PlayerManager.addListener(playStateListener)
    }

    /**
     * Only events whose type is "COURSE" matter, and each of them redraws every row so the play
     * and pause icons follow the audio state; prepared and progress events are ignored.
     */
    private val playStateListener = object : PlayerManager.PlayerCallback {

        override fun onPlay(type: String?, path: String?) {
            if (type != "COURSE") return
            adapter.notifyDataSetChanged()
        }

        override fun onPause(type: String?, path: String?) {
            if (type != "COURSE") return
            adapter.notifyDataSetChanged()
        }

        override fun onError(type: String?, path: String?, exp: Any?) {
            if (type != "COURSE") return
            adapter.notifyDataSetChanged()
        }

        override fun onPrepared(type: String?, path: String?, player: IMediaPlayer?) {}

        override fun onProgress(type: String?, path: String?, current: Long, duration: Long) {}
    }

    override val layoutId: Int get() = R.layout.fm_course_details_classes

    override val recyclerView: PullRecyclerView get() = pullView

    override fun showCourseDetails(bean: CourseDetailsBean?) {}
    override fun showClasses(more: Boolean, it: List<ClassesBean>?) {
        // The more flag is not consulted here; the returned list goes to the adapter as is.
        adapter.setData(it)
    }

    /**
     * Returns this so the call can be chained when the fragment is built. Before initViews the
     * adapter is not yet created, so the redraw is skipped and the first bind picks up the course.
     */
    fun setCourse(course: CourseBean): CourseClassesFragment {
        this.course = course
        if (isLoaded)
            adapter.notifyDataSetChanged()
        return this
    }

    /**
     * 课程是否已购买
     */
    private val CourseClassesFragment.isCourseBought: Boolean
        get() = course?.isBought == "1"

    /**
     * 是否正在播放此课件音频
     */
    private fun CourseClassesFragment.isClassPlaying(classId: String?): Boolean {
        // True only while audio is playing and the current audio's id equals classId.
        return AudioService.playing && AudioService.currentAudio?.id == classId
    }

    /**
     * Does nothing before initViews has run or while a load is in progress; otherwise it refreshes
     * only when the list already has rows.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (isLoaded)
            if (!pullView.isLoading()) {
                if ((pullView.swipeRecyclerView.adapter?.itemCount ?: 0) == 0)
                else pullView.autoRefresh()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        PlayerManager.removeListener(playStateListener)
    }

    inner class CourseClassesAdapter : BaseRecyclerAdapter<ClassesBean>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_classes, parent, false))
        }

        override fun onBindViewHolder(holder: BaseViewHolder, bean: ClassesBean) {
            holder.itemView.tvTitle.text = bean.title
            holder.itemView.tvNum.text = holder.itemView.context.getString(R.string.classes_learning, bean.learned)

            // The lock label shows on every row of an unbought course except the one now playing;
            // INVISIBLE keeps its space so the row layout does not shift.
            holder.itemView.labelLayout.visibility =
                if (!isCourseBought && !isClassPlaying(bean.id)) View.VISIBLE else View.INVISIBLE

            // The first row gets the text label and every later row the image label: position 0
            // shows tvLabel, and position 3 shows ivLabel.
            holder.itemView.tvLabel.visibility = if (holder.bindingAdapterPosition == 0) View.VISIBLE else View.GONE
            holder.itemView.ivLabel.visibility = if (holder.bindingAdapterPosition > 0) View.VISIBLE else View.GONE
            holder.itemView.ivSvg.visibility = if (isClassPlaying(bean.id)) View.VISIBLE else View.GONE

            // A playing class shows the pause image; any other class shows the play image.
            holder.itemView.ivPlayer.setImageResource(if (isClassPlaying(bean.id)) R.mipmap.classes_pause else R.mipmap.classes_player)

            holder.itemView.onClick {
                // For an unbought course the first row is the trial row: tapping it logs the trial
                // event and still opens the player below.
                if (!isCourseBought && holder.bindingAdapterPosition == 0) {
                    // Umeng statistics event
                    val events = arrayOf("v120_faxian_coursedp_liebiao_shiting")
                    val appContext = App.getInstance()
                    if (!StatHelper.disabled) {
                        if (events.size == 1) {
                            MobclickAgent.onEvent(appContext, events[0])
                            StatHelper.log("统计", events[0])
                        }
                        if (events.size == 2) {
                            StatHelper.log("统计", "${events[0]},${events[1]}")
                            MobclickAgent.onEvent(appContext, events[0], events[1])
                        }
                    }
                }
                // Later rows of an unbought course only show the buy prompt; once the course is
                // bought, any row opens the player with the course id and this class's id.
                if (!isCourseBought && holder.bindingAdapterPosition > 0) {
                    context?.toast(R.string.code_please_buy_course)
                } else
                    CoursePlayerActivity.startActivity(holder.itemView.context, course?.id, bean.id, 10001)
            }
        }
    }
}
