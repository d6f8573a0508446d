/*
 * Builds OkGo GET and POST requests for a url, typed by their response.
 */
package cn.lannoro.lib_public.http

import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest

/** The requests of the Kotlin presenters. */
object MMCHttp {
    fun <T> get(url: String) = GetRequest<T>(url)

    fun <T> post(url: String) = PostRequest<T>(url)
}
