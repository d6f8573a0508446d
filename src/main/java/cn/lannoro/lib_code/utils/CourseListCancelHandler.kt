/*
 * Cancels the held OkGo call on invocation; the Throwable cause is ignored.
 */
package cn.lannoro.lib_code.utils

import com.lzy.okgo.adapter.Call

class CourseListCancelHandler(private val call: Call<*>) : (Throwable?) -> Unit {
    override operator fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
