/*
 * Runs a timed quiz for an order, with each question showing an image and a two-column grid of
 * image answers. A pull-refresh asks QuestionPresenter for the question list. Each loaded list
 * clears earlier answers, restarts TimerPresenter's one-second tick and shows the first question.
 * Tapping an answer records it under the current question index and moves on. Once every question
 * has an answer, the answer keys are submitted as a JSON array, and a successful submit opens
 * IQProductPayActivity with the order id.
 */
package cn.lannoro.lib_code.activity

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import app.lib.code.mvp.view.QuestionView
import app.lib.code.mvp.view.TimerView
import lib.core.code.mvp.presenter.TickRunnable

import lib.core.common.ui.adapter.BaseRecyclerAdapter
import lib.core.common.ui.adapter.BaseViewHolder

import cn.lannoro.lib_code.bean.QuestionListBean
import cn.lannoro.lib_code.mvp.presenter.QuestionPresenter
import cn.lannoro.lib_code.mvp.presenter.TimerPresenter
import cn.lannoro.lib_public.base.activity.TingZhiActionBarActivity

import com.mellivora.refresh.PullRecyclerView

import com.velviria.lib_code.R

import util.ext.formatDate
import util.ext.formatTime
import util.ext.onClick

import com.bumptech.glide.Glide

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive

import kotlinx.android.synthetic.main.activity_product_question2.*

import java.util.Date
import java.util.regex.Pattern

class IQProductQuestionActivity : TingZhiActionBarActivity(), QuestionView, TimerView {

    @JvmField
    var date: Date? = null
    @JvmField
    var orderId: String? = null

    private val mPresenter by lazy {
        QuestionPresenter()
    }

    private val timerPresenter by lazy {
        TimerPresenter()
    }

    private var questionList: List<QuestionListBean.QuestionsBean>? = null

    private var currentIndex: Int = 0

    private lateinit var answerAdapter: AnswerAdapter

