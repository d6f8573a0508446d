/*
 * Drives a chat-style questionnaire list in which system questions with option buttons sit
 * alongside the user's recorded answers, all owned by a hosting QuestionActivity. A tap on an
 * option goes through OptionClickListener, which calls back into the activity to record the
 * answer, expand the gender-specific questions, open a birthday picker or post the collected
 * answers. Once answerLocked is set, the same tap sends that option's score through AdRepository
 * instead, and binding drops the numbering and the key prefixes. The adapter casts its activity to
 * QuestionActivity throughout, so it must only be built with one.
 */
package app.home.adapter

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import sdk.core.log.SdkDebugSettings
import app.config.ApiUrls
import app.login.OneKeyLoginDialog
import app.login.callback.LoginManager
import f.l.f.a.session.LoginSession
import app.main.App
import app.network.AdRepository
import app.network.StatusCallback
import app.paging.ResponseHandler
import app.question.BirthdaySelectListener
import app.question.QuestionLoginCallback
import app.seltevo.util.DeviceUtils
import app.seltevo.util.EventTracker

import cn.lannoro.lib_code.activity.QuestionActivity
import cn.lannoro.lib_code.bean.ShowQuestionBean
import cn.lannoro.lib_public.view.ResizableImageView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.PostRequest
import com.velviria.lib_code.R
import oms.mmc.widget.LunarDataTimePopupWindow

/**
 * Shows ShowQuestionBean items from questionAndAnswerList, choosing the view type for each item
 * from its isUserAnswer flag.
 */
