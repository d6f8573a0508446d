package cn.lannoro.lib_public.http

import com.lzy.okgo.adapter.Call

class HttpErrorCallback(private val call: Call<*>) :
    (Throwable?) -> Unit {

    /**
     * Ignores the throwable and cancels the call.
     */
    override fun invoke(throwable: Throwable?) {
        call.cancel()
    }
}
