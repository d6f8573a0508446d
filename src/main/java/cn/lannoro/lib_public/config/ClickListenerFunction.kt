/*
 * Wraps a View.OnClickListener as a (View) -> Unit, forwarding each click.
 */
package cn.lannoro.lib_public.config

import android.view.View

class ClickListenerFunction(private val listener: View.OnClickListener) : (View) -> Unit {
    override fun invoke(view: View) {
        listener.onClick(view)
    }
}
