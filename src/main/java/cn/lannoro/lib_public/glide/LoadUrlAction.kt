/*
 * A single shared instance usable as a () -> Unit that performs no action.
 */
package cn.lannoro.lib_public.glide

object LoadUrlAction : Function0<Unit> {
    operator override fun invoke() {}
}