class QuestionAdapter(var activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder and read by onBindViewHolder for inflation,
     * image views and Glide loads.
     */
    var context: Context? = null
    /**
     * Total used for the "of N" part of the numbering label; the gender branch resets it to the
     * size of the activity's showQuestions.
     */
    @JvmField var totalCount = 0
    /**
     * When true, option taps submit scores instead of recording answers, and bound items get no
     * numbering and plain option text.
     */
    @JvmField var answerLocked = false
    /**
     * Subtracted from totalCount in the numbering label, so totalCount 10 and answeredCount 2 show
     * a total of 8.
     */
    @JvmField var answeredCount = 0
    /**
     * Subtracted from each computed question number, so earlier rows can be left out of the count.
     */
    var indexOffset = 0
    /**
     * View type returned for user answers; question items use 0.
     */
    private val userViewType = 1

    // 问题列表
    @JvmField var questionAndAnswerList: ArrayList<ShowQuestionBean>? = ArrayList()

    /**
     * The item is always appended at the end whatever position is passed, so callers must pass the
     * old list size for the insert notification to match.
     */
    fun addItem(answerAndQuestion: ShowQuestionBean, position: Int) {
        questionAndAnswerList?.add(answerAndQuestion)
        notifyItemRangeInserted(position, 1)
    }

    /**
     * Leaves exactly one item in the list and redraws every row.
     */
    fun replaceAll(answerAndQuestion: ShowQuestionBean) {
        questionAndAnswerList?.clear()
        questionAndAnswerList?.add(answerAndQuestion)
        notifyDataSetChanged()
    }

    /**
     * Holds the question text, the number label, the container for option buttons and the
     * container for images.
     */
    class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val questionText = itemView.findViewById<TextView>(R.id.questionTextTv)
        val questionGroup = itemView.findViewById<LinearLayout>(R.id.questionGroupLL)
        val questionIndex = itemView.findViewById<TextView>(R.id.questionIndexTv)
        var questionImgContainer = itemView.findViewById<LinearLayout>(R.id.questionImgLL)
    }

    class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val answerText = itemView.findViewById<TextView>(R.id.answerTextTv)
    }

    /**
     * Handles one option button; key and item are the option's key and text, while question and
     * position are the bound item and its position, which are passed on to recordAnswer.
     */
    class OptionClickListener(
        private val key: String, private val item: String,
        private val option: ShowQuestionBean.Options,
        private val adapter: QuestionAdapter, holder:
        RecyclerView.ViewHolder, private val question: ShowQuestionBean, private val position: Int
    ) : View.OnClickListener {

        /**
         * Confirm and gender record placeholders prefixed "notUse-", birthday defers to a popup,
         * finish records and then posts everything, and any other type records the real key and
         * text.
         */
        override fun onClick(view: View) {
            if (!adapter.answerLocked) {
                when (question.typeStr) {
                    "confirm" -> {
                        EventTracker.trackEvent("v100_faxian_seltevo_dati_start")

                        (adapter.activity as QuestionActivity).recordAnswer(
                            question,
                            "notUse-$item",
                            "notUse-$item", position
                        )
                    }
                    "gender" -> {
                        // Gender can only be set once; a tap after it is stored does nothing.
                        if ((adapter.activity as QuestionActivity).answerBean.gender != null) {
                            return
                        }
                        (adapter.activity as QuestionActivity).answerBean.gender = key

                        // For male or female, each entry of the matching list becomes a question
                        // bean appended to showQuestions; any other key records the answer without
                        // adding questions.
                        when (key) {
                            "male" -> {
                                // This local is the activity and shadows the clicked question only
                                // inside this branch, so the recordAnswer call after the when
                                // still receives the bean.
                                val question = (adapter.activity as QuestionActivity)
                                if (question.questionListBean?.questionMale != null) {
                                    for (q in question.questionListBean!!.questionMale) {
                                        val showQuestionBean = ShowQuestionBean()
                                        showQuestionBean.isUserAnswer = false
                                        showQuestionBean.question = q.questions
                                        showQuestionBean.images = q.images

                                        // The type comes from the first answer, so each question
                                        // must have at least one answer.
                                        showQuestionBean.typeStr = q.answers[0].type

                                        for (a in q.answers) {
                                            val options = ShowQuestionBean().Options()
                                            options.item = a.item
                                            options.key = a.key
                                            options.showKey = a.show_key
                                            showQuestionBean.addOption(options)
                                        }

                                        question.showQuestions!!.add(showQuestionBean)
                                    }

                                    // Both gender lists are emptied so the extra questions are
                                    // appended only once.
                                    question.questionListBean!!.questionFemale.clear()
                                    question.questionListBean!!.questionMale.clear()
                                }

                                question.convertGuideQuestions()
                                // Recounts after appending so the numbering total includes the
                                // added questions.
                                question.adapter!!.totalCount = question.showQuestions!!.size
                            }
                            "female" -> {
                                val question = (adapter.activity as QuestionActivity)
                                if (question.questionListBean?.questionFemale != null) {
                                    for (q in question.questionListBean!!.questionFemale) {
                                        val showQuestionBean = ShowQuestionBean()
                                        showQuestionBean.isUserAnswer = false
                                        showQuestionBean.question = q.questions

                                        showQuestionBean.typeStr = q.answers[0].type
                                        showQuestionBean.images = q.images

                                        for (a in q.answers) {
                                            val options = ShowQuestionBean().Options()
                                            options.item = a.item
                                            options.key = a.key
                                            options.showKey = a.show_key
                                            showQuestionBean.addOption(options)
                                        }

                                        question.showQuestions!!.add(showQuestionBean)
                                    }

                                    question.questionListBean!!.questionFemale.clear()
                                    question.questionListBean!!.questionMale.clear()
                                }

                                question.convertGuideQuestions()
                                question.adapter!!.totalCount = question.showQuestions!!.size
                            }
                        }

                        (adapter.activity as QuestionActivity).recordAnswer(
                            question,
                            "notUse-$item",
                            "notUse-$item", position
                        )
                    }
                    "birthday" -> {
                        // A birthday that is already stored blocks a second picker.
                        if ((adapter.activity as QuestionActivity).answerBean.birthday != null) {
                            return
                        }
                        val activity = adapter.activity as QuestionActivity
                        // Nothing is recorded here; BirthdaySelectListener receives the chosen
                        // date together with this question and position.
                        val yearPop = LunarDataTimePopupWindow(activity, BirthdaySelectListener(activity, question, position))
                        yearPop.mPopupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
                    }
                    "finish" -> {
                        EventTracker.trackEvent("v100_faxian_seltevo_dati_end")
                        // Returns without recording or posting when answerBean.isExistAnswer(-2)
                        // is true.
                        if ((adapter.activity as QuestionActivity).answerBean.isExistAnswer(-2)) {
                            return
                        }

                        (adapter.activity as QuestionActivity).recordAnswer(
                            question,
                            "notUse-$key",
                            "notUse-$item", position
                        )

                        // Declared after the recordAnswer call above, so that call still used the
                        // clicked bean.
                        val question = adapter.activity as QuestionActivity
                        val handler = ResponseHandler(question)

                        val answer = ArrayList<String>()
                        val gender = question.answerBean.gender
                        val birthday = question.answerBean.birthday
                        val isSolar = question.answerBean.isSolar
                        val clearHour = question.answerBean.clearHour

                        // Only real answers under keys above 0 are sent, and values prefixed
                        // "notUse-" are skipped; for example {0:"A", 1:"B", 2:"notUse-x", 3:"C"}
                        // gives ["B","C"].
                        for (index in question.answerBean.answerKey.keys) {
                            if (!question.answerBean.answerKey[index]!!.contains("notUse-")) {
                                if (index > 0) {
                                    answer.add(question.answerBean.answerKey[index]!!)
                                }
                            }
                        }

                        val gson = Gson()
                        // Requires the activity's intent bundle; orderId falls back to an empty
                        // string.
                        val orderId = question.getIntentBundle()!!.getString("orderId", "")
                        val jsonAnswer = gson.toJson(answer)

                        // OkGo问答提交
                        val params = HttpParams()
                        // Gender and birthday are sent only when set, and -1 marks isSolar and
                        // clearHour as unset, so those values are left out.
                        gender?.let { params.put("gender", gender) }
                        birthday?.let { params.put("birthday", birthday) }
                        if (isSolar != -1) params.put("is_solar", isSolar)
                        if (clearHour != -1) params.put("clear_hour", clearHour)

                        params.put("order_id", orderId)
                        params.put("answers", jsonAnswer)

                        // The token is added only for a logged-in session, while the device id is
                        // always sent.
                        if (LoginSession.getInstance().isLoggedIn) {
                            params.put("token", LoginSession.getInstance().accessToken)
                        }

                        params.put("device", DeviceUtils.getDeviceId(App.getInstance()))

                        // The response goes to ResponseHandler through StatusCallback.
                        PostRequest<String>(ApiUrls.questionUrl)
                            .params(params)
                            .execute(StatusCallback(handler))

                        return
                    }
                    else -> {
                        (adapter.activity as QuestionActivity).recordAnswer(
                            question,
                            key,
                            item, position
                        )
                    }
                }
            } else {// 锁定后点击选项：提交该选项的分值
                // In locked mode the tapped option's own fields are sent, with its score turned
                // into a string.
                val activity = adapter.activity as QuestionActivity
                val score = "" + option.xinLangScroll
                val optionItem = option.item
                val showKey = option.showKey
                val xinLangQuestionIndex = option.xinLangQuestionIndex
                val loadingDialog = activity.progressDialog
                // Shows the progress dialog only when it is not already added, so the same
                // fragment is not shown twice.
                if (loadingDialog != null && !loadingDialog.isAdded) {
                    activity.progressDialog?.show(activity.supportFragmentManager, "")
                }
                activity.adapter?.answerLocked = true
                // Nothing is submitted if the activity has no resultCallback.
                activity.resultCallback?.let { handler ->
                    AdRepository.INSTANCE.submitAnswer(
                        handler,
                        activity.getIntentBundle()!!.getString("productId", ""),
                        xinLangQuestionIndex, score, showKey, optionItem
                    )
                }
            }
        }
    }

    /**
     * Binds either a question with its images, number and option buttons, or a user answer with
     * its text and, for phone items, a login tap.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = questionAndAnswerList?.get(position) ?: return
        var question = item.question

        if (holder is QuestionViewHolder) {
            // 移除旧的视图
            holder.questionImgContainer.removeAllViews()
            // 加载图片并添加进布局
            if (holder.questionImgContainer.childCount == 0) {// 内容可能有多张图片
                // Only the first img tag in the text is handled: its URL is loaded into an image
                // view and the tag is cut from the text shown.
                if (item.question.contains("src='")) {
                    //去除img的内容
                    val str = item.question.substring(item.question.indexOf("src=") + 5, item.question.indexOf("/>") - 1)
                    val resizableImageView = ResizableImageView(context)
                    resizableImageView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    Glide.with(context!!).load(str)
                            .into(resizableImageView)
                    holder.questionImgContainer.addView(resizableImageView as View)
                    val imgStr = item.question.substring(item.question.indexOf("<img"), item.question.indexOf("/>") + 2)

                    SdkDebugSettings.log("日志", "网页两节：$imgStr")
                    question = item.question.replace(imgStr, "")
                }
                // Each extra image URL gets a full-width view with a 4dp top margin converted to
                // pixels, so density 3 gives 12px.
                if (item.images != null) {
                    for (url in item.images!!) {
                        val imageView = ResizableImageView(context)
                        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        layoutParams.topMargin = (4 * context!!.resources.displayMetrics.density + 0.5f).toInt()
                        imageView.layoutParams = layoutParams
                        Glide.with(context!!).load(url)
                                .into(imageView)
                        holder.questionImgContainer.addView(imageView as View)
                    }
                }
            }

            // Uses the text with the img tag removed when one was found.
            holder.questionText.text = question
            // Option buttons are rebuilt on every bind because holders are reused.
            holder.questionGroup.removeAllViews()

            if (!answerLocked) {
                // Phone, confirm, finish, gender and birthday items get no number.
                if (item.typeStr != "phone" && item.typeStr != "confirm" && item.typeStr != "finish" && item.typeStr != "gender" && item.typeStr != "birthday") {
                    SdkDebugSettings.log("日志", "beforeAndAfterSize:$answeredCount")

                    // Beyond position 0 the number is position / 2 + 1, so position 4 shows 3
                    // before indexOffset is subtracted; this counts one question per two rows.
                    if (position == 0) {
                        holder.questionIndex.text =
                            "第" + (position + 1 - indexOffset) + "题/共" + (totalCount - answeredCount) + "题"
                    } else {
                        holder.questionIndex.text =
                            "第" + (position / 2 + 1 - indexOffset) + "题/共" + (totalCount - answeredCount) + "题"
                    }
                    holder.questionIndex.visibility = View.VISIBLE
                } else {
                    holder.questionIndex.visibility = View.GONE
                }
            }

            // Phone items show no options unless the list is locked.
            if (answerLocked || item.typeStr != "phone") {// question item选项
                if (item.optionList != null) {
                    for (opt in item.optionList!!) {
                        val button = LayoutInflater.from(context).inflate(R.layout.question_item_btn, holder.questionGroup, false) as TextView
                        val content = opt.item
                        val key = opt.key

                        // Locked, gender and birthday options show only their text, and the rest
                        // prefix the key, so key A with text Yes gives "A.Yes".
                        button.text = if (answerLocked || item.typeStr == "gender" || item.typeStr == "birthday")
                            "$content"
                        else
                            "$key.$content"

                        // Each button gets its own listener holding this item and position.
                        button.setOnClickListener(QuestionAdapter.OptionClickListener(key, content, opt, this, holder, item, position))
                        holder.questionGroup.addView(button)
                    }
                }
            }

        } else if (holder is AnswerViewHolder) {
            // Placeholder answers show only the part after the hyphen, so "notUse-Male" shows
            // "Male".
            if (item.userAnswer!!.contains("notUse-"))
                holder.answerText.text = item.userAnswer.split("-")[1]
            else
                holder.answerText.text = item.userAnswer

            // Only phone answers can be tapped; the other rows clear any listener a reused holder
            // may still carry.
            if (item.typeStr == "phone") {// 点击
                holder.answerText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // A tap does nothing for logged-in users.
                        if (LoginSession.getInstance().isLoggedIn) {
                            return
                        }
                        val question = (activity as QuestionActivity)
                        // Records the shown text as a placeholder answer, then opens the login
                        // dialog, with QuestionLoginCallback handling the result.
                        question.recordAnswer(
                            item,
                            "notUse-${holder.answerText.text}",
                            "notUse-${holder.answerText.text}", position
                        )

                        question.tipDialog?.show(question.supportFragmentManager, "")
                        OneKeyLoginDialog.INSTANCE.show(
                            question,
                            QuestionLoginCallback(question),
                            LoginManager(),
                            question.tipDialog
                        )
                    }
                })
            } else holder.answerText.setOnClickListener(null)
        }
    }

    /**
     * Any view type other than 0 gets the user answer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        if (viewType == 0) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.question_item_system, parent, false)
            return QuestionViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.question_item_user, parent, false)
            return AnswerViewHolder(itemView)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount(): Int = questionAndAnswerList?.size ?: 0

    // 0=问题, 1=用户回答
    override fun getItemViewType(position: Int): Int = if (questionAndAnswerList!![position]!!.isUserAnswer) userViewType else 0

}
