package cn.lannoro.lib_public.http

import f.l.a.b.b_2
import f.l.a.b.c_2

class HttpErrorCallback(private val call: c_2) :
    (Throwable) -> Unit {

    /**
     * Ignores the throwable; throws ClassCastException unless call is a b_2.
     */
    override fun invoke(p1: Throwable) {
        (call as b_2).a()
    }
}
