/*
 * View contract for the IQ question screen. Implementers supply the question list and the success
 * display, while errors default to a toast.
 */
package app.lib.code.mvp.view

import app.lib.common.view.BaseView
import cn.lannoro.lib_code.bean.QuestionListBean

/** The IQ questions: the order's questions, then the outcome of the submitted answers. */
interface QuestionView : BaseView {
    fun showQuestionList(data: QuestionListBean)

    fun showSuccess(msg: String?)

    fun showError(msg: String?) = showToast(msg)
}