    private var answerMap = SparseArray<QuestionListBean.QuestionsBean.AnswersBeanX>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read and both presenters attached before super.onCreate runs.
        date = intent.getSerializableExtra("DATA") as Date?
        intent.getStringExtra("ProductId")
        orderId = intent.getStringExtra("OrderId")
        mPresenter.attachView(this)
        timerPresenter.attachView(this)
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        pullView.autoRefresh()
    }

    override fun initListeners() {
        // A status of 0 shows the question header and back button, and any other status hides
        // both.
        pullView.setOnViewStatusChangeListener { previousViewStatus, currentViewStatus ->
            val visibility = if (currentViewStatus != 0) View.GONE else View.VISIBLE
            blockTop.visibility = visibility
            btnPre.visibility = visibility
        }
        pullView.swipeRecyclerView.layoutManager = GridLayoutManager(this, 2)
        answerAdapter = AnswerAdapter()
        pullView.bindAdapter(answerAdapter)
        // Each pull reloads questions for orderId, or for an empty string when the extra was
        // missing.
        pullView.setPullListener { v, i ->
            mPresenter.loadQuestionList(orderId ?: "")
        }
        // The back button is invisible on the first question, so it can only be tapped from index
        // 1 upward.
        btnPre.onClick {
            showQuestion(currentIndex - 1)
        }
    }

    override fun onTitleViewReady(titleView: TextView) {
        titleView.setText(R.string.iq_test_product_details_title)
    }

    override fun getPullView(): PullRecyclerView = pullView

    override fun getLayoutId(): Int = R.layout.activity_product_question2

    override fun showQuestionList(data: QuestionListBean) {
        // Answers from a previous load are dropped so the completion count starts from zero.
        answerMap.clear()

        // The timer is reset before a new TickRunnable with a 1000 ms interval is stored as
        // pendingRunnable and posted.
        timerPresenter.run {
            reset()
            val task = TickRunnable(this, 1000L)
            pendingRunnable = task
            handler.post(task)
        }

        pullView.showContent()
        questionList = data.questions
        // The progress maximum is the question count, or 100 when the list is null.
        progressBar.max = questionList?.size ?: 100
        showQuestion(0)
    }

    private fun showQuestion(position: Int) {
        currentIndex = position.coerceAtLeast(0)
        btnPre.visibility = if (currentIndex == 0) View.INVISIBLE else View.VISIBLE

        // The counter is one-based, so position 2 of 10 questions shows 3/10.
        tvTotal.text = "${position + 1}/${progressBar.max}"
        progressBar.progress = position

        // The counter and progress are updated even when there is nothing to show.
        if (questionList.isNullOrEmpty()) {
            return
        }

        val bean = this.questionList!![position]

        // the first <img> tag is taken out of the question text and its src shown as an image
        var questionStr = bean.questions ?: ""
        val pattern = Pattern.compile("<(img|IMG)[^\\\\<\\\\>]*>", Pattern.CASE_INSENSITIVE)
        val m = pattern.matcher(questionStr)

        val temp = if (m.find()) {
            val group = m.group(0)
            // Every matching tag is stripped from the text, though only the first one supplies the
            // image.
            questionStr = questionStr.replace(pattern.toRegex(), "")
            group
        } else {
            null
        }

        var src = temp
        if (temp != null) {
            // Group 3 is the text between the quotes, so src="a.png" gives a.png; without a src
            // attribute, the whole tag is handed to Glide.
            val srcPattern = Pattern.compile("(src=('|\"))(.+?)('|\")", Pattern.CASE_INSENSITIVE)
            val srcMatcher = srcPattern.matcher(temp)
            src = if (srcMatcher.find()) {
                srcMatcher.group(3)
            } else {
                temp
            }
        }

        tvHint.text = questionStr
        Glide.with(this).load(src).into(ivQuestion)
        answerAdapter.setData(bean.answers)
    }


    inner class AnswerAdapter : BaseRecyclerAdapter<QuestionListBean.QuestionsBean.AnswersBeanX>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_iq_test_question_answers, parent, false))
        }

        override fun onBindViewHolder(holder: BaseViewHolder, bean: QuestionListBean.QuestionsBean.AnswersBeanX) {
            Glide.with(holder.itemView).load(bean.img).into(holder.itemView.findViewById<ImageView>(R.id.ivImage))

            holder.itemView.findViewById<ImageView>(R.id.ivImage).onClick {
                // Answers are keyed by question index, so re-answering a question after going back
                // replaces its earlier choice.
                answerMap.put(currentIndex, bean)

                // Submission happens only when the number of answered indices equals the number of
                // questions.
                if (answerMap.size() == questionList!!.size) {
                    val size = answerMap.size()

                    val answers = JsonArray()

                    var key: String?

                    for (index in 0 until size) {
                        // SparseArray keeps its keys sorted, so valueAt walks the answers in
                        // question order.
                        key = answerMap.valueAt(index).key

                        // A missing key becomes a JSON null, so the array still holds one entry
                        // per question.
                        if (key == null) {
                            answers.add(JsonNull.INSTANCE)
                        } else {
                            answers.add(JsonPrimitive(key))
                        }
                    }

                    // The date is cut to the hour, e.g. yyyyMMddHH, and is null when no DATA extra
                    // was passed.
                    val d = date?.formatDate("yyyyMMddHH")

                    mPresenter.submitAnswer(orderId ?: "", answers.toString(), null, d, -1, -1)
                } else {
                    showQuestion(currentIndex + 1)
                }
            }
        }
    }

    override fun onTimerTick(ms: Long) {
        // Shows the elapsed time from each tick as HH:mm:ss after a fixed label.
        tvTimer.text = "总计时：${ms.formatTime("HH:mm:ss")}"
    }

    override fun onTimerFinish() {

    }

    override fun onTimerReset() {

    }

    override fun showSuccess(payMessage: String?) {
        // The quiz screen finishes after opening the pay screen, so Back does not return to the
        // answered quiz.
        val intent = Intent(this, IQProductPayActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("OrderId", orderId)
        startActivity(intent)
        finish()
    }
}
